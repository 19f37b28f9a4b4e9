package org.xwalk.core.internal;

/**
 * Stand-in for Crosswalk's XWalkSettings: keeps the user agent it is given.
 */
public class XWalkSettings {

    private String userAgent;

    public void setUserAgentString(String userAgent) {
        this.userAgent = userAgent;
    }
}
