package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's RewardedAdLoadCallback (R8-renamed a0.c_2), which no registry serves: a failed, b loaded. */
public abstract class c_2 {
	public void a(LoadAdError error) {
	}

	public void b(b ad) {
	}
}
