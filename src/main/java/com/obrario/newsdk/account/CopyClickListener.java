/*
 * Copies the given text to the clipboard through ToastUtil, shows a copy-succeeded toast, and
 * dismisses the dialog; DialogUtil uses it to copy a gift code.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class CopyClickListener implements View.OnClickListener {

  private final String text;
  private final AlertDialog dialog;
  private final Activity activity;

  CopyClickListener(Activity activity, String content, AlertDialog dialog) {
    this.activity = activity;
    this.text = content;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    ToastUtil.copyToClipboard(activity, text);
    ToastUtil.showToast("复制成功！");
    dialog.dismiss();
  }
}
