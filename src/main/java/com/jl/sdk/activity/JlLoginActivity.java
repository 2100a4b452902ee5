/*
 * Adds the login fragment only on a fresh start; on recreation the fragment manager restores it,
 * so no duplicate is stacked.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.fragment.JlUserLoginFragment;

/**
 * 登录页的宿主 Activity：布局 jl_loginbase，首次创建时把登录页放进 kycontent
 */
public class JlLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and container ids are looked up by name at run time; a missing resource yields id
        // 0.
        setContentView(AppConfig.resourceId(this, "jl_loginbase", "layout"));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(AppConfig.resourceId(this, "kycontent", "id"), new JlUserLoginFragment())
                    .commit();
        }
    }
}
