package org.xwalk.core.internal;

/**
 * Stand-in for Crosswalk's XWalkViewBridge: holds the view's settings.
 */
public class XWalkViewBridge {

    private final XWalkSettings settings = new XWalkSettings();

    public XWalkSettings getSettings() {
        return settings;
    }
}
