/*
 * Keeps a copy of accounts in a single file on external storage, with the whole content
 * Base64-encoded. saveUserInfo overwrites the file on each call. read decodes the file and turns
 * any failure into "", which both isFile and userMap rely on.
 */
package com.jl.sdk.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.jl.sdk.api.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

// 本地缓存用户信息（外部存储 jl 目录，与 ky 目录并列），内容为 "账号:密码:uid#..." 的Base64编码
public class UserInfo {
	private File mFile;

	public UserInfo() {
		mFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jl/", "jl_userinfo");
	}

	public boolean isFile() {
		return !TextUtils.isEmpty(read());
	}

	// user0..user{n-1} -> "账号:密码:uid"
	public Map<String, String> userMap() {
		Map<String, String> map = new HashMap<String, String>();
		int n = 0;
		// Empty segments are skipped and the keys stay consecutive; for example, "a:p:1#b:q:2#"
		// gives user0 and user1.
		for (String user : read().split("#")) {
			if (!TextUtils.isEmpty(user)) {
				map.put("user" + n++, user);
			}
		}
		return map;
	}

	// all 不为空时整体写入，否则写入单个账号
	public void saveUserInfo(String username, String pwd, String uid, String all) {
		String content = TextUtils.isEmpty(all) ? username + ":" + pwd + ":" + uid + "#" : all;
		try {
			// Creates the jl directory if needed. Without it, FileOutputStream fails and the error
			// is only printed.
			mFile.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(mFile);
			out.write(Base64Codec.encode(content.getBytes()).getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取并解码，失败时返回 ""
	private String read() {
		try {
			FileInputStream in = new FileInputStream(mFile);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			String text = Base64Codec.decode(out.toString());
			return text == null ? "" : text;
		} catch (Exception e) {
			return "";
		}
	}
}
