// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.Collections;
import java.util.List;

// No adapter is known: the list is empty.
public final class g {
    public Class<?> j;
    public String k;
    public f l;
    public AdPlacementType m;

    public static List<g> a() {
        return Collections.emptyList();
    }
}
