/*
 * Shows an update prompt with the given message and routes both buttons to one UpdateListener.
 * Views are looked up by id name in onCreate, so the layout must contain result_updata,
 * button_updata and next_button_updata. The message and forced flag take effect when the dialog is
 * first created.
 */
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jl.sdk.config.AppConfig;

/**
 * 更新对话框：立即更新(button_updata) / 以后再说(next_button_updata)；强制更新时隐藏"以后再说"
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private String mMsg;
	private boolean mForced;
	private UpdateListener mListener;

	public UpdateDialog(Context context, int theme, String msg, boolean forced, UpdateListener listener) {
		super(context, theme);
		mContext = context;
		mMsg = msg;
		mForced = forced;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(mContext, "jl_updatedialog", "layout"));
		((TextView) findViewById(AppConfig.resourceId(mContext, "result_updata", "id"))).setText(mMsg);
		findViewById(AppConfig.resourceId(mContext, "button_updata", "id")).setOnClickListener(this);
		View next = findViewById(AppConfig.resourceId(mContext, "next_button_updata", "id"));
		next.setOnClickListener(this);
		// Forced mode hides the later button with GONE, so it cannot be tapped, although its click
		// listener stays set.
		if (mForced) {
			next.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}

	public interface UpdateListener {
		void onClick(View v);
	}
}
