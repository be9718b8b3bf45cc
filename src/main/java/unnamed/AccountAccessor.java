/*
 * Binder interface for fetching an Account across processes. asInterface returns the local
 * implementation when the binder lives in the same process, and otherwise wraps it in a proxy. The
 * stub answers transaction 2 by calling getAccount and writing the result into the reply. The
 * proxy sends transaction 2 and reads the Account back.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {
  Account getAccount() throws RemoteException;

  abstract class AccountAccessorStub extends BinderStub implements AccountAccessor {
    public static AccountAccessor asInterface(IBinder binder){
      if(binder == null){
        return null;
      }
      else{
        // queryLocalInterface returns non-null only for a local object registered under this
        // descriptor, which avoids a parcel round trip.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");

        if(iface instanceof AccountAccessor){
          return ((AccountAccessor) iface);
        }
        else{
          return new AccountAccessorProxy(binder);
        }
      }
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException{
      // Any other code returns false, meaning it was not handled here.
      if(code == 2){
        Account account = getAccount();
        reply.writeNoException();
        ParcelUtil.writeReturnParcelable(reply, account);
        return true;
      }
      else{
        return false;
      }
    }

    protected AccountAccessorStub() {
      super(null);
    }

    public static class AccountAccessorProxy extends BinderProxy implements AccountAccessor {
      AccountAccessorProxy(IBinder binder){
        super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
      }

      @Override
      public Account getAccount() throws RemoteException{
        Parcel parcel = obtainData();
        parcel = transactAndReadException(2, parcel);
        Account account = ParcelUtil.createParcelable(parcel, Account.CREATOR);
        // The reply parcel is recycled only after the Account has been read from it, and it must
        // not be used afterwards.
        parcel.recycle();
        return account;
      }
    }
  }
}
