// Stand-in for outside code: the HYUP platform SDK's sign-in token.
package com.hyup.sdk.verify;

public class UToken {

    private final String sdkUserID;
    private final int userID;
    private final String timestamp;
    private final String token;

    public UToken(String sdkUserID, int userID, String timestamp, String token) {
        this.sdkUserID = sdkUserID;
        this.userID = userID;
        this.timestamp = timestamp;
        this.token = token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public int getUserID() {
        return userID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }
}
