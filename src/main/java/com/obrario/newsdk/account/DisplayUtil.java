package com.obrario.newsdk.account;

import android.content.Context;

import java.lang.reflect.Field;

public class DisplayUtil {

  /**
   * Reads the internal status bar dimension by reflection. Returns 0 if any step fails.
   */
  public static int getStatusBarHeight(Context context) {
    Class<?> c;
    int statusBarHeight = 0;
    try {
      c = Class.forName("com.android.internal.R$dimen");
      Field field = c.getField("status_bar_height");
      Object obj = c.newInstance();
      int x = (Integer) field.get(obj);
      statusBarHeight = context.getResources().getDimensionPixelSize(x);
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
    // Adding 0.5 rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
    // becomes 5px.
    return (int) (dpValue * scale + 0.5f);
  }
}
