// Stand-in for Google Analytics, whose trackers log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private Context application;
    boolean dryRun;
    boolean appOptOut;
    int logLevel;

    // One per application.
    public static GoogleAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Unlike the library's process-wide singleton, a new application context gets a fresh
        // instance, resetting dry-run and opt-out.
        if (instance == null || instance.application != application) {
            instance = new GoogleAnalytics();
            instance.application = application;
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean appOptOut) {
        this.appOptOut = appOptOut;
    }

    public Logger getLogger() {
        return logLevel -> this.logLevel = logLevel;
    }
}
