// Stand-in for the Xiaomi ad mediation SDK's splash ad (an ad service, not rebuilt): a load
// answers on the main looper, a second later, with the show and 5 s after it the dismissal;
// with failLoad set (by a test) it answers with an error instead.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {

    public static boolean failLoad;

    public MMAdSplash(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (failLoad) {
            handler.postDelayed(() -> listener.onError(new MMAdError(-1, "no splash ad")), 1000);
            return;
        }
        handler.postDelayed(listener::onAdShow, 1000);
        handler.postDelayed(listener::onAdDismissed, 6000);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onError(MMAdError error);

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();
    }
}
