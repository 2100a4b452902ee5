/*
 * Tests JlUserinfoActivity web pages and the JsInterface they register under "AndroidWebView",
 * FloatManager's float menu, the exit dialog opened by JLApi.Myexit, and the saved-account store
 * in Preference, all on a Robolectric activity with a local PlatformServer. Pages are opened by
 * intents with a "url" extra; nextUrl takes the next activity the code started, checks it is
 * JlUserinfoActivity and returns that extra, so navigation is checked without running the new
 * page. setUp resets the AppConfig and JLApi statics and deletes the saved-user file on external
 * storage; tearDown puts back isShow, ISACCOUNT and the user listener, which some tests change.
 */
package com.jl.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.jl.sdk.activity.JlLoginActivity;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.view.Exitdialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 9: web pages and their script bridge, the float menu, the exit dialog and the saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class WebAndFloatTest {

    /**
     * Robolectric's shadow WebView only records the loaded URL, so these addresses only have to
     * compare equal.
     */
    private static final String PAGE = "http://127.0.0.1/page/";

    private PlatformServer server;
    private Application app;
    private Activity game;
    /**
     * Filled in order by the lambda set as JLApi.userlistenerinfo.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AppConfig.appId = TestSupport.APP_ID;
        AppConfig.appKey = TestSupport.APP_KEY;
        // The baseline the tests start from: no payment running, float allowed to show, ISACCOUNT
        // true.
        AppConfig.ispay = false;
        AppConfig.isnopay = false;
        AppConfig.isShow = true;
        AppConfig.ISACCOUNT = true;
        JLApi.userlistenerinfo = null;
        FloatManager.destroyFloat();
        // Deleting the file makes UserInfo start empty, so the first saved user is "user0"; delete
        // just returns false when the file is absent.
        new File(Environment.getExternalStorageDirectory(), "jl/jl_userinfo").delete();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FloatManager.destroyFloat();
        AppConfig.isShow = true;
        AppConfig.ISACCOUNT = true;
        JLApi.userlistenerinfo = null;
        server.stop();
    }

    /**
     * An explicit intent to the page screen with the "url" extra the page loads.
     */
    private static Intent pageIntent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), JlUserinfoActivity.class).putExtra("url", url);
    }

    /**
     * Views are looked up by resource name through AppConfig.resourceId rather than by a generated
     * R constant.
     */
    private static WebView web(Activity a) {
        return (WebView) a.findViewById(AppConfig.resourceId(a, "webview", "id"));
    }

    /**
     * The shadow WebView keeps the object passed to addJavascriptInterface under its name; this is
     * null if the page did not register one.
     */
    private static JsInterface js(Activity a) {
        return (JsInterface) shadowOf(web(a)).getJavascriptInterface("AndroidWebView");
    }

    private static FloatView floatView() throws Exception {
        Field f = FloatManager.class.getDeclaredField("mFloatView");
        f.setAccessible(true);
        return (FloatView) f.get(null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * launches; it throws if nothing was started.
     */
    private static String nextUrl(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(JlUserinfoActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    @Test
    public void webPageLoadsItsUrlAndItsScriptSavesAccountsOpensPagesAndCloses() {
        AppConfig.USERURL = PAGE + "user";
        ActivityController<JlUserinfoActivity> c = Robolectric.buildActivity(JlUserinfoActivity.class, pageIntent(PAGE + "notice")).setup();
        JlUserinfoActivity page = c.get();
        // The first load comes from the launch intent; newIntent then shows the same page instance
        // loads the new URL.
        assertEquals(PAGE + "notice", shadowOf(web(page)).getLastLoadedUrl());
        c.newIntent(pageIntent(PAGE + "fpwd"));
        assertEquals(PAGE + "fpwd", shadowOf(web(page)).getLastLoadedUrl());

        JsInterface js = js(page);
        // Saving from script writes both stores: Preference's first entry gets the account, and
        // UserInfo stores "account:password:id" as user0.
        js.JavaScriptSavepassword("webuser", "wpw", "77");
        assertEquals("webuser", new Preference(app).getContentList().get(0).get("account"));
        assertEquals("webuser:wpw:77", new UserInfo().userMap().get("user0"));
        // The password page opens AppConfig.USERURL in a new page screen.
        js.JavaScriptToJumppassword();
        assertEquals(AppConfig.USERURL, nextUrl(page));
        // An outside link leaves the SDK: it is opened with ACTION_VIEW instead of another page
        // screen.
        js.JavascriptGoToout(PAGE + "out");
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(PAGE + "out", out.getDataString());
        js.JavaScriptToJumpLogin();
        assertTrue(page.isFinishing());

        // Fresh pages are used because the first one is already finishing; both the script close
        // and the back button finish the screen.
        JlUserinfoActivity second = Robolectric.buildActivity(JlUserinfoActivity.class, pageIntent(PAGE + "a")).setup().get();
        js(second).JavaScriptClose();
        assertTrue(second.isFinishing());
        JlUserinfoActivity third = Robolectric.buildActivity(JlUserinfoActivity.class, pageIntent(PAGE + "b")).setup().get();
        third.findViewById(AppConfig.resourceId(third, "iphoneback", "id")).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void switchAccountIsRefusedWhilePayingElseTellsTheGameAndDropsFloatAndAutoLogin() throws Exception {
        // Set as a successful init leaves it, before FloatManager.initView builds the float.
        AppConfig.showinit = true;
        FloatManager.initView(game);
        JlUserinfoActivity page = Robolectric.buildActivity(JlUserinfoActivity.class, pageIntent(PAGE + "user")).setup().get();
        JLApi.userlistenerinfo = obj -> calls.add(obj);
        // While a payment runs, switching is refused with a toast: the listener is not called and
        // the page stays open.
        AppConfig.ispay = true;
        js(page).JavascriptSwitchUser();
        assertEquals("正在支付，不能切换账号", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        assertFalse(page.isFinishing());

        AppConfig.ispay = false;
        js(page).JavascriptSwitchUser();
        // Otherwise the game receives exactly one "logout", the page finishes and the float is
        // destroyed; showFloat afterwards does not build it again.
        assertEquals(Arrays.asList((Object) "logout"), calls);
        assertTrue(page.isFinishing());
        assertNull(floatView());
        FloatManager.showFloat();
        assertNull(floatView());

        // the next login screen does not log the saved account in by itself
        new Preference(app).saveAccount("alice", "pw", "1");
        Robolectric.buildActivity(JlLoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppConfig.ISACCOUNT);
    }

    @Test
    public void floatMenuOpensPagesSaysNotActivatedWithoutUrlAndHides() throws Exception {
        // A flag of "1" shows its menu entry and "0" hides it, as tv_tuijian shows; SERVICEFLOAT
        // is on with an empty SERVICEURL to reach the not-activated toast.
        AppConfig.USERFLOAT = "1";
        AppConfig.SERVICEFLOAT = "1";
        AppConfig.LIBAOFLOAT = "1";
        AppConfig.TUIJIANFLOAT = "0";
        AppConfig.USERURL = PAGE + "user";
        AppConfig.SERVICEURL = "";
        AppConfig.LIBAOURL = PAGE + "libao";
        FloatManager.initView(game);
        FloatView menu = floatView();
        assertEquals(View.GONE, menu.findViewById(AppConfig.resourceId(game, "tv_tuijian", "id")).getVisibility());

        menu.findViewById(AppConfig.resourceId(game, "tv_account", "id")).performClick();
        assertEquals(PAGE + "user", nextUrl(game));
        menu.findViewById(AppConfig.resourceId(game, "tv_libao", "id")).performClick();
        assertEquals(PAGE + "libao", nextUrl(game));
        menu.findViewById(AppConfig.resourceId(game, "tv_kefu", "id")).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        // The two earlier nextUrl calls emptied the queue, so null proves tv_kefu started nothing.
        assertNull(shadowOf(game).getNextStartedActivity());

        // tv_fudian destroys the float and clears AppConfig.isShow, which tearDown restores.
        menu.findViewById(AppConfig.resourceId(game, "tv_fudian", "id")).performClick();
        assertNull(floatView());
        assertFalse(AppConfig.isShow);
    }

    @Test
    public void exitDialogLogsOutOnExitAndReportsFailOnCancel() {
        final List<String> got = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                got.add("ExitSuccess:" + msg);
            }

            @Override
            public void fail(String msg) {
                got.add("fail:" + msg);
            }
        };
        // Cancel reports fail:fail and closes the dialog at once, with no network call, so no wait
        // is needed.
        JLApi.Myexit(game, listener);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Exitdialog);
        d.findViewById(AppConfig.resourceId(game, "dialog_cancel", "id")).performClick();
        assertEquals(Arrays.asList("fail:fail"), got);
        assertFalse(d.isShowing());

        // AppConfig and the preference get the same sessid, which the Loginout request must carry
        // and exit must clear.
        AppConfig.Sessid = "S-1";
        game.getSharedPreferences("game", Context.MODE_PRIVATE).edit().putString("sessid", "S-1").commit();
        JLApi.Myexit(game, listener);
        ShadowDialog.getLatestDialog().findViewById(AppConfig.resourceId(game, "dialog_exit", "id")).performClick();
        // The exit button's logout is asynchronous, so the test waits for the second listener
        // entry.
        TestSupport.waitFor(() -> got.size() == 2);
        assertEquals("ExitSuccess:exit", got.get(1));
        assertEquals(1, server.requests("Loginout").size());
        assertEquals("S-1", server.requests("Loginout").get(0).get("sessid"));
        // Default "x" tells an emptied value apart from a removed key: exit stores "" rather than
        // removing it.
        assertEquals("", game.getSharedPreferences("game", Context.MODE_PRIVATE).getString("sessid", "x"));
    }

    /**
     * The store keeps three accounts, newest first. Saving a, b, c, d gives d, c, b, dropping a;
     * saving b again moves it to the front with its new password instead of adding a duplicate,
     * giving b, d, c.
     */
    @Test
    public void savedAccountsKeepTheNewestThreeNewestFirst() {
        Preference store = new Preference(app);
        // Before any save the list is null, not empty.
        assertNull(store.getContentList());
        for (String name : new String[]{"a", "b", "c", "d"}) {
            store.saveAccount(name, "pw-" + name, "id-" + name);
        }
        assertEquals(Arrays.asList("d", "c", "b"), accounts(store));
        store.saveAccount("b", "new", "id-b");
        assertEquals(Arrays.asList("b", "d", "c"), accounts(store));
        assertEquals("new", store.getContentList().get(0).get("password"));
        assertEquals("pw-c", store.getContentList().get(2).get("password"));
    }

    /**
     * Collects the account names in stored order for the list comparisons.
     */
    private static List<String> accounts(Preference store) {
        List<String> names = new ArrayList<>();
        for (java.util.HashMap<String, String> m : store.getContentList()) {
            names.add(m.get("account"));
        }
        return names;
    }
}
