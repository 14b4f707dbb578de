/*
 * Reads connectivity through the AppController singleton's ConnectivityManager, so callers need no
 * Context of their own.
 */
package wink.brain.test.prank.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import wink.brain.test.prank.MitUtils.AdsGridServiceUtils.AppController;

/** Tells whether the device has a connected network now. */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline here.
        return network != null && network.isConnected();
    }
}
