/*
 * Shows video files whose paths contain EffectNames.convertFolder, newest taken first, in a
 * RecyclerView grid, falling back to an empty placeholder when nothing matches. onCreateView
 * places its views in static fields and calls the static loadVideos. The static handler calls
 * loadVideos again on any message, so other code can refresh the list without a fragment
 * reference. ActivityOutputGallery.instance must be set, because it is the context for both the
 * query and the adapter.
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

public class Fragment_ConvertedVideo extends Fragment {
	/**
	 * Reassigned to a new adapter on every non-empty load.
	 */
	public static VideoGridAdapter adapter;

	public static Handler handler = new ReloadHandler();
	/**
	 * Static, so it refers to the grid of whichever instance ran onCreateView last.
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

		
		View view = inflater.inflate(R.layout.fragment_convertedvideonew, container, false);
        super.onCreate(savedInstanceState);
		settings = AppHelper.getInstance(getActivity());
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		
		layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		textFinish = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		// Hidden initially; it becomes visible only when a load finds no rows.
		emptyView.setVisibility(View.GONE);
		gridView = (RecyclerView) view.findViewById(R.id.gridview12);

		// The synchronous load fills the grid before the view is returned.
		loadVideos();

		return view;
	}
	

	
	
	static String[] videoProjection = new String[] {
	MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
	MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN };

	/**
	 * Queries MediaStore on the calling thread, since loadInBackground runs directly, then builds
	 * the list and installs a new adapter.
	 */
	public static void loadVideos(){
		try{


			CursorLoader cursorLoader = null;
			// The folder string wrapped in % matches anywhere in the stored path; SIZE > "0" skips
			// zero-size rows.
			cursorLoader = new CursorLoader( ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,  videoProjection, 
					MediaStore.Video.Media.DATA + " like ? AND "+MediaStore.Video.Media.SIZE+" > ?", 
					new String[] { "%" +  EffectNames.convertFolder + "%" ,"0"}, 
					MediaStore.Video.Media.DATE_TAKEN+ " DESC");
			Cursor vidcursor = cursorLoader.loadInBackground();
			if(vidcursor!=null && vidcursor.getCount()>0){
				// Created fresh on each call, so no item from an earlier load is kept or
				// duplicated.
				ArrayList<VideoItem> videoList = new ArrayList<>();
				for(int i=0;i<vidcursor.getCount();i++){
					vidcursor.moveToPosition(i);
					int dataColumnIndex = vidcursor.getColumnIndex(MediaStore.Video.Media.DATA);
					// Each DATA path becomes an item tagged "V", with no album id.
					videoList.add(new VideoItem(vidcursor.getString(dataColumnIndex).toString(),"V",false));
				}
				try{
					if(vidcursor!=null )
						vidcursor.close();
				}catch(Exception e){}

				gridView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// A stored span count of 1 means one column; any other value uses
				// ActivityOutputGallery.columnCount for both the layout manager and the adapter.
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
			}else{
				// A null or empty cursor hides the grid and shows the placeholder.
				if(vidcursor!=null)
					vidcursor.close();
				gridView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			// Exceptions are printed and swallowed, so a failed load leaves the screen as it was.
			try {
				e.printStackTrace();
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
	}
	
	public void actFinish(View view) {
		getActivity().finish();
	}


	/**
	 * Any message runs loadVideos; being static, it keeps no reference to a fragment.
	 */
	static class ReloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadVideos();
		}
	}

}
