// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** An ad network adapter that AdapterRegistry creates. None is rebuilt. */
public interface AdAdapter {
}
