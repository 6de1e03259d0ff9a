/*
 * Static helper that reports whether the device has a connected active network;
 * getActiveNetworkInfo returns null when there is no network, which counts as offline.
 */
package com.obsalio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NMNetworkUtil {

    private NMNetworkUtil() {
    }

    static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
