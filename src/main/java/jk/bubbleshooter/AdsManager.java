/*
 * Loads, caches and shows AdMob ads for the game: a bottom banner, interstitials from a high and a
 * low ad unit, rewarded videos from a high and a low unit, and a rewarded interstitial. init must
 * run first, because every other method uses the activity, platform and container it stores. Each
 * full-screen loader keeps its ad in a field, clears the field once the ad shows, and starts the
 * next load when the ad is dismissed or fails to load. The show methods run on the UI thread,
 * prefer the high ad to the low one, and answer the game through an AdsClose callback: true when a
 * reward is earned, false otherwise.
 */
package jk.bubbleshooter;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import sdk.extend.protocols.AdsClose;
import sdk.extend.protocols.IPlat;

public class AdsManager {
	Activity activity;

	FrameLayout container;
	/**
	 * Loaded rewarded interstitial. It is null while loading, after a failed load, and from the
	 * moment it shows; isRewardInterstitialReady tests only this field.
	 */
	RewardedInterstitialAd interstitialRewardAd;
	boolean interstitialRewardReady;
	IPlat platform;
	int interstitialRewardLoadCount;
	/**
	 * Reward earned from the current rewarded interstitial. It is reset to null on each load, so
	 * the dismiss handler can tell an earned reward from an ad closed early.
	 */
	RewardItem rewardedItem;
	/**
	 * Start of the current interstitial wait. It is set when either interstitial starts loading
	 * and when one is shown, and showFullscreen shows nothing until the configured delay has
	 * passed since this time.
	 */
	long lastFullscreenTime;
	InterstitialAd highFullscreenAd;
	InterstitialAd lowFullscreenAd;
	RewardedAd lowVideoAd;
	RewardedAd highVideoAd;
	boolean lowVideoReady;
	boolean highVideoReady;

	/**
	 * Game callback for the rewarded video now on screen. It is cleared once answered, so the
	 * reward listener and the dismiss or failure handlers answer it only once between them.
	 */
	AdsClose videoRewardCallback;
	/**
	 * Reward earned from the current video. It is shared by both video units and reset when either
	 * one loads.
	 */
	RewardItem videoRewardItem;
	AdView bannerView;
	AdSize bannerSize;

	// Adaptive banner size for the full screen width in dp
    private  AdSize adaptiveBannerSize()
    {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);

