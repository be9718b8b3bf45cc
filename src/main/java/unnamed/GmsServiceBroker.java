/*
 * Binder interface through which a client asks a broker for a service and passes GmsCallbacks to
 * receive the answer. The proxy only ever sends transaction 46, carrying a GetServiceRequest. The
 * stub's onTransact checks the interface token and reads the callback binder that every
 * transaction starts with. It then decodes a GetServiceRequest (46), a legacy IntParcelable
 * request (47), or a version, a package name and a per-code set of arguments passed to
 * handleMethod. handleMethod and handleLegacyGetService throw UnsupportedOperationException unless
 * a subclass overrides them.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GmsServiceBroker extends IInterface {
  void getService(GmsCallbacks callbacks, GetServiceRequest request) throws RemoteException;

  abstract class GmsServiceBrokerStub extends Binder implements GmsServiceBroker{
    public static GmsServiceBroker asInterface(IBinder binder){
      if(binder == null){
        return null;
      } else {
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");

        if(iface != null && iface instanceof GmsServiceBroker){
          return (GmsServiceBroker)iface;
        }
        else{
          return new GmsServiceBrokerProxy(binder);
        }
      }
    }

    protected void handleMethod(int code, GmsCallbacks callbacks, int version, String packageName, String accountName, String[] scopes, Bundle extras, IBinder binder, String otherPackageName, String extraString) throws RemoteException{
      throw new UnsupportedOperationException();
    }

    protected void handleLegacyGetService(GmsCallbacks gmsCallbacks, IntParcelable intParcelable) throws RemoteException{
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above IBinder.LAST_CALL_TRANSACTION (0x00FFFFFF) are system transactions, so they go
      // to Binder's default handling without the token check.
      if (code > 16777215) {
        return super.onTransact(code, data, reply, flags);
      }
      // Throws SecurityException if the caller wrote a different interface token, before any
      // argument is read.
      data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
      // Every call carries the callback binder first, so it is read before branching on the code.
      GmsCallbacks callbacks = GmsCallbacks.GmsCallbacksStub.asInterface(data.readStrongBinder());
      if (code == 46) {
        GetServiceRequest request = null;
        // A leading int says whether a parcelable follows: 0 means null, and any other value means
        // the object comes right after it, the same convention the proxy uses in getService.
        if (data.readInt() != 0)
          request = GetServiceRequest.CREATOR.createFromParcel(data);
        getService(callbacks, request);
      } else if (code == 47) {
        IntParcelable legacyRequest = null;
        if (data.readInt() != 0)
          legacyRequest = IntParcelable.CREATOR.createFromParcel(data);
        handleLegacyGetService(callbacks, legacyRequest);
      } else {
        int version = data.readInt();
        // Code 4 carries no package name, so the string is not read for it and the next field
        // stays in place.
        String packageName = code != 4 ? data.readString() : null;
        String accountName = null;
        String[] scopes = null;
        Bundle extras = null;
        IBinder binder = null;
        String otherPackageName = null;
        String extraString = null;
        // Each case reads its arguments in the fixed order the sender wrote them, and reading one
        // out of order would shift every later field. For example, code 10 reads the version, the
        // package name, the account name, and then a string array of scopes.
        switch (code) {
          case 1:
            otherPackageName = data.readString();
            scopes = data.createStringArray();
            accountName = data.readString();
            if (data.readInt() != 0)
              extras = Bundle.CREATOR.createFromParcel(data);
            break;
          case 9:
            accountName = data.readString();
            scopes = data.createStringArray();
            otherPackageName = data.readString();
            binder = data.readStrongBinder();
            extraString = data.readString();
            if (data.readInt() != 0)
              extras = Bundle.CREATOR.createFromParcel(data);
            break;
          case 10:
            accountName = data.readString();
            scopes = data.createStringArray();
            break;
          case 19:
            binder = data.readStrongBinder();
            if (data.readInt() != 0)
              extras = Bundle.CREATOR.createFromParcel(data);
            break;
          case 20:
          case 30:
            scopes = data.createStringArray();
            accountName = data.readString();
            if (data.readInt() != 0)
              extras = Bundle.CREATOR.createFromParcel(data);
            break;
          case 34:
            accountName = data.readString();
            break;
          case 2:
          case 5:
          case 6:
          case 7:
          case 8:
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 18:
          case 23:
          case 25:
          case 27:
          case 37:
          case 38:
          case 41:
          case 43:
            if (data.readInt() != 0)
              extras = Bundle.CREATOR.createFromParcel(data);
            break;
          default:
            // other codes carry no further arguments
            break;
        }

        // Arguments that a code doesn't carry are passed as null.
        this.handleMethod(code, callbacks, version, packageName, accountName, scopes, extras, binder, otherPackageName, extraString);
      }

      // Every handled code ends here: the reply only reports success, and results go back through
      // the callbacks.
      reply.writeNoException();
      return true;
    }

    static final class GmsServiceBrokerProxy implements GmsServiceBroker {
      private final IBinder remote;

      GmsServiceBrokerProxy(IBinder remote){
        this.remote = remote;
      }

      @Override
      public final void getService(GmsCallbacks callbacks, GetServiceRequest request)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
          // A null callbacks writes a null binder, which the receiving stub's asInterface turns
          // back into null.
          data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
          if (request != null)
          {
            data.writeInt(1);
            request.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 0 makes this a blocking two-way call, and readException rethrows any exception
          // the remote side recorded in the reply.
          this.remote.transact(46, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Both parcels are recycled in finally, so they are released even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final IBinder asBinder()
      {
        return remote;
      }
    }
  }
}
