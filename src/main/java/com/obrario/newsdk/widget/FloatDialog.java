/*
 * Floating button built as a dialog inside the activity's window, with the same layout as the
 * float service. The constructor registers a DiscountCallback with UpdateNotifier, then places the
 * window at the top left. It wires touch, click and long-click listeners that share the dialog's
 * package-private fields. The touch listener posts SlideRunnable, and LayoutUpdateRunnable is
 * cancelled on the next touch. dismiss unregisters the observer and cancels both runnables.
 */
package com.obrario.newsdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.TextObserver;
import com.obrario.newsdk.account.UpdateNotifier;

public class FloatDialog extends Dialog {
	/**
	 * The host activity; it supplies the context for density, status bar height, preferences and
	 * inflation.
	 */
	Activity activity;

	/** 屏幕宽度和状态栏高度 */
	int screenWidth, statusBarHeight;

	View rootView;

	/** 悬浮窗Dialog的Window */
	Window window;

	/** 控制悬浮窗的WindowManager.LayoutParams */
	WindowManager.LayoutParams windowParams;

	/** 悬浮窗图片 */
	ImageView iconView;

	/** 打折文本 */
	TextView discountView;

	/** 图片是否位于屏幕左侧 */
	boolean isLeft;

	/** 触摸点所在浮窗的坐标，用于拖拽效果 */
	int downX, downY;

	/** 按下时的屏幕坐标 */
	float downRawX, downRawY;

	/** 抬起时的屏幕坐标 */
	float upRawX, upRawY;

	/** 悬浮窗到父控件的边距 */
	int marginPx;

	/** 是否有折扣标记 */
	boolean showDiscount;

	/** 是否有移动标记，用于区分点击浮窗事件 */
	boolean dragged;

	public FloatDialog(Activity activity) {
		this(activity, ResUtil.getStyleId("FloatView"));
		this.activity = activity;
		// 注册监听器
		UpdateNotifier.getInstance().addObserver(observer);
		initViews();
	}

	public FloatDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		// 10 dp converted to pixels for this display.
		marginPx = DisplayUtil.dp2px(activity, 10);
		// Not cancelable, so the back key does not dismiss it; only code calling dismiss removes
		// it.
		setCancelable(false);
		window = getWindow();
		Point point = new Point();
		window.getWindowManager().getDefaultDisplay().getSize(point);
		screenWidth = point.x;
		int screenHeight = point.y;
		statusBarHeight = DisplayUtil.getStatusBarHeight(activity);

		// These are the window's own attributes; the changes take effect through setAttributes,
		// which the touch listener calls again on every move.
		windowParams = window.getAttributes();
		windowParams.width = LayoutParams.WRAP_CONTENT;
		windowParams.height = LayoutParams.WRAP_CONTENT;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 刚进入应用时显示在屏幕左侧，距离左侧为0， 竖向位置在屏幕上方1/8处
		windowParams.x = 0;
		// Example: a 1920 px tall display starts the window at y = 240.
		windowParams.y = screenHeight / 8;
		window.setAttributes(windowParams);

		rootView = View.inflate(activity, ResUtil.getLayoutId("kw_float_view"), null);
		window.setContentView(rootView);

		iconView = (ImageView) rootView.findViewById(ResUtil.getViewId("iv_kfv_float"));
		iconView.setImageResource(ResUtil.getDrawableId("ic_float_right"));
		discountView = (TextView) rootView.findViewById(ResUtil.getViewId("tv_kfv_discount"));
		// 默认为不显示折扣
		discountView.setVisibility(View.INVISIBLE);
		// 获取折扣值，有优惠时才显示折扣
		String rate = PreferenceUtils.getStringWithDefault(activity, "rate", "0");
		LogUtils.log("FloatDialog", "initView()-折扣：" + rate);
		if (!"0".equals(rate)) {
			// showDiscount records whether a rate was found, for the helpers that decide when the
			// label reappears.
			showDiscount = true;
			discountView.setVisibility(View.VISIBLE);
			discountView.setText(rate + "折");
		}
		rootView.setOnTouchListener(touchListener);
		rootView.setOnClickListener(new FloatDialogClickListener(this));
		rootView.setOnLongClickListener(new LongClickListener(this));
	}

	@Override
	public void dismiss() {
		// 移除监听器
		UpdateNotifier.getInstance().deleteObserver(observer);
		// Cancels pending slide and label steps so they do not touch this window after it is
		// dismissed.
		handler.removeCallbacks(snapRunnable);
		handler.removeCallbacks(labelRunnable);
		LogUtils.log("FloatDialog", "dismiss()");
		super.dismiss();
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener touchListener = new FloatDialogTouchListener(this);

	Handler handler = new Handler();
	/**
	 * Handler callbacks are removed by identity, so these runnables must stay the same objects for
	 * the dialog's lifetime.
	 */
	Runnable snapRunnable = new SlideRunnable(this);
	Runnable labelRunnable = new LayoutUpdateRunnable(this);
	private TextObserver observer = new DiscountCallback(this);
}
