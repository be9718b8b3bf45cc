// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class Futures {
    static List<Object> access$1300(List<?> futures) throws ExecutionException, InterruptedException {
        return Collections.emptyList();
    }
}
