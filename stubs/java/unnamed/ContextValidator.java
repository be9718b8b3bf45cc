// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;

public final class ContextValidator {
    public static <T> T checkNotNull(T reference) {
        return reference;
    }

    public static void validate(Context context) {
    }
}
