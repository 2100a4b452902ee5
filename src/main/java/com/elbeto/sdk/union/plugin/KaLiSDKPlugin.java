/*
 * Connects the plugin interface of AbsSDKPlugin to the JLApi channel SDK. Activity lifecycle
 * callbacks are passed straight to JLApi, while login, logout, pay, role reporting and exit become
 * JLApi calls. Login runs as a chain: onApplicationCreate reads the app id and key, a one-time
 * initInterface sets mSDKInitState and resumes the stored chain listener, then JLApi.login runs,
 * then a server token check runs on a worker thread. Role data reported by the game is cached so
 * pay can fill role fields the caller left empty, and the cache is cleared when the channel
 * reports a logout. The init, login, logout and pay callbacks switch to the UI thread before they
 * touch plugin state.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.common.UserApiListenerInfo;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡力渠道SDK
 */
public class KaLiSDKPlugin extends AbsSDKPlugin {

    /**
     * Filled from the SDK params JSON in onApplicationCreate and passed unchanged to
     * initInterface, login and payment. The key stays null if the params are empty, unparseable or
     * read outside the main process.
     */
    private String mAppKey;
    /**
     * Stays 0 under the same conditions as mAppKey, because optInt returns 0 for a missing or
     * non-numeric "appId".
     */
    private int mAppId;

    //缓存当前区服Id，用于支付传参
    private String mCacheServerId;
    //缓存当前角色Id，用于支付传参
    private String mCacheRoleId;
    //缓存当前角色名称，用于支付传参
    private String mCacheRoleName;
    //缓存当前角色等级，用于支付传参
    private String mCacheRoleLevel;

    /**
     * Holds the most recent continuation given to initChannelSDK. The init callbacks call whatever
     * is stored when init finishes, so a second login during INIT_ING replaces the first login's
     * continuation.
     */
    private OnEventChainListener mOnLoginEventChainListener;
    //卡力渠道SDK初始化状态
    private SDKInitState mSDKInitState = SDKInitState.UN_INIT;

