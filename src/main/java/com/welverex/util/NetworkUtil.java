package com.welverex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks for code that has no DocumentActions at hand.
 */
public class NetworkUtil {

    /**
     * Mobile or wifi counts, as in DocumentActions.isNetworkAvailable; no preference is read.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo cellular = connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (cellular != null && cellular.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
}
