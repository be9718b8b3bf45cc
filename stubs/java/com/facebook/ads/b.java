// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import unnamed.nh;

// An ad error.
public class b {
    // What e.b() reports when asked to show before an ad has loaded.
    public static final b e = new b(4, "No ad is loaded.");

    private final String message;

    public b(int code, String message) {
        this.message = message;
    }

    public static b a(nh error) {
        return new b(error.a(), error.b());
    }

    public String b() {
        return message;
    }
}
