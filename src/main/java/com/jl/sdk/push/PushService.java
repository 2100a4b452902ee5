/*
 * Runs as an Android service that reports the player's online state through JlSDK.startOnline at
 * every INTERVAL. onStartCommand cancels any earlier Timer, then starts a new one that fires at
 * once and then once per interval, on the timer's own thread. Each tick rereads zone and role from
 * the shared "gameuser" preferences and reads AppConfig.uid, so later role reports change what is
 * sent. The timer and the application context are static, so closeSchedule and the notification
 * helpers work from outside the service.
 */
package com.jl.sdk.push;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Preference;
import com.jl.sdk.utils.PreferenceGame;
import com.jl.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时上报在线状态（角色信息取自 "gameuser"）
 */
public class PushService extends Service {
    // 上报间隔 5 分钟
    private static final long INTERVAL = 5 * 60 * 1000;
    /**
     * Shared by all starts. At most one schedule is live, because each start cancels the previous
     * one first.
     */
    private static Timer timer;
    /**
     * Set on the first start. Until then, onResume and onPause do nothing.
     */
    private static Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getApplicationContext();
        closeSchedule();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startOnline(mContext);
            }
        }, 0, INTERVAL);
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        closeSchedule();
        super.onDestroy();
    }

    /**
     * A missing preference key comes back as "", so the report still goes out with that field
     * empty. Both callback methods ignore the result.
     */
    private static void startOnline(Context context) {
        Preference preference = PreferenceGame.getInstance(context);
        JlSDK.get().startOnline(context, Utils.getAgent(context), AppConfig.uid,
                preference.getPreferenceData("gameuser", "zoneId"),
                preference.getPreferenceData("gameuser", "zoneName"),
                preference.getPreferenceData("gameuser", "roleId"),
                preference.getPreferenceData("gameuser", "roleName"),
                preference.getPreferenceData("gameuser", "roleLevel"), new CallBackString() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    // 关闭定时上传设备信息
    public static void closeSchedule() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 清除通知栏
    public static void onResume() {
        cancelNotification();
    }

    // 清除通知栏
    public static void onPause() {
        cancelNotification();
    }

    private static void cancelNotification() {
        // Cancels every notification the app has posted, not only those from this service.
        if (mContext != null) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
