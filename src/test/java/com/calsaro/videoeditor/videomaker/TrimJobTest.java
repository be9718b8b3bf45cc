/*
 * Tests the trim tool end to end and at its edges. trimScreen sets a 1 to 3 s range through the
 * accurate time dialog, and choose picks keep or cut in the trim dialog. trim then opens the
 * progress screen, and finish waits for the single file in VideoEditors/TrimVideo. Some tests only
 * read the service intent the app starts: its range extras, select flag and output path. Others
 * run the job and check the done screen's share, play, list and home buttons, the range bar's
 * labels after dragging, and deletion of partial output after a cancel or an unfinished background
 * job.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.TrimVideoActivity;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrimJobTest extends HostTest {

    /** The trim screen on the clip, its player prepared, the range set to 1 s (plus startMs)..3 s in the accurate time dialog. */
    private TrimVideoActivity trimScreen(File clip, String startMs) throws Exception {
        TrimVideoActivity trim = openTool(R.id.trimVideoBtn, clip, TrimVideoActivity.class);
        prepared((VideoView) trim.findViewById(R.id.video_view), clip);
        trim.findViewById(R.id.accurateBtn).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The start is 1 s plus startMs milliseconds. An empty string leaves 1000 ms, and "500"
        // gives the 1500 ms the second test expects.
        type(time, R.id.start_time_ss, "01");
        type(time, R.id.start_time_ms, startMs);
        type(time, R.id.end_time3, "03");
        time.findViewById(R.id.pick_ok).performClick();
        idle();
        // The dialog closing shows it accepted the typed range.
        assertFalse("the time dialog took the range", time.isShowing());
        return trim;
    }

    /** Drags the range bar's thumb at {@code fromMs} to {@code toMs}. */
    private static void drag(TrimVideoActivity trim, int fromMs, int toMs) {
        // In the trim screen the range bar is the first child of seekLayout.
        View bar = ((ViewGroup) trim.findViewById(R.id.seekLayout)).getChildAt(0);
        float r = 12 * trim.getResources().getDisplayMetrics().density; // the bar keeps a thumb's radius free at each end
        // Pixels per millisecond over the width between the free ends. At density 1, a 524 px bar
        // and a 5000 ms clip give 0.1 px/ms, so 1000 ms lies at x 112.
        float msToX = (bar.getWidth() - 2 * r) / trim.totalDuration;
        long t = SystemClock.uptimeMillis();
        // Pressing at fromMs grabs the thumb resting there; the move and up release it at toMs.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r + fromMs * msToX, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, r + toMs * msToX, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, r + toMs * msToX, bar.getHeight() / 2f, 0));
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Trim button, then the option in the trim dialog, then Done. */
    private static void choose(TrimVideoActivity trim, int option) {
        trim.findViewById(R.id.trim_button).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(option).performClick();
        choice.findViewById(R.id.btnDone).performClick();
    }

    /** Chooses the option and Done: the progress screen opens. */
    private progressShowActivity trim(TrimVideoActivity trim, int option) {
        choose(trim, option);
        return next(trim, progressShowActivity.class);
    }

    /** Runs the job until the progress screen shows its done layout; returns the new file. */
    private File finish(progressShowActivity progress) throws Exception {
        View done = progress.findViewById(R.id.btnDoneLayout);
        assertTrue("the job ended", runUntilJobEnds(() -> done.getVisibility() == View.VISIBLE, 60_000));
        File[] made = new File(ext, "VideoEditors/TrimVideo").listFiles();
        assertEquals(1, made.length);
        return made[0];
    }

    /** The file a shared stream names: a file:// Uri, or a row of the media database. */
    private String pathOf(Uri stream) {
        // A file Uri carries the path itself. Any other Uri is looked up in the media database's
        // DATA column.
        if ("file".equals(stream.getScheme())) return stream.getPath();
        try (Cursor c = app.getContentResolver().query(stream, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            // Fails when the query gives no cursor or no row.
            assertTrue(stream + " is in the media database", c != null && c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void keepingOrCuttingOutOneToThreeSecondsOfFiveGivesTwoOrThreeSecondsAndTheDoneScreenOpensTheFile() throws Exception {
        File clip = clip("DCIM/trim.mp4", 5, "320x240", true);

        progressShowActivity progress = trim(trimScreen(clip, ""), R.id.trimSelected);
        // The stored total is the kept range, 3000 ms − 1000 ms = 2000 ms.
        assertEquals("the progress total is the kept range", 2000, PreferenceHelper.getLong(app, PreferenceHelper.DURATION_KEY));
        File kept = finish(progress);
        assertTrue(kept.getName().matches("VideoEditor\\d+\\.mp4"));
        assertEquals(2.0, duration(kept), 0.3);
        assertTrue("the kept part has video", probe(kept, "v:0", "stream=codec_name") != null);

        int[] shares = {R.id.btnShareFacebook, R.id.btnShareTwiter, R.id.btnShareinstagram, R.id.btnShareWhatsapp,
                R.id.btnShareHangout};
        for (int id : shares) {
            progress.findViewById(id).performClick();
            idle();
            Intent send = shadowOf(progress).getNextStartedActivity();
            // A chooser wraps the SEND intent in its extra, so it is unwrapped before the checks.
            if (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(kept.getAbsolutePath(), pathOf((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        }
        progress.findViewById(R.id.btnPlay).performClick();
        ActivityViewVideo play = next(progress, ActivityViewVideo.class);
        // The player receives the output path in the "videofilename" extra.
        assertEquals(kept.getAbsolutePath(), play.getIntent().getStringExtra("videofilename"));
        progress.findViewById(R.id.btnList).performClick();
        next(progress, ActivityOutputGallery.class);
        progress.findViewById(R.id.btnHome).performClick();
        next(progress, MainActivity3.class);

        // The first output is deleted so the second job's folder listing finds exactly one file.
        kept.delete();
        TrimVideoActivity again = openTool(R.id.trimVideoBtn, clip, TrimVideoActivity.class);
        prepared((VideoView) again.findViewById(R.id.video_view), clip);
        // The start thumb moves from 0 to 1000 ms and the end thumb from 5000 to 3000 ms. The
        // labels then read 1 s, the midpoint 2 s, and 3 s.
        drag(again, 0, 1000);
        drag(again, 5000, 3000);
        assertEquals("00:00:01 00:00:02 00:00:03", text(again, R.id.left_pointer) + " " + text(again, R.id.mid_pointer)
                + " " + text(again, R.id.right_pointer));
        // Cutting 1 to 3 s out of 5 s leaves 3 s.
        File rest = finish(trim(again, R.id.trimNonSelected));
        assertEquals(3.0, duration(rest), 0.3);
    }

    @Test
    public void millisecondsTypedInTheTimeDialogMoveTheCut() throws Exception {
        File clip = clip("DCIM/ms.mp4", 5, "320x240", false);
        choose(trimScreen(clip, "500"), R.id.trimSelected);
        // The service intent is only peeked, not run. Even for the keep option, the range goes in
        // the "NonSelected" extras: 1 s + 500 ms and 3 s.
        Intent job = shadowOf(app).peekNextStartedService();
        assertEquals(1500, job.getLongExtra("stNonSelected", 0));
        assertEquals(3000, job.getLongExtra("etNonSelected", 0));
    }

    @Test
    public void cuttingOutTheWholeClipIsRefused() throws Exception {
        File clip = clip("DCIM/whole.mp4", 3, "320x240", false);
        TrimVideoActivity trim = openTool(R.id.trimVideoBtn, clip, TrimVideoActivity.class);
        prepared((VideoView) trim.findViewById(R.id.video_view), clip);
        trim.findViewById(R.id.trim_button).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // With no range chosen, the cut option would remove the whole clip, so it is refused with
        // a toast.
        choice.findViewById(R.id.trimNonSelected).performClick();
        assertEquals(trim.getString(R.string.trim_part_selection_toast), ShadowToast.getTextOfLatestToast());
        // Done then keeps the whole clip instead of cutting all of it out
        choice.findViewById(R.id.btnDone).performClick();
        Intent job = shadowOf(app).peekNextStartedService();
        assertEquals("1", job.getStringExtra("selectFlag"));
        // The range must span the whole 3000 ms clip. The differing defaults make the difference
        // come out 1 if both extras are missing.
        assertEquals(3000, job.getLongExtra("etNonSelected", 0) - job.getLongExtra("stNonSelected", -1));
    }

    @Test
    public void cancelOnTheProgressScreenDeletesThePartialOutput() throws Exception {
        File clip = clip("DCIM/cancel.mp4", 3, "320x240", false);
        TrimVideoActivity trim = openTool(R.id.trimVideoBtn, clip, TrimVideoActivity.class);
        prepared((VideoView) trim.findViewById(R.id.video_view), clip);
        progressShowActivity progress = trim(trim, R.id.trimSelected);
        // the part ffmpeg has written so far
        File partial = new File(shadowOf(app).peekNextStartedService().getStringExtra("outputPath"));
        // Writes 1 KB at the output path the service intent names, so the cancel has a file to
        // remove.
        try (FileOutputStream o = new FileOutputStream(partial)) {
            o.write(new byte[1024]);
        }
        progress.findViewById(R.id.nbtnCancel).performClick();
        idle();
        assertFalse(partial.exists());
        assertTrue(progress.isFinishing());
    }

    @Test
    public void aJobLeftInTheBackgroundIsCleanedUpWhenTheToolsScreenOpensAgain() throws Exception {
        File clip = clip("DCIM/crash.mp4", 3, "320x240", false);
        TrimVideoActivity trim = openTool(R.id.trimVideoBtn, clip, TrimVideoActivity.class);
        prepared((VideoView) trim.findViewById(R.id.video_view), clip);
        choose(trim, R.id.trimSelected);
        // the progress screen goes to the background and the app's process ends before the job does
        Robolectric.buildActivity(progressShowActivity.class, shadowOf(trim).getNextStartedActivity())
                .setup().pause().stop();
        // The partial file is written only after the progress screen has gone to the background.
        File partial = new File(shadowOf(app).peekNextStartedService().getStringExtra("outputPath"));
        try (FileOutputStream o = new FileOutputStream(partial)) {
            o.write(new byte[1024]);
        }

        // Opening the first screen anew must show the crash dialog with its "got it" button and
        // remove the file the job left unfinished.
        Robolectric.buildActivity(FirstActivity.class).setup();
        idle();
        Dialog crash = ShadowDialog.getLatestDialog();
        assertTrue(crash.isShowing());
        assertTrue(crash.findViewById(R.id.gotit) != null);
        assertFalse("the unfinished output is deleted", partial.exists());
    }
}
