// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads;

/** An ad (obfuscated name); e implements it. */
public interface a {
}
