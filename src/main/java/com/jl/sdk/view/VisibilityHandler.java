/*
 * Applies visibility to the given FloatView on this handler's thread: 188 sets VISIBLE and 199
 * sets GONE, the codes FloatView's show and hide post. Other codes are ignored.
 */
package com.jl.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

public class VisibilityHandler extends Handler {

  private final FloatView floatView;

  public VisibilityHandler(FloatView floatView) {
    this.floatView = floatView;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 188:
        floatView.setVisibility(FrameLayout.VISIBLE);
        break;
      case 199:
        floatView.setVisibility(FrameLayout.GONE);
        break;
      default:
        break;
    }
    super.handleMessage(msg);
  }
}
