/*
 * Releases one count of the shared latch, then makes the AdView's view visible (0 is
 * View.VISIBLE).
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class LatchVisibilityCallback implements EventListener {
    private final CountDownLatch latch;

    LatchVisibilityCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onEvent(Object target, Map params) {
        AdView adView = (AdView)target;
        this.latch.countDown();
        adView.getView().setVisibility(0);
    }
}
