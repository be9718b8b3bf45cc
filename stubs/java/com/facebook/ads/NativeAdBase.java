// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;

import unnamed.ll;

/** Base of native ads: holds the ad's data ll (i.java:13-23). */
public abstract class NativeAdBase {
    private final ll ad;

    NativeAdBase(ll ad) {
        this.ad = ad;
    }

    public NativeAdBase(Context context, String placementId) {
        this.ad = new ll();
    }

    void a(com.facebook.ads.internal.protocol.f template) {
    }

    ll g() {
        return ad;
    }
}
