// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.os.RemoteException;

import java.util.Map;

abstract class AdResponseHandler {
    interface Renderer {
        void handle(RendererRequest request) throws RemoteException;

        void handleServiceMessage(ServiceMessage message) throws RemoteException;
    }

    interface ClickCallback {
        void onClick(ClickMessage message) throws RemoteException;
    }

    interface VideoCallback {
        void onVideo(VideoMessage message) throws RemoteException;
    }

    interface AppEventCallback {
        void onAppEvent(AppEventMessage message) throws RemoteException;
    }

    static final class Callbacks {
        Map<String, Renderer> renderers;
        ClickCallback clickCallback;
        VideoCallback videoCallback;
        AppEventCallback appEventCallback;
    }

    Callbacks callbacks;
    boolean hasMore;

    abstract void notifyAdEvent(String event);

    abstract void notifyAdFailed(int errorCode, boolean hasMore);

    static VideoMessage toVideoMessage(AdResponse response) {
        return new VideoMessage();
    }
}
