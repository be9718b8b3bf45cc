// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.content.Context;

public final class om {
    public static void a(Context context, String tag, int subtype, com.facebook.ads.internal.protocol.b error) {
    }
}
