package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics Tracker: sends nothing.
 */
public class Tracker {
}
