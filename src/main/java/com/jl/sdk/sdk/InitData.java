/*
 * Runs the SDK start-up as a chain of messages on one Handler. The constructor posts INIT, and the
 * parsed init reply is stored in AppConfig and preferences. The float view is then set up, and a
 * version check decides between an optional and a forced update dialog. Network callbacks only
 * parse replies and pass results to the handler through sendData, so toasts, dialogs and listener
 * calls run on the handler's thread. A separate CACHE_APK and WAIT pair copies an APK from assets
 * into the cache directory.
 */
package com.jl.sdk.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jl.sdk.common.InitListener;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.UpdateApp;
import com.jl.sdk.utils.FloatManager;
import com.jl.sdk.utils.Preference;
import com.jl.sdk.utils.UserInfo;
import com.jl.sdk.utils.Utils;
import com.jl.sdk.view.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 初始化业务
 *
 */
public class InitData {
	public static boolean clientIsTimeDisplay;
	private Context context;
	public UpdateDialog coerceDialog;
	public UpdateDialog selectDialog;
	private boolean isOpen = true;
	/** 本地没有账号数据时为1 */
	private int isAutoReg;


	/** 运营商ID*/
	private String ver_id;
	
	private boolean isUpdate =false;

	/**业务接口监听器 */
	private InitListener  listener;

	/**
	 * These are handler message codes, and the literals 2 and 20 passed to sendData are codes too:
	 * 2 only toasts its text, while 20 toasts and calls listener.fail.
	 */
	private static final int UPDATE_SUCCESS = 32;

	private static final int UPDATE_FAILED = 33;

	private static final int INIT = 34;

	private static final int UPDATE = 35;

	private static final int CACHE_APK = 36;
	
	private static final int INIT_SUCCESS = 38;
	
	/** sharepreference本地工具类 */
	private Preference preference;
	
	/** 本地缓存用户信息的工具类 */
	private UserInfo userInfo;

	/** 标志位 */
	private static final int FLAG_PUSH = 103;

	/** 构造后立即开始初始化 */
	public InitData(Context context, String ver_id, Boolean isopen, InitListener listener) {
		this.context = context;
		this.ver_id = ver_id;
		this.listener = listener;
		this.isOpen = isopen;
		//初始化本地工具类
		preference = new Preference(context);
		userInfo = new UserInfo();
		
		//判断是否登录的标志位
		if (!preference.isExistData() && !userInfo.isFile()) {
			isAutoReg = 1;
		}else {
			isAutoReg = 0;
		}
		//发消息进行初始化
		handler.sendEmptyMessage(INIT);
	}

	private boolean allSend=true;
	
	/**强制更新展示 */
	public void CoerceUpdate(String msg, final String app_url) {

		// Both buttons only dismiss the dialog and cancelable is false, so the forced flow depends
		// on how UpdateDialog handles the value true.
		coerceDialog =new UpdateDialog (context, AppConfig.resourceId(context,"jl_MyDialog","style"), msg, true, new UpdateDialog.UpdateListener() {
			
			@Override
			public void onClick(View v) {
				// Buttons are told apart by resolving ids by name at click time; a click on any
				// other view does nothing.
				if(v.getId()==AppConfig.resourceId(context,"button_updata","id")){
						//跳转的webview,进行下载
					Downloadwebview(app_url);
					coerceDialog.dismiss();
				}else if(v.getId()==AppConfig.resourceId(context,"next_button_updata","id")){
					coerceDialog.dismiss();
				}
			}
		});
		coerceDialog.setCancelable(false);
		coerceDialog.show();
	}

