// Stand-in for the Xiaomi ad mediation SDK's banner loader (an ad service, not rebuilt): a load
// answers on the main looper, a second later, with one ready banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public MMAdBanner(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper())
            .postDelayed(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd())), 1000);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
