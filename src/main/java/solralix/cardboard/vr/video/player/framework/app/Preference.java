package solralix.cardboard.vr.video.player.framework.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings. Each put is applied at once, so a value is kept even when
 * commit() is not called; commit() also waits until they are on disk.
 */
public class Preference {

    private SharedPreferences preferences;
    /**
     * One editor is shared by every put, so commit() writes whatever that editor holds, not only
     * the last put.
     */
    private SharedPreferences.Editor editor;

    public Preference(Context ctx) {
        // The file is named after the package and opened private, so anything in this app that
        // opens that name sees these values.
        preferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    /**
     * Returns false when the write to disk fails.
     */
    public boolean commit() {
        return editor.commit();
    }
}
