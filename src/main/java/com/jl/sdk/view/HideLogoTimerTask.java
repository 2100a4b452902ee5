/*
 * Runs on the Timer's thread and posts message 100 to the given FloatView's mTimerHandler, so the
 * hide step runs on that handler's thread.
 */
package com.jl.sdk.view;

import android.os.Message;

import java.util.TimerTask;

public class HideLogoTimerTask extends TimerTask {

  private final FloatView floatView;

  public HideLogoTimerTask(FloatView floatView) {
    this.floatView = floatView;
  }

  @Override
  public void run() {
    Message msg = floatView.mTimerHandler.obtainMessage();
    msg.what = 100;
    floatView.mTimerHandler.sendMessage(msg);
  }

}
