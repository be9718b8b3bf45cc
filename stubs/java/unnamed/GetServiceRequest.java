// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public class GetServiceRequest extends SafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();

    public GetServiceRequest(int version, int clientType, int clientVersion, String serviceId, IBinder callbackBinder,
                             Scope[] scopes, Bundle extras, Account account, Feature[] features,
                             Feature[] optionalFeatures, boolean allowResolve) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
