// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

// Nothing is loaded: the listener is never called and the texts are null.
public class NativeAd extends i {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
    }

    public void i() {
    }

    public String l() {
        return null;
    }

    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
