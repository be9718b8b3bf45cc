// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.os.RemoteException;

interface ClickListener {
    boolean overridesClickHandling() throws RemoteException;

    void handleClick(ViewWrapper view) throws RemoteException;
}
