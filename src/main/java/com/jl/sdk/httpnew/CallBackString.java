package com.jl.sdk.httpnew;

import com.jl.sdk.api.HttpCallback;

/**
 * The callback type of JlSDK's requests; the same thing as HttpCallback.
 */
public abstract class CallBackString extends HttpCallback {
}
