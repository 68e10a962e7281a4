/*
 * Confirm button of the remove-floating-ball dialog: asks the KWSdk singleton to clear its
 * floating dialog, then dismisses the prompt.
 */
package com.obrario.newsdk.account;

import android.app.AlertDialog;
import android.view.View;

import com.obrario.newsdk.out.KWSdk;

class ClearFloatListener implements View.OnClickListener {

  private final AlertDialog dialog;

  ClearFloatListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    KWSdk.getInstance().clearFloatDlg();
    dialog.dismiss();
  }
}
