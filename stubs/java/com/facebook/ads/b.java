// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

import unnamed.nh;

/** An ad error (obfuscated name): a code and a message. */
public class b {
    // Reported by e.b() when show is called before an ad has loaded.
    public static final b e = new b(2001, "Ad not loaded.");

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
