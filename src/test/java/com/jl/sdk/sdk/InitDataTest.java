/*
 * Runs InitData against a local PlatformServer under Robolectric and checks what one init leaves
 * behind: the listener's result string, AppConfig statics, the "game" shared preferences, the
 * float view held by FloatManager, any update dialog and the latest toast. setUp resets the
 * AppConfig fields that init is expected to change and destroys any float, so every test starts
 * from the same state; tearDown destroys the float again and stops the server. init() blocks in
 * TestSupport.waitFor, which idles the main looper, until a listener callback has run, so asserts
 * only see a finished init.
 */
package com.jl.sdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jl.fsdk.utils.ConfigUtils;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JlApplication;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.FloatManager;
import com.jl.sdk.view.FloatView;
import com.jl.sdk.view.UpdateDialog;
import com.jl.server.PlatformServer;
import com.jl.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: app start, and init with the update check (InitData). */
@RunWith(RobolectricTestRunner.class)
public class InitDataTest {

    /**
     * Started fresh for each test by TestSupport.startServer, which also points the jl.api.host
     * property at it; tests set its update fields and read back what it received through
     * requests(name).
     */
    private PlatformServer server;
    /**
     * A Robolectric activity taken through setup(), passed to InitData as the host; its shared
     * preferences and started activities are what the tests inspect.
     */
    private Activity game;
    /**
     * Null until a callback runs, then "Success:" or "fail:" followed by the message; init() waits
     * on it becoming non-null.
     */
    private String result;

    /**
     * Both callbacks overwrite result, so after two init() calls in one test only the second
     * outcome is visible.
     */
    private final InitListener listener = new InitListener() {
        @Override
        public void Success(String msg) {
            result = "Success:" + msg;
        }

        @Override
        public void fail(String msg) {
            result = "fail:" + msg;
        }
    };

    /**
     * The values set here are the ones the success test expects init to change: empty Sessid and
     * FPWD become server values, USERFLOAT goes from "0" to "1" and showinit from false to true.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AppConfig.appId = TestSupport.APP_ID;
        AppConfig.appKey = TestSupport.APP_KEY;
        AppConfig.Sessid = "";
        AppConfig.Token = "";
        AppConfig.FPWD = "";
        AppConfig.USERFLOAT = "0";
        AppConfig.showinit = false;
        // Cleared first so floatView() can only see a float built by this test's init.
        FloatManager.destroyFloat();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // mFloatView is a static field, so the float built by init would otherwise still be there
        // for the next test.
        FloatManager.destroyFloat();
        server.stop();
    }

    /**
     * result is cleared before each call so waitFor cannot return on the outcome of an earlier
     * init in the same test. Only the constructor is used, so the test relies on it to start the
     * whole init and update check.
     */
    private void init() {
        result = null;
        new InitData(game, "", true, listener);
        TestSupport.waitFor(() -> result != null);
    }

    /**
     * Reads FloatManager's private mFloatView by reflection; get(null) works because the field is
     * static, and the result is null when no float exists.
     */
    static FloatView floatView() throws Exception {
        Field f = FloatManager.class.getDeclaredField("mFloatView");
        f.setAccessible(true);
        return (FloatView) f.get(null);
    }

    /**
     * Robolectric builds the application class the manifest names, so the instanceof check shows
     * JlApplication is the one started; "1001" and "1.0.0" are read back from the SDK config by
     * ConfigUtils.getConfigData.
     */
    @Test
    public void appStartRunsJlApplicationWhichReadsTheSdkConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JlApplication);
        JSONObject config = ConfigUtils.getConfigData(app);
        assertEquals("1001", config.getString("agent"));
        assertEquals("1.0.0", config.getString("version"));
    }

    @Test
    public void initWithoutUpdateStoresSessionFlagsAndCreatesTheHiddenFloat() throws Exception {
        init();
        assertEquals("Success:success", result);
        assertFalse(AppConfig.Sessid.isEmpty());
        // The sessid sent with SdkUpdate must equal the one stored from the init response, so the
        // update check runs after the session is saved.
        assertEquals(AppConfig.Sessid, server.requests("SdkUpdate").get(0).get("sessid"));
        assertEquals(AppConfig.Sessid, game.getSharedPreferences("game", Context.MODE_PRIVATE).getString("sessid", ""));
        assertEquals(AppConfig.Token, game.getSharedPreferences("game", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals("4000000000", AppConfig.initMap.get("phone"));
        assertTrue(AppConfig.FPWD.endsWith("/page/fpwd"));
        assertTrue(AppConfig.TERMSOFSERVICEURL.endsWith("/page/terms"));
        assertEquals("1", AppConfig.USERFLOAT);
        assertTrue(AppConfig.showinit);
        assertNotNull(floatView());
        // Init builds the float but leaves it hidden, and with no update from the server no dialog
        // opens.
        assertEquals(View.GONE, floatView().getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * updateType "2" gives an optional update: init still reports Success:success, and the
     * dialog's later button is shown and dismisses it. updateType "1" gives a forced update:
     * Success:update, the later button is GONE, and the update button starts an ACTION_VIEW intent
     * for server.updateUrl.
     */
    @Test
    public void optionalUpdateOffersLaterAndForcedUpdateDoesNot() {
        server.updateType = "2";
        server.updateUrl = "http://127.0.0.1/page/apk";
        init();
        assertEquals("Success:success", result);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View later = dialog.findViewById(AppConfig.resourceId(game, "next_button_updata", "id"));
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        assertFalse(dialog.isShowing());

        // Same test, second init; the dialog from the first call was already dismissed, so
        // getLatestDialog below returns the new one.
        server.updateType = "1";
        init();
        assertEquals("Success:update", result);
        dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(AppConfig.resourceId(game, "next_button_updata", "id")).getVisibility());
        dialog.findViewById(AppConfig.resourceId(game, "button_updata", "id")).performClick();
        Intent download = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/page/apk", download.getDataString());
    }

    /**
     * With a wrong appKey the server's "sign error" reaches the toast and the listener gets
     * fail:fail, and no SdkUpdate request is made, so the update check only follows an accepted
     * init.
     */
    @Test
    public void serverRefusalAndNetworkFailureReportFail() {
        AppConfig.appKey = "wrong-key";
        init();
        assertEquals("fail:fail", result);
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("SdkUpdate").isEmpty());

        AppConfig.appKey = TestSupport.APP_KEY;
        // Port 1 on the loopback address is used to make the connection fail; this property is not
        // restored here, but the next test's startServer sets it again.
        System.setProperty("jl.api.host", "http://127.0.0.1:1");
        init();
        assertEquals("fail:fail", result);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
