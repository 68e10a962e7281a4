/*
 * Retry button of the network-error prompt: the prompt stays open while the network is down.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obrario.newsdk.out.KWSdk;

class RetryClickListener implements View.OnClickListener {

  private final Activity activity;
  private final AlertDialog dialog;
  private final boolean fromLaunch;

  RetryClickListener(Activity activity, AlertDialog dialog, boolean fromLaunch) {
    this.activity = activity;
    this.dialog = dialog;
    this.fromLaunch = fromLaunch;
  }

  @Override
  public void onClick(View view) {
    // Only once the network is back is the prompt dismissed and the update check and init repeated
    // with the same launch flag.
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      ToastUtil.showToast("网络异常！");
    } else {
      dialog.dismiss();
      KWSdk.getInstance().judgeUpdateAndInitNetMsg(fromLaunch);
    }
  }
}
