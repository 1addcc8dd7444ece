package com.google.android.gms.ads;

/** Stand-in for AdMob's AdError, which no registry serves. */
public class AdError {
	private final String message;

	/**
	 * Takes a message only; AdMob's AdError also takes a code and a domain.
	 */
	public AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
