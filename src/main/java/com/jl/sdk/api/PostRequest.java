/*
 * Entry point for asynchronous form POSTs. Each call builds a RequestTask with method POST and
 * starts its worker thread at once.
 */
package com.jl.sdk.api;

import android.content.Context;

import java.util.Map;

public class PostRequest {

    public static void post(Context context, String url, Map<String, String> params, final ResponseCallback callback) {
        // Passes null headers, so only Content-Type and the shared cookie are set on the request.
        postWithHeaders(context, url, params, null, callback);
    }

    public static void postWithHeaders(Context context, String url, Map<String, String> params, Map<String,String> headers, final ResponseCallback callback) {
        new RequestTask
                (context, "POST", url, params, headers,callback).start();
    }
}
