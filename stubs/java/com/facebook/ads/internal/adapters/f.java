// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.adapters;

/** An ad provider (the network behind an adapter). No provider is rebuilt, so no name maps to one. */
public final class f {
    private f() {
    }

    public static f a(String providerName) {
        return null;
    }
}
