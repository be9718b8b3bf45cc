/*
 * Immutable holder for a service connection's action, package name, version and enabled flag, all
 * set once in the constructor. The getters are package-private, so only this package can read
 * them.
 */
package unnamed;

import android.support.annotation.NonNull;

public class ConnectionInfo {

    @NonNull
    private final String action;
    @NonNull
    private final String packageName;
    private final int version;
    private final boolean enabled;

    public ConnectionInfo(@NonNull String action, @NonNull String packageName, boolean enabled, int version){
        this.action = action;
        this.packageName = packageName;
        this.enabled = enabled;
        this.version = version;
    }

    @NonNull
    final String getPackageName()
    {
        return this.packageName;
    }

    @NonNull
    final String getAction()
    {
        return this.action;
    }

    final int getVersion()
    {
        return this.version;
    }


}
