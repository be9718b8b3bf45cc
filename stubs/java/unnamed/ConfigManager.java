// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** Reads ads SDK settings; with no server, each setting keeps its default. */
final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    static ConfigManager getInstance() {
        return INSTANCE;
    }

    <T> T getValue(ConfigKeys.Key<T> key) {
        return key.defaultValue;
    }
}
