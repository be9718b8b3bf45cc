/*
 * Drives the add-music tool under Robolectric as a user would: open the tool on a clip, go to the
 * audio gallery, pick and maybe trim a song, hand the gallery's result back, then save and wait
 * for the progress screen. The file made in VideoEditors/AddAudio is checked with ffmpeg: its
 * duration, and its loudness in narrow bands around the test tones. The steps must run in that
 * order, because back needs the gallery to have finished and save reads the latest dialog.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.addaudiotovideo.audio.ActivityAudioGallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add music to a video: from the start screen's "add music" tile to the file in VideoEditors/AddAudio. */
public class AddMusicJobTest extends HostTest {

    @Test
    public void shortMusicIsLoopedAndMixedOverTheWholeVideo() throws Exception {
        // The 1000 Hz song lasts 2 s against a 5 s video, so an output near 5 s shows the music
        // does not cut the video short.
        File video = clip("DCIM/Camera/walk.mp4", 5, "320x240", true);
        music("Music/tone.mp3", "sine=frequency=1000:duration=2");

        AddMusicActivity screen = open(video);
        ActivityAudioGallery gallery = addMusic(screen);
        pick(gallery, "tone");
        click(ShadowDialog.getLatestDialog(), R.id.btnDone);
        back(screen, gallery);
        assertEquals("tone", ((TextView) screen.findViewById(R.id.song_title)).getText().toString());

        File out = save(screen);
        assertEquals(5.0, duration(out), 0.3);
        // A band level more than 10 dB above the same band in the source can only come from the
        // added tone.
        assertTrue("the music is heard", level(out, 1000) > level(video, 1000) + 10);
    }

    @Test
    public void musicTrimmedInTheAudioGalleryKeepsOnlyThePickedPart() throws Exception {
        File video = clip("DCIM/Camera/walk.mp4", 5, "320x240", true);
        // 1.5 s at 1000 Hz, then 1.5 s at 2000 Hz: the user keeps the second half
        File song = music("Music/song.mp3", "sine=frequency=1000:duration=1.5[a];sine=frequency=2000:duration=1.5[b];[a][b]concat=n=2:v=0:a=1");

        AddMusicActivity screen = open(video);
        ActivityAudioGallery gallery = addMusic(screen);
        pick(gallery, "song");
        Dialog trim = ShadowDialog.getLatestDialog();
        // For the 3 s song, 1500 ms puts the left thumb at the middle, at the switch from 1000 Hz
        // to 2000 Hz.
        dragLeftThumb(trim, 1500, (int) Math.round(duration(song) * 1000));
        click(trim, R.id.btnDone);
        // The gallery closes only once the trimmed copy is made, so this waits up to 30 s for it
        // to finish.
        assertTrue("the trimmed song is made, the gallery closes", runUntil(gallery::isFinishing, 30000));
        seedMade("VideoEditors/.Temp");
        back(screen, gallery);

        File out = save(screen);
        assertEquals(5.0, duration(out), 0.3);
        // Only the 2000 Hz half should remain, so that band must be more than 10 dB louder than
        // the dropped 1000 Hz band.
        assertTrue("only the kept part is heard", level(out, 2000) > level(out, 1000) + 10);
    }

    @Test
    public void noMusicKeepsTheVideoWithItsSound() throws Exception {
        File video = clip("DCIM/Camera/walk.mp4", 5, "320x240", true);

        AddMusicActivity screen = open(video);
        File out = save(screen);
        assertEquals(5.0, duration(out), 0.3);
        // Without music the output must still carry an AAC audio stream, with its 440 Hz band
        // within 1.5 dB of the source.
        assertEquals("aac", probe(out, "a:0", "stream=codec_name"));
        assertEquals(level(video, 440), level(out, 440), 1.5);
    }

    // ---- the user's steps --------------------------------------------------------------------

    private AddMusicActivity open(File video) throws Exception {
        AddMusicActivity screen = openTool(R.id.addMusicBtn, video, AddMusicActivity.class);
        prepared((VideoView) screen.findViewById(R.id.video_view_for_add_audio), video);
        return screen;
    }

    private ActivityAudioGallery addMusic(AddMusicActivity screen) {
        screen.findViewById(R.id.addmusicbtn).performClick();
        return next(screen, ActivityAudioGallery.class);
    }

