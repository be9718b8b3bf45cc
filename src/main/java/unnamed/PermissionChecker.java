package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the storage permission the editing screens need before they write a file.
 * The three check names and the three request names each do the same.
 */
public class PermissionChecker {

    private static final int REQUEST_CODE = 1;

    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** True when the app may write to external storage. */
    public boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions(Activity activity) {
        return hasPermission(activity);
    }

    public boolean check(Activity activity) {
        return hasPermission(activity);
    }

    /** Asks the user for storage read and write. */
    public void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_CODE);
    }

    public void requestPermissions(Activity activity) {
        requestPermission(activity);
    }

    public void request(Activity activity) {
        requestPermission(activity);
    }

    public String formatSize(long bytes) {
        return new FileSizeFormatter().formatSize(bytes);
    }

    public String formatFileSize(long bytes) {
        return new FileSizeFormatter().formatSize(bytes);
    }
}
