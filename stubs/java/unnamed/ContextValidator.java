// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;

/** Null checks; both use the first commit's Preconditions.checkNotNull. */
public final class ContextValidator {
    private ContextValidator() {
    }

    public static <T> T checkNotNull(T reference) {
        Preconditions.checkNotNull(reference);
        return reference;
    }

    public static void validate(Context context) {
        Preconditions.checkNotNull(context);
    }
}
