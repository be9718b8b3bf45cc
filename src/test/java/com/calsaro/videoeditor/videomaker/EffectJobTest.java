/*
 * Runs the Sepia effect from the effect screen through its preview render and, in one test, on to
 * the full render. tapSepia taps the tile, builds the preview progress screen and polls its
 * private finished flag through reflection until the worker is done. It then drains the main
 * looper and expects that screen to be finishing. Each render's file path is read back from the
 * KEY_OUTPUT_PATH preference, so output() gives the preview file first and the full file after.
 * The second test deletes the source before the tap so the preview render fails.
 */
package com.calsaro.videoeditor.videomaker;

import android.view.View;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.ActivityEffect_Preview;
import com.dorsalia.videoeditor.activity.ActivityEffect_PreviewProgress;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EffectJobTest extends HostTest {

    private File effects() {
        return new File(ext, "VideoEditors/EffectsVideo");
    }

    private File output() {
        // Read on every call, so the path reflects the render that ran last.
        return new File(PreferenceHelper.getString(app, PreferenceHelper.KEY_OUTPUT_PATH));
    }

    /** Taps the Sepia tile; runs the preview render until its progress screen has ended (worker done); returns that screen. */
    private ActivityEffect_PreviewProgress tapSepia(ActivityEffect_Apply screen) throws Exception {
        screen.findViewById(R.id.effectSepia).performClick();
        idle();
        ActivityEffect_PreviewProgress progress = next(screen, ActivityEffect_PreviewProgress.class);
        // The field is looked up by its name, "finished"; if the activity renames it,
        // getDeclaredField throws NoSuchFieldException.
        Field ended = ActivityEffect_PreviewProgress.class.getDeclaredField("finished");
        ended.setAccessible(true);
        // runUntil also starts the services the app queued, so the render itself runs inside this
        // loop, within 60 s.
        assertTrue("the preview render ends", runUntil(() -> isTrue(ended, progress), 60_000));
        idle(); // what the progress screen's worker posted last
        assertTrue(progress.isFinishing());
        return progress;
    }

    /**
     * Wraps getBoolean so it fits a BooleanSupplier lambda, turning the checked
     * IllegalAccessException into an AssertionError.
     */
    private static boolean isTrue(Field f, Object o) {
        try {
            return f.getBoolean(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sepiaPreviewThenFullRender() throws Exception {
        File clip = clip("Movies/effect.mp4", 6, "320x240", true);
        ActivityEffect_Apply screen = openTool(R.id.addEffectBtn, clip, ActivityEffect_Apply.class);
        prepared((VideoView) screen.findViewById(R.id.video_view), clip);

        // The finished progress screen must have started ActivityEffect_Preview, or next fails.
        ActivityEffect_Preview preview = next(tapSepia(screen), ActivityEffect_Preview.class);
        File small = output();
        assertEquals(effects(), small.getParentFile());
        // From the 6-second 320x240 clip the preview comes out 360x270 and about 5 s long, within
        // 0.2 s.
        assertEquals("270", probe(small, "v:0", "stream=height"));
        assertEquals("360", probe(small, "v:0", "stream=width"));
        assertEquals(5.0, duration(small), 0.2);
        assertEquals("aac", probe(small, "a:0", "stream=codec_name"));
        // Registers the preview's duration, size and frames with the media shadows, so the preview
        // screen's player and retriever can read the file the app just wrote.
        seed(small);
        preview.findViewById(R.id.videoplaybtn).performClick(); // before the player is ready: nothing to play yet
        prepared((VideoView) preview.findViewById(R.id.video_view), small);

        preview.findViewById(R.id.btnDone).performClick();
        idle();
        // Pressing Done must remove the preview file before the full render starts.
        assertFalse("the accepted preview is deleted", small.exists());
        progressShowActivity progress = next(preview, progressShowActivity.class);
        View done = progress.findViewById(R.id.btnDoneLayout);
        assertTrue("the full render reaches the done screen", runUntil(() -> done.getVisibility() == View.VISIBLE, 120_000));
        File full = output();
        assertEquals(effects(), full.getParentFile());
        assertTrue(full.getName().matches("VideoEditor\\d+\\.mp4"));
        // The full render is 960x720 and keeps the whole 6 s.
        assertEquals("720", probe(full, "v:0", "stream=height"));
        assertEquals("960", probe(full, "v:0", "stream=width"));
        assertEquals(6.0, duration(full), 0.2);
    }

    @Test
    public void failedPreviewRenderReturnsToTheEffectScreenWithoutAPreview() throws Exception {
        File clip = clip("Movies/effect.mp4", 3, "320x240", true);
        ActivityEffect_Apply screen = openTool(R.id.addEffectBtn, clip, ActivityEffect_Apply.class);
        prepared((VideoView) screen.findViewById(R.id.video_view), clip);
        // Deleted after the screen has prepared the clip, so the screen stays open while the
        // render's input is gone.
        assertTrue(clip.delete());

        ActivityEffect_PreviewProgress progress = tapSepia(screen);
        assertEquals(app.getString(R.string.video_failed_toast), ShadowToast.getTextOfLatestToast());
        // The failed render starts nothing from the progress screen, leaves the effect screen open
        // and writes no output file.
        assertNull("no preview opens", shadowOf(progress).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertFalse(output().exists());
    }
}
