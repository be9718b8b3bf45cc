// Stand-in for the image-loader library LoaderFactory belongs to (not rebuilt; no known package serves it): only the members LoaderFactory calls.
package unnamed;

public class CacheConfig {
}