    /** Taps the song in the audio gallery's list; the trim dialog opens. */
    private static void pick(ActivityAudioGallery gallery, String title) {
        // Each row is built from the adapter and matched on its title text; performItemClick then
        // fires the gallery's item listener. If no title matches, the test fails with an
        // AssertionError.
        ListView list = (ListView) gallery.findViewById(R.id.galleryListview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.audio_title)).getText().toString().equals(title)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("the audio gallery does not list " + title);
    }

    /** The gallery has closed: the system hands its result to the add-music screen. */
    private static void back(AddMusicActivity screen, ActivityAudioGallery gallery) {
        assertTrue("the gallery closed", gallery.isFinishing());
        // Robolectric does not send results back by itself. receiveResult matches the gallery's
        // intent to its request and passes on the code and data the gallery set.
        shadowOf(screen).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(),
                shadowOf(gallery).getResultIntent());
        idle();
    }

    /** Save (with music: the default choice, "selected part"); the app's service runs; returns the new file. */
    private File save(AddMusicActivity screen) throws Exception {
        screen.findViewById(R.id.add_music_audio_done).performClick();
        idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The dialog asks which part to save only in some cases, so btnDone is pressed only when
        // that dialog is showing.
        if (choice != null && choice.isShowing() && choice.findViewById(R.id.save_selected_layout) != null) {
            click(choice, R.id.btnDone);
        }
        final progressShowActivity progress = next(screen, progressShowActivity.class);
        final View done = progress.findViewById(R.id.btnDoneLayout);
        // The wait ends when the done layout shows or the progress screen closes, for at most 60
        // s. The assertion below tells the two apart.
        runUntil(() -> done.getVisibility() == View.VISIBLE || progress.isFinishing(), 60000);
        assertEquals("the done screen shows", View.VISIBLE, done.getVisibility());
        File[] made = new File(ext, "VideoEditors/AddAudio").listFiles((d, n) -> n.endsWith(".mp4"));
        assertNotNull(made);
        // The folder must hold exactly one mp4, so that made[0] is certainly this job's output.
        assertEquals(1, made.length);
        return made[0];
    }

    /** Drags the trim dialog's left thumb to the given ms of a song of duration ms. */
    private static void dragLeftThumb(Dialog dialog, int toMs, int durationMs) {
        ViewGroup seekLayout = (ViewGroup) dialog.findViewById(R.id.seekLayout);
        View bar = null;
        for (int i = 0; i < seekLayout.getChildCount(); i++) {
            if (seekLayout.getChildAt(i) instanceof com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBar)
                bar = seekLayout.getChildAt(i);
        }
        assertNotNull(bar);
        assertTrue("the bar is laid out", bar.getWidth() > 0);
        // The bar's usable track starts and ends 12 dp in from its edges. For example, at density
        // 1 with a width of 424, r = 12 and the track is 400 px wide, so 1500 of 3000 ms gives x =
        // 12 + 200 = 212.
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float x = r + (bar.getWidth() - 2 * r) * toMs / (float) durationMs;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at r, where the left thumb rests, so the down event grabs that thumb
        // before the move and up events place it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // idle runs the work posted by the click before the test reads the screen again.
        idle();
    }

    // ---- media ---------------------------------------------------------------------------------

    /** A song made with ffmpeg from a lavfi audio source, known to the media database and the players. */
    private File music(String relPath, String source) throws Exception {
        File f = new File(ext, relPath);
        f.getParentFile().mkdirs();
        // run is expected to return null when ffmpeg fails, so this stops the test before it uses
        // a missing song.
        assertNotNull(run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source, "-c:a", "libmp3lame",
                f.getAbsolutePath()));
        seed(f);
        return f;
    }

    /** RMS level in dB of the file's sound in a narrow band around hz. */
    static double level(File f, int hz) throws Exception {
        // The bandpass is applied twice for a steeper cut. astats with reset=0 keeps a running
        // RMS, and ametadata prints it for every frame to stdout.
        String band = "bandpass=f=" + hz + ":width_type=h:w=100";
        String out = run("ffmpeg", "-v", "error", "-i", f.getAbsolutePath(), "-af",
                band + "," + band + ",astats=metadata=1:reset=0,ametadata=print:key=lavfi.astats.Overall.RMS_level:file=-",
                "-f", "null", "-");
        assertNotNull(out);
        String[] lines = out.split("\n");
        // The last printed line holds the RMS of the whole file, for example
        // "lavfi.astats.Overall.RMS_level=-23.4", from which the number after '=' is read.
        String last = lines[lines.length - 1];
        return Double.parseDouble(last.substring(last.indexOf('=') + 1));
    }
}
