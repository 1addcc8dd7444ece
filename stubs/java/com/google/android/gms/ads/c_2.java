package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (R8-renamed c_2), which no registry serves: q0 clicked,
 * k closed, l failed to load, o loaded, p opened.
 */
public abstract class c_2 {
	public void q0() {
	}

	public void k() {
	}

	public void l(LoadAdError error) {
	}

	public void o() {
	}

	public void p() {
	}
}
