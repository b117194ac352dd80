// Stand-in for the Xiaomi ad mediation SDK's rewarded video (an ad service, not rebuilt): showing
// it reports, on the main looper, the show and 5 s later the video's end, the reward and the
// close; with failPlay set (by a test) it reports an error instead.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public static boolean failPlay;
    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        if (failPlay) {
            handler.post(() -> l.onAdError(this, new MMAdError(-1, "video failed to play")));
            return;
        }
        handler.post(() -> l.onAdShown(this));
        handler.postDelayed(() -> {
            l.onAdVideoComplete(this);
            l.onAdReward(this, new MMAdReward());
            l.onAdClosed(this);
        }, 5000);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);
    }
}
