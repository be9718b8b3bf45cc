/*
 * Adds one ad-taking method to those inherited from c.
 */
package com.facebook.ads;

public interface d extends c {
    /**
     * Implementers must also supply c's four methods.
     */
    void d(a ad);
}
