package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for AdMob's AdView (banner), which no registry serves. loadAd reaches no ad server:
 * the listener set at delivery time gets onAdLoaded on the main looper, or onAdFailedToLoad
 * while {@link MobileAds#noFill} is set.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored, as is setAdSize; AdMob's loadAd throws unless both were set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		boolean fail = MobileAds.noFill;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) return;
			if (fail) listener.onAdFailedToLoad(new LoadAdError("No fill."));
			else listener.onAdLoaded();
		});
	}
}
