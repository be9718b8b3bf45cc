/*
 * Schedules at most one delayed ad refresh on the main executor and lets callers pause, resume,
 * cancel or force it. The refresh task holds the ad host only through a weak reference. When it
 * fires, it clears refreshScheduled and reads the stored request. Together, refreshScheduled and
 * paused decide whether scheduleRefresh posts the task or only records the request and delay for
 * resumeRefresh to replay.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

import javax.annotation.ParametersAreNonnullByDefault;

@SdkClass
@ParametersAreNonnullByDefault
public final class AdRefreshScheduler {
    private final Runnable refreshTask;
    private final RefreshScheduler scheduler;
    /**
     * Package-visible so RefreshTask can clear it when the refresh runs; pauseRefresh leaves it
     * true so that resumeRefresh knows to reschedule.
     */
    boolean refreshScheduled = false;
    @Nullable
    AdRequestInfo adRequest;
    private boolean paused = false;
    private long refreshDelay = 0;

    public AdRefreshScheduler(AdHost adHost) {
        this(adHost, new RefreshScheduler(MainExecutor.instance));
    }

    private AdRefreshScheduler(AdHost adHost,
                               RefreshScheduler refreshScheduler) {
        this.scheduler = refreshScheduler;
        WeakReference<AdHost> adRef =
                new WeakReference<>(adHost);
        this.refreshTask = new RefreshTask(this, adRef);
    }

    public final void cancelRefresh() {
        this.refreshScheduled = false;
        this.scheduler.cancel(this.refreshTask);
    }

    public final void setAdRequest(AdRequestInfo request) {
        this.adRequest = request;
    }

    public final void scheduleRefresh(AdRequestInfo request,
                                      long refreshDelay) {
        // Only one refresh may be pending at a time; a second call is logged and ignored, keeping
        // the first request and delay.
        if (this.refreshScheduled) {
            AdLogger.error("An ad refresh is already scheduled.");
            return;
        }
        this.adRequest = request;
        this.refreshScheduled = true;
        this.refreshDelay = refreshDelay;
        // While paused, the request and delay are recorded but nothing is posted; resumeRefresh
        // later posts with that same delay.
        if (!this.paused) {
            StringBuilder sb = new StringBuilder(65);
            sb.append("Scheduling ad refresh ")
                    .append(refreshDelay)
                    .append(" milliseconds from now.");
            AdLogger.debug(sb.toString());
            this.scheduler.schedule(this.refreshTask, refreshDelay);
        }
    }

    public final void pauseRefresh() {
        this.paused = true;
        if (this.refreshScheduled) {
            this.scheduler.cancel(this.refreshTask);
        }
    }

    public final void scheduleDefaultRefresh(AdRequestInfo request) {
        this.scheduleRefresh(request, 60000L);
    }

    public final void resumeRefresh() {
        this.paused = false;
        if (this.refreshScheduled) {
            // Cleared first, otherwise the scheduleRefresh call below would see a pending refresh
            // and reject itself as a duplicate.
            this.refreshScheduled = false;
            this.scheduleRefresh(this.adRequest,
                    this.refreshDelay);
        }
    }

    public final void refreshNow() {
        this.paused = false;
        // Resetting both flags lets a forced refresh override a pause and replace any pending
        // refresh with a zero-delay one.
        this.refreshScheduled = false;
        if (this.adRequest != null) {
            if (this.adRequest.params != null) {
                this.adRequest.params.remove("_ad");
            }
        }
        this.scheduleRefresh(this.adRequest, 0L);
    }

    public final boolean isRefreshScheduled() {
        return this.refreshScheduled;
    }
}
