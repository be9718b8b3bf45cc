// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** Wraps an object (a view) to pass it across the SDK's binder interfaces. */
final class ViewWrapper {
    private final Object wrapped;

    private ViewWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    static ViewWrapper wrap(Object object) {
        return new ViewWrapper(object);
    }
}
