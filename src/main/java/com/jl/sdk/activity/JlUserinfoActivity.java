/*
 * Shows one web page in a WebView with scripts enabled and a bridge object named AndroidWebView. A
 * new launch while this page is on top replaces the page instead of stacking another copy.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.JsInterface;

/**
 * 网页页面（公告、忘记密码、服务条款、用户中心、客服、礼包、推荐），地址由 Intent 的 "url" 传入
 */
public class JlUserinfoActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "jl_userinfo", "layout"));
        findViewById(AppConfig.resourceId(this, "iphoneback", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared show flag before leaving through the back icon; the system
                // back key skips this step.
                AppConfig.show = false;
                finish();
            }
        });
        mWebView = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JsInterface 会把 Context 强转成 Activity，所以传 this
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        // 页面内的链接留在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    // SINGLE_TOP 启动时复用本页，加载新的地址
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent() calls see the latest url.
        setIntent(intent);
        mWebView.loadUrl(intent.getStringExtra("url"));
    }
}
