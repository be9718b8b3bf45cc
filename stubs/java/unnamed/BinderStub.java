// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder {
    protected BinderStub(String descriptor) {
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
