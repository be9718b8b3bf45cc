package unnamed;

/** Switches debug logging; off in this build. */
public class DebugConfig {

    public static boolean enabled = false;

    public static final boolean DEBUG = false;
}
