/*
 * Plain holder for a signed-in user's id, nickname, avatar, phone and login flag. The fields are
 * public, so the getters and setters are optional. The setters for remark, extra, tag, label,
 * note, comment and description store nothing.
 */
package com.jl.sdk.api;

public class AccountInfo {
    public AccountInfo() {

    }

    public String userId;
    public String nickname;
    public String avatar;
    public String phone;
    public boolean loggedIn;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Discards its argument; there is no remark field, so nothing set here can be read back.
     */
    public void setRemark(String remark) {
    }

    public void setExtra(String extra) {
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTag(String tag) {
    }

    public void setLabel(String label) {
    }

    public void setNote(String note) {
    }

    public void setComment(String comment) {
    }

    public void setDescription(String description) {
    }
}
