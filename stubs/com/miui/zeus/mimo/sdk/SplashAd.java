// Stand-in for the mimo SDK's splash ad (an ad service, not rebuilt): loadAndShow answers on the
// main looper, a second later, with the load and the show, and 5 s after them the dismissal;
// with failLoad set (by a test) it answers with a load failure instead.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public static boolean failLoad;

    public void loadAndShow(ViewGroup container, String adId, final SplashAdListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (failLoad) {
            handler.postDelayed(() -> listener.onAdLoadFailed(-1, "no splash ad"), 1000);
            return;
        }
        handler.postDelayed(() -> {
            listener.onAdLoaded();
            listener.onAdShow();
        }, 1000);
        handler.postDelayed(listener::onAdDismissed, 6000);
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdLoadFailed(int code, String message);

        void onAdLoaded();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
