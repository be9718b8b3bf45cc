/*
 * Rebuilds a Status from a parcel by reading tagged fields up to the end offset given by the
 * object header. Ids 1 to 4 hold the version code, the status code, a nested PendingIntent and a
 * message. createFromParcel and newArray delegate to the typed helpers.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class StatusCreator implements Parcelable.Creator {
    public Status readStatus(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        int versionCode = 0;
        PendingIntent pendingIntent = null;
        String message = null;
        // Fields missing from the parcel keep these defaults, so a missing PendingIntent or
        // message stays null and the codes stay 0.
        int statusCode = 0;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(source, header);
                    break;
                case 3:
                    // Builds the nested object from the field's bytes using PendingIntent.CREATOR.
                    pendingIntent = SafeParcelReader.createParcelable(source, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    message = SafeParcelReader.createString(source, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }
        // Checks that the read position sits exactly at end once the loop finishes.
        SafeParcelReader.ensureAtEnd(source, end);
        return new Status(versionCode, statusCode, pendingIntent, message);
    }

    public Status[] newStatusArray(int i) {
        return new Status[i];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readStatus(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newStatusArray(i);
    }
}
