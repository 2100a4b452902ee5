/*
 * Collects device and app details once, in the constructor, and afterwards only hands them out. A
 * stable uuid is kept in the "jl_device" preferences. Telephony identifiers are read only when the
 * platform allows it. Screen size, OS version, model, app version and Wi-Fi MAC come from platform
 * APIs. Lookups that can fail are wrapped, so an error leaves that field as "" instead of stopping
 * construction.
 */
package com.jl.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

// 设备信息，构造时一次取全，取不到时为 ""
public class DeviceInfo {
	private String uuid;
	private String imei = "";
	private String imsi = "";
	private String phoneNumber = "";
	private String serialId = "";
	private String deviceScreen;
	private String systemVer;
	private String model;
	private String appVersion = "";
	private String mac = "";

	public DeviceInfo(Context context) {
		// 由 ANDROID_ID 生成的固定 uuid，保存在 prefs 中
		SharedPreferences sp = context.getSharedPreferences("jl_device", Context.MODE_PRIVATE);
		uuid = sp.getString("uuid", "");
		// Only the first construction derives a uuid. Later ones reuse the stored value, so the id
		// survives restarts until app data is cleared.
		if (TextUtils.isEmpty(uuid)) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// nameUUIDFromBytes gives the same name-based UUID for the same ANDROID_ID every time.
			// With no ANDROID_ID, a random UUID is created and stored instead.
			uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
					: UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
			sp.edit().putString("uuid", uuid).apply();
		}
		// Telephony ids are read only below API 29 and only with READ_PHONE_STATE granted.
		// Otherwise imei, imsi, phoneNumber and serialId stay "".
		if (Build.VERSION.SDK_INT < 29 && context.checkCallingOrSelfPermission(
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = text(tm.getDeviceId());
				imsi = text(tm.getSubscriberId());
				phoneNumber = text(tm.getLine1Number());
				serialId = text(tm.getSimSerialNumber());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Formatted as width*height in pixels, for example 1080*1920.
		deviceScreen = dm.widthPixels + "*" + dm.heightPixels;
		systemVer = text(Build.VERSION.RELEASE);
		model = text(Build.MODEL);
		try {
			appVersion = text(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = text(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps null to "", so the fields filled through it hold "" rather than null.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	public String getUuid() {
		return uuid;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getNativePhoneNumber() {
		return phoneNumber;
	}

	public String getSerialId() {
		return serialId;
	}

	public String getDeviceScreen() {
		return deviceScreen;
	}

	public String getSystemVer() {
		return systemVer;
	}

	public String getModel() {
		return model;
	}

	/**
	 * Joins version and model with @; for example, "11" and "M1" give "11@M1".
	 */
	public String getSystemInfo() {
		return systemVer + "@" + model;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getMac() {
		return mac;
	}
}
