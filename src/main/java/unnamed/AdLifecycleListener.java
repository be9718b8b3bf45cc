/*
 * Contract for components that must pause and resume with their host.
 */
package unnamed;

public interface AdLifecycleListener {
    void onPause();
    void onResume();
}
