/*
 * Wraps the ad mediation SDK for a Cocos2d-x JavaScript game: init starts loading banner,
 * rewarded-video and full-screen interstitial ads, and each loaded ad is kept in a field until a
 * static show method uses it. The show methods run on the UI thread. They report the outcome to
 * JavaScript through watchAdSucc or watchAdFailed, which post evalString calls to the GL thread.
 * Shown rewarded and interstitial ads are cleared from their fields and a fresh load is started,
 * so the next request finds a new ad or reports failure. Splash loaders end by hiding their
 * container and calling initComplete, or by running a caller's callback. Most paths cast
 * mainActive to AppActivity, so init must run first with an AppActivity.
 */
package com.mt.fancyblock.mi.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.mt.fancyblock.mi.activity.AppActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Single shared instance; the static show methods reach all ad state through getInstance, so state
 * set by init on that instance is what they use.
 */
public class AdManager {

	
	public static final String TAG = "AdManager";
	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static AdManager mInstance;

	/**
	 * Null until init; every later runOnUiThread or runOnGLThread call dereferences it, so calling
	 * those paths before init throws NullPointerException.
	 */
	private Context mainActive = null;
	private MMAdBanner mAdBanner;
	/**
	 * First banner from the last successful load; showBannerAd shows it while it is non-null.
	 */
	private MMBannerAd mBannerAd;
	private MMAdRewardVideo mAdRewardVideo;
	/**
	 * Set by a successful load and cleared in onAdShown, so one loaded ad is shown at most once.
	 */
	private MMRewardVideoAd mRewardVideoAd;
	private MMAdFullScreenInterstitial mAdInterstitial;
	/**
	 * Same lifecycle as mRewardVideoAd: non-null means an unshown interstitial is ready.
	 */
	private MMFullScreenInterstitialAd mInterstitialAd = null;
	private RelativeLayout bannerLayout;
	private FrameLayout mSplashView;

	private MMAdSplash mAdSplash;
	private LinearLayout mSplashContainer;
	/**
	 * Set true just before each loadSplashAdNew load; the dismiss and skip callbacks clear it so
	 * the first of them alone reaches initComplete.
	 */
	private boolean canJump = false;


