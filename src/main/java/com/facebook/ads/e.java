/*
 * Loads and shows a full-screen ad for one placement id and relays every event to the listener g.
 * Loading releases any previously held id object and builds a new one. It registers an it callback
 * whose methods forward to g, then starts the load. Two flags carry state between calls: e_2
 * records a completed load and f records that the ad is showing. Callers set the listener, load,
 * wait for g.a(this), then call b(). Loading while showing is refused, and the closing callback
 * e() clears f and releases the held object so a new load can begin.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.EnumSet;

import unnamed.id;
import unnamed.io;
import unnamed.it;
import unnamed.nh;
import unnamed.ni;
import unnamed.om;
import unnamed.on;

/**
 * A full screen interstitial ad: load it first, then show it once loaded.
 */
public class e implements a {
    /**
     * Passed as the sixth constructor argument to every id object built when loading.
     */
    private static final com.facebook.ads.internal.protocol.d a = com.facebook.ads.internal.protocol.d.ADS;

    private final Context b_3;
    private final String c;

    /**
     * Every callback checks it for null, so events that arrive before a listener is set are
     * dropped.
     */
    private g g;
    /**
     * Cleared at load start and after a successful show, so each load allows at most one show.
     */
    private boolean e_2;
    /**
     * Set by a successful show and cleared only by the e() callback; while it is set, loading is
     * refused.
     */
    private boolean f;

    private id d_3;

    public e(Context context, String placementId) {
        this.b_3 = context;
        this.c = placementId;
    }

    private void a(EnumSet<CacheFlag> cacheFlags, final String enabledPlacements) {
        e_2 = false;
        // Refusing here leaves the current object and flags untouched, so the ad on screen keeps
        // running.
        if (f) {
            om.a(this.b_3, "api", on.f, new com.facebook.ads.internal.protocol.b(AdErrorType.NO_ADAPTER_ON_LOAD, "Interstitial load called while showing interstitial."));
            if (this.g != null) {
                this.g.a(this, new b(AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD.getErrorCode(),
                        AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD.getDefaultErrorMessage()));
            }
            return;
        }
        // Releases the previous object with c() so that only one exists per instance.
        if (d_3 != null) {
            d_3.c();
            this.d_3 = null;
        }

        final DisplayMetrics displayMetrics = this.b_3.getResources().getDisplayMetrics();
        this.d_3 = new id(
                this.b_3,
                this.c,
                ni.a(displayMetrics),
                AdPlacementType.INTERSTITIAL,
                com.facebook.ads.internal.protocol.e.INTERSTITIAL,
                a,
                1,
                true,
                cacheFlags);
        // The anonymous callback reaches this instance through e.this, so it updates the flags and
        // listener that belong to this ad.
        this.d_3.a(new it() {
            @Override
            public void f() {
                if (e.this.g instanceof f) {
                    ((f) e.this.g).a();
                }
            }

            @Override
            public void a() {
                if (e.this.g != null) {
                    e.this.g.b(e.this);
                }
            }

            @Override
            public void a(io ad) {
                // Set before notifying, so the listener may call b() from inside this callback and
                // have it succeed.
                e.this.e_2 = true;
                if (e.this.g != null) {
                    e.this.g.a(e.this);
                }
            }

            @Override
            public void a(View view) {

            }

            @Override
            public void a(nh adError) {
                if (e.this.g != null) {
                    e.this.g.a(e.this, b.a(adError));
                }
            }

            @Override
            public void b() {
                if (e.this.g != null) {
                    e.this.g.c(e.this);
                }
            }

            @Override
            public void d() {
                if (e.this.g != null) {
                    e.this.g.d(e.this);
                }
            }

            @Override
            public void e() {
                // Cleared first, so a listener that reloads from inside e() is not refused as
                // still showing.
                e.this.f = false;
                if (e.this.d_3 != null) {
                    e.this.d_3.c();
                    e.this.d_3 = null;
                }
                if (e.this.g != null) {
                    e.this.g.e(e.this);
                }
            }
        });
        // The public loaders pass null here.
        this.d_3.a(enabledPlacements);
    }

    // Loads an ad without extra cached assets.
    public void a() {
        // Equivalent to a(EnumSet.of(CacheFlag.NONE), null).
        a(EnumSet.of(CacheFlag.NONE));
    }

    public void a(g adListener) {
        this.g = adListener;
    }

    public void a(EnumSet<CacheFlag> cacheFlags) {
        a(cacheFlags, null);
    }

    // Shows the loaded ad; returns false and reports an error when nothing is ready to show.
    public boolean b() {
        // For example, after one load a first b() returns true and clears e_2, and a second b()
        // returns false here.
        if (!e_2) {
            if (g != null) {
                g.a(this, b.e);
            }
            return false;
        }
        if (d_3 == null) {
            om.a(this.b_3, "api", on.g, new com.facebook.ads.internal.protocol.b(AdErrorType.INTERSTITIAL_CONTROLLER_IS_NULL, AdErrorType.INTERSTITIAL_CONTROLLER_IS_NULL.getDefaultErrorMessage()));
            if (g != null) {
                g.a(this, b.e);
            }
            return false;
        }
        this.d_3.b();
        // Together with the next line, this blocks reloading until the closing callback and blocks
        // a second show of the same load.
        this.f = true;
        this.e_2 = false;
        return true;
    }
}
