package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for AdMob's OnInitializationCompleteListener, which no registry serves. */
public interface OnInitializationCompleteListener {
	/**
	 * Takes a map here; AdMob's listener takes an InitializationStatus.
	 */
	void onInitializationComplete(Map<String, Object> adapterStatus);
}
