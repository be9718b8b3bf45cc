/*
 * Shows video files whose paths contain EffectNames.addAudioFolder, newest taken first, in a
 * RecyclerView grid, or an empty placeholder when none match. onCreateView keeps its views in
 * static fields so the static loadVideos can reach them. loadVideos is called from onCreateView
 * and from the static handler on any message. ActivityOutputGallery.instance supplies the context
 * and must be set first.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo;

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
import unnamed.VideoGridAdapter;
import unnamed.VideoItem;

public class Fragment_AddAudio extends Fragment {
	/**
	 * A new adapter replaces this one on each non-empty load.
	 */
	public static VideoGridAdapter adapter;

	public static Handler handler = new ReloadHandler();
	/**
	 * Static, so after several instances are created it points at the views of the last one.
	 */
	public static RecyclerView gridView;
	static LinearLayout emptyView;
	static TextView textFinish;
	static AppHelper settings;
	static RelativeLayout layoutFinish;
	RelativeLayout finishButton;

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {

		
		View view = inflater.inflate(R.layout.fragment_addaudionew, container, false);
        super.onCreate(savedInstanceState);
		settings = AppHelper.getInstance(getActivity());
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		
		layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		textFinish = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		// Hidden at first; only an empty result makes it visible.
		emptyView.setVisibility(View.GONE);
		gridView = (RecyclerView) view.findViewById(R.id.gridview12);

		// Runs synchronously, so the grid is filled before the view is returned.
		loadVideos();
		
		return view;
	}
	

	
	
	static String[] videoProjection = new String[]{
        MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN};

	/**
	 * Builds the list from one MediaStore video query run on the calling thread, then picks the
	 * column count and sets a fresh adapter.
	 */
	public static void loadVideos(){
		Cursor vidcursor = null;
		try {

			CursorLoader cursorLoader = null;
			// The pattern "%folder%" matches the folder string anywhere in the path; SIZE > 0
			// excludes rows recorded with zero size.
			cursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
					MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?",
					new String[]{"%" + EffectNames.addAudioFolder + "%", "0"},
					MediaStore.Video.Media.DATE_TAKEN+ " DESC");
			vidcursor = cursorLoader.loadInBackground();
			if (vidcursor != null && vidcursor.getCount() > 0) {
				// Local to each call, so every load starts empty and nothing from a previous load
				// carries over.
				ArrayList<VideoItem> videoList = new ArrayList<>();
				for (int i = 0; i < vidcursor.getCount(); i++) {
					vidcursor.moveToPosition(i);
					int dataColumnIndex = vidcursor.getColumnIndex(MediaStore.Video.Media.DATA);
					// Each item is tagged "V", and no album id is passed.
					videoList.add(new VideoItem(vidcursor.getString(dataColumnIndex).toString(), "V", false));
				}
				try {
					if (vidcursor != null)
						vidcursor.close();
				} catch (Exception e) {
				}

				gridView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// A stored span count of 1 gives one column; any other value uses
				// ActivityOutputGallery.columnCount for both the layout and the adapter.
				if(AppHelper.getInstance(ActivityOutputGallery.instance).getSpanCount()==1){

					gridView.setLayoutManager(new GridLayoutManager( ActivityOutputGallery.instance, 1));
					gridView.setHasFixedSize(true);

					adapter = new VideoGridAdapter(ActivityOutputGallery.instance, 0, videoList, false, ActivityOutputGallery.instance,1);
					gridView.setAdapter(adapter);
				}else {
					gridView.setLayoutManager(new GridLayoutManager( ActivityOutputGallery.instance,ActivityOutputGallery.columnCount));
					gridView.setHasFixedSize(true);

					adapter = new VideoGridAdapter(ActivityOutputGallery.instance, 0, videoList, false, ActivityOutputGallery.instance,ActivityOutputGallery.columnCount);
					gridView.setAdapter(adapter);
				}

			} else {
				// A null or empty cursor hides the grid and shows the placeholder.
				gridView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the grid keeps its previous state.
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (vidcursor != null && !vidcursor.isClosed())
				vidcursor.close();
		}
	}
	
	public void actFinish(View view) {
		getActivity().finish();
	}


	/**
	 * Any message triggers loadVideos; as a static class it holds no fragment reference.
	 */
	static class ReloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadVideos();
		}
	}

}
