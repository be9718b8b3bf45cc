// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A carousel card: a frame holding the card's image view s (AudioGalleryAdapter:47-62). */
public class l extends FrameLayout {
    private final s contents;

    public l(Context context) {
        super(context);
        contents = new s(context);
        addView(contents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getAdContentsView() {
        return contents;
    }
}
