/*
 * Runnable that hands a prepared video message to the handler's video callback and then reports
 * that message's event. It does nothing without a callback, and if onVideo throws a
 * RemoteException the event report is skipped and the exception logged.
 */
package unnamed;

import android.os.RemoteException;

final class ResultNotifier implements Runnable {

    private final AdResponseHandler owner;
    private final VideoMessage message;

    ResultNotifier(AdResponseHandler adResponseHandler,
                                                      VideoMessage message) {
        this.owner = adResponseHandler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (this.owner.callbacks.videoCallback != null) {
                this.owner.callbacks.videoCallback.onVideo(this.message);
                this.owner.notifyAdEvent(message.getEvent());
            }
        } catch (RemoteException remoteEx) {
            AdLogger.debugException("#007 Could not call remote method.", remoteEx);
        }
    }
}
