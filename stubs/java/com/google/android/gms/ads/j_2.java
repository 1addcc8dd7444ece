package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback (R8-renamed j_2), which no registry serves:
 * a dismissed, b failed to show, d shown.
 */
public abstract class j_2 {
	public void a() {
	}

	public void b(AdError error) {
	}

	public void d() {
	}
}
