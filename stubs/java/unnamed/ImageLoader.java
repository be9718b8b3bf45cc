// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.widget.ImageView;

// Downloads no ad image.
public class ImageLoader {
    public ImageLoader(ImageView target) {
    }

    public ImageLoader prepare() {
        return this;
    }

    public void setCallback(ImageLoadCallback callback) {
    }

    public void load(String url) {
    }
}
