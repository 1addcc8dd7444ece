package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError, which no registry serves. */
public class LoadAdError extends AdError {
	public LoadAdError(String message) {
		super(message);
	}
}
