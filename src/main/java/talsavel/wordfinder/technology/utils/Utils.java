/*
 * Static helpers shared across the app: alert dialogs, boolean and long values in default shared
 * preferences, a connectivity check, opening a URL, short sound effects, a rounded badge drawable,
 * a score calculation and one-time database setup. Playback keeps a single MediaPlayer in a static
 * field. play and stop are synchronized on the class, so the background thread from
 * playButtonSound and the caller thread of playLevelSound never touch that player at the same
 * time.
 */
package talsavel.wordfinder.technology.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.db.DataBaseHelper;
import talsavel.wordfinder.technology.db.DatabaseAccessor;

import java.io.File;

public class Utils {
    /**
     * Resolved once, when the class loads.
     */
    public static final File ROOT = Environment.getExternalStorageDirectory();
    /**
     * At most one player is held at a time. play releases the previous one before creating
     * another, and stop sets this field back to null.
     */
    private static MediaPlayer mp;

    public static void showAlertMessage(final Context context, final String title, final int icon, final String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(icon);
        // Back presses and outside taps cannot dismiss the dialog. The no-op listener leaves the
        // OK button's default dismissal to close it.
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new NoOpClickListener());
        final AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.show();
    }

    public static final boolean putSoundValue(final Context context, final String key, final boolean soundvalue) {
        // commit writes synchronously and returns whether the write succeeded.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, soundvalue).commit();
    }

    public static final boolean getSoundValue(final Context context, final String key) {
        // A missing key reads as true, so sound stays on until it is explicitly turned off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static final boolean putLong(final Context context, final String key, final long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static boolean isDeviceOnline(final Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Returns false when there is no active network at all.
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }

    public static void loadSiteURL(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Throws ActivityNotFoundException if no installed activity can handle the URL.
        context.startActivity(intent);
    }

    public static void playButtonSound(final Context context, final boolean isSoundOn) {
        // Runs on a new thread so the caller is not blocked. The sound flag is checked inside that
        // thread.
        new Thread() {
            @Override
            public void run() {
                if (isSoundOn) play(context, R.raw.tap);
            }
        }.start();
    }

    public static void playLevelSound(final Context context, final boolean isSoundOn) {
        if (isSoundOn) play(context, R.raw.level);
    }

    public static synchronized void play(final Context context, final int rawId) {
        // Releases any current player first, so two sounds never overlap and no player is leaked.
        stop(context);
        try {
            mp = MediaPlayer.create(context, rawId);
            mp.setLooping(false);
            mp.setOnPreparedListener(new StartOnPreparedListener());
        } catch (final Exception e) {
            // Failures, such as create returning null for an unusable resource, are printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    public static synchronized void stop(Context context) {
        try {
            if (mp != null) {
                // reset and release run even when nothing is playing, which frees the player's
                // resources.
                if (mp.isPlaying()) mp.stop();
                mp.reset();
                mp.release();
                mp = null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses integer division: 4 gives 25000 and 3 gives 33333, so larger counts score less. A count
     * of zero throws ArithmeticException.
     */
    public static int getPont(final int count) {
        return 100000 / count;
    }

    /**
     * The color must be a string that Color.parseColor accepts, such as "#FF0000", or an
     * IllegalArgumentException is thrown. The result has a solid fill, 12 px corners and a 4 px
     * white border.
     */
    public static Drawable getDrawable(final String color) {
        final int strokeColor = Color.parseColor("#FFFFFF");
        final int fillColor = Color.parseColor(color);
        final GradientDrawable gD = new GradientDrawable();
        gD.setColor(fillColor);
        gD.setCornerRadius(12);
        gD.setStroke(4, strokeColor);
        return gD;
    }

    public static void initDatabaseIfNotInit(Context context) {
        // A non-null helper means setup has already run. Exceptions are printed and swallowed, so
        // a later call retries only if the helper is still null.
        if (DatabaseAccessor.getDatabaseHelper() == null) {
            try {
                // If this throws, initDB is skipped.
                DataBaseHelper.manageDatabase(context);
                DatabaseAccessor.initDB(context);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class NoOpClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    static class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(final MediaPlayer player) {
            player.start();
        }
    }
}
