// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.view.View;

/** One native ad in the carousel (AudioGalleryAdapter). Nothing implements it: no ad is loaded. */
interface AdItem {
    void attachViews(View container, View clickArea);

    AdImage getImage();

    void setListener(AdViewEvents.Listener listener);

    void onImageLoaded(boolean success, boolean first);
}
