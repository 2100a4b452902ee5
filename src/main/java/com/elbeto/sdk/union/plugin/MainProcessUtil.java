/*
 * Tells whether the calling process is the app's main one, meaning its process name equals the
 * package name.
 */
package com.elbeto.sdk.union.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 判断当前进程是否为主进程
 */
public class MainProcessUtil {

    public static boolean isMainProcess(Context context) {
        String processName = null;
        // From Android P the name comes straight from Application; earlier versions scan the
        // running processes for our pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        // If no name was found (null list or no pid match), processName is null and equals returns
        // false.
        return context.getPackageName().equals(processName);
    }
}
