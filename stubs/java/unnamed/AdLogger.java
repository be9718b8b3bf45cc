// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.util.Log;

/** The ads SDK's log. */
final class AdLogger {
    private static final String TAG = "Ads";

    private AdLogger() {
    }

    static void error(String message) {
        Log.e(TAG, message);
    }

    static void debug(String message) {
        Log.d(TAG, message);
    }

    static void debugException(String message, Throwable error) {
        Log.d(TAG, message, error);
    }

    static void logError(String message) {
        Log.e(TAG, message);
    }

    static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    static void logException(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
