/*
 * Gives the ad module one place to report analytics events and caught exceptions. Events go to
 * Logcat at info level with their parameter map, and exceptions go at error level with their stack
 * trace.
 */
package com.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Analytics events of the ad module, written to the log with their parameters.
 */
public class AnalyticsHelp {
    public static String TAG = AnalyticsHelp.class.getSimpleName();

    /**
     * Event names passed to logEvent as its name argument.
     */
    public static final String EVENT_AD_MODULE_INIT_START = "ad_module_init_start";
    public static final String EVENT_INSTALLER_IDENTIFIED = "installer_identified";
    public static final String EVENT_INTER_SHOWN = "inter_shown";
    public static final String EVENT_INTER_CLOSED = "inter_closed";
    public static final String EVENT_PRO_BUTTON_PRESSED = "pro_button_pressed";

    private static AnalyticsHelp instance;

    public static AnalyticsHelp getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelp();
        }
        return instance;
    }

    public void logEvent(String name, Map<String, String> params) {
        Log.i(TAG, "event = " + name + ", params = " + params);
    }

    /**
     * where names the place the exception was caught, so the log lines can be told apart.
     */
    public void logException(String where, Exception e) {
        Log.e(TAG, "exception in " + where, e);
    }
}
