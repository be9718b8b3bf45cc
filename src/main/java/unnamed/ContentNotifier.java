/*
 * Runnable that hands a click message to the handler's click callback and then reports its event.
 * With no callback set it does nothing, and a RemoteException from onClick is logged and skips the
 * event report.
 */
package unnamed;

import android.os.RemoteException;

final class ContentNotifier implements Runnable {

    private final AdResponseHandler owner;
    private final ClickMessage message;

    ContentNotifier(AdResponseHandler adResponseHandler,
                                  ClickMessage message) {
        this.owner = adResponseHandler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (this.owner.callbacks.clickCallback != null) {
                this.owner.callbacks.clickCallback.onClick(this.message);
                this.owner.notifyAdEvent(message.getEvent());
            }
        } catch (RemoteException remoteEx) {
            AdLogger.debugException("#007 Could not call remote method.", remoteEx);
        }
    }
}