    public KaLiSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void login(final Activity activity) {
        debug("login");

        // If the SDK is already initialized, the continuation runs at once. Otherwise it runs from
        // mInitListener. On init failure, login failure is reported with the init message.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean bSuccess, String msg) {
                if (bSuccess) {
                    JLApi.login(activity, mAppId, mAppKey, mLoginListener);
                } else {
                    notifyLoginFailed(msg);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        // No local state is cleared here. The role cache and current user are reset in
        // mLogoutListener when the channel reports the account change.
        JLApi.switchAccount(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo info) {
        debug("pay");

        // The server pay data must be a JSON object. A missing "amount" or "billno" becomes an
        // empty string through optString, and malformed JSON falls into the catch below.
        String serverPayData = info.getServerPayData();
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(serverPayData);
            String amount = jsonObject.optString("amount");
            String billno = jsonObject.optString("billno");
            String subject = "游戏充值";
            if (!TextUtils.isEmpty(info.getProductName())) {
                subject = info.getProductName();
            }

            String extraInfo = "";
            if (!TextUtils.isEmpty(info.getProductId())) {
                extraInfo = info.getProductId();
            }
            String serverId = "";
            // Each of the four role fields follows one rule: use the caller's value unless it is
            // empty and the cache is not. For example, a serverId of "" with a cached "s1" gives
            // "s1"; a null serverId with an empty cache gives "".
            if (TextUtils.isEmpty(info.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                serverId = mCacheServerId;
            } else {
                serverId = (info.getServerId() != null ? info.getServerId() : "");
            }
            String roleId = "";
            if (TextUtils.isEmpty(info.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            } else {
                roleId = (info.getRoleId() != null ? info.getRoleId() : "");
            }

            String roleName = "";
            if (TextUtils.isEmpty(info.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            } else {
                roleName = (info.getRoleName() != null ? info.getRoleName() : "");
            }

            String roleLevel = "";
            if (TextUtils.isEmpty(info.getRoleLevel()) && !TextUtils.isEmpty(mCacheRoleLevel)) {
                debug("CP支付传的角色等级为空，用缓存的角色等级代替");
                roleLevel = mCacheRoleLevel;
            } else {
                roleLevel = (info.getRoleLevel() != null ? info.getRoleLevel() : "");
            }

            // Agent, istest and uid are always sent empty; appid and appKey come from
            // onApplicationCreate.
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setAppid(mAppId);
            paymentInfo.setAppKey(mAppKey);
            paymentInfo.setAgent("");
            paymentInfo.setAmount(amount);
            paymentInfo.setBillno(billno);
            paymentInfo.setExtrainfo(extraInfo);
            paymentInfo.setSubject(subject);
            paymentInfo.setIstest("");
            paymentInfo.setRoleid(roleId);
            paymentInfo.setRolename(roleName);
            paymentInfo.setRolelevel(roleLevel);
            paymentInfo.setServerid(serverId);
            paymentInfo.setUid("");

            // The outcome arrives asynchronously in mPayListener; this method reports nothing on
            // the normal path.
            JLApi.payment(activity, paymentInfo, mPayListener);

        } catch (Exception e) {
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            // Uses the exception message when there is one, otherwise a generic failure text, so
            // the game always receives a non-empty reason.
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败。");
        }
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        JLApi.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        JLApi.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        JLApi.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        JLApi.onDestroy(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
        // Only the main process parses the params, so any other process keeps mAppId at 0 and
        // mAppKey null.
        if (MainProcessUtil.isMainProcess(application)) {
            String sdkParams = getSDKParams();
            if (!TextUtils.isEmpty(sdkParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(sdkParams);
                    mAppId = jsonObject.optInt("appId");
                    mAppKey = jsonObject.optString("appKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
        JLApi.onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
        JLApi.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        JLApi.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
        JLApi.onStart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        JLApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed(Activity activity) {
        debug("onBackPressed");
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        // A null roleInfo leaves the previous cache intact; reportRoleInfo also returns early on
        // null.
        if (roleInfo != null) {
            debug("KaLiSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
            //缓存角色信息，用于支付传参
            mCacheServerId = roleInfo.getServerId();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            mCacheRoleLevel = roleInfo.getRoleLevel();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId + ",cacheRoleId="
                    + mCacheRoleId + ",cacheRoleName=" + mCacheRoleName + ",cacheRoleLevel=" + mCacheRoleLevel);
        }
        reportRoleInfo(roleInfo);
    }

    @Override
    public void exit(final Activity activity, RoleInfo roleInfo, final OnExitListener onExitListener) {
        debug("退出");
        // Only ExitSuccess ends the app. fail only logs, so the game keeps running and
        // onExitListener is not called.
        JLApi.exit(activity, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                debug("渠道SDK退出接口回调->ExitSuccess->msg:" + msg);
                // The game's exit listener runs before all activities are finished and the process
                // is killed, because nothing runs after killProcess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onExitListener != null) {
                            onExitListener.onSdkExit();
                        }
                        finishAllActivity();
                        killProcess();
                    }
                });
            }

            @Override
            public void fail(String msg) {
                debug("渠道SDK退出接口回调->fail->msg:" + msg);
            }
        });
    }

    /**
     * 初始化卡力渠道SDK
     *
     * @param activity
     */
    private void initChannelSDK(Activity activity) {
        // The state is set before the call, so another initChannelSDK arriving while this one is
        // pending only logs and does not call initInterface again.
        mSDKInitState = SDKInitState.INIT_ING;
        JLApi.initInterface(activity, mAppId, mAppKey, mInitListener);
    }

    /**
     * 初始化卡力渠道SDK
     *
     * @param activity
     * @param onEventChainListener
     */
    private void initChannelSDK(Activity activity, OnEventChainListener onEventChainListener) {
        mOnLoginEventChainListener = onEventChainListener;
        // INIT_SUCCESS calls back synchronously and INIT_ING waits for mInitListener. UN_INIT and
        // INIT_FAIL both start a new init, so a failed init is retried on the next login.
        if (mSDKInitState == SDKInitState.INIT_SUCCESS) {
            if (onEventChainListener != null) {
                onEventChainListener.onExecute(true, "渠道SDK已初始化成功");
            }
        } else if (mSDKInitState == SDKInitState.INIT_ING) {
            debug("渠道SDK正在初始化，请稍候");
        } else {
            initChannelSDK(activity);
        }
    }

    /**
     * 清除缓存的角色信息
     */
    private void resetCache() {
        // Called on channel logout so a later pay cannot fall back to the previous account's role.
        mCacheServerId = null;
        mCacheRoleId = null;
        mCacheRoleName = null;
        mCacheRoleLevel = null;
    }

    /**
     * 重启Application
     *
     * @param activity
     */
    private void restartApp(Activity activity) {
        // When the package has no launch intent, nothing happens and the process keeps running.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TASK with the launch intent starts a fresh task. The process is then killed so
            // the app restarts with empty in-memory state.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Runs the server verification on a new thread, because tokenVerify returns its response
     * synchronously and the login callback calling this method is on the UI thread.
     */
    private void tokenCheck(final String uid, final String token, final String sessid, final String time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> info = new Hashtable<String, Object>();
                    info.put("uid", uid);
                    info.put("token", token);
                    info.put("sessid", sessid);
                    info.put("time", time);

                    // A null response or any exception counts as failure with the generic message.
                    // On success the user is stored before notifying, so isLogin is already true
                    // when the game hears of the login.
                    AbsSDKPlugin.TokenVerifyResponse verifyResponse = tokenVerify(getCurrentActivity(), uid, info);

                    if (verifyResponse != null) {
                        if (verifyResponse.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(verifyResponse);
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                        } else {
                            notifyLoginFailed(verifyResponse.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }
            }
        }).start();
    }

    /**
     * 渠道SDK初始化回调
     */
    private final InitListener mInitListener = new InitListener() {
        @Override
        public void Success(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    debug("渠道SDK初始化成功->msg:" + msg);
                    // The logout/switch listener is registered only after a successful init, so
                    // account changes are not observed before that point.
                    JLApi.setUserListener(mLogoutListener);
                    // The state changes before the continuation runs, so a login started from
                    // inside the continuation sees INIT_SUCCESS and does not re-init.
                    mSDKInitState = SDKInitState.INIT_SUCCESS;
                    if (mOnLoginEventChainListener != null) {
                        mOnLoginEventChainListener.onExecute(true, "渠道SDK初始化成功。");
                    }
                }
            });
        }

        @Override
        public void fail(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    debug("渠道SDK初始化失败->msg:" + msg);
                    // INIT_FAIL makes the next initChannelSDK call start a new init.
                    mSDKInitState = SDKInitState.INIT_FAIL;
                    if (mOnLoginEventChainListener != null) {
                        mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化失败（" + msg + "）。");
                    }
                }
            });
        }
    };

    /**
     * 渠道SDK登录回调
     */
    private final ApiListenerInfo mLoginListener = new ApiListenerInfo() {
        @Override
        public void onSuccess(final Object loginResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loginResult != null) {
                        LoginMessageinfo info = (LoginMessageinfo) loginResult;
                        String result = info.getResult();
                        //登陆成功的结果
                        if (!TextUtils.isEmpty(result) && result.equals("success")) {
                            // Only a result exactly equal to "success" continues. Any other value,
                            // including empty, reports failure using the channel's msg.
                            String gametoken = info.getGametoken();
                            String ts = info.getTime();
                            String uid = info.getUid();
                            String sessid = info.getSessid();
                            debug("渠道SDK登录成功->time:" + ts + ",uid:" + uid);
                            // The game is told of a successful login only after the server token
                            // check passes, not at this point.
                            tokenCheck(uid, gametoken, sessid, ts);
                        } else {
                            String msg = info.getMsg();
                            debug("渠道SDK登录失败->msg:" + msg);
                            notifyLoginFailed("[渠道]登录失败（" + msg + "）。");
                        }
                    } else {
                        debug("渠道SDK登录失败->obj is null");
                        notifyLoginFailed("[渠道]登录失败（obj is null）。");
                    }
                }
            });
        }
    };

    /**
     * 渠道SDK切换账号回调
     */
    private final UserApiListenerInfo mLogoutListener = new UserApiListenerInfo() {
        @Override
        public void onLogout(final Object info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //清除角色缓存
                    resetCache();
                    //清除当前用户登录信息
                    if (isLogin()) {
                        setCurrentUser(null);
                    }

                    // If the game registered a logout listener, it is notified. Otherwise the app
                    // restarts when there is a current activity, or a message is shown when there
                    // is none.
                    if (getOnSdkLogoutListener() != null) {
                        debug("渠道SDK切换账号/登出成功->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(null);
                    } else {
                        if (getCurrentActivity() != null) {
                            debug("渠道SDK切换账号/登出成功，即将重启应用->getOnSdkLogoutListener() is null");
                            restartApp(getCurrentActivity());
                        } else {
                            debug("渠道SDK切换账号/登出成功->getOnSdkLogoutListener() is null");
                            showMsg("渠道SDK切换账号/登出成功->游戏未设置登出监听");
                        }
                    }
                }
            });
        }
    };

    /**
     * 渠道SDK支付回调
     */
    private final ApiListenerInfo mPayListener = new ApiListenerInfo() {
        @Override
        public void onSuccess(final Object payResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any non-null result is reported as success. A null result is only logged, so
                    // neither success nor failure reaches the game.
                    if (payResult != null) {
                        debug("渠道SDK充值界面关闭回调->obj is not null");
                        notifyPaySuccess();
                    } else {
                        debug("渠道SDK支付回调->obj is null");
                    }
                }
            });
        }
    };

    /**
     * 上报角色信息到渠道SDK
     *
     * @param roleInfo
     */
    public void reportRoleInfo(RoleInfo roleInfo) {

        // Called after onReportRoleInfo has cached the role. Without a role or a current activity,
        // nothing is sent to the channel.
        if (null == roleInfo)
            return;

        Activity activity = getCurrentActivity();

        if (null == activity)
            return;

        // Empty or null fields are sent as empty strings rather than null.
        String serverID = "";
        String serverName = "";
        if (!TextUtils.isEmpty(roleInfo.getServerId())) {
            serverID = roleInfo.getServerId();
        }
        if (!TextUtils.isEmpty(roleInfo.getServerName())) {
            serverName = roleInfo.getServerName();
        }
        String roleID = "";
        String roleName = "";
        String roleLevel = "";
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
            roleID = roleInfo.getRoleId();
        }
        if (!TextUtils.isEmpty(roleInfo.getRoleName())) {
            roleName = roleInfo.getRoleName();
        }
        if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            roleLevel = roleInfo.getRoleLevel();
        }
        String rolePower = "";
        if (!TextUtils.isEmpty(roleInfo.getRolePower())) {
            rolePower = roleInfo.getRolePower();
        }
        // Type 1 maps to "createRole" and 2 to "enterServer"; any other value, for example 3 or 0,
        // is sent as "levelUp".
        String sceneData = "levelUp";
        int type = roleInfo.getType();
        // 1: 创建角色, 2: 进入区服, 其余视为升级
        if (type == 1) {
            sceneData = "createRole";
        } else if (type == 2) {
            sceneData = "enterServer";
        }

        // The four empty strings fill channel arguments this plugin has no data for; rolePower
        // goes last.
        JLApi.setExtData(getCurrentActivity(), sceneData,
                roleID, roleName, roleLevel, serverID, serverName, "", "", "", "", rolePower);
    }


    /**
     * UN_INIT is the starting state. initChannelSDK moves it to INIT_ING, and the init callbacks
     * move it to INIT_SUCCESS or INIT_FAIL.
     */
    public enum SDKInitState {
        UN_INIT, INIT_ING, INIT_SUCCESS, INIT_FAIL
    }
}
