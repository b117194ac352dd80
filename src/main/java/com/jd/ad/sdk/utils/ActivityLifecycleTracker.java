/*
 * Tracks started activities through weak references to tell when the SDK's host app is in the
 * foreground. onActivityStarted adds the activity and sets SdkConfig.active, and onActivityStopped
 * removes it and clears the flag once none remain. onActivityCreated starts SdkBootstrap only
 * while the list is empty, which is the state before any activity has started or after all of them
 * have stopped.
 */
package com.jd.ad.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jd.ad.sdk.log.Logger;

import adsdk.core.internal.common.registry.SdkRegistry;
import adsdk.core.internal.common.runtime.SdkBootstrap;
import adsdk.core.internal.common.runtime.SdkConfig;
import adsdk.core.internal.common.settings.SdkSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak references let finished activities be garbage collected, and removeActivity matches
     * entries by identity rather than equals.
     */
    public List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    private void addActivity(Activity activity) {
        if(activity == null) return;
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        activityRefs.add(activityRef);
    }

    private void removeActivity(Activity activity) {
        if(activityRefs.size() <= 0) return;
        for(WeakReference<Activity> activityRef: activityRefs) {
            if(activityRef.get() == activity) {
                // Returning right after remove is required, because continuing the for-each over
                // the modified list would throw ConcurrentModificationException.
                activityRefs.remove(activityRef);
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(activityRefs.size() == 0) {
            try {
                SdkBootstrap.start();
            } catch (Exception e) {
                Logger.report(Logger.TYPE_ERROR, Logger.LEVEL_ERROR, 20005, e.getMessage());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        addActivity(activity);
        if(activityRefs.size() > 0) {
            SdkConfig.active = true;
        }
        SdkRegistry.get().attach(activity.getApplicationContext());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Every stop disables SdkSettings, even when other activities are still started and active
        // stays true.
        SdkSettings.setEnabled(false);
        removeActivity(activity);
        if(activityRefs.size() <= 0) {
            SdkConfig.active = false;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
