/*
 * Inflates the exit layout found by name and sends clicks on both of its buttons to one
 * Exitdialoglistener. The listener has to tell the buttons apart by the View's id. The dialog does
 * not dismiss itself on either click, so the listener decides what happens next.
 */
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jl.sdk.config.AppConfig;

/**
 * 退出对话框：退出游戏(dialog_exit) / 继续游戏(dialog_cancel)，点击的 View 交给监听者区分
 */
public class Exitdialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Exitdialoglistener mListener;

	public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
		super(context, theme);
		mContext = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(mContext, "jl_exitdialog", "layout"));
		findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id")).setOnClickListener(this);
		findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}

	public interface Exitdialoglistener {
		void onClick(View v);
	}
}
