/*
 * Lists audio files whose paths contain EffectNames.mp3Folder, newest added first, in a
 * RecyclerView grid with album ids attached. When none match, it shows an empty placeholder.
 * onCreateView binds the views into static fields and calls the static loadAudio, which the static
 * handler also calls on any message, so a reload can be requested without a fragment reference.
 * ActivityOutputGallery.instance supplies the context and must be set before any load.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentAudio;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import unnamed.GalleryGridAdapter;
import unnamed.VideoItem;

public class Fragment_VideoToMp3 extends Fragment {
	/**
	 * Rebuilt on every non-empty load; a reference kept from an earlier load still holds the
	 * earlier list.
	 */
	public static GalleryGridAdapter adapter;

	public static Handler handler = new ReloadHandler();
	public static RecyclerView gridView;
	static LinearLayout emptyView;
	static TextView textFinish;
	static AppHelper settings;
	static RelativeLayout layoutFinish;
	RelativeLayout finishButton;
	static int spanCount = 2;
	/**
	 * Static and shared across instances. It is reassigned only when the query returns rows, so
	 * after an empty result it still holds the previous list while the grid is hidden.
	 */
	static ArrayList<VideoItem> audioList ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	
		View view = inflater.inflate(R.layout.fragment_vidmp3new, container, false);
		
		settings = AppHelper.getInstance(getActivity());
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		
		layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		textFinish = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		// Stored here, but loadAudio reads the setting directly through AppHelper.
		spanCount  =settings.getSpanCount();
		gridView = (RecyclerView) view.findViewById(R.id.gridview12);
    	
     
		// Synchronous, so the grid is populated before the view is returned.
		loadAudio();
		return view;
	}
	
	
	
	static String[] audioProjection = new String[]{
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ALBUM_ID};

	/**
	 * loadInBackground does not start a thread, so this whole query and adapter rebuild run on
	 * whichever thread calls loadAudio.
	 */
	public static void loadAudio(){
        try {

            CursorLoader cursorLoader = null;

            // The folder string is surrounded by %, so it may appear anywhere in the path; the "0"
            // argument makes SIZE > ? skip zero-size entries.
            cursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection,
                    MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Audio.Media.SIZE + " > ?",
                    new String[]{"%" + EffectNames.mp3Folder + "%", "0"},
                    MediaStore.Audio.Media.DATE_ADDED + " DESC");
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null && cursor.getCount() > 0) {
                // A fresh list is made before filling, so rows from a previous load are not
                // repeated.
                audioList = new ArrayList<>();
                try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    int albumArtColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    // The fourth argument is the ALBUM_ID value, read as a long.
                    audioList.add(new VideoItem(cursor.getString(dataColumnIndex).toString(), "A", false,cursor.getLong(albumArtColumnIndex)));
                }
                } finally {
                try {
                    if (cursor != null)
                        cursor.close();
                } catch (Exception e) {
                }
                }

                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // A span count of 1 gives one column; otherwise ActivityOutputGallery.columnCount
                // columns, with the same number passed to the adapter.
                if(AppHelper.getInstance(ActivityOutputGallery.instance).getSpanCount()==1){

                    gridView.setLayoutManager(new GridLayoutManager( ActivityOutputGallery.instance, 1));
                    gridView.setHasFixedSize(true);

                    adapter = new GalleryGridAdapter(ActivityOutputGallery.instance, 0, audioList, false, ActivityOutputGallery.instance,1);
                    gridView.setAdapter(adapter);
                }else {
                    gridView.setLayoutManager(new GridLayoutManager( ActivityOutputGallery.instance,ActivityOutputGallery.columnCount));
                    gridView.setHasFixedSize(true);

                    adapter = new GalleryGridAdapter(ActivityOutputGallery.instance, 0, audioList, false, ActivityOutputGallery.instance,ActivityOutputGallery.columnCount);
                    gridView.setAdapter(adapter);
                }

            } else {
                // A null or empty cursor hides the grid and shows the placeholder.
                if (cursor != null)
                    cursor.close();
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the views as they were at the point
            // of failure.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
	}

	/**
	 * Ends the host activity rather than removing only this fragment.
	 */
	public void actFinish(View view) {
		getActivity().finish();
	}


	/**
	 * Static, so it keeps no fragment reference; every message runs loadAudio regardless of what
	 * it carries.
	 */
	static class ReloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadAudio();
		}
	}

}
