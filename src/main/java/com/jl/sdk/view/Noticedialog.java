/*
 * Shows the page at the given URL in a dialog built from the jl_userinfo layout. JavaScript is
 * enabled, and a JsInterface is exposed to the page as "AndroidWebView". Tapping the back image
 * reports "back" to the listener. AppConfig.isnopay is set true when the dialog is built and false
 * on that tap.
 */
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.JsInterface;

public class Noticedialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public View mView;
    public WebView mWebView;
    public String mUrl;
    public ImageView mImageview;



    /**
     * Static, so each new dialog replaces the listener for every instance; an older dialog's back
     * tap reports to the newest listener.
     */
    public static NoticeListener mNoticeListener;

    public Noticedialog(Context context, int theme,String url,NoticeListener listener) {
        super(context, theme);
        mContext=context;
        mUrl=url;
        mNoticeListener=listener;
        AppConfig.isnopay=true;
        // Inflated in the constructor but only set as content in onCreate. The web view and back
        // image are looked up there, so they are null until the dialog is first created.
        mView= LayoutInflater.from(mContext).inflate(AppConfig.resourceId(context, "jl_userinfo", "layout"), null);
    }

    @Override
    public void onClick(View v) {
        // The listener call comes before isnopay is cleared, so the listener still sees it as
        // true. The dialog is not dismissed here.
        mNoticeListener.onClick("back");
        AppConfig.isnopay=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);

        mImageview=(ImageView) findViewById(AppConfig.resourceId(mContext, "iphoneback", "id"));

        mImageview.setOnClickListener(this);

        mWebView=(WebView) findViewById(AppConfig.resourceId(mContext, "webview", "id"));
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        mWebView.getSettings().setSupportZoom(false);// 是否支持缩放，默认为true。
        // Page scripts can reach the JsInterface methods through the "AndroidWebView" name.
        // JavaScript is enabled just above, before the URL loads.
        mWebView.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.loadUrl(mUrl);
    }

    public  interface NoticeListener{
        void onClick(String msg);
    }
}
