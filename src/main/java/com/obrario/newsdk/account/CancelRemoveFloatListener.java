/*
 * Click handler that only dismisses the dialog given at construction, leaving the floating ball in
 * place.
 */
package com.obrario.newsdk.account;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消移除悬浮球：只关闭提示框.
 */
class CancelRemoveFloatListener implements View.OnClickListener {

  private final AlertDialog dialog;

  CancelRemoveFloatListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
