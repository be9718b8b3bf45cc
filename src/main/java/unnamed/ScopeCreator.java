/*
 * Rebuilds a Scope from a parcel by reading an int version under field 1 and a string under field
 * 2. It skips any other field, then checks that the parcel ended at the header's end offset.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator
{
   @Override
   public final Object createFromParcel(Parcel parcel)
   {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int version = 0;
      String str = null;
      while (parcel.dataPosition() < end)
      {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header))
         {
         // The default label comes first but still matches only ids other than 1 and 2. Case 2 has
         // no break, but it is last, so nothing falls through.
         default: 
            SafeParcelReader.skipUnknownField(parcel, header);
            break;
         case 1: 
            version = SafeParcelReader.readInt(parcel, header);
            break;
         case 2: 
            str = SafeParcelReader.createString(parcel, header);
         }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Scope(version, str);
   }

   @Override
   public final Object[] newArray(int size)
   {
      return new Scope[size];
   }
}
