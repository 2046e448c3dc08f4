/*
 * Reports whether the device is online, using the application context. It needs AppController's
 * onCreate to have run, since getInstance is null before that.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import talsavel.wordfinder.technology.utils.Utils;

/**
 * Tells the ad classes whether the device is online.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        return Utils.isDeviceOnline(AppController.getInstance().getApplicationContext());
    }
}
