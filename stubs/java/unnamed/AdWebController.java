// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.WebView;

import java.util.concurrent.Future;

abstract class AdWebController {
    interface Listener {
        void onAdEvent(int code) throws RemoteException;

        void onAdFinished() throws RemoteException;

        void onAdStarted() throws RemoteException;
    }

    static final class Environment {
        Context context;
    }

    Listener listener;
    WebInfo webInfo;
    Future<WebInfo> infoFuture;
    WebView webView;
    Environment environment;
    String url;

    abstract String getBaseUrl();

    abstract void notifyResult(int result);

    abstract int parseResultCode(String url);

    abstract void loadUrl(String url);

    abstract String buildPageHtml();

    static String resolveUrl(AdWebController controller, String url) {
        return url;
    }
}
