/*
 * Opens Play Store pages through ACTION_VIEW intents: a given package's listing, this app's own
 * listing for rating, or the link in Constants.MORE_APP_LINK.
 */
package talsavel.wordfinder.technology.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import talsavel.wordfinder.technology.utils.Constants;

public class PlayStoreGo {

    public static void onClickToGoPlayStore(Activity pActivity, String pPackageName) {
        // Any failure to start the intent, such as no app handling the link, is printed and
        // swallowed, so callers never see an exception.
        try {
            pActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pPackageName)));
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }


    public static void onClickMoreApps(Activity pActivity) {
        try {
            pActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.MORE_APP_LINK)));
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    public static void onClickRateUs(Activity pActivity) {
        // Reuses the store-page path with this app's own package name.
        onClickToGoPlayStore(pActivity, pActivity.getPackageName());
    }
}
