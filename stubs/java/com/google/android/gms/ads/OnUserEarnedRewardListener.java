package com.google.android.gms.ads;

/** Stand-in for AdMob's OnUserEarnedRewardListener (its renamed name is not visible), which no registry serves. */
public interface OnUserEarnedRewardListener {
	void onUserEarnedReward(com.google.android.gms.ads.a0.a rewardItem);
}
