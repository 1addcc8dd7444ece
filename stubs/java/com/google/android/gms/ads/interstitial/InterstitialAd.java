package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for AdMob's InterstitialAd, which no registry serves. load gives the callback an ad on
 * the main looper (or "No fill." while MobileAds.noFill is set); show then calls the content
 * callback's onAdShowedFullScreenContent and onAdDismissedFullScreenContent on the main looper.
 */
public class InterstitialAd {
	private FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		MobileAds.answerLoad(() -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Shows and dismisses in one post and ignores MobileAds.noShow; AdMob dismisses only when the
	 * user closes the ad.
	 */
	public void show(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (callback == null) return;
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		});
	}
}
