// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** A message from the ad page, named by its event. */
public abstract class AdResponse {
    private final String event;

    AdResponse(String event) {
        this.event = event;
    }

    String getEvent() {
        return event;
    }
}
