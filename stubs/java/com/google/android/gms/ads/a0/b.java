package com.google.android.gms.ads.a0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for AdMob's RewardedAd (R8-renamed a0.b), which no registry serves. a (load) gives the
 * callback an ad on the main looper (or "No fill." while MobileAds.noFill is set); c (show) then calls
 * the content callback's d (shown), the reward listener with a RewardItem, and a (dismissed), or
 * only b (failed to show) while MobileAds.noShow is set.
 */
public class b {
	private FullScreenContentCallback callback;

	public static void a(Context context, String adUnitId, AdRequest request, c_2 loadCallback) {
		MobileAds.answerLoad(() -> loadCallback.b(new b()), loadCallback::a);
	}

	public void b(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void c(Activity activity, OnUserEarnedRewardListener listener) {
		MobileAds.showRewarded(callback, listener);
	}
}
