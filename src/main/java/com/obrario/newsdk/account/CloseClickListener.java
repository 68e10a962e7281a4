/*
 * Button handler that only dismisses the dialog it was built with; the gift dialog uses it as its
 * cancel button.
 */
package com.obrario.newsdk.account;

import android.app.AlertDialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

  private final AlertDialog dialog;

  CloseClickListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
