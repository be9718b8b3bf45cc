package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

// File facts for the compress / convert screens: size, format, bitrate, the estimated size of a
// compressed clip, and removal of a half-written output.
public class MediaCleaner {

    // the bitrate in bits per second, as a digit string ("0" when it cannot be read)
    public static String getBitrate(String path) {
        String bitrate = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        if (!isNumber(bitrate)) {
            bitrate = "0";
        }
        return bitrate;
    }

    public static String readBitrate(String path) {
        return getBitrate(path);
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("\\d+");
    }

    // size of the compressed clip of the given length at the bitrate Service3 uses for the mode
    // (6: 75 %, 7: 50 %, 8: 25 % of the source's, halved above 10 Mbit/s)
    static long estimateBytes(String path, int seconds, int mode) {
        double factor = 1;
        if (mode == 6) factor = 0.75;
        if (mode == 7) factor = 0.50;
        if (mode == 8) factor = 0.25;
        long videoRate = (long) (Long.parseLong(getBitrate(path)) * factor);
        if (videoRate > 10000000)
            videoRate /= 2;
        return videoRate * (long) seconds / 8;
    }

    public static String estimateSize(String path, int seconds, int mode) {
        return new FileSizeFormatter().formatSize(estimateBytes(path, seconds, mode));
    }

    // how much smaller than the source file the compressed clip will be, in percent
    public static int estimatePercent(String path, int seconds, int mode) {
        return reduction(estimateBytes(path, seconds, mode), new File(path).length());
    }

    public static int estimateCustomPercent(String path, int sizeMb) {
        return reduction((long) sizeMb * 1024 * 1024, new File(path).length());
    }

    private static int reduction(long newBytes, long oldBytes) {
        if (oldBytes <= 0)
            return 0;
        long percent = Math.round(100.0 - newBytes * 100.0 / oldBytes);
        return (int) Math.max(0, percent);
    }

    public static String getFileSize(String path) {
        return new FileSizeFormatter().formatSize(new File(path).length());
    }

    public static String getSize(String path) {
        return getFileSize(path);
    }

    // the container, as the file name's extension (e.g. "mp4")
    public static String getFormat(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf(".");
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    // deletes a (partial) output file and its row in the media database
    public static void clean(String path, Context context) {
        if (path == null || path.length() == 0)
            return;
        File file = new File(path);
        if (file.exists())
            file.delete();
        try {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
        }
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String p, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }
    }
}
