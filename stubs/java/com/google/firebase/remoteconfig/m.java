package com.google.firebase.remoteconfig;

/** Stand-in for FirebaseRemoteConfigSettings (R8-renamed m) and its Builder (m.b), which no registry serves. */
public class m {
	private m() {
	}

	public static class b {
		/** build */
		public m c() {
			return new m();
		}
	}
}
