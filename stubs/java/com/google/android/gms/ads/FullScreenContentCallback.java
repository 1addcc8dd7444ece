package com.google.android.gms.ads;

/** Stand-in for AdMob's FullScreenContentCallback, which no registry serves. */
public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError error) {
	}

	public void onAdShowedFullScreenContent() {
	}
}
