package solralix.cardboard.vr.video.player.framework.hardware;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

public class Screen {

    private Context ctx;

    public Screen(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns the brightness level of device that current activity works in
     *
     * @return The brightness level
     */
    public int brightnessLevel() {
        // Returns -1 when the setting is missing.
        return Settings.System.getInt(this.ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * Returns the screen timeout of device that current activity works in.
     *
     * @return The default timeout, in milliseconds
     */
    public int timeOut() {
        // Returns -1 when the setting is missing instead of throwing.
        return Settings.System.getInt(this.ctx.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    /**
     * Returns the automatic mode of brightness
     *
     * @return TRUE if enabled, otherwise FALSE
     */
    public boolean autoMode() {

        boolean enabled = false;

        int mode = Settings.System.getInt(this.ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);

        // Mode 1 means automatic; a missing setting (-1) or manual (0) both count as disabled.
        if (mode > 0)
            enabled = true;

        return enabled;

    }

    /**
     * Returns the screen width of device that current activity works in.
     *
     * @return The default width
     */
    public static int width(Activity ctx) {

        // Display.getSize only exists from API 13, so older devices use the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) { //API 13 or high
            return newSdkVersionWidth(ctx);
        } else { //API 12 or low
            return oldSdkVersionWidth(ctx);
        }

    }

    /**
     * Returns the screen height of device that current activity works in.
     *
     * @return The default height
     */
    public static int height(Activity ctx) {

        // Same API 13 split as width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) { //API 13 or high
            return newSdkVersionHeight(ctx);
        } else { //API 12 or low
            return oldSdkVersionHeight(ctx);
        }

    }

    /**
     * for API 13 or higher
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int newSdkVersionWidth(Activity ctx) {
        // Stays 0 if reading the display fails, so callers must handle a zero size.
        int width = 0;

        try {

            WindowManager w = ctx.getWindowManager();
            Point size = new Point();
            w.getDefaultDisplay().getSize(size);
            width = size.x;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return width;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int newSdkVersionHeight(Activity ctx) {
        // Returns 0 on failure, matching newSdkVersionWidth.
        int height = 0;

        try {

            WindowManager w = ctx.getWindowManager();
            Point size = new Point();
            w.getDefaultDisplay().getSize(size);
            height = size.y;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * for API 12 or low
     */
    @Deprecated
    public static int oldSdkVersionWidth(Activity ctx) {
        int width;

        try {

            WindowManager w = ctx.getWindowManager();
            Display d = w.getDefaultDisplay();
            width = d.getWidth();

        } catch (Exception e) {
            e.printStackTrace();
            // Zero signals failure, the same as the newer SDK path.
            width = 0;
        }

        return width;
    }

    @Deprecated
    public static int oldSdkVersionHeight(Activity ctx) {
        int height;

        try {

            WindowManager w = ctx.getWindowManager();
            Display d = w.getDefaultDisplay();
            height = d.getHeight();

        } catch (Exception e) {
            e.printStackTrace();
            // Zero signals failure here too.
            height = 0;
        }

        return height;
    }

}
