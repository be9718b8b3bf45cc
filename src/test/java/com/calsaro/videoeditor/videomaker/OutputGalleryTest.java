/*
 * Drives the output gallery under Robolectric and checks its lists, rename, delete and playback
 * against clips made in the per-tool output folders. The gallery is reached from the main screen's
 * creations button. `rows` selects a tab, gives the pager and the page's list an exact layout so
 * rows get bound, and collects them. `names` and `row` read each row's name label from that list.
 * The tests act through row buttons and dialogs, then poll the lists for up to 10 s until they
 * show the change.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.EffectNames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = HostTest.ScannerCallsBack.class)
public class OutputGalleryTest extends HostTest {

    /**
     * Tab positions as the tests use them. Tab 0 lists every output, tab 1 the TrimVideo folder
     * and tab 2 the VideoMerge folder, as the first test's expectations show.
     */
    private static final int ALL = 0, TRIM = 1, MERGE = 2;

    private ActivityOutputGallery open() {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.findViewById(R.id.mycreation).performClick();
        return next(main, ActivityOutputGallery.class);
    }

    /**
     * Measures and lays out the view at exactly 480 px wide and the given height. This gives it a
     * layout pass over a known area before its children are read.
     */
    private static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    /** Selects the tab and returns the rows its page shows (empty when the page shows no list). */
    private static List<View> rows(ActivityOutputGallery g, int tab) {
        ((TabLayout) g.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        idle();
        // The pager is laid out first so the selected page's fragment view has a size. Its list is
        // then laid out at 4000 px so the few test rows all fall inside the visible area and are
        // bound.
        layout(g.findViewById(R.id.pager), 800);
        // The class of the fragment that `createFragment` returns for this tab identifies the
        // tab's page among the manager's fragments. The first fragment of that class decides the
        // result.
        Class<?> pageClass = EffectNames.createFragment(tab).getClass();
        List<View> rows = new ArrayList<>();
        for (Fragment f : g.getSupportFragmentManager().getFragments()) {
            if (f.getClass() != pageClass) continue;
            RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.gridview12);
            // A list that is not visible counts as an empty page and returns no rows, rather than
            // reading whatever children it still holds.
            if (list.getVisibility() != View.VISIBLE) return rows;
            layout(list, 4000);
            for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
            return rows;
        }
        // Reached only when no attached fragment has the tab's page class.
        throw new AssertionError("no page for tab " + tab);
    }

    private static List<String> names(ActivityOutputGallery g, int tab) {
        List<String> names = new ArrayList<>();
        for (View row : rows(g, tab)) names.add(((TextView) row.findViewById(R.id.videoname)).getText().toString());
        // Sorting makes the comparison independent of adapter order, so tab 0 compares as m.mp4
        // then t.mp4.
        Collections.sort(names);
        return names;
    }

    /**
     * Matches the row's label against the file name only, not its folder. The first matching row
     * is returned.
     */
    private static View row(ActivityOutputGallery g, int tab, File f) {
        for (View row : rows(g, tab))
            if (((TextView) row.findViewById(R.id.videoname)).getText().toString().equals(f.getName())) return row;
        throw new AssertionError("tab " + tab + " does not list " + f);
    }

    @Test
    public void eachTabListsTheFilesOfItsOwnFolder() throws Exception {
        File trimmed = clip("VideoEditors/TrimVideo/t.mp4", 1, "320x240", false);
        File merged = clip("VideoEditors/VideoMerge/m.mp4", 1, "320x240", false);
        ActivityOutputGallery g = open();

        // There are 11 tabs in all; the loop below expects tabs 3 to 10 to list nothing for these
        // two files.
        assertEquals(11, ((TabLayout) g.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(Arrays.asList("m.mp4", "t.mp4"), names(g, ALL));
        assertEquals(Collections.singletonList("t.mp4"), names(g, TRIM));
        assertEquals(Collections.singletonList("m.mp4"), names(g, MERGE));
        for (int tab = 3; tab < 11; tab++) assertEquals("tab " + tab, Collections.emptyList(), names(g, tab));
    }

    @Test
    public void renameAndDeleteChangeTheDiskAndTheList() throws Exception {
        File trimmed = clip("VideoEditors/TrimVideo/t.mp4", 1, "320x240", false);
        File merged = clip("VideoEditors/VideoMerge/m.mp4", 1, "320x240", false);
        // The size is taken before the rename so the renamed file can be shown to keep the same
        // length.
        long size = trimmed.length();
        final ActivityOutputGallery g = open();

        row(g, TRIM, trimmed).findViewById(R.id.rename_img).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(rename).getView()).getChildAt(0)).setText("renamed");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File renamed = new File(trimmed.getParentFile(), "renamed.mp4");
        assertTrue(runUntil(() -> names(g, TRIM).equals(Collections.singletonList("renamed.mp4")), 10_000));
        assertTrue(renamed.isFile());
        assertFalse(trimmed.exists());
        assertEquals(size, renamed.length());

        row(g, MERGE, merged).findViewById(R.id.delete_img).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> names(g, MERGE).isEmpty(), 10_000));
        assertFalse(merged.exists());
        // The all-files tab must reflect both the rename and the delete.
        assertEquals(Collections.singletonList("renamed.mp4"), names(g, ALL));
    }

    @Test
    public void aRenameWhoseCopyCannotBeWrittenKeepsTheFile() throws Exception {
        File trimmed = clip("VideoEditors/TrimVideo/t.mp4", 1, "320x240", false);
        ActivityOutputGallery g = open();
        row(g, TRIM, trimmed).findViewById(R.id.rename_img).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(rename).getView()).getChildAt(0)).setText("no/folder");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(trimmed.isFile());
    }

    @Test
    public void tappingAVideoPlaysItsFile() throws Exception {
        File merged = clip("VideoEditors/VideoMerge/m.mp4", 1, "320x240", false);
        ActivityOutputGallery g = open();

        row(g, MERGE, merged).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        ActivityViewVideo player = next(g, ActivityViewVideo.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surface_view));
        // The player activity must load the file's absolute path and be in the started state.
        assertEquals(merged.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
