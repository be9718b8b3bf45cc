/*
 * Shows the gallery's list of MediaItems as a grid of square thumbnails with file names. A tap
 * does one of two things, depending on the gallery's flag. With "Mergevideo", the tapped path goes
 * through the gallery's selectedPath into addClipToMerge, and the gallery's totalDuration grows by
 * the video's length if the merge list got longer. With any other flag, the path goes to
 * ClipExporter.exportCapture. The adapter reads and writes the gallery's public fields directly,
 * and keeps the last tapped position in a static field that ClipExporter.closeGallery resets.
 */
package unnamed;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsaro.videoeditor.videomaker.R;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos of the pick gallery (all of them, or one folder's), as a grid of thumbnails. A tap on
 * a video adds it to the merge list when merging, otherwise opens the tool the gallery was opened
 * for.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -2 means no item has been tapped yet. closeGallery puts this value back when the gallery
     * closes.
     */
    public static int selectedItemPosition = -2;
    public static Dialog dialog;

    private Ig_GalleryActivityNew activity;
    private ArrayList<MediaItem> items;
    private FolderAdapter folderAdapter;
    private String bucketName;
    private int bucketId;

    public GalleryAdapter(Ig_GalleryActivityNew activity, int mode, ArrayList<MediaItem> items,
                          boolean flag, FolderAdapter folderAdapter, String bucketName, int bucketId) {
        this.activity = activity;
        this.items = items;
        this.folderAdapter = folderAdapter;
        this.bucketName = bucketName;
        this.bucketId = bucketId;
        // Creating the adapter also gives the gallery's recycler a grid with the gallery's
        // columnCount, so that count must be set before this constructor runs.
        activity.mediaRecycler.setLayoutManager(new GridLayoutManager(activity, activity.columnCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_grid_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        final String path = items.get(position).path;
        itemHolder.name.setText(new File(path).getName());
        Glide.with(activity)
                .load(path)
                .placeholder(R.drawable.ig_gallery_backgroundvideo)
                .error(R.drawable.ig_gallery_backgroundvideo)
                .into(itemHolder.thumbnail);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it stays correct
                // if items have moved since the row was bound.
                selectedItemPosition = itemHolder.getAdapterPosition();
                onVideoPicked(path);
            }
        });
    }

    private void onVideoPicked(String path) {
        if (activity.flag.equals("Mergevideo")) {
            int before = activity.clips.size();
            // selectedPath must be set before addClipToMerge, which takes no argument and reads
            // the path from the gallery.
            activity.selectedPath = path;
            activity.addClipToMerge();
            // Comparing the sizes before and after leaves totalDuration unchanged when
            // addClipToMerge did not add the clip.
            if (activity.clips.size() > before)
                activity.totalDuration += durationOf(path);
        } else {
            ClipExporter.exportCapture(path, activity, activity.flag);
        }
    }

    /** The length of the video in ms, 0 if it can't be read. */
    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // If the duration is missing, extractMetadata returns null and parseLong throws; the
            // catch turns that into 0. A file that cannot be opened also ends as 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // The retriever is released on every path. An error while releasing is dropped, so
                // it cannot replace the result.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ig_gallery_item_thumb);
            name = (TextView) itemView.findViewById(R.id.ig_gallery_item_name);
            // Each thumbnail is a square whose side is one column's share of the screen width:
            // 1080 px over 3 columns gives 360 by 360 px.
            int side = activity.getResources().getDisplayMetrics().widthPixels / activity.columnCount;
            // This cast requires the thumbnail's parent in the item layout to be a LinearLayout;
            // any other parent makes it throw.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
            params.width = side;
            params.height = side;
            thumbnail.setLayoutParams(params);
        }
    }
}
