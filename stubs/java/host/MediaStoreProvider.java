/*
 * The device's media database stand-in, for the JVM host (not part of the app; main code never
 * registers it). On a phone, MediaStore answers the app's queries on content://media/...; on the JVM
 * there is none, so tests and the start runner register this provider for the authority "media"
 * (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")).
 *
 * Before each query or delete it walks the files under Environment.getExternalStorageDirectory()
 * (hidden files and folders are left out, as the media scanner does) and keeps one row per video,
 * audio or image file in an in-memory SQLite table, with the columns the app reads: _id, _data,
 * _display_name, title, title_key, _size, mime_type, date_added, date_modified, datetaken,
 * duration, album_id, album, artist, bucket_id, bucket_display_name. Row ids stay the same while a
 * file stays. The app's selection, selection arguments and sort order run as given against the
 * table of the URI (content://media/external/{video,audio,images}/media[/id], or
 * content://media/external/file for all). The duration is read (MediaMetadataRetriever, then the
 * machine's ffprobe) only when a query asks for that column. A delete removes the matching rows
 * and their files, as on a phone. The "scan_file" call indexes one file and gives its content URI.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

    private static final int TYPE_IMAGE = 1, TYPE_AUDIO = 2, TYPE_VIDEO = 3;

    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "flac", "amr", "opus", "wma");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "flv", "mpg", "mpeg", "ts", "wmv");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The index lives only in memory and is gone with the provider, unlike the phone's
        // MediaStore, whose database persists across restarts.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, title_key TEXT, _size INTEGER, mime_type TEXT,"
                + " media_type INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " duration INTEGER, album_id INTEGER, album TEXT, artist TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        scan();
        String table = tableOf(uri);
        if (projection == null || Arrays.asList(projection).contains("duration"))
            readDurations(table);
        String id = idOf(uri);
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{id});
        }
        Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        try {
            MatrixCursor result = new MatrixCursor(c.getColumnNames(), c.getCount());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = c.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = c.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = c.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = c.getBlob(i);
                            break;
                        default:
                            row[i] = null;
                    }
                }
                result.addRow(row);
            }
            result.setNotificationUri(getContext().getContentResolver(), uri);
            return result;
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        String id = idOf(uri);
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{id});
        }
        Cursor c = db.query(tableOf(uri), new String[]{"_id", "_data"}, selection, selectionArgs, null, null, null);
        int count = 0;
        try {
            while (c.moveToNext()) {
                new File(c.getString(1)).delete();
                count += db.delete("files", "_id = ?", new String[]{c.getString(0)});
            }
        } finally {
            c.close();
        }
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * MediaStore.scanFile(resolver, file) (used by Intent when it passes a file: URI to another app):
     * indexes the file now and gives back its content URI, or none if it is not a media file.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!MediaStore.SCAN_FILE_CALL.equals(method))
            return null;
        scan();
        Bundle out = new Bundle();
        Cursor c = db.query("files", new String[]{"_id", "media_type"}, "_data = ?",
                new String[]{new File(arg).getAbsolutePath()}, null, null, null);
        try {
            if (c.moveToFirst()) {
                String kind = c.getInt(1) == TYPE_VIDEO ? "video" : c.getInt(1) == TYPE_AUDIO ? "audio" : "images";
                out.putParcelable(Intent.EXTRA_STREAM,
                        Uri.parse("content://media/external/" + kind + "/media/" + c.getLong(0)));
            }
        } finally {
            c.close();
        }
        return out;
    }

    /**
     * Adds no row and gives null, unlike the phone's MediaStore, which stores the values and
     * returns the new item's content URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Changes nothing and reports 0 rows, unlike MediaStore, which updates the matching rows and
     * returns their count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Gives null for every URI, unlike MediaStore, which answers with the MIME type of the item or
     * collection.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** content://media/<volume>/<video|audio|images>/media[/id]; anything else is every file. */
    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 2) {
            String kind = segments.get(1);
            if (kind.equals("video") || kind.equals("audio") || kind.equals("images"))
                return kind;
        }
        return "files";
    }

    private static String idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+") && uri.getPathSegments().size() >= 3)
            return last;
        return null;
    }

    /** Brings the table in line with the media files now on external storage. */
    private void scan() {
        Set<String> seen = new HashSet<>();
        db.beginTransaction();
        try {
            walk(Environment.getExternalStorageDirectory(), seen);
            List<String> gone = new ArrayList<>();
            Cursor c = db.query("files", new String[]{"_data"}, null, null, null, null, null);
            try {
                while (c.moveToNext())
                    if (!seen.contains(c.getString(0)))
                        gone.add(c.getString(0));
            } finally {
                c.close();
            }
            for (String path : gone)
                db.delete("files", "_data = ?", new String[]{path});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void walk(File dir, Set<String> seen) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null)
            return;
        for (File f : children) {
            if (f.getName().startsWith("."))
                continue;
            if (f.isDirectory()) {
                walk(f, seen);
                continue;
            }
            int type = mediaType(f.getName());
            if (type == 0)
                continue;
            String path = f.getAbsolutePath();
            seen.add(path);
            long modified = f.lastModified();
            String[] key = {path, String.valueOf(modified / 1000), String.valueOf(f.length())};
            Cursor c = db.query("files", new String[]{"_id"},
                    "_data = ? AND date_modified = ? AND _size = ?", key, null, null, null);
            boolean known = c.getCount() > 0;
            c.close();
            if (known)
                continue;
            String name = f.getName();
            String title = name.substring(0, name.lastIndexOf('.'));
            File parent = f.getParentFile();
            long bucketId = parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            ContentValues v = new ContentValues();
            v.put("_data", path);
            v.put("_display_name", name);
            v.put("title", title);
            v.put("title_key", title.toLowerCase(Locale.ROOT));
            v.put("_size", f.length());
            v.put("mime_type", mimeType(name, type));
            v.put("media_type", type);
            v.put("date_modified", modified / 1000);
            v.put("datetaken", modified);
            v.putNull("duration");
            v.put("album_id", bucketId);
            v.put("album", parent.getName());
            v.put("artist", "<unknown>");
            v.put("bucket_id", bucketId);
            v.put("bucket_display_name", parent.getName());
            if (db.update("files", v, "_data = ?", new String[]{path}) == 0) {
                v.put("date_added", modified / 1000);
                db.insert("files", null, v);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static int mediaType(String name) {
        String ext = extension(name);
        if (VIDEO_EXT.contains(ext))
            return TYPE_VIDEO;
        if (AUDIO_EXT.contains(ext))
            return TYPE_AUDIO;
        if (IMAGE_EXT.contains(ext))
            return TYPE_IMAGE;
        return 0;
    }

    private static String mimeType(String name, int type) {
        String ext = extension(name);
        switch (ext) {
            case "jpg":
                return "image/jpeg";
            case "mp3":
                return "audio/mpeg";
            case "m4a":
                return "audio/mp4";
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "mov":
                return "video/quicktime";
            case "flv":
                return "video/x-flv";
            case "m4v":
                return "video/mp4";
            case "ts":
                return "video/mp2t";
        }
        return (type == TYPE_IMAGE ? "image/" : type == TYPE_AUDIO ? "audio/" : "video/") + ext;
    }

    /** Fills the duration (ms) of the audio and video rows of the table that have none yet. */
    private void readDurations(String table) {
        Cursor c = db.query(table, new String[]{"_id", "_data"},
                "duration IS NULL AND media_type IN (?, ?)",
                new String[]{String.valueOf(TYPE_AUDIO), String.valueOf(TYPE_VIDEO)}, null, null, null);
        try {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues();
                v.put("duration", durationOf(c.getString(1)));
                db.update("files", v, "_id = ?", new String[]{c.getString(0)});
            }
        } finally {
            c.close();
        }
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms != null)
                return Long.parseLong(ms);
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = out.readLine();
            p.waitFor();
            return (long) (Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
