// Stand-in for the Xiaomi ad mediation SDK's reward (see MMRewardVideoAd): the reward is given.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
