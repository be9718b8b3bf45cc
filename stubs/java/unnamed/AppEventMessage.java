// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** An app event sent by the ad. */
class AppEventMessage extends AdResponse {
    AppEventMessage(String event) {
        super(event);
    }
}
