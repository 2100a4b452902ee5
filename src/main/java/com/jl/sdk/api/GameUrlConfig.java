/*
 * Public, mutable set of the server endpoints and keys a game session uses: user, order,
 * gift-pack, service, recommendation, game and notice URLs, plus app, pay and login keys.
 * SdkUtils.saveGameUrls reads five of the endpoint URLs and the game URL from it through the
 * getters and stores them. Fields can be set directly or through setters. Nothing is validated or
 * defaulted.
 */
package com.jl.sdk.api;

public class GameUrlConfig {

    /**
     * Boxed Boolean, so getDebug returns null rather than false when it was never set. Callers
     * that unbox it must check for null first.
     */
    public Boolean debug;
    public String appKey;
    public String serverId;
    public String channelId;
    public String userUrl ;
    public String orderUrl;
    public String libOaUrl;
    public String serviceUrl;
    public String tuijianUrl;
    public String gameUrl;

    public String payKey;
    public String loginKey;
    public String sdkName;

    public String getAppKey() {
        return appKey;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
    public String getLibOaUrl() {
        return libOaUrl;
    }

    public void setLibOaUrl(String libOaUrl) {
        this.libOaUrl = libOaUrl;
    }

    public String getSdkName() {
        return sdkName;
    }

    /**
     * Stores the argument in sdkName even though the parameter is called name.
     */
    public void setSdkName(String name) {
        this.sdkName = name;
    }

    /**
     * Declared among the methods but behaves like the other public URL fields.
     * SdkUtils.saveGameUrls does not persist it.
     */
    public String noticeUrl;

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }


    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }


    public Boolean getDebug() {
        return debug;
    }

    public void setServiceUrl(String url) {
        this.serviceUrl = url;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServerId(String id) {
        this.serverId = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setTuijianUrl(String url) {
        this.tuijianUrl = url;
    }

    public String getTuijianUrl() {
        return tuijianUrl;
    }

    public void setLoginKey(String key) {
        this.loginKey = key;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setPayKey(String key) {
        this.payKey = key;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setChannelId(String id) {
        this.channelId = id;
    }

    public String getChannelId() {
        return channelId;
    }
}
