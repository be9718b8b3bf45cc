// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.content.Context;

final class WebInfoLoader {
    static WebInfoLoader load(Context context, String url, boolean refresh) {
        return null;
    }
}
