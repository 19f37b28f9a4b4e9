/*
 * Thin wrappers over android.util.Log that append a stack trace to every message at the info,
 * verbose and error levels.
 */
package solralix.cardboard.vr.video.player.framework.app;

import android.util.Log;

/**
 * Logs messages together with the stack trace of the calling point
 */
public class Logs
{
    public static void i(String tag, String msg) {
        // The top frame of this trace is this wrapper method, and the caller's frames follow it.
        Log.i(tag, msg + "\r\n"
                + Log.getStackTraceString(new Throwable()));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg + "\r\n"
                + Log.getStackTraceString(new Throwable()));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg + "\r\n"
                + Log.getStackTraceString(new Throwable()));
    }
}
