/*
 * Lists media folders in a gallery activity and, when one is tapped, shows that folder's images or
 * videos in the same RecyclerView. The activity's galleryType string drives almost every choice:
 * the grid's column count, the row layout, the thumbnail size, the placeholder image and whether a
 * folder path line is shown. A tap queries MediaStore for the folder's files, keeps the result
 * cursor on the activity, and swaps in a GalleryAdapter on the activity's mediaRecycler, replacing
 * this adapter there. The constructor must run first, because it sets the layout manager that the
 * rest of the display relies on.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it holds across adapter instances; -2 means "not yet chosen", and the constructor
     * replaces it once, the first time an adapter is built with at least one folder.
     */
    public static int cachedRandomSpan = -2;
    /**
     * Points at the most recently constructed adapter, since every constructor call overwrites it.
     */
    public static FolderAdapter sInstance;
    /**
     * View-type codes reported by getItemViewType; every create method builds a BucketViewHolder
     * for either code.
     */
    private int specialViewType = 2;
    LayoutInflater inflater;
    /**
     * Bucket id of the last tapped folder; stays 0 until a tap.
     */
    int selectedBucketId = 0;
    private ArrayList<FolderItem> buckets;
    private Ig_GalleryActivityNew activity;
    private int normalViewType = 1;
    private boolean enableClick;
    /**
     * Filled only by populateSelected: one flag per row of the folder query, true where that file
     * is already in the activity's selectedPaths.
     */
    boolean[] selectedFlags;
    int unusedCount = 0;
    /**
     * Incremented in populateSelected and not reset in this class, so it accumulates across
     * successive folder taps.
     */
    int matchedCount = 0;
    int pendingCount = 0;
    List<Object> items = new ArrayList<>();


    /**
     * Stores the folder list and activity, registers the instance in sInstance, and sets the
     * activity's grid: 2 columns for AddAudio, VidSpeed, VidMp3 and PicsVideo,
     * activity.columnCount for VideoPopup, and 1 column, a plain list, for any other type.
     */
    public FolderAdapter(Ig_GalleryActivityNew activity, int flags, ArrayList<FolderItem> albums, boolean enableClick) {


        this.buckets = albums;

        this.activity = activity;
        sInstance = this;

        if (this.activity instanceof Ig_GalleryActivityNew) {
            if (activity.galleryType.equals("AddAudio") || activity.galleryType.equals("VidSpeed") || activity.galleryType.equals("VidMp3") || activity.galleryType.equals("PicsVideo")) {
                activity.mediaRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
            } else if (activity.galleryType.equals("VideoPopup")) {
                activity.mediaRecycler.setLayoutManager(new GridLayoutManager(activity, activity.columnCount));
            } else {
                activity.mediaRecycler.setLayoutManager(new GridLayoutManager(activity, 1));
            }
        }

        // The size check matters because randomSpanCount keeps redrawing until the span is at most
        // the folder count, so with an empty list it would never return.
        if (this.buckets.size() >= 1 && cachedRandomSpan == -2)
            cachedRandomSpan = randomSpanCount();

        this.enableClick = enableClick;
        inflater = LayoutInflater.from(activity);

    }

    /**
     * The type comes from each FolderItem's isSpecial flag, read from the same list getItemCount
     * measures.
     */
    @Override
    public int getItemViewType(int position) {
        if (buckets.get(position).isSpecial()) {
            return specialViewType;
        } else {
            return normalViewType;
        }
    }

    /**
     * Picks the row layout by galleryType: AddAudio and VidSpeed share one grid layout, VidMp3 and
     * PicsVideo share another, VideoPopup has its own grid layout and any other type gets the list
     * layout. The gallery type is logged on every holder creation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Log.e("BucketGridAdapter", "mContext.config.get_GalleryType()==" + activity.appHelper.get_GalleryType());

        if (activity.galleryType.equals("AddAudio"))
            return createAudioViewHolder(viewGroup, viewType);
        else if (activity.galleryType.equals("VidSpeed"))
            return createSpeedViewHolder(viewGroup, viewType);
        else if (activity.galleryType.equals("VidMp3"))
            return createMp3ViewHolder(viewGroup, viewType);
        else if (activity.galleryType.equals("PicsVideo"))
            return createPicsViewHolder(viewGroup, viewType);
        else if (activity.galleryType.equals("VideoPopup"))
            return createPopupViewHolder(viewGroup, viewType);
        else
            return createListViewHolder(viewGroup, viewType);
    }

    private RecyclerView.ViewHolder createAudioViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, viewGroup, false);

        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        else
            return new BucketViewHolder(v);
    }

    private RecyclerView.ViewHolder createSpeedViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, viewGroup, false);

        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        else
            return new BucketViewHolder(v);
    }

    private RecyclerView.ViewHolder createMp3ViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, viewGroup, false);

        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        else
            return new BucketViewHolder(v);
    }

    private RecyclerView.ViewHolder createPicsViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, viewGroup, false);

        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        else
            return new BucketViewHolder(v);
    }

    private RecyclerView.ViewHolder createPopupViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ig_gallery_grid_bucket_adapter, viewGroup, false);

        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        else
            return new BucketViewHolder(v);
    }

    /**
     * Rows from this layout, like VideoPopup rows, get their pathText looked up in
     * BucketViewHolder, because the type is not one of the four grid types.
     */
    private RecyclerView.ViewHolder createListViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ig_gallery_list_bucket_adapter, viewGroup, false);

        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        if (viewType == specialViewType)
            return new BucketViewHolder(v);
        else
            return new BucketViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    private int screenWidth;

    /**
     * Sizes the thumbnail for the gallery type, loads the folder's path through Glide with a
     * type-specific placeholder, sets the tap handler and title, and finally shows the folder's
     * parent directory for types that have a path line.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Refreshed on every bind so the set*ThumbSize helpers, which read screenWidth, use the
        // current width, for example after rotation; they must run after this line.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        BucketViewHolder bucketViewHolder = (BucketViewHolder) viewHolder;

        // The click listener goes on the thumbnail's parent, so every row layout must place the
        // thumbnail directly inside a LinearLayout; this cast is outside the try block.
        LinearLayout itemLayout = (LinearLayout) bucketViewHolder.thumbnail.getParent();

        // Any exception while sizing, loading or wiring the row ends the bind early, skipping the
        // path text below.
        try {
            if (activity.galleryType.equals("AddAudio") || activity.galleryType.equals("VidSpeed") || activity.galleryType.equals("VidMp3")) {
                setAudioThumbSize(bucketViewHolder);

                Glide.with(activity)
                        .load(buckets.get(position).path.toString())
                        .placeholder(R.drawable.ig_aa_error_video_thumbnail)
                        .error(R.drawable.ig_aa_error_video_thumbnail)
                        .into(bucketViewHolder.thumbnail);


                // Reads the folder name back from the tapped row's title view, lists that folder,
                // puts the name in the activity title and records the bucket id. Within this
                // branch galleryType is one of the first three types, so the spinner is left
                // visible.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        TextView txtView = (TextView) v
                                .findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                        queryBucketMedia(txtView.getText().toString(), buckets
                                .get(position).bucketId);
                        if (activity instanceof Ig_GalleryActivityNew)
                            activity.titleText
                                    .setText(txtView.getText().toString());

                        selectedBucketId = buckets.get(position).bucketId;

                        if (!activity.galleryType.equals("AddAudio") && !activity.galleryType.equals("VidSpeed") && !activity.galleryType.equals("VidMp3") && !activity.galleryType.equals("PicsVideo")) {
                            activity.gallerySpinner.setVisibility(View.GONE);
                        }
                    }
                });

                bucketViewHolder.title.setText(buckets.get(position).bucketName);

            } else {
                if (activity.galleryType.equals("PicsVideo")) {
                    setPicsThumbSize(bucketViewHolder);
                    Glide.with(activity)
                            .load(buckets.get(position).path.toString())
                            .placeholder(R.drawable.ig_pv_error_image_thumbnail)
                            .error(R.drawable.ig_pv_error_image_thumbnail)
                            .into(bucketViewHolder.thumbnail);
                } else if (activity.galleryType.equals("VideoPopup")) {
                    setPopupThumbSize(bucketViewHolder);

                    Glide.with(activity)
                            .load(buckets.get(position).path.toString())
                            .placeholder(R.drawable.ig_gallery_backgroundvideo)
                            .error(R.drawable.ig_gallery_backgroundvideo)
                            .into(bucketViewHolder.thumbnail);

                } else {

                    setDefaultThumbSize(bucketViewHolder);

                    Glide.with(activity)
                            .load(buckets.get(position).path.toString())
                            .placeholder(R.drawable.ig_gallery_backgroundvideo)
                            .error(R.drawable.ig_gallery_backgroundvideo)
                            .into(bucketViewHolder.thumbnail);

                }

                // Unlike the inline listener above, BucketClickListener hides the spinner on every
                // tap.
                itemLayout.setOnClickListener(new BucketClickListener(position));

                bucketViewHolder.title.setText(buckets.get(position).bucketName);

                activity.galleryType.equals("AddAudio");
            }

        } catch (Exception e) {
            return;
        }

        // Only types other than the four grid types have a pathText view, since BucketViewHolder
        // looks it up only for them. The line shows the parent directory of the stored path, e.g.
        // /storage/DCIM/Camera/a.jpg gives /storage/DCIM/Camera. Failures here are ignored.
        try {
            if (activity.galleryType.equals("AddAudio") || activity.galleryType.equals("VidSpeed") || activity.galleryType.equals("VidMp3") || activity.galleryType.equals("PicsVideo")) {

            } else {
                bucketViewHolder.pathText.setText(new File(buckets.get(position).path).getParent());
            }
        } catch (Exception e) {
        }


    }

    /** A tap on a folder lists that folder's files in the gallery. */
    class BucketClickListener implements View.OnClickListener {
        /**
         * Fixed when the row is bound; the tap reads the folder at this index from the list at tap
         * time.
         */
        private final int position;

        BucketClickListener(int position) {
            this.position = position;
        }

        /**
         * Does the same folder lookup as the inline listener, using the name text of the tapped
         * row and the bucket id at the stored position.
         */
        public void onClick(View v) {
            TextView txtView = (TextView) v
                    .findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            queryBucketMedia(txtView.getText().toString(), buckets
                    .get(position).bucketId);
            activity.titleText.setText(txtView.getText().toString());
            selectedBucketId = buckets.get(position).bucketId;
            activity.gallerySpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Half the screen width per side to match the 2-column grid, e.g. 1080 px gives 540 by 540;
     * requires LinearLayout params on the thumbnail.
     */
    private void setAudioThumbSize(BucketViewHolder bucketViewHolder) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bucketViewHolder.thumbnail.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = screenWidth / 2;
        bucketViewHolder.thumbnail.setLayoutParams(layoutParams);
    }

    private void setPicsThumbSize(BucketViewHolder bucketViewHolder) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bucketViewHolder.thumbnail.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = screenWidth / 2;
        bucketViewHolder.thumbnail.setLayoutParams(layoutParams);
    }


    /**
     * Divides the width by the activity's column count using integer division; with 2 columns it
     * also subtracts 30 px, e.g. 1080 px gives 510, while 3 columns give 360 with nothing
     * subtracted.
     */
    private void setPopupThumbSize(BucketViewHolder bucketViewHolder) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bucketViewHolder.thumbnail.getLayoutParams();
        if (activity.columnCount == 2) {
            layoutParams.width = screenWidth / activity.columnCount - 30;
            layoutParams.height = screenWidth / activity.columnCount - 30;
        } else {
            layoutParams.width = screenWidth / activity.columnCount;
            layoutParams.height = screenWidth / activity.columnCount;
        }

        bucketViewHolder.thumbnail.setLayoutParams(layoutParams);
    }

    /**
     * A quarter of the screen width per side, e.g. 1080 px gives 270 by 270.
     */
    private void setDefaultThumbSize(BucketViewHolder bucketViewHolder) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bucketViewHolder.thumbnail.getLayoutParams();
        layoutParams.width = screenWidth / 4;
        layoutParams.height = screenWidth / 4;
        bucketViewHolder.thumbnail.setLayoutParams(layoutParams);
    }


    /**
     * Queries the video or image store, chosen by activity.inputType, for rows in the tapped
     * folder, newest first by date taken, returning each file's path and id. PicsVideo then goes
     * through the selection-aware path; other types go through the plain one. Any exception,
     * including a null cursor, is caught and only printed, leaving the folder list on screen.
     */
    @SuppressWarnings("deprecation")
    private void queryBucketMedia(String bucketName, int bucketId) {
        try {
            Uri uri;
            if (activity.inputType.equals("video")) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            // The name is bound through the ? argument, while the id is appended as text; for id
            // 123 the clause reads "bucket_display_name = ? And bucket_id = 123".
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ?" + " And " + MediaStore.Video.Media.BUCKET_ID + " = " + bucketId;
            String[] selectionArgs = new String[]{bucketName};
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Video.Media._ID};

            // The activity owns one cursor at a time, so any previous open one is closed before
            // being replaced.
            if (activity.cursor != null && !activity.cursor.isClosed())
                activity.cursor.close();
            activity.cursor = activity.getContentResolver().query(uri,
                    projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (activity.galleryType.equals("PicsVideo")) {
                populateSelected(activity.cursor, bucketName, bucketId);
            } else {
                populateList(activity.cursor, bucketName, bucketId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks every row, skips paths ending in ".flv", and wraps each remaining path as an
     * unselected MediaItem. It then replaces the recycler's adapter with a GalleryAdapter that
     * keeps a reference back to this adapter plus the folder name and id. An empty result leaves
     * the folder list in place.
     */
    private void populateList(Cursor cursor, String bucketName, int bucketId) {

        int dataColumn;

        if (activity.inputType.equals("video")) {
        }

        if (cursor.getCount() > 0) {

            ArrayList<MediaItem> list = new ArrayList<MediaItem>();

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                dataColumn = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                // The suffix match is case-sensitive, so a path ending in ".FLV" is still listed.
                if (!cursor.getString(dataColumn).toString().endsWith(".flv"))
                    list.add(new MediaItem(cursor.getString(dataColumn).toString(), false));
            }

            if (activity instanceof Ig_GalleryActivityNew) {

                activity.galleryAdapter = new GalleryAdapter(activity, 0,
                        list, false, this, bucketName, bucketId);
                activity.mediaRecycler.setAdapter(activity.galleryAdapter);
            }
        }
    }


    /**
     * Like populateList, but each MediaItem also carries the row id as a string, and files already
     * chosen in the activity are flagged before the GalleryAdapter is installed.
     */
    private void populateSelected(Cursor cursor, String bucketName, int bucketId) {

        int dataColumn;
        int idColumn;

        if (activity.inputType.equals("video")) {
        }

        if (cursor.getCount() > 0) {

            ArrayList<MediaItem> list = new ArrayList<MediaItem>();

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                if (!cursor.getString(dataColumn).toString().endsWith(".flv"))
                    list.add(new MediaItem(cursor.getString(dataColumn).toString(), cursor.getInt(idColumn) + "", false));
            }
            // Sized by the row count, which is at least the filtered list's size; flags are
            // indexed by list position, so when ".flv" rows were dropped, the trailing entries
            // simply stay false.
            selectedFlags = new boolean[cursor.getCount()];
            if (activity instanceof Ig_GalleryActivityNew) {
                for (int i = 0; i < list.size(); i++) {
                    if (activity.selectedPaths.contains(list.get(i).path)) {
                        selectedFlags[i] = true;
                        matchedCount++;
                    }
                }


                activity.galleryAdapter = new GalleryAdapter(activity, 0,
                        list, false, this, bucketName, bucketId);
                activity.mediaRecycler.setAdapter(activity.galleryAdapter);
            }
        }
    }

    /**
     * Generates a random span count and returns the same.
     *
     * @return span count which is randomly generated between 1 and 3 and not greater than the number of buckets.
     */
    public int randomSpanCount() {
        // Draws uniformly from 1 to 3 and redraws while the draw exceeds the folder count. With 2
        // folders a draw of 3 is rejected, and with 1 folder only a draw of 1 ends the loop.
        int spanCount = 1;
        do {
            Random rn = new Random();
            int range = 3 - 1 + 1;
            int randomNum = rn.nextInt(range) + 1;
            spanCount = randomNum;
        }
        while (buckets.size() < spanCount);

        return spanCount;
    }

    /**
     * Looks up the row's views once per holder; onBindViewHolder reuses them for each bound
     * folder.
     */
    public class BucketViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title, pathText;

        public BucketViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            title = (TextView) itemView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

            // pathText stays null for the four grid types; onBindViewHolder makes the same
            // galleryType test before using it.
            if (activity.galleryType.equals("AddAudio") || activity.galleryType.equals("VidSpeed") || activity.galleryType.equals("VidMp3") || activity.galleryType.equals("PicsVideo")) {

            } else {
                pathText = (TextView) itemView.findViewById(R.id.nameTextViewBucketPath);
            }
        }
    }
}
