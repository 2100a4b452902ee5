/*
 * Builds signed requests to a game platform's web API and hands them off for sending. The calls
 * cover SDK initialization, login, registration, SMS codes, password reset, logout, real-name
 * lookup, update checks, payment methods, role and online reports, and fusion login, verify and
 * pay. Each method takes the instance from get(), creates one shared DeviceInfo the first time it
 * is needed, and fills a fresh HashMap of string fields from its arguments, DeviceInfo and the
 * static AppConfig fields. It then signs that map with Utils.getSign, adds the result under
 * "sign", and passes URL, map and callback to WebApi.startThreadRequest. The AppConfig values are
 * read at the moment of each call, so a request carries whatever they hold then.
 */
package com.jl.sdk.sdk;

import android.content.Context;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.config.WebApi;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.utils.DeviceInfo;
import com.jl.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds no per-request state: the only instance data is the lazily created deviceInfo, so the
 * start methods do not depend on each other's call order except through what AppConfig holds when
 * each one runs.
 */
public class JlSDK {

    /**
     * Public and non-final, so any code can read or replace this tag string.
     */
    public static String LOGTAG = "SDK";
    /**
     * Cached single instance, filled by get() on its first call and returned unchanged afterwards.
     */
    private static JlSDK instance = null;
    /**
     * Created from the Context passed to whichever start method runs first; later calls reuse it
     * and pass their own Context only to WebApi, not to a new DeviceInfo.
     */
    DeviceInfo deviceInfo;
    /**
     * 1=>安卓平台
     */
    private static int DEVICE = 1;

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private JlSDK() {

    }

    /**
     * On the first call the instance is created; every later call returns that same object, so
     * deviceInfo is shared across all callers.
     */
    public static JlSDK get() {
        if (instance == null) {
            instance = new JlSDK();
        }
        return instance;
    }

