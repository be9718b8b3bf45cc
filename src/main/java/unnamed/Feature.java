/*
 * Holds a named feature with a version, compares and hashes it by name and effective version, and
 * writes it as a field-numbered parcel that FeatureCreator reads back. The effective version comes
 * from getVersion, which falls back to the legacy int when the long version is -1. Equality,
 * hashing, string output and field 3 of the parcel all use that effective value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class Feature extends SafeParcelable {
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    private final String name;
    @Deprecated private final int legacyVersion;
    private final long versionValue;

    public Feature(String name, int legacyVersion, long versionValue) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.versionValue = versionValue;
    }

    public String getName() {
        return name;
    }

    /**
     * -1 marks an unset long version: Feature("a", 5, -1L) reports 5, while Feature("a", 5, 7L)
     * reports 7.
     */
    public long getVersion() {
        return versionValue == -1
                ? legacyVersion
                : versionValue;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof Feature) {
            Feature other = (Feature) o;
            return (((getName() != null) && (getName().equals(other.getName())))
                    || ((getName() == null) && (other.getName() == null))) && (getVersion() == other.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(getName(), getVersion());
    }

    @Override
    public String toString() {
        return ObjectUtils.toStringHelper(this)
                .addField("name", getName())
                .addField("version", getVersion())
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int headerStart = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeString(dest, 1, getName(), false);
        ParcelWriter.writeInt(dest, 2, legacyVersion);
        ParcelWriter.writeLong(dest, 3, getVersion());
        ParcelWriter.endHeader(dest, headerStart);
    }
}
