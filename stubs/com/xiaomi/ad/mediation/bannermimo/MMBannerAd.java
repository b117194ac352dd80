// Stand-in for the Xiaomi ad mediation SDK's banner (an ad service, not rebuilt): showing it
// reports the show on the main looper and its dismissal 5 s later.
package com.xiaomi.ad.mediation.bannermimo;

import android.os.Handler;
import android.os.Looper;

public class MMBannerAd {

    public void show(final AdBannerActionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShow);
        handler.postDelayed(listener::onAdDismissed, 5000);
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String message);

        void onAdClicked();

        void onAdDismissed();
    }
}
