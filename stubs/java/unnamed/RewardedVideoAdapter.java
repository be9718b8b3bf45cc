// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** Base type of rewarded video ad adapters (AdapterRegistry). */
interface RewardedVideoAdapter extends AdAdapter {
}
