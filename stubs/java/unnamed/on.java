// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** Error subtypes for om.a (e.java:43,152). */
public final class on {
    public static final int f = 6;
    public static final int g = 7;
}
