// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class l extends FrameLayout {
    public l(Context context) {
        super(context);
    }

    public View getAdContentsView() {
        return new s(getContext());
    }
}
