/*
 * Forwards each global layout pass to AdViewHolder.access$1300 with the flag false. The view is
 * held only through a WeakReference, so it can still be garbage-collected.
 */
package unnamed;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

final class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AdViewHolder owner;
    private final WeakReference viewRef;

    GlobalLayoutWatcher(AdViewHolder owner, WeakReference viewRef) {
        this.owner = owner;
        this.viewRef = viewRef;
    }

    @Override
    public final void onGlobalLayout() {
        AdViewHolder.access$1300(owner, viewRef, false);
    }
}
