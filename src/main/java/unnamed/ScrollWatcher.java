/*
 * Forwards each scroll change to AdViewHolder.access$1300 with the flag true, holding the view
 * only weakly.
 */
package unnamed;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

final class ScrollWatcher implements ViewTreeObserver.OnScrollChangedListener {
    private final AdViewHolder owner;
    private final WeakReference viewRef;

    ScrollWatcher(AdViewHolder owner, WeakReference viewRef) {
        this.owner = owner;
        this.viewRef = viewRef;
    }

    @Override
    public final void onScrollChanged() {
        AdViewHolder.access$1300(owner, viewRef, true);
    }
}
