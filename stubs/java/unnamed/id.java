// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.content.Context;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.EnumSet;

// The interstitial controller: no ad ever loads, so it never calls its listener.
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
