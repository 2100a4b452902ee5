/*
 * Holds process-wide static state shared by the pages. This covers app identity, the current
 * session and user, and the menu addresses and display flags filled from server replies. It also
 * provides name-based resource lookup.
 */
package com.jl.sdk.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// 全局配置、会话状态与按名称查找资源
public class AppConfig {
	public static int appId = 0;
	public static String appKey = "";
	/**
	 * Restored from preferences by Utils.getPreferencegame whenever a login or register page is
	 * created.
	 */
	public static String Sessid = "";
	public static String Token = "";
	/**
	 * Set on register; the payment page sends it as the order's uid.
	 */
	public static String uid = "";
	public static String userName = "";
	public static String time = "";
	public static String gametoken = "";
	// 浮窗菜单地址
	public static String USERURL = "";
	public static String ORDERURL = "";
	public static String LIBAOURL = "";
	public static String SERVICEURL = "";
	public static String TUIJIANURL = "";
	// 忘记密码、服务条款地址
	public static String FPWD = "";
	public static String TERMSOFSERVICEURL = "";
	// "1" 显示浮窗菜单项
	public static String USERFLOAT = "0";
	public static String SERVICEFLOAT = "0";
	public static String LIBAOFLOAT = "0";
	public static String TUIJIANFLOAT = "0";
	// "1" 显示红点
	public static String SERVICENEW = "0";
	public static String LIBAONEW = "0";
	/**
	 * Cleared by the web page's back icon.
	 */
	public static boolean show = false;
	public static boolean isShow = true;
	public static boolean showinit = false;
	public static boolean isnopay = false;
	/**
	 * True only while the payment page is open; its finish clears it.
	 */
	public static boolean ispay = false;
	public static boolean isApkCacheExist = false;
	// 是否允许自动登录
	public static boolean ISACCOUNT = true;
	/**
	 * The payment page reads it for the phone and qq labels.
	 */
	public static Map<String, String> initMap = new HashMap<String, String>();
	private static Map<String, String> userMap = new HashMap<String, String>();

	// 记录最近使用的账号
	public static void saveMap(String user, String pwd, String userId) {
		// Overwrites the previous entry, so only the most recent account is kept.
		userMap.put("user", user);
		userMap.put("pwd", pwd);
		userMap.put("uid", userId);
	}

	// 按名称取资源id，没有时为0
	public static int resourceId(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static String getString(Context ctx, String name) {
		// A missing string resource gives an empty string instead of an exception.
		int id = resourceId(ctx, name, "string");
		if (id == 0) {
			return "";
		}
		return ctx.getString(id);
	}
}
