/*
 * Runnable that looks up a renderer by action id in the handler's callback map and passes it the
 * envelope payload cast to RendererRequest. A RemoteException from the renderer is logged.
 */
package unnamed;

import android.os.RemoteException;

final class RendererDispatcher implements Runnable {
    private final AdResponseHandler owner;
    private final String key;
    private final RequestEnvelope request;
    RendererDispatcher(AdResponseHandler handler,
                       String actionId,
                       RequestEnvelope envelope) {
        this.owner = handler;
        this.key = actionId;
        this.request = envelope;
    }

    @Override
    public void run() {
        try {
            // The action id must already be registered, because the renderer is used without a
            // null check.
            this.owner.callbacks.renderers.get(this.key)
                    .handle((RendererRequest) this.request.payload);
        } catch (RemoteException remoteEx) {
            AdLogger.debugException("#007 Could not call remote method.", remoteEx);
        }
    }
}
