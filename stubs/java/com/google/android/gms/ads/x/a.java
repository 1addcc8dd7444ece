package com.google.android.gms.ads.x;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for AdMob's InterstitialAd (R8-renamed x.a), which no registry serves. a (load) gives
 * the callback an ad on the main looper (or "No fill." while MobileAds.noFill is set); d (show) then
 * calls the content callback's d (shown) and a (dismissed) on the main looper.
 */
public class a {
	private FullScreenContentCallback callback;

	public static void a(Context context, String adUnitId, AdRequest request, b loadCallback) {
		MobileAds.answerLoad(() -> loadCallback.b(new a()), loadCallback::a);
	}

	public void b(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void d(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (callback == null) return;
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		});
	}
}
