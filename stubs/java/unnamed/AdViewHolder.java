// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds an ad's view. One name, two users: AudioGalleryAdapter's RecyclerView holder (view), and the
 * visibility watchers (GlobalLayoutWatcher, ScrollWatcher) and show/hide handlers, which reach its delegate.
 */
class AdViewHolder extends RecyclerView.ViewHolder {
    interface Delegate {
        void onShow();

        void onHide();
    }

    final View view;
    Delegate delegate;

    AdViewHolder(View view) {
        super(view);
        this.view = view;
    }

    // Re-checks the watched view's visibility after a layout or scroll. Visibility is not tracked: no ad is shown.
    static void access$1300(AdViewHolder holder, WeakReference viewRef, boolean fromScroll) {
    }
}
