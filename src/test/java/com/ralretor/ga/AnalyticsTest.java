/*
 * Drives Analytics under Robolectric and checks the hits it sends by reading what the stub tracker
 * writes to the log under the GoogleAnalytics tag. Before each test, a new activity is set as the
 * Unity activity and a tracker is set up for UA-1. Each test then compares every logged message,
 * in order, with the expected text, whose fields are sorted by key.
 */
package com.ralretor.ga;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void initialize() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        Analytics.initializeTracker("{\"propertyId\":\"UA-1\"}");
    }

    private static void assertHits(String... hits) {
        // The comparison is exact and ordered, so an extra, missing or reordered hit fails, and no
        // arguments means no hit may be logged.
        assertEquals(List.of(hits), ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(log -> log.msg).toList());
    }

    @Test
    public void initializeFromJson() {
        Analytics.initializeTracker("{\"propertyId\":\"UA-2\",\"isDryRun\":true}");
        // The expected hit shows that this call and the malformed one after it leave the UA-2
        // dry-run tracker in place.
        Analytics.initializeTracker("{\"isDryRun\":false}");
        Analytics.initializeTracker("{");
        Analytics.sendView("Menu");
        assertHits("dry run {screenName=Menu, trackingId=UA-2, type=screenview}");
    }

    @Test
    public void screenNameStaysOnLaterHits() {
        Analytics.sendView("Menu");
        // The expected hit has only the action plus the screen name from the earlier view, so the
        // null category and label and the value 7 do not appear.
        Analytics.sendEvent(null, "a", null, 7, false);
        assertHits("hit {screenName=Menu, trackingId=UA-1, type=screenview}",
                "hit {action=a, screenName=Menu, trackingId=UA-1, type=event}");
    }

    @Test
    public void eventFromJsonAttachesValueOnlyWhenGiven() {
        Analytics.sendEvent("{\"category\":\"c\",\"action\":\"a\",\"label\":\"l\",\"value\":0}");
        // An empty object gives empty category, action and label and no value, while value 0 above
        // is still attached.
        Analytics.sendEvent("{}");
        assertHits("hit {action=a, category=c, label=l, trackingId=UA-1, type=event, value=0}",
                "hit {action=, category=, label=, trackingId=UA-1, type=event}");
    }

    @Test
    public void trackingPreferenceOptsOut() {
        var prefs = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        prefs.edit().putBoolean("trackingPreference", true).commit();
        // A new session starts opted in until the stored choice is read.
        GoogleAnalytics.getInstance(UnityPlayer.currentActivity).setAppOptOut(false);
        Analytics.initializeTracker("{\"propertyId\":\"UA-1\"}");
        Analytics.sendView("Hidden");
        // Garbage collection runs between the two preference changes, so the Shown hit is only
        // logged if the later change still reaches Analytics afterwards.
        System.gc();
        prefs.edit().putBoolean("trackingPreference", false).commit();
        Analytics.sendView("Shown");
        // Cleared before the assertion, which would skip this line if it failed.
        prefs.edit().clear().commit();
        assertHits("hit {screenName=Shown, trackingId=UA-1, type=screenview}");
    }
}
