/*
 * Serializable value holding three strings, set only through the nested builder a. The builder's
 * setters return the builder itself for chaining, and its a() copies the current values into a new
 * c. Any field never set stays null.
 */
package com.facebook.ads.internal.adapters.a;

import java.io.Serializable;

// Immutable holder of three strings, created through its builder.
public class c implements Serializable {
    /**
     * A fixed ID keeps serialized instances readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 5306126965868117466L;
    private final String a_4;
    private final String b;
    private final String c_3;

    private c(a builder) {
        this.a_4 = builder.a;
        this.b = builder.b;
        this.c_3 = builder.c;
    }

    public String a() {
        return a_4;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c_3;
    }

    public static class a {
        private String a;
        private String b;
        private String c;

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

        c a() {
            return new c(this);
        }
    }
}
