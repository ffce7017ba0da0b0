package com.altarix.littlecaesars.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the device is online before they call the back end.
 */
public class NetworkUtil {

    public static boolean getConnectivityStatusBoolean(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // Connected means a network link is up, not that the back end answers.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
