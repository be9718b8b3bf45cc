// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.view.View;

interface AdItem {
    void attachViews(View container, View clickArea);

    AdImage getImage();

    void setListener(AdViewEvents.Listener listener);

    void onImageLoaded(boolean success, boolean first);
}
