// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.text.TextUtils;

final class StringUtils {
    static String join(Iterable<String> parts, String separator) {
        return TextUtils.join(separator, parts);
    }
}
