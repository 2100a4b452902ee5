// Stand-in for outside code: the HYUP platform SDK's special functions. Never started from a game
// center; a special call is only recorded.
package com.hyup.sdk.plugin;

import android.app.Activity;

import com.hyup.sdk.SDKParams;

public class HYUPSpecialInterface {

    private static final HYUPSpecialInterface INSTANCE = new HYUPSpecialInterface();

    // 最近一次特殊接口调用
    public volatile String lastFuncName;
    public volatile SDKParams lastParams;

    public static HYUPSpecialInterface getInstance() {
        return INSTANCE;
    }

    public boolean isFromGameCenter(Activity activity) {
        return false;
    }

    public void callSpecailFunc(Activity activity, String funcName, SDKParams params) {
        lastFuncName = funcName;
        lastParams = params;
    }
}
