/*
 * Mutable holder for a game's app identity (id, name, CP name, secret), channel, region, versions,
 * order id and notice and pay URLs, plus an enabled flag. Each field is public and paired with a
 * plain getter and setter. The object does no validation, so any field can be null until set. An
 * unset enabled reads false. setExtra takes a value but keeps it nowhere.
 */
package com.jl.sdk.api;

public class GameConfig {
    /**
     * String fields start as null, and no getter substitutes a default, so callers must handle
     * null for anything not explicitly set.
     */
    public String  appId;
    public String  userName;
    public String cpName;
    public String  appName;
    public String  secret;
    public String channel;
    /**
     * Primitive flag, so an object that was never configured reports false from isEnabled.
     */
    public boolean enabled;
    public String version;
    public String region;
    public String sdkVersion;
    public String orderId;
    public String remark;
    public String noticeUrl;
    public String payUrl;


    public String getUserName() {
        return userName;
    }

    /**
     * Discards its argument; no extra field exists, so callers expecting to read it back get
     * nothing.
     */
    public void setExtra(String extra) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCpName() {
        return cpName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getAppId() {
        return appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppName() {
        return appName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSecret() {
        return secret;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannel() {
        return channel;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
