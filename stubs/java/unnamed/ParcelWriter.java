// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.os.Parcel;

// Writes each value with the parcel's own writer; the field ids and headers are not written.
public final class ParcelWriter {
    public static int beginHeader(Parcel parcel) {
        return 0;
    }

    public static void endHeader(Parcel parcel, int start) {
    }

    public static int beginObjectHeader(Parcel parcel) {
        return 0;
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        parcel.writeLong(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        parcel.writeString(value);
    }
}
