/*
 * Robolectric tests for Screen: its brightness, screen-off timeout and auto-brightness readers
 * over Settings.System, and its static width and height of the display.
 */
package solralix.cardboard.vr.video.player.framework.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void readsTheSettingsAndMinusOneOrFalseWhenMissing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContentResolver settings = activity.getContentResolver();
        Screen screen = new Screen(activity);
        // Null values leave nothing readable as an int, so this checks the -1 and false fallbacks.
        Settings.System.putString(settings, Settings.System.SCREEN_BRIGHTNESS, null);
        Settings.System.putString(settings, Settings.System.SCREEN_OFF_TIMEOUT, null);
        Settings.System.putString(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, null);
        assertEquals(-1, screen.brightnessLevel());
        assertEquals(-1, screen.timeOut());
        assertFalse(screen.autoMode());

        // Stored values are passed through unchanged, and automatic mode reads as true.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(120, screen.brightnessLevel());
        assertEquals(30000, screen.timeOut());
        assertTrue(screen.autoMode());
    }

    /**
     * The qualifiers give a 480 x 800 dp screen at mdpi, where one dp is one pixel, so the
     * expected sizes are 480 and 800.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void measuresTheDisplay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(480, Screen.width(activity));
        assertEquals(800, Screen.height(activity));
    }
}
