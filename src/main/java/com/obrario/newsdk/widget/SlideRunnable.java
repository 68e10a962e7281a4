/*
 * Slides FloatDialog's window to the nearer screen edge 20 px per run, posting itself again until
 * the edge is reached, then records the side in isLeft and schedules labelRunnable 2 seconds
 * later.
 */
package com.obrario.newsdk.widget;

class SlideRunnable implements Runnable {
    final FloatDialog dialog;

    SlideRunnable(FloatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The left half, including the exact middle, goes left: e.g. x 100 on a 1080 wide screen
        // steps 80, 60, 40, 20, 0 and stops on the fifth run.
        if (dialog.windowParams.x <= dialog.screenWidth / 2) {
            dialog.windowParams.x -= 20;
            if (dialog.windowParams.x <= 0) {
                // removeCallbacks drops any queued copies of this runnable before it stops.
                dialog.handler.removeCallbacks(this);
                dialog.window.setAttributes(dialog.windowParams);
                dialog.isLeft = true;
                dialog.handler.postDelayed(dialog.labelRunnable, 2000);
            } else {
                dialog.window.setAttributes(dialog.windowParams);
                dialog.handler.post(this);
            }
        } else {
            dialog.windowParams.x += 20;
            if (dialog.windowParams.x >= dialog.screenWidth - dialog.rootView.getMeasuredWidth()) {
                dialog.handler.removeCallbacks(this);
                // Parks the view against the right edge, e.g. screen 1080 and view 100 gives x = 980.
                dialog.windowParams.x = dialog.screenWidth - dialog.rootView.getMeasuredWidth();
                dialog.window.setAttributes(dialog.windowParams);
                dialog.isLeft = false;
                dialog.handler.postDelayed(dialog.labelRunnable, 2000);
            } else {
                dialog.window.setAttributes(dialog.windowParams);
                dialog.handler.post(this);
            }
        }
    }
}
