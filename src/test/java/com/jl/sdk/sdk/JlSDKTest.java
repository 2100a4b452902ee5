/*
 * Calls JlSDK's request methods against the local PlatformServer and checks them through Recorder,
 * a CallBackString that stores either the response body or the failure code and message, notes
 * whether it ran on the main looper thread, and lets the test block until a callback fired. The
 * tests expect a wrongly signed request to still arrive as a response whose JSON has result false
 * and msg "sign error", not as an HTTP failure. A transport failure is produced by pointing
 * jl.api.host at an unknown path, which tearDown undoes with the host saved in setUp.
 */
package com.jl.sdk.sdk;

import android.app.Application;
import android.os.Looper;

import com.jl.sdk.api.HttpClient;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.server.PlatformServer;
import com.jl.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** JlSDK's request signing as the server checks it, and the HTTP callback's two paths. */
@RunWith(RobolectricTestRunner.class)
public class JlSDKTest {

    private PlatformServer server;
    /**
     * The host startServer set; kept both to restore it in tearDown and to build a path the server
     * does not know.
     */
    private String base;
    private Application app;

    /** Records what reached the callback and whether it ran on the main thread. */
    private static class Recorder extends CallBackString {
        /**
         * Volatile because the callback writes these fields on whatever thread it runs on, while
         * the test reads them after waitFor.
         */
        volatile String body;
        volatile String reason;
        /**
         * Starts at -1 so a successful call can be told apart: onResponse never touches it, and
         * the success test asserts it is still -1.
         */
        volatile int code = -1;
        volatile boolean onMain;
        volatile boolean done;

        @Override
        public void onResponse(String response) {
            body = response;
            finish();
        }

        @Override
        public void onFailure(int statusCode, String errorMsg) {
            code = statusCode;
            reason = errorMsg;
            finish();
        }

        /**
         * done is written last, so once the waiting test sees done the volatile onMain value
         * written before it is visible too.
         */
        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * Returns this so helpers can hand back the filled recorder in one expression; times out
         * through TestSupport after 10 seconds.
         */
        Recorder await() {
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return this;
        }

        /**
         * Only meaningful after onResponse; optBoolean gives false when the body has no result
         * field.
         */
        boolean accepted() throws Exception {
            return new JSONObject(body).optBoolean("result");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        base = System.getProperty("jl.api.host");
        app = RuntimeEnvironment.getApplication();
        HttpClient.cookie = "";
        AppConfig.appId = TestSupport.APP_ID;
        AppConfig.appKey = TestSupport.APP_KEY;
        AppConfig.Sessid = "s1";
        AppConfig.Token = "t1";
    }

    @After
    public void tearDown() {
        System.setProperty("jl.api.host", base);
        server.stop();
    }

    /**
     * key is the app key handed to startRoleinfo, so passing something other than
     * TestSupport.APP_KEY makes the server refuse the signature; the other arguments are fixed
     * sample values.
     */
    private Recorder roleinfo(String key) {
        Recorder r = new Recorder();
        JlSDK.get().startRoleinfo(app, TestSupport.APP_ID, key, "ch", "10001", "7", "S7", "r1", "Ann", "12",
                "levelUp", "0", "3", "guild", "0", "0", r);
        return r.await();
    }

    /**
     * startOnline takes no key, so the test changes AppConfig.appKey to make it fail.
     */
    private Recorder online() {
        Recorder r = new Recorder();
        JlSDK.get().startOnline(app, "ch", "10001", "7", "S7", "r1", "Ann", "12", r);
        return r.await();
    }

    @Test
    public void serverAcceptsSignedRequestsAndRefusesAWrongKey() throws Exception {
        // Roleinfo has upper-case keys (Vip) that sort before the lower-case ones
        assertTrue(roleinfo(TestSupport.APP_KEY).accepted());
        // The server recorded the upper-case field under its own name with the value sent.
        assertEquals("3", server.requests("Roleinfo").get(0).get("Vip"));
        Recorder refused = roleinfo("other-key");
        assertFalse(refused.accepted());
        assertEquals("sign error", new JSONObject(refused.body).optString("msg"));

        // online is signed with AppConfig.appKey
        assertTrue(online().accepted());
        // Left as "other-key"; setUp of the next test sets AppConfig.appKey back.
        AppConfig.appKey = "other-key";
        assertFalse(online().accepted());
    }

    @Test
    public void callbackGetsTheBodyOrTheFailureOnTheMainThread() throws Exception {
        Recorder ok = new Recorder();
        // Success path: onResponse ran on the main thread, code stayed -1, and the response data
        // carries a non-empty sessid.
        JlSDK.get().startFusionInit(app, TestSupport.APP_ID, TestSupport.APP_KEY, "ch", ok);
        ok.await();
        assertTrue(ok.onMain);
        assertEquals(-1, ok.code);
        assertTrue(ok.accepted());
        assertFalse(new JSONObject(ok.body).getJSONObject("data").optString("sessid").isEmpty());

        // a path the server does not know answers 404
        System.setProperty("jl.api.host", base + "/missing");
        Recorder failed = new Recorder();
        JlSDK.get().startFusionInit(app, TestSupport.APP_ID, TestSupport.APP_KEY, "ch", failed);
        failed.await();
        assertTrue(failed.onMain);
        assertNull(failed.body);
        // Only a non-200 code and a non-empty message are asserted, not an exact status, and body
        // stays null because onResponse never ran.
        assertTrue(failed.code != 200);
        assertFalse(failed.reason == null || failed.reason.isEmpty());
    }
}
