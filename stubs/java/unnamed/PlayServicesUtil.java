// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;

public final class PlayServicesUtil {
    public static final int REQUIRED_VERSION = 0;

    public static int checkAvailability(Context context, int requiredVersion) {
        return 0;
    }

    public static boolean isUpdating(Context context, int status) {
        return false;
    }

    public static int getVersionCode(Context context) {
        return 0;
    }

    public static boolean allowsTestKeys(Context context) {
        return false;
    }
}
