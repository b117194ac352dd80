/*
 * Covers the splash screen's consent flow. A first launch clears the stored user data and shows
 * the privacy dialog 500 ms later; its text colours two keys blue, makes them links, and enlarges
 * three lines. Agreeing stores app_privacy, starts AppActivity with a fade and finishes;
 * disagreeing stores false and finishes without the game, so the next launch asks again. launch()
 * builds the splash and idles 500 ms so any dialog is up, and started() returns the next class the
 * app asked to start, or null.
 */
package com.mt.fancyblock.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.mt.fancyblock.mi.activity.AppActivity;
import com.mt.fancyblock.mi.activity.SplashActivity;
import com.mt.fancyblock.mi.dialog.PrivacyDialog;
import com.mt.fancyblock.mi.dialog.PrivacyPolicyActivity;
import com.mt.fancyblock.mi.dialog.TermsActivity;
import com.mt.fancyblock.mi.util.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity splash;

    private Dialog launch() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GameStart.idle(500);
        return ShadowDialog.getLatestDialog();
    }

    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchClearsUserDataAndShowsStyledTipsHalfASecondLater() {
        // Seeded so the empty string read below proves onCreate overwrote it, since an absent key
        // would give the null default.
        SharedPreferencesUtils.saveString(app, "userData", "old");
        long created = SystemClock.uptimeMillis();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("", app.getSharedPreferences("app_data", 0).getString("userData", null));
        // Idles to 499 ms after creation: no dialog yet, and one more millisecond makes it appear.
        GameStart.idle(created + 499 - SystemClock.uptimeMillis());
        assertNull(ShadowDialog.getLatestDialog());
        GameStart.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        Spanned tips = (Spanned) ((TextView) dialog.findViewById(R.id.privacy_text)).getText();
        int blue = app.getResources().getColor(R.color.colorBlue);
        // Checks the first character of each key, which must carry the blue colour and exactly one
        // click span.
        for (int key : new int[]{R.string.privacy_tips_key1, R.string.privacy_tips_key2}) {
            int start = tips.toString().indexOf(app.getString(key));
            ForegroundColorSpan[] colours = tips.getSpans(start, start + 1, ForegroundColorSpan.class);
            assertEquals(blue, colours[0].getForegroundColor());
            assertEquals(1, tips.getSpans(start, start + 1, ClickableSpan.class).length);
        }
        // A set is used because getSpans promises no order; the size spans must cover exactly
        // these three lines.
        Set<String> styled = new HashSet<>();
        for (RelativeSizeSpan line : tips.getSpans(0, tips.length(), RelativeSizeSpan.class)) {
            styled.add(tips.subSequence(tips.getSpanStart(line), tips.getSpanEnd(line)).toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("·读取手机状态", "·读取手机存储", "·读取手机定位")), styled);
        int width = splash.getWindowManager().getDefaultDisplay().getWidth();
        // The width is 80% of the display width, cut to an int: a 1080 px display gives 864.
        assertEquals((int) (width * 0.8), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void agreeStoresConsentOpensTheGameAndLaterLaunchesGoStraightThrough() {
        launch().findViewById(R.id.privacy_agree).performClick();
        GameStart.idle(0);
        assertTrue(SharedPreferencesUtils.getBoolean(app, "app_privacy", false));
        assertEquals(AppActivity.class.getName(), started());
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());

        // Clears the recorded dialogs so that a null from launch() proves the second launch showed
        // none.
        ShadowDialog.reset();
        assertNull(launch());
        assertEquals(AppActivity.class.getName(), started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeStoresNoConsentAndFinishesWithoutTheGame() {
        Dialog dialog = launch();
        dialog.findViewById(R.id.privacy_disagree).performClick();
        GameStart.idle(1000);
        // Read with a default of true, so false proves a false was stored and the key is not
        // simply absent.
        assertFalse(SharedPreferencesUtils.getBoolean(app, "app_privacy", true));
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(started());
        // No consent was stored, so the next launch shows a new dialog instance.
        Dialog again = launch();
        assertTrue(again != dialog && again.isShowing());
    }

    @Test
    public void tipsKeysOpenTermsAndPrivacyPolicy() {
        TextView text = launch().findViewById(R.id.privacy_text);
        Spanned tips = (Spanned) text.getText();
        int key1 = tips.toString().indexOf(app.getString(R.string.privacy_tips_key1));
        int key2 = tips.toString().indexOf(app.getString(R.string.privacy_tips_key2));
        // Clicks the span at each key's first character; key1 opens the terms and key2 the privacy
        // policy.
        tips.getSpans(key1, key1 + 1, ClickableSpan.class)[0].onClick(text);
        assertEquals(TermsActivity.class.getName(), started());
        tips.getSpans(key2, key2 + 1, ClickableSpan.class)[0].onClick(text);
        assertEquals(PrivacyPolicyActivity.class.getName(), started());
    }
}
