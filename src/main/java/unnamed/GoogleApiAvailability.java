/*
 * Exposes one shared instance that checks Play services availability through PlayServicesUtil,
 * against minVersion or a version the caller gives, and reports the client version code.
 */
package unnamed;

import android.content.Context;

public class GoogleApiAvailability {

    public static final int minVersion = PlayServicesUtil.REQUIRED_VERSION;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return this.resolveStatusCode(context, minVersion);
    }

    public int resolveStatusCode(Context context, int requiredVersion) {
        int status = PlayServicesUtil.checkAvailability(context, requiredVersion);
        // When isUpdating is true for the returned status, 18 is returned in place of that status.
        return PlayServicesUtil.isUpdating(context, status) ? 18 : status;
    }

    public int getClientVersion(Context context) {
        return PlayServicesUtil.getVersionCode(context);
    }
}
