// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs posted tasks on the main thread. */
public final class MainExecutor extends Handler {
    public static final MainExecutor instance = new MainExecutor();

    private MainExecutor() {
        super(Looper.getMainLooper());
    }
}
