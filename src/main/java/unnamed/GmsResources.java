/*
 * Holds a nested class with one int constant used as a string resource id.
 */
package unnamed;

public final class GmsResources {
    public static final class StringResources {
        public static final int common_google_play_services_unknown_issue = 2131624013;
    }
}
