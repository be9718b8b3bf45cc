package unnamed;

import android.content.Context;

import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

/**
 * App-wide state shared by the screens and the ffmpeg jobs.
 * <p>
 * The job status is one value, whatever name it is set or read under: 1 = started, 2 = success,
 * 3 = failure. The jobs write it from their own threads and the progress screens poll it, so it is
 * a volatile static.
 * <p>
 * The output gallery's view mode is one value too: 1 = list, 2 = grid (the default).
 */
public class AppHelper {

    private static AppHelper instance;

    private static volatile int status;

    private static volatile int viewMode = 2;

    private AppHelper() {
    }

    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null)
            instance = new AppHelper();
        return instance;
    }

    public static AppHelper get(Context context) {
        return getInstance(context);
    }

    public static AppHelper from(Context context) {
        return getInstance(context);
    }

    // job status: every setter below stores the same value

    public void setStatus(int value) {
        status = value;
    }

    public void setFlag(int value) {
        status = value;
    }

    public void saveFlag(int value) {
        status = value;
    }

    public void setState(int value) {
        status = value;
    }

    public void setMode(int value) {
        status = value;
    }

    public void setCounter(int value) {
        status = value;
    }

    // job status: every getter below reads the same value

    public int getSuccessFlagVideo() {
        return status;
    }

    public int getState() {
        return status;
    }

    public int getCounter() {
        return status;
    }

    // output gallery view mode

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getSpanCount() {
        return viewMode;
    }

    public int getViewType() {
        return viewMode;
    }

    /** The type of the gallery screen now open ("common", "AddAudio", ...), or null if none is. */
    public String get_GalleryType() {
        Ig_GalleryActivityNew gallery = Ig_GalleryActivityNew.currentInstance;
        return gallery == null ? null : gallery.galleryType;
    }
}
