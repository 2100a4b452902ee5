/*
 * Runs the KaLi plug-in under Robolectric through the calls a union host makes: params and
 * application create, then login, pay, role reports, logout, exit and activity lifecycle. It works
 * against a local PlatformServer from TestSupport that records every request form by path. Much of
 * the SDK keeps static state, so setUp clears it, and each newPlugin repeats a fresh process
 * start. Work that finishes on other threads is awaited with TestSupport.waitFor, and main-looper
 * tasks are run with idle(). Assertions read the recorded forms, started activities and services,
 * the "gameuser" preferences, and fields kept by HYUPPlatform and HYUPSDK.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.hyup.sdk.HYUPSDK;
import com.hyup.sdk.UserExtraData;
import com.hyup.sdk.platform.HYUPPlatform;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.api.HttpClient;
import com.jl.sdk.common.FApi;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.push.PushService;
import com.jl.sdk.utils.PreferenceGame;
import com.jl.server.PlatformServer;
import com.jl.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KaLi plug-in's jobs, driven as the union host drives them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KaLiSDKPluginTest {

    /**
     * Builds JSON such as {"appId":N,"appKey":"K"} from the TestSupport values. The init test
     * builds a wrong-key variant the same way.
     */
    private static final String PARAMS = "{\"appId\":" + TestSupport.APP_ID + ",\"appKey\":\"" + TestSupport.APP_KEY + "\"}";

    /**
     * Records each request by path; requests(path) returns the forms seen so far for that path.
     */
    private PlatformServer server;
    private Application app;
    private Activity activity;
    /**
     * Built by setUp. Tests that need another plug-in call newPlugin, which also replaces
     * activity.
     */
    private KaLiSDKPlugin plugin;

    /**
     * The server starts first, and every reset runs before newPlugin. The plug-in is therefore
     * built on cleared statics, not on those left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // static state that survives between tests
        FApi.mzoneId = "1";
        JLApi.userlistenerinfo = null;
        AppConfig.Sessid = "";
        AppConfig.Token = "";
        AppConfig.uid = "";
        HttpClient.cookie = "";
        // Puts the HYUP pay and init flags back and clears its recorded pay params, extra data and
        // last call, since later asserts read them.
        HYUPPlatform.setPaidForTest(false);
        HYUPPlatform.setInitFailsForTest(false);
        HYUPPlatform.getInstance().lastPayParams = null;
        HYUPPlatform.getInstance().extraDataList.clear();
        HYUPSDK.getInstance().lastCall = null;
        PushService.closeSchedule();
        // Dropping the singleton makes the next getInstance build a Preference on this test's
        // application.
        setStatic(PreferenceGame.class, "instance", null);

        app = RuntimeEnvironment.getApplication();
        plugin = newPlugin(PARAMS);
    }

    @After
    public void tearDown() {
        // Cancelling the timer keeps one test's online reports from reaching a later test's
        // server.
        PushService.closeSchedule();
        server.stop();
    }

    /** The host's part in a new process: params, application create, the game activity and its onCreate. */
    private KaLiSDKPlugin newPlugin(String params) {
        // Clearing initlistener and isinit makes the SDK init run again, as it would in a new
        // process.
        FApi.initlistener = null;
        FApi.isinit = false;
        KaLiSDKPlugin p = new KaLiSDKPlugin(app);
        p.setSDKParams(params);
        p.onApplicationCreate(app);
        // setup() takes the activity through create, start and resume before the plug-in sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        p.setCurrentActivity(activity);
        p.onCreate(activity);
        // Runs the tasks the plug-in posted to the main looper during creation.
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    private void login(final KaLiSDKPlugin p) {
        // Resetting lastEvent first means the wait only accepts the event this login produces.
        // Checking success is left to the caller.
        p.lastEvent = null;
        p.login(activity);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "login".equals(p.lastEvent);
            }
        });
    }

    private void pay(PayInfo info) {
        // Same pattern as login, always on the shared plugin.
        plugin.lastEvent = null;
        plugin.pay(activity, info);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "pay".equals(plugin.lastEvent);
            }
        });
    }

    private void waitForRequests(final String path, final int count) {
        // Requests arrive from background threads, so this polls until at least count of them are
        // recorded.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() >= count;
            }
        });
    }

    /**
     * Derives the names from the ids: role(2, "7", "r1", "12") gives server name S7, role name
     * namer1 and power 900.
     */
    private static RoleInfo role(int type, String serverId, String roleId, String level) {
        RoleInfo role = new RoleInfo();
        role.setType(type);
        role.setServerId(serverId);
        role.setServerName("S" + serverId);
        role.setRoleId(roleId);
        role.setRoleName("name" + roleId);
        role.setRoleLevel(level);
        role.setRolePower("900");
        return role;
    }

    private static PayInfo payInfo(String serverPayData) {
        // serverPayData is the game server's JSON, here with amount and billno. The product id and
        // name later appear as extrainfo and subject.
        PayInfo info = new PayInfo();
        info.setServerPayData(serverPayData);
        info.setProductId("gem60");
        info.setProductName("60 gems");
        return info;
    }

    /**
     * Writes a private static field by reflection, such as PreferenceGame.instance; getStatic
     * below reads one the same way.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        // Fails with a clear assertion on an empty list, instead of an index error.
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    private SharedPreferences gameuser() {
        // The file that role reports write and PushService reads.
        return app.getSharedPreferences("gameuser", Context.MODE_PRIVATE);
    }

    // ---- one test per job ----

    @Test
    public void applicationCreateReadsParamsAndBadJsonLeavesThemUnset() {
        // With valid params, the init sends appid as the configured number and the login succeeds.
        login(plugin);
        assertTrue(plugin.lastSuccess);
        assertEquals(String.valueOf(TestSupport.APP_ID), last(server.requests("FusionInit")).get("appid"));

        // Beyond not throwing, the bad params make the id go out as "0" and the login fail.
        KaLiSDKPlugin bad = newPlugin("{appId:");   // must not throw
        login(bad);
        assertFalse(bad.lastSuccess);
        assertEquals("0", last(server.requests("FusionInit")).get("appid"));
    }

    @Test
    public void loginRunsInitHyupSignInFusionLoginAndTokenCheck() {
        // A notice URL in the login answer should open JlUserinfoActivity with that URL as an
        // extra.
        server.loginNotice = "http://127.0.0.1/page/notice";
        login(plugin);

        assertTrue(plugin.lastMsg, plugin.lastSuccess);
        // One login makes exactly one init request.
        assertEquals(1, server.requests("FusionInit").size());
        Map<String, String> fusionLogin = last(server.requests("FusionLogin"));
        // verinfo is sent as JSON text containing a sdkUserID key.
        assertTrue(fusionLogin.get("verinfo").contains("\"sdkUserID\""));
        // The session id sent at login is the one AppConfig holds afterwards.
        assertEquals(AppConfig.Sessid, fusionLogin.get("sessid"));
        assertFalse(AppConfig.Sessid.isEmpty());
        assertFalse(AppConfig.uid.isEmpty());
        // A successful login reports the uid both as its message and as the current user's id.
        assertEquals(AppConfig.uid, plugin.lastMsg);
        assertEquals(AppConfig.uid, plugin.lastLoginUser.getUid());
        assertEquals(AppConfig.uid, plugin.getCurrentUser().getUid());

        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(JlUserinfoActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(server.loginNotice, notice.getStringExtra("url"));
    }

    @Test
    public void payOpensPurlInBrowserWhenPayselfIsOne() {
        login(plugin);
        // Discards whatever login started, so the next started activity read is the payment's.
        shadowOf(activity).getNextStartedActivity();
        // payself "1" makes the plug-in open the returned pay page in a browser.
        server.payself = "1";
        PayInfo info = payInfo("{\"amount\":\"6\",\"billno\":\"B1\"}");
        info.setServerId("7");
        info.setRoleId("r1");
        info.setRoleName("Ann");
        info.setRoleLevel("12");
        pay(info);

        // Amount and bill number come from serverPayData, extrainfo and subject from the product,
        // and the role fields from PayInfo.
        Map<String, String> form = last(server.requests("FusionPay"));
        assertEquals("6", form.get("amount"));
        assertEquals("B1", form.get("billno"));
        assertEquals("gem60", form.get("extrainfo"));
        assertEquals("60 gems", form.get("subject"));
        assertEquals("7", form.get("serverid"));
        assertEquals("r1", form.get("roleid"));
        assertEquals("Ann", form.get("rolename"));
        assertEquals("12", form.get("rolelevel"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The view intent points at the pay page with an orderid query.
        assertTrue(browser.getDataString().contains("/page/pay?orderid="));
        assertTrue(plugin.lastSuccess);
    }

    @Test
    public void roleReportSubmitsUploadsStoresAndStartsOnlineReports() throws Exception {
        login(plugin);
        // Scene type 2 is reported as entering a server.
        plugin.onReportRoleInfo(role(2, "7", "r1", "12"));

        // HYUP gets data type 3, with the server id parsed to the int 7.
        UserExtraData data = HYUPPlatform.getInstance().extraDataList.get(0);
        assertEquals(3, data.getDataType());
        assertEquals("r1", data.getRoleID());
        assertEquals(7, data.getServerID());
        // The Roleinfo upload is asynchronous, so the test waits for it before reading its form.
        waitForRequests("Roleinfo", 1);
        Map<String, String> roleinfo = last(server.requests("Roleinfo"));
        assertEquals("enterServer", roleinfo.get("scene_Id"));
        assertEquals(AppConfig.uid, roleinfo.get("uid"));
        assertEquals("namer1", roleinfo.get("rolename"));
        // The role is cached in gameuser, where online reports and later pays read it.
        assertEquals("r1", gameuser().getString("roleId", ""));
        assertEquals("7", gameuser().getString("zoneId", ""));
        assertEquals("12", gameuser().getString("roleLevel", ""));

        // Entering a server starts PushService. Robolectric only records the start, so the test
        // builds the service from that intent and runs startCommand itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
        // The timer fires with no delay, so the first online report comes right away.
        waitForRequests("online", 1);
        Map<String, String> online = last(server.requests("online"));
        assertEquals(AppConfig.uid, online.get("uid"));
        assertEquals("7", online.get("serverid"));
        assertEquals("S7", online.get("servername"));
        assertEquals("r1", online.get("roleid"));
        assertEquals("12", online.get("rolelevel"));
        // The timer field stays set while scheduled, and closeSchedule resets it to null.
        assertNotNull(getStatic(PushService.class, "timer"));
        PushService.closeSchedule();
        assertNull(getStatic(PushService.class, "timer"));
    }

    @Test
    public void logoutClearsStateAndTellsGameOrRestartsApp() {
        login(plugin);
        // Fills the gameuser cache so that its clearing can be seen.
        plugin.onReportRoleInfo(role(3, "7", "r1", "12"));
        // One-element arrays let the anonymous listeners update a count.
        final int[] logouts = {0};
        plugin.setOnSdkLogoutListener(new OnSdkLogoutListener() {
            @Override
            public void onLogout(Object data) {
                logouts[0]++;
            }
        });
        assertFalse(gameuser().getAll().isEmpty());
        // Logout completes asynchronously; the wait ends once the game listener has run.
        plugin.logout(activity);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logouts[0] == 1;
            }
        });
        assertNull(plugin.getCurrentUser());
        assertTrue(gameuser().getAll().isEmpty());
        // the role cache is gone: a pay without role fields sends none
        server.payself = "1";
        pay(payInfo("{\"amount\":\"6\",\"billno\":\"B2\"}"));
        assertEquals("", last(server.requests("FusionPay")).get("roleid"));

        // without a game listener the app is restarted
        ResolveInfo launcher = new ResolveInfo();
        // Registers a launcher activity for the package, so the restart path can resolve one.
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "com.example.GameActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), launcher);
        plugin.setOnSdkLogoutListener(null);
        // Clears earlier starts, so the next one read is the restart.
        shadowOf(activity).clearNextStartedActivities();
        plugin.logout(activity);
        // The restart is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.GameActivity", restart.getComponent().getClassName());
        // The relaunch clears the task and the process is killed. The removed listener is not
        // called again.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(1, logouts[0]);
    }

    @Test
    public void exitAsksAndOnlyLaterExitsTheGame() {
        // No login is needed here; this role is cached for the exit report.
        plugin.onReportRoleInfo(role(3, "7", "r1", "12"));
        // Drops the role report, so only data reported at exit is counted.
        HYUPPlatform.getInstance().extraDataList.clear();
        final int[] exits = {0};
        OnExitListener listener = new OnExitListener() {
            @Override
            public void onSdkExit() {
                exits[0]++;
            }
        };

        // exit is called with null as its second argument and shows an AlertDialog that waits for
        // a button.
        plugin.exit(activity, null, listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // 好吧: keep playing
        shadowOf(Looper.getMainLooper()).idle();
        // Keeping on calls no listener, leaves the activity running and reports nothing.
        assertEquals(0, exits[0]);
        assertFalse(activity.isFinishing());
        assertTrue(HYUPPlatform.getInstance().extraDataList.isEmpty());

        plugin.exit(activity, null, listener);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();    // 一会再玩: exit
        shadowOf(Looper.getMainLooper()).idle();
        // Exiting calls the listener once, finishes the activity and asks to kill the process. It
        // also reports data type 5 with the cached role.
        assertEquals(1, exits[0]);
        assertTrue(activity.isFinishing());
        assertTrue(plugin.killProcessCalled);
        UserExtraData data = HYUPPlatform.getInstance().extraDataList.get(0);
        assertEquals(5, data.getDataType());
        assertEquals("r1", data.getRoleID());
        assertEquals(7, data.getServerID());
    }

    @Test
    public void lifecycleReachesHyupAndClearsNotificationsAndStopsReports() throws Exception {
        // No lifecycle call has reached HYUPSDK yet.
        assertEquals(null, HYUPSDK.getInstance().lastCall);
        // Each forwarded callback is recorded in HYUPSDK.lastCall by name.
        plugin.onStart(activity);
        assertEquals("onStart", HYUPSDK.getInstance().lastCall);
        plugin.onRestart(activity);
        assertEquals("onRestart", HYUPSDK.getInstance().lastCall);
        plugin.onStop(activity);
        assertEquals("onStop", HYUPSDK.getInstance().lastCall);
        plugin.onNewIntent(activity, new Intent());
        assertEquals("onNewIntent", HYUPSDK.getInstance().lastCall);
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        assertEquals("onActivityResult", HYUPSDK.getInstance().lastCall);

        // the online reports run (enterServer started the service)
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        // The started service has set PushService's static context, without which onResume and
        // onPause below would clear nothing.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification on channel "c" so that its clearing can be observed.
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        nm.notify(1, n);
        plugin.onResume(activity);
        assertEquals("onResume", HYUPSDK.getInstance().lastCall);
        // onResume cancels every posted notification, and onPause below does the same.
        assertEquals(0, shadowOf(nm).size());
        nm.notify(2, n);
        plugin.onPause(activity);
        assertEquals("onPause", HYUPSDK.getInstance().lastCall);
        assertEquals(0, shadowOf(nm).size());

        // onDestroy must stop the online timer as well as forward the call.
        assertNotNull(getStatic(PushService.class, "timer"));
        plugin.onDestroy(activity);
        assertEquals("onDestroy", HYUPSDK.getInstance().lastCall);
        assertNull(getStatic(PushService.class, "timer"));
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void initRunsOnceIsRetriedAfterFailureAndSkippedAfterSuccess() {
        // A wrong appKey makes the init fail with the channel-init message and stops the login
        // before FusionLogin.
        KaLiSDKPlugin wrongKey = newPlugin("{\"appId\":" + TestSupport.APP_ID + ",\"appKey\":\"wrong\"}");
        login(wrongKey);
        assertFalse(wrongKey.lastSuccess);
        assertEquals("渠道SDK初始化失败（fail）。", wrongKey.lastMsg);
        assertTrue(server.requests("FusionLogin").isEmpty());

        // the next login retries the init (here with the right key)
        wrongKey.setSDKParams(PARAMS);
        // Re-reads the params without newPlugin, so the failed-init flags remain.
        wrongKey.onApplicationCreate(app);
        // Starts two logins back to back while the init is pending. Together with the awaited
        // login that follows, only one more FusionInit is sent.
        wrongKey.login(activity);
        wrongKey.login(activity);   // while the init runs: no second init
        login(wrongKey);
        assertTrue(wrongKey.lastMsg, wrongKey.lastSuccess);
        // Two inits in total: the failed one and the retry.
        assertEquals(2, server.requests("FusionInit").size());

        // once the init succeeded, login goes straight to the sign-in
        login(wrongKey);
        assertTrue(wrongKey.lastSuccess);
        // The init count stays at two while FusionLogin reaches two.
        assertEquals(2, server.requests("FusionInit").size());
        assertEquals(2, server.requests("FusionLogin").size());
    }

    @Test
    public void initFailsWhenTheServerAnswerIsNotJsonOrTheHyupInitFailedFirst() {
        // Makes the server answer FusionInit with text that is not JSON.
        server.notJson = "FusionInit";
        login(plugin);
        assertFalse(plugin.lastSuccess);
        assertEquals("渠道SDK初始化失败（fail）。", plugin.lastMsg);

        // the HYUP init fails before the init listener is set, and the server then accepts
        server.notJson = null;
        HYUPPlatform.setInitFailsForTest(true);
        KaLiSDKPlugin p = newPlugin(PARAMS);
        login(p);
        assertFalse(p.lastSuccess);
        assertEquals("渠道SDK初始化失败（fail）。", p.lastMsg);
        assertTrue(server.requests("FusionLogin").isEmpty());
    }

    @Test
    public void payWithCentsIsAnsweredAndPayWithoutRoleLevelReachesHyup() {
        login(plugin);
        shadowOf(activity).getNextStartedActivity();
        // An amount with cents is answered, but it never reaches the HYUP pay.
        pay(payInfo("{\"amount\":\"6.50\",\"billno\":\"B4\"}"));
        assertNull(HYUPPlatform.getInstance().lastPayParams);

        // With no reported role, the form carries an empty rolelevel, HYUP gets level 0, and the
        // price arrives as the int 6.
        pay(payInfo("{\"amount\":\"6\",\"billno\":\"B5\"}"));
        assertEquals("", last(server.requests("FusionPay")).get("rolelevel"));
        assertEquals(0, HYUPPlatform.getInstance().lastPayParams.getRoleLevel());
        assertEquals(6, HYUPPlatform.getInstance().lastPayParams.getPrice());
    }

    @Test
    public void roleWithoutServerIdIsReportedAndExitsWithServerZero() {
        // An empty server id becomes 0 for HYUP and is stored as an empty zoneId. The "x" default
        // shows the key was written.
        plugin.onReportRoleInfo(role(2, "", "r1", "12"));
        assertEquals(0, HYUPPlatform.getInstance().extraDataList.get(0).getServerID());
        assertEquals("", gameuser().getString("zoneId", "x"));

        // Exit with no listener still reports, again with server 0, as the second entry after the
        // role report.
        plugin.exit(activity, null, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, HYUPPlatform.getInstance().extraDataList.get(1).getServerID());
    }

    @Test
    public void payWithoutRoleUsesCachedRoleAndPaysThroughHyup() {
        login(plugin);
        shadowOf(activity).getNextStartedActivity();
        // Type 3 caches role r9 on server 7 at level 33.
        plugin.onReportRoleInfo(role(3, "7", "r9", "33"));
        pay(payInfo("{\"amount\":\"6.00\",\"billno\":\"B3\"}"));

        // The pay info has no role fields, so each one comes from the cache.
        Map<String, String> form = last(server.requests("FusionPay"));
        assertEquals("7", form.get("serverid"));
        assertEquals("r9", form.get("roleid"));
        assertEquals("namer9", form.get("rolename"));
        assertEquals("33", form.get("rolelevel"));
        // payself "0": no browser, the HYUP pay answers and the close is reported
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(plugin.lastSuccess);
    }

    @Test
    public void payWithEmptyOrInvalidServerDataFails() {
        // Empty server data fails synchronously: the event is already set when pay returns.
        plugin.pay(activity, payInfo(""));
        assertEquals("pay", plugin.lastEvent);
        assertFalse(plugin.lastSuccess);
        assertEquals("server pay data is null", plugin.lastMsg);

        plugin.lastEvent = null;
        // Non-JSON data also fails at once with some message. Neither call sends a FusionPay
        // request.
        plugin.pay(activity, payInfo("not json"));
        assertEquals("pay", plugin.lastEvent);
        assertFalse(plugin.lastSuccess);
        assertFalse(plugin.lastMsg.isEmpty());
        assertTrue(server.requests("FusionPay").isEmpty());
    }

    @Test
    public void sceneMapsToHyupDataTypeAndServerScene() {
        // Types 1, 2, 0 and 5 map to HYUP data types 2, 3, 4 and 4.
        plugin.onReportRoleInfo(role(1, "7", "r1", "1"));
        plugin.onReportRoleInfo(role(2, "7", "r1", "2"));
        plugin.onReportRoleInfo(role(0, "7", "r1", "3"));
        plugin.onReportRoleInfo(role(5, "7", "r1", "4"));

        List<UserExtraData> list = HYUPPlatform.getInstance().extraDataList;
        assertEquals(4, list.size());
        assertEquals(2, list.get(0).getDataType());
        assertEquals(3, list.get(1).getDataType());
        assertEquals(4, list.get(2).getDataType());
        assertEquals(4, list.get(3).getDataType());
        // Uploads may arrive in any order, so scenes are keyed by the distinct role level each
        // call used.
        waitForRequests("Roleinfo", 4);
        Map<String, String> scenes = new java.util.HashMap<String, String>();
        for (Map<String, String> form : server.requests("Roleinfo")) {
            scenes.put(form.get("rolelevel"), form.get("scene_Id"));
        }
        assertEquals("createRole", scenes.get("1"));
        assertEquals("enterServer", scenes.get("2"));
        assertEquals("levelUp", scenes.get("3"));
        assertEquals("levelUp", scenes.get("4"));
    }
}
