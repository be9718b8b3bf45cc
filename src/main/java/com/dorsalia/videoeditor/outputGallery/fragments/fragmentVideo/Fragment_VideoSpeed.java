/*
 * Lists the videos from the device's media store whose file path contains the speed-effect folder
 * name, newest first, in a grid or single-column list. The views and adapter are static so that
 * loadVideos, and the RefreshHandler that calls it on any message, can rebuild the list without a
 * fragment reference. onCreateView must have assigned those static views before loadVideos runs.
 * The query and adapter use ActivityOutputGallery.instance as their context, so that activity must
 * exist.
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
import unnamed.VideoGridAdapter;
import unnamed.VideoItem;
import unnamed.EffectNames;

public class Fragment_VideoSpeed extends Fragment {
    static LinearLayout emptyView;
    public static RecyclerView gridView;
    static RelativeLayout layoutFinish;
    static TextView textFinish;
    public static VideoGridAdapter videoAdapter;
    /**
     * Created once when the class loads; the content of each message is ignored.
     */
    public static Handler refreshHandler = new RefreshHandler();
    static AppHelper settings;
    /**
     * Only the _data column is read when building items; the datetaken column drives the sort
     * order.
     */
    static String[] projection = new String[]{"_id", "_data", "_display_name", "_size", "datetaken"};
    RelativeLayout btnFinish;

    // Reloads the video list whenever a message arrives
    static class RefreshHandler extends Handler {
        RefreshHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_VideoSpeed.loadVideos();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videospeednew, container, false);
        super.onCreate(savedInstanceState);
        settings = AppHelper.getInstance(getActivity());
        this.btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        textFinish = (TextView) view.findViewById(R.id.textFinish);

        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        // Hidden here; loadVideos decides whether the empty view or the grid is shown.
        emptyView.setVisibility(View.GONE);
        gridView = (RecyclerView) view.findViewById(R.id.gridview12);
        loadVideos();
        return view;
    }

    public static void loadVideos() {
        try {
            // With the selection arguments, a row is kept only if its path contains the folder
            // name anywhere (for example "/x/<folder>/a.mp4") and its size is above zero, sorted
            // so the newest comes first.
            CursorLoader cursorVLoader = new CursorLoader(ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like ? AND _size > ?", new String[]{"%" + EffectNames.speedFolder + "%", "0"}, "datetaken DESC");
            Cursor cursorVideo = cursorVLoader.loadInBackground();
            // With no matching rows, the grid is hidden and the empty view shown, and the method
            // returns before any adapter is built.
            if (cursorVideo == null || cursorVideo.getCount() <= 0) {
                if (cursorVideo != null) {
                    cursorVideo.close();
                }
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            ArrayList<VideoItem> videoList = new ArrayList<>();
            // Items keep cursor order, so the list stays newest first; each gets the "V" tag and
            // false.
            for (int counter = 0; counter < cursorVideo.getCount(); counter++) {
                cursorVideo.moveToPosition(counter);
                int vidsCols = cursorVideo.getColumnIndex("_data");
                videoList.add(new VideoItem(cursorVideo.getString(vidsCols).toString(), "V", false));
            }
            if (cursorVideo != null) {
                try {
                    cursorVideo.close();
                } catch (Exception e) {
                }
            }
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // View mode 1 gives a single-column list; any other mode uses the activity's
            // columnCount, which is also passed to the adapter.
            if (AppHelper.getInstance(ActivityOutputGallery.instance).getViewMode() == 1) {

                gridView.setLayoutManager(new GridLayoutManager(ActivityOutputGallery.instance, 1));
                gridView.setHasFixedSize(true);
                videoAdapter = new VideoGridAdapter(ActivityOutputGallery.instance, 0, videoList, false, ActivityOutputGallery.instance, 1);
                gridView.setAdapter(videoAdapter);
                return;

            }
            gridView.setLayoutManager(new GridLayoutManager(ActivityOutputGallery.instance, ActivityOutputGallery.columnCount));
            gridView.setHasFixedSize(true);
            videoAdapter = new VideoGridAdapter(ActivityOutputGallery.instance, 0, videoList, false, ActivityOutputGallery.instance, ActivityOutputGallery.columnCount);

            gridView.setAdapter(videoAdapter);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Closes the host activity; the view argument is not read.
     */
    public void actFinish(View v) {
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
