// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

// An empty banner.
public class AdView extends RelativeLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(c listener) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void a() {
    }
}
