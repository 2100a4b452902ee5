/*
 * Shows the SDK's login screen, fills it with a saved account and signs the user in, either
 * automatically or with the login button. On start, initView takes credentials from preference
 * storage, else from the user file, else registers a visitor account; once credentials are in the
 * fields, showAutoDialog starts a background thread that ticks the handler until the login request
 * is sent or cancelled. The login and getRegister network callbacks report only through sendData
 * to the shared handler, which updates views, shows errors or finishes the activity. The account
 * drop-down loads the same stored accounts into three parallel lists and is shown from a timer
 * task by way of the handler.
 */
package com.jl.sdk.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.LoginMessage;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Utils;
import com.jl.sdk.view.AutoLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 用户登录页
 *
 */
public class JlUserLoginFragment extends JlBaseFragment implements android.view.View.OnClickListener {
    private EditText mNameEt;
    private EditText mPasswordEt;
    private TextView mForgetpassword;
    private Button mBlogin;
    private TextView mBphoneregister;
    private TextView mBuserregister;
    private LinearLayout mLinearUl;
    private ImageView mIuserlist;
    /**
     * Not read anywhere in this class.
     */
    private String path = "";
    private String username = "";
    private String pwd;
    private PopupWindow popupWindow;
    private Rect mRectSrc;
    /**
     * Keeps the auto-login thread in showAutoDialog looping; the cancel button, the third tick and
     * onDestroy each set it to false, after which the thread exits within one 900 ms sleep.
     */
    private boolean autoLoginRunning = true;
    private AutoLoginDialog mAutodialog;
    private Timer timer;
    /**
     * Counts FLAG_AUTO_LOGIN ticks; nothing here sets it back to 1, so its value carries across
     * calls to showAutoDialog.
     */
    private int loginTickCount = 1;
    private final int FLAG_AUTO_LOGIN = 51;
    private final int FLAG_AUTO_LOGIN_HTTP = 52;
    /**
     * Posts message 14 to the handler, just as ShowPopupTask does; onClick schedules
     * ShowPopupTask, not this class.
     */
    public class HandlerTimerTask extends TimerTask {   //线程类对象
        public HandlerTimerTask(){}
        public void run() {
            Message message=new Message();
            message.what= 14;
            handler.sendMessage(message);
        }
    };
    /**
     * 初始化弹出但窗口
     */
    private void initPopWindow(){
        // Needs the EditText to be laid out already, because this rect gives the popup its width;
        // message 14 reads it again for the popup's position.
        mRectSrc =new Rect();
        mNameEt.getGlobalVisibleRect(mRectSrc);
        //初始化窗口
        View view = LayoutInflater.from(getActivity()).inflate(AppConfig.resourceId(getActivity(),"jl_popwindow","layout"), null);
        // Any touch on the popup's root dismisses it, and returning false leaves the event
        // unconsumed so the touched view still gets it.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // Preference data wins over the user file, the same priority that initView and onClick
        // use.
        if (mPreference.isExistData()){
            insertDataFromPreference();
        }else {
            insertDataFromFile();
        }
        ListView listView = (ListView) view.findViewById(AppConfig.resourceId(getActivity(),"poplist","id")); //绑定ListView
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),AppConfig.resourceId(getActivity(),"jl_itemcountlist","layout"),AppConfig.resourceId(getActivity(),"TextView","id"),moreCountList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes all three parallel lists, so the name, password and uid
                // always come from the same stored account.
                mNameEt.setText(moreCountList.get(position));
                mPasswordEt.setText(morePwdList.get(position));
                AppConfig.uid=moreUidList.get(position);
                popupWindow.dismiss();
            }
        });

        // Built again on every click of the list icon, so each opening shows the accounts stored
        // at that moment.
        popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 加上这个popupwindow中的ListView才可以接收点击事件
        popupWindow.setAnimationStyle(AppConfig.resourceId(getActivity(),"jl_popwindow_anim_style","style"));// 设置动画
        popupWindow.setWidth(mRectSrc.width()); // 设置宽度和EditText的一样
    }

    /**
     * Parallel lists, index for index: entry i of each list belongs to the same account, which is
     * why both loaders clear all three together and add to all three together.
     */
    List<String> moreCountList=new ArrayList<String>();
    List<String> morePwdList=new ArrayList<String>();
    List<String> moreUidList=new ArrayList<String>();
    /**
     * Replaced with whatever getContentList returns, which can be null.
     */
    List<HashMap<String, String>> contentList=new ArrayList<HashMap<String,String>>();

    /**
     * Each map value under "user0", "user1", … must split on ':' into exactly three parts, such as
     * "abc:123:42" giving account abc, password 123 and uid 42; a missing key or a different count
     * turns all three into "empty" and the entry is skipped.
     */
    private void insertDataFromFile() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        HashMap<String, String> moreHashMap=new HashMap<>();
        Map<?, ?> map=mUserinfo.userMap();
        // Indexes run from 0 up to map.size() - 1, so the keys are expected to be numbered from 0
        // without gaps.
        for(int i=0;i<map.size();i++){       //正着加，这样顺序还是与添加的顺序一样的
            String user=(String)map.get("user"+i);
            final String account=user!=null&&user.split(":").length==3?user.split(":")[0]:"empty";
            final String password=user!=null&&user.split(":").length==3?user.split(":")[1]:"empty";
            final String uid=user!=null&&user.split(":").length==3?user.split(":")[2]:"empty";
            if(!uid.equals("empty")&&!account.equals("empty")&&!password.equals("empty")) {
                moreCountList.add(account);
                morePwdList.add(password);
                moreUidList.add(uid);
            }
        }
        // The same entries are saved into preference storage from the highest index down to user0,
        // so user0 is the last one saved.
        for(int i=map.size()-1;i>=0;i--){       //倒着写入数据
            String user=(String)map.get("user"+i);
            final String account=user!=null&&user.split(":").length==3?user.split(":")[0]:"empty";
            final String password=user!=null&&user.split(":").length==3?user.split(":")[1]:"empty";
            final String uid=user!=null&&user.split(":").length==3?user.split(":")[2]:"empty";
            if(!account.equals("empty")&&!password.equals("empty")&&!uid.equals("empty")) {
                mPreference.saveAccount(account,password,uid);
            }
        }
    }
    /**
     * Returns false, leaving the three lists empty, when preference storage has no content list;
     * otherwise it copies each map's account, password and uid into matching positions.
     */
    public boolean insertDataFromPreference(){
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        contentList=mPreference.getContentList();
        if(contentList==null){
            return false;
        }else {
            for(int i=0;i<contentList.size();i++){
                moreCountList.add(contentList.get(i).get("account"));
                morePwdList.add(contentList.get(i).get("password"));
                moreUidList.add(contentList.get(i).get("uid"));
            }
            return true;
        }
    }
    /**
     * Runs from onActivityCreated, so getView() already holds the layout inflated in onCreateView.
     */
    private void initView() {
        mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_edit_user","id"));
        mPasswordEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_edit_pwd","id"));
        mForgetpassword = (TextView) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_forgetpassword","id"));
        mForgetpassword.setOnClickListener(this);
        mBlogin = (Button) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_login","id"));
        mBlogin.setOnClickListener(this);
        mBphoneregister = (TextView) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_phonerregister","id"));
        mBphoneregister.setOnClickListener(this);
        mBuserregister = (TextView) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_userregister","id"));
        mBuserregister.setOnClickListener(this);
        mIuserlist = (ImageView) getView().findViewById(AppConfig.resourceId(getActivity(),"ky_userlist","id"));
        mIuserlist.setOnClickListener(this);
        mLinearUl = (LinearLayout) getView().findViewById(AppConfig.resourceId(getActivity(),"linear","id"));
        // Created here and cancelled in onDestroy; the list-icon click schedules its popup task on
        // this timer.
        timer = new Timer();
        if(mPreference.isExistData()){
            // Fills the fields from the first stored slot ("jl_account_1", "jl_password_1",
            // "jl_uid_1") and not from the content list used by the drop-down.
            String user=mPreference.getPreferenceData("jl_account_file_name", "jl_account_1");
            String pwd=mPreference.getContentPW("jl_password_1");
            String uid=mPreference.getPreferenceData("jl_account_file_name", "jl_uid_1");
            mNameEt.setText(user);
            mPasswordEt.setText(pwd);
            // Records the chosen account in AppConfig before auto-login begins, the same as the
            // file branch below.
            AppConfig.saveMap(user, pwd, uid);
            showAutoDialog();
        }else if (mUserinfo.isFile()){
            insertDataFromFile();
            // The file can exist with no valid entries; in that case the code falls through to
            // visitor registration.
            if (moreCountList.size()>0){
                String user=moreCountList.get(0);
                String pwd=morePwdList.get(0);
                String uid=moreUidList.get(0);
                mNameEt.setText(user);
                mPasswordEt.setText(pwd);
                AppConfig.saveMap(user, pwd, uid);
                showAutoDialog();
            }else{
                // Visitor registration: empty name, password and code with visitor "1"; on
                // success, message 4 fills the fields and starts auto-login.
                getRegister("", "", "", "1");
            }
        } else {
            getRegister("", "", "", "1");
        }
    }
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment, so messages from the timer, the auto-login thread and the network callbacks all
     * run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 页面已关闭（请求途中按了返回）时不再处理
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 4://注册模式
                    LoginMessage loginmessage = (LoginMessage) msg.obj;
                    mNameEt.setText(loginmessage.getUname());
                    mPasswordEt.setText(loginmessage.getPwd());
                    showAutoDialog();
                    break;
                case 14:
                    // Requires initPopWindow to have run, since mRectSrc and popupWindow are only
                    // created there; the rect is read again in case the field has moved.
                    mNameEt.getGlobalVisibleRect(mRectSrc);
                    // 在用户名输入框正下方显示账号列表
                    int xPos = mRectSrc.centerX() - mRectSrc.width() / 2;
                    int yPos = mRectSrc.centerY() + mRectSrc.height() / 2;
                    popupWindow.showAtLocation(mLinearUl, Gravity.NO_GRAVITY,
                            xPos, yPos);
                    break;
                case 5://登录模式
                    if (mAutodialog != null) {
                        mAutodialog.dismiss();
                    }
                    showMsg(AppConfig.getString(getActivity(),"login_success"));
                    LoginMessage loginResult = (LoginMessage) msg.obj;
                    // Passes the server's valid flag to turnToIntent before the hosting activity
                    // is closed.
                    turnToIntent(loginResult.getValid());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    break;
                case 20:
                    if (mAutodialog != null) {
                        mAutodialog.dismiss();
                    }
                    showMsg((String) msg.obj);
                    break;
                case FLAG_AUTO_LOGIN:
                    // loginTickCount starts at 1, so ticks one and two only raise it to 3; the
                    // third tick, about 1.8 s after the thread starts, sends the HTTP message and
                    // stops the loop.
                    if (loginTickCount > 2) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
                        autoLoginRunning = false;
                    }
                    loginTickCount++;
                    break;
                case FLAG_AUTO_LOGIN_HTTP:
                    // Reads the fields at the moment of sending, so edits made while the dialog is
                    // up are the ones submitted.
                    username = mNameEt.getText().toString().trim();
                    pwd = mPasswordEt.getText().toString().trim();
                    login(username, pwd);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止账号列表定时器和自动登录线程
        timer.cancel();
        // The thread still calls handler.sendEmptyMessage until its current sleep ends; the
        // handler's getActivity() check drops those messages.
        autoLoginRunning = false;
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on each click, because the SDK resolves them through
        // AppConfig.resourceId rather than a generated R class.
        if (v.getId() == AppConfig.resourceId(getActivity(),"ky_login","id")) {
            username = mNameEt.getText().toString().trim();
            pwd = mPasswordEt.getText().toString().trim();
            // The username is checked before the password, so only one message shows when both are
            // empty.
            if (TextUtils.isEmpty(username)) {
                showMsg(AppConfig.getString(getActivity(),"account_null"));
            } else if (TextUtils.isEmpty(pwd)) {
                showMsg(AppConfig.getString(getActivity(),"pwd_null"));
            } else {
                login(username, pwd);
            }
        }else if (v.getId() == AppConfig.resourceId(getActivity(),"ky_userregister","id")) {
            JlUserRegisterFragment fragme = new JlUserRegisterFragment();
            // Both register screens replace nothing here; they are added into the "kycontent"
            // container through the base class.
            addFragmentToActivity(getFragmentManager(), fragme, AppConfig.resourceId(getActivity(),"kycontent","id"));
        }else if (v.getId() == AppConfig.resourceId(getActivity(),"ky_phonerregister","id")) {
            JlPhoneRegisterFragment fragme = new JlPhoneRegisterFragment();
            addFragmentToActivity(getFragmentManager(), fragme, AppConfig.resourceId(getActivity(),"kycontent","id"));
        }else if (v.getId() == AppConfig.resourceId(getActivity(),"ky_forgetpassword","id")) {
            Intent intent=new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", AppConfig.FPWD);
            intent.setClass(getActivity(),JlUserinfoActivity.class);
            startActivity(intent);
        }else if (v.getId() == AppConfig.resourceId(getActivity(),"ky_userlist","id")) {
            // The drop-down opens only when preference data or the user file exists, the same
            // sources initPopWindow reads.
            if (mPreference.isExistData()){
                initPopWindow();
                timer.schedule(new ShowPopupTask(), 5);   //两个参数，一个是要运行的TimerTask，一个是开始的时间：delay(millisecond)
            } else if (mUserinfo.isFile()){
                initPopWindow();
                timer.schedule(new ShowPopupTask(), 5);   //两个参数，一个是要运行的TimerTask，一个是开始的时间：delay(millisecond)
            }else {
                showMsg(AppConfig.getString(getActivity(),"please_login"));
            }
        }
    }

    /**
     * Runs on the Timer's thread, so it does not touch the popup itself; message 14 moves the
     * showing onto the handler's thread.
     */
    private class ShowPopupTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 14;
            handler.sendMessage(message);
        }
    }


    /**
     * On success, the response's token, time, uid and URLs are stored in AppConfig, and the
     * account is persisted before message 5 is sent; every outcome reaches the UI through sendData
     * with the handler's codes 5 or 20.
     */
    private void login(String name, final String pwd){
        JlSDK.get().startLogon(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()), name, pwd, new CallBackString() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The error number is appended to the "net_err" text so it shows in the message.
                sendData(20, AppConfig.getString(getActivity(),"net_err")+errorNo, handler);
            }

            @Override
            public void onResponse(String response) {
                if (response!=null){
                    try {
                        LoginMessage new_loginmessage = JSONParse.parseRegister(response);
                        if (new_loginmessage.getResult()) {
                            AppConfig.gametoken = new_loginmessage.getGametoken();
                            AppConfig.time = new_loginmessage.getTime();
                            AppConfig.uid = new_loginmessage.getUid();
                            AppConfig.userName = name;
                            AppConfig.USERURL = new_loginmessage.getUserurl();
                            AppConfig.ORDERURL = new_loginmessage.getOrderurl();
                            AppConfig.LIBAOURL = new_loginmessage.getLibaourl();
                            AppConfig.SERVICEURL = new_loginmessage.getServiceurl();
                            AppConfig.TUIJIANURL = new_loginmessage.getTuijianurl();
                            // The account is written to preference storage, the AppConfig map, the
                            // game-user preferences and the SD-card copy, in that order, before
                            // success is reported.
                            mPreference.saveAccount(name,pwd,new_loginmessage.getUid());
                            AppConfig.saveMap(name, pwd, new_loginmessage.getUid());
                            Utils.savePreferencegameuser(getActivity(), new_loginmessage);
                            JLApi.saveUserToSd(getActivity());
                            wrapLoginInfo("success", new_loginmessage.getMsg(), name, new_loginmessage.getUid(), new_loginmessage.getTime(), new_loginmessage.getGametoken(), AppConfig.Sessid);
                            sendData(5, new_loginmessage, handler);
                        } else {
                            sendData(20, new_loginmessage.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only the parse-failure and null-response paths report "fail" through
                        // wrapLoginInfo; onFailure and a rejected login only show a message.
                        wrapLoginInfo("fail", "", "", "", "", "", "");
                        sendData(20, AppConfig.getString(getActivity(),"net_err"), handler);
                    }
                }else{
                    wrapLoginInfo("fail", "", "", "", "", "", "");
                    sendData(20, AppConfig.getString(getActivity(),"net_err"), handler);
                }

            }
        });
    }

    /**
     * Used by initView for visitor sign-up with empty credentials and visitor "1"; on success,
     * code 4 hands the returned LoginMessage to the handler, which fills the fields and starts
     * auto-login.
     */
    public void getRegister(String username, String pwd, String code,
                            final String visitor) {
        JlSDK.get().startRegister(getActivity(), AppConfig.appId, AppConfig.appKey, Utils.getAgent(getActivity()), username, pwd, code, visitor, new CallBackString() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                sendData(20,AppConfig.getString(getActivity(),"net_err")+errorNo,handler);
            }

            @Override
            public void onResponse(String response) {
                if (response!=null){
                    try {
                        LoginMessage loginMessage= JSONParse.parseRegister(response);
                        if (loginMessage.getResult()) {
                            sendData(4,loginMessage,handler);
                        } else {
                            sendData(20,loginMessage.getMsg(),handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20,AppConfig.getString(getActivity(),"net_err"),handler);
                    }
                }else{
                    sendData(20,AppConfig.getString(getActivity(),"net_err"),handler);
                }

            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(AppConfig.resourceId(getActivity(),"jl_login_main","layout"), container, false);
        // A clickable root takes touches on empty areas instead of passing them to views behind
        // this fragment.
        view.setClickable(true);
        return view;
    }
    /**
     * 自动登录对话框
     */
    public void showAutoDialog() {
        // With ISACCOUNT false, nothing is shown and the flag is only set to true, so this call
        // skips auto-login and later calls show the dialog.
        if (AppConfig.ISACCOUNT) {
            // The dialog is created once and reused; its cancel button stops the tick loop before
            // the third tick, so no login request is sent.
            if (mAutodialog == null) {
                mAutodialog = new AutoLoginDialog(getActivity(),
                        AppConfig.resourceId(getActivity(),"jl_MyDialog","style"), new AutoLoginDialog.CancelListener() {
                    @Override
                    public void onClick(View v) {
                        autoLoginRunning = false;
                        mAutodialog.dismiss();
                    }
                });
            }
            // Not cancelable, so the back key cannot close the dialog; only its cancel button, a
            // login result or an error dismisses it.
            mAutodialog.setCancelable(false);
            mAutodialog.show();

            // Posts FLAG_AUTO_LOGIN about every 900 ms while autoLoginRunning is true; the handler
            // does the counting and the login, so this thread never touches views.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (autoLoginRunning){
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN);
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            AppConfig.ISACCOUNT = true;
        }
    }
}
