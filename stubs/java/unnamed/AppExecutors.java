// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

final class AppExecutors {
    static final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
}
