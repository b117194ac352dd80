// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial (an ad service, not
// rebuilt): showing it reports, on the main looper, the show and 5 s later the video's end and the
// close; with failRender set (by a test) it reports a render failure instead.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MMFullScreenInterstitialAd {

    public static boolean failRender;
    private FullScreenInterstitialAdInteractionListener listener;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        if (failRender) {
            handler.post(() -> l.onAdRenderFail(this, -1, "render failed"));
            return;
        }
        handler.post(() -> l.onAdShown(this));
        handler.postDelayed(() -> {
            l.onAdVideoComplete(this);
            l.onAdClosed(this);
        }, 5000);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}
