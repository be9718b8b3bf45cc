// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Future helpers. */
public final class Futures {
    private Futures() {
    }

    // The results of a list of futures, in order; waits for each.
    static List<Object> access$1300(List<?> futures) throws ExecutionException, InterruptedException {
        List<Object> results = new ArrayList<>(futures.size());
        for (Object future : futures) {
            results.add(((Future<?>) future).get());
        }
        return results;
    }
}
