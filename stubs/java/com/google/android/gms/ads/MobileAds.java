package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Collections;
import java.util.function.Consumer;

/**
 * Stand-in for AdMob's MobileAds, which no registry serves. There is no ad server: every load
 * delivers an ad, unless noFill is set, then every load fails with "No fill." (AdMob's error 3).
 * While noShow is set, every rewarded show fails.
 */
public class MobileAds {
	public static volatile boolean noFill;
	public static volatile boolean noShow;

	/** The listener gets an empty adapter status map on the main looper. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections.emptyMap()));
	}

	/** A full-screen ad's load answer on the main looper: loaded, or failed with "No fill." while noFill is set. */
	public static void answerLoad(Runnable loaded, Consumer<LoadAdError> failed) {
		boolean fail = noFill;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (fail) failed.accept(new LoadAdError("No fill."));
			else loaded.run();
		});
	}

	/** A rewarded ad's show on the main looper: shown, the reward, then dismissed; or only failed to show while noShow is set. */
	public static void showRewarded(FullScreenContentCallback callback, OnUserEarnedRewardListener listener) {
		boolean fail = noShow;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (fail) {
				if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("The ad could not be shown."));
				return;
			}
			if (callback != null) callback.onAdShowedFullScreenContent();
			// This RewardItem has no amount or type; AdMob's reward item gives both.
			listener.onUserEarnedReward(new RewardItem());
			if (callback != null) callback.onAdDismissedFullScreenContent();
		});
	}
}
