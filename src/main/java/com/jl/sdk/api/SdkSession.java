/*
 * Holds one pending payment's fields in a shared singleton so that requestPayInfo, requestPayOrder
 * and requestPay can send them without arguments. Callers must run init first; before that,
 * context and handler are null. Each request method forwards the stored fields to an ApiClient
 * call and turns its callback into a Message on the stored Handler. The message's what separates
 * success from failure, and obj holds a parsed result or an error text.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jl.sdk.config.AppConfig;

import org.json.JSONException;

public class SdkSession {
    public static SdkSession instance;
    /**
     * The "" defaults only matter before init, which overwrites every field, with null too if the
     * caller passes null; ApiClient then sends that null as the text "null".
     */
    public String amount = "";
    public int appId;
    public String billNo = "";
    public Context context;
    public String extraInfo = "";
    public Handler handler;
    public String isTest = "";
    public String payChar;
    public String pwd;
    public String roleId;
    public String roleLevel;
    public String roleName;
    public String serverId = "";
    public String payTarget;
    public String signKey = "";
    public String subject = "";
    public String uid = "";
    public String version;

    /**
     * The callbacks read handler, context and payTarget when the reply arrives, so an init call
     * between a request and its reply changes where that reply is delivered and how it is coded.
     */
    public static SdkSession getInstance() {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    // The reserved argument is accepted but not stored.
    public void init(Context context, int appId, String signKey, String version, String billNo, String uid, String amount, String payTarget, String payChar, String serverId, String extraInfo, String subject, String isTest, String roleName, String roleLevel, String reserved, String roleId, String pwd, Handler handler) {
        this.context = context;
        this.appId = appId;
        this.signKey = signKey;
        this.version = version;
        this.billNo = billNo;
        this.uid = uid;
        this.amount = amount;
        this.payTarget = payTarget;
        this.payChar = payChar;
        this.serverId = serverId;
        this.extraInfo = extraInfo;
        this.subject = subject;
        this.isTest = isTest;
        this.handler = handler;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleId = roleId;
        this.pwd = pwd;
    }

    /**
     * obtainMessage binds the Message to handler, and sendToTarget queues it on that Handler's
     * Looper, so results reach the caller there instead of on the callback's thread; a null
     * handler throws here.
     */
    public static void sendMessage(int what, Object obj, final Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Calls ApiClient.getPayChannel with payTarget as the platform field. When isFlag() is true
     * the reply becomes what = 6 with the PageResult; otherwise it becomes what = 7 with
     * page.getName() or the request_err text.
     */
    public void requestPayInfo() {
        ApiClient.getInstance().getPayChannel(this.context, this.appId, this.signKey, this.version, this.payTarget, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        PageResult page = ResponseParser.parseWalletInfo(result);
                        if (page.isFlag()) {
                            SdkSession.sendMessage(6, page, SdkSession.this.handler);
                            return;
                        }
                        SdkSession.sendMessage(7, "" + page.getName(), SdkSession.this.handler);
                        return;
                    } catch (JSONException e) {
                        // The catch does not return, so control leaves the if and reaches the
                        // request_err message below; a parse failure and a null result end the
                        // same way.
                        e.printStackTrace();
                    }
                }
                SdkSession.sendMessage(7, AppConfig.getString(SdkSession.this.context, "request_err"), SdkSession.this.handler);
            }

            @Override
            public void onFailure(int code, String reason) {
                SdkSession.sendMessage(7, AppConfig.getString(SdkSession.this.context, "request_err"), SdkSession.this.handler);
            }
        });
    }

    /**
     * Places the order through submitPayOrder, passing the stored payTarget field as its pid.
     */
    public void requestPayOrder() {
        // Success is what = 21 with the AccountInfo; when isLoggedIn() is false the reply is what
        // = 9 with getUserId() as obj, passed as returned without the "" + prefix that requestPay
        // adds.
        ApiClient.getInstance().submitPayOrder(this.context, this.appId, this.signKey, this.version, this.uid, this.amount, this.payTarget, this.payChar, this.pwd, this.billNo, this.extraInfo, this.subject, this.serverId, this.isTest, this.roleName, this.roleLevel, this.roleId, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        AccountInfo info = ResponseParser.parsePayOrder(result);
                        if (info.isLoggedIn()) {
                            SdkSession.sendMessage(21, info, SdkSession.this.handler);
                            return;
                        }
                        SdkSession.sendMessage(9, info.getUserId(), SdkSession.this.handler);
                        return;
                    } catch (JSONException e) {
                        // As in requestPayInfo, the catch falls through to the request_err message
                        // below.
                        e.printStackTrace();
                    }
                }
                SdkSession.sendMessage(9, AppConfig.getString(SdkSession.this.context, "request_err"), SdkSession.this.handler);
            }

            @Override
            public void onFailure(int code, String reason) {
                SdkSession.sendMessage(9, AppConfig.getString(SdkSession.this.context, "request_err"), SdkSession.this.handler);
            }
        });
    }

    /**
     * Submits through submitPay. The reply code depends on the stored payTarget field: "5" or "1" leads
     * to message 8 and any other value to 18.
     */
    public void requestPay() {
        ApiClient.getInstance().submitPay(this.context, this.appId, this.signKey, this.version, this.uid, this.amount, this.payTarget, this.payChar, this.pwd, this.billNo, this.extraInfo, this.subject, this.serverId, this.isTest, this.roleName, this.roleLevel, this.roleId, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                // flag starts true and is cleared only when payTarget is neither "5" nor "1"; both
                // branches parse the reply the same way and differ only in the success code.
                boolean flag = true;
                AccountInfo info;
                // A null result sends nothing, unlike the other two request methods, which report
                // request_err; a parse error reports request_err as they do.
                if (result != null) {
                    // This throws if payTarget is null, because equals is called on the stored field.
                    if (!SdkSession.this.payTarget.equals("5") && !SdkSession.this.payTarget.equals("1")) {
                        flag = false;
                    }
                    try {
                        if (flag) {
                            info = ResponseParser.parsePayOrder(result);
                            if (info.isLoggedIn()) {
                                SdkSession.sendMessage(8, info, SdkSession.this.handler);
                            } else {
                                SdkSession.sendMessage(9, "" + info.getUserId(), SdkSession.this.handler);
                            }
                        } else {
                            info = ResponseParser.parsePayOrder(result);
                            if (info.isLoggedIn()) {
                                SdkSession.sendMessage(18, info, SdkSession.this.handler);
                            } else {
                                SdkSession.sendMessage(9, "" + info.getUserId(), SdkSession.this.handler);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SdkSession.sendMessage(9, AppConfig.getString(SdkSession.this.context, "request_err"), SdkSession.this.handler);
                    }
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                // Every transport failure reports what = 9 with the request_err text; code and
                // reason are not passed on.
                SdkSession.sendMessage(9, AppConfig.getString(SdkSession.this.context, "request_err"), SdkSession.this.handler);
            }
        });
    }
}
