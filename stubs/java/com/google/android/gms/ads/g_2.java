package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's AdSize (R8-renamed g_2), which no registry serves. a gives the anchored
 * adaptive banner size for a width in dp; its height is the 50 dp of a phone banner.
 */
public class g_2 {
	private final int heightDp;

	private g_2(int heightDp) {
		this.heightDp = heightDp;
	}

	public static g_2 a(Context context, int widthDp) {
		return new g_2(50);
	}

	/** Height in pixels. */
	public int c(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
