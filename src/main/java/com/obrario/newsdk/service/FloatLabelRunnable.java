/*
 * Collapses the float view toward the edge it was snapped to, and runs when FloatSnapRunnable
 * posts it 2000 ms after reaching an edge. It reads atLeft, which the snap step sets, pins the
 * icon to that side and swaps the icon image. It then gives the discount label a 10 dp margin on
 * the same side. Finally it shows the label only when the service found a discount rate.
 */
package com.obrario.newsdk.service;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.ResUtil;

class FloatLabelRunnable implements Runnable {
	final FloatViewService service;

	FloatLabelRunnable(FloatViewService service) {
		this.service = service;
	}

	@Override
	public void run( ) {
		// 2秒后折扣浮标向侧面收缩
		FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) service.discountView.getLayoutParams( );
		FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) service.iconView.getLayoutParams( );
		// atLeft is written by FloatSnapRunnable just before this runnable is posted, so it
		// reflects the edge the view last stopped at.
		if (service.atLeft) {
			// 浮标向左-折扣向右
			iconParams.gravity = Gravity.LEFT;
			// dp2px converts per display density, e.g. 10 dp is 30 px on a density-3 screen.
			labelParams.setMargins(DisplayUtil.dp2px(service.getApplicationContext( ), 10), 0, 0, 0);
			service.iconView.setLayoutParams(iconParams);
			service.iconView.setImageResource(ResUtil.getDrawableId("ic_float_right"));
			service.discountView.setLayoutParams(labelParams);
		} else {
			// 浮标向右-折扣向左
			iconParams.gravity = Gravity.RIGHT;
			labelParams.setMargins(0, 0, DisplayUtil.dp2px(service.getApplicationContext( ), 10), 0);
			service.iconView.setLayoutParams(iconParams);
			service.iconView.setImageResource(ResUtil.getDrawableId("ic_float_left"));
			service.discountView.setLayoutParams(labelParams);
		}
		if (service.hasDiscount) {
			service.discountView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the label's space in the layout, so the view keeps
			// the same measured width after collapsing.
			service.discountView.setVisibility(View.INVISIBLE);
		}
	}
}
