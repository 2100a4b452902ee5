/*
 * Requests runtime permissions through a throwaway activity and reports one combined yes or no.
 * requestPermission filters out permissions already granted and launches this page with the rest.
 * It parks the listener in a static field until the system answers in onRequestPermissionsResult.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明页（主题 jl_Transparent），只用来申请运行时权限
 */
public class JlPermissionActivity extends Activity {

    /**
     * Holds only one pending listener; a second request made before the first answer replaces it.
     */
    private static PermissionResultListener mListener;

    public interface PermissionResultListener {
        void onPermissionResult(boolean granted);
    }

    /**
     * 申请权限；列表为空、已全部授权或系统低于 6.0 时直接回调 true
     */
    public static void requestPermission(Context context, List<String> permissions, PermissionResultListener listener) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionResult(true);
            return;
        }
        mListener = listener;
        Intent intent = new Intent(context, JlPermissionActivity.class);
        intent.putExtra("permissions", denied.toArray(new String[denied.size()]));
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is fixed; the result handler does not check it.
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        finish();
        // The field is cleared before the call, so it holds nothing once the answer is delivered.
        PermissionResultListener listener = mListener;
        mListener = null;
        listener.onPermissionResult(granted);
    }
}
