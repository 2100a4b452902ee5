// Stand-in for outside code: the HYUP platform SDK's application base class (adds nothing to Application).
package com.hyup.sdk;

import android.app.Application;

public class HYUPApplication extends Application {

    public HYUPApplication() {
    }

    public HYUPApplication(int flags) {
    }
}
