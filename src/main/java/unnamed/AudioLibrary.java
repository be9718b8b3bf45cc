/*
 * Queries the external audio table of the media database for each song's path, title and length,
 * in the provider's default sort order. Each row that has a file path becomes an AudioItem.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The songs on the device, read from the media database. */
public class AudioLibrary {

	public static List<AudioItem> audioList = new ArrayList<>();

	static String[] audioProjection = new String[]{
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.DURATION};

	/**
	 * Builds and returns a new list on each call and leaves audioList as it is. If the query gives
	 * no cursor, the result is an empty list.
	 */
	public static List<AudioItem> loadAudioList(Context context) {
		List<AudioItem> list = new ArrayList<>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection,
				null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return list;
		}
		try {
			// Column indexes are looked up once, before the loop, rather than for every row.
			int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataColumn);
				// Rows without a path are skipped, so every AudioItem in the result has one.
				if (path == null) {
					continue;
				}
				list.add(new AudioItem(path, cursor.getString(titleColumn),
						cursor.getLong(durationColumn)));
			}
		} finally {
			// The cursor is closed even when a read in the loop throws.
			cursor.close();
		}
		return list;
	}
}
