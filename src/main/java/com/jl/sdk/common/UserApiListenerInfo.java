/*
 * One-method callback receiving an untyped message Object.
 */
package com.jl.sdk.common;

// 注销、切换账号回调
public interface UserApiListenerInfo {
	void onLogout(Object message);
}
