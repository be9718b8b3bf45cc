// Stand-in for Google Play services (not rebuilt; no Maven Central package serves it): only the members the first commit calls.
package unnamed;

/**
 * Google's signing certificates, release certificate first. Their bytes are not part of this stand-in: the
 * one entry is an empty certificate, which no installed package's signature equals.
 */
final class KnownSignatures {
    static final Certificates.SignatureSpec[] SIGNATURES = {
            new PackageSignature(new byte[0]),
    };

    private KnownSignatures() {
    }
}
