// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

final class AdUtils {
    private AdUtils() {
    }

    // Reports a click on the ad to the network, which is not rebuilt: nothing is sent.
    static void recordClick(AdView adView) {
    }
}
