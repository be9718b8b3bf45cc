// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether Play services is installed on the device, read from the package manager. */
public final class PlayServicesUtil {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    // Status codes: installed and recent enough, missing, too old.
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    // No minimum version: this stand-in talks to no Play-services API.
    public static final int REQUIRED_VERSION = 0;

    private PlayServicesUtil() {
    }

    public static int checkAvailability(Context context, int requiredVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return info.versionCode < requiredVersion ? SERVICE_VERSION_UPDATE_REQUIRED : SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    // No install sessions are watched here, so Play services is never reported as updating.
    public static boolean isUpdating(Context context, int status) {
        return false;
    }

    // The Play-services version the app declares in its manifest meta-data, 0 when it declares none.
    public static int getVersionCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("com.google.android.gms.version", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // Test-signed builds accept test keys.
    public static boolean allowsTestKeys(Context context) {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
