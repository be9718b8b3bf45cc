/*
 * RecyclerView adapter that shows audio output files as list or grid rows, picking the row layout
 * from the stored view-type setting. Each row shows the file's size, name and upper-cased
 * extension and loads album art by item id through Glide. Tapping the thumbnail plays the file,
 * and the delete, share and rename buttons delegate to the static gallery activity instance with
 * the tag "A". Header items get their own view type and are not bound.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.bumptech.glide.Glide;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the activity's getRandomCount result when the list is
     * non-empty; otherwise it stays 2.
     */
    public int layoutMode = 2;
    AppHelper settings;
    LayoutInflater inflater;
    int columnCount = 2;
    private Context appContext;
    private List<VideoItem> mediaItems;
    private boolean showDuration;
    private int screenWidth;
    /**
     * View-type codes returned by getItemViewType: header items map to 2, all others to 1.
     */
    private int headerViewType = 2;
    private int itemViewType = 1;
    int selectedCount = 0;
    int pendingCount = 0;
    int loadedCount = 0;
    int failedCount = 0;
    public static int selectionCount = 0;
    List<Object> headerItems = new ArrayList<>();

    public GalleryGridAdapter(Context context, int mediaType, List<VideoItem> items, boolean showDuration, Context activityContext, int columnCount) {
        this.mediaItems = items;
        this.appContext = context;
        this.settings = AppHelper.getInstance(appContext);
        this.showDuration = showDuration;
        inflater = LayoutInflater.from(appContext);
        this.columnCount = columnCount;
        // The guard keeps getRandomCount from being called with an empty list.
        if (mediaItems.size() >= 1)
            layoutMode = ActivityOutputGallery.instance.getRandomCount(mediaItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Log.e("GridViewAdapterAudio", "setting.getViewType()==" + settings.getViewType());
        Log.e("GridViewAdapterAudio", "viewType==" + viewType);
        // A view-type setting of 1 selects the list layout for every item, headers included; any
        // other value selects the grid layout.
        if (settings.getViewType() == 1) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_adapter, parent, false);
            return new GalleryViewHolder(itemLayoutView);
        } else {

            if (viewType == headerViewType) {
                return null;
            } else {
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false);
                return new GalleryViewHolder(itemLayoutView);
            }

        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (holder.getItemViewType() != headerViewType) {
            // The cast holds because onCreateViewHolder builds a GalleryViewHolder for every view
            // type other than the header.
            final GalleryGridAdapter.GalleryViewHolder viewHolder = (GalleryGridAdapter.GalleryViewHolder) holder;
            // Show file size, name and extension
            try {
                // File.length() returns 0 for a missing file, so the size text then shows a
                // formatted zero.
                viewHolder.sizeText.setText(new FileSizeFormatter().formatSize(new File(mediaItems.get(position).path).length()));
                viewHolder.nameText.setText(new File(mediaItems.get(position).path).getName());
                // The extension is the text after the last dot, upper-cased, so "song.mp3" shows
                // "MP3". With no dot, lastIndexOf gives -1 and the whole path is shown
                // upper-cased.
                viewHolder.durationText.setText("" + mediaItems.get(position).path.substring(mediaItems.get(position).path.lastIndexOf(".") + 1, mediaItems.get(position).path.length()).toUpperCase());
            } catch (Exception ex) {
            }

            Glide.with(appContext)
                    .load(ActivityOutputGallery.getAlbumArtUri(ActivityOutputGallery.instance, mediaItems.get(position).getId()))
                    .placeholder(R.drawable.thumb_audio)
                    .error(R.drawable.thumb_audio).into(viewHolder.thumbnail);
            // Each listener captures the position at bind time and acts on whatever item sits at
            // that index when it is clicked.
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.fromFile(new File(mediaItems.get(position).path));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "audio/*");
                    appContext.startActivity(intent);
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityOutputGallery.instance.showDeleteDialog(mediaItems.get(position).path, "A");
                }
            });

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityOutputGallery.instance.shareFile(mediaItems.get(position).path, "A");
                }
            });

            viewHolder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String filePath = mediaItems.get(position).path;
                    String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                    ActivityOutputGallery.instance.showRenameDialog(filePath, ext, "A");
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mediaItems.get(position).isHeader()) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    public int dpToPixels(int dp) {
        float density = appContext.getResources()
                .getDisplayMetrics()
                .density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 2.625 gives
        // 10.5 + 0.5 = 11 px.
        return (int) ((float) dp * density + 0.5f);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder class serves both the list and the grid layout, looking up the same view ids in
     * either.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText, nameText, sizeText;
        Button deleteButton, shareButton, renameButton;


        public GalleryViewHolder(View v) {
            super(v);


            this.thumbnail = (ImageView) v.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            deleteButton = (Button) v.findViewById(R.id.delete_img);
            shareButton = (Button) v.findViewById(R.id.share_img);
            renameButton = (Button) v.findViewById(R.id.rename_img);
            this.nameText = (TextView) v.findViewById(R.id.videoname);
            this.sizeText = (TextView) v.findViewById(R.id.videoSize);
            this.durationText = (TextView) v.findViewById(R.id.videoDuration);

            // Writes the adapter's screenWidth field as a side effect each time a holder is
            // created.
            screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
            // size the thumbnail from the screen width
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.thumbnail.getLayoutParams();
            if (settings.getViewType() == 1) {
                // List mode uses a square thumbnail one fifth of the screen wide; on a 1080 px
                // screen that is 216 by 216.
                layoutParams.width = screenWidth / 5;
                //for square image
                layoutParams.height = screenWidth / 5;
            } else {
                // Grid mode splits the width across the columns and trims 4 dp off the height: at
                // 1080 px, 2 columns and density 3, that gives 540 by 528.
                layoutParams.width = screenWidth / columnCount;
                layoutParams.height = screenWidth / columnCount - dpToPixels(4);
            }
            this.thumbnail.setLayoutParams(layoutParams);
        }
    }
}
