// Stand-in for the image-loader library LoaderFactory belongs to (not rebuilt; no known package serves it): only the members LoaderFactory calls.
package unnamed;

/** Where an ImageLoader2 gets its load tasks from. */
public interface ImageSource {
}
