/*
 * Holds static state shared by the audio screens: the songs chosen for the video, the video's path
 * and length, and the current audio gallery. formatTime and formatTrimTime turn milliseconds into
 * clock strings. getAddAudioPath and getTempFilePath choose a folder on external storage, create
 * it if needed and return a file path inside it. deleteSiblingFiles and scanMediaFile remove files
 * and have the media scanner look at those paths again. The single instance, created on first
 * request, carries only a media type string.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.addaudiotovideo.audio.ActivityAudioGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaHelper {

	public static ActivityAudioGallery activity;
	public static long lastUpdateTime;
	public static String filePath;
	public static ProgressDialog progressDialog;
	public static List<AudioItem> pendingItems = new ArrayList<>();
	// the music chosen for the video (filled by the audio gallery, read by the add-music screen)
	public static List<AudioTrack> tracks = new ArrayList<>();
	public static String videoPath;
	public static long videoDuration;

	private static MediaHelper instance;
	public String mediaType;

	/**
	 * The context is not used; the first call creates the object, and every later call returns
	 * that same object.
	 */
	public static MediaHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MediaHelper();
		}
		return instance;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public static String formatTime(int time) {
        // Computes whole hours, then the minutes and seconds left over. For example, 3725000 ms
        // gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05". Hours are not wrapped
        // at 24.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(time)));
    }

	// trim times for ffmpeg keep the milliseconds: "HH:MM:SS.mmm"
	public static String formatTrimTime(int time) {
		// The leftover milliseconds are appended to the whole-second string; for example, 3725250
		// gives "01:02:05.250".
		return formatTime(time) + String.format(".%03d", time % 1000);
	}

	public static String getAddAudioPath(String name, String ext) {
        File filePath;
        // From API 19 on, the primary external storage is used. Below that, a secondary storage
        // named by the SECONDARY_STORAGE variable is preferred when that variable is set.
        if (Build.VERSION.SDK_INT >= 19) {
        	filePath = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors/AddAudio");
            if(!filePath.exists())
                filePath.mkdirs();
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
        	filePath = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/AddAudio");
            File fileExterna = new File(System.getenv("SECONDARY_STORAGE"));
            // If the secondary storage has under 150,000,000 free bytes, the folder moves to
            // primary external storage.
            if (fileExterna.getFreeSpace() < 150000000) {
            	filePath = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors/AddAudio");
                if(!filePath.exists())
                    filePath.mkdirs();
            } else {
                // If the secondary folder is missing and cannot be created, primary external
                // storage is used instead.
                if(!filePath.exists() && !filePath.mkdirs())
                {
                	filePath = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/VideoEditors/AddAudio");
                    if(!filePath.exists())
                        filePath.mkdirs();
                }

            }

        } else {
        	filePath = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors/AddAudio");
            if(!filePath.exists())
                filePath.mkdirs();
        }
        // The result is folder/name.ext; for example, name "song1" and ext "mp3" give
        // ".../VideoEditors/AddAudio/song1.mp3".
        return filePath.getAbsolutePath() + "/" + name + "." + ext;
    }

	/**
	 * Chooses storage the same way as getAddAudioPath, but for the ".Temp" folder instead of
	 * "AddAudio".
	 */
	public static String getTempFilePath(String name, String ext) {
        File filePath;
        if (Build.VERSION.SDK_INT >= 19) {
        	filePath = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors/.Temp");
            if(!filePath.exists())
                filePath.mkdirs();
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
        	filePath = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/.Temp");
            File fileExterna = new File(System.getenv("SECONDARY_STORAGE"));
            if (fileExterna.getFreeSpace() < 150000000) {
            	filePath = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors/.Temp");
                if(!filePath.exists())
                    filePath.mkdirs();
            } else {
                if(!filePath.exists() && !filePath.mkdirs())
                {
                	filePath = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/VideoEditors/.Temp");
                    if(!filePath.exists())
                        filePath.mkdirs();
                }

            }

        } else {
        	filePath = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors/.Temp");
            if(!filePath.exists())
                filePath.mkdirs();
        }
        return filePath.getAbsolutePath() + "/" + name + "." + ext;
    }

	/**
	 * Deletes every entry in the folder that holds the given file, including that file itself, not
	 * just the one file.
	 */
	public static void deleteSiblingFiles(Context c, String file)
	{
	    File deletedFile = new File(file);

	    File f = new File(deletedFile.getParent());
	    if (f.isDirectory())
	    {
	        // Each entry gets its own try, so a failure on one file does not stop the others from
	        // being deleted.
	        for (String child : f.list())
	        {
	            try
	            {
	                File file1 = new File(f, child);
	                file1.delete();


	                // The file's row is removed from the audio table by matching its path. The
	                // path is then scanned so the media database catches up with the deletion.
	                c.getContentResolver().delete(
	                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
	                        MediaStore.MediaColumns.DATA + "=?",
	                        new String[] { file1.toString() });
	                scanMediaFile("" + file1.toString());
	            }
	            catch(Exception e){}
	        }
	    }
	}

	public static void scanMediaFile(final String arg) {
        try {
            // The scan uses the context held in FirstActivity.instance, not a caller's context.
            // Any exception it throws is dropped.
            MediaScannerConnection.scanFile(FirstActivity.instance,
                    new String[] { arg.trim() }, null,
                    new MediaScanCallback());
        } catch (Exception exception) {
        }
    }

    /**
     * The scan result is ignored; this callback exists only because scanFile takes one.
     */
    static class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

}
