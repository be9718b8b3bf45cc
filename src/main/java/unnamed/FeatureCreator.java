/*
 * Rebuilds a Feature from a parcel by walking its tagged fields up to the end offset given by the
 * object header, then checking that the parcel ended there. Field ids 1, 2 and 3 fill the name,
 * the legacy version and the version, and any other id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class FeatureCreator implements Parcelable.Creator {
    public Feature readFeature(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        String name = null;
        int legacyVersion = 0;
        // Starts at -1, so a parcel without field 3 yields a Feature whose getVersion returns the
        // legacy int.
        long version = -1L;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(source, header);
                    break;
                case 2:
                    legacyVersion = SafeParcelReader.readInt(source, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(source, header);
                    break;
                default:
                    // Skipping moves the read position past the field, so the loop keeps advancing
                    // toward end.
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(source, end);
        return new Feature(name, legacyVersion, version);
    }

    public Feature[] newFeatureArray(int i) {
        return new Feature[i];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFeature(source);
    }

    @Override
    public Object[] newArray(int i) {
        return newFeatureArray(i);
    }
}
