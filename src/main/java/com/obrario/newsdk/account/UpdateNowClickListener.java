/*
 * Update-now button of the update prompt: it dismisses the prompt and starts the update download.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrario.newsdk.activity.GameUpdateDownloadingActivity;
import com.obrario.newsdk.bean.UpdateInfo;

class UpdateNowClickListener implements View.OnClickListener {

  private final AlertDialog dialog;
  private final Activity activity;
  private final UpdateInfo info;

  UpdateNowClickListener(AlertDialog dialog, Activity activity, UpdateInfo info) {
    this.dialog = dialog;
    this.activity = activity;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    // Off Wi-Fi, the user first confirms in the non-Wi-Fi prompt, passing the update's special
    // value as gameName and durl as the URL. On Wi-Fi, GameUpdateDownloadingActivity starts
    // directly with the same two values under the keys DownloadClickListener uses.
    if (!NetworkUtils.isWifi(activity)) {
      DialogUtil.showNonWifiDialog(activity, info.getSpecial(), info.getDurl());
    } else {
      Intent intent = new Intent(activity, GameUpdateDownloadingActivity.class);
      intent.putExtra("gameName", info.getSpecial());
      intent.putExtra("updateUrl", info.getDurl());
      activity.startActivity(intent);
    }
  }
}
