package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' error. */
public class AdError {
}
