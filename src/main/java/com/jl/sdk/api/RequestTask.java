/*
 * Runs one HTTP request on a new background thread and reports the outcome through a
 * ResponseCallback. The constructor chooses startGet or startPost from the method string. These
 * only create the thread, and start launches it. GET parameters are appended raw to the URL by
 * buildQueryUrl. POST parameters are URL-encoded into a form body by buildFormBody. Callbacks run
 * on that worker thread.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class RequestTask {

    /**
     * Stays null when the constructor receives a method other than GET or POST, and start then
     * does nothing.
     */
    public Thread thread;

    public final String buildQueryUrl(String url, Map<String, String> params) {
        // Keys and values are not URL-encoded, and the order follows the map's iteration. For
        // example, {a=1, b=2} gives url?a=1&b=2.
        if (params != null) {
            String queryUrl = url + "?";
            for (String key : params.keySet()) {
                String value = params.get(key);

                queryUrl += key + "=" + value + "&";
            }

            // Drops the trailing & or, for an empty map, the lone ?. For example, "u?" of length 2
            // becomes "u".
            url = queryUrl.substring(0, queryUrl.length() - 1);
        }
        return url;
    }

    public void start() {
        if (thread != null) {
            // Each call starts a new worker; calling it twice on the same task throws, because a
            // Thread cannot be started twice.
            thread.start();
        }
    }

    public final String buildFormBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first)
                    first = false;
                else
                    sb.append("&");

                // Keys and values are UTF-8 percent-encoded and joined with & with no leading
                // separator, so {a=x y} gives a=x+y.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this branch is not expected to run in
            // practice.
            return null;
        }
    }

    public final String buildBody(Map<String, String> params, String text) {
        // A parameter map takes priority over raw text. With both present, the text is ignored.
        if (params != null) {
            return buildFormBody(params);
        } else if (!TextUtils.isEmpty(text)) {
            return text;
        }

        return null;
    }

    public final String contentType(Map<String, String> params, String text) {
        // Mirrors buildBody. A form body gets no explicit Content-Type, while raw text is labelled
        // as UTF-8 JSON.
        if (params != null) {
            return null;
        } else if (!TextUtils.isEmpty(text)) {
            return "application/json;charset=utf-8";
        }

        return null;
    }


    public RequestTask(final Context context, String method, String url, Map<String, String> params, Map<String, String> headers, final ResponseCallback callback) {
        switch (method) {
            case "GET":
                startGet(url, params, headers, callback);
                break;
            case "POST":
                // Data is always passed as null here, so a POST body comes only from params.
                startPost(context, url, params, null, headers, callback);
                break;
        }
    }


    public final void startGet(final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback callback) {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpClient().get(buildQueryUrl(url, params), headers);

                // Only 200 counts as success. Any other status goes to onFailure, including 0
                // after an exception and 3xx or other 2xx codes. The callback then runs on this
                // background thread, not the UI thread.
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }

    public final void startPost(final Context context, final String url, final Map<String, String> params, final String data, final Map<String, String> headers, final ResponseCallback callback) {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpClient().post(context,url, buildBody(params, data), contentType(params, data), headers);

                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }
}
