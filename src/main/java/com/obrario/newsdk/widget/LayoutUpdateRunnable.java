/*
 * Lays out FloatDialog's icon and discount badge again for the side given by isLeft. The layout
 * params are changed in place and then set back so the views pick up the new gravity and margins,
 * and the badge visibility is restored from showDiscount.
 */
package com.obrario.newsdk.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obrario.newsdk.account.ResUtil;

class LayoutUpdateRunnable implements Runnable {
    final FloatDialog dialog;

    LayoutUpdateRunnable(FloatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutDiscount = (FrameLayout.LayoutParams) dialog.discountView.getLayoutParams();
        FrameLayout.LayoutParams layoutIcon = (FrameLayout.LayoutParams) dialog.iconView.getLayoutParams();
        if (dialog.isLeft) {
            // The icon hugs the side it is docked to.
            layoutIcon.gravity = Gravity.LEFT;
            layoutDiscount.setMargins(dialog.marginPx, 0, 0, 0);
            dialog.iconView.setLayoutParams(layoutIcon);
            dialog.iconView.setImageResource(ResUtil.getDrawableId("ic_float_right"));
            dialog.discountView.setLayoutParams(layoutDiscount);
        } else {
            layoutIcon.gravity = Gravity.RIGHT;
            layoutDiscount.setMargins(0, 0, dialog.marginPx, 0);
            dialog.iconView.setLayoutParams(layoutIcon);
            dialog.iconView.setImageResource(ResUtil.getDrawableId("ic_float_left"));
            dialog.discountView.setLayoutParams(layoutDiscount);
        }
        // Visibility comes from the flag DiscountCallback last set, so a hidden badge stays hidden
        // after the move.
        if (dialog.showDiscount) {
            dialog.discountView.setVisibility(View.VISIBLE);
        } else {
            dialog.discountView.setVisibility(View.INVISIBLE);
        }
    }
}
