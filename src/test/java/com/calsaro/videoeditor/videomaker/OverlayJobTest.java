/*
 * Runs the overlay tool end to end on generated clips. A snow fall overlay is chosen on
 * BgOverlayActivity, stickers are placed in AddMultyStickerActivity, the result is handed back,
 * and the export is checked through the progress screen and the resulting file. Each editing
 * session goes through openEditor, addTurtle and commit per sticker, then done. Done finishes the
 * editor and feeds its result to the overlay screen before the static StickerItem.stickers list is
 * read. The frame, drag, playback and PSNR helpers come from TextJobTest.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.videoeditor.activity.AddMultyStickerActivity;
import com.dorsalia.videoeditor.activity.BgOverlayActivity;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.StickerItem;

import static com.calsaro.videoeditor.videomaker.TextJobTest.drag;
import static com.calsaro.videoeditor.videomaker.TextJobTest.frames;
import static com.calsaro.videoeditor.videomaker.TextJobTest.playAndPause;
import static com.calsaro.videoeditor.videomaker.TextJobTest.psnr;
import static com.calsaro.videoeditor.videomaker.TextJobTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OverlayJobTest extends HostTest {

    @Test
    public void snowFallOverTheWholeClipAndAStickerInItsRange() throws Exception {
        File clip = clip("DCIM/Camera/overlay.mp4", 3, "320x240", true);
        BgOverlayActivity screen = openTool(R.id.filtersBtn, clip, BgOverlayActivity.class);
        ready(screen, clip);

        screen.findViewById(R.id.overlaySelectBtn).performClick();
        screen.findViewById(R.id.overlaySnowFall).performClick();
        ImageView overlay = (ImageView) screen.findViewById(R.id.imOverlay);
        // The overlay frames load asynchronously, so this polls for up to 10 s until the image
        // view holds an AnimationDrawable. That drawable must have 20 frames.
        assertTrue("the snow fall frames load", runUntil(() -> overlay.getDrawable() instanceof AnimationDrawable, 10000));
        assertEquals(20, ((AnimationDrawable) overlay.getDrawable()).getNumberOfFrames());
        screen.findViewById(R.id.trim_button_next).performClick();

        AddMultyStickerActivity editor = openEditor(screen, clip);
        addTurtle(editor);
        ViewGroup seek = (ViewGroup) editor.findViewById(R.id.seekLayout);
        // The last child of seekLayout is the sticker's range bar. On a 3 s clip, moving the start
        // thumb to 2/3 gives the 2000 ms start asserted below.
        drag(seek.getChildAt(seek.getChildCount() - 1), 0, 2f / 3);   // the sticker from 2 s on
        commit(editor);
        playAndPause(editor);
        done(screen, editor);
        assertEquals("the preview holds the sticker", 1, ((ViewGroup) screen.findViewById(R.id.gifLayout)).getChildCount());
        StickerItem sticker = StickerItem.stickers.get(0);
        assertEquals(2000, sticker.getStartTime());

        File out = export(screen);
        assertEquals("540", probe(out, "v:0", "stream=height"));
        assertEquals(3.0, duration(out), 0.3);
        // At 0.5 s only the overlay should be drawn. A PSNR under 30 dB against the source frame
        // means the output frame differs from it.
        assertTrue("the overlay shows before the sticker's range", psnr(out, 0.5, clip, 0.5, null) < 30);
        // a square around the sticker's centre, from the video view's scale to 540 lines
        double scale = 540.0 / sticker.getVideoHeight();
        String box = "32:32:" + (int) ((sticker.getX() + sticker.getWidth() / 2f) * scale - 16) + ":"
                + (int) ((sticker.getY() + sticker.getHeight() / 2f) * scale - 16);
        // Both comparisons use the same box within the output. 0.5 s against 1.5 s are both before
        // the sticker's range, so only the snow differs. 1.5 s against 2.5 s spans the sticker's
        // start, so it must drop the PSNR by more than 6 dB.
        double without = psnr(out, 0.5, out, 1.5, box), with = psnr(out, 1.5, out, 2.5, box);
        assertTrue("the sticker shows in its range only: " + without + " / " + with + " dB", with < without - 6);
    }

    @Test
    public void aSixthStickerIsRefusedWithTheAlertAndFiveStickersExport() throws Exception {
        File clip = clip("DCIM/Camera/stickers.mp4", 2, "320x240", false);
        BgOverlayActivity screen = openTool(R.id.filtersBtn, clip, BgOverlayActivity.class);
        ready(screen, clip);
        AddMultyStickerActivity editor = openEditor(screen, clip);
        // Five placed stickers reach the editor's limit, so the next add press is refused.
        for (int i = 0; i < 5; i++) {
            addTurtle(editor);
            commit(editor);
        }
        View picker = editor.findViewById(R.id.horizontalscrollView);
        editor.findViewById(R.id.btnaddSticker).performClick();
        assertEquals(app.getString(R.string.sticker_max_alert), ShadowToast.getTextOfLatestToast());
        // The sticker picker must stay hidden when the add is refused.
        assertEquals("no picker for a sixth sticker", View.GONE, picker.getVisibility());
        done(screen, editor);
        assertEquals(5, StickerItem.stickers.size());

        File out = export(screen);
        assertEquals("540", probe(out, "v:0", "stream=height"));
        assertEquals(2.0, duration(out), 0.3);
    }

    private static AddMultyStickerActivity openEditor(BgOverlayActivity screen, File clip) throws Exception {
        screen.findViewById(R.id.gifSelectBtn).performClick();
        AddMultyStickerActivity editor = next(screen, AddMultyStickerActivity.class);
        ready(editor, clip);
        return editor;
    }

    /** Add sticker, the turtle tile, and wait while its frames are copied and decoded. */
    private static void addTurtle(AddMultyStickerActivity editor) throws Exception {
        // The count before the press lets the wait below detect the new sticker.
        int before = editor.stickers.size();
        editor.findViewById(R.id.btnaddSticker).performClick();
        frames();
        editor.findViewById(R.id.btn_stkr_turtle).performClick();
        frames();
        // Waits up to 200 rounds of a 20 ms sleep plus a 100 ms looper step for the sticker count
        // to grow, since the sticker appears only after its frames are ready.
        for (int i = 0; i < 200 && editor.stickers.size() == before; i++) {
            Thread.sleep(20);
            frames();
        }
        assertEquals("the sticker is placed", before + 1, editor.stickers.size());
    }

    /** A tap beside the sticker being placed: it joins the placed ones. */
    private static void commit(AddMultyStickerActivity editor) {
        editor.findViewById(R.id.gifLayout).performClick();
        frames();
    }

    private static void done(BgOverlayActivity screen, AddMultyStickerActivity editor) {
        editor.findViewById(R.id.trim_button).performClick();
        assertTrue(editor.isFinishing());
        // The editor's result is not passed back on its own here. It is delivered to the overlay
        // screen with RESULT_CANCELED and no data, matched by the intent that started the editor.
        shadowOf(screen).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, null);
    }

    private File export(BgOverlayActivity screen) throws Exception {
        screen.findViewById(R.id.trim_button).performClick();
        progressShowActivity progress = next(screen, progressShowActivity.class);
        View done = progress.findViewById(R.id.btnDoneLayout);
        // The wait also ends if the progress screen finishes. The assertion after it then tells a
        // failed job from a finished one.
        runUntilJobEnds(() -> done.getVisibility() == View.VISIBLE || progress.isFinishing(), 60000);
        assertEquals("the done screen shows", View.VISIBLE, done.getVisibility());
        // Exactly one file must be in the output folder, so an output left by an earlier run would
        // fail the count.
        File[] outs = new File(ext, "VideoEditors/OverlayVideo").listFiles();
        assertEquals(1, outs.length);
        return outs[0];
    }
}
