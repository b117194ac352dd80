package com.mt.fancyblock.mi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jd.ad.sdk.utils.ActivityLifecycleTracker;

/**
 * Holds the application context and the build's channel, read from the manifest's CHANNEL
 * setting, and registers the activity lifecycle tracker.
 */
public class MyApplication extends Application {

    public static String sChannel;
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        try {
            sChannel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }
}
