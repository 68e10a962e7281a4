/*
 * Shows a draggable floating overlay with an icon and a discount label. The overlay is added when
 * the service is created and removed when it is destroyed. The window parameters, screen width,
 * touch coordinates, side flag and handler are package-private fields. FloatTouchListener,
 * FloatSnapRunnable and FloatLabelRunnable read and write these fields directly, and floatView is
 * static so they reach it through the class. The touch listener posts the snap runnable, which
 * posts the label runnable. onBind returns null, so the service can only be started, not bound.
 */
package com.obrario.newsdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ResUtil;

/**
 * 悬浮窗服务
 */

@Deprecated
public class FloatViewService extends Service {

	/**
	 * Set in addFloatView; the touch and snap helpers call updateViewLayout on it with
	 * layoutParams to move the overlay.
	 */
	WindowManager windowManager;
	/** 浮窗控件的布局参数 */
	WindowManager.LayoutParams layoutParams;

	/** 屏幕宽度和状态栏高度 */
	int screenWidth, statusBarHeight;

	/** 浮窗所绑定的布局 */
	static View floatView;

	/** 悬浮窗图片控件 */
	ImageView iconView;

	/** 打折文本控件 */
	TextView discountView;

	/** 图片是否位于屏幕左侧 */
	boolean atLeft;

	/** 触摸点所在浮窗的坐标，用于拖拽效果 */
	int touchOffsetX, touchOffsetY;

	/** 按下时的屏幕坐标 */
	float downRawX, downRawY;

	/** 抬起时的屏幕坐标 */
	float upRawX, upRawY;

	/** 是否有折扣标记 */
	boolean hasDiscount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		addFloatView();
	}

	@Override
	public void onDestroy() {
		// floatView is static and is only assigned once addFloatView has run, so the null check
		// guards removal. The snap animation is cancelled first so it does not update a removed
		// view.
		if (floatView != null) {
			handler.removeCallbacks(snapRunnable);
			windowManager.removeView(floatView);
		}
		super.onDestroy();
	}

	/**
	 * Field initializers run during construction, before onCreate, and these helpers only store
	 * the service reference, so the handler and runnables exist before any touch event arrives.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener touchListener = new FloatTouchListener(this);

	Handler handler = new Handler();

	/** 创建浮窗 */
	private void addFloatView() {
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		// screenWidth feeds the snap runnable's half-screen test and right-edge stop; the height
		// only sets the starting y.
		windowManager.getDefaultDisplay().getSize(point);
		screenWidth = point.x;
		int screenHeight = point.y;
		// Subtracted from raw touch Y while dragging, so the window's y and the finger position
		// share one origin.
		statusBarHeight = DisplayUtil.getStatusBarHeight(getApplicationContext());
		// From API 26 apps may only add overlay windows; API 19-25 use a toast window type, and
		// older releases TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 apps may only add overlay windows; API 19 to 25 use a toast window type,
			// and older releases use TYPE_PHONE.
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		LogUtils.log("FloatViewService", "当前编译API:" + android.os.Build.VERSION.SDK_INT);
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the windows behind the overlay.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// Top-left gravity makes x and y plain offsets from the screen's top-left, which the drag
		// and snap arithmetic assumes.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 刚进入应用时显示在屏幕左侧，距离左侧为0， 竖向位置在屏幕上方1/8处
		layoutParams.x = 0;
		// Example: a 1920 px tall screen starts the overlay at y = 240.
		layoutParams.y = screenHeight / 8;
		floatView = View.inflate(getApplicationContext(), ResUtil.getLayoutId("kw_float_view"), null);
		iconView = (ImageView) floatView.findViewById(ResUtil.getViewId("iv_kfv_float"));
		discountView = (TextView) floatView.findViewById(ResUtil.getViewId("tv_kfv_discount"));
		// 默认为不显示折扣
		discountView.setVisibility(View.INVISIBLE);
		// 获取折扣值，有优惠时才显示折扣
		String rate = PreferenceUtils.getStringWithDefault(getApplicationContext(), "rate", "0");
		// hasDiscount is read later by FloatLabelRunnable, so the label reappears after each
		// collapse only when a rate was found here.
		if (!"0".equals(rate)) {
			hasDiscount = true;
			discountView.setVisibility(View.VISIBLE);
			discountView.setText(rate + "折");
		}
		// The view starts at x = 0, the left edge, with the same image FloatLabelRunnable uses for
		// the left side.
		iconView.setImageResource(ResUtil.getDrawableId("ic_float_right"));
		windowManager.addView(floatView, layoutParams);
		floatView.setOnTouchListener(touchListener);
		floatView.setOnClickListener(new FloatClickListener(this));
	}

	/**
	 * Built once per service instance and reused; the handler callbacks are removed by identity,
	 * so these must stay the same objects.
	 */
	Runnable snapRunnable = new FloatSnapRunnable(this);
	Runnable labelRunnable = new FloatLabelRunnable(this);
}
