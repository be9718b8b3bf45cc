/*
 * RecyclerView adapter that shows saved output files from a list of VideoItem entries, either as a
 * list or as a grid depending on the stored view-type setting. onCreateViewHolder picks the list
 * or grid row layout, the view holder sizes the thumbnail from screen width and column count, and
 * onBindViewHolder fills in the name, size and extension text, loads a thumbnail with Glide and
 * sets click handlers. Playback happens here, but delete, share and rename go to the gallery
 * activity's static instance, which must be non-null when those paths run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

public class OutputListAdapter extends RecyclerView.Adapter {
    private List<VideoItem> outputList;
    private Context context;
    AppHelper settings;
    LayoutInflater inflater;
    private int screenWidth;
    private boolean showAsList;
    /**
     * The default of 2 is kept for an empty list; with one or more items the constructor replaces
     * it with the gallery's getRandomCount.
     */
    public int totalCount = 2;
    /**
     * View-type codes returned by getItemViewType; holders of the placeholder type are created
     * only in list mode and are never bound.
     */
    private int placeholderViewType = 2;
    private int itemViewType = 1;
    public static int galleryInstance;
    /**
     * Grid column count, overwritten by the constructor; the holder divides the screen width by
     * it, so it must not be zero.
     */
    int columnCount = 2;
    int imageCount = 0, videoCount = 0, audioCount = 0, otherCount = 0;
    List<Object> items = new ArrayList<>();

    public OutputListAdapter(Context context, int galleryInstance,
                             List<VideoItem> outputList, boolean showAsList, Context adContext,int columnCount) {
        this.outputList = outputList;
        this.context = context;
        settings = AppHelper.getInstance(context);
        this.showAsList = showAsList;
        this.inflater = LayoutInflater.from(context);
        this.columnCount=columnCount;
        if (outputList.size() >= 1) {
            totalCount = ActivityOutputGallery.instance.getRandomCount(outputList);
        }
        Log.e("AdapterAllOutput", "columnCount=="+this.columnCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder vh = null;


        Log.e("AdapterAllOutput", "setting.getViewType()=="+settings.getViewType());
        Log.e("AdapterAllOutput", "viewType=="+viewType);



        // A stored view type of 1 selects the list layout for every item, placeholders included.
        // Any other value selects the grid layout, where a placeholder item gets no holder and
        // null is returned.
        if((settings.getViewType()==1)){
            // for list view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_adapter, parent, false);
            vh = new OutputViewHolder(view);
        } else{
            // for grid view
            if (viewType == placeholderViewType) {
                // no view holder is created for this item type
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false);
                vh = new OutputViewHolder(view);
            }
        }
        return vh;

    }

    /**
     * Finds the row's child views once and sizes the thumbnail; the same holder serves both
     * layouts, so each id must exist in both.
     */
    public class OutputViewHolder extends RecyclerView.ViewHolder {
        TextView sizeView, nameView,durationView;
        ImageView thumbnail;
        Button deleteButton, shareButton,renameButton;

        public OutputViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            deleteButton = (Button) view.findViewById(R.id.delete_img);
            shareButton = (Button) view.findViewById(R.id.share_img);
            renameButton = (Button) view.findViewById(R.id.rename_img);
            nameView = (TextView) view.findViewById(R.id.videoname);
            sizeView = (TextView) view.findViewById(R.id.videoSize);
            durationView = (TextView) view.findViewById(R.id.videoDuration);

            // Writes the adapter's shared screenWidth field each time a holder is built.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The cast requires the thumbnail's parent in both layouts to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    thumbnail.getLayoutParams();

            // List rows get a square thumbnail one fifth of the width, e.g. 1080 px gives 216 by
            // 216. Grid cells take width / columnCount and are 4 dp shorter: 1080 px with 3
            // columns at density 2.0 gives 360 wide and 360 - 8 = 352 high.
            if((settings.getViewType()==1)){
                // for list view

                    layoutParams.width = screenWidth / 5;
                    layoutParams.height = screenWidth / 5;
            }else{
                // for grid view

                    layoutParams.width = (screenWidth / columnCount);
                    layoutParams.height = (screenWidth / columnCount)-dpToPx(4);
            }

            thumbnail.setLayoutParams(layoutParams);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



        // Placeholder items are left unbound.
        if (holder.getItemViewType() != placeholderViewType) {
            Log.e("AdapterAllOutput", "columnCount=="+columnCount);


                // Set file propertie
                try {
                    // Any exception in this block is caught and ignored, leaving the three text
                    // views as they were.
                    final OutputViewHolder viewHolder = (OutputViewHolder) holder;
                    PermissionChecker permissionChecker=new PermissionChecker();
                    // The size comes from the file's current length on disk, formatted by
                    // PermissionChecker; the name is the path's last segment.
                    viewHolder.sizeView.setText(permissionChecker.formatFileSize(new File(outputList.get(position).path).length()));
                    viewHolder.nameView.setText(new File(outputList.get(position).path).getName());
                    // Shows the upper-cased extension, which is everything after the last dot, so
                    // "/out/clip.mp4" gives "MP4". With no dot, lastIndexOf returns -1 and the
                    // whole path is shown.
                    viewHolder.durationView.setText(""+outputList.get(position).path.substring((outputList.get(position).path.lastIndexOf(".") +1), outputList.get(position).path.length()).toUpperCase());
                } catch (Exception e) {
                }
            // set thumbnail
            if(outputList.get(position).type=="A"){

                    // Audio branch: album art is looked up through the gallery helper by the
                    // item's id, and the audio drawable is shown while loading or on error.
                    Glide.with(context)
                            .load(ActivityOutputGallery.getAlbumArtUri(ActivityOutputGallery.instance,outputList.get(position).getId()))
                            .placeholder(R.drawable.thumb_audio)
                            .error(R.drawable.thumb_audio)
                            .into(((OutputViewHolder)holder).thumbnail);
            }else if(outputList.get(position).type=="V"){

                // Video and all other types load the file path directly, using the video
                // background as both placeholder and error image.
                Glide.with(context)
                        .load(outputList.get(position).path.toString())
                        .placeholder(R.drawable.output_backgroundvideo)
                        .error(R.drawable.output_backgroundvideo)
                        .into(((OutputViewHolder)holder).thumbnail);
            }else{
                Glide.with(context)
                        .load(outputList.get(position).path.toString())
                        .placeholder(R.drawable.output_backgroundvideo)
                        .error(R.drawable.output_backgroundvideo)
                        .into(((OutputViewHolder)holder).thumbnail);
            }


            ((OutputViewHolder)holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String output_video_path_name ;
                        output_video_path_name=outputList.get(position).path;

                        if(outputList.get(position).type=="A"){
                            Uri docUri = Uri.fromFile(new File(output_video_path_name));
                            Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                            mediaIntent.setDataAndType(docUri, "audio/*");
                            context.startActivity(mediaIntent);

                        }else if(outputList.get(position).type=="V"){
                            Intent intent = new Intent(context, ActivityViewVideo.class);
                            intent.putExtra("videofilename", output_video_path_name);
                            context.startActivity(intent);
                        }
                    }
                });

                    // Delete Button click event
                    ((OutputViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete, share and rename all forward the path with a type code of
                            // "A", "V", or "I" for anything else.
                            String output_video_path_name ;
                            output_video_path_name=outputList.get(position).path;

                            if(outputList.get(position).type=="A"){
                                ActivityOutputGallery.instance.showDeleteDialog(output_video_path_name,"A");
                            }else if(outputList.get(position).type=="V"){
                                ActivityOutputGallery.instance.showDeleteDialog(output_video_path_name,"V");
                            }else{
                                ActivityOutputGallery.instance.showDeleteDialog(output_video_path_name,"I");
                            }
                        }
                    });

                    // Share Button click event
                    ((OutputViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String output_video_path_name ;
                            output_video_path_name=outputList.get(position).path;
                            if(outputList.get(position).type=="A"){
                                ActivityOutputGallery.instance.shareFile(output_video_path_name,"A");
                            }else if(outputList.get(position).type=="V"){
                                ActivityOutputGallery.instance.shareFile(output_video_path_name,"V");
                            }else{
                                ActivityOutputGallery.instance.shareFile(output_video_path_name,"I");
                            }

                        }
                    });

                    // Rename Button click event
                    ((OutputViewHolder) holder).renameButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String output_video_path_name ;
                            output_video_path_name=outputList.get(position).path;
                            // The extension is derived the same way as at bind time and is passed
                            // to the dialog alongside the full path.
                            String extensionName=output_video_path_name.substring(output_video_path_name.lastIndexOf(".")+1,output_video_path_name.length());
                            if(outputList.get(position).type=="A"){
                                ActivityOutputGallery.instance.showRenameDialog(output_video_path_name,extensionName,"A");
                            }else if(outputList.get(position).type=="V"){
                                ActivityOutputGallery.instance.showRenameDialog(output_video_path_name,extensionName,"V");
                            }else{
                                ActivityOutputGallery.instance.showRenameDialog(output_video_path_name,extensionName,"I");
                            }
                        }
                    });


        }


    }

    @Override
    public int getItemCount() {
        // Counts every entry, placeholders included.
        return outputList.size();
    }

    @Override
    public int getItemViewType(int position) {

           // Placeholder entries get type 2 and all others type 1.
           if (outputList.get(position).isPlaceholder()) {
                return placeholderViewType;
            } else {
                   return itemViewType;

            }


    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 4 dp at density 2.625
        // gives 10.5 + 0.5 = 11.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position.
        return position;
    }
}
