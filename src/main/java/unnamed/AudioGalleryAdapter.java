/*
 * RecyclerView adapter that shows each AdItem as a horizontally spaced card with a padded image
 * area. onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. Binding
 * resets the image view, attaches the item's views and loads the item's image asynchronously. When
 * the first item's image finishes loading, that item gets contentsListener, which relays its
 * events to the optional Callback set through setListener.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.ads.internal.view.hscroll.b;
import com.facebook.ads.internal.view.l;
import com.facebook.ads.internal.view.s;

import java.util.List;

public class AudioGalleryAdapter extends RecyclerView.Adapter {

    public interface Callback {
        public void onChanged();
    }

    /**
     * Applied to the image area only after a load attempt completes; alpha 0x33 is about 20%
     * black.
     */
    private static final int dividerColor = Color.argb(0x33, 0x00, 0x00, 0x00);
    private final int padding;
    private final int spacing;

    private final List<AdItem> items;
    @Nullable private Callback listener;
    /**
     * Reads the listener field on each event, so setListener works whether it is called before or
     * after binding.
     */
    private final AdViewEvents.Listener contentsListener = new AdViewEvents.Listener() {
        @Override
        public void onEvent() {
            if (listener != null) {
                listener.onChanged();
            }
        }
    };

    public AudioGalleryAdapter(final b container, final List<AdItem> items) {
        final float density = container.getContext().getResources().getDisplayMetrics().density;
        this.items = items;
        // One density-independent pixel, for example 3 physical pixels at density 3.0.
        this.padding = Math.round(1 * density);
        this.spacing = container.getChildSpacing();
    }

    public void setListener(final Callback listener) {
        this.listener = listener;
    }

    public AdViewHolder createHolder(final ViewGroup parent, final int position) {
        return new AdViewHolder(new l(parent.getContext()));
    }

    public void bindHolder(final AdViewHolder holder, final int position) {
        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Edge items get double spacing on their outer side. With spacing 8 and five items,
        // position 0 gets left 16 and right 8, position 4 gets 8 and 16, and middle items get 8 on
        // both sides; a single item gets 16 on both.
        layoutParams.setMargins(position == 0 ? spacing * 2 : spacing, 0, position >= items.size() - 1 ? spacing * 2 : spacing, 0);

        final l container = (l) holder.view;
        container.setLayoutParams(layoutParams);
        container.setPadding(this.padding, this.padding, this.padding, this.padding);

        final s contents = (s) container.getAdContentsView();
        // Recycled holders may still show a previous item's background and image, so both are
        // cleared before the new item is bound.
        ViewUtils.setBackgroundColor(contents, 0);
        contents.setImageDrawable(null);
        final AdItem item = items.get(position);
        item.attachViews(container, container);

        final AdImage adCover = item.getImage();
        if (adCover != null) {
            final ImageLoader adCoverDownloader = new ImageLoader(contents).prepare();
            adCoverDownloader.setCallback(new ImageLoadCallback() {
                @Override
                public void onLoaded(final boolean success) {
                    // Only the item at position 0 gets contentsListener, so only that item's
                    // events reach the Callback.
                    if (position == 0) {
                        item.setListener(contentsListener);
                    }
                    item.onImageLoaded(success, true);

                    // Runs after onImageLoaded whether the load succeeded or failed.
                    ViewUtils.setBackgroundColor(contents, dividerColor);
                }
            });
            adCoverDownloader.load(adCover.getUrl());
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((AdViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
