/*
 * Single callback that passes a success flag and a message on to the next step.
 */
package com.elbeto.sdk.union.plugin;

/**
 * 事件链回调：渠道SDK初始化结束后继续后续流程（如登录）
 */
public interface OnEventChainListener {
    void onExecute(boolean bSuccess, String msg);
}