    /**
     * 初始化接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param backString
     */
    public void startInit(Context context, int appId, String plateId, String version, CallBackString backString) {
        // Lazy creation: only the first start call builds DeviceInfo, and every method repeats
        // this check so any of them can be the first one called.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // A new map per call means no field from an earlier request can be carried into this one.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        // Locale.getLanguage gives the lowercase language code of the default locale, for example
        // "zh" or "en"; startInit is the only method that sends it.
        mhashMap.put("language", Locale.getDefault().getLanguage());
        // appId + "" turns the int into decimal text, so 1001 becomes "1001".
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        // String concatenation with "" turns a null reference into the four-letter text "null", so
        // a missing device value is sent as "null" rather than dropped from the map.
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("imei", deviceInfo.getImei() + "");
        mhashMap.put("screen", deviceInfo.getDeviceScreen() + "");
        mhashMap.put("serial", deviceInfo.getSerialId() + "");
        // Here mobile comes from the device itself, unlike startRequestSMS and startResetPwd,
        // where it is the caller's argument.
        mhashMap.put("mobile", deviceInfo.getNativePhoneNumber() + "");
        mhashMap.put("systeminfo", deviceInfo.getSystemInfo() + "");
        // Milliseconds since the epoch as decimal text; two calls within the same millisecond send
        // the same value.
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sysversion", deviceInfo.getSystemVer() + "");
        // The literal "1.1" is repeated in each method that sends sdkversion, so changing it means
        // editing every copy.
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("model", deviceInfo.getModel() + "");
        mhashMap.put("imsi", deviceInfo.getImsi() + "");
        mhashMap.put("mac", deviceInfo.getMac() + "");
        // idfa, idfv and ua are present with empty values, so they are part of the map that
        // getSign receives.
        mhashMap.put("idfa", "");
        mhashMap.put("idfv", "");
        mhashMap.put("iscrack", "1");
        mhashMap.put("ua", "");
        // getSign receives the map before "sign" is added, so the signature is computed from every
        // other field, with plateId as the second argument; a field added after this line would be
        // sent without being passed to getSign.
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        // Each method has its own hard-coded endpoint; the host is the same for every method here.
        String url = "https://api.sdk-host.example/Api/Common/SdkInit";
        // The method returns void, so the server's reply reaches the caller only through
        // backString.
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 融合初始化接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param backString
     */
    public void startFusionInit(Context context, int appId, String plateId, String version, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Carries the same fields as startInit except language, and is sent to FusionInit rather
        // than SdkInit.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("imei", deviceInfo.getImei() + "");
        mhashMap.put("screen", deviceInfo.getDeviceScreen() + "");
        mhashMap.put("serial", deviceInfo.getSerialId() + "");
        mhashMap.put("mobile", deviceInfo.getNativePhoneNumber() + "");
        mhashMap.put("systeminfo", deviceInfo.getSystemInfo() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sysversion", deviceInfo.getSystemVer() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("model", deviceInfo.getModel() + "");
        mhashMap.put("imsi", deviceInfo.getImsi() + "");
        mhashMap.put("mac", deviceInfo.getMac() + "");
        mhashMap.put("idfa", "");
        mhashMap.put("idfv", "");
        mhashMap.put("iscrack", "1");
        mhashMap.put("ua", "");
        // Same signing step as startInit: plateId is the value given to getSign, and "sign" is
        // added only after the call.
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/FusionInit";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 登陆接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param uname
     * @param password
     * @param backString
     */
    public void startLogon(Context context, int appId, String plateId, String version, String uname, String password, CallBackString backString) {
        // Login sends a much smaller set than the init calls: udid and app build are the only
        // DeviceInfo values used, and no hardware identifiers beyond udid are included.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The map is local to this call, so the credentials it holds are not kept in this class
        // after the method returns.
        HashMap<String, String> mhashMap = new HashMap<String, String>();

        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        // Sessid and Token are read from AppConfig when this line runs; if they have not been set,
        // whatever they hold is sent, and a null becomes the text "null".
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("uname", uname + "");
        // The password goes into the map exactly as passed, so it is included in what getSign
        // receives together with uname.
        mhashMap.put("password", password + "");
        // The credentials are in the map before this call, so they are passed to getSign along
        // with every other field.
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/Login";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 注册接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param uname
     * @param password
     * @param code
     * @param visitor
     * @param backString
     */
    public void startRegister(Context context, int appId, String plateId, String version, String uname, String password, String code, String visitor, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Registration sends the login fields plus verifycode and visitor.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("uname", uname + "");
        mhashMap.put("password", password + "");
        // The code argument is sent under the key verifycode, the same key startResetPwd uses.
        mhashMap.put("verifycode", code + "");
        // visitor is passed through as text without checks; a null argument becomes "null".
        mhashMap.put("visitor", visitor + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/Register";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 发送短信接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param mobile
     * @param type
     * @param backString
     */
    public void startRequestSMS(Context context, int appId, String plateId, String version, String mobile, String type, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The SMS request carries the session fields and the target number but no hardware
        // identifiers besides udid.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        // mobile here is the caller's argument, not the device number read by the init methods.
        mhashMap.put("mobile", mobile + "");
        // type is sent unchanged; this class gives it no meaning and does not check it.
        mhashMap.put("type", type + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/RequestSMS";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 重置接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param mobile
     * @param code
     * @param backString
     */
    public void startResetPwd(Context context, int appId, String plateId, String version, String mobile, String code, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Password reset carries the session fields plus the phone number and the code.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("mobile", mobile + "");
        // The code argument is sent as verifycode, matching the key used by startRegister.
        mhashMap.put("verifycode", code + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/ResetPwd";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 注销接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param backString
     */
    public void startLoginout(Context context, int appId, String plateId, String version, CallBackString backString) {
        // Logout sends only app, build, request and session fields, so the server can identify the
        // session from sessid and token alone.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        // This endpoint lies under Member rather than Common, like the other calls that act on an
        // existing session.
        String url = "https://api.sdk-host.example/Api/Member/Loginout";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 查询是否实名接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param backString
     */
    public void startShiming(Context context, int appId, String plateId, CallBackString backString) {
        // This method has no version parameter, so the map below has no ver field.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Besides ver, udid is also left out; only app, platform, build, request and session
        // fields are signed and sent.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        // Signed with plateId like most calls; only startOnline uses AppConfig.appKey instead.
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Member/Isshiming";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 校验回调接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param openId
     * @param RefreshToken
     * @param AccessToken
     * @param payToken
     * @param pfKey
     * @param pf
     * @param platform
     * @param zoneId
     * @param verModule
     * @param billNo
     * @param backString
     */
    public void startFusionVerBack(Context context, int appId, String plateId, String version, String openId, String RefreshToken,
                                   String AccessToken, String payToken, String pfKey, String pf, String platform, String zoneId, String verModule, String billNo, CallBackString backString) {
        // DeviceInfo is still created here, but none of its values go into this map.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Unlike most calls, this map has no device, udid, sdkversion, pkversion, requestid,
        // sessid or token field.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        // Key names are case-sensitive strings, and this map mixes styles (openId, RefreshToken,
        // AccessToken, pfKey, zoneId), so a key must be spelled exactly as the receiving side
        // expects.
        mhashMap.put("openId", openId + "");
        mhashMap.put("RefreshToken", RefreshToken + "");
        mhashMap.put("AccessToken", AccessToken + "");
        // The payToken argument is sent under the lowercase key paytoken, while the two other
        // tokens keep their capitalized names.
        mhashMap.put("paytoken", payToken + "");
        mhashMap.put("pfKey", pfKey + "");
        mhashMap.put("pf", pf + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("platform", platform + "");
        mhashMap.put("zoneId", zoneId + "");
        mhashMap.put("vermodule", verModule + "");
        // billNo is sent as billno, the key also used by the pay methods.
        mhashMap.put("billno", billNo + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/PayBack/VerBack";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 与cp同步的登陆接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param openId
     * @param nickName
     * @param SuId
     * @param platformId
     * @param version
     * @param backString
     */
    public void startCenterToThirdInfo(Context context, int appId, String plateId, String openId, String nickName,
                                       String SuId, String platformId, String version, CallBackString backString) {
        // Forwards third-party account data: openId, nickName, SuId and platformId go to the
        // server together with device and session fields.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Sessid is sent, but token is not, unlike most session-bearing calls.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("openid", openId + "");
        mhashMap.put("nickname", nickName + "");
        // The SuId argument is sent under the key userid.
        mhashMap.put("userid", SuId + "");
        mhashMap.put("platformid", platformId + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        // A HashMap's iteration order does not follow the order of puts, so putting ver last has
        // no effect on how the map iterates.
        mhashMap.put("ver", version + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Member/ThirdInfo";
        WebApi.startThreadRequest(context, url, backString, mhashMap);

    }

    /**
     * sdk升级接口
     */
    public void startUpdateApp(Context context, int appId, String plateId, String version, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The update check leaves out udid, so only app, build, request and session fields
        // identify the caller.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        // Unlike the other methods, Token is put without + "", so a null Token stays null in the
        // map instead of becoming the text "null"; Token must be a String for this put to compile.
        mhashMap.put("token", AppConfig.Token);
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/SdkUpdate";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 获取充值方式接口
     *
     * @param context    上下文
     * @param appId      应用id
     * @param plateId    平台id
     * @param version    版本号
     * @param Platform   平台名称
     * @param backString 回调接口
     */
    public void startGetPay(Context context, int appId, String plateId, String version, String Platform, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Same base fields as the session calls plus the platform name.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        // The Platform argument is sent under the lowercase key platform.
        mhashMap.put("platform", Platform + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Member/GetPay";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 在线上报接口，签名使用 AppConfig.appKey
     *
     * @param context
     * @param version
     * @param uid
     * @param serverid
     * @param servername
     * @param roleid
     * @param rolename
     * @param rolelevel
     * @param backString
     */
    public void startOnline(Context context, String version, String uid, String serverid, String servername,
                           String roleid, String rolename, String rolelevel, CallBackString backString) {
        // DeviceInfo is needed only for the udid field in this method.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // appid comes from AppConfig.appId rather than an argument, so AppConfig must already hold
        // the app id before this call.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid",AppConfig.appId+"");
        // There is no sdkversion, pkversion or requestid in this map, so two identical reports
        // made in quick succession produce identical maps.
        mhashMap.put("token",AppConfig.Token+"");
        mhashMap.put("device",DEVICE+"");
        mhashMap.put("udid",deviceInfo.getUuid()+"");
        mhashMap.put("sessid",AppConfig.Sessid+"");
        mhashMap.put("ver",version+"");
        // The role fields are passed through as text; a null argument is sent as "null".
        mhashMap.put("uid",uid+"");
        mhashMap.put("serverid",serverid+"");
        mhashMap.put("servername",servername+"");
        mhashMap.put("roleid",roleid+"");
        mhashMap.put("rolename",rolename+"");
        mhashMap.put("rolelevel",rolelevel+"");
        // Both the signing value and appid come from AppConfig here, so changing AppConfig.appKey
        // changes the signature of this request only.
        String sign=Utils.getSign(mhashMap,AppConfig.appKey);
        mhashMap.put("sign",sign);
        // This endpoint path ends in a lowercase "online", unlike the capitalized names of the
        // other endpoints.
        String url="https://api.sdk-host.example/Api/Member/online";
        WebApi.startThreadRequest(context,url,backString,mhashMap);
    }

    /**
     * 角色信息上报接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param uid
     * @param serverId
     * @param serverName
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param sceneId
     * @param balance
     * @param vip
     * @param partyName
     * @param roleCTime
     * @param roleLevelMTime
     * @param backString
     */
    public void startRoleinfo(Context context, int appId, String plateId, String version, String uid, String serverId,
                              String serverName, String roleId, String roleName, String roleLevel, String sceneId,
                              String balance, String vip, String partyName, String roleCTime, String roleLevelMTime,
                              CallBackString backString) {
        // Role reports send identity, server and role fields, but no token, sdkversion, pkversion
        // or requestid.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The map holds 18 entries before sign: five fixed or device-derived ones and thirteen
        // from the caller's arguments.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("serverid", serverId + "");
        mhashMap.put("servername", serverName + "");
        mhashMap.put("roleid", roleId + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("uid", uid + "");
        // idfa is sent empty, as in the init methods.
        mhashMap.put("idfa", "");
        mhashMap.put("rolename", roleName + "");
        mhashMap.put("rolelevel", roleLevel + "");
        // Keys mix styles (scene_Id, Vip, partyName, roleCTime), and each must be kept exactly as
        // written for the server to find it.
        mhashMap.put("scene_Id", sceneId + "");
        // balance, vip and the two time fields are plain strings; this method does not parse or
        // check them.
        mhashMap.put("balance", balance + "");
        mhashMap.put("Vip", vip + "");
        mhashMap.put("partyName", partyName + "");
        mhashMap.put("roleCTime", roleCTime + "");
        mhashMap.put("roleLevelMTime", roleLevelMTime + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Rolemember/Roleinfo";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * 充值接口
     *
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param uid
     * @param amount
     * @param payTarget
     * @param payChar
     * @param pwd
     * @param billno
     * @param extrainfo
     * @param subject
     * @param serverId
     * @param istest
     * @param rolename
     * @param rolelevel
     * @param roleid
     * @param backString
     */
    public void startCenterToPay(Context context, int appId, String plateId, String version, String uid, String amount,
                                 String payTarget, String payChar, String pwd, String billno, String extrainfo, String subject,
                                 String serverId, String istest, String rolename, String rolelevel, String roleid, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The payment map combines the session fields with the caller's order data: user, amount,
        // target, two extra fields, bill number, extra info, subject, server and role.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("uid", uid + "");
        // amount is sent as the caller's text with no parsing, so "6.00" is sent as "6.00" and
        // "abc" as "abc".
        mhashMap.put("amount", amount + "");
        mhashMap.put("paytarget", payTarget + "");
        mhashMap.put("paychar", payChar + "");
        // pwd is placed in the map like any other field and is included in what getSign receives.
        mhashMap.put("pwd", pwd + "");
        mhashMap.put("billno", billno + "");
        mhashMap.put("extrainfo", extrainfo + "");
        mhashMap.put("subject", subject + "");
        mhashMap.put("serverid", serverId + "");
        // istest is passed through as given; this class does not interpret it.
        mhashMap.put("istest", istest + "");
        mhashMap.put("rolename", rolename + "");
        mhashMap.put("rolelevel", rolelevel + "");
        mhashMap.put("roleid", roleid + "");
        // Every order field is in the map before this call, so all of them are passed to getSign
        // along with the session fields.
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Member/CenterToPay";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * @param context   上下文
     * @param appId     应用id
     * @param plateId   平台id
     * @param version   版本号
     * @param uid       用户id
     * @param amount    金额
     * @param payTarget 支付参数
     * @param payChar   第一个参数
     * @param pwd       第二个参数
     * @param billno    订单号
     * @param extrainfo 透传参数
     * @param subject   产品名称
     * @param serverId  服务器id
     * @param istest
     * @param rolename  角色名称
     * @param rolelevel 角色等级
     * @param roleid    角色id
     * @param backString 回调接口
     */
    public void startSmsPay(Context context, int appId, String plateId, String version, String uid, String amount,
                            String payTarget, String payChar, String pwd, String billno, String extrainfo, String subject,
                            String serverId, String istest, String rolename, String rolelevel, String roleid, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // This method builds the same keys from the same arguments as startCenterToPay and posts
        // to the same CenterToPay URL, so for identical arguments the two methods send identical
        // maps except for requestid.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("uid", uid + "");
        mhashMap.put("amount", amount + "");
        mhashMap.put("paytarget", payTarget + "");
        mhashMap.put("paychar", payChar + "");
        mhashMap.put("pwd", pwd + "");
        mhashMap.put("billno", billno + "");
        mhashMap.put("extrainfo", extrainfo + "");
        mhashMap.put("subject", subject + "");
        mhashMap.put("serverid", serverId + "");
        mhashMap.put("istest", istest + "");
        mhashMap.put("rolename", rolename + "");
        mhashMap.put("rolelevel", rolelevel + "");
        mhashMap.put("roleid", roleid + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        // Same endpoint as startCenterToPay.
        String url = "https://api.sdk-host.example/Api/Member/CenterToPay";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param verInfo
     * @param channelType
     * @param backString
     */
    public void startFusionLogin(Context context, int appId, String plateId, String version, String verInfo,
                                 String channelType, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Fusion login carries the session fields plus verinfo and channeltype.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("verinfo", verInfo + "");
        // channelType is put without + "", so a null argument stays null in the map rather than
        // becoming "null"; startFusionPay converts it to text instead.
        mhashMap.put("channeltype", channelType);
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        String url = "https://api.sdk-host.example/Api/Common/FusionLogin";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }

    /**
     * @param context
     * @param appId
     * @param plateId
     * @param version
     * @param verInfo
     * @param billNo
     * @param amount
     * @param extraInfo
     * @param serverId
     * @param isTest
     * @param roleName
     * @param roleLevel
     * @param roleId
     * @param channelType
     * @param subject
     * @param backString
     */
    public void startFusionPay(Context context, int appId, String plateId, String version, String verInfo, String billNo, String amount,
                               String extraInfo, String serverId, String isTest, String roleName, String roleLevel, String roleId, String channelType,
                               String subject, CallBackString backString) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Fusion pay combines the session fields with verinfo, order, role and channel data.
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("appid", appId + "");
        mhashMap.put("ver", version + "");
        mhashMap.put("device", DEVICE + "");
        mhashMap.put("udid", deviceInfo.getUuid() + "");
        mhashMap.put("sdkversion", "1.1");
        mhashMap.put("pkversion", deviceInfo.getAppVersion() + "");
        mhashMap.put("requestid", System.currentTimeMillis() + "");
        mhashMap.put("sessid", AppConfig.Sessid + "");
        mhashMap.put("token", AppConfig.Token + "");
        mhashMap.put("verinfo", verInfo + "");
        mhashMap.put("billno", billNo + "");
        // amount, like the other order fields, is sent as given without parsing.
        mhashMap.put("amount", amount + "");
        mhashMap.put("extrainfo", extraInfo + "");
        mhashMap.put("serverid", serverId + "");
        mhashMap.put("istest", isTest + "");
        mhashMap.put("rolename", roleName + "");
        mhashMap.put("rolelevel", roleLevel + "");
        mhashMap.put("roleid", roleId + "");
        mhashMap.put("subject", subject + "");
        // Here channelType gets + "", so a null argument is sent as "null", unlike
        // startFusionLogin.
        mhashMap.put("channeltype", channelType + "");
        String sign = Utils.getSign(mhashMap, plateId);
        mhashMap.put("sign", sign);
        // Sent to FusionPay, not the CenterToPay endpoint used by the two other pay methods.
        String url = "https://api.sdk-host.example/Api/Member/FusionPay";
        WebApi.startThreadRequest(context, url, backString, mhashMap);
    }
}
