/*
 * Feeds the merge strip from the gallery's clip list, which the adapter holds by reference rather
 * than copying. Adds, removals and reorders made by the gallery therefore show after a refresh.
 * Each cell shows a Glide thumbnail of the clip file and its 1-based place in the order. It is
 * highlighted when its position equals the gallery's selectedIndex, and its remove button passes
 * the position back to the gallery's removeClip.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsaro.videoeditor.videomaker.R;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.util.ArrayList;

/**
 * The merge list strip: one cell per clip, in merge order, with a thumbnail, its number and a
 * remove button. The cell of the clip now selected (or playing) is highlighted. The list is the
 * gallery's own, so a reorder there shows here after notifyDataSetChanged.
 */
public class DynamicGridAdapter extends BaseAdapter {

    private Ig_GalleryActivityNew activity;
    private ArrayList<Clip> clips;
    /**
     * The column count is only stored and returned by getColumnCount; this adapter lays nothing
     * out by it.
     */
    private int columnCount;

    public DynamicGridAdapter(Ig_GalleryActivityNew activity, ArrayList<Clip> clips, int columnCount) {
        this.activity = activity;
        this.clips = clips;
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object getItem(int position) {
        return clips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Clip, not from the position, so a clip keeps the same id when it
        // moves in the list.
        return clips.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.ig_dynamic_grid_item, parent, false);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.ig_clip_thumb);
        TextView number = (TextView) view.findViewById(R.id.ig_clip_number);
        View remove = view.findViewById(R.id.ig_clip_remove);

        Glide.with(activity)
                .load(clips.get(position).getPath())
                .placeholder(R.drawable.ig_gallery_backgroundvideo)
                .error(R.drawable.ig_gallery_backgroundvideo)
                .into(thumbnail);
        // Numbers count from 1: the clip at position 0 shows "1".
        number.setText(String.valueOf(position + 1));
        // The background is set on every bind, not only for the selected cell. A reused cell may
        // still carry the highlight of the clip it showed before.
        view.setBackgroundColor(position == activity.selectedIndex ? Color.parseColor("#FF6F00") : Color.TRANSPARENT);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time. It matches the clip only until the list
                // changes and the strip is redrawn.
                activity.removeClip(position);
            }
        });
        return view;
    }
}
