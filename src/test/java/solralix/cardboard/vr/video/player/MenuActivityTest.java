/*
 * Robolectric tests for the menu. They cover the mode switch image and how it persists across
 * activities, image sizes derived from the screen, which carousel Play opens in each mode, the
 * LastTime stamp saved when the ad shows, and the app tracker cache.
 */
package solralix.cardboard.vr.video.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solralix.cardboard.vr.video.player.analytics.MyAnalytics;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the same package-named preferences file that Preference uses, so tests can read and
     * seed what the menu saves.
     */
    private static SharedPreferences saved(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void opensInTheSavedModeAndSizesItsImages() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        assertEquals(R.drawable.switch2, imageOf(menu.mode));
        // side is the geometric mean of the screen's width and height. For 480 x 800 it is about
        // 619.68, which gives a mode width of 473 and a play height of 229.
        double side = Math.sqrt(menu.screenHeight * menu.screenWidth);
        assertEquals((int) (float) (0.7637 * side), menu.mode.getLayoutParams().width);
        assertEquals((int) (float) (0.37 * side), menu.play.getLayoutParams().height);

        menu.mode.performClick();
        assertEquals(R.drawable.switch1, imageOf(menu.mode));
        // A fresh MenuActivity also opens on switch1, so the click was saved and not only drawn.
        assertEquals(R.drawable.switch1, imageOf(Robolectric.setupActivity(MenuActivity.class).mode));
    }

    @Test
    public void playOpensTheCarouselOfTheMode() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // The default mode opens MainActivity, and after one mode click Play opens
        // DoubleMainActivity.
        menu.play.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.mode.performClick();
        menu.play.performClick();
        assertEquals(DoubleMainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adIsShownOnceLoadedAndNotAgainWithin120Seconds() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // LastTime is absent before the looper runs and set one second later, which is how the
        // test detects that the ad was shown.
        assertEquals(-1, saved(menu).getInt("LastTime", -1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(-1, saved(menu).getInt("LastTime", -1));

        // LastTime is in seconds. A stamp 100 s old is inside the 120 s window, so the new menu
        // must leave it unchanged.
        int recent = (int) (System.currentTimeMillis() / 1000) - 100;
        saved(menu).edit().putInt("LastTime", recent).commit();
        Robolectric.setupActivity(MenuActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(recent, saved(menu).getInt("LastTime", -1));
    }

    @Test
    public void theAppTrackerIsMadeOnce() {
        // The cast requires the application class to be MyAnalytics.
        MyAnalytics application = (MyAnalytics) Robolectric.setupActivity(MenuActivity.class).getApplication();
        assertSame(application.getTracker(MyAnalytics.TrackerName.APP_TRACKER),
                application.getTracker(MyAnalytics.TrackerName.APP_TRACKER));
    }
}
