// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

import android.content.Context;

import java.util.Arrays;

/** Known signing certificates; a SignatureSpec is one certificate's encoded bytes. */
final class Certificates {
    private Certificates() {
    }

    // Nothing to set up: no remote certificate check is made.
    static void init(Context context) {
    }

    abstract static class SignatureSpec {
        private final byte[] encoded;

        SignatureSpec(byte[] encoded) {
            this.encoded = encoded;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof SignatureSpec && Arrays.equals(encoded, ((SignatureSpec) other).encoded);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(encoded);
        }
    }
}
