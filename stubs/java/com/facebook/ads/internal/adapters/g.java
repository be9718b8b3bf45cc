// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.Collections;
import java.util.List;

/** One known adapter: its class (or class name), provider and placement. No adapter is rebuilt: the list is empty. */
public final class g {
    public Class<?> j;
    public String k;
    public f l;
    public AdPlacementType m;

    private g() {
    }

    public static List<g> a() {
        return Collections.emptyList();
    }
}
