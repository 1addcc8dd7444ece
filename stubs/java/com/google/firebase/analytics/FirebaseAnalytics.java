package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for FirebaseAnalytics, which no registry serves. It sends nothing: logEvent keeps each
 * (name, parameters) in events, oldest first, for the one instance getInstance gives.
 */
public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	/**
	 * Not part of FirebaseAnalytics; it holds each passed Bundle itself, not a copy.
	 */
	public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		events.add(Pair.create(name, params));
	}
}
