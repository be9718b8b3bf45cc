/*
 * Base for safe-parcel types that fixes describeContents at 0 for every subclass.
 */
package unnamed;

public abstract class SafeParcelable implements SafeParcelable2 {
  @Override
  public final int describeContents()
  {
    return 0;
  }
}
