/*
 * Keeps one shared set of payment parameters and turns three kinds of server call into numbered
 * messages for a caller's Handler. handleData fills the fields, and initRequest,
 * CenterToPayRequest or CentertoMSMPayRequest then call a JlSDK method with them. Each callback
 * parses the reply with JSONParse and posts the result to the stored handler through sendData. The
 * request methods read context, handler and paytarget from the fields, so handleData has to run
 * first or sendData calls obtainMessage on a null handler.
 */
package com.jl.sdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.MsmPay;
import com.jl.sdk.model.PayConfig;

import org.json.JSONException;

public class PayRequest {

    /**
     * The one shared instance; its fields keep the values from the most recent handleData call.
     */
    private static PayRequest instance;
    private Context context;
    private int appId;
    private String appKey = "";
    private String ver;
    /**
     * These defaults only hold until handleData runs, which overwrites every field it sets, null
     * included.
     */
    private String paytarget,paychar,serverId = "", billNo = ""
            ,amount = "",extraInfo= "", subject = "",uid ="";
    private  String  isTest = "";
    private String rolename,level,roleid;
    private  String  onlyPay = "";
    private  String cardType= "";
    private  String pt="";
    private Handler handler;
    private  String pw;
    private PayRequest() {
    }

    /**
     * The first call creates the instance and later calls return that same object, so every caller
     * shares its fields.
     */
    public static PayRequest get() {
        if (instance == null) {
            instance = new PayRequest();
        }
       return instance;
    }
    /**
     * obtainMessage takes a Message from Android's pool. sendToTarget queues it on the handler, so
     * handleMessage runs later on that handler's looper thread, not inside the network callback.
     */
    public static void sendData(int what, Object data,Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        msg.sendToTarget();
    }
    /**
     * Sends the full set of stored order fields through startCenterToPay. The reply is reported as
     * code 8 or 18 on success and code 9 on failure.
     */
    public void CenterToPayRequest() {
        JlSDK.get().startCenterToPay(context, appId, appKey,ver,uid,amount,paytarget,paychar,pw,billNo,
                extraInfo,subject,serverId,isTest,
                rolename,level,roleid, new CallBackString() {


                    // errCode and errMsg are dropped; the caller gets the localized "request_err"
                    // string under code 9.
                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        sendData(9,AppConfig.getString(context,"request_err"),handler);

                    }

                    @Override
                    public void onResponse(final String response) {
                        MsmPay msmpay;
                        // A null response or a parse error reports code 9.
                        if (response != null) {
                            // pay targets "5" and "1" answer with code 8, all others with code 18
                            if (paytarget.equals("5")|paytarget.equals("1")) {
                                try {
                                    msmpay = JSONParse.parseCenterMsmPay(response);
                                    // For example, paytarget "1" with a successful result posts
                                    // the parsed MsmPay under code 8.
                                    if (msmpay.isResult()) {
                                        sendData(8, msmpay,handler);
                                    } else {
                                        // The string concatenation turns a null message into the
                                        // text "null", so the handler always receives a String.
                                        sendData(9,""+msmpay.getMsg(),handler);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendData(9,AppConfig.getString(context,"request_err"),handler);
                                }

                            }else {

                                // For example, paytarget "3" with a successful result posts the
                                // MsmPay under code 18.
                                try {
                                    msmpay = JSONParse.parseCenterMsmPay(response);
                                    if (msmpay.isResult()) {
                                        sendData(18, msmpay,handler);
                                    } else {
                                        sendData(9,""+msmpay.getMsg(),handler);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendData(9,AppConfig.getString(context,"request_err"),handler);
                                }
                            }


                        } else {
                            sendData(9,AppConfig.getString(context,"request_err"),handler);
                        }
                    }
                });
    }
    /**
     * Sends the same fields as CenterToPayRequest but through startSmsPay. Success is code 21
     * whatever the paytarget, and failure is code 9.
     */
    public void CentertoMSMPayRequest() {
        JlSDK.get().startSmsPay(context, appId, appKey,ver,uid,amount,paytarget,paychar,
                pw,billNo,extraInfo,subject,serverId,
                isTest,rolename,level,roleid, new CallBackString() {
                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        sendData(9,AppConfig.getString(context,"request_err"),handler);

                    }

                    @Override
                    public void onResponse(final String response) {
                        MsmPay msmpay;
                        if (response != null) {
                            try {
                                msmpay = JSONParse.parseCenterMsmPay(response);
                                if (msmpay.isResult()) {
                                    sendData(21, msmpay,handler);

                                } else {
                                    // Unlike CenterToPayRequest, getMsg() is passed without
                                    // concatenation, so a null message reaches the handler as
                                    // null.
                                    sendData(9,msmpay.getMsg(),handler);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // As in CenterToPayRequest, parse errors and null responses
                                // report code 9.
                                sendData(9,AppConfig.getString(context,"request_err"),handler);

                            }
                        } else {
                            sendData(9,AppConfig.getString(context,"request_err"),handler);

                        }
                    }
                });
    }

    /**
     * Only stores its arguments and sends no request. order_appid is accepted but not kept, and
     * onlyPay, cardType and pt are not set here.
     */
    public  void   handleData(Context context, int appId,
                              String appKey,
                              String ver,
                              String billNo,
                              String uid,
                              String amount,
                              String paytarget,
                              String paychar,
                              String serverId,
                              String extraInfo,
                              String subject,
                              String isTest,
                              String rolename,
                              String level,
                              String order_appid,
                              String roleid,
                              String pw,
                              Handler handler){
        this.context = context;
        this.appId = appId;
        this.ver = ver;
        this.appKey = appKey;
        this.paytarget = paytarget;
        this.serverId = serverId;
        this.billNo = billNo;
        this.amount = amount;
        this.paychar =paychar;
        this.extraInfo =extraInfo;
        this.subject =subject;
        this.uid = uid ;
        this.isTest = isTest;
        // Every later sendData posts to this handler, so a new handleData call redirects replies
        // from requests made after it.
        this.handler = handler;
        this.rolename = rolename;
        this.level = level;
        this.roleid = roleid;
        this.pw = pw;

    }

    /**
     * Uses only context, appId, appKey, ver and paytarget to fetch the payment config. The parsed
     * PayConfig is posted under code 6 when its result is true, and everything else is posted
     * under code 7.
     */
    public void  initRequest(){

        JlSDK.get().startGetPay(context, appId, appKey,ver,paytarget, new CallBackString() {

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                // Network failures use code 7 here, not 9, so the handler can tell config errors
                // apart from order errors.
                sendData(7,AppConfig.getString(context,"request_err"),handler);

            }
            @Override
            public void onResponse(final String response) {
                PayConfig payConfig;
                if (response != null) {
                    try {
                        payConfig = JSONParse.parseGetPay(response);
                        if (payConfig.isResult()){
                            sendData(6,payConfig,handler);
                        }else {
                            // As with the order requests, concatenation makes a null message
                            // arrive as the text "null".
                            sendData(7,""+payConfig.getMsg(),handler);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(7,AppConfig.getString(context,"request_err"),handler);

                    }
                } else {
                    sendData(7,AppConfig.getString(context,"request_err"),handler);

                }
            }
        });
    }



}
