package talsavel.wordfinder.technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(HomeActivity.class, home.getClass());
        StringBuilder buttons = new StringBuilder();
        for (int id : new int[]{R.id.categoryButton, R.id.quickButton, R.id.moreButton, R.id.settingsButton}) {
            buttons.append(buttons.length() == 0 ? "" : ", ").append(((TextView) home.findViewById(id)).getText());
        }
        assertEquals("Categories, Quick play, More apps, Settings", buttons.toString());
        System.out.println("Opened " + home.getClass().getSimpleName() + " with " + buttons);
    }
}
