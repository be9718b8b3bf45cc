// Stand-in for the ad network (Audience Network) internals, which are not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

/** An ad's image, by URL (AudioGalleryAdapter:66-80). */
interface AdImage {
    String getUrl();
}
