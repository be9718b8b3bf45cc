/*
 * Runnable that routes a service message to the renderer registered under the message's own key.
 * That key must be present in the handler's renderer map, and a RemoteException from the renderer
 * is only logged.
 */
package unnamed;

import android.os.RemoteException;

final class ServiceRequestDispatcher implements Runnable {
    private final AdResponseHandler owner;
    private final ServiceMessage message;

    ServiceRequestDispatcher(AdResponseHandler handler,
                             ServiceMessage message) {
        this.owner = handler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            this.owner.callbacks
                    .renderers.get(this.message.getKey())
                    .handleServiceMessage(this.message);
        } catch (RemoteException remoteEx) {
            AdLogger.debugException("#007 Could not call remote method.", remoteEx);
        }
    }
}
