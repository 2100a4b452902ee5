/*
 * Blocking HTTP helper used by RequestTask worker threads. post and get build a connection through
 * openConnection, add headers, send, and wrap the outcome in an HttpResponse. readResponse returns
 * a response holding the status and raw streams. errorResponse returns one with only the exception
 * set, so its statusCode stays 0. post also keeps a single session cookie in a static field shared
 * by every instance. It persists that cookie through Preference whenever the server sends
 * Set-Cookie.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.jl.sdk.utils.Preference;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpClient {

    static {
        UUID.randomUUID().toString();
    }

    /**
     * Shared by all HttpClient instances in the process. Every POST sends it, even as an empty
     * value, and each non-empty Set-Cookie reply replaces it. GET requests neither send nor update
     * it.
     */
    public static String cookie = "";

    public Preference storage;

    public HttpResponse post(Context context, String url, String data, String contentType, Map<String, String> headers) {
        // The Preference store is created on first use from the first context passed in, then
        // reused for later posts on this instance.
        if (storage == null) {
            storage = new Preference(context);
        }

        HttpURLConnection connection = null;
        try {
            connection = openConnection(url, "POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Redirects are not followed. A 3xx reply comes back with its own status code, which
            // RequestTask treats as a failure because only 200 counts as success.
            connection.setInstanceFollowRedirects(false);
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                // Applied after Content-Type, so a Content-Type entry in the map overrides the
                // computed one.
                applyHeaders(connection, headers);
            }
            // Set after the caller's headers, so any Cookie entry in the map is replaced by the
            // shared cookie.
            connection.setRequestProperty("Cookie", cookie);
            connection.connect();
            // A null or empty body sends nothing, leaving a POST with no payload.
            if (!TextUtils.isEmpty(data)) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                        connection.getOutputStream(), "UTF-8"));
                writer.write(data);
                writer.close();
            }

            // Only the single value getHeaderField returns is kept, even if the server sends
            // several Set-Cookie headers.
            String tmpCookie = connection.getHeaderField("Set-Cookie");
            if (!TextUtils.isEmpty(tmpCookie)) {
                cookie = tmpCookie;
                storage.savePreferenceData("Cookie", "cookie", tmpCookie);
            }

            // For HTTP errors such as 404, getInputStream in readResponse throws. The catch below
            // then returns a response with statusCode 0 and the exception set, so the real error
            // status is lost.
            return readResponse(connection);
        } catch (Exception ex) {
            return errorResponse(connection, ex);
        }
    }

    public HttpResponse get(String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url, "GET");
            connection.setDoInput(true);
            if (headers != null) {
                applyHeaders(connection, headers);
            }
            connection.connect();

            return readResponse(connection);
        } catch (Exception ex) {
            return errorResponse(connection, ex);
        }
    }

    /**
     * The caller owns the returned streams and must read and close them. The connection is not
     * disconnected here.
     */
    public final HttpResponse readResponse(HttpURLConnection connection) throws IOException {
        HttpResponse response = new HttpResponse();
        response.statusCode = connection.getResponseCode();
        connection.getContentLength();
        response.inputStream = connection.getInputStream();
        response.errorStream = connection.getErrorStream();
        return response;
    }

    /**
     * Disconnects, logs, and returns a response whose statusCode keeps its default of 0.
     * RequestTask therefore routes it to onFailure.
     */
    public final HttpResponse errorResponse(HttpURLConnection connection, Exception ex) {
        if (connection != null) {
            connection.disconnect();
        }
        ex.printStackTrace();
        HttpResponse response = new HttpResponse();
        response.exception = ex;
        return response;
    }


    public final HttpURLConnection openConnection(String url, String method) throws IOException {
        URL realUrl = new URL(url);
        // When jl.api.host (e.g. http://127.0.0.1:PORT) is set, it replaces scheme, host and port.
        String host = System.getProperty("jl.api.host");
        if (!TextUtils.isEmpty(host)) {
            realUrl = new URL(host + realUrl.getFile());
        }

        HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();

        // Waits 10 seconds to connect and 15 seconds for each read before throwing, which ends in
        // errorResponse.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(15 * 1000);
        connection.setRequestMethod(method);
        return connection;
    }

    public final void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            // setRequestProperty replaces any earlier value for the same key, so the last value
            // written for a key wins.
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                connection.setRequestProperty(key, value);
            }
        }
    }
}
