package com.jl.sdk.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jl.sdk.activity.JlPaymentActivity;
import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.model.Valid;
import com.jl.sdk.view.Noticedialog;

import org.json.JSONException;

/**
 * Static entry point that runs a check before opening the payment screen; all state is static, so
 * each call to getInstance overwrites the context, listener and payment info of any earlier call.
 */
public class PayDataRequest {
    private ApiListenerInfo listener;
    private  static  PayDataRequest mPayData;
    private static  final  int  INIT = 1001;
    private static  final  int  INIT_SUCCESS = 1002;
    private static  final  int  PAY = 1003;
    private static  final  int  SHIMING = 1004;
    private static Context mContext;
    private  static   Noticedialog mNoticedialog;
    private static PaymentInfo mPayInfo;
    private static  ApiListenerInfo mListener;
    public static  void  Init(){
        initHttp();


    }

    /**
     * Handler created with the no-argument constructor binds to the looper of the thread that
     * first loads this class, so callbacks run there.
     */
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each INIT message starts a fresh network check.
                case INIT:
                    Init();
                    break;
                case INIT_SUCCESS:
                    Valid valid = (Valid) msg.obj;
                    showNoticedialog(valid.getValid());
                    break;
                // PAY and SHIMING both open the payment screen: a passed check shows the notice
                // dialog first, a failed one goes straight to payment.
                case PAY:
                    pay();
                    break;
                case SHIMING:
                    pay();
                    break;
                // What 20 carries a toast text as a String in obj.
                case 20:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public static   void  initHttp(){
        // Uses the static mContext, so getInstance must have run first or this call gets null.
        JlSDK.get().startShiming(mContext, AppConfig.appId, AppConfig.appKey,
                new CallBackString() {

                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        sendData(20, "网络连接失败，请检查您的网络连接!", handler);

                    }


                    @Override
                    public void onResponse(final String response) {
                        if (response != null) {
                            Valid valid;
                            try {
                                valid = JSONParse.parseRequestshiming(response);
                                if (valid.getResult()) {
                                    sendData(INIT_SUCCESS,valid,handler);
                                } else {
                                    sendData(SHIMING,valid.getMsg(),handler);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                            }
                        } else {
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);

                        }
                    }
                });
    }
    public   static   PayDataRequest getInstance(Context context, PaymentInfo payInfo,ApiListenerInfo listener){
        if (mPayData == null){
            mPayData = new PayDataRequest();
        }
        mContext = context;
        mListener = listener;
        // The payment screen reports through JLApi.handler message 2, as JLApi.payment sets it up.
        JLApi.apiListenerInfo = listener;
        mPayInfo = payInfo;
        // The check runs through the handler, so it starts after this method returns.
        handler.sendEmptyMessage(INIT);

        return  mPayData;
    }
    public  static   void  pay(){

        Intent intent = new Intent( mContext , JlPaymentActivity.class );
        Bundle bundle = new Bundle( );
        // JlPaymentActivity reads the payment data under the key "pay_info".
        bundle.putParcelable( "pay_info"  , mPayInfo );
        intent.putExtras( bundle );
        mContext.startActivity( intent );
    }
    public static   void  sendData(int what , Object data,Handler handler){
        Message msg = handler.obtainMessage();
        msg.what =what;
        msg.obj = data;
        msg.sendToTarget();

    }
    public  static void showNoticedialog(String value) {
        // An empty or null notice skips the dialog and starts payment at once.
        if (TextUtils.isEmpty(value)){
            pay();
            return;
        }
        // The dialog is built again when the context or the text differ from the last one.
        if (mNoticedialog == null || mNoticedialog.mContext != mContext || !value.equals(mNoticedialog.mUrl)) {
            // 构造对话框
            mNoticedialog = new Noticedialog(mContext, AppConfig.resourceId(mContext,
                    "jl_MyDialog", "style"), value,
                    new Noticedialog.NoticeListener() {
                        @Override
                        public void onClick(String value) {
                            handler.sendEmptyMessage(PAY);
                            mNoticedialog.dismiss();
                        }
                    });

        }
        mNoticedialog.show();
    }

}
