package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.k_2;

/** Stand-in for AdMob's RewardedAdLoadCallback (R8-renamed a0.c_2), which no registry serves: a failed, b loaded. */
public abstract class c_2 {
	public void a(k_2 error) {
	}

	public void b(b ad) {
	}
}
