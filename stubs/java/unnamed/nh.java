// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** An error the ad controller reports: a code and a message (e.java:95-97). */
public class nh {
    private final int code;
    private final String message;

    public nh(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
