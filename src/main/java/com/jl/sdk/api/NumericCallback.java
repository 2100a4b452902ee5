/*
 * Callback base class whose onDouble and onInt do nothing unless a subclass overrides them.
 */
package com.jl.sdk.api;

public class NumericCallback {
    public void onDouble(double result) {

    }

    public void onInt(int result) {

    }
}
