// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

interface FutureResultCallback {
    void set(Object value);

    void setException(Throwable throwable);
}
