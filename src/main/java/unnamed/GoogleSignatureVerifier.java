/*
 * Decides whether a package's signing certificate matches an entry in KnownSignatures, using a
 * lazily created singleton bound to the application context. isValid first tries only the first
 * known signature and then the full list. A match found only in the full list is accepted just
 * when PlayServicesUtil allows test keys.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
public class GoogleSignatureVerifier {

    private final Context appContext;
    private static GoogleSignatureVerifier instance;

    private static Certificates.SignatureSpec findMatchingSignature(PackageInfo packageInfo, Certificates.SignatureSpec... signatures) {
        if (packageInfo.signatures == null) {
            return null;
        } else if (packageInfo.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        } else {
            // Wraps the certificate bytes so that each SignatureSpec can compare against them with
            // equals.
            PackageSignature signature = new PackageSignature(packageInfo.signatures[0].toByteArray());

            for (int i = 0; i < signatures.length; ++i) {
                if (signatures[i].equals(signature)) {
                    return signatures[i];
                }
            }

            return null;
        }
    }

    private GoogleSignatureVerifier(Context context) {
        // Keeps the application context rather than the caller's context, because the instance is
        // held in a static field.
        this.appContext = context.getApplicationContext();
    }

    public static GoogleSignatureVerifier getInstance(Context context) {
        ContextValidator.validate(context);
        // The class lock makes Certificates.init and construction run only once, even when first
        // calls happen at the same time.
        synchronized (GoogleSignatureVerifier.class) {
            if (instance == null) {
                Certificates.init(context);
                instance = new GoogleSignatureVerifier(context);
            }

            return instance;
        }
    }

    public boolean isValid(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        } else if (this.isValidForSignatures(packageInfo, false)) {
            return true;
        } else if (this.isValidForSignatures(packageInfo, true)) {
            // Reached only when the package matches a known signature other than the first one.
            if (PlayServicesUtil.allowsTestKeys(this.appContext)) {
                return true;
            }
            Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
            return false;
        } else {
            return false;
        }
    }

    public boolean isValidForSignatures(PackageInfo packageInfo, boolean allowTestKeys) {
        // A null package or a null signature array counts as not valid instead of throwing.
        if (packageInfo != null && packageInfo.signatures != null) {
            // Without test keys only the first known signature is accepted
            Certificates.SignatureSpec[] signatures = allowTestKeys
                    ? KnownSignatures.SIGNATURES
                    : new Certificates.SignatureSpec[]{KnownSignatures.SIGNATURES[0]};
            return findMatchingSignature(packageInfo, signatures) != null;
        } else {
            return false;
        }
    }
}
