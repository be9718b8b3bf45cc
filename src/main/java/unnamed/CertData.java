/*
 * Server side of a Binder interface that exposes a certificate and a version number.
 * dispatchTransaction maps code 1 to getCertificate and code 2 to getVersion. For each, it writes
 * the no-exception marker and then the result, and it returns false for any other code.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CertData extends IInterface {
  int getVersion() throws RemoteException;
  Certificate getCertificate() throws RemoteException;

  abstract class CertDataStub extends BinderStub implements CertData {
    public CertDataStub() {
      super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException{
      switch(code){
        case 1:
          Certificate certificate = this.getCertificate();
          reply.writeNoException();
          ParcelUtil.writeParcelable(reply, certificate);
          return true;
        case 2:
          int version = this.getVersion();
          reply.writeNoException();
          reply.writeInt(version);
          return true;
        default:
          return false;
      }
    }
  }
}
