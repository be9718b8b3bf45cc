// Stand-in for the image-loader library LoaderFactory belongs to (not rebuilt; no known package serves it): only the members LoaderFactory calls.
package unnamed;

/** An image loader made by LoaderFactory from an image source, a file-cache setup and loader options. */
public class ImageLoader2 {
    public ImageLoader2(ImageSource source, CacheConfig cacheConfig, LoaderOptions options) {
    }
}
