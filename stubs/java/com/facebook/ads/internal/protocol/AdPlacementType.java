// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.protocol;

public enum AdPlacementType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    NATIVE_BANNER,
    INSTREAM,
    REWARDED_VIDEO
}
