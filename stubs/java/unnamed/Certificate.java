// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.os.Parcelable;

public interface Certificate extends Parcelable {
}
