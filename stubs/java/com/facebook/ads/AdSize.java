// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
