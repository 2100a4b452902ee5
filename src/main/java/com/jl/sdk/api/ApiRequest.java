/*
 * Keeps a static table of the SDK's server endpoint URLs and sends requests through PostRequest.
 * Each entry maps a full URL to the method name "post". The request method does not consult that
 * table; every call goes straight to PostRequest.post.
 */
package com.jl.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
    /**
     * Keyed by full URL, so looking up a path needs the exact string including the host; all
     * twelve entries hold "post".
     */
    public static Map<String, String> endpoints;

    static {
        endpoints = new HashMap<>();
        endpoints.put("https://a.sdk-api.example/Api/Common/SdkInit", "post");
        endpoints.put("https://a.sdk-api.example/Api/Common/SdkUpdate", "post");
        endpoints.put("https://a.sdk-api.example/Api/Common/RequestSMS", "post");
        endpoints.put("https://a.sdk-api.example/Api/Common/Register", "post");
        endpoints.put("https://a.sdk-api.example/Api/Common/Login", "post");
        endpoints.put("https://a.sdk-api.example/Api/Member/GetPay", "post");
        endpoints.put("https://a.sdk-api.example/Api/Member/CenterToPay", "post");
        endpoints.put("https://a.sdk-api.example/Api/Member/Loginout", "post");
        endpoints.put("https://a.sdk-api.example/Api/Common/ResetPwd", "post");
        endpoints.put("https://a.sdk-api.example/Api/Rolemember/Roleinfo", "post");
        endpoints.put("https://a.sdk-api.example/Api/Member/Isshiming", "post");
        endpoints.put("https://a.sdk-api.example/Api/Member/online", "post");
    }

    public static void request(Context context, String url, HttpCallback callback, Map<String, String> params) {
        // Parameters are passed on in PostRequest.post's order, with params before callback, which
        // is the reverse of this method's signature.
        PostRequest.post(context, url, params, callback);
    }
}
