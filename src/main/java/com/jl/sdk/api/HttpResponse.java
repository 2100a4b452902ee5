/*
 * Result of one HttpClient call: the status code and raw streams on a reply, or only the
 * exception, with status 0, when the request threw.
 */
package com.jl.sdk.api;

import java.io.InputStream;

public class HttpResponse {
    public InputStream inputStream;
    public InputStream errorStream;
    public int statusCode;
    public Exception exception;
}
