// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

public final class on {
    public static final int f = 1;
    public static final int g = 2;
}
