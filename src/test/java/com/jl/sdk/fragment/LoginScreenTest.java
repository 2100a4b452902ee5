/*
 * Drives JlLoginActivity against a PlatformServer started by TestSupport. Each test checks what
 * the game receives through JLApi.apiListenerInfo, what ends up in Preference and the
 * jl/jl_userinfo file, and which requests the server recorded. setUp resets the AppConfig statics,
 * the float view and that file, and points the listener at the game list, so each test starts from
 * the same state. tearDown removes the float view and stops the server. Answers arrive on other
 * threads, so tests poll with TestSupport.waitFor and idle the main looper to run the UI work
 * those answers post.
 */
package com.jl.sdk.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jl.sdk.activity.JlLoginActivity;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.FloatManager;
import com.jl.sdk.utils.Preference;
import com.jl.sdk.utils.UserInfo;
import com.jl.sdk.view.AutoLoginDialog;
import com.jl.sdk.view.FloatView;
import com.jl.server.PlatformServer;
import com.jl.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 9: the login screen (JlLoginActivity), the register screens and the saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private PlatformServer server;
    private Application app;
    /**
     * Everything the SDK hands to the game's listener, in arrival order. assertLoggedIn reads the
     * first entry as a LoginMessageinfo.
     */
    private final List<Object> game = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AppConfig.appId = TestSupport.APP_ID;
        AppConfig.appKey = TestSupport.APP_KEY;
        AppConfig.Sessid = "";
        AppConfig.Token = "";
        AppConfig.uid = "";
        // With ISACCOUNT true the screen starts its automatic login or guest registration as soon
        // as it is created; startWithoutAutoLogin clears it.
        AppConfig.ISACCOUNT = true;
        AppConfig.showinit = false;
        FloatManager.destroyFloat();
        // Deleting the external copy of saved users keeps accounts written by an earlier test from
        // being read back.
        new File(Environment.getExternalStorageDirectory(), "jl/jl_userinfo").delete();
        JLApi.apiListenerInfo = obj -> game.add(obj);
    }

    @After
    public void tearDown() {
        FloatManager.destroyFloat();
        server.stop();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(AppConfig.resourceId(a, id, "id"));
    }

    private static String text(Activity a, String id) {
        return ((EditText) view(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String value) {
        ((EditText) view(a, id)).setText(value);
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
        // Clicks often post work to the main looper; idling here runs it before the caller checks
        // toasts or views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets real time pass so background threads can answer, idling the main looper about every 50
     * ms to run what they post. Unlike waitFor it has no condition and always waits the whole
     * span.
     */
    private static void idleFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An account known to the stand-in server. */
    private void registerOnServer(String uname, String pwd) {
        // A one-element array lets the anonymous callback set the flag. Either answer ends the
        // wait, since only the account's existence on the server matters.
        final boolean[] done = {false};
        JlSDK.get().startRegister(app, TestSupport.APP_ID, TestSupport.APP_KEY, "", uname, pwd, "", "", new CallBackString() {
            @Override
            public void onResponse(String result) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String reason) {
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
    }

    /** Starts the screen over a saved account without its auto-login (as after a web "switch account"). */
    private static JlLoginActivity startWithoutAutoLogin() {
        // Set before the activity is built, because setup runs its creation, where the flag is
        // read.
        AppConfig.ISACCOUNT = false;
        return Robolectric.buildActivity(JlLoginActivity.class).setup().get();
    }

    private void assertLoggedIn(Activity a, String uname) {
        // Waits until the game holds a result and the screen is finishing. Then it checks the uid,
        // that the account heads the prefs list, and that user0 in the user file starts with
        // "name:".
        TestSupport.waitFor(() -> !game.isEmpty() && a.isFinishing());
        LoginMessageinfo info = (LoginMessageinfo) game.get(0);
        assertEquals("success", info.getResult());
        assertEquals(AppConfig.uid, info.getUid());
        assertEquals(uname, new Preference(app).getContentList().get(0).get("account"));
        assertTrue(new UserInfo().userMap().get("user0").startsWith(uname + ":"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSavedAccountAGuestIsRegisteredAndLoggedInAutomatically() throws Exception {
        // A plain activity acts as the game, giving FloatManager a window for its float view. The
        // view stays hidden until the login succeeds.
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatManager.initView(gameActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // mFloatView is a private static field, read by reflection only to check its visibility.
        Field f = FloatManager.class.getDeclaredField("mFloatView");
        f.setAccessible(true);
        FloatView floatView = (FloatView) f.get(null);
        assertEquals(View.GONE, floatView.getVisibility());

        JlLoginActivity a = Robolectric.buildActivity(JlLoginActivity.class).setup().get();
        // With no saved account, the first registration the screen sends is a visitor one.
        assertEquals("1", server.requests("Register").get(0).get("visitor"));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        String guest = text(a, "ky_edit_user");
        assertTrue(guest.startsWith("guest"));
        assertLoggedIn(a, guest);
        assertEquals(guest, server.requests("Login").get(0).get("uname"));
        assertEquals(View.VISIBLE, floatView.getVisibility());
        assertTrue(JLApi.getGameurl(a).endsWith("/page/game"));
    }

    @Test
    public void savedAccountIsOfferedForAutoLoginAndCancelStopsIt() throws Exception {
        // A saved account fills both fields and opens the auto-login dialog. Cancelling must stop
        // the login, even after waiting.
        new Preference(app).saveAccount("alice", "pw1", "5");
        JlLoginActivity a = Robolectric.buildActivity(JlLoginActivity.class).setup().get();
        assertEquals("alice", text(a, "ky_edit_user"));
        assertEquals("pw1", text(a, "ky_edit_pwd"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AutoLoginDialog && d.isShowing());
        d.findViewById(AppConfig.resourceId(a, "button_cancel", "id")).performClick();
        assertFalse(d.isShowing());
        // Gives any delayed login time to fire, so the empty request lists show that cancel
        // stopped it.
        idleFor(2500);
        assertTrue(server.requests("Login").isEmpty());
        assertTrue(server.requests("Register").isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void typedLoginChecksFieldsShowsTheServerMessageAndLogsIn() {
        // bob exists on the server with password secret but is saved with old, so a successful
        // typed login must replace the stored password.
        registerOnServer("bob", "secret");
        new Preference(app).saveAccount("bob", "old", "7");
        JlLoginActivity a = startWithoutAutoLogin();
        type(a, "ky_edit_user", "");
        click(a, "ky_login");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, "ky_edit_user", "bob");
        type(a, "ky_edit_pwd", "");
        click(a, "ky_login");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, "ky_edit_pwd", "bad");
        click(a, "ky_login");
        // A wrong password shows the server's message as a toast and sends nothing to the game.
        TestSupport.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(game.isEmpty());
        type(a, "ky_edit_pwd", "secret");
        click(a, "ky_login");
        assertLoggedIn(a, "bob");
        assertEquals("secret", new Preference(app).getContentList().get(0).get("password"));
    }

    @Test
    public void accountListForgotPasswordAndAccountRegister() {
        Preference store = new Preference(app);
        // Saved in this order, the popup lists second before first.
        store.saveAccount("first", "p1", "1");
        store.saveAccount("second", "p2", "2");
        AppConfig.FPWD = "http://127.0.0.1/page/fpwd";
        JlLoginActivity a = startWithoutAutoLogin();

        click(a, "ky_userlist");
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(AppConfig.resourceId(a, "poplist", "id"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("second", list.getAdapter().getItem(0));
        // Position 1 is first; choosing it must fill both fields from the store and close the
        // popup.
        list.performItemClick(null, 1, 1);
        assertEquals("first", text(a, "ky_edit_user"));
        assertEquals("p1", text(a, "ky_edit_pwd"));
        assertFalse(popup.isShowing());

        click(a, "ky_forgetpassword");
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(JlUserinfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.FPWD, page.getStringExtra("url"));

        // The account form rejects an empty password locally, then registers with an empty visitor
        // value and logs the new account in.
        click(a, "ky_userregister");
        type(a, "ky_editrg_user", "newbie");
        click(a, "ky_userregiseter_bt");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, "ky_edit_rgpwd", "np");
        click(a, "ky_userregiseter_bt");
        assertLoggedIn(a, "newbie");
        Map<String, String> reg = server.requests("Register").get(0);
        assertEquals("np", reg.get("password"));
        assertEquals("", reg.get("visitor"));
    }

    @Test
    public void phoneRegisterSendsTheCodeCountsDownAndLogsIn() throws Exception {
        new Preference(app).saveAccount("someone", "x", "1");
        AppConfig.TERMSOFSERVICEURL = "http://127.0.0.1/page/terms";
        JlLoginActivity a = startWithoutAutoLogin();
        // ky_phonerregister opens the phone form; ky_btcode asks for the code and ky_phoneregister
        // submits.
        click(a, "ky_phonerregister");
        click(a, "ky_btcode");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(a, "ky_phoneregister");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(a, "termsofservice");
        assertEquals(AppConfig.TERMSOFSERVICEURL, shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        type(a, "ky_edit_phone", "13800000000");
        // The code button stops being clickable right away, before the server has answered.
        click(a, "ky_btcode");
        Button code = (Button) view(a, "ky_btcode");
        assertFalse(code.isClickable());
        TestSupport.waitFor(() -> "code sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.requests("RequestSMS").get(0).get("type"));
        assertTrue(code.getText().toString().startsWith("发送"));

        // the 900 ms ticks of the countdown thread, delivered at once: 60 ... 1, then the button resets
        Fragment phone = a.getFragmentManager().findFragmentById(AppConfig.resourceId(a, "kycontent", "id"));
        // The fragment's private handler is read by reflection so its ticks can be delivered at
        // once instead of waiting on the thread.
        Field hf = JlPhoneRegisterFragment.class.getDeclaredField("handler");
        hf.setAccessible(true);
        Handler ticks = (Handler) hf.get(phone);
        String before = null;
        // Sends message 19 at most 61 times, stopping once the button is clickable again. before
        // keeps the last countdown text shown before the reset.
        for (int i = 0; i < 61 && !code.isClickable(); i++) {
            before = code.getText().toString();
            ticks.handleMessage(Message.obtain(ticks, 19));
        }
        // The last text before the reset is the one-second step, so the count ran all the way down
        // to 1.
        assertEquals("发送1秒", before);
        assertTrue(code.isClickable());
        assertEquals("获取验证码", code.getText().toString());

        // The code the server recorded for this number is typed in, so the registration is
        // accepted.
        type(a, "ky_edit_code", server.smsCode("13800000000"));
        click(a, "ky_phoneregister");
        assertLoggedIn(a, "13800000000");
    }

    @Test
    public void phoneRegisterAnsweredAfterGoingBackStillReachesTheGame() {
        new Preference(app).saveAccount("someone", "x", "1");
        JlLoginActivity a = startWithoutAutoLogin();
        click(a, "ky_phonerregister");
        type(a, "ky_edit_phone", "13900000000");
        click(a, "ky_btcode");
        TestSupport.waitFor(() -> "code sent".equals(ShadowToast.getTextOfLatestToast()));
        type(a, "ky_edit_code", server.smsCode("13900000000"));
        // Clicking without idling, then popping the fragment at once, leaves the server's answer
        // to arrive after the form is gone.
        view(a, "ky_phoneregister").performClick();
        a.getFragmentManager().popBackStackImmediate();   // back before the answer arrives

        // The login must still reach the game and the saved accounts even though the fragment that
        // sent it is gone.
        TestSupport.waitFor(() -> !game.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", ((LoginMessageinfo) game.get(0)).getResult());
        assertEquals("13900000000", new Preference(app).getContentList().get(0).get("account"));
    }

    @Test
    public void accountsSavedToTheFileAreReadBackAndLoggedInAutomatically() {
        // carol exists on the server; dave is only saved on the device.
        registerOnServer("carol", "c-pw");
        Preference store = new Preference(app);
        store.saveAccount("dave", "d-pw", "8");
        store.saveAccount("carol", "c-pw", "9");
        JLApi.saveUserToSd(app);
        // After the accounts are written to the file, clearing the prefs leaves the file as their
        // only source, so the screen must read them back from it.
        app.getSharedPreferences("jl_account_file_name", Context.MODE_PRIVATE).edit().clear().commit();

        JlLoginActivity a = Robolectric.buildActivity(JlLoginActivity.class).setup().get();
        assertEquals("carol", text(a, "ky_edit_user"));
        // The read-back list keeps the order, with the last saved account first, and each password
        // comes back with its name.
        List<java.util.HashMap<String, String>> back = store.getContentList();
        assertEquals("carol", back.get(0).get("account"));
        assertEquals("dave", back.get(1).get("account"));
        assertEquals("d-pw", back.get(1).get("password"));
        assertLoggedIn(a, "carol");
        assertEquals("c-pw", server.requests("Login").get(0).get("password"));
        // Only registerOnServer's registration was sent; logging carol in automatically needed no
        // guest registration.
        assertEquals(1, server.requests("Register").size());
    }
}
