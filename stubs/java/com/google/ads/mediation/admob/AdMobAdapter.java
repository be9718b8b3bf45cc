// Stand-in for Google Mobile Ads (not rebuilt): SignalParams only uses this class's name as a Bundle key.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
