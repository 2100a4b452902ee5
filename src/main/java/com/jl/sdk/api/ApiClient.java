/*
 * Wraps each platform endpoint in one method that builds a flat String map of request fields,
 * signs it and hands it to ApiRequest.request with the caller's HttpCallback, so replies arrive
 * only through that callback. Every method reads session state from the static AppConfig.Sessid
 * and AppConfig.Token at call time. Device fields come from one lazily built DeviceInfo held by
 * the shared instance returned by getInstance. In each method the sign entry is added after every
 * other field, so signParams sees the complete map.
 */
package com.jl.sdk.api;

import android.content.Context;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiClient {
    /**
     * Static and shared by every instance; it is sent as the "device" field in all requests, so
     * changing it affects every later call.
     */
    public static int deviceType = 1;
    /**
     * SdkInitializer and SdkSession reach ApiClient only through getInstance, so the deviceInfo
     * built by one call is reused by all the others.
     */
    public static ApiClient instance;
    /**
     * Null until the first method that checks it runs; every method except online builds it from
     * its Context argument when it is null.
     */
    public DeviceInfo deviceInfo;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Reuses the DeviceInfo built by whichever call came first, so the Context passed on the
     * first call is the one it keeps.
     */
    public void sdkUpdate(Context activity, int appId, String signKey, String ver, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        // Each "" + value turns a null argument into the four-character text "null" rather than
        // dropping the field, e.g. ver == null is sent as ver=null.
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        // requestid is System.currentTimeMillis() as decimal text, so two calls in the same
        // millisecond carry the same value.
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        // Unlike the other methods, Token is put without the "" + prefix, so a null
        // AppConfig.Token stays a null map value here instead of becoming "null".
        params.put("token", AppConfig.Token);
        // The sign entry must stay the last put: signParams receives the map as it is at this
        // point, and a field added afterwards would not be among the entries it saw.
        params.put("sign", SdkUtils.signParams(params, signKey));
        // The method returns without a result; the outcome reaches the caller only through
        // callback.
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Common/SdkUpdate", callback, params);
    }

    /**
     * Sends the broadest device profile: every DeviceInfo getter used in this class appears here,
     * along with the default Locale language, an emulator check and the package signature digest.
     * Unlike most other calls, it sends neither sessid nor token.
     */
    public void sdkInit(Context context, int appId, String signKey, String ver, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }
        Map<String, String> params = new HashMap();
        // Only the language code of Locale.getDefault() is sent, e.g. "en" for an English locale,
        // without the country part.
        params.put("language", Locale.getDefault().getLanguage());
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("imei", "" + this.deviceInfo.getImei());
        params.put("screen", "" + this.deviceInfo.getDeviceScreen());
        params.put("serial", "" + this.deviceInfo.getSerialId());
        params.put("mobile", "" + this.deviceInfo.getNativePhoneNumber());
        params.put("systeminfo", "" + this.deviceInfo.getSystemInfo());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sysversion", "" + this.deviceInfo.getSystemVer());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("model", "" + this.deviceInfo.getModel());
        params.put("imsi", "" + this.deviceInfo.getImsi());
        params.put("mac", "" + this.deviceInfo.getMac());
        // idfa, idfv and ua are always sent empty, and iscrack is always "1", whatever the device.
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("iscrack", "1");
        params.put("ua", "");
        // moni and packsign are computed by SdkUtils from the Context on every call and put
        // without the "" + prefix, so the map holds exactly what those helpers return.
        params.put("moni", SdkUtils.isEmulator(context));
        params.put("packsign", SdkUtils.getSignatureMd5(context));
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(context, "https://api.gameplatform.example/Api/Common/SdkInit", callback, params);
    }

    /**
     * The uid argument is sent under the key "uname" and pwd under "password", together with the
     * current sessid and token from AppConfig, all inside the signed map.
     */
    public void login(Context context, int appId, String signKey, String ver, String uid, String pwd, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("uname", "" + uid);
        params.put("password", "" + pwd);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(context, "https://api.gameplatform.example/Api/Common/Login", callback, params);
    }

    /**
     * Sends the same common fields as login plus verifycode and visitor; a null visitor or
     * verifyCode is sent as the text "null" because of the "" + prefix.
     */
    public void register(Context activity, int appId, String signKey, String ver, String username, String password, String verifyCode, String visitor, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("uname", "" + username);
        params.put("password", "" + password);
        params.put("verifycode", "" + verifyCode);
        params.put("visitor", "" + visitor);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Common/Register", callback, params);
    }

    /**
     * Posts only the common fields to the Member/Loginout endpoint. SdkInitializer.initSdk calls
     * this at startup with AppConfig.appId, AppConfig.appKey and the channel as ver. When the
     * parsed reply's getValid() is true, initSdk stores empty sessid and token values in its
     * Preference.
     */
    public void logout(Context activity, int appId, String signKey, String ver, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Member/Loginout", callback, params);
    }

    /**
     * This method never creates deviceInfo, so another ApiClient call must have run first. It also
     * reads appId and appKey from AppConfig instead of taking them as arguments.
     */
    public void online(Context activity, String ver, String uid, String serverId, String serverName, String roleId, String roleName, String roleLevel, HttpCallback callback) {
        Map<String, String> params = new HashMap();
        params.put("appid", "" + AppConfig.appId);
        params.put("token", "" + AppConfig.Token);
        // online sends no sdkversion, pkversion or requestid, so two online calls with the same
        // arguments in one session produce the same map and the same signature.
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("ver", "" + ver);
        params.put("uid", "" + uid);
        params.put("serverid", "" + serverId);
        params.put("servername", "" + serverName);
        params.put("roleid", "" + roleId);
        params.put("rolename", "" + roleName);
        params.put("rolelevel", "" + roleLevel);
        // Signed with AppConfig.appKey, so this must match the key the other calls receive as
        // signKey.
        params.put("sign", SdkUtils.signParams(params, AppConfig.appKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Member/online", callback, params);
    }

    /**
     * The platform argument is sent as "platform"; the request signature is added last.
     */
    public void getPayChannel(Context activity, int appId, String signKey, String ver, String platform, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("platform", "" + platform);
        params.put("saoma", SdkUtils.getWeChatFlag(activity));
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Member/GetPay", callback, params);
    }

    /**
     * The only caller-supplied field is appid; unlike the other methods, no ver and no udid are
     * sent.
     */
    public void checkRealName(Context activity, int appId, String signKey, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("device", "" + deviceType);
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Member/Isshiming", callback, params);
    }

    /**
     * mobile and type are copied into the map as text without any format check.
     */
    public void requestSms(Context activity, int appId, String signKey, String ver, String mobile, String type, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("mobile", "" + mobile);
        params.put("type", "" + type);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Common/RequestSMS", callback, params);
    }

    /**
     * Sends role data without sdkversion, pkversion, requestid or token, which the other member
     * calls include; sessid and uid are the only session fields here.
     */
    public void uploadRoleInfo(Context activity, int appId, String signKey, String ver, String uid, String serverId, String serverName, String roleId, String roleName, String rolelevel, String sceneId, String balance, String vip, String partyName, String roleCTime, String roleLevelMTime, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("serverid", "" + serverId);
        params.put("servername", "" + serverName);
        params.put("roleid", "" + roleId);
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("uid", "" + uid);
        params.put("idfa", "");
        params.put("rolename", "" + roleName);
        params.put("rolelevel", "" + rolelevel);
        // These keys mix cases (scene_Id, Vip, partyName) and are sent exactly as written, so any
        // change in spelling changes the request.
        params.put("scene_Id", "" + sceneId);
        params.put("balance", "" + balance);
        params.put("Vip", "" + vip);
        params.put("partyName", "" + partyName);
        params.put("roleCTime", "" + roleCTime);
        params.put("roleLevelMTime", "" + roleLevelMTime);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Rolemember/Roleinfo", callback, params);
    }

    /**
     * Parameter names differ from the wire keys: paymoney goes as amount, payTarget as paytarget,
     * platform as paychar, out_trade_no as billno, extra_param as extrainfo and productDesc as
     * subject. SdkSession.requestPay fills every argument from its stored fields.
     */
    public void submitPay(Context activity, int appId, String signKey, String ver, String uid, String paymoney, String payTarget, String platform, String pwd, String out_trade_no, String extra_param, String productDesc, String serverId, String isTest, String roleName, String rolelevel, String roleId, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("uid", "" + uid);
        params.put("amount", "" + paymoney);
        params.put("paytarget", "" + payTarget);
        params.put("paychar", "" + platform);
        params.put("pwd", "" + pwd);
        params.put("billno", "" + out_trade_no);
        params.put("extrainfo", "" + extra_param);
        params.put("subject", "" + productDesc);
        params.put("serverid", "" + serverId);
        params.put("istest", "" + isTest);
        params.put("rolename", "" + roleName);
        params.put("rolelevel", "" + rolelevel);
        params.put("roleid", "" + roleId);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Member/CenterToPay", callback, params);
    }

    /**
     * Posts to the same CenterToPay endpoint as submitPay. SdkSession calls this one from
     * requestPayOrder and calls submitPay from requestPay.
     */
    public void submitPayOrder(Context activity, int appId, String signKey, String ver, String uid, String paymoney, String pid, String platform, String pwd, String out_trade_no, String extra_param, String productDesc, String serverId, String isTest, String roleName, String rolelevel, String roleId, HttpCallback callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(activity);
        }
        Map<String, String> params = new HashMap();
        params.put("appid", "" + appId);
        params.put("ver", "" + ver);
        params.put("device", "" + deviceType);
        params.put("udid", "" + this.deviceInfo.getUuid());
        params.put("sdkversion", "1.2");
        params.put("pkversion", "" + this.deviceInfo.getAppVersion());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sessid", "" + AppConfig.Sessid);
        params.put("token", "" + AppConfig.Token);
        params.put("uid", "" + uid);
        params.put("amount", "" + paymoney);
        // pid fills the same paytarget key that submitPay fills from payTarget, so the two methods
        // send identical maps for identical arguments.
        params.put("paytarget", "" + pid);
        params.put("paychar", "" + platform);
        params.put("pwd", "" + pwd);
        params.put("billno", "" + out_trade_no);
        params.put("extrainfo", "" + extra_param);
        params.put("subject", "" + productDesc);
        params.put("serverid", "" + serverId);
        params.put("istest", "" + isTest);
        params.put("rolename", "" + roleName);
        params.put("rolelevel", "" + rolelevel);
        params.put("roleid", "" + roleId);
        params.put("sign", SdkUtils.signParams(params, signKey));
        ApiRequest.request(activity, "https://api.gameplatform.example/Api/Member/CenterToPay", callback, params);
    }
}
