package unnamed;

import android.os.RemoteException;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {

    private final AdWebController owner;

    AdWebViewClient(AdWebController adWebController) {
        this.owner = adWebController;
    }

    @Override
    public void onReceivedError(WebView view,
                                WebResourceRequest request,
                                WebResourceError error) {
        if (this.owner.listener != null) {
            try {
                this.owner.listener.onAdEvent(0);
            } catch (RemoteException remoteEx) {
                AdLogger.debugException("#007 Could not call remote method.",
                        remoteEx);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Checked first, so a page under the base URL loads in the web view even if it also starts
        // with one of the prefixes below.
        if(url.startsWith(this.owner.getBaseUrl())) {
            return false;
        }
        else if (url.startsWith(
                ConfigManager.getInstance().getValue(ConfigKeys.CLICK_PREFIX))) {
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onAdEvent(3);
                } catch (RemoteException remoteEx) {
                    AdLogger.debugException("#007 Could not call remote method.",
                            remoteEx);
                }
            }
            // Click and close both hand the controller result 0; only the result prefix parses a
            // code out of the URL itself.
            this.owner.notifyResult(0);
            return true;
        } else if(url
                .startsWith(ConfigManager.getInstance().getValue(ConfigKeys.CLOSE_PREFIX))) {
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onAdEvent(0);
                } catch (RemoteException remoteEx) {
                    AdLogger.debugException("#007 Could not call remote method.", remoteEx);
                }
            }
            this.owner.notifyResult(0);
            return true;
        } else if (url
                .startsWith(ConfigManager.getInstance().getValue(ConfigKeys.RESULT_PREFIX))) {
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onAdFinished();
                } catch (RemoteException remoteEx) {
                    AdLogger.debugException("#007 Could not call remote method.", remoteEx);
                }
            }
            int result = this.owner.parseResultCode(url);
            this.owner.notifyResult(result);
            return true;
        } else if (url.startsWith("gmsg://")) {
            return true;
        } else {
            if (this.owner.listener != null) {
                try {
                    this.owner.listener.onAdStarted();
                } catch (RemoteException remoteEx) {
                    AdLogger.debugException("#007 Could not call remote method.", remoteEx);
                }
            }
            // Other URLs are rewritten by the controller and loaded through it, replacing the web
            // view's default navigation.
            url = AdWebController.resolveUrl(this.owner,url);
            this.owner.loadUrl(url);
            return true;
        }
    }
}