	/**
	 * Lazy creation with no locking; the instance comes into being on whichever thread calls
	 * first.
	 */
	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
		}
		return mInstance;
	}

	/**
	 * mainActive and bannerLayout are assigned before the loads start because loadBannerAd builds
	 * its config from both. The banner layout starts invisible and becomes visible only when a
	 * banner reports onAdShow.
	 */
	public void init(Context main, RelativeLayout bannerLayout, FrameLayout splashView, LinearLayout splashContainer) {
		mainActive = main;

		this.bannerLayout = bannerLayout;
		bannerLayout.setVisibility(View.INVISIBLE);

		this.mSplashView = splashView;
		this.mSplashContainer = splashContainer;
				
		loadBannerAd();
		loadRewardedVideoAd();
		loadAllScreenVideoAd();
	}

	/**
	 * Posts to the GL thread so the JavaScript call runs on the engine's thread rather than the
	 * caller's; the splash paths in loadSplashAd and loadSplashAdNew all end here.
	 */
	public void initComplete(){
		Log.i("fancyblocklog1", "ad manager eval js init Complete");
		((AppActivity) getInstance().mainActive).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.i("fancyblocklog1", "app activity eval js init complete done");
				Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.initComplete();");
			}
		});
	}
	
	//广告加载
	public void loadAllScreenVideoAd() {

		// Each call builds a new loader, replacing the previous one in mAdInterstitial;
		// showAllScrrendVideo calls this again after every close, render failure or missing ad.
		mAdInterstitial = new MMAdFullScreenInterstitial(mainActive, MyConstants.XM_SCREENAD_ID);
		mAdInterstitial.onCreate();
		MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1334;
		adConfig.imageWidth = 750;
		adConfig.viewWidth = 750;
		adConfig.viewHeight = 1334;
		adConfig.setInsertActivity((AppActivity) (mainActive));
		mAdInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
				if (ad != null) {
					mInterstitialAd = ad;
				}
			}

			// A failed load leaves mInterstitialAd as it was, usually null after a show, so the
			// next showAllScrrendVideo reports failure and retries the load.
			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
				// 插屏广告加载失败的回调
			}
		});

	}

	public void loadBannerAd() {
		Log.d(TAG, "start loadBannerAd");
		// Called from init and again from showBannerAd whenever no banner is ready; each call
		// replaces mAdBanner.
		mAdBanner = new MMAdBanner(mainActive, MyConstants.XM_BANNERAD_ID);
        mAdBanner.onCreate();
		
		final MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 320;
		adConfig.imageWidth = 640;
		adConfig.viewWidth = 600;
		adConfig.viewHeight = 90;
		// The banner renders into bannerLayout, which stays invisible until the ad's onAdShow
		// callback.
		adConfig.setBannerContainer(bannerLayout);
		adConfig.setBannerActivity((AppActivity) mainActive);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
			@Override
        	public void onBannerAdLoaded(List<MMBannerAd> ads) {
				Log.d(TAG, "onBannerAdLoaded");
        	    // Only the first ad of the list is used; a null or empty list leaves mBannerAd
        	    // unchanged.
        	    if (ads != null && ads.size() > 0) {
				   mBannerAd = ads.get(0);
        	    }
        	}
      
        	@Override
        	public void onBannerAdLoadError(MMAdError mmAdError) {
				Log.d(TAG, "onBannerAdLoadError " + mmAdError.errorMessage);
        	}
    	});
						
	}
	
	/**
	 * Private, but the static showRewardedVideo callbacks call it through getInstance to reload
	 * after each attempt.
	 */
	private void loadRewardedVideoAd() {

		// Unlike the other loaders, the cast here needs mainActive to be an AppActivity already at
		// construction.
		mAdRewardVideo = new MMAdRewardVideo((AppActivity) mainActive , MyConstants.XM_REWARDAD_ID);
        mAdRewardVideo.onCreate();
        // 配置广告参数
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1334;
        adConfig.imageWidth = 750;
        adConfig.viewWidth = 750;
        adConfig.viewHeight = 1334;
        // 以下参数只为激励视频广告服务
        adConfig.rewardCount = 1; // 激励视频广告奖励对应的数值
        adConfig.rewardName = "reward"; // 激励视频广告奖励名称
        adConfig.userId = "123"; // 媒体的用户ID
        adConfig.setRewardVideoActivity((AppActivity) (mainActive));
		mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                if (ad != null) {
					Log.e(TAG, "loadRewardAdSucc");
                    mRewardVideoAd = ad;
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // 激励视频广告加载失败的回调
				Log.e(TAG, "loadRewardAdFail:" + mmAdError.toString());
            }
        });
		

	}

	/**
	 * Depends on mSplashView and mSplashContainer from init, and the container is made visible
	 * only once onAdLoaded fires.
	 */
	public void loadSplashAd() {
		SplashAd splashAd = new SplashAd();
        // Shows straight into mSplashView. onAdDismissed and the load and render failures hide the
        // container and call initComplete.
        splashAd.loadAndShow(mSplashView, MyConstants.XM_SPLASHAD_ID, new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onSplashAdShow");
            }

			@Override
			public void onAdLoadFailed(int errCode, String errMsg) {
				Log.d(TAG, "onSplashAdLoadFailed " + errCode + "  .  " + errMsg);
				mSplashContainer.setVisibility(View.INVISIBLE);
				initComplete();
			}

            @Override
            public void onAdLoaded() {
                mSplashContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {

            }

            /**
             * 开屏被关闭
             *
             * (处理跳转逻辑)
             */
            @Override
            public void onAdDismissed() {
                Log.d(TAG, "onSplashAdDismissed");
				mSplashContainer.setVisibility(View.INVISIBLE);
				initComplete();
            }

			@Override
			public void onAdRenderFailed() {
				Log.d(TAG, "onAdRenderFailed ");
				mSplashContainer.setVisibility(View.INVISIBLE);
				initComplete();
			}
		});                        
	}

    /**
     * Unlike loadSplashAd, the SDK renders into mSplashContainer supplied through the config, and
     * the splash activity comes from AppActivity.activity rather than mainActive.
     */
    public void loadSplashAdNew() {
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.splashAdTimeOut = 1000;
		adConfig.setSplashActivity(AppActivity.activity);
		adConfig.setSplashContainer(mSplashContainer);

		mAdSplash = new MMAdSplash(mainActive, MyConstants.XM_SPLASHAD_ID);
		mAdSplash.onCreate();
		// Must be set before load so the first dismiss or skip callback passes its check.
		canJump = true;
		mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
			@Override
			public void onAdShow() {
				Log.d(TAG, "onAdShow");
			}

			@Override
			public void onError(MMAdError mmAdError) {
				// The error path hides the container and calls initComplete without checking or
				// clearing canJump.
				Log.d(TAG, "onError " + mmAdError);
				mSplashContainer.setVisibility(View.INVISIBLE);
				// 跳转到主页面
				initComplete();
			}

			@Override
			public void onAdDismissed() {//开屏自动关闭
				Log.d(TAG, "onAdDismissed");
				// The first of onAdDismissed or onAdSkip clears canJump, hides the container and
				// calls initComplete, and a later one of the same load does nothing.
				if (canJump) {
					canJump = false;
					// 跳转到主页面
					mSplashContainer.setVisibility(View.INVISIBLE);
					initComplete();
				}
			}

			@Override
			public void onAdSkip() {//开屏按钮被点击跳过
				Log.d(TAG, "onAdSkip");
				if (canJump) {
					canJump = false;
					// 跳转到主页面
					mSplashContainer.setVisibility(View.INVISIBLE);
					initComplete();
				}
			}

			@Override
			public void onAdClicked() {
				Log.d(TAG, "onAdClicked");
			}
		});	
	}

	/**
	 * Uses only the activity and container passed in, so it does not depend on init, but it does
	 * replace the shared mAdSplash. Each of onError, onAdDismissed and onAdSkip runs callback,
	 * with no flag limiting it to one run, and container visibility is left to the caller.
	 */
	public void loadSplashAdNew2(Activity activity, ViewGroup splashContainer, Runnable callback) {
		
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.splashAdTimeOut = 1000;
		adConfig.setSplashActivity(activity);
		adConfig.setSplashContainer(splashContainer);

		mAdSplash = new MMAdSplash(activity, MyConstants.XM_SPLASHAD_ID);
		mAdSplash.onCreate();
		mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

			@Override
			public void onAdShow() {
				Log.d(TAG, "onAdShow");
			}

			@Override
			public void onError(MMAdError mmAdError) {
				Log.d(TAG, "onError " + mmAdError);
				callback.run();
			}

			@Override
			public void onAdDismissed() {
				Log.d(TAG, "onAdDismissed");
				//跳转到主页面
				callback.run();
			}

			@Override
			public void onAdSkip() {
				Log.d(TAG, "onAdSkip");
				//跳转到主页面
				callback.run();
			}

			@Override
			public void onAdClicked() {
				Log.d(TAG, "onAdClicked");
			}
		});
	}

	// 播放广告
	public static void showAllScrrendVideo() {
		AdManager.getInstance();
		Log.d(TAG, "showAllScrrendVideo");
		// Static entry point; the cast and runOnUiThread need init to have stored an AppActivity.
		final AppActivity activity = (AppActivity) AdManager.getInstance().mainActive;
		activity.runOnUiThread(new Runnable() { //UI线程中执行
	        @Override
	        public void run() {
				// With a ready ad, the listener is attached before showAd so no callback is
				// missed; with none, a reload starts and failure is reported at once.
				if (AdManager.getInstance().mInterstitialAd != null) {
					AdManager.getInstance().mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
						@Override
						public void onAdShown(MMFullScreenInterstitialAd ad) {
							// Clearing on show means a second call during playback takes the else
							// branch instead of replaying this ad.
							AdManager.getInstance().mInterstitialAd = null;
						}
						@Override
						public void onAdClicked(MMFullScreenInterstitialAd ad) {
			
						}
						@Override
						public void onAdClosed(MMFullScreenInterstitialAd ad) {
							// 广告关闭的回调
							getInstance().watchAdSucc();
							// Closing the interstitial counts as success and goes through the same
							// rewardAdCompleteCallBack as a rewarded video, after which a new ad
							// is loaded.
							AdManager.getInstance().loadAllScreenVideoAd();
						}
			
						@Override
						public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
							// 广告播放错误的回调
							AdManager.getInstance().loadAllScreenVideoAd();
							// A render failure reloads first, then reports failure to JavaScript.
							getInstance().watchAdFailed();
						}
			
						@Override
						public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
			
						}
			
						@Override
						public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
			
						}
					});
					AdManager.getInstance().mInterstitialAd.showAd(activity);
					
				} else {
					AdManager.getInstance().loadAllScreenVideoAd();
					getInstance().watchAdFailed();
				}
				
	        }
        });
	}
	

	public static void showRewardedVideo() {
		AdManager.getInstance();
		Log.d(TAG, "showRewardedVideo");
		((AppActivity) AdManager.getInstance().mainActive).runOnUiThread(new Runnable() { //UI线程中执行
			@Override
			public void run() {
				// mRewardVideoAd is cleared once shown, so a request before the reload finishes
				// loads instead of showing the same ad again.
				if (AdManager.getInstance().mRewardVideoAd != null) {
					// The activity is read inside the UI-thread task, at the moment the ad is
					// shown.
					final AppActivity activity = (AppActivity) AdManager.getInstance().mainActive;
					AdManager.getInstance().mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
						// One flag per listener, hence per shown ad; onAdReward sets it so
						// onAdClosed can tell a finished view from an abandoned one.
						private boolean rewarded = false;

						@Override
						public void onAdShown(MMRewardVideoAd ad) {
							AdManager.getInstance().mRewardVideoAd = null;
						}
			
						@Override
						public void onAdVideoComplete(MMRewardVideoAd ad) {
							// 用于监听视频播放完成
						}
			
						@Override
						public void onAdVideoSkipped(MMRewardVideoAd ad) {
							// 用于监听视频播放跳过
						}
			
						@Override
						public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
							// 用于监听视频奖励结果
							rewarded = true;
							// Reload starts before success is reported, so a reward both refills
							// the slot and notifies JavaScript once.
							AdManager.getInstance().loadRewardedVideoAd();
							getInstance().watchAdSucc();
						}
			
						@Override
						public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
							// An SDK error reloads and reports failure; if onAdClosed also fires
							// without a reward, failure is reported again and another load starts.
							AdManager.getInstance().loadRewardedVideoAd();
							getInstance().watchAdFailed();
						}
			
						@Override
						public void onAdClosed(MMRewardVideoAd ad) {
							// Closed before the reward: not watched. After it, onAdReward has reported.
							if (!rewarded) {
								AdManager.getInstance().loadRewardedVideoAd();
								getInstance().watchAdFailed();
							}
						}
			
						@Override
						public void onAdClicked(MMRewardVideoAd ad) {
			
						}
					});
					AdManager.getInstance().mRewardVideoAd.showAd(activity);
				} else {
					// No ad is ready: starts a load and reports failure, so JavaScript must ask
					// again later.
					AdManager.getInstance().loadRewardedVideoAd();
					AdManager.getInstance().watchAdFailed();

				}
			}
		});
	}

	// 展示Banner广告
	public static void showBannerAd() {
		// Shows the stored banner into bannerLayout from the UI thread; layout visibility follows
		// the ad's onAdShow and onAdDismissed callbacks.
		Log.d(TAG, "showBannerAd");
		final AppActivity activity = (AppActivity) AdManager.getInstance().mainActive;
		activity.runOnUiThread(new Runnable() { //UI线程中执行
	        @Override
	        public void run() {
				if (getInstance().mBannerAd != null)
				{
					getInstance().mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
						@Override
						public void onAdShow() {
							Log.d(TAG, "bannerAd onAdShow");
							getInstance().bannerLayout.setVisibility(View.VISIBLE);
						}
			
						@Override
						public void onAdRenderFail(int errCode, String errMsg) {
							// A render failure leaves bannerLayout as it was, invisible unless an
							// earlier banner made it visible.
							Log.d(TAG, "banner ad render fail " + errCode + "," + errMsg);
						}
			
						@Override
						public void onAdClicked() {
			
						}
			
						@Override
						public void onAdDismissed() {
							Log.d(TAG, "bannerAd on ad dismissed");
							getInstance().bannerLayout.setVisibility(View.INVISIBLE);
						}
					});	
				} else {
					// No banner is ready: a load starts and the layout stays hidden, so the caller
					// must call showBannerAd again after it loads.
					AdManager.getInstance().loadBannerAd();
					getInstance().bannerLayout.setVisibility(View.INVISIBLE);
				}
	        }
		});
	}

	/**
	 * Only hides the layout; mBannerAd is kept, so a later showBannerAd can show the same banner
	 * again.
	 */
	public static void hideBannerAd() {
		final AppActivity activity = (AppActivity) AdManager.getInstance().mainActive;
		activity.runOnUiThread(new Runnable() { //UI线程中执行
			@Override
			public void run() {
				Log.d(TAG, "hideBannerAd");
				getInstance().bannerLayout.setVisibility(View.INVISIBLE);
			}
		});
	}


	/**
	 * Success callback shared by the rewarded and interstitial paths; it runs on the GL thread
	 * like initComplete.
	 */
	public void watchAdSucc() {
		((AppActivity) getInstance().mainActive).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.rewardAdCompleteCallBack();");
			}
		});
	}

	/**
	 * Failure counterpart of watchAdSucc, called for missing ads, render or SDK errors, and
	 * rewarded ads closed before their reward.
	 */
	public void watchAdFailed() {
		((AppActivity) getInstance().mainActive).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.rewardAdUnCompleteCallBack();");
			}
		});
	}

}
