/*
 * Shows video files whose paths contain EffectNames.compressFolder, newest taken first, in a
 * RecyclerView grid. When none match, it shows an empty placeholder instead. Views found in
 * onCreateView go into static fields, so the static loadVideos can update them both from
 * onCreateView and from the static handler on any message. ActivityOutputGallery.instance is the
 * context for the query and the adapter, so it must be set before a load.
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

public class Fragment_CompressVideo extends Fragment {
	/**
	 * A new adapter is assigned on every non-empty load.
	 */
	public static VideoGridAdapter adapter;
	public static Handler handler = new ReloadHandler();
	/**
	 * Static view reference, overwritten by each onCreateView so it follows the newest instance.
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

		
		View view = inflater.inflate(R.layout.fragment_compressvideonew, container, false);
        super.onCreate(savedInstanceState);
		settings = AppHelper.getInstance(getActivity());
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		
		layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		textFinish = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		// Starts hidden; only the empty branch of loadVideos shows it.
		emptyView.setVisibility(View.GONE);
		gridView = (RecyclerView) view.findViewById(R.id.gridview12);

		// Loaded synchronously, so the view returned below already holds its items.
		loadVideos();

		return view;
	}


	static String[] videoProjection = new String[] {
		MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
		MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN };

	/**
	 * Runs one video query on the calling thread through loadInBackground, builds a fresh list and
	 * replaces the adapter.
	 */
	public static void loadVideos(){
		try{


			CursorLoader cursorLoader = null;
			// "%" on both sides of the folder string matches it anywhere in the path, and SIZE >
			// "0" leaves out zero-size rows.
			cursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,  videoProjection,
					MediaStore.Video.Media.DATA + " like ? AND "+MediaStore.Video.Media.SIZE+" > ?",
					new String[] { "%" + EffectNames.compressFolder + "%" ,"0"},
					MediaStore.Video.Media.DATE_TAKEN+ " DESC");
			Cursor vidcursor = cursorLoader.loadInBackground();
			if(vidcursor!=null && vidcursor.getCount()>0){
				// A new local list for each call, so repeated reloads never duplicate items.
				ArrayList<VideoItem> videoList = new ArrayList<>();
				try{
				for(int i=0;i<vidcursor.getCount();i++){
					vidcursor.moveToPosition(i);
					int dataColumnIndex = vidcursor.getColumnIndex(MediaStore.Video.Media.DATA);
					// Each row's DATA path becomes an item tagged "V".
					videoList.add(new VideoItem(vidcursor.getString(dataColumnIndex).toString(),"V",false));
				}
				}finally{
				try{
					if(vidcursor!=null )
						vidcursor.close();
				}catch(Exception e){}
				}

				gridView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// Span count 1 selects a single column; otherwise
				// ActivityOutputGallery.columnCount is used for the layout and passed to the
				// adapter.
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
			// Any exception is printed and then ignored, leaving the views unchanged from the
			// failure point.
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
	 * Static handler without a fragment reference; every message reloads through loadVideos.
	 */
	static class ReloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadVideos();
		}
	}

}
