package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog and finishes the host activity. Used as the exit button of the non-wifi and
 * network-error prompts.
 */
class FinishClickListener implements View.OnClickListener {

  private final AlertDialog dialog;
  private final Activity activity;

  FinishClickListener(AlertDialog dialog, Activity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    activity.finish();
  }
}
