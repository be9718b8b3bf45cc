/*
 * Completes a combined result once enough futures have run this callback. Each run increments the
 * shared AtomicInteger. Every run at or above the threshold passes the list to Futures.access$1300
 * and hands the value to callback.set; an execution or interruption failure is logged and set as
 * the callback's exception.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

final class FutureListCallback implements Runnable {
    private final List futures;
    private final AtomicInteger count;
    private final FutureResultCallback callback;
    private final int threshold;

    FutureListCallback(AtomicInteger integer, int i, FutureResultCallback futureResultCallback, List list) {
        count = integer;
        threshold = i;
        callback = futureResultCallback;
        futures = list;
    }

    @Override
    public final void run() {
        if (count.incrementAndGet() >= threshold)
            try {
                callback.set(Futures.access$1300(futures));
            } catch (ExecutionException | InterruptedException exception) {
                AdLogger.logError("Unable to convert list of futures to a future of list", exception);
                callback.setException(exception);
            }
    }
}
