// Stand-in for Google Analytics' tracker: it logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (analytics.appOptOut) {
            return;
        }
        Map<String, String> fields = new TreeMap<>(hit);
        // Fields use plain names such as trackingId, not the library's ampersand-prefixed
        // parameter keys.
        fields.put("trackingId", trackingId);
        if (screenName != null) {
            fields.put("screenName", screenName);
        }
        Log.i("GoogleAnalytics", (analytics.dryRun ? "dry run " : "hit ") + fields);
    }
}
