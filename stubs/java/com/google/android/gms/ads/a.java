package com.google.android.gms.ads;

/** Stand-in for AdMob's AdError (R8-renamed a), which no registry serves; c gives the message. */
public class a {
	private final String message;

	public a(String message) {
		this.message = message;
	}

	public String c() {
		return message;
	}
}
