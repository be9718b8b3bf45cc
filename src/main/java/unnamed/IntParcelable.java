/*
 * Deprecated wrapper for a single int, written in safe-parcel form as field 1 inside an object
 * header. Its CREATOR is a LegacyIntCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class IntParcelable extends SafeParcelable {
  public static final Parcelable.Creator<IntParcelable> CREATOR = new LegacyIntCreator();

  private final int value;

  IntParcelable(int value){
    this.value = value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags){
    // The returned start position is handed back to finishObjectHeader, which closes the object
    // after field 1.
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, this.value);
    ParcelWriter.finishObjectHeader(parcel, start);
  }
}
