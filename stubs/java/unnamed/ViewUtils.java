// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.view.View;

final class ViewUtils {
    static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
