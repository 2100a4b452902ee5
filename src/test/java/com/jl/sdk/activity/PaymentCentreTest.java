/*
 * Robolectric tests drive the payment flow against a local PlatformServer started in setUp and
 * stopped in tearDown. PayDataRequest.getInstance either shows a Noticedialog first, when the
 * server returns a non-empty notice URL, or starts JlPaymentActivity at once. That screen lists
 * pay methods, places the order on a click and reports "close" through the callback passed in. The
 * last test calls PayRequest directly and records the Handler message codes in order. All tests
 * share static AppConfig fields, so setUp must reset them before each test.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.MsmPay;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.PayDataRequest;
import com.jl.sdk.sdk.PayRequest;
import com.jl.sdk.view.Noticedialog;
import com.jl.server.PlatformServer;
import com.jl.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the payment centre started by PayDataRequest.getInstance, and the pay-target codes of PayRequest. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCentreTest {

    private PlatformServer server;
    private Activity game;
    /**
     * Collects every value reported to the game: plain callback values from results::add and
     * "login:"-prefixed values from the API listener; empty means nothing has been reported yet.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AppConfig.appId = TestSupport.APP_ID;
        AppConfig.appKey = TestSupport.APP_KEY;
        AppConfig.uid = "10001";
        // Starts false so the first test can see it become true while the pay screen is open and
        // false again after the close.
        AppConfig.ispay = false;
        // This phone value is what the pay screen shows in tviphone.
        AppConfig.initMap.put("phone", "4000000000");
        AppConfig.initMap.put("qq", "10000");
        // The "login:" prefix keeps any login callback distinct, so one arriving during payment
        // would break the exact-list check on results.
        JLApi.apiListenerInfo = obj -> results.add("login:" + obj);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the same order each time with only the key varying; any key other than
     * TestSupport.APP_KEY makes the server answer "sign error". Uid is left empty here, yet the
     * placed order carries "10001" from AppConfig.uid.
     */
    private static PaymentInfo payInfo(String key) {
        PaymentInfo p = new PaymentInfo();
        p.setAppid(TestSupport.APP_ID);
        p.setAppKey(key);
        p.setAmount("6");
        p.setBillno("B-1");
        p.setSubject("60 gems");
        p.setExtrainfo("gem60");
        p.setIstest("0");
        p.setRoleid("r1");
        p.setRolename("hero");
        p.setRolelevel("3");
        p.setServerid("s1");
        p.setUid("");
        return p;
    }

    /**
     * Waits for a started activity, then consumes it with getNextStartedActivity so later checks
     * see only newer starts, and asserts it targets JlPaymentActivity; the intent is reused to
     * build that activity.
     */
    private Intent payScreenStarted() {
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(JlPaymentActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void paymentCentreListsMethodsPlacesTheOrderAndHandsTheCloseToTheGame() {
        PayDataRequest.getInstance(game, payInfo(TestSupport.APP_KEY), results::add);
        JlPaymentActivity pay = Robolectric.buildActivity(JlPaymentActivity.class, payScreenStarted()).setup().get();
        assertTrue(AppConfig.ispay);
        GridView methods = (GridView) pay.findViewById(AppConfig.resourceId(pay, "cardgrid", "id"));
        GridView rewards = (GridView) pay.findViewById(AppConfig.resourceId(pay, "rewardgrid", "id"));
        // The method adapter is set only after the server answers, so the counts (3 methods, 2
        // rewards) are read after this wait.
        TestSupport.waitFor(() -> methods.getAdapter() != null);
        assertEquals(3, methods.getAdapter().getCount());
        assertEquals(2, rewards.getAdapter().getCount());
        assertEquals("4000000000", ((TextView) pay.findViewById(AppConfig.resourceId(pay, "tviphone", "id"))).getText().toString());

        // Position 0 is the first method, whose paychar is alipaywap; placing the order finishes
        // the screen.
        methods.performItemClick(null, 0, 0);
        TestSupport.waitFor(pay::isFinishing);
        Map<String, String> order = server.requests("CenterToPay").get(0);
        assertEquals("alipaywap", order.get("paychar"));
        assertEquals("B-1", order.get("billno"));
        assertEquals("6", order.get("amount"));
        assertEquals("10001", order.get("uid"));
        assertEquals("gem60", order.get("extrainfo"));
        // The order answer opens a VIEW intent on the server's /page/pay?oid= page.
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().contains("/page/pay?oid="));
        TestSupport.waitFor(() -> !results.isEmpty());
        // Exactly one value, "close", so no login callback fired during payment.
        assertEquals(Arrays.asList((Object) "close"), results);
        assertFalse(AppConfig.ispay);
    }

    @Test
    public void noticeComesFirstAndServerErrorsAreShown() {
        // A non-empty notice URL makes the notice dialog come before the pay screen.
        server.noticeUrl = System.getProperty("jl.api.host") + "/page/notice";
        PayDataRequest.getInstance(game, payInfo("wrong-key"), results::add);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Noticedialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = (WebView) notice.findViewById(AppConfig.resourceId(game, "webview", "id"));
        assertEquals(server.noticeUrl, shadowOf(page).getLastLoadedUrl());
        // No activity is started while the notice is open; pressing iphoneback continues to the
        // pay screen.
        assertNull(shadowOf(game).peekNextStartedActivity());
        notice.findViewById(AppConfig.resourceId(game, "iphoneback", "id")).performClick();

        JlPaymentActivity pay = Robolectric.buildActivity(JlPaymentActivity.class, payScreenStarted()).setup().get();
        // With the wrong key, the server's "sign error" is shown as a toast, and ivclose still
        // reports "close".
        TestSupport.waitFor(() -> "sign error".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(AppConfig.resourceId(pay, "ivclose", "id")).performClick();
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals("close", results.get(0));
    }

    @Test
    public void eachPaymentShowsItsOwnNoticeAndAnEmptyNoticeGoesStraightToPay() {
        String host = System.getProperty("jl.api.host");
        server.noticeUrl = host + "/page/n1";
        PayDataRequest.getInstance(game, payInfo(TestSupport.APP_KEY), results::add);
        // Both conditions are needed: the latest dialog must be a Noticedialog and must already be
        // showing before its back button is pressed.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Noticedialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(AppConfig.resourceId(game, "iphoneback", "id")).performClick();
        payScreenStarted();

        // a later payment from another screen, with another notice
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        server.noticeUrl = host + "/page/n2";
        PayDataRequest.getInstance(other, payInfo(TestSupport.APP_KEY), results::add);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        Noticedialog second = (Noticedialog) ShadowDialog.getLatestDialog();
        // The second dialog is bound to the newer activity and loads the newer URL, so nothing is
        // kept from the first payment.
        assertEquals(other, second.mContext);
        assertEquals(server.noticeUrl, shadowOf((WebView) second.findViewById(AppConfig.resourceId(game, "webview", "id"))).getLastLoadedUrl());
        second.dismiss();

        // An empty notice URL skips the dialog; payScreenStarted succeeding shows the pay screen
        // opens directly.
        server.noticeUrl = "";
        PayDataRequest.getInstance(game, payInfo(TestSupport.APP_KEY), results::add);
        payScreenStarted();
    }

    @Test
    public void payTargetsAnswerWithCodes8Or18AndSmsPayWith21AndRefusalWith9() {
        final List<String> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records "what:billno" for an MsmPay object, otherwise "what:obj".
                got.add(msg.what + ":" + (msg.obj instanceof MsmPay ? ((MsmPay) msg.obj).getBillno() : msg.obj));
            }
        };
        PayRequest req = PayRequest.get();
        // Targets "5" and "1" answer with 8 and "3" with 18; waiting for each message before the
        // next request keeps the order fixed.
        String[] targets = {"5", "1", "3"};
        for (int i = 0; i < targets.length; i++) {
            req.handleData(game, TestSupport.APP_ID, TestSupport.APP_KEY, "", "B-" + targets[i], "10001", "6",
                    targets[i], "alipaywap", "s1", "", "gems", "0", "hero", "3", "", "r1", "", h);
            req.CenterToPayRequest();
            final int n = i + 1;
            TestSupport.waitFor(() -> got.size() == n);
        }
        // Reuses the last handleData order (target "3", bill B-3), hence "21:B-3".
        req.CentertoMSMPayRequest();
        TestSupport.waitFor(() -> got.size() == 4);
        // The wrong key makes the server refuse, giving code 9 with the server's message.
        req.handleData(game, TestSupport.APP_ID, "wrong-key", "", "B-9", "10001", "6", "1",
                "alipaywap", "s1", "", "gems", "0", "hero", "3", "", "r1", "", h);
        req.CenterToPayRequest();
        TestSupport.waitFor(() -> got.size() == 5);
        assertEquals(Arrays.asList("8:B-5", "8:B-1", "18:B-3", "21:B-3", "9:sign error"), got);
    }
}
