// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;

/** The tracker ConnectionTracker.getInstance builds: binds and unbinds services on the application context. */
final class ConnectionTrackerImpl extends ConnectionTracker {
    private final Context context;

    ConnectionTrackerImpl(Context context) {
        this.context = context;
    }

    @Override
    protected boolean doBind(ServiceKey serviceKey, ServiceConnection serviceConnection, String tag) {
        return context.bindService(serviceKey.toIntent(context), serviceConnection, serviceKey.getFlags());
    }

    @Override
    protected void doUnbind(ServiceKey serviceKey, ServiceConnection serviceConnection, String tag) {
        context.unbindService(serviceConnection);
    }
}
