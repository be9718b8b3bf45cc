// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelReader {
    // The object's end: here, where it starts, so no field is read.
    public static int validateObjectHeader(Parcel parcel) {
        return parcel.dataPosition();
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header;
    }

    /**
     * This skips nothing, and ensureAtEnd below checks nothing, unlike Play services, where this
     * moves past the field's bytes and ensureAtEnd throws off the object's end.
     */
    public static void skipUnknownField(Parcel parcel, int header) {
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
    }

    public static int readInt(Parcel parcel, int header) {
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        return parcel.readLong();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return parcel.readInt() != 0;
    }

    public static String createString(Parcel parcel, int header) {
        return parcel.readString();
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        return parcel.readStrongBinder();
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        return parcel.readBundle();
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return creator.createFromParcel(parcel);
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return parcel.createTypedArray(creator);
    }
}
