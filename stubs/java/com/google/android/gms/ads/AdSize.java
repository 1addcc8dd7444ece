package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's AdSize, which no registry serves.
 * getCurrentOrientationAnchoredAdaptiveBannerAdSize gives the anchored adaptive banner size for a
 * width in dp; its height is the 50 dp of a phone banner.
 */
public class AdSize {
	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	/**
	 * Ignores context and width and always gives 50 dp; AdMob's height depends on the device and
	 * width.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		return new AdSize(50);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
