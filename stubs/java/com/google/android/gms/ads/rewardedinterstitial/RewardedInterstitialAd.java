package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for AdMob's RewardedInterstitialAd, which no registry serves. load gives the callback an
 * ad on the main looper (or "No fill." while MobileAds.noFill is set); show then calls the content
 * callback's onAdShowedFullScreenContent, the reward listener with a RewardItem, and
 * onAdDismissedFullScreenContent, or only onAdFailedToShowFullScreenContent while MobileAds.noShow
 * is set.
 */
public class RewardedInterstitialAd {
	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
		MobileAds.answerLoad(() -> loadCallback.onAdLoaded(new RewardedInterstitialAd()), loadCallback::onAdFailedToLoad);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/**
	 * All three callbacks come at once in one post; AdMob's waits for the user to finish and close
	 * the ad.
	 */
	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		MobileAds.showRewarded(callback, listener);
	}
}
