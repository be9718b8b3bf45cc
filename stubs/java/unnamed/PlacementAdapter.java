// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import com.facebook.ads.internal.protocol.AdPlacementType;

/** An adapter that is told which placement it serves (AdapterRegistry:69-70). */
interface PlacementAdapter {
    void setAdPlacementType(AdPlacementType placementType);
}
