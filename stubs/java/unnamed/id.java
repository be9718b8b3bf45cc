// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.content.Context;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.EnumSet;

/** The interstitial ad controller (e.java:56-65): load a(String), show b(), destroy c(). No ad ever loads. */
public class id {

    public id(Context context, String placementId, Object adSize, AdPlacementType placementType,
              com.facebook.ads.internal.protocol.e template, com.facebook.ads.internal.protocol.d kind,
              int adsCount, boolean interstitial, EnumSet<CacheFlag> cacheFlags) {
    }

    public void a(it listener) {
    }

    public void a(String enabledPlacements) {
    }

    public void b() {
    }

    public void c() {
    }
}
