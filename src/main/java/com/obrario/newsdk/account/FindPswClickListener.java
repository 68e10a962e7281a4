/*
 * Forgot-password button of the login prompt: hides the keyboard, dismisses the prompt and opens
 * FindPswActivity for a result.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrario.newsdk.activity.FindPswActivity;

class FindPswClickListener implements View.OnClickListener {

  private final Activity activity;
  private final AlertDialog dialog;

  FindPswClickListener(Activity activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    ToastUtil.hideSoftInput(activity);
    dialog.dismiss();
    Intent intent = new Intent(activity, FindPswActivity.class);
    // Request code 1110 is the value the activity's onActivityResult receives when recovery
    // returns.
    activity.startActivityForResult(intent, 1110);
  }
}
