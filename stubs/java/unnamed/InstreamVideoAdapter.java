// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** Base type of in-stream video ad adapters (AdapterRegistry). */
interface InstreamVideoAdapter extends AdAdapter {
}
