/*
 * Keeps one Preference per process, created lazily and under a lock on the first getInstance call.
 */
package com.jl.sdk.utils;

import android.content.Context;

// 进程内共用的 Preference
public class PreferenceGame {
	private static Preference instance;

	public static synchronized Preference getInstance(Context ctx) {
		if (instance == null) {
			instance = new Preference(ctx.getApplicationContext());
		}
		return instance;
	}
}
