package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener, which no registry serves. */
public interface OnCompleteListener {
	void onComplete(Task task);
}
