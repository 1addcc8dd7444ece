package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob's RewardItem, which no registry serves. */
public class RewardItem {
}
