// Stand-in for outside code: the union SDK host's user record (uid and token of the signed-in user).
package com.elbeto.sdk.union.bridge;

public class UserInfo {

    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
