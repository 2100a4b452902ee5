/*
 * Static helpers that forward the channel lookup, parameter signing, and session and URL restore
 * straight to SdkUtils. Only savePreferencegameuser does more than forward a call.
 */
package com.jl.sdk.utils;

import android.content.Context;

import com.jl.sdk.api.GameUrlConfig;
import com.jl.sdk.api.SdkUtils;
import com.jl.sdk.model.LoginMessage;

import java.util.HashMap;

// 工具方法，均转给 SdkUtils
public class Utils {

	// 渠道号
	public static String getAgent(Context context) {
		return SdkUtils.getChannel(context);
	}

	// 签名
	public static String getSign(HashMap<String, String> map, String key) {
		return SdkUtils.signParams(map, key);
	}

	// 恢复 Sessid 和 Token
	public static void getPreferencegame(Context context) {
		SdkUtils.restoreSession(context);
	}

	// 恢复浮窗菜单地址
	public static void getPreferencegameuser(Context context) {
		SdkUtils.restoreUrls(context);
	}

	// 保存登录返回的地址
	public static void savePreferencegameuser(Context context, LoginMessage loginMessage) {
		// Copies the six URLs from the login reply into a GameUrlConfig and saves them in one
		// call, passing each value as received.
		GameUrlConfig cfg = new GameUrlConfig();
		cfg.setUserUrl(loginMessage.getUserurl());
		cfg.setOrderUrl(loginMessage.getOrderurl());
		cfg.setLibOaUrl(loginMessage.getLibaourl());
		cfg.setServiceUrl(loginMessage.getServiceurl());
		cfg.setTuijianUrl(loginMessage.getTuijianurl());
		cfg.setGameUrl(loginMessage.getGameurl());
		SdkUtils.saveGameUrls(context, cfg);
	}

	public static String getGameurlPreference(Context context) {
		return SdkUtils.getGameUrl(context);
	}
}
