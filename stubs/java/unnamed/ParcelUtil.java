// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// A nullable Parcelable: an int 0 for null, or 1 and the object.
public final class ParcelUtil {
    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        parcel.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeReturnParcelable(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value);
    }
}
