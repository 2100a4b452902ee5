/*
 * Bridges the worker-thread ResponseCallback to two main-thread methods that subclasses implement.
 * Bodies and error streams are read fully on the calling thread. The resulting text or failure is
 * then posted to the main looper, so onResponse and onFailure(int, String) never run on the
 * worker.
 */
package com.jl.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the body on the worker thread, then hands the text to onResponse or onFailure on the main
 * thread.
 */
public abstract class HttpCallback implements ResponseCallback {

    public abstract void onResponse(String result);

    public abstract void onFailure(int code, String reason);

    @Override
    public void onSuccess(HttpResponse response) {
        try {
            // Read before posting, so the stream is consumed on the worker and the main thread
            // only sees a String.
            final String body = readText(response.inputStream);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onResponse(body);
                }
            });
        } catch (IOException e) {
            // A read error after HTTP 200 still arrives as onFailure, with code 200 and the
            // exception's message.
            postFailure(response.statusCode, e.getMessage());
        }
    }

    @Override
    public void onFailure(HttpResponse response) {
        // The error body, when present, replaces the exception message; if reading that body
        // fails, the read failure's message is used instead.
        String reason = response.exception != null ? response.exception.getMessage() : null;
        if (response.errorStream != null) {
            try {
                reason = readText(response.errorStream);
            } catch (IOException e) {
                reason = e.getMessage();
            }
        }
        postFailure(response.statusCode, reason);
    }

    private void postFailure(final int code, final String reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, reason);
            }
        });
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks and buffers the whole body in memory.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when reading throws.
            in.close();
        }
    }
}
