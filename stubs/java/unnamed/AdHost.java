// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

abstract class AdHost {
    AdRefreshScheduler refreshScheduler;

    abstract boolean isVisible(AdRequestInfo request);

    abstract void refreshAd(AdRequestInfo request);
}
