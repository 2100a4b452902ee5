/*
 * Keeps one floating view and its context in static fields, so showing, hiding and destroying all
 * act on the same instance. initView must run first, because showFloat rebuilds the view from the
 * saved context when it is null and both AppConfig flags are set.
 */
package com.jl.sdk.utils;

import android.content.Context;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.view.FloatView;

public class FloatManager {

	private static FloatView mFloatView;
	private static Context mcontext;

	public static void initView(Context context){
		mcontext = context;
		if(mFloatView == null) {
			mFloatView = new FloatView(context);
		}
		// A newly built or reused view always starts hidden.
		hideFloat();
	}
	
	public static void showFloat() {
		if (mFloatView != null) {

			mFloatView.show();
		}
		else {
			if(AppConfig.isShow && AppConfig.showinit){
				mFloatView = new FloatView(mcontext);
			}
		}
	}
	public static void hideFloat() {
		if (mFloatView != null) {
			mFloatView.hide();
		}

	}
	//销毁浮动窗口
	public static void destroyFloat() {
		if(mFloatView!=null) {
			mFloatView.destroy();
		}
		// Cleared even when already null, so a later initView or showFloat builds a fresh view.
		mFloatView = null;
	}
}
