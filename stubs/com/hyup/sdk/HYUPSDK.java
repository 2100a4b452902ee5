// Stand-in for outside code: the HYUP platform SDK's activity hooks. It only records the last call
// name and runs main-thread work.
package com.hyup.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class HYUPSDK {

    private static final HYUPSDK INSTANCE = new HYUPSDK();

    // 最近一次生命周期调用的名字
    public volatile String lastCall;

    public static HYUPSDK getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastCall = "onActivityResult";
    }

    public void onDestroy() {
        lastCall = "onDestroy";
    }

    public void onNewIntent(Intent intent) {
        lastCall = "onNewIntent";
    }

    public void onPause() {
        lastCall = "onPause";
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        lastCall = "onRequestPermissionResult";
    }

    public void onRestart() {
        lastCall = "onRestart";
    }

    public void onResume() {
        lastCall = "onResume";
    }

    public void onStart() {
        lastCall = "onStart";
    }

    public void onStop() {
        lastCall = "onStop";
    }
}
