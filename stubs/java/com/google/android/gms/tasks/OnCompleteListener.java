package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener (its renamed name is not visible), which no registry serves. */
public interface OnCompleteListener {
	void onComplete(Task task);
}
