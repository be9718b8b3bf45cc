// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;

import unnamed.ll;

public abstract class NativeAdBase {
    NativeAdBase(ll ad) {
    }

    public NativeAdBase(Context context, String placementId) {
    }

    void a(com.facebook.ads.internal.protocol.f template) {
    }

    ll g() {
        return new ll();
    }
}
