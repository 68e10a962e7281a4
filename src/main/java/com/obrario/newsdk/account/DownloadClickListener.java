/*
 * Continue button of the non-Wi-Fi prompt: dismisses the prompt, then starts
 * GameUpdateDownloadingActivity with the game name and update URL as extras.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrario.newsdk.activity.GameUpdateDownloadingActivity;

class DownloadClickListener implements View.OnClickListener {

  private final AlertDialog dialog;
  private final Activity activity;
  private final String gameName;
  private final String updateUrl;

  DownloadClickListener(AlertDialog dialog, Activity activity, String gameName, String updateUrl) {
    this.dialog = dialog;
    this.activity = activity;
    this.gameName = gameName;
    this.updateUrl = updateUrl;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    Intent intent = new Intent(activity, GameUpdateDownloadingActivity.class);
    // These extra keys are the same ones UpdateNowClickListener uses on Wi-Fi, so both paths feed
    // the download activity the same way.
    intent.putExtra("gameName", gameName);
    intent.putExtra("updateUrl", updateUrl);
    activity.startActivity(intent);
  }
}
