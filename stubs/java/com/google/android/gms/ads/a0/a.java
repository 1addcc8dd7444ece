package com.google.android.gms.ads.a0;

/** Stand-in for AdMob's RewardItem (R8-renamed a0.a), which no registry serves. */
public class a {
}
