/*
 * Shows video files in a RecyclerView as a list or a grid, choosing the row layout from
 * AppHelper's view type and sizing thumbnails from the screen width and column count. Binding
 * fills the name, size and extension labels from each item's path and loads a Glide thumbnail. It
 * also wires buttons that open ActivityViewVideo or call the static ActivityOutputGallery instance
 * to delete, share or rename the file. Placeholder items get their own view type and are not
 * bound.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.bumptech.glide.Glide;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoItem> mediaItems;
    LayoutInflater inflater;
    private Context context;
    public static int sharedIndex;
    public int mediaLimit = 2;
    AppHelper settings;
    private int screenWidth;
    private boolean showNames;
    /**
     * In getItemViewType, items that report isPlaceholder map to type 2 and all others map to type
     * 1.
     */
    private int placeholderViewType = 2, itemViewType = 1;
    int columnCount = 2, pendingCount = 0, selectedCount = 0, loadedCount = 0, offset = 0;
    List<Object> placeholders = new ArrayList<Object>();

    public VideoGridAdapter(Context con, int type,
                            List<VideoItem> items, boolean showNames, Context activityContext,
                            int columns) {
        this.mediaItems = items;
        this.context = con;
        this.settings = AppHelper.getInstance(context);
        this.showNames = showNames;
        this.inflater = LayoutInflater.from(this.context);
        this.columnCount = columns;

        // Only a non-empty list asks the gallery activity for a limit; an empty list keeps the
        // default of 2.
        if (mediaItems.size() >= 1) {

            mediaLimit = ActivityOutputGallery.instance.getRandomCount(mediaItems);
        }

        Log.e("GridViewAdapter", "columnCount==" + columnCount);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("GridViewAdapter", "setting.getViewType()==" + settings.getViewType());
        Log.e("GridViewAdapter", "viewType==" + viewType);

        // List mode takes precedence over the view type, so in list mode placeholders also get a
        // list row.
        if (settings.getViewType() == 1) {
            return new VideoViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.output_list_adapter, parent, false));
        } else if (viewType == placeholderViewType) {
            return null;
        } else {
            return new VideoViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.output_grid_adapter, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() != placeholderViewType) {
            Log.e("GridViewAdapter", "columnCount==" + columnCount);
            VideoViewHolder vholder = (VideoViewHolder) holder;

            // An exception stops the label updates at the point where it happened and is dropped,
            // so the labels after that point keep their previous values.
            try {
                // The extension is the text after the last dot, so "/x/clip.mp4" gives "mp4". With
                // no dot, lastIndexOf returns -1 and the whole path is used.
                String ext = mediaItems.get(position).path.substring(mediaItems.get(position).path.lastIndexOf(".") + 1, mediaItems.get(position).path.length());
                // PermissionChecker.formatSize turns the file length in bytes into a display
                // string.
                String fileSize = new PermissionChecker().formatSize(new File(mediaItems.get(position).path).length()
                );
                String filename = new File(mediaItems.get(position).path).getName();
                vholder.sizeText.setText(fileSize);
                vholder.nameText.setText(filename);
                // The duration label is given the upper-cased extension, so "mp4" shows as "MP4".
                vholder.durationText.setText("" + ext.toUpperCase());
            } catch (Exception e) {
            }

            Glide.with(context)
                    .load(mediaItems.get(position).path.toString())
                    .placeholder(R.drawable.output_backgroundvideo)
                    .error(R.drawable.output_backgroundvideo)
                    .into(vholder.thumbnail);

            // Each listener captures the position passed to this bind and reads the path from
            // mediaItems at click time.
            vholder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String filename1 = mediaItems.get(position).path;
                    Intent intent = new Intent(context, ActivityViewVideo.class);
                    intent.putExtra("videofilename", filename1);
                    context.startActivity(intent);
                }
            });


            vholder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityOutputGallery.instance.showDeleteDialog(
                            mediaItems.get(position).path, "V");
                }
            });
            vholder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityOutputGallery.instance.shareFile(
                            mediaItems.get(position).path, "V");
                }
            });
            vholder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String path = mediaItems.get(position).path;
                    // Computes the extension the same way as the labels above, so the dialog
                    // receives both the full path and its extension.
                    String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
                    ActivityOutputGallery.instance.showRenameDialog(
                            path, ext, "V");
                }
            });

        }
    }


    /**
     * Finds the row's views and resizes the thumbnail once, when the holder is created, so later
     * view type or column changes affect only new holders.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        Button deleteButton, shareButton, renameButton;
        TextView nameText, sizeText, durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            this.deleteButton = (Button) itemView.findViewById(R.id.delete_img);
            this.shareButton = (Button) itemView.findViewById(R.id.share_img);
            this.renameButton = (Button) itemView.findViewById(R.id.rename_img);
            this.nameText = (TextView) itemView.findViewById(R.id.videoname);
            this.sizeText = (TextView) itemView.findViewById(R.id.videoSize);
            this.durationText = (TextView) itemView.findViewById(R.id.videoDuration);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The cast requires the thumbnail's parent to be a LinearLayout in both layouts.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();

            if (settings.getViewType() == 1) {

                // List mode uses a square a fifth of the screen wide, for example 216 pixels on a
                // 1080-pixel screen.
                params.width = screenWidth / 5;
                params.height = screenWidth / 5;

            } else {
                // Grid mode splits the width evenly by column. With 1080 pixels, 2 columns and
                // density 3, a thumbnail is 540 wide and 528 high after subtracting 12 pixels.
                params.width = screenWidth / columnCount;
                params.height = (screenWidth / columnCount) - dpToPx(4);

            }

            thumbnail.setLayoutParams(params);

        }

    }


    @Override
    public int getItemCount() {
        return this.mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {


        if (mediaItems.get(position).isPlaceholder())
            return placeholderViewType;
        else
            return itemViewType;
    }

    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 4 dp at density 2.625 gives
        // 10.5 + 0.5 = 11.
        return (int) ((float) dp * density + 0.5f);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

}
