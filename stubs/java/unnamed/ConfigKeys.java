// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** Ads SDK settings with their local defaults (the server that would send them is not rebuilt). */
final class ConfigKeys {
    static final class Key<T> {
        final T defaultValue;

        Key(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    // URL prefixes the ad page navigates to for a click, a close and a result.
    static final Key<String> CLICK_PREFIX = new Key<>("adclick://");
    static final Key<String> CLOSE_PREFIX = new Key<>("adclose://");
    static final Key<String> RESULT_PREFIX = new Key<>("adresult://");
    // Key of the mediation value in the AdMobAdapter extras.
    static final Key<String> MEDIATION_KEY = new Key<>("mediation");
    // How long a web page waits for its WebInfo.
    static final Key<Long> WEB_INFO_TIMEOUT_MS = new Key<>(2000L);

    private ConfigKeys() {
    }
}
