// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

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

    static void access$1300(AdViewHolder holder, WeakReference viewRef, boolean fromScroll) {
    }
}
