// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;

// Binds nothing.
final class ConnectionTrackerImpl extends ConnectionTracker {
    ConnectionTrackerImpl(Context context) {
    }

    @Override
    protected boolean doBind(ServiceKey serviceKey, ServiceConnection serviceConnection, String tag) {
        return false;
    }

    @Override
    protected void doUnbind(ServiceKey serviceKey, ServiceConnection serviceConnection, String tag) {
    }
}
