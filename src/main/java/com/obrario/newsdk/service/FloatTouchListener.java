/*
 * Handles touches on the service's float view. Down cancels a pending label collapse, shows the
 * plain icon, hides the label and records where the finger is. Move repositions the window so the
 * grabbed point stays under the finger. Up posts the snap animation and consumes the event when
 * the finger moved more than 20 px, so a drag does not also count as a click.
 */
package com.obrario.newsdk.service;

import android.view.MotionEvent;
import android.view.View;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ResUtil;

class FloatTouchListener implements View.OnTouchListener {
	final FloatViewService service;

	FloatTouchListener(FloatViewService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			service.handler.removeCallbacks(service.labelRunnable);
			service.iconView.setImageResource(ResUtil.getDrawableId("ic_float"));
			service.discountView.setVisibility(View.GONE);
			// 触摸点在浮窗中的位置，用于拖拽时算出浮窗应该在屏幕中出现的位置
			service.touchOffsetX = (int) event.getX();
			service.touchOffsetY = (int) event.getY();
			service.downRawX = event.getRawX();
			service.downRawY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			service.layoutParams.x = (int) event.getRawX() - service.touchOffsetX;
			// Example: rawY 500, touchOffsetY 40 and status bar 60 give y = 400.
			service.layoutParams.y = (int) event.getRawY() - service.touchOffsetY - service.statusBarHeight;
			service.windowManager.updateViewLayout(FloatViewService.floatView, service.layoutParams);
			break;

		case MotionEvent.ACTION_UP:
			service.upRawX = event.getRawX();
			service.upRawY = event.getRawY();
			// 贴边
			service.handler.post(service.snapRunnable);
			// Example: down at (100,100) and up at (112,116) gives a distance of exactly 20. That
			// is not more than 20, so the method returns false and the click listener still fires.
			double distance = Math.sqrt(((service.upRawX - service.downRawX) * (service.upRawX - service.downRawX)) + (service.upRawY - service.downRawY) * (service.upRawY - service.downRawY));
			if (20 < distance) {
				LogUtils.logMessage("15 < Math.sqrt");
				return true;
			}
			break;
		}
		// Returning false leaves the event to the view's own handling, which is what delivers the
		// click set in FloatViewService.
		return false;
	}
}
