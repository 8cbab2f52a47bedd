package com.norvotix.theme.wallpaperhd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether a network connection is up, which decides if they wait for ads.
 */
public class Xpert_CheckNetworkState {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of failing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, or one still connecting, also reads as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
