/*
 * Two outcomes, each with a text: Success or fail.
 */
package com.jl.sdk.common;

// 初始化回调
public interface InitListener {
	void Success(String msg);
	void fail(String msg);
}
