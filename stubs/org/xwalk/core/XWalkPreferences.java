package org.xwalk.core;

/**
 * Stand-in for Crosswalk's XWalkPreferences: accepts the values, which no page here reads.
 */
public class XWalkPreferences {

    public static final String REMOTE_DEBUGGING = "remote-debugging";
    public static final String ENABLE_JAVASCRIPT = "enable-javascript";

    public static void setValue(String key, boolean enabled) {
    }
}
