// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.ImageView;

public class s extends ImageView {
    public s(Context context) {
        super(context);
    }
}
