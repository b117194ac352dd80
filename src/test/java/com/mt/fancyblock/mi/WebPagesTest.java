/*
 * Robolectric tests that open the terms and privacy-policy screens and read back the URL each one
 * loaded into its web view. They also check that each screen's back button finishes it. The first
 * two tests expect the xiaomi pages under the channel MyApplication holds by default. The third
 * test sets the static MyApplication.sChannel to another value and expects the yyb pages on both
 * screens.
 */
package com.mt.fancyblock.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mt.fancyblock.mi.dialog.PrivacyPolicyActivity;
import com.mt.fancyblock.mi.dialog.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Takes the WebView to be child 0 of web_view_container, so the cast fails if another view
     * comes first. Robolectric's shadow records the URL given to the web view, so no page is
     * fetched.
     */
    private static String page(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.web_view_container);
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void termsLoadTheChannelsPageAndBackCloses() {
        // setup() runs create, start and resume, so the URL is loaded before the assertion reads
        // it.
        Activity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("http://www.vendor.example/mhxxl/userService/xiaomi.html", page(terms));
        terms.findViewById(R.id.terms_back).performClick();
        // isFinishing turns true once the click handler has called finish().
        assertTrue(terms.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsTheChannelsPageAndBackCloses() {
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("http://www.vendor.example/mhxxl/privacyPolicy/xiaomi.html", page(policy));
        policy.findViewById(R.id.privacy_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void anUnlistedChannelGetsTheYybPages() {
        // Set before any activity is built, so both screens read the new channel while they are
        // created.
        MyApplication.sChannel = "another";
        assertEquals("http://www.vendor.example/mhxxl/userService/yyb.html",
            page(Robolectric.buildActivity(TermsActivity.class).setup().get()));
        assertEquals("http://www.vendor.example/mhxxl/privacyPolicy/yyb.html",
            page(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get()));
    }
}
