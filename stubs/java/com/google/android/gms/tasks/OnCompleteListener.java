package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener, which comes with its Task. */
public interface OnCompleteListener {
	/**
	 * Not generic here, unlike Play services' OnCompleteListener<TResult>.
	 */
	void onComplete(Task task);
}
