/*
 * Runs the compress tool on a generated clip under Robolectric. One test follows the low mode
 * through the service to the progress screen, then checks the output's name, size and dimensions
 * and the sizes shown. The other checks how the custom size dialog treats a zero and an empty
 * entry, and which mode the Compress button then sends to the service.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.Service3;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompressJobTest extends HostTest {

    @Test
    public void lowModeMakesASmallerFile() throws Exception {
        File src = clip("DCIM/source.mp4", 3, "320x240", true);
        ActivityCompress compress = openTool(R.id.compressBtn, src, ActivityCompress.class);
        // Tapping play before the VideoView is prepared must not crash or change what follows.
        compress.findViewById(R.id.videoplaybtn).performClick(); // before the player is ready: nothing to play yet
        prepared((VideoView) compress.findViewById(R.id.addcutsvideoview), src);

        compress.findViewById(R.id.btnlow).performClick();
        compress.findViewById(R.id.CompressButton).performClick();
        progressShowActivity progress = next(compress, progressShowActivity.class);
        View done = progress.findViewById(R.id.btnDoneLayout);
        assertTrue("the done screen shows", runUntil(() -> done.getVisibility() == View.VISIBLE, 60000));
        // The app counter has to read 2 once the job has finished.
        assertEquals("the completion receiver took the job's success", 2, AppHelper.getInstance(app).getCounter());

        File[] out = new File(ext, "VideoEditors/CompressVideo").listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName(), out[0].getName().matches("VideoEditor\\d+\\.mp4"));
        assertTrue(out[0].length() + " < " + src.length(), out[0].length() < src.length());
        assertEquals("240", probe(out[0], "v:0", "stream=width"));
        // Low mode turns 320x240 into 240x180, three quarters of each side.
        assertEquals("180", probe(out[0], "v:0", "stream=height"));
        // Sizes are shown in whole kilobytes, with integer division, so a 5000-byte file reads
        // "4KB".
        assertEquals(src.length() / 1024 + "KB", text(progress, R.id.original));
        assertEquals(out[0].length() / 1024 + "KB", text(progress, R.id.created));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.deleteLayout).getVisibility());
    }

    @Test
    public void customSizeOfZeroOrNothingStartsNoJobAndNothingFallsBackToMedium() throws Exception {
        File src = clip("DCIM/source.mp4", 2, "320x240", false);
        ActivityCompress compress = openTool(R.id.compressBtn, src, ActivityCompress.class);
        prepared((VideoView) compress.findViewById(R.id.addcutsvideoview), src);

        compress.findViewById(R.id.btncustom).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        EditText entry = (EditText) custom.findViewById(R.id.editTextDialogUserInput);
        entry.setText("0");
        custom.findViewById(R.id.ok_button).performClick();
        // A zero is rejected by clearing the entry into an "Invalid Value" hint, and the dialog
        // stays open.
        assertEquals("Invalid Value", entry.getHint().toString());
        assertTrue(custom.isShowing());

        entry.setText("");
        custom.findViewById(R.id.ok_button).performClick();
        // An empty entry closes the dialog, but no compress service and no activity may start from
        // it.
        assertFalse(custom.isShowing());
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertNotEquals(Service3.class.getName(), started.getComponent().getClassName());
        }
        assertNull(shadowOf(compress).getNextStartedActivity());

        compress.findViewById(R.id.CompressButton).performClick();
        // getIntExtra defaults to 0 here, so a missing "button" extra fails this test as well as a
        // wrong value would.
        assertEquals(7, shadowOf(app).peekNextStartedService().getIntExtra("button", 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
