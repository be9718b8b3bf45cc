// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package com.google.android.gms.common.api;

import android.os.Parcelable;

public final class Scope {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Scope> CREATOR = new unnamed.ScopeCreator();

    public Scope(int versionCode, String scopeUri) {
    }
}
