/*
 * Application subclass that, after HYUPApplication's own onCreate, loads configuration through
 * ConfigUtils.getConfigData with itself as the context.
 */
package com.jl.sdk.common;

import android.content.Context;
import android.content.res.Configuration;

import com.hyup.sdk.HYUPApplication;
import com.jl.fsdk.utils.ConfigUtils;

import java.util.HashMap;

public class JlApplication extends HYUPApplication {
	public JlApplication() {
		map = new HashMap<String, String>();
	}

	//进入自己创建的application方法
	private void appinit() {
		ConfigUtils.getConfigData(this);
	}

	private HashMap<String, String> map;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appinit();

	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * Passes 0 to the superclass whatever i is, and leaves map unassigned, unlike the no-argument
	 * constructor.
	 */
	public JlApplication(int i) {
		super(0);
	}

}
