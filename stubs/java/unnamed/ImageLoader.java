// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.widget.ImageView;

/**
 * The ad network's image downloader (AudioGalleryAdapter:68-80): loads an ad's image URL into an image view.
 * Not the app's image loading (the app uses Glide). No ad images are downloaded: load does nothing.
 */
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
