/*
 * One-method callback whose result arrives as an untyped Object to cast.
 */
package com.jl.sdk.common;

// 登录、支付回调
public interface ApiListenerInfo {
	void onSuccess(Object result);
}
