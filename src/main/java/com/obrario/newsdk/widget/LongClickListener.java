package com.obrario.newsdk.widget;

import android.view.View;

import com.obrario.newsdk.account.DialogUtil;

class LongClickListener implements View.OnLongClickListener {
    final FloatDialog floatView;

    LongClickListener(FloatDialog floatview) {
        floatView = floatview;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press that ends a drag does nothing; returning true consumes the event either
        // way.
        if (!floatView.dragged) {
            DialogUtil.showRemoveFloatDialog(floatView.activity);
        }
        return true;
    }
}
