// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.util.DisplayMetrics;

public final class ni {
    public static Object a(DisplayMetrics displayMetrics) {
        return null;
    }
}
