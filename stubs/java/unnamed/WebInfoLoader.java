// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.content.Context;

/** Loads the web page's signals for WebInfo; no signals are collected. */
final class WebInfoLoader {
    private WebInfoLoader() {
    }

    static WebInfoLoader load(Context context, String url, boolean refresh) {
        return new WebInfoLoader();
    }
}
