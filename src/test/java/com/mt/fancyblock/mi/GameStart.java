package com.mt.fancyblock.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.mt.fancyblock.mi.activity.AppActivity;
import com.mt.fancyblock.mi.activity.SplashActivity;
import com.mt.fancyblock.mi.util.AdManager;
import com.mt.fancyblock.mi.util.SharedPreferencesUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game as the app does: a launch with stored consent hands on to AppActivity. */
final class GameStart {

    /** The clock when AppActivity was created. */
    static long created;

    static ActivityController<AppActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // As in a new process: no AdManager yet.
        ReflectionHelpers.setStaticField(AdManager.class, "mInstance", null);
        MiCommplatform.loginCode = 0;
        MiCommplatform.exitCode = 10001;
        MiCommplatform.userAgreed = false;
        SharedPreferencesUtils.saveBoolean(app, "app_privacy", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        created = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The script lines the game was told, from the JS bridge stand-in's log. */
    static List<String> script() {
        return log("JsBridge");
    }

    static long count(String line) {
        return script().stream().filter(line::equals).count();
    }
}
