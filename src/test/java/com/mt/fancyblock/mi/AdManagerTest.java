/*
 * Calls AdManager's static ad methods on a started game and checks their effects. Results are read
 * from the script lines logged under JsBridge and from the visibility of the banner and splash
 * containers. The static fail flags on the ad classes make a play, render or load fail, and
 * clearFailures resets them so that one test's failure never reaches the next. Idles of 5 s or 6 s
 * give a shown ad time to reach its end before the assertions run.
 */
package com.mt.fancyblock.mi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.mt.fancyblock.mi.activity.AppActivity;
import com.mt.fancyblock.mi.util.AdManager;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * The exact lines the game script is told; GameStart.script() returns the logged lines, which
     * are compared by string equality.
     */
    private static final String INIT = "cc.NativeBridge.initComplete();";
    private static final String DONE = "cc.NativeBridge.rewardAdCompleteCallBack();";
    private static final String NOT_DONE = "cc.NativeBridge.rewardAdUnCompleteCallBack();";

    private AppActivity game;

    /** Starts the game up to AdManager.init; the ad loads it starts answer 1 s later. */
    @Before
    public void startGame() {
        game = GameStart.start().get();
        GameStart.idle(1000);
    }

    @After
    public void clearFailures() {
        MMRewardVideoAd.failPlay = false;
        MMFullScreenInterstitialAd.failRender = false;
        MMAdSplash.failLoad = false;
        SplashAd.failLoad = false;
    }

    @Test
    public void rewardedVideoRewardsOnceWhenWatchedAndFailsWhenNotReadyOrBroken() {
        // Expected trace: the first show answers NOT_DONE at once. After one more second, a show
        // plus 5 s of idle answers DONE. A show straight after that answers NOT_DONE, because the
        // watched ad is spent. A ready ad with failPlay set still answers NOT_DONE and never DONE.
        AdManager.showRewardedVideo();
        GameStart.idle(0);
        assertEquals(Arrays.asList(INIT, NOT_DONE), GameStart.script());
        GameStart.idle(1000);
        AdManager.showRewardedVideo();
        GameStart.idle(5000);
        assertEquals(Arrays.asList(INIT, NOT_DONE, DONE), GameStart.script());
        AdManager.showRewardedVideo();
        GameStart.idle(0);
        assertEquals(Arrays.asList(INIT, NOT_DONE, DONE, NOT_DONE), GameStart.script());
        GameStart.idle(1000);
        MMRewardVideoAd.failPlay = true;
        AdManager.showRewardedVideo();
        GameStart.idle(0);
        assertEquals(Arrays.asList(INIT, NOT_DONE, DONE, NOT_DONE, NOT_DONE), GameStart.script());
    }

    @Test
    public void interstitialIsDroppedWhenShownAndReloadsAfterCloseOrRenderFailure() {
        // Of three shows, the first and third are expected to answer NOT_DONE at once. The third
        // comes while the second's ad is running, because a shown ad is dropped, and the second's
        // DONE arrives only after 5 s.
        AdManager.showAllScrrendVideo();
        GameStart.idle(1000);
        AdManager.showAllScrrendVideo();
        GameStart.idle(0);
        AdManager.showAllScrrendVideo();
        GameStart.idle(0);
        assertEquals(Arrays.asList(INIT, NOT_DONE, NOT_DONE), GameStart.script());
        GameStart.idle(5000);
        assertEquals(Arrays.asList(INIT, NOT_DONE, NOT_DONE, DONE), GameStart.script());
        // A render failure answers NOT_DONE; one second later a new ad has loaded, so the next
        // show runs to DONE.
        MMFullScreenInterstitialAd.failRender = true;
        AdManager.showAllScrrendVideo();
        GameStart.idle(1000);
        MMFullScreenInterstitialAd.failRender = false;
        AdManager.showAllScrrendVideo();
        GameStart.idle(5000);
        assertEquals(Arrays.asList(INIT, NOT_DONE, NOT_DONE, DONE, NOT_DONE, DONE), GameStart.script());
    }

    @Test
    public void bannerAreaFollowsTheBannersShowAndDismissalAndHideKeepsIt() {
        View area = game.findViewById(R.id.express_container);
        // Made visible first, so the INVISIBLE that follows shows that showBannerAd hides the area
        // while no banner is loaded yet.
        area.setVisibility(View.VISIBLE);
        AdManager.showBannerAd();
        assertEquals(View.INVISIBLE, area.getVisibility());
        GameStart.idle(1000);
        AdManager.showBannerAd();
        GameStart.idle(0);
        assertEquals(View.VISIBLE, area.getVisibility());
        // hideBannerAd only hides the area and keeps the banner, so the next show makes it visible
        // again without waiting for a load.
        AdManager.hideBannerAd();
        assertEquals(View.INVISIBLE, area.getVisibility());
        AdManager.showBannerAd();
        GameStart.idle(0);
        assertEquals(View.VISIBLE, area.getVisibility());
        // After 5 s the banner is expected to be dismissed, and the area goes back to INVISIBLE
        // with it.
        GameStart.idle(5000);
        assertEquals(View.INVISIBLE, area.getVisibility());
    }

    @Test
    public void splashLoadersShowTheSplashAndThenTellTheScript() {
        View container = game.findViewById(R.id.splash_container);
        container.setVisibility(View.INVISIBLE);
        AdManager.getInstance().loadSplashAd();
        GameStart.idle(1000);
        assertEquals(View.VISIBLE, container.getVisibility());
        GameStart.idle(5000);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(Arrays.asList(INIT, INIT), GameStart.script());
        container.setVisibility(View.VISIBLE);
        SplashAd.failLoad = true;
        AdManager.getInstance().loadSplashAd();
        GameStart.idle(1000);
        assertEquals(View.INVISIBLE, container.getVisibility());
        // A failed load also hides the container and still sends INIT, which makes three: one from
        // init, one from the shown splash and one from this failure.
        assertEquals(3, GameStart.count(INIT));

        container.setVisibility(View.VISIBLE);
        MMAdSplash.failLoad = true;
        AdManager.getInstance().loadSplashAdNew();
        GameStart.idle(1000);
        assertEquals(View.INVISIBLE, container.getVisibility());
        MMAdSplash.failLoad = false;
        // The failed loadSplashAdNew above already sent the fourth INIT, so the two successful
        // loads bring the count to 5 and then 6.
        for (int load = 1; load <= 2; load++) {
            container.setVisibility(View.VISIBLE);
            AdManager.getInstance().loadSplashAdNew();
            GameStart.idle(6000);
            assertEquals(View.INVISIBLE, container.getVisibility());
            assertEquals(4 + load, GameStart.count(INIT));
        }

        int[] runs = new int[1];
        FrameLayout other = new FrameLayout(game);
        // loadSplashAdNew2 reports through the given callback rather than the script. The success
        // and the load made with failLoad set each run it once and add no INIT, so the
        // initComplete() call below sends the seventh and last.
        AdManager.getInstance().loadSplashAdNew2(game, other, () -> runs[0]++);
        MMAdSplash.failLoad = true;
        AdManager.getInstance().loadSplashAdNew2(game, other, () -> runs[0]++);
        GameStart.idle(6000);
        assertEquals(2, runs[0]);
        AdManager.getInstance().initComplete();
        GameStart.idle(0);
        assertEquals(Collections.nCopies(7, INIT), GameStart.script());
    }
}
