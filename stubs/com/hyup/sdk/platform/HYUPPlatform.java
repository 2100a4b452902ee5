// Stand-in for outside code: the HYUP platform SDK's sign-in and billing service. Every call answers
// the listener given to init on the main looper: init succeeds unless a test has set it failing,
// login signs in a new stand-in user, and pay reports "unpaid" unless a test has set it paid.
package com.hyup.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hyup.sdk.PayParams;
import com.hyup.sdk.UserExtraData;
import com.hyup.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

public class HYUPPlatform {

    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int LOGIN_SUCCESS = 4;
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAIL = 11;

    private static final HYUPPlatform INSTANCE = new HYUPPlatform();
    private static volatile boolean sPaid;
    private static volatile boolean sInitFails;

    private HYUPInitListener mListener;
    private int mUserCount;

    // 收到的角色数据和最近一次支付参数，供测试读取
    public volatile PayParams lastPayParams;
    public final List<UserExtraData> extraDataList = new ArrayList<UserExtraData>();

    public static HYUPPlatform getInstance() {
        return INSTANCE;
    }

    // 测试用：之后的支付按已支付回报
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    // 测试用：之后的初始化按失败回报
    public static void setInitFailsForTest(boolean fails) {
        sInitFails = fails;
    }

    public void init(Activity activity, HYUPInitListener listener) {
        mListener = listener;
        final boolean fails = sInitFails;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onInitResult(fails ? INIT_FAIL : INIT_SUCCESS, fails ? "init fail" : "init success");
            }
        });
    }

    public void login(Activity activity) {
        mUserCount++;
        long now = System.currentTimeMillis();
        final UToken token = new UToken("hy" + mUserCount, mUserCount, String.valueOf(now / 1000),
                Long.toHexString(now) + Integer.toHexString(mUserCount));
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onLoginResult(LOGIN_SUCCESS, token);
            }
        });
    }

    public void logout() {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onLogout();
            }
        });
    }

    public void pay(Activity activity, final PayParams params) {
        lastPayParams = params;
        final int code = sPaid ? PAY_SUCCESS : PAY_FAIL;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPayResult(code, params.getExtension());
            }
        });
    }

    public void exitSDK(HYUPExitListener listener) {
        listener.onGameExit();
    }

    public void submitExtraData(UserExtraData data) {
        extraDataList.add(data);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
