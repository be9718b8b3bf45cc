/*
 * Keeps a static set of g entries whose adapter class can be resolved and extends the base adapter
 * type for the entry's placement, then builds adapters from that set on request. The static block
 * filters g.a() once, at class load. createAdapter finds the entry for a provider and placement
 * through findAdapter, instantiates its class reflectively and passes it the placement type.
 * getAdapterNames lists provider names per placement and caches the comma-joined result.
 */
package unnamed;

import com.facebook.ads.internal.adapters.f;
import com.facebook.ads.internal.adapters.g;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterRegistry {

    /**
     * Filled only by the static block and read afterwards by every lookup.
     */
    private static final Set<g> adapters = new HashSet<g>();
    /**
     * Computed on the first request for each placement and reused after that.
     */
    private static final Map<AdPlacementType, String> placementNames = new ConcurrentHashMap<AdPlacementType, String>();

    static {

        for (final g adapterInfo : g.a()) {
            Class<?> baseAdapterClass = null;
            // Maps the entry's placement type m to the base class its adapter must extend; NATIVE
            // and NATIVE_BANNER share NativeAdapter, and any other placement leaves it null so the
            // entry is skipped.
            switch (adapterInfo.m) {
            case BANNER:
                baseAdapterClass = BannerAdapter.class;
                break;
            case INTERSTITIAL:
                baseAdapterClass = InterstitialAdapter.class;
                break;
            case NATIVE:
            case NATIVE_BANNER:
                baseAdapterClass = NativeAdapter.class;
                break;
            case INSTREAM:
                baseAdapterClass = InstreamVideoAdapter.class;
                break;
            case REWARDED_VIDEO:
                baseAdapterClass = RewardedVideoAdapter.class;
                break;
            }
            if (baseAdapterClass == null) {
                continue;
            }
            // A preloaded class j is used first; otherwise the class named by k is looked up, and
            // a class that can't be found leaves the entry out instead of failing class
            // initialization.
            Class<?> adapterClass = adapterInfo.j;
            if (adapterClass == null) {
                try {
                    adapterClass = Class.forName(adapterInfo.k);
                } catch (final ClassNotFoundException e) {
                }
            }
            if (adapterClass == null) {
                continue;
            }
            // For example, an entry marked BANNER whose class does not extend BannerAdapter is
            // dropped here.
            if (!baseAdapterClass.isAssignableFrom(adapterClass)) {
                continue;
            }
            adapters.add(adapterInfo);
        }
    }

    /**
     * Returns null when no registered entry matches both arguments or when resolving or
     * instantiating the class throws; the exception is printed, not rethrown.
     */
    public static AdAdapter createAdapter(final f providerType, final AdPlacementType adPlacementType) {
        AdAdapter adapter = null;
        try {
            final g adapterInfo = findAdapter(providerType, adPlacementType);
            if (adapterInfo != null && adapters.contains(adapterInfo)) {
                Class<?> adapterClass = adapterInfo.j;
                if (adapterClass == null) {
                    adapterClass = Class.forName(adapterInfo.k);
                }
                // newInstance needs an accessible no-argument constructor; if it fails, the catch
                // below handles it.
                adapter = (AdAdapter) adapterClass.newInstance();
                if (adapter instanceof PlacementAdapter) {
                    ((PlacementAdapter) adapter).setAdPlacementType(adPlacementType);
                    return adapter;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    /**
     * Passes the name through f.a and then follows the same lookup and null rules as the overload
     * above.
     */
    public static AdAdapter createAdapter(final String adapterName, final AdPlacementType adPlacementType) {
        return createAdapter(f.a(adapterName), adPlacementType);
    }

    public static String getAdapterNames(final AdPlacementType placementType) {
        if (placementNames.containsKey(placementType)) {
            return placementNames.get(placementType);
        }
        // A HashSet drops duplicate provider names, so the order inside the joined string is not
        // fixed.
        final Set<String> adapterNames = new HashSet<String>();
        for (final g adapter : adapters) {
            if (adapter.m != placementType) {
                continue;
            }
            adapterNames.add(adapter.l.toString());
        }
        final String names = StringUtils.join(adapterNames, ",");
        placementNames.put(placementType, names);
        return names;
    }

    /**
     * Linear scan that returns the first entry matching both provider l and placement m, or null;
     * if several match, HashSet iteration order decides which one is returned.
     */
    private static g findAdapter(
            final f providerType,
            final AdPlacementType placementType) {
        for (final g adapterInfo : adapters) {
            if (adapterInfo.l == providerType && adapterInfo.m == placementType) {
                return adapterInfo;
            }
        }
        return null;
    }
}
