package com.google.android.gms.ads.x;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's InterstitialAdLoadCallback (R8-renamed x.b), which no registry serves: a failed, b loaded. */
public abstract class b {
	public void a(LoadAdError error) {
	}

	public void b(a ad) {
	}
}
