/*
 * Builds one combined list of media files whose paths contain EffectNames.rootFolder and shows it
 * in a RecyclerView grid, or an empty placeholder when nothing matches. It queries MediaStore
 * three times, for videos, then audio, then images. onCreateView stores the inflated views in
 * static fields so the static loadMedia can reach them. The static handler lets other code ask for
 * a reload by sending any message. loadMedia needs ActivityOutputGallery.instance to be set and
 * onCreateView to have run, because it reads both through statics.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentAll;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.calsaro.videoeditor.videomaker.R;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.EffectNames;
import unnamed.OutputListAdapter;
import unnamed.VideoItem;

public class Fragment_All extends Fragment {

    /**
     * Static, so a caller can post a message without a fragment reference; every message, whatever
     * its contents, runs a full loadMedia.
     */
    public static Handler handler = new ReloadHandler();
    /**
     * These static view fields are overwritten each time onCreateView runs, so they always point
     * at the views of the most recently created instance.
     */
    public static RecyclerView gridView;
    static LinearLayout emptyView;
    static TextView textFinish;
    static AppHelper settings;
    static RelativeLayout layoutFinish;
    RelativeLayout finishButton;
    /**
     * The default of 2 is replaced in onCreateView by the stored setting, but loadMedia reads the
     * setting again through AppHelper instead of using this field.
     */
    static int spanCount = 2;
    /**
     * A new adapter is assigned on every non-empty load, so an older reference held elsewhere
     * keeps the previous list.
     */
    public static OutputListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // Must come first because every findViewById call below searches this inflated view.
        View view = inflater.inflate(R.layout.fragment_allaudiovideonew, container, false);
        super.onCreate(savedInstanceState);
        settings = AppHelper.getInstance(getActivity());
        finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);

        layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        textFinish = (TextView) view.findViewById(R.id.textFinish);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        // Hidden at the start; only the empty-result branch of loadMedia makes it visible.
        emptyView.setVisibility(View.GONE);
        spanCount=settings.getSpanCount();
        gridView = (RecyclerView) view.findViewById(R.id.gridview12);
        // The load is synchronous, so the grid is already filled when the view is returned.
        loadMedia();
        return view;
    }


    /**
     * Requested columns; only DATA, plus ALBUM_ID for audio, are read back.
     */
    static String[] audioProjection = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ALBUM_ID};

    static String[] imageProjection = new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};

    static String[] videoProjection = new String[]{
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN};

    /**
     * Appends the results of three queries to one list in a fixed order and never sorts across
     * kinds. The shown order is all videos newest taken first, then all audio by date added, then
     * all images newest taken first. For example, two videos and one newer audio file give [V, V,
     * A].
     */
    public static void loadMedia() {
        CursorLoader videocursorLoader = null;
        ArrayList<VideoItem> mediaList = new ArrayList<>();
        try {
            // The folder string is wrapped in % on both sides, so any path containing it anywhere
            // matches, including deeper subfolders; SIZE > "0" drops entries recorded with zero
            // size.
            videocursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                    MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?",
                    new String[]{"%" + EffectNames.rootFolder + "%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // loadInBackground runs the query on the calling thread, so this call blocks until
            // MediaStore answers.
            Cursor vidcursor = videocursorLoader.loadInBackground();
            if (vidcursor != null && vidcursor.getCount() > 0) {
                for (int i = 0; i < vidcursor.getCount(); i++) {
                    vidcursor.moveToPosition(i);
                    // Audio.Media.DATA is the shared MediaColumns data column, so it resolves in
                    // this video cursor too.
                    int dataColumnIndex = vidcursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    mediaList.add(new VideoItem(vidcursor.getString(dataColumnIndex).toString(), "V", false));
                }
            }
            try {
                if (vidcursor != null)
                    vidcursor.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // If the video step fails, the load ends here before the grid is touched, and the grid
            // keeps whatever it showed before.
            return;
        }


        try {

            CursorLoader cursorLoader = null;

            cursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection,
                    MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Audio.Media.SIZE + " > ?",
                    new String[]{"%" + EffectNames.rootFolder + "%", "0"},
                    MediaStore.Audio.Media.DATE_ADDED + " DESC");
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null && cursor.getCount() > 0) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    int albumArtColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    // Only audio items get the album id as a fourth argument, tagged "A"; videos
                    // and images carry no album id.
                    mediaList.add(new VideoItem(cursor.getString(dataColumnIndex).toString(), "A", false, cursor.getLong(albumArtColumnIndex)));
                }
            }
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }


            // Reuses the video loader variable for the image query, which is also ordered by
            // DATE_TAKEN, newest first.
            videocursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                    MediaStore.Images.Media.DATA + " like ? AND " + MediaStore.Images.Media.SIZE + " > ?",
                    new String[]{"%" + EffectNames.rootFolder + "%", "0"},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            Cursor vidcursor = videocursorLoader.loadInBackground();
            if (vidcursor != null && vidcursor.getCount() > 0) {
                for (int i = 0; i < vidcursor.getCount(); i++) {
                    vidcursor.moveToPosition(i);
                    int dataColumnIndex = vidcursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    mediaList.add(new VideoItem(vidcursor.getString(dataColumnIndex).toString(), "I", false));
                }
            }
            try {
                if (vidcursor != null)
                    vidcursor.close();
            } catch (Exception e) {
            }


            // The count covers all three kinds together, so one matching file of any kind is
            // enough to show the grid.
            if (mediaList.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // A stored span count of 1 forces one column. Any other value uses
                // ActivityOutputGallery.columnCount, and the same number is passed to the adapter.
                if(AppHelper.getInstance(ActivityOutputGallery.instance).getSpanCount()==1){

                    gridView.setLayoutManager(new GridLayoutManager( ActivityOutputGallery.instance, 1));
                    gridView.setHasFixedSize(true);
                    Log.e("FragmentAll","fragmentAudio  addd ");
                    adapter = new OutputListAdapter(ActivityOutputGallery.instance, 0, mediaList, false, ActivityOutputGallery.instance,1);
                    gridView.setAdapter(adapter);
                }else {
                    gridView.setLayoutManager(new GridLayoutManager( ActivityOutputGallery.instance,ActivityOutputGallery.columnCount));
                    gridView.setHasFixedSize(true);

                    Log.e("FragmentAll","fragmentAudio  addd  ");
                    adapter = new OutputListAdapter(ActivityOutputGallery.instance, 0, mediaList, false, ActivityOutputGallery.instance,ActivityOutputGallery.columnCount);
                    gridView.setAdapter(adapter);
                }

            } else {
                // Null or empty results from all three queries hide the grid and show the
                // placeholder.
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // An exception in the audio, image or display step is printed and swallowed; the local
            // list is dropped, so items gathered before the failure are never shown.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    public void actFinish(View view) {
        getActivity().finish();
    }

    /**
     * A static nested class holds no fragment instance, so it works only through the static fields
     * that loadMedia uses.
     */
    static class ReloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            loadMedia();
        }
    }

}
