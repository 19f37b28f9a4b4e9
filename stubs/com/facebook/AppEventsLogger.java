package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: accepts the calls and sends nothing.
 */
public class AppEventsLogger {

    /**
     * Empty here; the SDK logs an app activation.
     */
    public static void activateApp(Context context, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
