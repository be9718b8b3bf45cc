// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

public final class MainExecutor {
    public static final MainExecutor instance = new MainExecutor();
}
