// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/** A request for a Play-services service; written in the fields GetServiceRequestCreator reads back. */
public class GetServiceRequest extends SafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();

    private final int version;
    private final int clientType;
    private final int clientVersion;
    private final String serviceId;
    private final IBinder callbackBinder;
    private final Scope[] scopes;
    private final Bundle extras;
    private final Account account;
    private final Feature[] features;
    private final Feature[] optionalFeatures;
    private final boolean allowResolve;

    public GetServiceRequest(int version, int clientType, int clientVersion, String serviceId, IBinder callbackBinder,
                             Scope[] scopes, Bundle extras, Account account, Feature[] features,
                             Feature[] optionalFeatures, boolean allowResolve) {
        this.version = version;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.serviceId = serviceId;
        this.callbackBinder = callbackBinder;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.features = features;
        this.optionalFeatures = optionalFeatures;
        this.allowResolve = allowResolve;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeInt(dest, 1, version);
        ParcelWriter.writeInt(dest, 2, clientType);
        ParcelWriter.writeInt(dest, 3, clientVersion);
        ParcelWriter.writeString(dest, 4, serviceId, false);
        ParcelWriter.writeIBinder(dest, 5, callbackBinder, false);
        ParcelWriter.writeTypedArray(dest, 6, scopes, flags, false);
        ParcelWriter.writeBundle(dest, 7, extras, false);
        ParcelWriter.writeParcelable(dest, 8, account, flags, false);
        ParcelWriter.writeTypedArray(dest, 10, features, flags, false);
        ParcelWriter.writeTypedArray(dest, 11, optionalFeatures, flags, false);
        ParcelWriter.writeBoolean(dest, 12, allowResolve);
        ParcelWriter.endHeader(dest, start);
    }
}
