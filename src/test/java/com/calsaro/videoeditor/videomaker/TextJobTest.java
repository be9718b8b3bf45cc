/*
 * Tests text on video. TextPreviewActivity opens AddMultyTextActivity, where each text is typed
 * into a dialog, given a time range by dragging the range bar, committed and saved back to the
 * preview. The export writes one file to VideoEditors/TextOnVideo, which ffmpeg's psnr filter
 * compares with the source at chosen times. The editor opens its first text dialog by itself;
 * later texts need the add button first. The static helpers ready, playAndPause, frames, drag and
 * psnr are also used by OverlayJobTest, so changing them affects both tests.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.AddMultyTextActivity;
import com.dorsalia.videoeditor.activity.TextPreviewActivity;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.TextSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextJobTest extends HostTest {

    @Test
    public void twoTextsShowInTheirOwnRangesOfThe540pVideo() throws Exception {
        File clip = clip("DCIM/Camera/texts.mp4", 3, "320x240", true);
        TextPreviewActivity preview = openTool(R.id.textonVideoBtn, clip, TextPreviewActivity.class);
        ready(preview, clip);

        AddMultyTextActivity editor = openEditor(preview, clip);
        type(editor, "HELLO");                         // the editor asks for the first text itself
        drag(rangeBar(editor), 1, 1f / 3);             // its end to 1 s
        commit(editor);
        playAndPause(editor);
        save(preview, editor);

        editor = openEditor(preview, clip);
        editor.findViewById(R.id.btnaddSticker).performClick();
        type(editor, "WORLD");
        drag(rangeBar(editor), 0, 2f / 3);             // its start to 2 s
        commit(editor);
        save(preview, editor);
        assertEquals("the preview holds both texts", 2, ((ViewGroup) preview.findViewById(R.id.gifLayout)).getChildCount());

        File out = export(preview);
        assertEquals("540", probe(out, "v:0", "stream=height"));
        assertEquals(3.0, duration(out), 0.3);
        // The sample times fall in the first text's range (0 to 1 s), between the ranges, and in
        // the second text's range (2 to 3 s).
        double first = psnr(out, 0.5, clip, 0.5, null), between = psnr(out, 1.5, clip, 1.5, null),
                second = psnr(out, 2.5, clip, 2.5, null);
        // Above 35 dB the frame matches the source apart from re-encoding and scaling. Each text
        // must bring its frame at least 8 dB below that.
        assertTrue("no text between the ranges: " + between + " dB", between > 35);
        assertTrue("the first text shows in its range: " + first + " dB", first < between - 8);
        assertTrue("the second text shows in its range: " + second + " dB", second < between - 8);
    }

    @Test
    public void aSixthTextIsRefusedWithTheAlertAndFiveTextsExport() throws Exception {
        File clip = clip("DCIM/Camera/five.mp4", 2, "320x240", false);
        TextPreviewActivity preview = openTool(R.id.textonVideoBtn, clip, TextPreviewActivity.class);
        ready(preview, clip);
        AddMultyTextActivity editor = openEditor(preview, clip);
        // The first text needs no add press because the editor's own dialog is already showing.
        type(editor, "T0");
        commit(editor);
        for (int i = 1; i < 5; i++) {
            editor.findViewById(R.id.btnaddSticker).performClick();
            type(editor, "T" + i);
            commit(editor);
        }
        // The last dialog is kept so the sixth press can be shown to open no new one.
        AlertDialog fifth = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editor.findViewById(R.id.btnaddSticker).performClick();
        assertEquals(app.getString(R.string.text_max_alert), ShadowToast.getTextOfLatestToast());
        assertSame("no dialog for a sixth text", fifth, ShadowAlertDialog.getLatestAlertDialog());
        save(preview, editor);
        assertEquals(5, TextSticker.stickers.size());

        File out = export(preview);
        assertEquals("540", probe(out, "v:0", "stream=height"));
        // No range was dragged in this test, so the texts are expected on screen at 1 s. That
        // makes the frame differ from the source.
        double texts = psnr(out, 1, clip, 1, null);
        assertTrue("the texts show: " + texts + " dB", texts < 30);
    }

    private static AddMultyTextActivity openEditor(TextPreviewActivity preview, File clip) throws Exception {
        preview.findViewById(R.id.btnaddText).performClick();
        AddMultyTextActivity editor = next(preview, AddMultyTextActivity.class);
        ready(editor, clip);
        return editor;
    }

    /** Types the text into the editor's "Enter Text" dialog and confirms it. */
    private static void type(AddMultyTextActivity editor, String text) {
        frames();
        // The dialog's whole view is the text field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
    }

    private static View rangeBar(Activity editor) {
        ViewGroup seek = (ViewGroup) editor.findViewById(R.id.seekLayout);
        // The last child of seekLayout is the range bar of the text being edited.
        return seek.getChildAt(seek.getChildCount() - 1);
    }

    /** Done with the text being edited: it joins the placed ones. */
    private static void commit(AddMultyTextActivity editor) {
        editor.findViewById(R.id.btnFontDone).performClick();
        frames();
    }

    /** Saves (the PNGs) and hands the editor's result back to the preview. */
    private static void save(TextPreviewActivity preview, AddMultyTextActivity editor) {
        editor.findViewById(R.id.trim_button).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // The editor's result is delivered to the preview by hand, as RESULT_CANCELED with no
        // data.
        shadowOf(preview).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, null);
    }

    private File export(TextPreviewActivity preview) throws Exception {
        preview.findViewById(R.id.trim_button).performClick();
        progressShowActivity progress = next(preview, progressShowActivity.class);
        View done = progress.findViewById(R.id.btnDoneLayout);
        runUntilJobEnds(() -> done.getVisibility() == View.VISIBLE || progress.isFinishing(), 60000);
        assertEquals("the done screen shows", View.VISIBLE, done.getVisibility());
        File[] outs = new File(ext, "VideoEditors/TextOnVideo").listFiles();
        assertEquals(1, outs.length);
        return outs[0];
    }

    /** The screen's video view gets its clip: its size, then onPrepared, then a layout. */
    static void ready(Activity screen, File clip) throws Exception {
        // The video size is set before onPrepared, and one frame step then lets the screen lay out
        // with it.
        VideoView view = (VideoView) screen.findViewById(R.id.video_view);
        videoSize(view, clip);
        prepared(view, clip);
        frames();
    }

    /** The editor's play button starts the clip, and a second tap pauses it. */
    static void playAndPause(Activity editor) {
        VideoView view = (VideoView) editor.findViewById(R.id.video_view);
        View play = editor.findViewById(R.id.videoplaybtn);
        play.performClick();
        assertTrue("the play button starts the clip", view.isPlaying());
        play.performClick();
        assertFalse("a second tap pauses it", view.isPlaying());
    }

    /** Lets the screen lay out and draw, as the next frames on a device would. */
    static void frames() {
        // Advances the main looper's clock by 100 ms and runs the tasks that fall due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Drags a range bar's thumb (0 = start at the left end, 1 = end at the right end) to a fraction of the bar. */
    static void drag(View bar, int thumb, float to) {
        // The bar leaves a 12 dp thumb radius free at each end, so positions map onto the width
        // between them. At density 1 and a 324 px bar, r is 12 and w is 300. Thumb 1 is then
        // pressed at x 312 and moved to 1/3 at x 112.
        float r = 12 * bar.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * r;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down, move and up at 10 ms steps grab the thumb at its end of the bar and release it
        // at the target.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r + thumb * w, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, r + to * w, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, r + to * w, y, 0));
    }

    /**
     * PSNR of video a's frame at ta against video b's frame at tb scaled to a's size, both cut to
     * {@code crop} (ffmpeg crop=w:h:x:y) when given.
     */
    static double psnr(File a, double ta, File b, double tb, String crop) throws Exception {
        // The crop, when given, is added to both branches so the same region is compared.
        String cut = crop == null ? "" : ",crop=" + crop;
        // Seeking before each input picks the frames. scale2ref sizes input b to a's size, the
        // null filters carry each branch through the optional crop, and psnr compares one frame
        // with output discarded.
        Process p = new ProcessBuilder("ffmpeg", "-ss", "" + ta, "-i", a.getAbsolutePath(), "-ss", "" + tb,
                "-i", b.getAbsolutePath(), "-filter_complex",
                "[1:v][0:v]scale2ref[s][o];[o]null" + cut + "[oc];[s]null" + cut + "[sc];[oc][sc]psnr",
                "-frames:v", "1", "-f", "null", "-").redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        // The whole log is read before waiting so a full pipe cannot stall the process.
        String log = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        // The psnr filter's summary line holds the "average:" value. "inf" for identical frames
        // maps to 99.
        Matcher m = Pattern.compile("average:([0-9.]+|inf)").matcher(log);
        assertTrue(log, m.find());
        return m.group(1).equals("inf") ? 99 : Double.parseDouble(m.group(1));
    }
}
