/*
 * Carries the hide-logo step as a standalone Handler for message 100, the value FloatView uses for
 * HANDLER_TYPE_HIDE_LOGO. It works on the view's package-private fields directly, so it must live
 * in the same package as FloatView.
 */
package com.jl.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jl.sdk.config.AppConfig;

public class HideLogoHandler extends Handler {

  private final FloatView floatView;

  public HideLogoHandler(FloatView floatView) {
    this.floatView = floatView;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 100:

        // The mCanHide check makes only the first message after each arming change the logo.
        // Repeated timer ticks after that do nothing.
        if (floatView.mCanHide) {

          floatView.mCanHide = false;

          if (floatView.mIsRight) {
            if(AppConfig.SERVICENEW.equals("1")|| AppConfig.LIBAONEW.equals("1")){
              floatView.mIvFloatLogo.setImageResource(AppConfig.resourceId(floatView.mContext, "jl_floatrightr", "drawable"));
            }else{
              floatView.mIvFloatLogo.setImageResource(AppConfig.resourceId(floatView.mContext, "jl_floatright", "drawable"));
            }


          }
          else{
            if(AppConfig.SERVICENEW.equals("1")|| AppConfig.LIBAONEW.equals("1")){
              floatView.mIvFloatLogo.setImageResource(AppConfig.resourceId(floatView.mContext, "jl_floatleftr", "drawable"));
            }else{
              floatView.mIvFloatLogo.setImageResource(AppConfig.resourceId(floatView.mContext, "jl_floatleft", "drawable"));
            }
          }
          // Dims the window and pushes the new alpha to the window manager. It then re-lays the
          // menu for the current side and collapses it.
          floatView.mWmParams.alpha = 0.7f;
          floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
          floatView.refreshFloatMenu(floatView.mIsRight);
          floatView.mLlFloatMenu.setVisibility(View.GONE);
        }

        break;
      default:
        break;
    }
    super.handleMessage(msg);
  }

}
