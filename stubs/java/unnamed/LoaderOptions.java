// Stand-in for the image-loader library LoaderFactory belongs to (not rebuilt; no known package serves it): only the members LoaderFactory calls.
package unnamed;

/** Configuration of an ImageLoader2. */
public class LoaderOptions {
}
