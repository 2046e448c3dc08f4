/*
 * Holds the push-token server address, this app's id as sent with a token, and a helper that saves
 * one boolean preference.
 */
package talsavel.wordfinder.technology.SplashExit.Global;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App-wide settings of the push-token registration.
 */
public class Globals {

    /**
     * The push-token server's address, from the system property wordfinder.gcm_url; by default the
     * stand-in server of stubs/server on this machine.
     */
    public static String url_gcm = System.getProperty("wordfinder.gcm_url", "http://localhost:8765/gcm/savetoken.php");

    /**
     * Sent as app_id along with the device token.
     */
    public static final String APP_ID = "talsavel.wordfinder.technology";

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // apply updates the preferences in memory at once and writes the file in the background,
        // so a read right after it already sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
