// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionMetadata extends SafeParcelable {
    public static final Parcelable.Creator<ConnectionMetadata> CREATOR = new Parcelable.Creator<ConnectionMetadata>() {
        @Override
        public ConnectionMetadata createFromParcel(Parcel source) {
            return new ConnectionMetadata();
        }

        @Override
        public ConnectionMetadata[] newArray(int size) {
            return new ConnectionMetadata[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
