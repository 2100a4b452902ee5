/*
 * Drives a phone-number sign-up screen: the user enters a phone, requests an SMS code, types the
 * code and registers. Clicks in onClick start network requests through JlSDK. Their callbacks
 * parse the reply and post the result to one Handler, which updates the UI on its looper. While
 * the code button is disabled, a worker thread posts countdown ticks to the same Handler. A
 * successful registration fills global AppConfig fields and stored preferences before the Handler
 * saves the user and finishes the activity. Views are looked up by resource name, so initView must
 * run after the layout is inflated.
 */
package com.jl.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.CodeMsg;
import com.jl.sdk.model.LoginMessage;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Utils;

import org.json.JSONException;

public class JlPhoneRegisterFragment extends JlBaseFragment implements
        View.OnClickListener {

    private ImageView mIvback;
    private EditText mEtphone;
    private EditText mEtcode;
    private Button mBtcode;
    private Button mBtregister;

    /**
     * Trimmed phone text, refreshed on every code or register click; getRegister receives its own
     * copy as a parameter.
     */
    private String phone;
    /**
     * Code text captured by the last register click; getRegister's success callback reads this
     * field, not its code parameter.
     */
    private String typedCode;

    /**
     * Loop condition of the countdown worker, written on the UI thread by the back click, the
     * final tick and onDestroy.
     */
    private boolean countdownRunning = true;
    /**
     * Code returned by the server with a successful SMS reply, written by handler message 3.
     */
    private String code;

    /**
     * Ticks shown in the current countdown, from 0 to 60; the label shows 60 minus this value.
     */
    private int countdown = 0;

    private LinearLayout mLtermsofservice;

    /**
     * Looks up each widget by resource name and makes this fragment its click listener. Requires
     * getView() to be non-null, which is why it runs from onActivityCreated.
     */
    private void initView() {
        mIvback = (ImageView) getView().findViewById(
                AppConfig.resourceId(getActivity(), "ky_ivback", "id"));
        mIvback.setOnClickListener(this);
        mEtphone = (EditText) getView().findViewById(
                AppConfig.resourceId(getActivity(), "ky_edit_phone", "id"));
        mEtcode = (EditText) getView().findViewById(
                AppConfig.resourceId(getActivity(), "ky_edit_code", "id"));
        mBtcode = (Button) getView().findViewById(
                AppConfig.resourceId(getActivity(), "ky_btcode", "id"));
        mBtcode.setOnClickListener(this);
        mBtregister = (Button) getView().findViewById(
                AppConfig.resourceId(getActivity(), "ky_phoneregister", "id"));
        mBtregister.setOnClickListener(this);
        mLtermsofservice = (LinearLayout)  getView().findViewById(AppConfig.resourceId(getActivity(), "termsofservice", "id"));
        mLtermsofservice.setOnClickListener(this);
    }


    /**
     * All UI work from the network callbacks and the countdown thread is funnelled here. Codes: 3
     * = SMS sent (store the server code), 4 = registered (persist user and close), 19 = countdown
     * tick, 20 = show an error string. Messages that arrive after the fragment has left its
     * activity (back pressed while a request was in flight) are dropped.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 3:

                        CodeMsg codeMsg = (CodeMsg) msg.obj;
                        code = codeMsg.getCode();
                        showMsg(codeMsg.getMsg());
                    break;
                case 4:
                    LoginMessage loginMessage = (LoginMessage) msg.obj;
                    // The global user fields were set in getRegister's callback before this
                    // message was posted, so they are in place when the user is saved.
                    JLApi.saveUserToSd(getActivity());
                    turnToIntent(loginMessage.getValid());
                    showMsg(AppConfig.getString(getActivity(), "login_success"));
                    getActivity().finish();
                    break;
                case 19:

                    // On the first tick countdown is 0, so the label shows 60, and each tick
                    // lowers it by one. The 61st tick sees countdown 60, so time is 0 and the
                    // button resets. With the worker's 900 ms sleep, that reset lands about 54 s
                    // after the click.
                    int time = 60 - countdown;
                    if (time == 0) {
                        mBtcode.setClickable(true);
                        // Clearing countdownRunning ends the worker loop in onClick. The loop may already have
                        // posted one more tick, which then shows 60 again because countdown was
                        // reset just below.
                        countdownRunning = false;
                        mBtcode.setText(AppConfig.getString(getActivity(), "get_code"));
                        countdown = 0;
                    } else {
                        mBtcode.setText(AppConfig.getString(getActivity(), "send")+time
                                + AppConfig.getString(getActivity(), "second"));
                        // Not on the reset branch, so a later countdown starts at 60 again.
                        countdown++;
                    }
                    break;
                case 20:
                    showMsg((String) msg.obj);
                    break;
            }
        }

        ;
    };

    /**
     * Asks the server to send an SMS code for phone with type "1". Results reach the UI only
     * through handler messages 3 or 20.
     */
    public void getCode(String phone) {
        // Callbacks may run off the UI thread, so they only post messages. A null body, a parse
        // error and a transport failure all yield the same net_err text.
        JlSDK.get().startRequestSMS(getActivity(), AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(getActivity()), phone, "1", new CallBackString() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        CodeMsg jlSMS = JSONParse
                                .parseRequestSMS(result);
                        // A rejected request shows the server's own message instead of net_err.
                        if (jlSMS.getResult()) {
                            sendData(3, jlSMS, handler);
                        } else {
                            sendData(20, jlSMS.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20, AppConfig.getString(getActivity(), "net_err"), handler);
                    }
                } else {
                    sendData(20, AppConfig.getString(getActivity(), "net_err"), handler);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                sendData(20, AppConfig.getString(getActivity(), "net_err"), handler);
            }
        });
    }

    /**
     * Registers phone with the given code. On success it updates global session state and stored
     * accounts before posting message 4, so the handler sees them; every failure path posts
     * message 20 instead.
     */
    public void getRegister(final String phone, String pwd, String code, String visitor) {

        JlSDK.get().startRegister(getActivity(), AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(getActivity()), phone, pwd, code, visitor, new CallBackString() {

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {

                        LoginMessage loginMessage = JSONParse
                                .parseRegister(result);
                        if (loginMessage.getResult()) {
                            // These globals are written on the callback's thread before message 4
                            // is posted.
                            AppConfig.gametoken = loginMessage.getGametoken();
                            AppConfig.time = loginMessage.getTime();
                            AppConfig.uid = loginMessage.getUid();
                            AppConfig.userName = phone;
                            AppConfig.USERURL = loginMessage.getUserurl();
                            AppConfig.ORDERURL = loginMessage.getOrderurl();
                            AppConfig.LIBAOURL = loginMessage.getLibaourl();
                            AppConfig.SERVICEURL = loginMessage.getServiceurl();
                            AppConfig.TUIJIANURL = loginMessage.getTuijianurl();
                            Utils.savePreferencegameuser(getActivity(), loginMessage);


                            wrapLoginInfo("success", loginMessage.getMsg(), phone, loginMessage.getUid(), loginMessage.getTime(), loginMessage.getGametoken(), AppConfig.Sessid);

                            // typedCode is the value captured by the register click. It is saved as
                            // the account's stored secret along with phone and uid.
                            mPreference.saveAccount(phone, typedCode, loginMessage.getUid());
                            //以手机号为区分
                            AppConfig.saveMap(phone, typedCode, loginMessage.getUid());
                            sendData(4, loginMessage, handler);
                        } else {
                            sendData(20, loginMessage.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20, AppConfig.getString(getActivity(), "net_err"), handler);
                    }
                } else {
                    sendData(20, AppConfig.getString(getActivity(), "net_err"), handler);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike getCode, the failure text has the numeric error code appended; a code of
                // 500 shows the net_err text followed by 500.
                sendData(20, AppConfig.getString(getActivity(), "net_err") + code, handler);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false; the framework adds the returned view to container itself, and
        // container only supplies layout parameters.
        return inflater.inflate(
                AppConfig.resourceId(getActivity(), "jl_phoneregister", "layout"), container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so initView's getView() lookups succeed.
        initView();
    }

    @Override
    public void onClick(View v) {

        // Ids are compared against names resolved at each click, so the layout must use exactly
        // these resource names.
        int id = v.getId();
        if (id == AppConfig.resourceId(getActivity(), "ky_ivback", "id")) {
            // Stops the countdown worker before leaving the screen.
            countdownRunning = false;
            getActivity().onBackPressed();
        } else if (id == AppConfig.resourceId(getActivity(), "ky_btcode", "id")) {

            phone = mEtphone.getText().toString().trim();
            // An empty phone stops here, before any request is sent or any countdown starts.
            if (TextUtils.isEmpty(phone)) {
                showMsg(AppConfig.getString(getActivity(), "enter_phone"));
                return;
            }
            // The request is sent before the countdown begins, and the countdown keeps running
            // even if the SMS request later fails.
            getCode(phone);
            // countdownRunning must be true before the thread starts, or the while loop exits at once. A back
            // press or onDestroy sets it false to stop the ticks.
            countdownRunning = true;
            // Stays unclickable until the tick that reaches zero re-enables it, so repeat taps
            // cannot start a second worker.
            mBtcode.setClickable(false);
            // Label shown until the first tick, which is posted at once and rewrites it from
            // string resources.
            mBtcode.setText("发送60秒");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // countdownRunning is an ordinary field written from the UI thread. This loop only stops
                    // when it observes countdownRunning == false.
                    while (countdownRunning) {
                        // Each tick goes through the handler, so the button is only touched on the
                        // handler's thread; the sleep sets the pace.
                        handler.sendEmptyMessage(19);
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } else if (id == AppConfig.resourceId(getActivity(), "ky_phoneregister", "id")) {

            phone = mEtphone.getText().toString().trim();
            typedCode = mEtcode.getText().toString().trim();
            // Only the code must be non-empty; the phone is sent as typed after trimming, even if
            // blank.
            if (TextUtils.isEmpty(typedCode)) {
                showMsg(AppConfig.getString(getActivity(), "enter_code"));
                return;
            }
            // Empty strings fill the pwd and visitor parameters.
            getRegister(phone, "", typedCode, "");
        }else   if(id == AppConfig.resourceId(getActivity(), "termsofservice", "id")){
            Intent intent = new Intent();
            // NEW_TASK and SINGLE_TOP let the launch go ahead from this context and reuse an
            // instance already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", AppConfig.TERMSOFSERVICEURL);
            intent.setClass(getActivity(),
                    JlUserinfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the countdown worker so it stops posting ticks once the fragment is destroyed.
        countdownRunning = false;
    }

}
