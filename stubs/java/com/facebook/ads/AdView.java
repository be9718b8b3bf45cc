// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** Banner view: an empty layout, since no banner is ever loaded into it. */
public class AdView extends RelativeLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(c listener) {
    }

    public void setAdListener(AdListener listener) {
    }

    // Loads the banner: nothing is loaded.
    public void a() {
    }
}
