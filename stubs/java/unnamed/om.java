// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.content.Context;

/** The ad network's error reporter (e.java:43,152): reports nothing. */
public final class om {
    public static void a(Context context, String tag, int subtype, com.facebook.ads.internal.protocol.b error) {
    }
}
