// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.view.View;

import org.json.JSONObject;

interface AdView {
    View getView();

    void destroy();

    void sendMessage(String type, JSONObject payload);
}
