package com.facebook;

/**
 * Stand-in for the Facebook SDK's Settings: accepts the calls and sends nothing.
 */
public class Settings {

    /**
     * Ignored here; the SDK keeps this ID.
     */
    public static void setApplicationId(String applicationId) {
    }

    public static void setShouldAutoPublishInstall(boolean shouldAutoPublishInstall) {
    }
}
