// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** A video event for the ad's video callback. */
class VideoMessage extends AdResponse {
    VideoMessage(String event) {
        super(event);
    }
}
