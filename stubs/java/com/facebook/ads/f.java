// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

/** Interstitial listener that also hears about the ad's logging impression (e.java:69-70). */
public interface f {
    void a();
}
