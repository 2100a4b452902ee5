/*
 * Lets a user create an account and, on success, treats it as a login. A tap validates the trimmed
 * name and password, then JlSDK.startRegister sends them. Its reply arrives on the main thread and
 * is parsed by JSONParse.parseRegister. A good result stores the session and menu addresses in
 * AppConfig, saves the account and reports a successful login to the game. It then posts message
 * 4, which opens the returned notice page and closes the host activity. Each failure path that
 * sends a message uses message 20, a toast.
 */
package com.jl.sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.LoginMessage;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Utils;

import org.json.JSONException;

/**
 * 账号注册页
 */
public class JlUserRegisterFragment extends JlBaseFragment implements View.OnClickListener {

    private EditText mEtuser;
    private EditText mEtpwd;

    /**
     * 4 = 注册成功（打开公告并关闭页面），20 = 提示文字
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    LoginMessage loginMessage = (LoginMessage) msg.obj;
                    // getValid() carries the notice address; an empty one opens nothing.
                    turnToIntent(loginMessage.getValid());
                    showMsg(AppConfig.getString(getActivity(), "login_success"));
                    // Closes the whole login activity, not just this page.
                    getActivity().finish();
                    break;
                case 20:
                    showMsg((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppConfig.resourceId(getActivity(), "jl_userregiseter", "layout"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(AppConfig.resourceId(getActivity(), "ky_backiv", "id")).setOnClickListener(this);
        getView().findViewById(AppConfig.resourceId(getActivity(), "ky_userregiseter_bt", "id")).setOnClickListener(this);
        mEtuser = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(), "ky_editrg_user", "id"));
        mEtpwd = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(), "ky_edit_rgpwd", "id"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click because the layout uses name-based resources.
        if (id == AppConfig.resourceId(getActivity(), "ky_backiv", "id")) {
            getActivity().onBackPressed();
        } else if (id == AppConfig.resourceId(getActivity(), "ky_userregiseter_bt", "id")) {
            // Both fields are trimmed first, so a value of only spaces counts as empty and never
            // reaches the server.
            String uname = mEtuser.getText().toString().trim();
            String pwd = mEtpwd.getText().toString().trim();
            if (TextUtils.isEmpty(uname)) {
                showMsg(AppConfig.getString(getActivity(), "account_null"));
            } else if (TextUtils.isEmpty(pwd)) {
                showMsg(AppConfig.getString(getActivity(), "pwd_null"));
            } else {
                register(uname, pwd);
            }
        }
    }

    private void register(final String uname, final String pwd) {
        // The two empty strings are fixed extra fields of the register call.
        JlSDK.get().startRegister(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()),
                uname, pwd, "", "", new CallBackString() {
            @Override
            public void onResponse(String result) {
                // A null body is treated like a network error.
                if (result != null) {
                    try {
                        LoginMessage loginMessage = JSONParse.parseRegister(result);
                        if (loginMessage.getResult()) {
                            // Filled first, so the session and menu addresses are in place before
                            // the game hears of the login.
                            AppConfig.gametoken = loginMessage.getGametoken();
                            AppConfig.time = loginMessage.getTime();
                            AppConfig.uid = loginMessage.getUid();
                            AppConfig.userName = uname;
                            AppConfig.USERURL = loginMessage.getUserurl();
                            AppConfig.ORDERURL = loginMessage.getOrderurl();
                            AppConfig.LIBAOURL = loginMessage.getLibaourl();
                            AppConfig.SERVICEURL = loginMessage.getServiceurl();
                            AppConfig.TUIJIANURL = loginMessage.getTuijianurl();
                            // The account is kept both in preferences and in AppConfig's in-memory
                            // map.
                            mPreference.saveAccount(uname, pwd, loginMessage.getUid());
                            AppConfig.saveMap(uname, pwd, loginMessage.getUid());
                            Utils.savePreferencegameuser(getActivity(), loginMessage);
                            JLApi.saveUserToSd(getActivity());
                            // The session id comes from AppConfig, restored when the page was
                            // created, not from the register reply.
                            wrapLoginInfo("success", loginMessage.getMsg(), uname, loginMessage.getUid(),
                                    loginMessage.getTime(), loginMessage.getGametoken(), AppConfig.Sessid);
                            // Sent after the login report, so the game is told before the page
                            // closes.
                            sendData(4, loginMessage, handler);
                        } else {
                            sendData(20, loginMessage.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    sendData(20, AppConfig.getString(getActivity(), "net_err"), handler);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The status code is appended to the text; for example, code 500 shows the net_err
                // string followed by 500.
                sendData(20, AppConfig.getString(getActivity(), "net_err") + code, handler);
            }
        });
    }
}
