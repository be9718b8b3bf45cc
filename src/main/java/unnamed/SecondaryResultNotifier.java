/*
 * Runnable that passes an app-event message to the handler's app-event callback and then reports
 * the message's event. With no callback registered it does nothing, and a RemoteException from the
 * callback is logged and skips the event report.
 */
package unnamed;

import android.os.RemoteException;

final class SecondaryResultNotifier implements Runnable {

    private final AdResponseHandler owner;
    private final AppEventMessage message;

    SecondaryResultNotifier(AdResponseHandler adResponseHandler,
                            AppEventMessage message) {
        this.owner = adResponseHandler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (this.owner.callbacks.appEventCallback != null) {
                this.owner.callbacks.appEventCallback.onAppEvent(
                        this.message);
                this.owner.notifyAdEvent(message.getEvent());
            }
        } catch (RemoteException remoteEx) {
            AdLogger.debugException("#007 Could not call remote method.", remoteEx);
        }
    }
}
