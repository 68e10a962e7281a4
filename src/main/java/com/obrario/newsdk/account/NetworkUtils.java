/*
 * Answers connectivity questions from ConnectivityManager's active network. Both checks return
 * false when the service or an active network is missing, or when that network is not connected.
 */
package com.obrario.newsdk.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // E.g. on connected mobile data isNetworkAvailable returns true and isWifi returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
