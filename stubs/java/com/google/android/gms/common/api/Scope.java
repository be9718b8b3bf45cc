// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelWriter;
import unnamed.SafeParcelable;

/** An OAuth scope: version and scope URI, read by unnamed.ScopeCreator (fields 1 and 2). */
public final class Scope extends SafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Scope> CREATOR = new unnamed.ScopeCreator();

    private final int versionCode;
    private final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeInt(dest, 1, versionCode);
        ParcelWriter.writeString(dest, 2, scopeUri, false);
        ParcelWriter.endHeader(dest, start);
    }
}
