// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** Base type of native (and native banner) ad adapters (AdapterRegistry). */
interface NativeAdapter extends AdAdapter {
}
