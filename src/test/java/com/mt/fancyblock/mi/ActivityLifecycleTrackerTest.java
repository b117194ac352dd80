/*
 * Checks under Robolectric that the ActivityLifecycleTracker registered by MyApplication follows
 * the app from splash to game and out. The tracker is found by reading the application's private
 * callback list. SplashActivity and AppActivity are then driven through their lifecycles, and
 * after each step the tests assert the tracker's activityRefs list and the static fields on
 * SdkBootstrap, SdkSettings, SdkConfig and SdkRegistry. A second case makes the bootstrap throw
 * and expects code 20005 with the exception message in Logger, while the splash is still tracked.
 */
package com.mt.fancyblock.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.jd.ad.sdk.log.Logger;
import com.jd.ad.sdk.utils.ActivityLifecycleTracker;
import com.mt.fancyblock.mi.activity.AppActivity;
import com.mt.fancyblock.mi.activity.SplashActivity;
import com.mt.fancyblock.mi.util.SharedPreferencesUtils;

import java.util.List;

import adsdk.core.internal.common.registry.SdkRegistry;
import adsdk.core.internal.common.runtime.SdkBootstrap;
import adsdk.core.internal.common.runtime.SdkConfig;
import adsdk.core.internal.common.settings.SdkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityLifecycleTracker tracker() {
        // MyApplication keeps no reference to the tracker it registers, so reflection on the
        // framework's callback list is the only way to reach that instance.
        List<Object> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof ActivityLifecycleTracker) {
                return (ActivityLifecycleTracker) callback;
            }
        }
        throw new AssertionError("MyApplication registered no ActivityLifecycleTracker");
    }

    @Test
    public void trackerFollowsTheLaunchIntoTheGameAndOut() {
        // Both are set before the launch, so the later checks count only this test's bootstrap
        // starts and see enabled change from true.
        SdkBootstrap.starts = 0;
        SdkSettings.enabled = true;
        // With consent already stored, the splash goes straight on to the game instead of showing
        // the privacy dialog.
        SharedPreferencesUtils.saveBoolean(app, "app_privacy", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, SdkBootstrap.starts);
        assertEquals(1, tracker().activityRefs.size());
        assertTrue(SdkConfig.active);
        assertSame(app, SdkRegistry.get().context);

        // Runs the splash's posted work so its start of AppActivity is queued; the game is then
        // built from that queued intent.
        GameStart.idle(0);
        ActivityController<AppActivity> game =
            Robolectric.buildActivity(AppActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Still one: entering the game must not start the bootstrap a second time.
        assertEquals(1, SdkBootstrap.starts);
        // Destroying the splash is expected to turn SdkSettings.enabled off and leave the game as
        // the first and only tracked activity.
        splash.pause().stop().destroy();
        assertFalse(SdkSettings.enabled);
        assertSame(game.get(), tracker().activityRefs.get(0).get());
        assertTrue(SdkConfig.active);

        // Stopping the last visible activity is expected to empty the list and clear
        // SdkConfig.active.
        game.pause().stop();
        assertTrue(tracker().activityRefs.isEmpty());
        assertFalse(SdkConfig.active);
    }

    @Test
    public void aFailedBootstrapIsReportedAndTheLaunchGoesOn() {
        // The failure is cleared in finally, so a setup that throws cannot leave it set for later
        // tests.
        SdkBootstrap.failure = new IllegalStateException("no config");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
        } finally {
            SdkBootstrap.failure = null;
        }
        assertEquals(20005, Logger.lastCode);
        assertEquals("no config", Logger.lastMessage);
        assertEquals(1, tracker().activityRefs.size());
    }
}
