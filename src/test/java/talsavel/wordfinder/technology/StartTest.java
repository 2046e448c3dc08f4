/*
 * Starts the app the way the launcher does and checks what Home shows. It gets the launcher intent
 * from the package manager, which takes it from the manifest, and opens that activity through
 * Screens.open. It then checks the texts of the four home buttons, in order. Last, it advances the
 * main thread's clock by 2 s and checks that the ad overlay has gone.
 */
package talsavel.wordfinder.technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talsavel.wordfinder.technology.activity.HomeActivity;

import static org.junit.Assert.assertEquals;

/** The start: Android's launcher intent, read from the manifest, opens Home. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the intent, so the test opens whatever the manifest names
        // rather than HomeActivity directly.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Screens.open(launcher, launch);

        assertEquals(HomeActivity.class, home.getClass());
        StringBuilder buttons = new StringBuilder();
        for (int id : new int[]{R.id.categoryButton, R.id.quickButton, R.id.moreButton, R.id.settingsButton}) {
            // Joins the labels with a comma and a space, with nothing before the first.
            buttons.append(buttons.length() == 0 ? "" : ", ").append(((TextView) home.findViewById(id)).getText());
        }
        assertEquals("Categories, Quick play, More apps, Settings", buttons.toString());
        System.out.println("Opened " + home.getClass().getSimpleName() + " with " + buttons);

        // No ad fills, so the ad overlay goes 2 s after the failure, before its 5 s limit.
        View overlay = home.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Advances the looper's clock, so delayed main-thread tasks run without waiting in real
        // time.
        Screens.idle(2);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
