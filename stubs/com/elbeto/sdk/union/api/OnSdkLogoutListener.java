// Stand-in for outside code: the union SDK host's logout callback to the game.
package com.elbeto.sdk.union.api;

public interface OnSdkLogoutListener {
    void onLogout(Object data);
}
