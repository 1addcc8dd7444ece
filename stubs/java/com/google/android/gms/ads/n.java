package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for AdMob's MobileAds (R8-renamed n), which no registry serves. There is no ad
 * server: every load delivers an ad, unless noFill is set, then every load fails with
 * "No fill." (AdMob's error 3).
 */
public class n {
	public static volatile boolean noFill;

	/** initialize: the listener gets an empty adapter status map on the main looper. */
	public static void b(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections.emptyMap()));
	}

	public interface OnInitializationCompleteListener {
		void onInitializationComplete(Map<String, Object> adapterStatus);
	}
}
