package com.obrario.newsdk.account;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtil2 {

  /**
   * Shows the toast only when LogUtils.isDebug is set; otherwise the message is dropped.
   */
  public static void show2(String msg) {
    if (LogUtils.isDebug){
      Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }
  }
}
