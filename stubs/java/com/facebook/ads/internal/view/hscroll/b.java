// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.view.hscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class b extends RecyclerView {
    public b(Context context) {
        super(context);
    }

    public int getChildSpacing() {
        return 0;
    }
}
