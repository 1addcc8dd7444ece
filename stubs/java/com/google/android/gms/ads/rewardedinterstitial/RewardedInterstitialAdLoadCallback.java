package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's RewardedInterstitialAdLoadCallback, which no registry serves. */
public abstract class RewardedInterstitialAdLoadCallback {
	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdLoaded(RewardedInterstitialAd ad) {
	}
}
