// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

// Logs nothing.
final class AdLogger {
    static void error(String message) {
    }

    static void debug(String message) {
    }

    static void debugException(String message, Throwable error) {
    }

    static void logError(String message) {
    }

    static void logError(String message, Throwable error) {
    }

    static void logException(String message, Throwable error) {
    }
}
