package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' Task (its AAR needs the androidx fragment AARs at run time): an
 * already completed task. addOnCompleteListener calls the listener on the main (UI) looper.
 */
public class Task {
	private final boolean successful;

	public Task(boolean successful) {
		this.successful = successful;
	}

	public boolean isSuccessful() {
		return successful;
	}

	/**
	 * Ignores the activity; Play services drops such a listener once that activity stops.
	 */
	public void addOnCompleteListener(Activity activity, OnCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
	}
}
