/*
 * Extends listener c with two callbacks, d and e.
 */
package com.facebook.ads;

public interface g extends c {

    void d(a ad);

    void e(a ad);
}
