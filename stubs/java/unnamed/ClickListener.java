// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.os.RemoteException;

/** A native ad mapper that may handle clicks itself (ClickHandlerCallback). */
interface ClickListener {
    boolean overridesClickHandling() throws RemoteException;

    void handleClick(ViewWrapper view) throws RemoteException;
}
