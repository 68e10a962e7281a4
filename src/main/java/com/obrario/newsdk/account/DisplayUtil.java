/*
 * Pixel helpers: one reads the status bar height by reflection on the internal dimen resource
 * class and returns 0 if any step throws; the other converts dp to px.
 */
package com.obrario.newsdk.account;

import android.content.Context;

import java.lang.reflect.Field;

public class DisplayUtil {

  public static int getStatusBarHeight(Context context) {
    Class<?> dimenClass;
    int statusBarHeight = 0;
    try {
      dimenClass = Class.forName("com.android.internal.R$dimen");
      Field field = dimenClass.getField("status_bar_height");
      Object obj = dimenClass.newInstance();
      int resId = (Integer) field.get(obj);
      statusBarHeight = context.getResources().getDimensionPixelSize(resId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return statusBarHeight;
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px
   */
  public static int dp2px(Context context, float dpValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds positive values to nearest: at density 2.0, 10.3 dp
    // gives 20.6 + 0.5 = 21.1, so 21 px.
    return (int) (dpValue * scale + 0.5f);
  }
}
