package com.facebook.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ll;

public class i extends NativeAdBase {
    i(ll ad) {
        super(ad);
    }

    public i(Context context, String placementID) {
        super(context, placementID);
        a(com.facebook.ads.internal.protocol.f.NATIVE_UNKNOWN);
    }

    String a() {
        return g().m();
    }

    String b() {
        return g().n();
    }

    String c() {
        return g().o();
    }

    VideoAutoplayBehavior d() {
        return VideoAutoplayBehavior.fromInternalAutoplayBehavior(g().p());
    }

    List<i> e() {
        if (g().q() == null)
            return null;
        List<i> children = new ArrayList<i>();
        for (ll ad : g().q()) {
            children.add(new i(ad));
        }
        return children;
    }

    /**
     * Binds the media view and icon view to this ad and registers the ad view,
     * with the given clickable views if any, for interaction.
     *
     * @param adView         The ad view to register.
     * @param mediaView      The media view to bind.
     * @param adIconView     The ad icon view to bind.
     * @param clickableViews The views that should react to clicks, or null.
     */
    public void a(View adView, MediaView mediaView, @Nullable AdIconView adIconView, @Nullable List<View> clickableViews) {
        if (mediaView != null)
            mediaView.setNativeAd(this);
        if (adIconView != null)
            adIconView.setNativeAd(this);
        if (clickableViews != null)
            g().a(adView, mediaView, clickableViews);
        else
            g().a(adView, mediaView);
    }

}
