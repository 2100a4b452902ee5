/*
 * Static entry point a game calls for SDK setup, login, payment, exit, role reporting and activity
 * lifecycle, with nearly every call forwarded to FApi after values are recorded in AppConfig or in
 * static fields here. Listeners passed to login, payment, exit and setUserListener are kept in
 * static fields so the shared handler can later dispatch messages to them by what code.
 * initInterface, login and payment each write AppConfig.appId and appKey, so the most recent of
 * these calls decides the credentials that getRoleinfo later sends. setExtData forwards role data
 * and also saves zone and role values under the "gameuser" preference group, which Myexit clears.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.jl.sdk.activity.JlPermissionActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.push.PushService;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.api.SdkInitializer;
import com.jl.sdk.utils.Preference;
import com.jl.sdk.utils.PreferenceGame;
import com.jl.sdk.utils.UserInfo;
import com.jl.sdk.utils.Utils;
import com.jl.sdk.view.Exitdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JLApi {
	/**
	 * Replaced on every login and payment call, so success messages reach whichever listener was
	 * registered last.
	 */
	public static ApiListenerInfo apiListenerInfo;
	public static UserApiListenerInfo userlistenerinfo;
	/**
	 * Set by both exit and Myexit before they start anything that could lead to an exit message.
	 */
	private static ExitListener mExitListener;
	/**
	 * Kept static so the dialog's own click listener can dismiss the instance it belongs to.
	 */
	private static Exitdialog exitdialog;
	/**
	 * Only assigned by initInterface, so it stays null until that has run.
	 */
	public static Context mContext;
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first initializes JLApi; what 1 and 2 go to apiListenerInfo.onSuccess, 3 to
	 * userlistenerinfo.onLogout, 11 and 20 to mExitListener with "exit", and any other code is
	 * ignored.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A listener that was never set makes its call throw NullPointerException, which this
			// catch prints instead of letting it end the looper thread.
			try {
				switch (msg.what) {
				case 1:
				case 2:
					apiListenerInfo.onSuccess(msg.obj);
					break;
				case 3:
					userlistenerinfo.onLogout(msg.obj);
					break;
				case 11:
				case 20:
					mExitListener.ExitSuccess("exit");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * onCreate
	 * 
	 * @param activity
	 */
	public static void onCreate(Activity activity) {
		// Each lifecycle hook logs and forwards to FApi; resume, pause and destroy also call
		// PushService before forwarding.
		Log.i("kk", "onCreate");
		FApi.onCreate(activity);
	}

	/**
	 * onResume
	 * 
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		Log.i("kk", "onResume");
		PushService.onResume();// 清除通知栏
		FApi.onResume(activity);
	}

	/**
	 * onNewIntent
	 * 
	 * @param intent
	 */
	public static void onNewIntent(Intent intent) {
		Log.i("kk", "onNewIntent");
		FApi.onNewIntent(intent);
	}

	/**
	 * onStart
	 * 
	 * @param activity
	 */
	public static void onStart(Activity activity) {
		Log.i("kk", "onStart");
		FApi.onStart(activity);
	}

	/**
	 * onstop
	 * 
	 * @param activity
	 */
	public static void onStop(Activity activity) {
		Log.i("kk", "onstop");
		FApi.onStop(activity);
	}

	/**
	 * OnPause
	 * 
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		Log.i("kk", "onPause");
		PushService.onPause();// 清除通知栏
		FApi.onPause(activity);
	}

	/**
	 * onRestart
	 * 
	 * @param activity
	 */
	public static void onRestart(Activity activity) {
		Log.i("kk", "onRestart");
		FApi.onRestart(activity);
	}

	/**
	 * onActivityResult
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent intent) {
		Log.i("kk", "onActivityResult");
		FApi.onActivityResult(activity, requestCode, resultCode, intent);
	}

	/**
	 * onDestroy
	 * 
	 * @param activity
	 */
	public static void onDestroy(Activity activity) {
		Log.i("kk", "onDestroy");
		PushService.closeSchedule();// 关闭定时上传设备信息
		FApi.onDestroy(activity);
	}

	/**
	 * initInterface 初始化
	 * 
	 * @param context上下文环境
	 * @param appid应用唯一id
	 * @param appkey密匙
	 * @param listener回调
	 */
	public static void initInterface(final Context context, int appid,
			 String appkey, final InitListener listener) {
		try {
			mContext = context;
			AppConfig.appId = appid;
			AppConfig.appKey = appkey;
			// Below Android 10 (API 29) initialization waits for the permission flow; from API 29
			// on it starts at once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				List<String> permissions = new ArrayList<>();
		
				// The callback goes on to FApi.initInterface whether granted is true or false,
				// reading the credentials back from AppConfig as stored above; the list is empty
				// as built here.
				JlPermissionActivity.requestPermission(context, permissions, new JlPermissionActivity.PermissionResultListener() {
					@Override
					public void onPermissionResult(boolean granted) {
						Log.i("kk","onPermissionResult "+granted);
						FApi.initInterface(context, AppConfig.appId, AppConfig.appKey, listener);
					}
				});
			} else {
				FApi.initInterface(context, AppConfig.appId, AppConfig.appKey, listener);
			}
			


		} catch (Exception e) {
			// Exceptions from either path are only printed, and listener is not called from this
			// method.
			e.printStackTrace();
		}

	}

	/**
	 * login 调取登录页面的方法
	 * 
	 * @param activity
	 *            要实现登录功能的Activity
	 * @param apiListenerInfo
	 *            回调方法参照
	 *            com.jl.sdk.common.ApiListenerInfo或com.jl.sdk.common.UserApiListenerInfo
	 */
	public static void login(final Activity activity, int appid,
			 String appkey, ApiListenerInfo apiListenerInfo) {
		try {
			Log.i("kk", "登录" + activity.getClass());
			AppConfig.appId = appid;
			AppConfig.appKey = appkey;
			// Stored before delegating so the handler's what 1 and 2 messages reach this listener.
			JLApi.apiListenerInfo = apiListenerInfo;
			FApi.login(activity, appid, appkey,apiListenerInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the setup or from FApi.login is passed on through FApi.loginFail
			// with the same listener.
			FApi.loginFail(apiListenerInfo);
		}

	}

	/**
	 * Myexit 游戏退出
	 * 
	 * @param activity
	 *            传入的activity
	 * @param exitlistener退出监听回调
	 */
	public static void Myexit(final Activity activity,
			final ExitListener exitlistener) {
		Log.i("kk", "---exit--");
		// Stored first because the exit-button path hands handler to SdkInitializer, and handler
		// sends what 11 and 20 to this field.
		mExitListener = exitlistener;
		exitdialog = new Exitdialog(activity, AppConfig.resourceId(activity,
				"jl_MyDialog", "style"), new Exitdialog.Exitdialoglistener() {
			@Override
			public void onClick(View v) {
				// Button ids are resolved by name at click time through AppConfig.resourceId, so
				// the dialog layout must define dialog_exit and dialog_cancel.
				if (v.getId() == AppConfig.resourceId(activity, "dialog_exit",
						"id")) {
					WindowManager manager = (WindowManager) activity
							.getApplicationContext().getSystemService(
									Context.WINDOW_SERVICE);
					// Clears the zone and role values that setExtData saved under gameuser before
					// the SDK is initialized again with handler.
					PreferenceGame.getInstance(activity).clearPreferenceData(
							"gameuser");
					SdkInitializer.initSdk(activity, handler);
					exitdialog.dismiss();
					PushService.closeSchedule();// 关闭定时上传设备信息
					Intent intent = new Intent(activity, PushService.class);
					activity.stopService(intent);
				} else if (v.getId() == AppConfig.resourceId(activity,
						"dialog_cancel", "id")) {
					// Cancel reports fail straight to the argument rather than through
					// mExitListener, then closes the dialog.
					exitlistener.fail("fail");
					exitdialog.dismiss();
				}
			}
		});
		exitdialog.show();
	}

	/**
	 * 
	 * @param activity
	 * @param exitListener
	 *            退出监听回调
	 */
	public static void exit(final Activity activity,
			final ExitListener exitListener) {
		Log.i("kk", "---exit--");
		// Set before delegating so the handler's what 11 and 20 messages can reach this listener.
		mExitListener = exitListener;
		FApi.exit(activity, exitListener);
	}

	/**
	 * payment 支付方法
	 * 
	 * @param activity
	 *            要实现支付功能的Activity
	 * @param paymentInfo
	 *            支付参数 参照 com.jl.sdk.model.PaymentInfo
	 * @param apiListenerInfo
	 *            回调方法参照
	 *            com.jl.sdk.common.ApiListenerInfo和com.jl.sdk.common.UserApiListenerInfo
	 */
	public static void payment(final Activity activity,
			final PaymentInfo paymentInfo, ApiListenerInfo apiListenerInfo) {
		try {
			Log.i("kk", "pay" + activity.getClass());
			// Credentials come from paymentInfo and overwrite whatever initInterface or login
			// stored in AppConfig.
			AppConfig.appId = paymentInfo.getAppid();
			AppConfig.appKey = paymentInfo.getAppKey();
			// The agent is filled in here, so any agent the caller set on paymentInfo is replaced.
			paymentInfo.setAgent(Utils.getAgent(activity));
			JLApi.apiListenerInfo = apiListenerInfo;
			FApi.payment(activity, paymentInfo,apiListenerInfo);
		} catch (Exception e) {
			// Unlike login, a failure here only prints the stack trace and no listener is
			// notified.
			e.printStackTrace();
		}
	}

	/**
	 * Setextdata 设置游戏用户属性 已加角色登陆上报和记录用户所在服务器
	 * 
	 * @param context
	 *            activity的上下文
	 * @param scene类型
	 * @param roleid角色id
	 * @param rolename角色名
	 * @param rolelevel角色等级
	 * @param zoneid服务区id
	 * @param zonename服务区名称
	 * @param balance余额
	 *            数字类型 默认0
	 * @param VipLevel
	 *            VIP等级 数字类型，默认0
	 * @param partyName
	 *            帮派
	 * @param roleCTime
	 *            角色创建时间 默认null
	 * @param roleLevelMTime
	 *            角色升级时间默认null 注意角色时间为数字类型毫秒
	 *            角色创建时间(毫秒）Long.toString(System.currentTimeMillis())
	 */
	// 设置游戏角色信息
	public static void setExtData(final Context context, final String scene,
			final String roleid, final String rolename,
			final String rolelevel, final String zoneid,
			final String zonename, String balance, String VipLevel,
			String partyName, String roleCTime, String roleLevelMTime) {

		Log.i("kk", "额外信息场景" + scene + "角色id" + roleid + "角色名" + rolename
				+ "角色等级" + rolelevel + "服务器id" + zoneid + "服务器名" + zonename
				+ "游戏币余额" + balance + "帮派" + partyName + "创建时间" + roleCTime
				+ "升级时间" + roleLevelMTime);
		// All arguments go to FApi and then to getRoleinfo, which adds the AppConfig credentials,
		// AppConfig.uid and the agent.
		FApi.setExtData(context, scene, roleid, rolename, rolelevel, zoneid, zonename, balance, VipLevel, partyName, roleCTime, roleLevelMTime);
		JLApi.getRoleinfo(context, scene, roleid, rolename, rolelevel,
				zoneid, zonename, balance, VipLevel, partyName, roleCTime,
				roleLevelMTime);

		// Only zone id and name and role id, name and level are saved, under the gameuser group
		// that Myexit clears; balance, VIP level, party and times are not kept.
		PreferenceGame.getInstance(context).savePreferenceData(
				"gameuser", "zoneId", zoneid);
		PreferenceGame.getInstance(context).savePreferenceData(
				"gameuser", "zoneName", zonename);
		PreferenceGame.getInstance(context).savePreferenceData(
				"gameuser", "roleId", roleid);
		PreferenceGame.getInstance(context).savePreferenceData(
				"gameuser", "roleName", rolename);
		PreferenceGame.getInstance(context).savePreferenceData(
				"gameuser", "roleLevel",
				rolelevel);
		// scene must not be null, since equals runs on it after forwarding and saving are already
		// done; only the exact value enterServer starts PushService.
		if (scene.equals("enterServer")) {
			context.startService(new Intent(context, PushService.class));
		}
	}

	/**
	 * 注销监听
	 * 
	 * @param userlistenerinfo
	 *            参照
	 *            {@link com.jl.sdk.common.UserApiListenerInfo#onLogout(Object)
	 *            UserApiListenerInfo}
	 */
	public static void setUserListener(UserApiListenerInfo userlistenerinfo) {
		// Read by the handler for what 3; until this is called such messages end in the handler's
		// catch.
		JLApi.userlistenerinfo = userlistenerinfo;
	}

	public static void applicationInit(Context context) {
		// Only logs; no setup happens here.
		Log.i("kk", "applicationInit");
	}

	/**
	 * 切换账号
	 * 
	 * @param context
	 */
	public static void switchAccount(Context context) {
		Log.i("kk", "触发切换账号");
		FApi.switchAccount(context);
	}

	/**
	 * getRoleinfo 角色数据上报
	 * 
	 * @param context
	 *            上下文
	 * @param scene
	 *            类型
	 * @param roleid
	 *            角色id
	 * @param rolename
	 *            角色名称
	 * @param rolelevel
	 *            角色等级
	 * @param zoneid
	 *            区服id
	 * @param zonename
	 *            区服名称
	 * @param VipLevel
	 *            VIP等级
	 * @param partyName
	 *            帮派
	 * @param roleCTime
	 *            角色创建时间
	 * @param roleLevelMTime
	 *            角色等级升级时间
	 */
	private static void getRoleinfo(final Context context,final String scene,final String roleid,final String rolename,final String rolelevel,final String zoneid,final String zonename,
			String balance, String VipLevel,String partyName,String roleCTime, String roleLevelMTime){
		// Errors anywhere in building or sending the report are swallowed, and both callbacks are
		// empty, so the report's outcome never reaches the caller.
		try {		
			String agent= Utils.getAgent(context);
			Utils.getPreferencegame(context);
		// Sends the credentials and uid held in AppConfig at this moment, so values from the
		// latest initInterface, login or payment are used.
		JlSDK.get().startRoleinfo(context, AppConfig.appId,
				AppConfig.appKey, agent, AppConfig.uid, zoneid, zonename, roleid, rolename, rolelevel, scene, balance, VipLevel, partyName, roleCTime, roleLevelMTime,new CallBackString() {
					
					@Override
					public void onResponse(String response) {
						
					}
					
					@Override
					public void onFailure(int statusCode, String error_msg) {
						
					}
				});
		} catch (Exception e) {
		}
	}
	/**
	 * 保存账号信息
	 * @param context
	 */
	public static void saveUserToSd(Context context){		
		if(context==null){
			return;
		}
		List<HashMap<String, String>> accounts=new ArrayList<HashMap<String,String>>();
		Preference preference=new Preference(context);
		UserInfo userInfo=new UserInfo();
		accounts=preference.getContentList();
		// A null list ends without saving, while an empty list still reaches saveUserInfo.
		if(accounts==null){
			return;
		}
		String savedValue="";
		// Each account becomes account:password:uid followed by #, so entries (a, p, 1) and (b, q,
		// 2) give a:p:1#b:q:2#; a missing key shows up as the text null.
		for(int i=0;i<accounts.size();i++){
			savedValue=savedValue+accounts.get(i).get("account")+":"+accounts.get(i).get("password")+":"+accounts.get(i).get("uid")+"#";
		}
		// The joined string is the fourth argument, and the first three are passed as empty
		// strings.
		userInfo.saveUserInfo("", "", "", savedValue);
	}

	/**
	 * 获取游戏地址
	 * 
	 * @param activity
	 * @return
	 */
	public static String getGameurl(Activity activity) {
		return Utils.getGameurlPreference(activity);
	}

}
