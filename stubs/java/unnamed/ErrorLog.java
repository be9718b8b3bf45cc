// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.util.Log;

/** Error log used by PageLoadTask. */
final class ErrorLog {
    private ErrorLog() {
    }

    static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
