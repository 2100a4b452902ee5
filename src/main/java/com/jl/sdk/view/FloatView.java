/*
 * Shows a draggable floating logo in the hosting Activity's window, with a menu of text items that
 * open URLs in JlUserinfoActivity. init builds the window layout params, inflates the content with
 * createView and adds this view through the Activity's WindowManager. onTouch drags the window
 * and, on release, snaps it to the nearer side edge, re-lays the menu with refreshFloatMenu and
 * starts timerForHide. The timer posts HANDLER_TYPE_HIDE_LOGO to mTimerHandler, which swaps in an
 * edge image, dims the window and collapses the menu. show and hide post messages 188 and 199 to
 * mVHandler, and destroy removes the window and stops the timer.
 */
package com.jl.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.FloatManager;
import com.jl.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {

	/**
	 * Touch-down point relative to the view's own top-left corner (getX/getY). While dragging it
	 * is subtracted from the raw screen point so the finger keeps the same spot inside the window.
	 * Both are reset to 0 on release.
	 */
	private float mTouchStartX;
	private float mTouchStartY;

	WindowManager mWindowManager;
	WindowManager.LayoutParams mWmParams;

	/**
	 * Side the window last snapped to on release. It picks the edge drawable in the hide step, the
	 * margins in refreshFloatMenu and the x position after a configuration change.
	 */
	boolean mIsRight;

	ImageView mIvFloatLogo;
	LinearLayout mLlFloatMenu;

	Context mContext;

	/**
	 * Set true by timerForHide and cleared by the first hide message that acts, so the repeating
	 * timer changes the logo only once per arming. Later ticks do nothing until the next release
	 * or the first show.
	 */
	boolean mCanHide;
	private TimerTask mTimerTask;

	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	/**
	 * Becomes true once a move in the current gesture passes the 3-pixel threshold, and is reset
	 * on ACTION_DOWN. The root click listener checks it so that the lift ending a drag does not
	 * also toggle the menu.
	 */
	private boolean mDraging;
	private Timer mTimer;
	/**
	 * Screen size in pixels, read in init and again on each configuration change. Half the width
	 * is the snap boundary used in onTouch.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	private FrameLayout mFlFloatLogo;
	private TextView mTvAccount;
	private TextView mTvLibao;
	private TextView mTvKefu;
	private TextView mTvTuijian;
	private TextView mTvFudian;

	/**
	 * Limits show's full-opacity logo and hide timer to the first time it makes the view visible.
	 * It is cleared after that first run.
	 */
	private boolean mShowLoader = true;

	/*
	 * Handler
	 */
	final Handler mTimerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TYPE_HIDE_LOGO:

				if (mCanHide) {

					mCanHide = false;

					if (mIsRight) {
						// The "r" edge images are chosen while either SERVICENEW or LIBAONEW is
						// "1". These are the same flags that pick the jl_kefur and jl_libaor item
						// backgrounds in createView.
						if(AppConfig.SERVICENEW.equals("1")||AppConfig.LIBAONEW.equals("1")){
							mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatrightr", "drawable"));
						}else{
							mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatright", "drawable"));
						}


					}
					else{
						if(AppConfig.SERVICENEW.equals("1")||AppConfig.LIBAONEW.equals("1")){
							mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatleftr", "drawable"));
						}else{
							mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatleft", "drawable"));
						}
					}
					// The 0.7 alpha stays until ACTION_DOWN or the first show sets it back to 1.0.
					mWmParams.alpha = 0.7f;
					mWindowManager.updateViewLayout(FloatView.this, mWmParams);
					refreshFloatMenu(mIsRight);
					mLlFloatMenu.setVisibility(View.GONE);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Inflates jl_float_view, wires each menu item's click listener, and sets item visibility and
	 * backgrounds from the AppConfig flags as they stand at this call. All resource IDs are looked
	 * up by name through AppConfig.resourceId.
	 */
	private View createView(Context context) {

		View view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jl_float_view", "layout"), null);

		mFlFloatLogo = (FrameLayout) view.findViewById(AppConfig.resourceId(context, "float_view", "id"));
		mIvFloatLogo = (ImageView) view.findViewById(AppConfig.resourceId(context, "float_view_icon_imageView", "id"));
		mLlFloatMenu = (LinearLayout) view.findViewById(AppConfig.resourceId(context, "ll_menu", "id"));
		mTvAccount=(TextView) view.findViewById(AppConfig.resourceId(context,"tv_account","id"));
		mTvAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlFloatMenu.setVisibility(View.GONE);
				turnToIntent(AppConfig.USERURL);
			}
		});
		mTvKefu=(TextView) view.findViewById(AppConfig.resourceId(context,"tv_kefu","id"));
		mTvKefu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing SERVICENEW also makes later hide messages pick the plain edge images,
				// unless LIBAONEW is still "1".
				AppConfig.SERVICENEW="0";
				mTvKefu.setBackgroundResource(AppConfig.resourceId(mContext, "jl_kefut", "drawable"));
				turnToIntent(AppConfig.SERVICEURL);
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});
		// onTouch always returns false, so touch events still reach the click listener below. That
		// is what lets a tap toggle the menu.
		view.setOnTouchListener(this);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap with no drag toggles the menu; opening it also calls
				// Utils.getPreferencegameuser, whose result is not used here.
				if(!mDraging){
					if(mLlFloatMenu.getVisibility()==View.VISIBLE)
						mLlFloatMenu.setVisibility(View.GONE);
					else{
						mLlFloatMenu.setVisibility(View.VISIBLE);
						Utils.getPreferencegameuser(mContext);
					}
				}
			}
		});

		mTvLibao=(TextView) view.findViewById(AppConfig.resourceId(context,"tv_libao","id"));
		mTvLibao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfig.LIBAONEW="0";
				mTvLibao.setBackgroundResource(AppConfig.resourceId(mContext, "jl_libaot", "drawable"));
				turnToIntent(AppConfig.LIBAOURL);
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});

		view.measure(
				MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		mTvTuijian=(TextView) view.findViewById(AppConfig.resourceId(context,"tv_tuijian","id"));
		mTvTuijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToIntent(AppConfig.TUIJIANURL);
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});
		mTvFudian=(TextView) view.findViewById(AppConfig.resourceId(context,"tv_fudian","id"));
		mTvFudian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This item tears the float down through FloatManager and records AppConfig.isShow
				// as false. Unlike the other items, it does not collapse the menu first.
				FloatManager.destroyFloat();
				AppConfig.isShow=false;
			}
		});

		// An item stays visible only when its flag equals exactly "1". Any other value, including
		// an empty string, hides it.
		if(!AppConfig.USERFLOAT.equals("1")){
			mTvAccount.setVisibility(GONE);
		}
		if(!AppConfig.LIBAOFLOAT.equals("1")){
			mTvLibao.setVisibility(GONE);
		}
		if(!AppConfig.SERVICEFLOAT.equals("1")){
			mTvKefu.setVisibility(GONE);
		}
		if(!AppConfig.TUIJIANFLOAT.equals("1")){
			mTvTuijian.setVisibility(GONE);
		}
		// Background is the "r" image while the flag is "1", otherwise the "t" image. The item's
		// own click handler switches it to "t" and clears the flag.
		if(AppConfig.LIBAONEW.equals("1")){
			mTvLibao.setBackgroundResource(AppConfig.resourceId(mContext, "jl_libaor", "drawable"));
		}else{
			mTvLibao.setBackgroundResource(AppConfig.resourceId(mContext, "jl_libaot", "drawable"));
		}
		if(AppConfig.SERVICENEW.equals("1")){
			mTvKefu.setBackgroundResource(AppConfig.resourceId(mContext, "jl_kefur", "drawable"));
		}else{
			mTvKefu.setBackgroundResource(AppConfig.resourceId(mContext, "jl_kefut", "drawable"));
		}
		return view;
	}

	public FloatView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Reads the screen size, builds the window parameters for a non-focusable, top-left-anchored,
	 * wrap-content window, then attaches the inflated content. Focus is not taken, so key input
	 * keeps going to the Activity.
	 */
	private void init(Context context) {
		mContext = context;

		// The context must be an Activity; any other Context fails this cast and the constructor
		// throws.
		mWindowManager = ((Activity) mContext).getWindowManager();

		// 获取屏幕大小
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		// 设置window type
		mWmParams = new WindowManager.LayoutParams();
		mWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW; // 设置window
		// type
		mWmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

		// 设置Window flag
		mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗口至左上角，便于调整坐标
		mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Start position is the left edge at half the display height. With gravity LEFT|TOP, x and
		// y are offsets from the top-left corner, so a 1920-pixel-tall display gives y = 960.
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();

		mWmParams.x=0;
		mWmParams.y=mScreenHeight/2;


		mWmParams.width =  WindowManager.LayoutParams.WRAP_CONTENT;
		mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// A failure to inflate or to add the window is swallowed. The object is still built, and
		// the timer is still created.
		try {
			addView(createView(context));
			mWindowManager.addView(this, mWmParams);
		} catch (Exception e) {
		}

		// One Timer serves every timerForHide call and is cancelled only in destroy.
		mTimer = new Timer();
	}
	/**
	 * Puts the logo on the snapped side and sets item margins so the menu clears it. On the right,
	 * the last item gets a 45dp right margin; on the left, the first item gets a 45dp left margin.
	 * Other gaps are 4dp. At density 3.0, 4dp is 12 px and 45dp is 135 px. The cast truncates any
	 * fraction.
	 */
	final void refreshFloatMenu(boolean isRight) {

		if (isRight) {

			LayoutParams lpLogo = (LayoutParams) mIvFloatLogo.getLayoutParams();
			lpLogo.gravity = Gravity.RIGHT;
			mIvFloatLogo.setLayoutParams(lpLogo);

			LayoutParams lpLogoFrame = (LayoutParams) mFlFloatLogo.getLayoutParams();
			lpLogoFrame.gravity = Gravity.RIGHT;
			mFlFloatLogo.setLayoutParams(lpLogoFrame);

			int itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					4,
					mContext.getResources().getDisplayMetrics());

			int logoSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					45,
					mContext.getResources().getDisplayMetrics());

			int marginUnit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					4,
					mContext.getResources().getDisplayMetrics());




			LinearLayout.LayoutParams lpAccount = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
			lpAccount.rightMargin = itemMargin ;
			// The first item's outer gap is 4 × 4dp, e.g. 48 px at density 3.0. This matches the
			// left branch's last-item right margin of itemMargin*4.
			lpAccount.leftMargin = marginUnit*4 ;
			mTvAccount.setLayoutParams(lpAccount);

			LinearLayout.LayoutParams lpKefu = (LinearLayout.LayoutParams) mTvKefu.getLayoutParams();
			lpKefu.rightMargin = itemMargin ;
			lpKefu.leftMargin = itemMargin ;
			mTvKefu.setLayoutParams(lpKefu);



			LinearLayout.LayoutParams lpLibao= (LinearLayout.LayoutParams)mTvLibao.getLayoutParams();
			lpLibao.rightMargin = itemMargin ;
			lpLibao.leftMargin = itemMargin ;
			mTvLibao.setLayoutParams(lpLibao);


			LinearLayout.LayoutParams lptuijian= (LinearLayout.LayoutParams)mTvTuijian.getLayoutParams();
			lptuijian.rightMargin = itemMargin;
			lptuijian.leftMargin = itemMargin;
			mTvTuijian.setLayoutParams(lptuijian);


			LinearLayout.LayoutParams lpfudian=(LinearLayout.LayoutParams)mTvFudian.getLayoutParams();
			lpfudian.rightMargin =logoSpace;
			lpfudian.leftMargin =itemMargin ;
			mTvFudian.setLayoutParams(lpfudian);

		} else {

			LayoutParams lpLogo = (LayoutParams) mIvFloatLogo.getLayoutParams();
			// Only this branch zeroes the logo's margins; the right branch keeps the margins from
			// the layout.
			lpLogo.setMargins(0,0,0,0);
			lpLogo.gravity = Gravity.LEFT;
			mIvFloatLogo.setLayoutParams(lpLogo);

			LayoutParams lpLogoFrame = (LayoutParams) mFlFloatLogo
					.getLayoutParams();
			lpLogoFrame.gravity = Gravity.LEFT;

			mFlFloatLogo.setLayoutParams(lpLogoFrame);

			int itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					4,
					mContext.getResources().getDisplayMetrics());

			int logoSpace = 0;

			logoSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					45,
					mContext.getResources().getDisplayMetrics());






			LinearLayout.LayoutParams lpAccount = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
			lpAccount.rightMargin = itemMargin ;
			lpAccount.leftMargin =logoSpace ;
			mTvAccount.setLayoutParams(lpAccount);

			LinearLayout.LayoutParams lpKefu = (LinearLayout.LayoutParams) mTvKefu.getLayoutParams();
			lpKefu.rightMargin = itemMargin ;
			lpKefu.leftMargin = itemMargin ;
			mTvKefu.setLayoutParams(lpKefu);


			LinearLayout.LayoutParams lpLibao= (LinearLayout.LayoutParams)mTvLibao.getLayoutParams();
			lpLibao.rightMargin = itemMargin ;
			lpLibao.leftMargin = itemMargin ;
			mTvLibao.setLayoutParams(lpLibao);

			LinearLayout.LayoutParams lptuijian= (LinearLayout.LayoutParams)mTvTuijian.getLayoutParams();
			lptuijian.rightMargin = itemMargin;
			lptuijian.leftMargin = itemMargin;
			mTvTuijian.setLayoutParams(lptuijian);

			LinearLayout.LayoutParams lpfudian=(LinearLayout.LayoutParams)mTvFudian.getLayoutParams();
			lpfudian.rightMargin =itemMargin*4;
			lpfudian.leftMargin =itemMargin ;
			mTvFudian.setLayoutParams(lpfudian);
		}
	}

	/**
	 * Catches the exception WindowManager.removeView throws for a view it does not hold, such as
	 * when the addView in init failed. The exception is only printed.
	 */
	private void removeFloatView() {
		try {
			mWindowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels only the pending task; the Timer itself stays usable for the next timerForHide.
	 */
	private void removeTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Arms the hide step: the first tick comes after 6000 ms and then every 3000 ms, each posting
	 * HANDLER_TYPE_HIDE_LOGO. The old task is cancelled first so only one schedule is active. A
	 * fresh TimerTask is built each time because Timer.schedule rejects a task that was already
	 * scheduled or cancelled.
	 */
	private void timerForHide() {

		mCanHide = true;

		if (mTimerTask != null) {
			try {
				mTimerTask.cancel();
				mTimerTask = null;
			} catch (Exception e) {
			}
		}
		//6秒后隐藏，之后每3秒重复
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = mTimerHandler.obtainMessage();
				msg.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(msg);
			}

		};

		if (mCanHide)
			mTimer.schedule(mTimerTask, 6000l, 3000l);

	}

	/**
	 * A null or empty url shows the "nonactivated" string as a toast instead of opening anything.
	 */
	private void turnToIntent(String url) {
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(mContext, AppConfig.getString(mContext, "nonactivated"),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// SINGLE_TOP lets an instance already at the top receive this intent instead of a new
			// one being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url", url);
			intent.setClass(mContext, JlUserinfoActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Message 188 sets VISIBLE and 199 sets GONE. The change happens when the message is handled,
	 * so getVisibility read right after show or hide still returns the old value.
	 */
	final Handler mVHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 188:
				setVisibility(VISIBLE);
				break;
			case 199:
				setVisibility(GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * hide posts its messages first, then the window is removed and the timer stopped. Removing
	 * the queued HANDLER_TYPE_HIDE_LOGO message last keeps it from calling updateViewLayout on a
	 * view no longer in the window manager. After this, mTimer is null.
	 */
	public void destroy(){
		hide();

		removeFloatView();

		removeTimerTask();

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		try{
			mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
		}catch(Exception e){

		}

	}

	/**
	 * Posts GONE, then forces one hide-logo pass and cancels the pending timer task. The forced
	 * pass acts only if mCanHide is still true.
	 */
	public void hide(){

		Message msg = mVHandler.obtainMessage();
		msg.what = 199;
		mVHandler.sendMessage(msg);


		/*
		 * Hide right menu
		 */
		Message hideLogoMsg = mTimerHandler.obtainMessage();
		hideLogoMsg.what = HANDLER_TYPE_HIDE_LOGO;
		mTimerHandler.sendMessage(hideLogoMsg);

		removeTimerTask();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation; // 获取屏幕方向

		// 获取屏幕大小
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		int oldX = mWmParams.x; // 原来的x坐标
		int oldY = mWmParams.y;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mIsRight) {
				mWmParams.x = mScreenWidth; // 调整悬浮窗显示的X坐标
			} else {
				mWmParams.x = oldX;
			}
			mWmParams.y = oldY;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mIsRight) {
				mWmParams.x = mScreenWidth; // 调整悬浮窗显示的X坐标
			} else {
				mWmParams.x = oldX;
			}
			mWmParams.y = oldY;
		}
		mWindowManager.updateViewLayout(FloatView.this, mWmParams);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		removeTimerTask();

		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snap to the nearer edge. For example, with a 1080-pixel width, a window released at
			// x = 600 (600 ≥ 540) goes to x = 1080 and counts as right, while x = 300 goes to 0
			// and counts as left.
			if (mWmParams.x >= mScreenWidth / 2) {
				mWmParams.x = mScreenWidth;
				mIsRight = true;
			} else if (mWmParams.x < mScreenWidth / 2) {
				mIsRight = false;
				mWmParams.x = 0;
			}
			mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatlogo", "drawable"));

			refreshFloatMenu(mIsRight);
			timerForHide();
			mWindowManager.updateViewLayout(this, mWmParams); // 刷新显示
			// 重置
			mTouchStartX = mTouchStartY = 0;

			break;

		case MotionEvent.ACTION_DOWN:

			/*
			 * 手指放下屏幕时
			 */
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();

			mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatlogo", "drawable"));
			mWmParams.alpha = 1.0f;
			mWindowManager.updateViewLayout(this, mWmParams);

			mDraging = false;

			break;
		case MotionEvent.ACTION_MOVE:
			// 获取相对View的坐标，即以此View左上角为原点
			float mx = event.getX();
			float my = event.getY();
			// 计算偏移量，刷新视图
			if (Math.abs(mTouchStartX - mx) > 3
					|| Math.abs(mTouchStartY - my) > 3) {
				mDraging = true;

				mWmParams.x = (int) (x - mTouchStartX);
				mWmParams.y = (int) (y - mTouchStartY);

				mWindowManager.updateViewLayout(this, mWmParams);
				mLlFloatMenu.setVisibility(View.GONE);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click listener still sees
		// taps.
		return false;
	}

	/**
	 * View
	 */
	public void show() {

		try{
			if (getVisibility() != View.VISIBLE) {
				Message msg = mVHandler.obtainMessage();
				msg.what = 188;
				mVHandler.sendMessage(msg);
				if(mShowLoader){

					mIvFloatLogo.setImageResource(AppConfig.resourceId(mContext, "jl_floatlogo", "drawable"));
					mWmParams.alpha = 1.0f;
					mWindowManager.updateViewLayout(this, mWmParams);


					timerForHide();
					mShowLoader=false;
				}

			}
		}catch(Exception e){

		}

	}
}
