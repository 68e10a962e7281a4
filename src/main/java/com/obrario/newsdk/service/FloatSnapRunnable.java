/*
 * Slides the service's float view to the nearer screen edge by moving it 20 px and reposting
 * itself until it reaches that edge. The side is chosen again on every step by comparing x with
 * half the screen width. On arrival it stops reposting, records the side in atLeft and schedules
 * the label runnable 2000 ms later. FloatTouchListener starts it on finger up.
 */
package com.obrario.newsdk.service;

import com.obrario.newsdk.account.LogUtils;

class FloatSnapRunnable implements Runnable {
	final FloatViewService service;

	FloatSnapRunnable(FloatViewService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Example with screenWidth 1080: x = 500 is not past 540, so the view steps left through
		// 480, 460 and onward until x <= 0. The left stop is not reset to 0, so x ends at the
		// first value at or below zero, e.g. 10 becomes -10.
		if (service.layoutParams.x <= service.screenWidth / 2) {
			// 移向左侧
			service.layoutParams.x -= 20;
			if (service.layoutParams.x <= 0) {
				// Clears any pending repost of this runnable so the animation ends here.
				service.handler.removeCallbacks(this);
				service.windowManager.updateViewLayout(FloatViewService.floatView, service.layoutParams);
				service.atLeft = true;
				service.handler.postDelayed(service.labelRunnable, 2000);
			} else {
				service.windowManager.updateViewLayout(FloatViewService.floatView, service.layoutParams);
				// Reposts with no delay, so the step rate follows the main handler's message queue
				// rather than a fixed timer.
				service.handler.post(this);
			}
		} else {
			// 移向右侧
			service.layoutParams.x += 20;
			// The right edge is where the view's right side meets the screen, so the view's
			// measured width is subtracted from screenWidth.
			if (service.layoutParams.x >= service.screenWidth - FloatViewService.floatView.getMeasuredWidth( )) {
				service.handler.removeCallbacks(this);
				// On the right the view stops against the edge: x = screenWidth - width, e.g.
				// 1080 - 120 = 960.
				service.layoutParams.x = service.screenWidth - FloatViewService.floatView.getMeasuredWidth( );
				service.windowManager.updateViewLayout(FloatViewService.floatView, service.layoutParams);
				service.atLeft = false;
				service.handler.postDelayed(service.labelRunnable, 2000);
				LogUtils.logMessage("获取到的宽度--" + FloatViewService.floatView.getMeasuredWidth( ));
			} else {
				service.windowManager.updateViewLayout(FloatViewService.floatView, service.layoutParams);
				service.handler.post(this);
			}
		}
	}
}
