/*
 * Fills one list row per AudioItem with its title and its length as "HH:MM:SS". Row views that the
 * list hands back for reuse are filled again rather than inflated anew.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsaro.videoeditor.videomaker.R;

import java.util.List;

/** Rows of the audio gallery: song title and length. */
public class AudioListAdapter extends ArrayAdapter<AudioItem> {

	private int layoutRes;
	private LayoutInflater inflater;

	public AudioListAdapter(Context context, int layoutRes, List<AudioItem> items) {
		super(context, layoutRes, items);
		this.layoutRes = layoutRes;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a new row is inflated. A reused row keeps its views, but both texts are set again
		// below, so the previous song never shows.
		if (view == null) {
			view = inflater.inflate(layoutRes, parent, false);
		}
		AudioItem item = getItem(position);
		TextView title = (TextView) view.findViewById(R.id.audio_title);
		TextView duration = (TextView) view.findViewById(R.id.audio_duration);
		title.setText(item.getTitle());
		// The length in ms is cast to int for formatTime; for example, 245000 becomes "00:04:05".
		duration.setText(MediaHelper.formatTime((int) item.getDuration()));
		return view;
	}
}
