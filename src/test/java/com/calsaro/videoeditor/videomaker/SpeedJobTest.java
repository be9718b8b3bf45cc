/*
 * Checks the speed tool. VidSpeedActivity opens on a generated clip, its speed bar is set by a
 * synthetic tap, and the speed button starts the job. The single file the job writes to
 * VideoEditors/VideoSpeed is then measured. The output durations show which bar positions speed up
 * or slow down. Leaving the bar untouched must bring up an alert and start no service.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.VidSpeedActivity;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeedJobTest extends HostTest {

    private VidSpeedActivity speedScreen(File clip) throws Exception {
        VidSpeedActivity screen = openTool(R.id.videospeedBtn, clip, VidSpeedActivity.class);
        prepared((VideoView) screen.findViewById(R.id.video_view), clip);
        return screen;
    }

    /** Taps the speed bar where it shows {@code progress}. */
    private static void tap(SeekBar bar, int progress) {
        // The track excludes both paddings. With 16 px padding on each side, a 480 px bar and max
        // 100, progress 50 gives x = 16 + 448 × 50 / 100 = 240.
        int left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
        float x = left + width * progress / (float) bar.getMax(), y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Sets the speed bar, presses the speed button, runs the job; returns the new file. */
    private File changeSpeed(File clip, int progress) throws Exception {
        VidSpeedActivity screen = speedScreen(clip);
        tap((SeekBar) screen.findViewById(R.id.speed_seek), progress);
        screen.findViewById(R.id.vidspeed_btn).performClick();
        progressShowActivity progressScreen = next(screen, progressShowActivity.class);
        View done = progressScreen.findViewById(R.id.btnDoneLayout);
        assertTrue("the job ended", runUntilJobEnds(() -> done.getVisibility() == View.VISIBLE, 60_000));
        File[] made = new File(ext, "VideoEditors/VideoSpeed").listFiles();
        assertEquals(1, made.length);
        // Output names are "VideoEditor" followed by digits and ".mp4".
        assertTrue(made[0].getName().matches("VideoEditor\\d+\\.mp4"));
        return made[0];
    }

    @Test
    public void twiceAsFastHalvesAFourSecondClipAndASlowDownOfTwoDoublesIt() throws Exception {
        // Bar position 50 makes the 4 s clip 2 s long. Below, position 15 makes it 8 s long.
        File faster = changeSpeed(clip("DCIM/speed.mp4", 4, "320x240", true), 50);
        assertEquals(2.0, duration(faster), 0.3);
        assertEquals("the sound is kept", "aac", probe(faster, "a:0", "stream=codec_name"));
        // The first output is deleted so the second job's folder listing finds exactly one file.
        faster.delete();

        // a clip without sound takes the service's video-only command
        File slower = changeSpeed(clip("DCIM/silent.mp4", 4, "320x240", false), 15);
        assertEquals(8.0, duration(slower), 0.3);
    }

    @Test
    public void leavingTheSpeedAtOneShowsNotSelected() throws Exception {
        VidSpeedActivity screen = speedScreen(clip("DCIM/same.mp4", 2, "320x240", false));
        screen.findViewById(R.id.vidspeed_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have not select any Speed.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No started service means the job never started.
        assertNull("no job started", shadowOf(app).peekNextStartedService());
    }
}
