package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError (R8-renamed k_2), which no registry serves. */
public class k_2 extends a {
	public k_2(String message) {
		super(message);
	}
}
