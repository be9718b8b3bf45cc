// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

// Each setting keeps its local value: no server sends settings.
final class ConfigManager {
    static ConfigManager getInstance() {
        return new ConfigManager();
    }

    <T> T getValue(ConfigKeys.Key<T> key) {
        return key.value;
    }
}
