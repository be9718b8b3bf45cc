/*
 * Adds one callback, d, to listener c.
 */
package com.facebook.ads;

public interface j extends c {
    void d(a ad);
}
