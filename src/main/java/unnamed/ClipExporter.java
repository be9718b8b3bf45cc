package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorsalia.videoeditor.activity.ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.BgOverlayActivity;
import com.dorsalia.videoeditor.activity.TextPreviewActivity;
import com.dorsalia.videoeditor.activity.TrimVideoActivity;
import com.dorsalia.videoeditor.activity.VidSpeedActivity;
import com.dorsalia.videoeditor.activity.VideoToMp3Activity;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;

import java.util.List;

/**
 * Hands what was picked in the gallery on to the next screen. A picked (or just recorded) video goes
 * to the tool the gallery was opened for, as named by the gallery's flag.
 */
public class ClipExporter {

    /** Opens the tool screen for the flag with the video at path. */
    public static void exportCapture(String path, Ig_GalleryActivityNew activity, String flag) {
        Class<?> screen;
        String key = "videouri";
        if (flag.equals("trimvideo")) {
            screen = TrimVideoActivity.class;
        } else if (flag.equals("filter")) {
            screen = BgOverlayActivity.class;
        } else if (flag.equals("Effect")) {
            screen = ActivityEffect_Apply.class;
        } else if (flag.equals("videotomp3")) {
            screen = VideoToMp3Activity.class;
        } else if (flag.equals("videospeed")) {
            screen = VidSpeedActivity.class;
            key = "VideoPath";
        } else if (flag.equals("textonvideo")) {
            screen = TextPreviewActivity.class;
        } else if (flag.equals("AddAudio")) {
            screen = AddMusicActivity.class;
        } else if (flag.equals("Compressvideo")) {
            screen = ActivityCompress.class;
        } else if (flag.equals("Convertvideo")) {
            screen = ActivityConvert.class;
        } else {
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra(key, path);
        activity.startActivity(intent);
    }

    /** Back from one of the single-purpose galleries: they keep no state to give back. */
    public static void onGalleryBack(AppHelper appHelper, int galleryMode) {
    }

    /** The gallery closes: forget what was picked in it. */
    public static void closeGallery(Ig_GalleryActivityNew activity) {
        Ig_GalleryActivityNew.selectedPaths.clear();
        activity.selectedImagePaths.clear();
        GalleryAdapter.selectedItemPosition = -2;
    }

    /** Returns the picked images to the screen that opened the photo gallery, then closes it. */
    public static void exportImages(String previewPath, List<String> paths, int screenSize,
                                    Ig_GalleryActivityNew activity) {
        Ig_GalleryActivityNew.selectedPaths.clear();
        Ig_GalleryActivityNew.selectedPaths.addAll(paths);
        Intent data = new Intent();
        data.putExtra("previewPath", previewPath);
        data.putExtra("screenSize", screenSize);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public static void handleExportError(Ig_GalleryActivityNew activity) {
        Toast.makeText(activity, "Could not use the selected images", Toast.LENGTH_SHORT).show();
    }

    /** How many images are already picked. */
    public static int getSelectedCount() {
        return Ig_GalleryActivityNew.selectedPaths.size();
    }
}
