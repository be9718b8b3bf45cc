/*
 * Drives the video-to-MP3 screen end to end under Robolectric: each test opens the tool on a
 * generated 4 s clip, types a start and end second into the time dialog and taps convert. For the
 * AAC clip, chooseAndRun then picks a button in the codec dialog, waits for the progress screen's
 * done layout and checks the saved file's folder, name, length and codec. It then opens that file
 * in the done screen's player dialog. The silent-clip test instead expects a toast, with no
 * service, screen or output file afterwards.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.VideoToMp3Activity;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoToMp3JobTest extends HostTest {

    /** Types the start and end seconds into the time dialog. */
    private static void typeRange(VideoToMp3Activity screen, String start, String end) {
        // The helper takes whatever dialog is latest right after this click, so no other dialog
        // may open between the click and the lookup.
        screen.findViewById(R.id.accurateBtn).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((EditText) times.findViewById(R.id.start_time_ss)).setText(start);
        ((EditText) times.findViewById(R.id.end_time3)).setText(end);
        // Confirming applies the typed seconds to the screen's range; callers see the effect in
        // the mid pointer text or in the output length.
        times.findViewById(R.id.pick_ok).performClick();
    }

    /** Start screen -> video to mp3 -> the clip; the range 1 s..3 s typed into the time dialog; convert. */
    private VideoToMp3Activity convertRange(File clip) throws Exception {
        VideoToMp3Activity screen = openTool(R.id.videotomp3, clip, VideoToMp3Activity.class);
        prepared((VideoView) screen.findViewById(R.id.video_view), clip);
        typeRange(screen, "01", "03");
        // With start 1 s and end 3 s the pointer reads 00:00:02, which shows the dialog's values
        // reached the screen before the convert tap.
        assertEquals("00:00:02", ((TextView) screen.findViewById(R.id.mid_pointer)).getText().toString());
        screen.findViewById(R.id.trim_button).performClick();
        // Runs the work queued by the tap, so the codec dialog or toast it brings up exists when
        // the caller looks for it.
        idle();
        return screen;
    }

    /** The codec dialog the AAC clip brings up: taps the kept codec or MP3, runs the job to the done screen. */
    private File chooseAndRun(VideoToMp3Activity screen, boolean keepCodec, double seconds) throws Exception {
        Dialog codecs = ShadowDialog.getLatestDialog();
        // The kept-codec button must name AAC, so this helper fits only clips whose sound is AAC.
        assertEquals("AAC(Recommended)", ((Button) codecs.findViewById(R.id.trimSelected)).getText().toString());
        // true taps the button that keeps AAC; false taps the other one, which gives MP3.
        codecs.findViewById(keepCodec ? R.id.trimSelected : R.id.trimNonSelected).performClick();
        progressShowActivity progress = next(screen, progressShowActivity.class);
        View done = progress.findViewById(R.id.btnDoneLayout);
        // The conversion finishes on its own, so the test polls for the done layout, with 60_000
        // as the limit.
        assertTrue("the job reaches the done screen", runUntil(() -> done.getVisibility() == View.VISIBLE, 60_000));
        // The output path is read back from the preference KEY_OUTPUT_PATH, and the file must sit
        // in VideoEditors/VideoTomp3 on external storage.
        File out = new File(PreferenceHelper.getString(app, PreferenceHelper.KEY_OUTPUT_PATH));
        assertEquals(new File(ext, "VideoEditors/VideoTomp3"), out.getParentFile());
        assertTrue(out.isFile());
        // For the 1 s to 3 s range the file must last 2.0 s, within 0.15 s either way.
        assertEquals(seconds, duration(out), 0.15);

        // the device's player knows the new file, also as the file:// address the done screen passes it as
        int ms = (int) Math.round(duration(out) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(out).toString()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        progress.findViewById(R.id.btnPlay).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals(out.getName(), ((TextView) player.findViewById(R.id.dialog_audio_title)).getText().toString());
        assertEquals(ms, ((SeekBar) player.findViewById(R.id.dialog_audio_midea_seek)).getMax());
        return out;
    }

    @Test
    public void aacClipToMp3HoldsOnlyTheChosenRange() throws Exception {
        File clip = clip("Movies/sound.mp4", 4, "320x240", true);
        // The 1 s to 3 s range of the 4 s clip must give 2.0 s of MP3 audio.
        File out = chooseAndRun(convertRange(clip), false, 2.0);
        assertTrue(out.getName().matches("VideoEditor\\d+\\.mp3"));
        // The first audio stream of the saved file must be MP3, not just named .mp3.
        assertEquals("mp3", probe(out, "a:0", "stream=codec_name"));
    }

    @Test
    public void keptCodecGivesAnAacFileOfTheRange() throws Exception {
        File clip = clip("Movies/sound.mp4", 4, "320x240", true);
        File out = chooseAndRun(convertRange(clip), true, 2.0);
        assertTrue(out.getName().matches("VideoEditor\\d+\\.aac"));
        assertEquals("aac", probe(out, "a:0", "stream=codec_name"));
    }

    @Test
    public void anEndTypedAtTheClipsEndAndThePlayerPreparingAgainKeepTheTypedRange() throws Exception {
        File clip = clip("Movies/sound.mp4", 4, "320x240", true);
        VideoToMp3Activity screen = openTool(R.id.videotomp3, clip, VideoToMp3Activity.class);
        VideoView video = (VideoView) screen.findViewById(R.id.video_view);
        prepared(video, clip);
        typeRange(screen, "01", "03");
        // The second entry replaces the first; the end 04 is the clip's full 4 s, so the expected
        // length becomes 4 - 1 = 3 s.
        typeRange(screen, "01", "04");
        prepared(video, clip); // as when the screen comes back from the background
        screen.findViewById(R.id.trim_button).performClick();
        idle();
        // Expecting 3.0 s checks that neither an end at the clip's length nor the second prepare
        // reset the typed range.
        chooseAndRun(screen, false, 3.0);
    }

    @Test
    public void clipWithoutSoundIsRefusedWithTheNoAudioToast() throws Exception {
        File clip = clip("Movies/silent.mp4", 4, "320x240", false);
        VideoToMp3Activity screen = convertRange(clip);
        assertEquals(app.getString(R.string.no_audio_toast), ShadowToast.getTextOfLatestToast());
        // After the toast no service or activity may start, so the refusal comes before any job
        // begins.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The output folder may be missing or empty, but it must hold no file.
        assertTrue(!new File(ext, "VideoEditors/VideoTomp3").exists()
                || new File(ext, "VideoEditors/VideoTomp3").list().length == 0);
    }
}
