/*
 * Endpoint table for the SDK's server calls: each ACTION_ URL is HOST plus a path, and HttpTypeMap
 * records the HTTP method for twelve of them. startThreadRequest sends a request by handing the
 * URL and form values to PostRequest.post and does not consult HttpTypeMap.
 */
package com.jl.sdk.config;

import android.content.Context;

import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.api.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class WebApi {
	public static final String HOST = "https://game-api.example";// 正式
	public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";
	/**
	 * 更新
	 */
	public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";
	/**
	 * 验证码
	 */
	public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";
	/**
	 * 注册
	 */
	public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";
	/**
	 * 登陆
	 */
	public static final String ACTION_LOGON = HOST + "/Api/Common/Login";
	/**
	 * 生成订单
	 */
	public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";
	/**
	 * 支付结果
	 */
	public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";
	/**
	 * 注销
	 */
	public static final String ACTION_LOGINOUT = HOST+ "/Api/Member/Loginout";
	/**
	 *修改密码
	 */
	public static final String ACTION_RESETPWD = HOST +"/Api/Common/ResetPwd";
	public static final String ACTION_ROLEINFO=HOST +"/Api/Rolemember/Roleinfo";
	/**
	 * 实名制
	 */
	public static final String ACTION_SHIMING=HOST +"/Api/Member/Isshiming";
	/**
	 * 在线
	 */
	public static final String ACTION_ONLINE=HOST +"/Api/Member/online";
	//融合初始化
	public static final String ACTION_FUSIONINIT = HOST + "/Api/Common/FusionInit";
	//融合登陆
	public static final String ACTION_FUSIONLOGIN = HOST + "/Api/Common/FusionLogin";
	//融合充值
	public static final String ACTION_FUSIONPAY = HOST + "/Api/Member/FusionPay";
	//第三方信息
	public static final String ACTION_THIRDINFO = HOST + "/Api/Member/ThirdInfo";
	//融合支付回调
	public static final String ACTION_FUSIONVERBACK = HOST + "/Api/PayBack/VerBack";

    /**
     * Keyed by full URL; the FusionInit, FusionLogin, FusionPay, ThirdInfo and VerBack endpoints
     * have no entry, so looking them up returns null.
     */
    public static Map<String, String> HttpTypeMap = new HashMap<String, String>();
	public static void startThreadRequest(Context context, String url,
			CallBackString callback,HashMap<String, String> postVar) {
		// The argument order differs from this method's own: postVar comes before callback in
		// PostRequest.post.
		PostRequest.post(context, url, postVar, callback);

	}

	static {
		
		// Runs when the class is first initialized, such as on first use of HttpTypeMap or
		// startThreadRequest; the ACTION_ strings are compile-time constants, so reading them from
		// other classes does not trigger this block.
		HttpTypeMap.put(WebApi.ACTION_INIT, "post");
		HttpTypeMap.put(WebApi.ACTION_UPDATE, "post");
		HttpTypeMap.put(WebApi.ACTION_SMS, "post");
		HttpTypeMap.put(WebApi.ACTION_REGISTER, "post");
		HttpTypeMap.put(WebApi.ACTION_LOGON, "post");
		HttpTypeMap.put(WebApi.ACTION_GETPAY, "post");
		HttpTypeMap.put(WebApi.ACTION_CENTERTOPAY, "post");
		HttpTypeMap.put(WebApi.ACTION_LOGINOUT, "post");
		HttpTypeMap.put(WebApi.ACTION_RESETPWD, "post");
		HttpTypeMap.put(WebApi.ACTION_ROLEINFO,"post");
		HttpTypeMap.put(WebApi.ACTION_SHIMING,"post");
		HttpTypeMap.put(WebApi.ACTION_ONLINE,"post");
	}
}
