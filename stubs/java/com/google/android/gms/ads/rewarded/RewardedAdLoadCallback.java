package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's RewardedAdLoadCallback, which no registry serves. */
public abstract class RewardedAdLoadCallback {
	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdLoaded(RewardedAd ad) {
	}
}
