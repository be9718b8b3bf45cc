// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.protocol;

public class b {
    public b(AdErrorType type, String message) {
    }
}
