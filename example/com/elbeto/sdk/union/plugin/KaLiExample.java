/*
 * Drives KaLiSDKPlugin end to end under Robolectric. It starts a local PlatformServer and
 * publishes its host through the jl.api.host system property. It then runs login, role report,
 * payment, logout and exit, in that order. Each job's outcome arrives through the result or logout
 * listener, and each listener appends one line per event to a shared buffer. await polls the
 * newest line while idling the main looper, so callbacks posted there actually run. The role and
 * pay steps also read back the form fields the server recorded, and the exit step clicks the
 * dialog the plug-in shows.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.jl.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The union host's part, under Robolectric: loads the plug-in, drives each job against the stand-in
 * server and prints what the plug-in reported. Run: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class KaLiExample {

    /**
     * One line per reported event, in arrival order, shaped as "event: success msg"; last() and
     * await read only the final line.
     */
    private final StringBuilder events = new StringBuilder();

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer(1001, "example-key");
        // The host returned by start() is published before the plug-in is built or used.
        System.setProperty("jl.api.host", server.start());
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final KaLiSDKPlugin plugin = new KaLiSDKPlugin(app);
        // Uses the same appId and key the server was constructed with.
        plugin.setSDKParams("{\"appId\":1001,\"appKey\":\"example-key\"}");
        plugin.setCurrentActivity(activity);
        plugin.setResultListener(new AbsSDKPlugin.ResultListener() {
            @Override
            public void onResult(String event, boolean success, String msg) {
                events.append(event).append(": ").append(success ? "success" : "failed").append(' ').append(msg).append('\n');
            }
        });
        plugin.setOnSdkLogoutListener(new OnSdkLogoutListener() {
            @Override
            public void onLogout(Object data) {
                events.append("logout: the game was told\n");
            }
        });
        plugin.onApplicationCreate(app);
        plugin.onCreate(activity);

        plugin.login(activity);
        await("login", server);
        System.out.println(last() + " (the uid the server issued)");

        RoleInfo role = new RoleInfo();
        role.setType(2);
        role.setServerId("7");
        role.setServerName("S7");
        role.setRoleId("r-1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        plugin.onReportRoleInfo(role);
        // The role report produces no result event, so the test waits until the server has
        // recorded a Roleinfo request instead.
        waitUntil(server, "Roleinfo");
        Map<String, String> report = server.requests("Roleinfo").get(0);
        System.out.println("role report: scene=" + report.get("scene_Id") + " roleid=" + report.get("roleid")
                + " serverid=" + report.get("serverid"));

        PayInfo payInfo = new PayInfo();
        // The time suffix gives each run a fresh billno: B followed by the current milliseconds.
        payInfo.setServerPayData("{\"amount\":\"6\",\"billno\":\"B" + System.currentTimeMillis() + "\"}");
        payInfo.setProductName("60 gems");
        payInfo.setProductId("gem60");
        plugin.pay(activity, payInfo);
        await("pay", server);
        Map<String, String> order = server.requests("FusionPay").get(0);
        System.out.println(last() + "(the pay UI closed) billno=" + order.get("billno")
                + " amount=" + order.get("amount") + " role=" + order.get("roleid"));

        plugin.logout(activity);
        await("logout", server);
        System.out.println(last() + ", user cleared=" + !plugin.isLogin());

        plugin.exit(activity, role, new OnExitListener() {
            @Override
            public void onSdkExit() {
                events.append("exit: onSdkExit\n");
            }
        });
        // Runs pending main-looper work so the exit dialog exists before it is fetched.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The test answers the dialog with its neutral button and then waits for the exit event.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        await("exit", server);
        System.out.println(last() + ", activity finishing=" + activity.isFinishing());
        server.stop();
    }

    private String last() {
        // split drops trailing empty strings, so the final element is the newest event. With no
        // events yet the array is [""] and the result is the empty string, which matches no event
        // name.
        String[] lines = events.toString().split("\n");
        return lines[lines.length - 1];
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String event, PlatformServer server) throws InterruptedException {
        // Tries up to 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper
        // first so results posted there get delivered.
        for (int i = 0; i < 500 && !last().startsWith(event); i++) {
            idle();
            Thread.sleep(20);
        }
        // On timeout it throws, naming the event that never arrived.
        if (!last().startsWith(event)) {
            throw new AssertionError(event + ": no answer");
        }
    }

    private void waitUntil(PlatformServer server, String path) throws InterruptedException {
        // Uses the same 10-second polling as await, but on the server's request log; when nothing
        // arrives it simply returns without throwing.
        for (int i = 0; i < 500 && server.requests(path).isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
    }
}
