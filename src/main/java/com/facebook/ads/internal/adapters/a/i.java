/*
 * Serializable value holding four strings, set only through the nested builder a. The builder's
 * setters return the builder itself for chaining, and its a() copies the current values into a new
 * i. Any field never set stays null.
 */
package com.facebook.ads.internal.adapters.a;

import java.io.Serializable;

// Immutable holder of four strings, created through its builder.
public class i implements Serializable {
    /**
     * A fixed ID keeps serialized instances readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 351643298236575728L;
    private final String a_4;
    private final String b;
    private final String c;
    private final String d;

    private i(a builder) {
        this.a_4 = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
    }

    public String a() {
        return a_4;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }

    public static class a {
        private String a;
        private String b;
        private String c;
        private String d;

        a a(String a) {
            this.a = a;
            return this;
        }

        a b(String b) {
            this.b = b;
            return this;
        }

        a c(String c) {
            this.c = c;
            return this;
        }

        a d(String d) {
            this.d = d;
            return this;
        }

        /**
         * Each call creates a new instance from the current values, so one builder can produce
         * several.
         */
        i a() {
            return new i(this);
        }
    }
}
