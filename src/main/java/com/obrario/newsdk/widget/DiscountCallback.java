/*
 * Updates FloatDialog's discount badge from each discount message and records the choice in
 * showDiscount, which LayoutUpdateRunnable reads when it lays out the view again.
 */
package com.obrario.newsdk.widget;

import android.view.View;

import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.TextObserver;

class DiscountCallback extends TextObserver {
    final FloatDialog dialog;

    DiscountCallback(FloatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMessage(String discount) {
        LogUtils.info("FloatDialog", "通知过来的折扣：" + discount);
        // Any value other than exactly "0" shows the badge, e.g. "8" displays "8折".
        if (!"0".equals(discount)) {
            dialog.showDiscount = true;
            dialog.discountView.setText(discount + "折");
            dialog.discountView.setVisibility(View.VISIBLE);
        } else {
            dialog.showDiscount = false;
            dialog.discountView.setText("");
            dialog.discountView.setVisibility(View.INVISIBLE);
        }
    }
}
