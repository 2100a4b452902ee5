/*
 * Methods that page script can call: save login details, close the hosting page, open the
 * user-info page or external links, and switch accounts. The context must be an Activity, since
 * several methods cast it in order to finish it. State is shared through static AppConfig flags
 * and the JLApi and Noticedialog listeners.
 */
package com.jl.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.view.Noticedialog;

//JS提供接口
public class JsInterface {
	
	private Context mContext;
	private Preference mPreference;

	public JsInterface(Context context){
		mContext = context;
		mPreference = new Preference(mContext);
	}
	
	@JavascriptInterface
	public void JavaScriptSavepassword(String username, String password, String user_id){
		// Credentials are kept in preferences and in the AppConfig map before JLApi.saveUserToSd
		// is called with the context.
		mPreference.saveAccount(username, password, user_id);
		AppConfig.saveMap(username, password, user_id);
		JLApi.saveUserToSd(mContext);
		
	}
	@JavascriptInterface
	public void JavaScriptClose() { 
		if (mContext != null) {
			// The flag is cleared before finishing, so code reading AppConfig.show sees the page
			// as closed.
			AppConfig.show = false;
			((Activity) mContext).finish();
		}
	}

	@JavascriptInterface
	public void JavaScriptToJumpLogin() {
		// In no-pay mode with a notice listener set, the listener gets "close" and the activity is
		// left open.
		if (AppConfig.isnopay && Noticedialog.mNoticeListener != null) {
			Noticedialog.mNoticeListener.onClick("close");
		}else if (mContext != null) {
			((Activity) mContext).finish();
		}
	}

	@JavascriptInterface
	public void JavaScriptToJumppassword() {

		// 点击js 跳转用户信息页面
		Intent intent = new Intent();
		intent.putExtra("url", AppConfig.USERURL);
		intent.setClass(mContext,
				JlUserinfoActivity.class);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void JavascriptToDown(String url) {
		// The URL goes to whichever app handles ACTION_VIEW for it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void JavascriptGoToout(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mContext.startActivity(intent);

	}
	
	/**
	 * 描述　：切换账号
	 */
	@JavascriptInterface
	public void JavascriptSwitchUser(){
		// Switching is refused while a payment is flagged, and when no user listener exists to
		// receive the logout.
		if(AppConfig.ispay) {
			Toast.makeText(mContext, AppConfig.getString(mContext,"no_switch"), Toast.LENGTH_LONG).show();
			return;
		}
		if(JLApi.userlistenerinfo==null) {
			Toast.makeText(mContext, AppConfig.getString(mContext, "realize_switch"), Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing isShow before destroying the float stops showFloat from rebuilding it.
		AppConfig.ISACCOUNT=false;
		JLApi.userlistenerinfo.onLogout("logout");
			AppConfig.isShow=false;
			FloatManager.destroyFloat();
			((Activity) mContext).finish();
	}
	

}
