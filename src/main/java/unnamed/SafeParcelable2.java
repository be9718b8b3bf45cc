/*
 * Parcelable subtype that adds only a shared NULL string constant.
 */
package unnamed;

import android.os.Parcelable;

public interface SafeParcelable2 extends Parcelable {
  public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
