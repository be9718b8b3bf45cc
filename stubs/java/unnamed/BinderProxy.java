// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

// Sends nothing: no Play-services process answers here.
public class BinderProxy implements IInterface {
    private final IBinder remote;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel obtainData() {
        return Parcel.obtain();
    }

    // An empty reply.
    protected Parcel transactAndReadException(int code, Parcel data) {
        return Parcel.obtain();
    }

    protected void transactVoid(int code, Parcel data) {
    }
}
