package com.jl.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.Preference;

import org.json.JSONException;

/**
 * Startup helper that creates the shared Preference and checks the stored session through the
 * logout call. Results are reported to the caller's Handler.
 */
public class SdkInitializer {
    public static Preference storage;

    public static Preference getStorage() {
        return storage;
    }

    /**
     * The message is taken from the handler's pool and delivered on that handler's thread.
     */
    public static void sendMessage(int what, Object obj, final Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * If the Preference constructor or getChannel throws, the error is swallowed. ver then stays
     * empty; storage is made first, so a failing getChannel does not leave it unset.
     */
    public static void initSdk(final Context context, final Handler handler) {
        String ver = "";
        try {
            storage = new Preference(context);
            ver = SdkUtils.getChannel(context);
        } catch (Exception e) {
        }
        ApiClient.getInstance().logout(context, AppConfig.appId, AppConfig.appKey, ver, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        TokenInfo tokenInfo = ResponseParser.parseStatusResult(result);
                        // On a valid reply, the stored sessid and token are cleared before the
                        // message goes out. This way the receiver already sees empty prefs.
                        if (tokenInfo.getValid()) {
                            SdkInitializer.getStorage().savePreferenceData("game", "sessid", "");
                            SdkInitializer.getStorage().savePreferenceData("game", "token", "");
                            SdkInitializer.sendMessage(11, tokenInfo, handler);
                            return;
                        }
                        SdkInitializer.sendMessage(20, tokenInfo.getToken(), handler);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SdkInitializer.sendMessage(20, AppConfig.getString(context, "request_err"), handler);
                        return;
                    }
                }
                SdkInitializer.sendMessage(20, AppConfig.getString(context, "request_err"), handler);
            }

            @Override
            public void onFailure(int code, String reason) {
                SdkInitializer.sendMessage(20, AppConfig.getString(context, "request_err"), handler);
            }
        });
    }
}