	/**开启webview 下载*/
	public void Downloadwebview(String url ){

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);

	}

	/**网络请求初始化接口 */
	public void Init(){
		//网络请求初始化
		initHttp();
	}

	/** 选择性更新展示*/
	public void SelectUpdate(final String msg, final String app_url) {
		selectDialog =new UpdateDialog (context, AppConfig.resourceId(context,"jl_MyDialog","style"), msg, false, new UpdateDialog.UpdateListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId()==AppConfig.resourceId(context,"button_updata","id")){
					//进行下载
					Downloadwebview(app_url);
					selectDialog.dismiss();
				}else if(v.getId()==AppConfig.resourceId(context,"next_button_updata","id")){
					//不做更新操作
					selectDialog.dismiss();
				}
			}
		});
		selectDialog.setCancelable(false);
		selectDialog.show();


	}


	/**
	 * Type "2" shows the optional dialog and reports "success" at once, before the user picks a
	 * button. Any other type, for example "1", shows the forced dialog and reports "update". With
	 * no new version, the listener hears nothing unless isOpen is true. The init-success toast
	 * appears in all three cases.
	 */
	public void contrastUpdate(Boolean isUpdate, String updataType, String app_url, String msg) {

		if(isUpdate){

			if(updataType.equals("2")){
				// 允许更新
				SelectUpdate(msg,app_url);
				listener.Success("success");
			}else{
				//强制更新
				CoerceUpdate(msg, app_url);
				listener.Success("update");
			}

		}else{
			//不允许更新
			if (isOpen&&allSend){
				listener.Success("success");
			}
		}
		Toast.makeText(context, AppConfig.getString(context,"init_success"), Toast.LENGTH_LONG).show();

	}

	/**网络请求初始化 */
	public void initHttp(){
		// 网络请求初始化
		JlSDK.get().startInit(context, AppConfig.appId, AppConfig.appKey, ver_id, new CallBackString() {
			@Override
			public void onResponse(String rsp) {
				onInitResponse(rsp);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// Transport failures use code 20, so listener.fail runs; the error code and server
				// text are replaced by the local net_err string.
				String errMsg = AppConfig.getString(context, "net_err");
				sendData(20,errMsg,handler);
			}
		});
	}

	private void onInitResponse(String rsp){
		try{
			if(rsp != null){
				InitMsg initMsg = JSONParse.parseInitMsg(rsp);
				if(initMsg.isResult()){
					sendData(INIT_SUCCESS,initMsg,handler);
				}else{
					String errorReason=initMsg.getMsg();
					sendData(20,errorReason,handler);
				}
			}else{
				String errMsg = AppConfig.getString(context, "net_err");
				sendData(20,errMsg,handler);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String errMsg = AppConfig.getString(context, "net_err");
			sendData(20,errMsg,handler);
		}
	}

	public void updateHttp(String version){
		//网络请求业务
		JlSDK.get().startUpdateApp(context, AppConfig.appId, AppConfig.appKey, version, new CallBackString() {
			@Override
			public void onResponse(String rsp) {
				onUpdateResponse(rsp);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				String errMsg = AppConfig.getString(context, "net_err");
				sendData(2,errMsg,handler);
			}
		});
	}
	/**
	 * Only a server-side false result uses code 20 and calls fail. A null reply or parse error
	 * sends code 2 with request_err, and a transport failure sends code 2 with net_err; both only
	 * toast and leave the listener uncalled.
	 */
	private void onUpdateResponse(String rsp){
		try{

			if(rsp != null){
				UpdateApp updateApp = JSONParse.parseUpdateApp(rsp);
				boolean result = updateApp.getResult();
				if (result){
					sendData(UPDATE_SUCCESS, updateApp, handler);
				}else {
					String msg = updateApp.getMsg();
					sendData(20, msg, handler);
				}

			}else{
				String errMsg = AppConfig.getString(context, "request_err");
				sendData(2,errMsg,handler);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String errMsg = AppConfig.getString(context, "request_err");
			sendData(2,errMsg,handler);
		}
	}



	private static final int WAIT = 37;
	/**
	 * An empty ver_id sends the version from Utils.getAgent, and any other ver_id is sent as the
	 * version itself. If an exception is caught here, no request is made and the listener is never
	 * called.
	 */
	public void updateVersion(){
		try {
			String version = Utils.getAgent(context);
			Utils.getPreferencegame(context);
			if ("".equals(ver_id)) {
				updateHttp(version);
			}else {
				updateHttp(ver_id);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/*获取到的数据进行记录*/
	public void setInit(InitMsg initMsg) {
		try {
			AppConfig.initMap.put("token", String.valueOf(initMsg.getToken()));
			AppConfig.initMap.put("sessid", String.valueOf(initMsg.getSessid()));
			AppConfig.initMap.put("qq", String.valueOf(initMsg.getQq()));
			AppConfig.initMap.put("phone", String.valueOf(initMsg.getPhone()));
			AppConfig.Token = initMsg.getToken();
			AppConfig.Sessid = initMsg.getSessid();
			preference.savePreferenceData("game", "sessid",initMsg.getSessid());
			preference.savePreferenceData("game", "token",initMsg.getToken());
			AppConfig.FPWD = initMsg.getFpwd();
			AppConfig.USERFLOAT = initMsg.getUserfloat();
			AppConfig.SERVICEFLOAT = initMsg.getServicefloat();//联系客服
			AppConfig.LIBAOFLOAT = initMsg.getLibaofloat();//游戏礼包功能
			AppConfig.TUIJIANFLOAT = initMsg.getTuijianfloat();//推荐游戏
			AppConfig.SERVICENEW = initMsg.getServicenew();
			AppConfig.LIBAONEW = initMsg.getLibaonew();
			AppConfig.TERMSOFSERVICEURL = initMsg.getTermsofservice();

			// Sent only after every value is stored. If an earlier step throws, FLAG_PUSH is never
			// posted, so neither the float view nor the update check runs.
			handler.sendEmptyMessage(FLAG_PUSH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing InitData, so that
	 * thread needs a Looper, and every case below runs on it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case INIT_SUCCESS:
					InitMsg initMsg = (InitMsg) msg.obj;
					setInit(initMsg);//设置和保存数据
					break;
				case FLAG_PUSH:
					// FLAG_PUSH can come from setInit or from WAIT, and each arrival sets up the
					// float view and starts another update check.
					FloatManager.initView(context);//在主页展示
					AppConfig.showinit = true;//进行展示

					handler.sendEmptyMessage(UPDATE);
					break;
				case INIT:
					Init();
					break;
				case 2:
					String errorMessage = (String) msg.obj;
					Toast.makeText(context, errorMessage,Toast.LENGTH_SHORT).show();
					break;
				case UPDATE_SUCCESS:
					UpdateApp updateApp = (UpdateApp) msg.obj;
					contrastUpdate(updateApp.getNewversion(), updateApp.getUpdatetype(),updateApp.getVersionurl(), updateApp.getUpdatecontent());

					break;
				case UPDATE:
					updateVersion();
					break;

				case CACHE_APK:
					toCache();
					break;

				// WAIT re-posts itself with no delay until isApkCacheExist is true, so if the copy
				// in toCache fails this case keeps the queue busy indefinitely.
				case WAIT:
					if (AppConfig.isApkCacheExist) {
						//本地已经存在
						handler.sendEmptyMessage(FLAG_PUSH);
					}else {
						//本地不存在
						handler.sendEmptyMessage(WAIT);
					}
					break;
				case 20:
					String errMsg = (String) msg.obj;
					Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
					//SDK初始化失败
					listener.fail("fail");
					break;
				default:
					break;
			}
		};
	};

	/**
	 * obtainMessage returns a pooled Message already targeted at the given handler, so
	 * sendToTarget queues it there.
	 */
	public void sendData(int code, Object data, Handler handler){
		Message msg = handler.obtainMessage();
		msg.what = code;
		msg.obj = data;
		msg.sendToTarget();
	}
	public void toCache() {
		// 将文件放到系统缓存目录中
		String defPathApk = context.getCacheDir().getAbsolutePath() + "/temp.apk";
		// The copy runs synchronously on the handler's thread, and its result goes into the shared
		// flag that WAIT polls.
		AppConfig.isApkCacheExist = retrieveApkFromAssets(context, "HeepayService.apk", defPathApk);
		handler.sendEmptyMessage(WAIT);
	}




	/**
	 * Returns true only when the whole asset has been copied. createNewFile leaves an existing
	 * file alone and FileOutputStream then truncates it, so an old temp.apk is overwritten.
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		boolean bRet = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			is = context.getAssets().open(fileName);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at the end of the stream, which ends the loop; for example, a
			// 2,500-byte asset is written as 1024, 1024 and 452 bytes.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			bRet = true;
		} catch (IOException e) {
			// Any IOException returns false. Streams opened before the failure are closed below.
			Toast.makeText(context, AppConfig.getString(context,"assets_missing_files"), Toast.LENGTH_SHORT).show();
			//文件不存在需要返回结果信息
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
		return bRet;
	}

}
