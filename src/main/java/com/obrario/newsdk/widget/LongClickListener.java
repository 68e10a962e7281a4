/*
 * Opens the remove-float dialog on a long press unless the view was just dragged, and always
 * returns true so the press is consumed.
 */
package com.obrario.newsdk.widget;

import android.view.View;

import com.obrario.newsdk.account.DialogUtil;

class LongClickListener implements View.OnLongClickListener {
    final FloatDialog dialog;

    LongClickListener(FloatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!dialog.dragged) {
            DialogUtil.showRemoveFloatDialog(dialog.activity);
        }
        return true;
    }
}
