// Stand-in for outside code: the union SDK host's exit callback to the game.
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
