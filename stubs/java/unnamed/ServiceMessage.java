// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** A message for the renderer registered under its key (ServiceRequestDispatcher). */
class ServiceMessage {
    private final String key;

    ServiceMessage(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }
}
