package com.jl.sdk.utils;

import android.content.Context;

// 进程内共用的 Seference
public class SeferenceGame {
	private static Seference instance;

	public static synchronized Seference getInstance(Context ctx) {
		if (instance == null) {
			instance = new Seference(ctx.getApplicationContext());
		}
		return instance;
	}
}
