/*
 * Confirm button of the pay-success dialog: dismisses the dialog and finishes the activity passed
 * to DialogUtil.showPaySuccessDialog.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class PaySuccessListener implements View.OnClickListener {

  private final AlertDialog dialog;
  private final Activity activity;

  PaySuccessListener(AlertDialog dialog, Activity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    activity.finish();
  }
}
