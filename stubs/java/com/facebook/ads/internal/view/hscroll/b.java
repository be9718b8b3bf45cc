// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.view.hscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** The horizontal carousel that AudioGalleryAdapter fills; the gap between its cards is given when it is made. */
public class b extends RecyclerView {
    private final int childSpacing;

    public b(Context context, int childSpacing) {
        super(context);
        this.childSpacing = childSpacing;
    }

    public int getChildSpacing() {
        return childSpacing;
    }
}
