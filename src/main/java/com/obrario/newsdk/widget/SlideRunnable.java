package com.obrario.newsdk.widget;

class SlideRunnable implements Runnable {
    final FloatDialog floatView;

    SlideRunnable(FloatDialog floatview) {
        floatView = floatview;
    }

    @Override
    public void run() {
        // Steps the window 20 px per frame toward the nearer edge; a start exactly at screenWidth
        // / 2 counts as the left side.
        if (floatView.windowParams.x <= floatView.screenWidth / 2) {
            floatView.windowParams.x -= 20;
            // Once x reaches or passes 0 the slide stops, leaving x at 0 or slightly below, and
            // the hide runnable is queued after 2000 ms.
            if (floatView.windowParams.x <= 0) {
                floatView.handler.removeCallbacks(this);
                floatView.window.setAttributes(floatView.windowParams);
                floatView.isLeft = true;
                floatView.handler.postDelayed(floatView.labelRunnable, 2000);
            } else {
                floatView.window.setAttributes(floatView.windowParams);
                // Reposts itself with no delay, so the slide runs once per handler turn until an
                // edge is reached.
                floatView.handler.post(this);
            }
        } else {
            floatView.windowParams.x += 20;
            if (floatView.windowParams.x >= floatView.screenWidth - floatView.rootView.getMeasuredWidth()) {
                floatView.handler.removeCallbacks(this);
                // Parks the view against the right edge, e.g. screen 1080 and view 100 gives x = 980.
                floatView.windowParams.x = floatView.screenWidth - floatView.rootView.getMeasuredWidth();
                floatView.window.setAttributes(floatView.windowParams);
                floatView.isLeft = false;
                floatView.handler.postDelayed(floatView.labelRunnable, 2000);
            } else {
                floatView.window.setAttributes(floatView.windowParams);
                floatView.handler.post(this);
            }
        }
    }
}
