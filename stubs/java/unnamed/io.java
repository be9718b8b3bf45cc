// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** A loaded ad adapter, as the controller reports it (e.java:82). */
public class io {
}
