/*
 * Bridges Unity messages to Google Analytics through one static tracker. Initialization takes JSON
 * or direct arguments, creates the tracker, sets dry-run mode, and sets app opt-out from a boolean
 * in the default shared preferences, with a listener keeping opt-out in step with later changes.
 * Views and events are sent through that same tracker, so an initializeTracker call must come
 * before any send.
 */
package com.ralretor.ga;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    private static final String TRACKING_PREF_KEY = "trackingPreference";

    private static Tracker tracker;
    private static SharedPreferences.OnSharedPreferenceChangeListener trackingPrefListener;

    // Simple Unity message to initialize from a JSON string
    public static void initializeTracker(String requestString) {
        try {
            JSONObject request = new JSONObject(requestString);
            // With a null fallback, a missing propertyId skips initialization, and nothing is
            // logged.
            String propertyId = request.optString("propertyId", null);
            if (propertyId != null) {
                Log.d("Unity", "Initializing Analytics with property id: " + propertyId);
                // optBoolean gives false when isDryRun is absent, so hits are really sent unless
                // the flag is set.
                initializeTracker(propertyId, request.optBoolean("isDryRun"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Manually initialize tracker from native Android
    public static void initializeTracker(String GAPropertyId, boolean isDryRun) {
        final Context context = UnityPlayer.currentActivity;
        final GoogleAnalytics gAnalytics = GoogleAnalytics.getInstance(context);
        // A repeated call replaces the tracker, and the listener field, with new ones.
        tracker = gAnalytics.newTracker(GAPropertyId);
        gAnalytics.setDryRun(isDryRun);

        // Set log level to info
        gAnalytics.getLogger().setLogLevel(1);

        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key reads as false, so tracking is on by default; true opts the app out.
        gAnalytics.setAppOptOut(userPrefs.getBoolean(TRACKING_PREF_KEY, false));
        // Opt-out follows the "trackingPreference" boolean; the field keeps the weakly held listener.
        userPrefs.registerOnSharedPreferenceChangeListener(trackingPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Check if the tracking preference has changed
                if (TRACKING_PREF_KEY.equals(key)) {
                    GoogleAnalytics.getInstance(context).setAppOptOut(sharedPreferences.getBoolean(key, false));
                }
            }
        });
    }

    public static void sendView(String screenName) {
        Log.d("Unity", "Sending Analytics view: " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    // Simple Unity message to send an event from a JSON string
    public static void sendEvent(String requestString) {
        try {
            JSONObject request = new JSONObject(requestString);
            // optString without a fallback gives "" for a missing key, so from this path the null
            // checks in the overload never skip a field; an empty string is set instead.
            String category = request.optString("category");
            String action = request.optString("action");
            String label = request.optString("label");
            long value = request.optLong("value");
            // optLong gives 0 when absent, so has() tells {"value":0}, which sends value 0, apart
            // from {}, which sends no value.
            boolean isValueSet = request.has("value");

            sendEvent(category, action, label, value, isValueSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null text argument or a false isValueSet leaves that field unset on the hit.
     */
    public static void sendEvent(String category, String action, String label, long value, boolean isValueSet) {
        Log.d("Unity", "Sending Analytics event: " + category + ", " + action + ", " + label + ", " + value);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        if (category != null) {
            builder.setCategory(category);
        }
        if (action != null) {
            builder.setAction(action);
        }
        if (label != null) {
            builder.setLabel(label);
        }
        if (isValueSet) {
            builder.setValue(value);
        }
        tracker.send(builder.build());
    }
}
