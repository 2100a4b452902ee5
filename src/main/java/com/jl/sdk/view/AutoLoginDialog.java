/*
 * Inflates a layout found by name and passes clicks on its cancel button straight to the caller's
 * CancelListener. The button is looked up by id name in onCreate, so the layout must contain
 * button_cancel. The dialog does not dismiss itself on that click.
 */
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jl.sdk.config.AppConfig;

/**
 * 自动登录对话框：显示"正在登录"，取消按钮停止自动登录
 */
public class AutoLoginDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private CancelListener mListener;

	public AutoLoginDialog(Context context, int theme, CancelListener listener) {
		super(context, theme);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(mContext, "jl_logindialog", "layout"));
		findViewById(AppConfig.resourceId(mContext, "button_cancel", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}

	public interface CancelListener {
		void onClick(View v);
	}
}
