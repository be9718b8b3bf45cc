/*
 * Drives the convert tool end to end on the JVM host and checks the written file with ffprobe.
 * Each format test goes through the private convert helper. The helper makes a 2-second 320x240
 * clip with sound and opens the convert screen through the app's own screens. It then picks values
 * in the format and video-settings dialogs, optionally runs the activity through a pause-to-resume
 * round trip, presses Convert and runs the started services until the progress screen shows its
 * done layout. It returns the single file in VideoEditors/ConvertVideo, whose container, codecs,
 * size and frame rate the tests compare.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

public class ConvertJobTest extends HostTest {

    @Test
    public void aFormatAloneGivesThatContainerAndItsCodecs() throws Exception {
        // With no fps or resolution the video-settings dialog is skipped, so width 320 is the
        // source clip's and 25/1 is the rate=25 the clip helper encodes with.
        File out = convert(".avi", null, null, false);
        assertEquals("avi", probe(out, "format=format_name"));
        assertEquals("mpeg4", probe(out, "v:0", "stream=codec_name"));
        assertEquals("aac", probe(out, "a:0", "stream=codec_name"));
        assertEquals("320", probe(out, "v:0", "stream=width"));
        assertEquals("25/1", probe(out, "v:0", "stream=r_frame_rate"));
    }

    @Test
    public void aFormatWithFpsAndResolutionGivesThem() throws Exception {
        // "30" and "480:360" must be exact entries of spinner1's and spinner2's adapters, because
        // choose finds them by string with getPosition.
        File out = convert(".mpg", "30", "480:360", false);
        assertEquals("mpeg", probe(out, "format=format_name"));
        assertEquals("mpeg1video", probe(out, "v:0", "stream=codec_name"));
        assertEquals("mp2", probe(out, "a:0", "stream=codec_name"));
        assertEquals("480", probe(out, "v:0", "stream=width"));
        assertEquals("360", probe(out, "v:0", "stream=height"));
        assertEquals("30/1", probe(out, "v:0", "stream=r_frame_rate"));
    }

    @Test
    public void choicesMadeBeforeTheScreenLocksStillGoIntoTheConversion() throws Exception {
        // Same choices as the test above, with the lifecycle round trip between the dialogs and
        // Convert; only width and frame rate come from the video-settings dialog, so only they are
        // rechecked.
        File out = convert(".mpg", "30", "480:360", true);
        assertEquals("480", probe(out, "v:0", "stream=width"));
        assertEquals("30/1", probe(out, "v:0", "stream=r_frame_rate"));
    }

    @Test
    public void aConfirmDialogClosedWithBackLetsConvertAskAgain() throws Exception {
        File src = clip("DCIM/source.mp4", 2, "320x240", true);
        ActivityConvert convert = openTool(R.id.convertBtn, src, ActivityConvert.class);
        prepared((VideoView) convert.findViewById(R.id.addcutsvideoview), src);
        convert.findViewById(R.id.ConvertButton).performClick();
        // ShadowDialog keeps the latest shown dialog, so reading it right after the click gives
        // the one opened by Convert.
        Dialog first = ShadowDialog.getLatestDialog();
        first.onBackPressed();
        // Lets what onBackPressed posted to the main looper run before Convert is pressed again.
        idle();
        convert.findViewById(R.id.ConvertButton).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // assertNotSame shows a new Dialog object was made instead of the closed one coming back,
        // and isShowing shows it is up.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }

    /**
     * Start screen to done screen: the format dialog, the video settings when fps is given, the screen
     * locking and waking when {@code screenLocks}, Convert; then Back leaves the convert screen.
     */
    private File convert(String format, String fps, String resolution, boolean screenLocks) throws Exception {
        File src = clip("DCIM/source.mp4", 2, "320x240", true);
        ActivityConvert convert = openTool(R.id.convertBtn, src, ActivityConvert.class);
        convert.findViewById(R.id.videoplaybtn).performClick(); // before the player is ready: nothing to play yet
        // Robolectric gives the VideoView no surface, so prepared fires its onPrepared listener
        // with a player that knows the clip.
        prepared((VideoView) convert.findViewById(R.id.addcutsvideoview), src);

        convert.findViewById(R.id.btnformat).performClick();
        choose(R.id.spinner, format);
        if (fps != null) {
            convert.findViewById(R.id.btnvideo).performClick();
            choose(R.id.spinner1, fps, R.id.spinner2, resolution);
        }
        // Pause, stop, restart, start, resume is the order the system calls when the screen turns
        // off and on again; choices kept only in state lost during these calls would not reach the
        // conversion.
        if (screenLocks) {
            getInstrumentation().callActivityOnPause(convert);
            getInstrumentation().callActivityOnStop(convert);
            getInstrumentation().callActivityOnRestart(convert);
            getInstrumentation().callActivityOnStart(convert);
            getInstrumentation().callActivityOnResume(convert);
        }
        convert.findViewById(R.id.ConvertButton).performClick();
        // next asserts that Convert started progressShowActivity and builds that activity from the
        // started intent.
        progressShowActivity progress = next(convert, progressShowActivity.class);
        // the progress screen covers the convert screen: the system stops it
        getInstrumentation().callActivityOnPause(convert);
        getInstrumentation().callActivityOnStop(convert);
        View done = progress.findViewById(R.id.btnDoneLayout);
        // runUntil starts each service the app queued and idles the main looper, polling every 50
        // ms for up to 60 s.
        assertTrue("the done screen shows", runUntil(() -> done.getVisibility() == View.VISIBLE, 60000));
        assertEquals("the completion receiver took the job's success", 2, AppHelper.getInstance(app).getCounter());

        File[] out = new File(ext, "VideoEditors/ConvertVideo").listFiles();
        assertEquals(1, out.length);
        // The format's leading dot is escaped in the pattern, so ".avi" gives VideoEditor\d+\.avi,
        // which a name such as VideoEditor123.avi matches.
        assertTrue(out[0].getName(), out[0].getName().matches("VideoEditor\\d+\\" + format));
        convert.finish();
        getInstrumentation().callActivityOnStop(convert);
        return out[0];
    }

    /** In the dialog now showing, picks the value of each spinner given (id, value, ...) and presses OK. */
    private static void choose(Object... idsAndValues) {
        // Arguments come in pairs: an even index holds a view id and the next one the string to
        // select, e.g. (R.id.spinner1, "30", R.id.spinner2, "480:360") sets two spinners.
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            Spinner s = (Spinner) d.findViewById((Integer) idsAndValues[i]);
            @SuppressWarnings("unchecked")
            int pos = ((ArrayAdapter<String>) s.getAdapter()).getPosition((String) idsAndValues[i + 1]);
            // getPosition gives -1 for a string the adapter does not hold, which fails here with
            // the missing value in the message.
            assertTrue("offered: " + idsAndValues[i + 1], pos >= 0);
            s.setSelection(pos);
        }
        d.findViewById(R.id.ok_button).performClick();
        // Runs what OK posted, so the dialog's result is applied before the caller presses the
        // next button.
        idle();
    }
}
