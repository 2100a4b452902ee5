package com.jl.sdk.api;

/**
 * Called by RequestTask on its worker thread: onSuccess for HTTP 200, onFailure for anything else.
 */
public interface ResponseCallback {
    /**
     * Implementations must move UI work to the main thread, as HttpCallback does.
     */
    void onSuccess(HttpResponse response);

    void onFailure(HttpResponse response);
}
