// Stand-in for outside code: the union SDK host's plug-in base class. It keeps what the game's host
// gives (SDK params, current activity, logout listener), the current user, and hands login and pay
// results to the game through ResultListener and the last-result fields.
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.util.Hashtable;

public abstract class AbsSDKPlugin {

    private static final String TAG = "USDK";

    /**
     * 结果回调：event 为 "login" 或 "pay"
     */
    public interface ResultListener {
        void onResult(String event, boolean success, String msg);
    }

    private final Context mContext;
    private String mSDKParams;
    private Activity mCurrentActivity;
    private UserInfo mCurrentUser;
    private OnSdkLogoutListener mOnSdkLogoutListener;
    private ResultListener mResultListener;

    // 最近一次结果，供示例和测试读取
    public volatile String lastEvent;
    public volatile boolean lastSuccess;
    public volatile String lastMsg;
    public volatile UserInfo lastLoginUser;
    // killProcess 只记录被调用过，不结束进程
    public volatile boolean killProcessCalled;

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo info);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener);

    public void onCreate(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onApplicationCreate(Application application) {
    }

    public void onUSDKInit() {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onReportRoleInfo(RoleInfo roleInfo) {
    }

    public void setSDKParams(String sdkParams) {
        mSDKParams = sdkParams;
    }

    public String getSDKParams() {
        return mSDKParams;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    public UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isLogin() {
        return mCurrentUser != null;
    }

    public void setOnSdkLogoutListener(OnSdkLogoutListener listener) {
        mOnSdkLogoutListener = listener;
    }

    public OnSdkLogoutListener getOnSdkLogoutListener() {
        return mOnSdkLogoutListener;
    }

    public void setResultListener(ResultListener listener) {
        mResultListener = listener;
    }

    protected void debug(String msg) {
        Log.d(TAG, msg);
    }

    protected void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected void notifyLoginSuccess(UserInfo userInfo) {
        lastLoginUser = userInfo;
        notifyResult("login", true, userInfo.getUid());
    }

    protected void notifyLoginFailed(String msg) {
        notifyResult("login", false, msg);
    }

    protected void notifyPaySuccess() {
        notifyResult("pay", true, "");
    }

    protected void notifyPayFailed(String msg) {
        notifyResult("pay", false, msg);
    }

    private void notifyResult(String event, boolean success, String msg) {
        lastMsg = msg;
        lastSuccess = success;
        lastEvent = event;
        if (mResultListener != null) {
            mResultListener.onResult(event, success, msg);
        }
    }

    /**
     * 不请求服务器：uid 与 token 都不为空即视为校验通过
     */
    protected TokenVerifyResponse tokenVerify(Activity activity, String uid, Hashtable<String, Object> info) {
        String token = (String) info.get("token");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return new TokenVerifyResponse(false, "uid or token is empty", uid, token);
        }
        return new TokenVerifyResponse(true, "", uid, token);
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return new UserInfo(response.getUid(), response.getToken());
    }

    protected void finishAllActivity() {
        if (mCurrentActivity != null) {
            mCurrentActivity.finish();
        }
    }

    protected void killProcess() {
        killProcessCalled = true;
    }

    protected void showMsg(String msg) {
        Toast.makeText(mCurrentActivity != null ? mCurrentActivity : mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static class TokenVerifyResponse {
        private final boolean success;
        private final String respMsg;
        private final String uid;
        private final String token;

        public TokenVerifyResponse(boolean success, String respMsg, String uid, String token) {
            this.success = success;
            this.respMsg = respMsg;
            this.uid = uid;
            this.token = token;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
