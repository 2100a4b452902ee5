/*
 * Two outcomes, each with a text: ExitSuccess on exit, fail otherwise.
 */
package com.jl.sdk.common;

// 退出回调
public interface ExitListener {
	void ExitSuccess(String msg);
	void fail(String msg);
}
