/*
 * Helpers for Robolectric tests. open builds an activity through its whole start, and follow opens
 * whichever screen another screen started. idle and waitFor run the main looper, so tasks posted
 * to it, and delayed ones, get to run. waitFor also sleeps in real time, which gives background
 * threads time to finish.
 */
package talsavel.wordfinder.technology;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the app's screens as Android would, and lets the main thread run. */
public class Screens {

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() creates, starts and resumes the activity, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    public static Activity follow(Activity from) throws Exception {
        // Fails with a NullPointerException when the given screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void idle(int seconds) {
        // Moves the looper's clock forward and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main thread, and its clock, until the condition holds, for 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms for real, letting other threads work, then runs 10 ms of
        // main-thread tasks. The cap of 500 rounds stops it after about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more, so a condition that never held fails the test.
        assertTrue(condition.getAsBoolean());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
