/*
 * Base for the login and register pages, with shared helpers. onCreate prepares account storage
 * and restores the saved session into AppConfig. wrapLoginInfo packs a login outcome and posts it
 * as message 1 to JLApi.handler. turnToIntent opens web pages in JlUserinfoActivity, and
 * addFragmentToActivity pushes another page onto the back stack.
 */
package com.jl.sdk.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.utils.FloatManager;
import com.jl.sdk.utils.Preference;
import com.jl.sdk.utils.UserInfo;
import com.jl.sdk.utils.Utils;

/**
 * 登录、注册页的基类
 */
public class JlBaseFragment extends Fragment {
    public Preference mPreference;
    public UserInfo mUserinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than at construction because getActivity() is only set once the
        // fragment is attached.
        mPreference = new Preference(getActivity());
        mUserinfo = new UserInfo();
        // 恢复 Sessid 和 Token
        Utils.getPreferencegame(getActivity());
    }

    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void sendData(int what, Object obj, Handler h) {
        // The message is delivered on the thread that owns the handler, not the caller's.
        Message msg = h.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 打开网页页面，地址为空时不做处理
     */
    public void turnToIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK permits the launch from this context; SINGLE_TOP lets an already open
        // JlUserinfoActivity take the url through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        intent.setClass(getActivity(), JlUserinfoActivity.class);
        startActivity(intent);
    }

    /**
     * 组装登录结果，经 JLApi.handler 消息 1 交给游戏；登录成功时显示悬浮窗
     */
    public void wrapLoginInfo(String result, String msg, String userName, String uid, String time,
                               String gametoken, String sessid) {
        LoginMessageinfo loginmessageinfo = new LoginMessageinfo();
        loginmessageinfo.setResult(result);
        loginmessageinfo.setMsg(msg);
        loginmessageinfo.setUname(userName);
        loginmessageinfo.setUid(uid);
        loginmessageinfo.setTime(time);
        loginmessageinfo.setGametoken(gametoken);
        loginmessageinfo.setSessid(sessid);
        if ("success".equals(result)) {
            FloatManager.showFloat();
        }
        // Sent for any result, so the game also hears failures.
        sendData(1, loginmessageinfo, JLApi.handler);
    }

    public void addFragmentToActivity(FragmentManager fm, Fragment f, int containerId) {
        // Because the page is on the back stack, the back key returns to the previous page instead
        // of closing the activity.
        fm.beginTransaction().add(containerId, f).addToBackStack(null).commit();
    }
}
