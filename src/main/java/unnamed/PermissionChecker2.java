package unnamed;

import android.app.Activity;

/** Tells whether the app may write to external storage (checked before a merge). */
public class PermissionChecker2 {

    public boolean hasWritePermission(Activity activity) {
        return new PermissionChecker().hasPermission(activity);
    }
}
