// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

// Schedules nothing: no ad is refreshed.
final class RefreshScheduler {
    RefreshScheduler(MainExecutor executor) {
    }

    void schedule(Runnable task, long delayMs) {
    }

    void cancel(Runnable task) {
    }
}
