package com.quavilin.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavilin.android.R;

/**
 * Connectivity checks (ACCESS_NETWORK_STATE) and the no-connection message.
 */
public class NetworkUtils {

    /**
     * A null active network means offline, and a connecting network counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Needs no Activity: the message is broadcast and shown by the activity in the foreground.
     */
    public static void handleNoNetwork(Context context) {
        DialogUtils.broadcastTitledAlert(context, context.getString(R.string.no_network_body),
                context.getString(R.string.no_network_title));
    }

    public static void showNoNetworkDialog(Activity activity) {
        DialogUtils.showTitledAlert(activity, activity.getString(R.string.no_network_title),
                activity.getString(R.string.no_network_body));
    }
}
