/*
 * Wraps string reads and writes on named SharedPreferences files through the application context;
 * a missing key reads as "". On top of that it remembers up to three accounts in one file under
 * numbered keys jl_account_N, jl_password_N and jl_uid_N, with N from 1 to 3. The most recent
 * account sits in slot 1, and passwords are stored Base64-encoded.
 */
package com.jl.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jl.sdk.api.Base64Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// SharedPreferences 工具类，并保存最多3个账号
public class Preference {
	private static final String ACCOUNT_FILE = "jl_account_file_name";
	private static final int MAX_ACCOUNT = 3;
	private Context mContext;

	public Preference(Context context) {
		// Keeps only the application context, so holding a Preference does not hold an Activity.
		mContext = context.getApplicationContext();
	}

	public void savePreferenceData(String file, String key, String value) {
		mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public String getPreferenceData(String file, String key) {
		return mContext.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public void clearPreferenceData(String file) {
		mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
	}

	// 保存账号，最新的放在第1位，已有的账号移到第1位
	public void saveAccount(String account, String password, String uid) {
		// Builds the new order: the new entry first, then the stored accounts that differ from it.
		// A re-saved account therefore moves to the front instead of appearing twice.
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { account, Base64Codec.encode(password.getBytes()), uid });
		for (int i = 1; i <= MAX_ACCOUNT; i++) {
			String old = getPreferenceData(ACCOUNT_FILE, "jl_account_" + i);
			if (!TextUtils.isEmpty(old) && !old.equals(account)) {
				list.add(new String[] { old, getPreferenceData(ACCOUNT_FILE, "jl_password_" + i),
						getPreferenceData(ACCOUNT_FILE, "jl_uid_" + i) });
			}
		}
		// Writes exactly three slots, dropping any extra entry and blanking unused slots. For
		// example, stored A,B,C plus D gives D,A,B, and saving B over A,B,C gives B,A,C.
		SharedPreferences.Editor editor = mContext.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE).edit();
		for (int i = 1; i <= MAX_ACCOUNT; i++) {
			String[] item = i <= list.size() ? list.get(i - 1) : new String[] { "", "", "" };
			editor.putString("jl_account_" + i, item[0]);
			editor.putString("jl_password_" + i, item[1]);
			editor.putString("jl_uid_" + i, item[2]);
		}
		editor.apply();
	}

	public boolean isExistData() {
		// Checks only slot 1, which saveAccount fills whenever any account is stored.
		return !TextUtils.isEmpty(getPreferenceData(ACCOUNT_FILE, "jl_account_1"));
	}

	// 取出解码后的密码
	public String getContentPW(String key) {
		return Base64Codec.decode(getPreferenceData(ACCOUNT_FILE, key));
	}

	// 已保存的账号列表，没有时返回null
	public List<HashMap<String, String>> getContentList() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 1; i <= MAX_ACCOUNT; i++) {
			String account = getPreferenceData(ACCOUNT_FILE, "jl_account_" + i);
			if (!TextUtils.isEmpty(account)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("account", account);
				map.put("password", getContentPW("jl_password_" + i));
				map.put("uid", getPreferenceData(ACCOUNT_FILE, "jl_uid_" + i));
				list.add(map);
			}
		}
		// Returns null, not an empty list, when no slot holds an account, so callers must test for
		// null.
		return list.isEmpty() ? null : list;
	}
}
