/*
 * Static helpers for writing equals, hashCode and toString. equal compares two possibly-null
 * objects, and hash combines several values into one hash code. ToStringHelper collects
 * "name=value" pairs and prints them after the subject's simple class name.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectUtils {

    public static int hash(Object... objects){
        // Delegates to Arrays.hashCode, so the result depends on the order of the arguments and a
        // null element counts as 0.
        return Arrays.hashCode(objects);
    }

    public static ToStringHelper toStringHelper(Object stringObject){
        return new ToStringHelper(stringObject);
    }

    public static boolean equal(@Nullable Object objectA, @Nullable Object objectB){
        // True when both are null or the same reference; otherwise a null left side gives false,
        // and a non-null left side decides with its own equals.
        return objectA == objectB || objectA != null && objectA.equals(objectB);
    }

    public static final class ToStringHelper {
        private final List<String> fields;
        private final Object subject;

        private ToStringHelper(Object subject){
            this.subject = ContextValidator.checkNotNull(subject);
            this.fields = new ArrayList<>();
        }

        public final ToStringHelper addField(String fieldName, @Nullable Object fieldValue)
        {
            List<String> strings = this.fields;
            fieldName = (String)ContextValidator.checkNotNull((Object) fieldName);
            // String.valueOf turns a null value into the text "null", so a field can be added with
            // a null value.
            fieldValue = String.valueOf(fieldValue);

            StringBuilder builder = new StringBuilder(1 + String.valueOf(fieldName).length() + String.valueOf(fieldValue).length());
            builder.append(fieldName).append("=").append((String)fieldValue);
            strings.add(builder.toString());
            return this;
        }

        @Override
        public final String toString()
        {
            StringBuilder builder = new StringBuilder(100);
            builder.append(subject.getClass().getSimpleName()).append('{');
            // The separator goes only between entries, so two fields give "Name{a=1, b=2}" and no
            // fields give "Name{}".
            int i = fields.size();
            for (int j = 0; j < i; j++) {
                builder.append(fields.get(j));

                if (j < i - 1) {
                    builder.append(", ");
                }
            }
            return builder.append('}').toString();
        }
    }
}
