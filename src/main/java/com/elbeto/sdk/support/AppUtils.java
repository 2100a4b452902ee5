/*
 * Static helpers for null and main-thread checks, status-bar height lookup, and comparing the
 * app's package name with a channel string. The check methods throw instead of returning a flag.
 * isPackageMatched combines the private getChannelName and getPackageInfo, both of which fall back
 * to a value rather than throwing.
 */
package com.elbeto.sdk.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

public class AppUtils {
    /**
     * 校验Activity
     */
    public static void checkActivity(Activity activity)
    {
        requireNonNull(activity, "activity\u53c2\u6570\u4e0d\u80fd\u4e3anull.");
    }

    /**
     * 校验Application
     */
    public static void checkApplication(Application application)
    {
        requireNonNull(application, "application\u53c2\u6570\u4e0d\u80fd\u4e3anull.");
    }

    /**
     * 校验Context
     */
    public static void checkContext(Context context)
    {
        requireNonNull(context, "context\u53c2\u6570\u4e0d\u80fd\u4e3anull.");
    }

    /**
     * 校验无效参数.
     */
    public static void requireNonNull(Object argument, String message)
    {
        // Every checkX helper above funnels into this method, so each reports null with an
        // IllegalArgumentException carrying the caller's message.
        if(argument == null)
        {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 校验是否在UI线程.
     */
    public static void checkMainThread(String message){
        if(!isMainThread()) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * 是否在UI线程.
     */
    public static boolean isMainThread()
    {
        // A thread without a looper gets null from myLooper, so it counts as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 返回manifest中的包信息.
     */
    private static PackageInfo getPackageInfo(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            // Flags 0 asks for no optional fields; a missing package leaves packageInfo null,
            // which callers must handle.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // do nothing
        }
        return packageInfo;
    }

    /**
     * 返回渠道名.
     */
    private static String getChannelName(Context context)
    {
        String channelName = com.jl.sdk.api.SdkUtils.getChannel(context);
        // Null and empty channel names both become an empty string.
        return TextUtils.isEmpty(channelName) ? "" : channelName;
    }

    /**
     * 返回状态栏高度.
     */
    public static int getStatusBarHeight(Context context)
    {
        int result = 0;
        // Resolves the platform dimen by name at runtime; id 0 means not found, so the result
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 是否Manifest中的包名与渠道名保持一致.
     */
    public static boolean isPackageMatched(Context context)
    {
        String channelName = getChannelName(context);
        PackageInfo packageInfo = getPackageInfo(context);
        // A missing package info becomes an empty string, so when both values are missing the
        // comparison is between two empty strings and returns true.
        String packageName = (packageInfo != null) ? packageInfo.packageName : "";
        return (channelName != null) && channelName.equals(packageName);
    }
}
