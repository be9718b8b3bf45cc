/*
 * Runnable posted by AdRefreshScheduler that first clears the pending flag. It then refreshes the
 * weakly held ad host if the host still exists and is visible. If the host is hidden, it schedules
 * the default refresh with the same request instead.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class RefreshTask implements Runnable {

    private final AdRefreshScheduler owner;
    private final WeakReference adRef;

    RefreshTask(AdRefreshScheduler adRefreshScheduler,
                WeakReference<AdHost> reference) {
        this.owner = adRefreshScheduler;
        this.adRef = reference;
    }

    @Override
    public void run() {
        this.owner.refreshScheduled = false;
        AdHost adHost = (AdHost)this.adRef.get();
        if (adHost != null) {
            AdRequestInfo request = this.owner.adRequest;
            if (adHost.isVisible(request)) {
                adHost.refreshAd(request);
            } else {
                AdLogger.debug("Ad is not visible. Not refreshing ad.");
                adHost.refreshScheduler.scheduleDefaultRefresh(request);
            }
        }
    }
}
