/*
 * Exercises the static AppActivity methods the game script calls, plus the activity's lifecycle,
 * starting each game through GameStart. Results are read from the JsBridge and SDKWrapper log
 * tags, from MiCommplatform's static fields and from Robolectric's shadows. The login helper sets
 * the code MiCommplatform will answer before each call. Timing matters: user agreement and the ad
 * containers are expected exactly 1000 ms after AppActivity is created, and the first test checks
 * both sides of that boundary.
 */
package com.mt.fancyblock.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import com.mt.fancyblock.mi.activity.AppActivity;
import com.mt.fancyblock.mi.dialog.PrivacyPolicyActivity;
import com.mt.fancyblock.mi.dialog.TermsActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static final String INIT = "cc.NativeBridge.initComplete();";
    private static final String LOGIN_SUCC = "cc.NativeBridge.loginSucc();";
    private static final String LOGIN_FAIL = "cc.NativeBridge.loginFail();";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The code is set before the call so the answer uses it; idle(0) runs the posted callbacks so
     * the script line is logged before the caller asserts.
     */
    private static void login(int code) {
        MiCommplatform.loginCode = code;
        AppActivity.login();
        GameStart.idle(0);
    }

    @Test
    public void startLaysTheAdContainersOverTheGameAndTellsTheScriptOnce() {
        // Cleared first, so the assertNotNull proves that starting the game assigned a vibrator.
        AppActivity.myVibrator = null;
        AppActivity game = GameStart.start().get();
        assertNotNull(AppActivity.myVibrator);
        assertTrue(GameStart.log("SDKWrapper").contains("init"));
        // Idles to 999 ms after creation, one short of the delayed setup, so agreement is not yet
        // set and the banner container does not exist yet.
        GameStart.idle(GameStart.created + 999 - SystemClock.uptimeMillis());
        assertFalse(MiCommplatform.userAgreed);
        assertNull(game.findViewById(R.id.express_container));

        // The last millisecond runs the delayed step: agreement is set, both containers are added,
        // and the banner container starts hidden.
        GameStart.idle(1);
        assertTrue(MiCommplatform.userAgreed);
        assertNotNull(game.findViewById(R.id.splash_container));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.express_container).getVisibility());
        // Whatever the delayed step already sent, checkInit must leave exactly one INIT in the
        // script.
        AppActivity.checkInit();
        GameStart.idle(0);
        assertEquals(Collections.singletonList(INIT), GameStart.script());
    }

    @Test
    public void aSecondInstanceThatIsNotTaskRootSkipsTheSetup() {
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // An activity that is not task root is expected to skip all setup: no init log, no
        // containers and nothing sent to the script even after 2 s.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        GameStart.idle(2000);
        assertFalse(GameStart.log("SDKWrapper").contains("init"));
        assertNull(second.get().findViewById(R.id.express_container));
        assertTrue(GameStart.script().isEmpty());
    }

    @Test
    public void loginTellsTheScriptItsOutcomeAndRemembersASuccess() {
        GameStart.start();
        GameStart.idle(1000);
        // Trace: -18006 and 5 send nothing, and -102 and -12 each send loginFail. After a 0
        // succeeds, even -12 sends loginSucc, so a success is remembered for later logins.
        login(-18006);
        login(5);
        assertEquals(Collections.singletonList(INIT), GameStart.script());
        login(-102);
        login(-12);
        assertEquals(Arrays.asList(INIT, LOGIN_FAIL, LOGIN_FAIL), GameStart.script());
        login(0);
        login(-12);
        assertEquals(Arrays.asList(INIT, LOGIN_FAIL, LOGIN_FAIL, LOGIN_SUCC, LOGIN_SUCC), GameStart.script());
    }

    @Test
    public void exitGameEndsTheProcessOnlyForCode10001() {
        GameStart.start();
        // ShadowProcess records a kill instead of ending the test JVM, so both outcomes can be
        // checked in one test.
        MiCommplatform.exitCode = 0;
        AppActivity.exitGame();
        GameStart.idle(0);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MiCommplatform.exitCode = 10001;
        AppActivity.exitGame();
        GameStart.idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void getLocaleNamesEnglishChineseAndOtherChinese() {
        // The default locale is global to the JVM, so it is restored in finally to keep other
        // tests unaffected.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            assertEquals("en", AppActivity.getLocale());
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("zh_CN", AppActivity.getLocale());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals("zh", AppActivity.getLocale());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void scriptCallsShakeAndOpenThePages() {
        GameStart.start();
        AppActivity.shake(250);
        // The vibrator's shadow records the duration the script passed in.
        assertEquals(250, shadowOf(AppActivity.myVibrator).getMilliseconds());
        AppActivity.showTerms();
        assertEquals(TermsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppActivity.showPrivacyPolicy();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyGoesToTheScriptAndPermissionResult99LogsIn() {
        AppActivity game = GameStart.start().get();
        GameStart.idle(1000);
        // Back must not finish the activity; it is expected to reach the script as clickBack
        // instead.
        game.onBackPressed();
        GameStart.idle(0);
        assertFalse(game.isFinishing());
        // Request code 1 sends nothing, while 99 starts a login; that login succeeds because
        // start() left loginCode at 0.
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        GameStart.idle(0);
        game.onRequestPermissionsResult(99, new String[0], new int[0]);
        GameStart.idle(0);
        assertEquals(Arrays.asList(INIT, "cc.NativeBridge.clickBack();", LOGIN_SUCC), GameStart.script());
    }

    @Test
    public void lifecycleCallsReachTheSdkWrapper() {
        ActivityController<AppActivity> game = GameStart.start();
        // The expected order is setGLSurfaceView and init at creation, then every lifecycle
        // callback forwarded as delivered, with restart followed by a second onStart and onResume.
        game.newIntent(new Intent()).pause().saveInstanceState(new Bundle()).stop().restart().resume();
        game.get().onConfigurationChanged(new Configuration());
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("setGLSurfaceView", "init", "onStart", "onResume", "onNewIntent", "onPause",
            "onSaveInstanceState", "onStop", "onRestart", "onStart", "onResume", "onConfigurationChanged", "onPause",
            "onStop", "onDestroy"), GameStart.log("SDKWrapper"));
    }
}
