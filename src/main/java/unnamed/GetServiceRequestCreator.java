/*
 * Rebuilds a GetServiceRequest from a safe-parcel encoded Parcel. The object header gives the
 * position where the object ends, and each field is read by its numeric id until that end. The
 * collected values then go to the constructor in one call. Unknown ids are skipped, so extra
 * fields from a newer writer don't break reading. createFromParcel and newArray are the
 * Parcelable.Creator entry points and only forward to the typed methods.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class GetServiceRequestCreator implements Parcelable.Creator {
  public GetServiceRequest readFromParcel(Parcel parcel){
    // validateObjectHeader returns the parcel position where this object's data stops, and the
    // loop must not read past it.
    int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
    // These defaults are used when a field id never appears in the parcel: zero, false or null.
    boolean allowResolve = false;
    Feature[] optionalFeatures = null;
    Feature[] features = null;
    Account account = null;
    Bundle extras = null;
    Scope[] scopes = null;
    IBinder callbackBinder = null;
    String serviceId = null;
    int clientVersion = 0;
    int clientType = 0;
    int version = 0;

    while(parcel.dataPosition() < objectEnd){
      // Each field header carries the field id together with its size, so the same header is
      // handed to every reader to tell it how much to consume.
      int objectHeader = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(objectHeader)){
        case 1:
          version = SafeParcelReader.readInt(parcel, objectHeader);
          break;
        case 2:
          clientType = SafeParcelReader.readInt(parcel, objectHeader);
          break;
        case 3:
          clientVersion = SafeParcelReader.readInt(parcel, objectHeader);
          break;
        case 4:
          serviceId = SafeParcelReader.createString(parcel, objectHeader);
          break;
        case 5:
          callbackBinder = SafeParcelReader.readIBinder(parcel, objectHeader);
          break;
        case 6:
          scopes = SafeParcelReader.createTypedArray(parcel, objectHeader, Scope.CREATOR);
          break;
        case 7:
          extras = SafeParcelReader.createBundle(parcel, objectHeader);
          break;
        case 8:
          account = SafeParcelReader.createParcelable(parcel, objectHeader, Account.CREATOR);
          break;
        case 10:
          features = SafeParcelReader.createTypedArray(parcel, objectHeader, Feature.CREATOR);
          break;
        case 11:
          optionalFeatures = SafeParcelReader.createTypedArray(parcel, objectHeader, Feature.CREATOR);
          break;
        case 12:
          allowResolve = SafeParcelReader.readBoolean(parcel, objectHeader);
          break;
        // Ids not listed here, including 9, are skipped by their size, which keeps the position
        // aligned for the next header.
        default:
          SafeParcelReader.skipUnknownField(parcel, objectHeader);
          break;
      }
    }

    // Confirms that the loop ended exactly at objectEnd, so a field that overran the boundary
    // fails here instead of returning a half-read object.
    SafeParcelReader.ensureAtEnd(parcel, objectEnd);

    GetServiceRequest serviceRequest = new GetServiceRequest(
            version,
            clientType,
            clientVersion,
            serviceId,
            callbackBinder,
            scopes,
            extras,
            account,
            features,
            optionalFeatures,
            allowResolve);

    return serviceRequest;
  }

  public GetServiceRequest[] createArray(int size) {
    return (new GetServiceRequest[size]);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readFromParcel(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }
}
