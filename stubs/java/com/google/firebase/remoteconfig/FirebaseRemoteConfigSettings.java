package com.google.firebase.remoteconfig;

/** Stand-in for FirebaseRemoteConfigSettings and its Builder, which no registry serves. */
public class FirebaseRemoteConfigSettings {
	private FirebaseRemoteConfigSettings() {
	}

	public static class Builder {
		/**
		 * Builder has no setters, unlike Firebase's, such as setMinimumFetchIntervalInSeconds.
		 */
		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings();
		}
	}
}
