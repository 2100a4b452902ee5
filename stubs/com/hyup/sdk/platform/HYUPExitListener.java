// Stand-in for outside code: the HYUP platform SDK's exit callback.
package com.hyup.sdk.platform;

public interface HYUPExitListener {
    void onGameExit();
}
