// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

public class nh {
    public int a() {
        return 0;
    }

    public String b() {
        return null;
    }
}
