/*
 * Fired when an ad arrived but its asset substitution failed: logs the error, counts down the
 * shared latch so a waiting thread can continue, then destroys the AdView.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class AssetFailureCallback implements EventListener {
    private final CountDownLatch latch;

    AssetFailureCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onEvent(Object target, Map params) {
        AdView adView = (AdView)target;
        AdLogger.logError("Adapter returned an ad, but assets substitution failed");
        this.latch.countDown();
        adView.destroy();
    }
}
