/*
 * Exit button of the pay-cancel prompt: it may report the cancellation to the game, then closes
 * the dialog and finishes the activity.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obrario.newsdk.out.KWSdk;

class PayCancelListener implements View.OnClickListener {

  private final boolean cancelled;
  private final AlertDialog dialog;
  private final Activity activity;

  PayCancelListener(boolean cancelled, AlertDialog dialog, Activity activity) {
    this.cancelled = cancelled;
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // When cancelled is already true, the game's pay callback is not called again.
    if (!cancelled) {
      KWSdk.getInstance().getKWSdkGamePayCallback().OnPayCancel();
    }
    dialog.dismiss();
    activity.finish();
  }
}
