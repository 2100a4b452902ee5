/*
 * Robolectric tests exercise ApiClient's HTTP calls, SdkSession and SdkInitializer against a local
 * PlatformServer that records each posted form by path. Reply captures either an onResponse body
 * or an onFailure code and reason, and await polls until one arrives. awaitMessage does the same
 * for Handler messages on the main looper. setUp resets shared static state: AppConfig ids and
 * session, HttpClient.cookie, and the ApiClient and SdkSession singletons. The tests then check
 * form signing, cookie handling, routing of failures to onFailure, and the message codes sent by
 * the session and the initializer.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.Preference;
import com.jl.server.PlatformServer;
import com.jl.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.jl.test.TestSupport.APP_ID;
import static com.jl.test.TestSupport.APP_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ApiClient over PostRequest/RequestTask/HttpClient, SdkSession and SdkInitializer against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private PlatformServer server;
    private Context ctx;
    /**
     * Each entry is {msg.what, msg.obj}, kept in arrival order.
     */
    private final List<Object[]> messages = new ArrayList<>();
    private Handler handler;

    /** Keeps what an HttpCallback was told. */
    static class Reply extends HttpCallback {
        /**
         * The fields are volatile, so values written by the callback are visible to the polling in
         * await.
         */
        volatile String body;
        volatile Integer code;
        volatile String reason;

        @Override
        public void onResponse(String result) {
            body = result;
        }

        @Override
        public void onFailure(int code, String reason) {
            this.reason = reason;
            this.code = code;
        }

        /**
         * Returns once either a body or a failure code is set, whichever comes first; reason alone
         * does not end the wait. It returns this so the fields can be read inline.
         */
        Reply await() {
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return body != null || code != null;
                }
            });
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        AppConfig.appId = APP_ID;
        AppConfig.appKey = APP_KEY;
        AppConfig.Sessid = "sess1";
        AppConfig.Token = "tok1";
        // Clearing the cookie means the later cookie assertions can only pass with a value this
        // test's server set. Nulling both instances makes getInstance build new ones.
        HttpClient.cookie = "";
        ApiClient.instance = null;
        SdkSession.instance = null;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(new Object[]{msg.what, msg.obj});
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] awaitMessage() {
        // Taking the count before waiting means the method returns the first message after the
        // call began, even if more arrive meanwhile.
        final int before = messages.size();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.size() > before;
            }
        });
        return messages.get(before);
    }

    @Test
    public void everyCallPostsASignedFormAndKeepsTheCookie() {
        // an installed app is signed; sdkInit sends the certificate's digest
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        server.noticeUrl = "http://notice";
        ApiClient api = ApiClient.getInstance();
        Map<String, Reply> replies = new HashMap<>();
        // "CenterToPay#2" is only a map key for the second reply; both pay calls post to
        // CenterToPay, so that path is counted twice.
        String[] paths = {"SdkUpdate", "SdkInit", "Register", "Login", "Loginout", "online", "GetPay", "Isshiming",
                "RequestSMS", "Roleinfo", "CenterToPay", "CenterToPay#2"};
        for (String p : paths) {
            replies.put(p, new Reply());
        }
        api.sdkUpdate(ctx, APP_ID, APP_KEY, "1001", replies.get("SdkUpdate"));
        // Awaiting here lets SdkUpdate, and later Register, finish before the calls after them
        // start; the other calls overlap and are awaited in the loop below.
        replies.get("SdkUpdate").await();
        api.sdkInit(ctx, APP_ID, APP_KEY, "1001", replies.get("SdkInit"));
        api.register(ctx, APP_ID, APP_KEY, "1001", "alice", "pw1", "", "0", replies.get("Register"));
        replies.get("Register").await();
        api.login(ctx, APP_ID, APP_KEY, "1001", "alice", "pw1", replies.get("Login"));
        api.logout(ctx, APP_ID, APP_KEY, "1001", replies.get("Loginout"));
        api.online(ctx, "1001", "42", "s1", "Server 1", "r1", "Role", "10", replies.get("online"));
        api.getPayChannel(ctx, APP_ID, APP_KEY, "1001", "1", replies.get("GetPay"));
        api.checkRealName(ctx, APP_ID, APP_KEY, replies.get("Isshiming"));
        api.requestSms(ctx, APP_ID, APP_KEY, "1001", "13800000000", "1", replies.get("RequestSMS"));
        api.uploadRoleInfo(ctx, APP_ID, APP_KEY, "1001", "42", "s1", "Server 1", "r1", "Role", "10", "scene", "0",
                "v1", "party", "0", "0", replies.get("Roleinfo"));
        api.submitPay(ctx, APP_ID, APP_KEY, "1001", "42", "6", "1", "alipaywap", "", "b1", "x", "Gems", "s1", "0",
                "Role", "10", "r1", replies.get("CenterToPay"));
        replies.get("CenterToPay").await();
        api.submitPayOrder(ctx, APP_ID, APP_KEY, "1001", "42", "6", "1", "wechat", "", "b2", "x", "Gems", "s1", "0",
                "Role", "10", "r1", replies.get("CenterToPay#2"));

        for (String p : paths) {
            Reply r = replies.get(p).await();
            assertNull(p + " failed: " + r.reason, r.code);
            // Every successful answer body starts with {"result":true.
            assertTrue(p + " answered " + r.body, r.body.startsWith("{\"result\":true"));
        }
        for (String p : new String[]{"SdkUpdate", "SdkInit", "Register", "Login", "Loginout", "online", "GetPay",
                "Isshiming", "RequestSMS", "Roleinfo"}) {
            assertEquals(p, 1, server.requests(p).size());
        }
        assertEquals(2, server.requests("CenterToPay").size());
        // Requests can be looked up by full path as well as by the short name used above.
        Map<String, String> login = server.requests("/Api/Common/Login").get(0);
        assertEquals("alice", login.get("uname"));
        assertEquals("sess1", login.get("sessid"));
        assertEquals("wechat", server.requests("CenterToPay").get(1).get("paychar"));
        // the cookie the server set is kept and sent back
        assertEquals(server.cookie, HttpClient.cookie);
        assertEquals(server.cookie, server.lastCookie());

        // a form changed after signing is refused
        Map<String, String> changed = new HashMap<>(login);
        changed.put("password", "other");
        Reply refused = new Reply();
        PostRequest.post(ctx, "https://api.gameplatform.example/Api/Common/Login", changed, refused);
        assertEquals("{\"result\":false,\"msg\":\"sign error\"}", refused.await().body);
    }

    @Test
    public void refusedConnectionAndHttpErrorGoToOnFailure() throws Exception {
        String base = System.getProperty("jl.api.host");
        // Binding port 0 picks a free port; closing it leaves a port that refuses connections,
        // which reaches onFailure with code 0 and a reason.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        try {
            System.setProperty("jl.api.host", "http://127.0.0.1:" + closedPort);
            Reply refused = new Reply();
            ApiClient.getInstance().logout(ctx, APP_ID, APP_KEY, "1001", refused);
            refused.await();
            assertNull(refused.body);
            assertEquals(Integer.valueOf(0), refused.code);
            assertNotNull(refused.reason);

            // the stand-in answers 404 for paths it does not know
            System.setProperty("jl.api.host", base + "/missing");
            Reply notFound = new Reply();
            ApiClient.getInstance().logout(ctx, APP_ID, APP_KEY, "1001", notFound);
            notFound.await();
            assertNull(notFound.body);
            assertNotNull(notFound.code);
            assertEquals(1, server.requests("/missing/Api/Member/Loginout").size());
        } finally {
            // Restoring the host keeps later tests pointed at the running server.
            System.setProperty("jl.api.host", base);
        }
    }

    @Test
    public void sessionFetchesPayMethodsAndPlacesOrders() {
        SdkSession session = SdkSession.getInstance();
        // init stores one order, with paytarget "1" and paychar alipaywap, that the three requests
        // below all reuse.
        session.init(ctx, APP_ID, APP_KEY, "1001", "bill1", "42", "6", "1", "alipaywap", "s1", "extra", "Gems", "0",
                "Role", "10", "", "r1", "", handler);

        session.requestPayInfo();
        Object[] m = awaitMessage();
        // Code 6 carries a PageResult; each item's key is a label and its value a paychar. GetPay
        // was sent platform "1", the same value as the order's paytarget.
        assertEquals(6, m[0]);
        PageResult page = (PageResult) m[1];
        assertEquals(3, page.getItems().size());
        assertEquals("Alipay", page.getItems().get(0).getKey());
        assertEquals("alipaywap", page.getItems().get(0).getValue());
        assertEquals("platform", page.getItems().get(2).getValue());
        assertEquals("1", server.requests("GetPay").get(0).get("platform"));

        session.requestPayOrder();
        m = awaitMessage();
        // Code 21 carries an AccountInfo that reports logged in.
        assertEquals(21, m[0]);
        assertTrue(((AccountInfo) m[1]).isLoggedIn());
        Map<String, String> order = server.requests("CenterToPay").get(0);
        assertEquals("bill1", order.get("billno"));
        assertEquals("6", order.get("amount"));
        assertEquals("1", order.get("paytarget"));
        assertEquals("alipaywap", order.get("paychar"));
        assertEquals("r1", order.get("roleid"));

        session.requestPay();
        // With paytarget "1" the pay answer is code 8; the next test shows paytarget "3" gives 18.
        assertEquals(8, awaitMessage()[0]);
    }

    @Test
    public void verifyCodeFollowsPayTargetAndRefusalsCarryTheMessage() {
        SdkSession session = SdkSession.getInstance();
        session.init(ctx, APP_ID, APP_KEY, "1001", "bill2", "42", "6", "3", "wechat", "s1", "", "Gems", "0",
                "Role", "10", "", "r1", "", handler);
        session.requestPay();
        assertEquals(18, awaitMessage()[0]);

        // a request signed with another key is refused; the server's message reaches the handler
        session.init(ctx, APP_ID, "wrong-key", "1001", "bill3", "42", "6", "5", "wechat", "s1", "", "Gems", "0",
                "Role", "10", "", "r1", "", handler);
        session.requestPayInfo();
        assertEquals(7, awaitMessage()[0]);
        assertEquals("sign error", messages.get(messages.size() - 1)[1]);
        session.requestPayOrder();
        assertEquals(9, awaitMessage()[0]);
        assertEquals("sign error", messages.get(messages.size() - 1)[1]);
        session.requestPay();
        assertEquals(9, awaitMessage()[0]);
        assertEquals("sign error", messages.get(messages.size() - 1)[1]);

        // an answer that is not JSON is reported too
        server.notJson = "CenterToPay";
        session.requestPay();
        assertEquals(9, awaitMessage()[0]);
        assertEquals("请求失败，请稍后重试", messages.get(messages.size() - 1)[1]);
    }

    @Test
    public void initSdkClearsTheStoredSessionWhenTheServerAccepts() {
        Preference prefs = new Preference(ctx);
        prefs.savePreferenceData("game", "sessid", "old-sess");
        prefs.savePreferenceData("game", "token", "old-token");

        // initSdk posts Loginout with ver and the current AppConfig.Sessid. When the server
        // accepts, it sends 11 with a valid TokenInfo and empties the stored sessid and token.
        SdkInitializer.initSdk(ctx, handler);
        Object[] m = awaitMessage();
        assertEquals(11, m[0]);
        assertTrue(((TokenInfo) m[1]).getValid());
        assertEquals("", prefs.getPreferenceData("game", "sessid"));
        assertEquals("", prefs.getPreferenceData("game", "token"));
        Map<String, String> form = server.requests("Loginout").get(0);
        assertEquals("1001", form.get("ver"));
        assertEquals("sess1", form.get("sessid"));

        prefs.savePreferenceData("game", "sessid", "old-sess");
        // With a wrong key it sends 20 and "sign error", and leaves the stored sessid untouched.
        AppConfig.appKey = "wrong-key";
        SdkInitializer.initSdk(ctx, handler);
        m = awaitMessage();
        assertEquals(20, m[0]);
        assertEquals("sign error", m[1]);
        assertEquals("old-sess", prefs.getPreferenceData("game", "sessid"));
    }
}
