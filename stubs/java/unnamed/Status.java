// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.app.PendingIntent;

public class Status {
    public Status(int versionCode, int statusCode, PendingIntent resolution, String statusMessage) {
    }
}
