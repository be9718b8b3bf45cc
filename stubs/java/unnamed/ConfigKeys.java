// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

final class ConfigKeys {
    static final class Key<T> {
        final T value;

        Key(T value) {
            this.value = value;
        }
    }

    static final Key<String> CLICK_PREFIX = new Key<>("");
    static final Key<String> CLOSE_PREFIX = new Key<>("");
    static final Key<String> RESULT_PREFIX = new Key<>("");
    static final Key<String> MEDIATION_KEY = new Key<>("");
    static final Key<Long> WEB_INFO_TIMEOUT_MS = new Key<>(0L);
}
