package com.google.android.gms.ads.b0;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's RewardedInterstitialAdLoadCallback (R8-renamed b0.b), which no registry serves: a failed, b loaded. */
public abstract class b {
	public void a(LoadAdError error) {
	}

	public void b(a ad) {
	}
}
