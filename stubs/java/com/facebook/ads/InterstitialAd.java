// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;

/** The interstitial ad under its public name; load a() and show b() are e's. */
public class InterstitialAd extends e implements Ad {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    // Hands e's callbacks on to the listener, with this ad and its error message.
    public void setAdListener(final InterstitialAdListener listener) {
        a(new g() {
            @Override
            public void a(a ad) {
                listener.a(InterstitialAd.this);
            }

            @Override
            public void a(a ad, b error) {
                listener.onError(InterstitialAd.this, new AdError(error.b()));
            }

            @Override
            public void b(a ad) {
                listener.b(InterstitialAd.this);
            }

            @Override
            public void c(a ad) {
                listener.c(InterstitialAd.this);
            }

            @Override
            public void d(a ad) {
                listener.d(InterstitialAd.this);
            }

            @Override
            public void e(a ad) {
                listener.e(InterstitialAd.this);
            }
        });
    }
}
