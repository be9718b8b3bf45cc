// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.adapters;

public final class f {
    public static f a(String providerName) {
        return null;
    }
}
