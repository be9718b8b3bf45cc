/*
 * Runnable that delivers one response from a batch to the first matching callback on the handler,
 * then reports the delivered message's event. For app-event responses the video callback is tried
 * before the app-event callback. For click responses it is tried before the click callback. When
 * the video callback is chosen, the response is first converted to a video message. If no branch
 * matches, the handler is told the ad failed with code 3.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

final class ResponseDispatchTask implements Runnable {
    private final AdResponseHandler owner;
    private final AdResponse response;
    private final int index;
    private final List items;
    ResponseDispatchTask(AdResponseHandler handler,
                         AdResponse response,
                         int index,
                         List items) {
        this.owner = handler;
        this.response = response;
        this.index = index;
        this.items = items;
    }

    @Override
    public void run() {
         try {
            if ((this.response instanceof AppEventMessage)
                    && this.owner.callbacks.videoCallback != null) {
                // hasMore is true unless this response is the last in the batch; for index 2 of 3
                // items it becomes false.
                this.owner.hasMore = (this.index != (this.items.size() - 1));
                VideoMessage videoMessage = AdResponseHandler.toVideoMessage(this.response);
                this.owner.callbacks.videoCallback.onVideo(videoMessage);
                this.owner.notifyAdEvent(videoMessage.getEvent());
            }
            else if ((this.response instanceof AppEventMessage) &&
                    this.owner.callbacks.appEventCallback != null) {
                this.owner.hasMore = (this.index!=(this.items.size() - 1));
                AppEventMessage resultMessage = (AppEventMessage)this.response;
                this.owner.callbacks.appEventCallback.onAppEvent(resultMessage);
                this.owner.notifyAdEvent(resultMessage.getEvent());
            } else if( (this.response instanceof ClickMessage) &&
                    this.owner.callbacks.videoCallback != null){
                this.owner.hasMore = (this.index != (this.items.size() - 1));
                VideoMessage videoMessage = AdResponseHandler.toVideoMessage(this.response);
                this.owner.callbacks.videoCallback.onVideo(videoMessage);
                this.owner.notifyAdEvent(videoMessage.getEvent());
            }  else if( (this.response instanceof ClickMessage) &&
                    this.owner.callbacks.clickCallback != null){
                this.owner.hasMore = (this.index!=(this.items.size() - 1));
                ClickMessage clickMessage = (ClickMessage) this.response;
                this.owner.callbacks.clickCallback.onClick(clickMessage);
                this.owner.notifyAdEvent(clickMessage.getEvent());
            } else {
                // The same last-item test goes straight to notifyAdFailed instead of being stored
                // in hasMore.
                this.owner.notifyAdFailed(3, (this.index != (this.items.size() - 1)));
            }
        } catch (RemoteException remoteEx) {
            // A RemoteException from any callback is logged, and the event report that would
            // follow it is skipped.
            AdLogger.debugException("#007 Could not call remote method.", remoteEx);
        }
    }
}
