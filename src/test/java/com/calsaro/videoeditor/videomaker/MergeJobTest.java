/*
 * Tests the gallery's merge mode, reached from the main screen through the tools screen's merge
 * tile. The merge helper taps each clip into the strip and presses done and then merge done. It
 * then runs the started services until the progress screen shows its done layout and returns the
 * newest file in VideoEditors/VideoMerge. The tests merge a landscape and a portrait clip twice in
 * one run and check that done with a single clip is refused. A third test checks that Back from
 * the player lists one row per folder and that a folder tap narrows the list.
 */
package com.calsaro.videoeditor.videomaker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MergeJobTest extends HostTest {

    /** Main screen -> tools -> merge tile: the gallery in merge mode. */
    private Ig_GalleryActivityNew openMergeGallery() {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.findViewById(R.id.gallery).performClick();
        FirstActivity tools = next(main, FirstActivity.class);
        tools.findViewById(R.id.mergeVideoBtn).performClick();
        return next(tools, Ig_GalleryActivityNew.class);
    }

    /** Taps the clips into the strip, done, merge done; runs the job to the done screen; returns the merged file. */
    private File merge(File... clips) throws Exception {
        Ig_GalleryActivityNew gallery = openMergeGallery();
        // tapVideo lays out the list at 480x4000 and clicks the item whose name equals the file
        // name; the clips go into the strip in argument order.
        for (File c : clips) tapVideo(gallery, c);
        gallery.findViewById(R.id.doneBtn).performClick();
        idle();
        gallery.findViewById(R.id.mergeDoneBtn).performClick();
        idle();
        final progressShowActivity progress = next(gallery, progressShowActivity.class);
        final View done = progress.findViewById(R.id.btnDoneLayout);
        assertTrue("the merge reaches the done screen",
                runUntil(() -> done.getVisibility() == View.VISIBLE, 120_000));
        File[] out = new File(ext, "VideoEditors/VideoMerge").listFiles();
        assertTrue("a merged file", out != null && out.length > 0);
        File newest = out[0];
        // The second merge leaves the first file in the folder, so the newest one by lastModified
        // is taken; files with equal times keep the one listed first.
        for (File f : out) if (f.lastModified() > newest.lastModified()) newest = f;
        assertTrue(newest.getName().matches("VideoEditor\\d+\\.mp4"));
        return newest;
    }

    @Test
    public void twoClipsMergeIntoOneFileOfTheirSummedLengthTwiceInOneRun() throws Exception {
        File a = clip("Movies/a.mp4", 2, "320x240", true);
        // b is portrait 240x320 while a is landscape 320x240.
        File b = clip("Movies/b.mp4", 2, "240x320", true);

        File first = merge(a, b);
        // Inputs of 320x240 and 240x320 give a 480x480 merged picture.
        assertEquals("480", probe(first, "v:0", "stream=width"));
        assertEquals("480", probe(first, "v:0", "stream=height"));
        // 2 s + 2 s gives about 4 s, within 0.3 s.
        assertEquals(4.0, duration(first), 0.3);

        // Reversed order in the same run checks that a second merge job starts and writes its own
        // file.
        File second = merge(b, a);
        assertNotEquals("the second merge wrote its own file", first, second);
        assertEquals(4.0, duration(second), 0.3);
    }

    @Test
    public void doneWithOneClipIsRefused() throws Exception {
        File a = clip("Movies/a.mp4", 2, "320x240", true);
        Ig_GalleryActivityNew gallery = openMergeGallery();
        tapVideo(gallery, a);
        gallery.findViewById(R.id.doneBtn).performClick();
        idle();
        // Refusal shows the toast, keeps the player layout GONE and starts no activity.
        assertEquals(app.getString(R.string.gallery_atleast_two_videos_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gallery.findViewById(R.id.player_layout).getVisibility());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void backFromThePlayerListsOneRowPerFolderAndAFolderTapListsOnlyItsVideos() throws Exception {
        File a = clip("Movies/a.mp4", 1, "320x240", true);
        File b = clip("Movies/b.mp4", 1, "320x240", true);
        // c sits in its own folder DCIM/Trip, while a and b share Movies, so two folder rows are
        // expected.
        File c = clip("DCIM/Trip/c.mp4", 1, "320x240", true);
        Ig_GalleryActivityNew gallery = openMergeGallery();
        tapVideo(gallery, a);
        tapVideo(gallery, b);
        gallery.findViewById(R.id.doneBtn).performClick();
        idle();
        // Back from the player layout returns the gallery to its folder list.
        gallery.onBackPressed();
        idle();

        RecyclerView list = gallery.mediaRecycler;
        // The list has no window here; measuring and laying it out makes the RecyclerView create
        // its child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals("one row per folder", 2, list.getChildCount());
        View trip = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            if (name.getText().toString().equals("Trip")) {
                // The click goes to the parent of the row's image, the view that takes the folder
                // tap.
                trip = (View) row.findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent();
            }
        }
        trip.performClick();
        idle();
        assertEquals("Trip", gallery.titleText.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        tapVideo(gallery, c);
        // The strip holds a, b and c, so picks made before the folder navigation are kept.
        assertEquals(3, gallery.clips.size());
    }
}
