package com.obrario.newsdk.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obrario.newsdk.account.ResUtil;

class LayoutUpdateRunnable implements Runnable {
    final FloatDialog floatView;

    LayoutUpdateRunnable(FloatDialog floatview) {
        floatView = floatview;
    }

    @Override
    public void run() {
        // Both views are cast to FrameLayout.LayoutParams, so they must sit directly inside a
        // FrameLayout.
        FrameLayout.LayoutParams layoutDiscount = (FrameLayout.LayoutParams) floatView.discountView.getLayoutParams();
        FrameLayout.LayoutParams layoutIcon = (FrameLayout.LayoutParams) floatView.iconView.getLayoutParams();
        if (floatView.isLeft) {
            // The icon hugs the side it is docked to.
            layoutIcon.gravity = Gravity.LEFT;
            layoutDiscount.setMargins(floatView.marginPx, 0, 0, 0);
            floatView.iconView.setLayoutParams(layoutIcon);
            // On the left edge the icon points right, and on the right edge it points left.
            floatView.iconView.setImageResource(ResUtil.getDrawableId("ic_float_right"));
            floatView.discountView.setLayoutParams(layoutDiscount);
        } else {
            layoutIcon.gravity = Gravity.RIGHT;
            layoutDiscount.setMargins(0, 0, floatView.marginPx, 0);
            floatView.iconView.setLayoutParams(layoutIcon);
            floatView.iconView.setImageResource(ResUtil.getDrawableId("ic_float_left"));
            floatView.discountView.setLayoutParams(layoutDiscount);
        }
        // INVISIBLE keeps the discount view's space in the layout, so the icon does not shift.
        if (floatView.showDiscount) {
            floatView.discountView.setVisibility(View.VISIBLE);
        } else {
            floatView.discountView.setVisibility(View.INVISIBLE);
        }
    }
}
