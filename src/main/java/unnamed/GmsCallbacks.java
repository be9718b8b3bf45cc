/*
 * Binder interface through which a service reports connection results back to a client. Each call
 * carries a result code plus one of three payloads: a service binder with a Bundle, a Bundle
 * alone, or a service binder with ConnectionMetadata. The stub unpacks incoming transactions 1 to
 * 3 into the matching method, while the proxy writes the same arguments in the same order and
 * sends them. The codes and the argument order must stay in step on both sides. asInterface picks
 * the in-process object or a proxy.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GmsCallbacks extends IInterface {
  void notifyServiceConnected(int resultCode, IBinder binder, Bundle serviceConnectionData) throws RemoteException;
  void notifyBundle(int resultCode, Bundle data) throws RemoteException;
  void notifyServiceReady(int resultCode, IBinder binder, ConnectionMetadata connectionMetadata) throws RemoteException;

  abstract class GmsCallbacksStub extends BinderStub implements GmsCallbacks {
    public GmsCallbacksStub(){
      super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    public static GmsCallbacks asInterface(IBinder binder){
      if(binder == null){
        return null;
      }
      else{
        // A non-null local interface means caller and callee share a process, so calls go straight
        // to the object.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsCallbacks");

        if(iface instanceof GmsCallbacks){
          return (GmsCallbacks)iface;
        }
        else{
          return new GmsCallbacksProxy(binder);
        }
      }
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException{
      // Each case reads fields in exactly the order the proxy wrote them: the int result code,
      // then the binder if there is one, then the parcelable.
      switch(code){
        case 1:{
          int resultCode = parcel.readInt();
          IBinder iBinder = parcel.readStrongBinder();
          Bundle bundle = ParcelUtil.createParcelable(parcel, Bundle.CREATOR);
          this.notifyServiceConnected(resultCode, iBinder, bundle);
        }
        break;

        case 2:{
          int resultCode = parcel.readInt();
          Bundle bundle = ParcelUtil.createParcelable(parcel, Bundle.CREATOR);
          this.notifyBundle(resultCode, bundle);
        }
        break;

        case 3:{
          int resultCode = parcel.readInt();
          IBinder iBinder = parcel.readStrongBinder();
          ConnectionMetadata bundle = ParcelUtil.createParcelable(parcel, ConnectionMetadata.CREATOR);
          this.notifyServiceReady(resultCode, iBinder, bundle);
        }
        break;

        // Unknown codes return before writeNoException, so no reply is written for them.
        default:
          return false;
      }

      // Reached only after one of the three handlers has returned without throwing.
      reply.writeNoException();
      return true;
    }

    public static class GmsCallbacksProxy extends BinderProxy implements GmsCallbacks {
      GmsCallbacksProxy(IBinder binder){
        super(binder, "com.google.android.gms.common.internal.IGmsCallbacks");
      }

      @Override
      public void notifyBundle(int resultCode, Bundle data) throws RemoteException{
        Parcel parcel = this.obtainData();
        parcel.writeInt(resultCode);
        ParcelUtil.writeParcelable(parcel, data);
        // Code 2 must match the notifyBundle case in dispatchTransaction, just as codes 3 and 1
        // match their own cases.
        this.transactVoid(2, parcel);
      }

      @Override
      public void notifyServiceReady(int resultCode, IBinder binder, ConnectionMetadata connectionMetadata) throws RemoteException{
        Parcel parcel = this.obtainData();
        parcel.writeInt(resultCode);
        parcel.writeStrongBinder(binder);
        ParcelUtil.writeParcelable(parcel, connectionMetadata);
        this.transactVoid(3, parcel);
      }

      @Override
      public void notifyServiceConnected(int resultCode, IBinder binder, Bundle serviceConnectionData) throws RemoteException{
        Parcel parcel = this.obtainData();
        parcel.writeInt(resultCode);
        parcel.writeStrongBinder(binder);
        ParcelUtil.writeParcelable(parcel, serviceConnectionData);
        this.transactVoid(1, parcel);
      }
    }
  }
}
