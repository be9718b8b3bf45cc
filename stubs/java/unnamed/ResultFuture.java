// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import java.util.concurrent.Future;

/** A pending result of NativeAdBridge. */
public interface ResultFuture<T> extends Future<T> {
}