		// Converts pixels to dp. For example, a 1080-pixel-wide screen at density 2.625 gives 1080
		// / 2.625 = 411 dp; the cast drops any fraction.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,(int) (outMetrics.widthPixels/outMetrics.density));
	}

	public void init(Activity activity, IPlat iPlat, FrameLayout frameLayout) {
		this.activity = activity;
		this.platform = iPlat;
		this.container = frameLayout;
   		// The completion listener is empty, and the loads below start without waiting for it.
   		MobileAds.initialize(activity, initializationStatus -> {
		});

		// The view is created and the loads are started on the UI thread. An exception is printed,
		// not thrown, so a banner or load failure does not stop the game from starting. The low
		// units are not loaded here; they start only on demand.
		activity.runOnUiThread(() -> {
			try {
				setupBanner();
				loadHighVideo();
				loadHighFullscreen();
				loadInterstitialReward();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	void setupBanner() {
		bannerView = new AdView(activity);
		bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		bannerSize = adaptiveBannerSize();
		bannerView.setAdSize(bannerSize);

		bannerView.setBackgroundColor(Color.BLACK);
		// The banner gets its own RelativeLayout, added to the container above the game view, so
		// it can be pinned to the bottom centre.
		RelativeLayout layout = new RelativeLayout(activity);
		container.addView(layout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The height is fixed to the adaptive size in pixels, so the layout reserves exactly the
		// banner's height.
		params.height = bannerSize.getHeightInPixels(activity);
		layout.addView(bannerView, params);

		AdRequest adRequest = new AdRequest.Builder().build();
		bannerView.loadAd(adRequest);
		bannerView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				// INVISIBLE hides the failed banner but keeps its layout space.
				bannerView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner is hidden first, then shown only if the game still wants it. A
				// setBannerVisible(false) made before the load finished therefore still holds.
				bannerView.setVisibility(View.GONE);

				showBanner(bannerVisible);


			}

			@Override
			public void onAdOpened() {
			}
		});


		AdRequest adRequest2 = new AdRequest.Builder()
				.build();
		bannerView.loadAd(adRequest2);
	}

	/**
	 * Set when the low interstitial chain starts. Nothing in this class clears it, so
	 * showFullscreen starts that chain only once, and later loads come from the chain's own
	 * callbacks.
	 */
	boolean lowFullscreenLoading = false;

	void loadLowFullscreen() {
		Log.d("ZenAds", "fullscreen low init");
		lowFullscreenLoading = true;
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		String id = "YOUR_FULLSCREEN_LOW_AD_UNIT_ID";
		lastFullscreenTime = System.currentTimeMillis();

		InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i("ZenAds", loadAdError.getMessage());

				lowFullscreenAd = null;
				// A failed low load is retried at once, with no delay or limit.
				loadLowFullscreen();
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				Log.d("ZenAds", "fullscreen low loaded");
				lowFullscreenAd = ad;

				lowFullscreenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Log.d("ZenAds", "onAdDismissedFullScreenContent");
						loadLowFullscreen();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when ad fails to show.
						Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Set the ad reference to null so you don't show the ad a second time.
						Log.d("ZenAds", "onAdShowedFullScreenContent");
						lowFullscreenAd = null;
					}
				});
			}
		});
	}

	void loadHighFullscreen() {
		Log.d("ZenAds", "fullscreen high init");
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		String id = "YOUR_FULLSCREEN_HIGH_AD_UNIT_ID";
		lastFullscreenTime = System.currentTimeMillis();
		InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i("ZenAds", loadAdError.getMessage());
				highFullscreenAd = null;
				// Retries stop at the third failure: counts 1 and 2 each schedule a new load after
				// 60 seconds, and count 3 returns. onAdLoaded leaves the count alone, so it adds
				// up across loads.
				highFullscreenFailCount++;
				if (highFullscreenFailCount > 2) return;
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						// libGDX Timer delays are in seconds, and its tasks do not run on the
						// Android UI thread, so the reload is posted back to that thread.
						activity.runOnUiThread(() -> {
							loadHighFullscreen();
							Log.d("ZenAds", "reload high fullscreen after 60s");
						});
					}
				}, 60f);
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				Log.d("ZenAds", "fullscreen high loaded");
				highFullscreenAd = ad;

				highFullscreenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Log.d("ZenAds", "onAdDismissedFullScreenContent");
						loadHighFullscreen();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when ad fails to show.
						Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Set the ad reference to null so you don't show the ad a second time.
						Log.d("ZenAds", "onAdShowedFullScreenContent");
						highFullscreenAd = null;
					}
				});
			}
		});
	}

	int interstitialRewardFailCount = 0;

	void loadInterstitialReward() {
		Log.d("ZenAds", "interstitial reward init");
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		String id = "YOUR_INTERSTITIAL_REWARD_AD_UNIT_ID";
		RewardedInterstitialAd.load(activity, id, adRequest, new RewardedInterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Handle the error
				Log.e("InitInterstitialReward", "onAdFailedToLoad");
				interstitialRewardAd = null;
				interstitialRewardReady = false;
				// The retry delay in seconds is count × 10: 10, 20, 30, then 100 for every later
				// failure. The count returns to 0 on a successful load.
				if (++interstitialRewardFailCount > 3) interstitialRewardFailCount = 10;
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						activity.runOnUiThread(() -> {
							loadInterstitialReward();
							Log.d("ZenAds", "onRewardedVideoAdFailedToLoad LoadAdsAgain after " + (interstitialRewardFailCount * 5));

						});
					}
				}, (interstitialRewardFailCount) * 10);

			}

			@Override
			public void onAdLoaded(RewardedInterstitialAd ad) {
				interstitialRewardReady = true;
				interstitialRewardFailCount = 0;
				rewardedItem = null;
				interstitialRewardAd = ad;
				interstitialRewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when ad is dismissed.
						Log.i("InitInterstitialReward", "onAdDismissedFullScreenContent");

						// If a reward was earned, the show listener has already answered true and
						// cleared the callback. If none was earned, the game is told false here,
						// before the next ad loads.
						if (pendingInterstitialCallback != null) {
							if (rewardedItem == null) {
								pendingInterstitialCallback.OnEvent(false);
							}
							pendingInterstitialCallback = null;
						}
						loadInterstitialReward();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when ad fails to show.
						Log.i("InitInterstitialReward", "onAdFailedToShowFullScreenContent");
						// Don't forget to set the ad reference to null so you
						// don't show the ad a second time.
						interstitialRewardAd = null;
						// The ad is dropped and the game gets false. No new load is started on
						// this path.
						if (pendingInterstitialCallback != null) {
							pendingInterstitialCallback.OnEvent(false);
							pendingInterstitialCallback = null;
						}
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when ad is shown.
						Log.i("InitInterstitialReward", "onAdShowedFullScreenContent");
						interstitialRewardAd = null;
					}
				});

				Log.e("InitInterstitialReward", "onAdLoaded");
			}
		});
	}

	private AdsClose pendingInterstitialCallback=null;
	public void showRewardInterstitial(AdsClose callback) {

		// Stored so the dismiss and failure handlers can answer the game if the reward listener
		// never fires.
		pendingInterstitialCallback=callback;

		activity.runOnUiThread(() -> {
			try {
				// The reward listener answers true and clears the pending callback, so the later
				// dismiss does not answer false as well.
				interstitialRewardAd.show(activity, item -> {
					Log.i("InitInterstitialReward", "onUserEarnedReward");
					rewardedItem = item;
					callback.OnEvent(true);
					pendingInterstitialCallback=null;
				});
			} catch (Exception ex) {
				// No ad to show: the game gets false at once.
				callback.OnEvent(false);
				pendingInterstitialCallback=null;
			}
		});
	}

	int lowVideoFailCount = 0;
	int highVideoFailCount = 0;
	void loadLowVideo() {
		Log.d("ZenAds", "video low init");
		lowVideoLoading = true;
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		String id = "YOUR_VIDEO_LOW_AD_UNIT_ID";
		RewardedAd.load(activity, id, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Handle the error
				lowVideoAd = null;
				lowVideoReady = false;
				// The retry delay in seconds is count × 10: 10, 20, 30, then 100 for every later
				// failure. The count returns to 0 on a successful load.
				if (++lowVideoFailCount > 3) lowVideoFailCount = 10;
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						activity.runOnUiThread(() -> {
							loadLowVideo();
							Log.d("ZenAds", "onRewardedVideoAdFailedToLoad LoadAdsAgain after " + (lowVideoFailCount * 5));
						});
					}
				}, (lowVideoFailCount) * 10);

			}

			@Override
			public void onAdLoaded(RewardedAd ad) {
				Log.d("ZenAds", "video low load");
				videoRewardItem = null;
				lowVideoFailCount = 0;
				lowVideoReady = true;
				lowVideoAd = ad;
				lowVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Log.d("ZenAds", "onAdDismissedFullScreenContent");
						// This answers false only if the reward listener has not already answered
						// and cleared the callback.
						answerVideoRewardFalse();
						loadLowVideo();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
						// The ad cannot be shown again: the game gets false and the next ad loads.
						lowVideoAd = null;
						answerVideoRewardFalse();
						loadLowVideo();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when fullscreen content is shown.
						// Make sure to set your reference to null so you don't
						// show it a second time.
						Log.d("ZenAds", "onAdShowedFullScreenContent");
						lowVideoAd = null;
					}
				});
			}
		});
	}

	void loadHighVideo() {
		Log.d("ZenAds", "video high init");
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		String id = "YOUR_VIDEO_HIGH_AD_UNIT_ID";
		highVideoLoadTime = System.currentTimeMillis();
		RewardedAd.load(activity, id, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Handle the error
				highVideoAd = null;
				highVideoReady = false;
				// The retry delay in seconds is count × 20. The first failure waits 20; after that
				// the count is set to 10, so every later retry waits 200. The count returns to 0
				// on load.
				if (++highVideoFailCount > 1) highVideoFailCount = 10;
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						activity.runOnUiThread(() -> {
							loadHighVideo();
							Log.d("ZenAds", "onRewardedVideoAdFailedToLoad LoadAdsAgain after " + (highVideoFailCount * 5));
						});
					}
				}, (highVideoFailCount) * 20);

			}

			@Override
			public void onAdLoaded(RewardedAd ad) {
				Log.d("ZenAds", "video high load");
				videoRewardItem = null;
				highVideoFailCount = 0;
				highVideoReady = true;
				highVideoAd = ad;
				highVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Log.d("ZenAds", "onAdDismissedFullScreenContent");
						// Same rule as answerVideoRewardFalse, but false is also skipped when a
						// reward item is recorded.
						if (videoRewardCallback != null) {
							if (videoRewardItem == null)
								videoRewardCallback.OnEvent(false);
							videoRewardCallback = null;
						}
						loadHighVideo();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
						// The ad cannot be shown again: the game gets false and the next ad loads.
						highVideoAd = null;
						answerVideoRewardFalse();
						loadHighVideo();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when fullscreen content is shown.
						// Make sure to set your reference to null so you don't
						// show it a second time.
						Log.d("ZenAds", "onAdShowedFullScreenContent");
						highVideoAd = null;
					}
				});
			}
		});
	}

	/**
	 * Returns true when the high video is loaded. Otherwise, if the low chain has not started and
	 * more than 60 seconds have passed since the last high load request, it starts the low load.
	 * It then reports whether a low video is already loaded. For example, if the high request was
	 * 90 s ago and no low ad exists, the call starts the low load and returns false.
	 */
	public boolean isVideoRewardReady() {
		if (highVideoAd != null) return true;
		if(!lowVideoLoading)
			if (System.currentTimeMillis() - highVideoLoadTime > 60 * 1000) {

				activity.runOnUiThread(this::loadLowVideo);

			}
		if (lowVideoAd == null) return false;

		return true;
	}

	public void showFullscreen() {
	// Minimum milliseconds between interstitials, from the remote config key fullscreenTime, with
	// a default of 80000 (80 s). It is read on the calling thread before the work is posted to the
	// UI thread.
	final	long delay=	platform.GetConfigIntValue("fullscreenTime",1000*80);
		activity.runOnUiThread(() -> {
			// With the default delay, a call 50 s after the last load request or show does
			// nothing. At 81 s, the high ad is shown if loaded, else the low one.
			if (System.currentTimeMillis() - lastFullscreenTime > delay) {
				if (highFullscreenAd != null) {
					highFullscreenAd.show(activity);
					lastFullscreenTime = System.currentTimeMillis();
					Log.d("ZenAds", "fullscreenshow high");
					platform.TrackCustomEvent("fullscreenshow_high");
				} else if (lowFullscreenAd != null) {
					lowFullscreenAd.show(activity);
					lastFullscreenTime = System.currentTimeMillis();
					Log.d("ZenAds", "fullscreenshow low");
					platform.TrackCustomEvent("fullscreenshow");
				} else {
					// With neither ad loaded, the low chain is started if it has not been already.
					// This show is skipped, not deferred.
					if(!lowFullscreenLoading)
						loadLowFullscreen();

					Log.d("ZenAds", "The interstitial ad wasn't ready yet.");
				}
			}
		});
	}

	long highVideoLoadTime;
	boolean lowVideoLoading=false;

	public void showVideoReward(AdsClose callback) {
		// Stored so the full-screen callbacks can answer false if the user closes the video
		// without a reward. Unlike interstitials, no time gap is enforced here.
		videoRewardCallback=callback;
		activity.runOnUiThread(() -> {
			if (highVideoAd != null) {
				Log.d("ZenAds", "video high show");
				highVideoAd.show(activity, item -> {
					videoRewardItem = item;
					callback.OnEvent(true);
					videoRewardCallback = null;
				});
			} else if (lowVideoAd != null) {
				Log.d("ZenAds", "video low show");

				lowVideoAd.show(activity, item -> {
					videoRewardItem = item;
					callback.OnEvent(true);
					videoRewardCallback = null;
				});
			}
			else {
				Log.d("ZenAds", "video not ready");
				// No video is loaded: the low chain starts if it has not yet, and the game gets
				// false at once.
				if(!lowVideoLoading)
				loadLowVideo();

				callback.OnEvent(false);
				videoRewardCallback=null;
			}
		});
	}

	/** A pending rewarded-video call, if any, gets false and is cleared. */
	private void answerVideoRewardFalse() {
		if (videoRewardCallback != null) {
			videoRewardCallback.OnEvent(false);
			videoRewardCallback = null;
		}
	}

	/**
	 * True only between a successful rewarded-interstitial load and its show or failure to show.
	 */
	public boolean isRewardInterstitialReady() {

		return interstitialRewardAd != null;
	}
	int highFullscreenFailCount=0;
	/**
	 * The banner state the game wants, applied when a banner finishes loading. showBanner alone
	 * does not store it.
	 */
	boolean bannerVisible=true;
	/**
	 * Only changes visibility. bannerView is created by the task init posts to the UI thread, so
	 * init must be called first.
	 */
	public void showBanner(boolean show) {
		activity.runOnUiThread(() -> {
			if(show) bannerView.setVisibility(View.VISIBLE);
			else bannerView.setVisibility(View.GONE);

		});
	}

	public void setBannerVisible(boolean bannerVisible) {
		this.bannerVisible = bannerVisible;
	}
}
