/*
 * Dismisses its dialog and nothing else; it is the second button of the login and pay-cancel
 * prompts.
 */
package com.obrario.newsdk.account;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

  private final AlertDialog dialog;

  DismissClickListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
