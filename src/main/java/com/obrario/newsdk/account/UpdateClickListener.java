/*
 * Left button of the update prompt: how it acts depends on whether the update is mandatory.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obrario.newsdk.bean.UpdateInfo;
import com.obrario.newsdk.out.KWSdk;

class UpdateClickListener implements View.OnClickListener {

  private final UpdateInfo info;
  private final AlertDialog dialog;
  private final Activity activity;

  UpdateClickListener(UpdateInfo info, AlertDialog dialog, Activity activity) {
    this.info = info;
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Ustatus 0 matches the ask-later label set in DialogUtil.showUpdateDialog, so the update is
    // skipped and init is reported successful. Any other value is the mandatory case, where the
    // button reads exit and the activity is finished.
    if (info.getUstatus() == 0) {
      dialog.dismiss();
      KWSdk.getInstance().getKWSdkInitCallback().OnSuccess();
    } else {
      dialog.dismiss();
      activity.finish();
    }
  }
}
