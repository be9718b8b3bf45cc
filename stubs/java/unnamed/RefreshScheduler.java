// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.os.Handler;

/** Posts and cancels delayed ad refreshes on a handler. */
final class RefreshScheduler {
    private final Handler handler;

    RefreshScheduler(Handler handler) {
        this.handler = handler;
    }

    void schedule(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
