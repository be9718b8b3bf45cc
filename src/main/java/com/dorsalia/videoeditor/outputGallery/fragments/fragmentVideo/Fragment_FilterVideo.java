/*
 * Shows the videos found under one output folder. It queries MediaStore for videos with a size
 * above zero whose path contains EffectNames.overlayFolder, sorted by DATE_TAKEN descending, and
 * puts their paths in a RecyclerView, or shows an empty-state layout instead. Views, adapter and
 * handler are static fields, so any code can rebuild the list by sending a message to handler.
 * onCreateView has to assign gridView and emptyView before loadVideos touches them.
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

public class Fragment_FilterVideo extends Fragment {

    RelativeLayout finishButton;
    public static RecyclerView gridView;
    static AppHelper displayHelper;
    static LinearLayout emptyView;

    public static VideoGridAdapter adapter;


    /**
     * Only DATA, the file path, is read from these five columns.
     */
    static String[] projection = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN};

    /**
     * Created during class initialisation and bound to that thread's looper. Message contents are
     * ignored: any message reloads the list.
     */
    public static Handler handler = new FilterVideoHandler();

    static RelativeLayout finishLayout;
    static TextView finishText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_filtervideonew, container, false);
        super.onCreate(savedInstanceState);
        displayHelper = AppHelper.getInstance(getActivity());
        finishButton = (RelativeLayout) inflate.findViewById(R.id.btnFinish);
        finishLayout = (RelativeLayout) inflate.findViewById(R.id.layoutFinish);
        finishText = (TextView) inflate.findViewById(R.id.textFinish);

        emptyView = (LinearLayout) inflate.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        gridView = (RecyclerView) inflate.findViewById(R.id.gridview12);
        // Must follow the findViewById calls, because loadVideos uses gridView and emptyView
        // without null checks.
        loadVideos();

        return inflate;
    }

    public static void loadVideos() {
        try {
            // Non-empty videos whose path contains the filter output folder, newest first
            CursorLoader cursorLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?",
                    new String[]{"%" + EffectNames.overlayFolder +"%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // Runs the query directly on the current thread instead of through loader callbacks.
            Cursor query = cursorLoader.loadInBackground();

            // Null and zero-row cursors both lead to the empty layout. The early return keeps
            // whatever adapter was set before.
            if (query == null || query.getCount() <= 0) {
                if (query != null) query.close();
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // Each row's path is appended in cursor order, so the newest video comes first.
            ArrayList<VideoItem> videoList = new ArrayList<>();
            for (int i = 0; i < query.getCount(); i++) {
                query.moveToPosition(i);
                videoList.add(new VideoItem(query.getString(query.getColumnIndex(MediaStore.Video.Media.DATA)).toString(), "V", false));
            }

            // Closing is safe here since only strings were copied out. An exception from close is
            // swallowed.
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e) {
                }
            }
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Mode 1 means one item per row. Otherwise the span is
            // ActivityOutputGallery.columnCount, for example 2 columns when that field is 2. The
            // adapter is given the same span, and a fresh adapter replaces the static one each
            // time.
            if (AppHelper.getInstance(ActivityOutputGallery.instance).getViewMode() == 1) {
                gridView.setLayoutManager(new GridLayoutManager(ActivityOutputGallery.instance, 1));
                gridView.setHasFixedSize(true);
                adapter = new VideoGridAdapter(ActivityOutputGallery.instance, 0, videoList, false, ActivityOutputGallery.instance, 1);
                gridView.setAdapter(adapter);
            } else {
                gridView.setLayoutManager(new GridLayoutManager(ActivityOutputGallery.instance, ActivityOutputGallery.columnCount));
                gridView.setHasFixedSize(true);

                adapter = new VideoGridAdapter(ActivityOutputGallery.instance, 0, videoList, false, ActivityOutputGallery.instance, ActivityOutputGallery.columnCount);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e2) {
            // Exceptions, including a null context or view, are printed and the grid keeps its
            // previous state.
            try {
                e2.printStackTrace();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Closes the host activity. The view argument is unused and only matches the click-handler
     * form.
     */
    public void actFinish(View view) {
        getActivity().finish();
    }

    static class FilterVideoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    }
}
