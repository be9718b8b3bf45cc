package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of every test and of the start runner: what the device gives the app and
 * Robolectric does not (the media database, media metadata, running started services, granted
 * permissions, the services' own processes), plus ffmpeg/ffprobe helpers to make and measure clips.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /** The code's absolute folder for overlay, sticker and text frames; on this machine the host creates it. */
    public static final File FILES_DIR = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files");

    protected Application app;
    protected File ext;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        new File(FILES_DIR, "textdir").mkdirs();
        keepJvmOnExit();
    }

    /** Glide 3 allows one ViewTarget.setTagId per process; Robolectric makes the Application once per test. */
    @After
    public void resetGlideTag() throws Exception {
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field f = ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
    }

    /** Service3 ends its own process with System.exit(0); here that process is the test JVM. */
    private static void keepJvmOnExit() {
        if (System.getSecurityManager() != null) return;
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) {
                if (Thread.currentThread().getName().startsWith("main")) return;
                throw new SecurityException("a service process exit, refused on the JVM host");
            }
        });
    }

    // ---- clips -------------------------------------------------------------------------------

    /** Makes a test clip with ffmpeg: testsrc video of the size, optional 440 Hz AAC sound. */
    public File clip(String relPath, double seconds, String size, boolean sound) throws Exception {
        File out = new File(ext, relPath);
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=25"));
        if (sound) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "5", out.getAbsolutePath()));
        assertTrue("ffmpeg made " + out, run(cmd.toArray(new String[0])) != null && out.isFile());
        seed(out);
        return out;
    }

    /** Runs a command, returns its standard output, or null when it fails. */
    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(false).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) sb.append(l).append('\n');
        }
        return p.waitFor() == 0 ? sb.toString().trim() : null;
    }

    /** One ffprobe value, e.g. probe(f, "format=duration") or probe(f, "v:0", "stream=height"). */
    public static String probe(File f, String... selectAndEntries) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (selectAndEntries.length == 2) cmd.addAll(Arrays.asList("-select_streams", selectAndEntries[0]));
        cmd.addAll(Arrays.asList("-show_entries", selectAndEntries[selectAndEntries.length - 1],
                "-of", "default=nw=1:nk=1", f.getAbsolutePath()));
        String out = run(cmd.toArray(new String[0]));
        return out == null || out.isEmpty() ? null : out.split("\n")[0];
    }

    public static double duration(File f) throws Exception {
        return Double.parseDouble(probe(f, "format=duration"));
    }

    /** Hands the clip's metadata to the MediaMetadataRetriever and MediaPlayer shadows, as a device would know it. */
    public static void seed(File f) throws Exception {
        String path = f.getAbsolutePath();
        long ms = Math.round(duration(f) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        String w = probe(f, "v:0", "stream=width"), h = probe(f, "v:0", "stream=height");
        if (w != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, w);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, h);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            Bitmap frame = Bitmap.createBitmap(Integer.parseInt(w), Integer.parseInt(h), Bitmap.Config.ARGB_8888);
            for (long us = 0; us <= ms * 1000; us += 500_000) ShadowMediaMetadataRetriever.addFrame(path, us, frame);
            ShadowMediaMetadataRetriever.addFrame(path, 1, frame); // getFrameAtTime() without a time asks the shadow for 1 us
        }
        if (probe(f, "a:0", "stream=codec_name") != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        String rate = probe(f, "format=bit_rate");
        if (rate != null) ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, rate);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
    }

    /** A VideoView gets no surface here: fire its onPrepared with a player that knows the clip, as the device would. */
    public static MediaPlayer prepared(VideoView view, File f) throws Exception {
        MediaPlayer mp = new DevicePlayer();
        mp.setDataSource(f.getAbsolutePath());
        mp.prepare();
        MediaPlayer.OnPreparedListener l = shadowOf(view).getOnPreparedListener();
        if (l != null) l.onPrepared(mp);
        idle();
        return mp;
    }

    // ---- the app's processes -----------------------------------------------------------------

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs what the app started: each service the code started (on a device, in its own process),
     * then idles the main thread, until {@code done} holds or the time is up.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls =
                        (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
            }
            idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Starts the activity the given one started last (checking its class), as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + (i == null ? null : i.getComponent()), i != null
                && expected.getName().equals(i.getComponent().getClassName()));
        T a = Robolectric.buildActivity(expected, i).setup().get();
        idle();
        return a;
    }

    /**
     * The user's way to a tool: main screen, its gallery button, the tools screen, the tile
     * {@code tileId}, the video gallery, a tap on {@code clip}; returns the screen the app opened.
     */
    public <T extends Activity> T openTool(int tileId, File clip, Class<T> tool) throws Exception {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.findViewById(R.id.gallery).performClick();
        FirstActivity tools = next(main, FirstActivity.class);
        tools.findViewById(tileId).performClick();
        Ig_GalleryActivityNew gallery = next(tools, Ig_GalleryActivityNew.class);
        tapVideo(gallery, clip);
        return next(gallery, tool);
    }

    /** Taps the clip's tile in the video gallery's list. */
    public static void tapVideo(Ig_GalleryActivityNew gallery, File clip) {
        RecyclerView list = gallery.mediaRecycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView name = (TextView) item.findViewById(R.id.ig_gallery_item_name);
            if (name.getText().toString().equals(clip.getName())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("the gallery does not list " + clip);
    }

    /** Saves a picture of the activity's window. */
    public static void shot(Activity a, File png) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        png.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** A device's media framework reads any file: seeds the media files the app itself made in the folder relDir. */
    public void seedMade(String relDir) throws Exception {
        File[] files = new File(ext, relDir).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && probe(f, "format=duration") != null) seed(f);
        }
    }

    /**
     * The device's media scanner calls each scanned path back (with its content URI, or null when
     * the file is gone); Robolectric's only records the paths. Tests that need the call-back take it
     * with @Config(shadows = HostTest.ScannerCallsBack.class).
     */
    @Implements(MediaScannerConnection.class)
    public static class ScannerCallsBack extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            if (paths == null || callback == null) return;
            for (String path : paths) {
                Bundle b = context.getContentResolver().call(MediaStore.AUTHORITY_URI, MediaStore.SCAN_FILE_CALL, path, null);
                callback.onScanCompleted(path, b == null ? null : (Uri) b.getParcelable(Intent.EXTRA_STREAM));
            }
        }
    }

    /**
     * runUntil for a job run by a started service: also waits until the service has stopped itself and
     * what it started just before (the result recorder) has run, so nothing of this job is left for the next.
     */
    public boolean runUntilJobEnds(BooleanSupplier done, long timeoutMs) throws Exception {
        boolean[] stopped = {false};
        return runUntil(() -> (stopped[0] |= shadowOf(app).getNextStoppedService() != null)
                && shadowOf(app).peekNextStartedService() == null && done.getAsBoolean(), timeoutMs);
    }

    /** A device's player keeps its playback parameters (speed, pitch); Robolectric's returns none. */
    public static class DevicePlayer extends MediaPlayer {
        private android.media.PlaybackParams params = new android.media.PlaybackParams().setSpeed(1f).setPitch(1f);

        @Override public android.media.PlaybackParams getPlaybackParams() { return params; }

        @Override public void setPlaybackParams(android.media.PlaybackParams p) { params = p; }
    }

    /** A VideoView takes its video's size from its player on a device; here no player reports it. */
    public static void videoSize(VideoView view, File f) throws Exception {
        String[][] sizes = {{"mVideoWidth", probe(f, "v:0", "stream=width")}, {"mVideoHeight", probe(f, "v:0", "stream=height")}};
        for (String[] size : sizes) {
            Field field = VideoView.class.getDeclaredField(size[0]);
            field.setAccessible(true);
            field.setInt(view, Integer.parseInt(size[1]));
        }
        view.requestLayout();
    }
}
