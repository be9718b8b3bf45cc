// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;

// Load a() and show b() are e's; only e's error reaches the listener, as nothing loads.
public class InterstitialAd extends e implements Ad {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(final InterstitialAdListener listener) {
        a(new g() {
            @Override
            public void a(a ad, b error) {
                listener.onError(InterstitialAd.this, new AdError(error.b()));
            }

            @Override
            public void a(a ad) {
            }

            @Override
            public void b(a ad) {
            }

            @Override
            public void c(a ad) {
            }

            @Override
            public void d(a ad) {
            }

            @Override
            public void e(a ad) {
            }
        });
    }
}
