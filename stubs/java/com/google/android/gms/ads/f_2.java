package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest (R8-renamed f_2) and its Builder (f_2.a), which no registry serves. */
public class f_2 {
	private f_2() {
	}

	public static class a {
		/** build */
		public f_2 c() {
			return new f_2();
		}
	}
}
