// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.view.View;

import com.facebook.ads.MediaView;

import java.util.List;

public class ll {
    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public Object p() {
        return null;
    }

    public List<ll> q() {
        return null;
    }

    public void a(View adView, MediaView mediaView, List<View> clickableViews) {
    }

    public void a(View adView, MediaView mediaView) {
    }
}
