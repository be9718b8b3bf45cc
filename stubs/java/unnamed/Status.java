// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.app.PendingIntent;

/** The result of a Play-services call, as StatusCreator reads it. */
public class Status {
    private final int versionCode;
    private final int statusCode;
    private final PendingIntent resolution;
    private final String statusMessage;

    public Status(int versionCode, int statusCode, PendingIntent resolution, String statusMessage) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.statusMessage = statusMessage;
    }
}
