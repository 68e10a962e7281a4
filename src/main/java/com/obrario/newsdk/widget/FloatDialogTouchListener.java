/*
 * Handles dragging of FloatDialog's window. Down resets the drag flag, cancels a pending label
 * update, shows the plain icon and records the touch position. Move sets dragged once the finger
 * is more than 10 px from where it went down and moves the window with the finger. Up posts the
 * slide runnable and consumes the event past 20 px, so a longer drag does not produce a click.
 */
package com.obrario.newsdk.widget;

import android.view.MotionEvent;
import android.view.View;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ResUtil;

class FloatDialogTouchListener implements View.OnTouchListener {
	final FloatDialog dialog;

	FloatDialogTouchListener(FloatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction( )) {
		case MotionEvent.ACTION_DOWN:
			// 开始按下
			dialog.dragged = false;
			dialog.handler.removeCallbacks(dialog.labelRunnable);
			dialog.iconView.setImageResource(ResUtil.getDrawableId("ic_float"));
			dialog.discountView.setVisibility(View.GONE);
			dialog.downX = (int) event.getX( );
			dialog.downY = (int) event.getY( );
			dialog.downRawX = event.getRawX( );
			dialog.downRawY = event.getRawY( );
			break;

		case MotionEvent.ACTION_MOVE:
			// 移动
			int moveX = (int) event.getRawX( );
			int moveY = (int) event.getRawY( );
			// Example: down at (100,100) and move to (106,108) gives a distance of 10, not more
			// than 10, so dragged stays false.
			double distance = Math.sqrt(((moveX - dialog.downRawX) * (moveX - dialog.downRawX)) + (moveY - dialog.downRawY) * (moveY - dialog.downRawY));
			if (10 < distance) {
				dialog.dragged = true;
			}
			dialog.windowParams.x = moveX - dialog.downX;
			// The status bar height is subtracted so the window's y matches the finger, e.g. rawY
			// 500, downY 40 and bar 60 give 400.
			dialog.windowParams.y = moveY - dialog.downY - dialog.statusBarHeight;
			dialog.window.setAttributes(dialog.windowParams);
			break;

		case MotionEvent.ACTION_UP:
			// 抬起，执行滑动动画
			dialog.upRawX = event.getRawX( );
			dialog.upRawY = event.getRawY( );
			dialog.handler.post(dialog.snapRunnable);
			// 计算移动距离，移动较远时拦截点击事件
			distance = Math.sqrt(((dialog.upRawX - dialog.downRawX) * (dialog.upRawX - dialog.downRawX)) + (dialog.upRawY - dialog.downRawY) * (dialog.upRawY - dialog.downRawY));
			// Between 10 and 20 px, dragged is already true, yet the event still falls through and
			// is not consumed here.
			if (20 < distance) {
				LogUtils.logMessage("20 < Math.sqrt");
				return true;
			}
			break;
		}
		return false;
	}
}
