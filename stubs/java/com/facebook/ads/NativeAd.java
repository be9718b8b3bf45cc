// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** The native ad under its public name (MainActivity3:139-191); i holds the view binding. Nothing is loaded, so its texts are null. */
public class NativeAd extends i {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
    }

    // Loads the ad: nothing is loaded.
    public void i() {
    }

    // Headline.
    public String l() {
        return null;
    }

    // Body text.
    public String m() {
        return null;
    }

    // Call-to-action text.
    public String n() {
        return null;
    }

    // Social context.
    public String o() {
        return null;
    }

    // Sponsored label.
    public String p() {
        return null;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        a(adView, mediaView, adIconView, clickableViews);
    }
}
