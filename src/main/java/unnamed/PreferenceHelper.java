package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (SharedPreferences). The key names below come in groups that name one
 * stored value each: the path of the file being made, the path it is made from, the length of the
 * job in ms, whether a job is running, and when it was last started.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "video_editor_prefs";

    // the output file of the running job
    public static final String KEY_OUTPUT_PATH = "output_path";
    public static final String outputPathKey = KEY_OUTPUT_PATH;
    public static final String KEY_OUTPUT_VIDEO_PATH = KEY_OUTPUT_PATH;
    public static final String CREATED_PATH_KEY = KEY_OUTPUT_PATH;
    public static final String KEY_FILE_PATH = KEY_OUTPUT_PATH;

    // the input file of the running job
    public static final String KEY_INPUT_PATH = "input_path";
    public static final String inputPathKey = KEY_INPUT_PATH;
    public static final String sourcePathKey = KEY_INPUT_PATH;
    public static final String ORIGINAL_PATH_KEY = KEY_INPUT_PATH;

    // the length of the output in ms, for the progress
    public static final String DURATION_KEY = "duration";
    public static final String durationKey = DURATION_KEY;
    public static final String KEY_DURATION = DURATION_KEY;
    public static final String KEY_VIDEO_DURATION = DURATION_KEY;
    public static final String KEY_TOTAL_DURATION = DURATION_KEY;

    // true while a job runs (checked at the next start to clean up after a crash)
    public static final String PROCESS_RUNNING_KEY = "process_running";

    // when the progress screen of the running job last went to the background
    public static final String LAST_STOP_TIME_KEY = "last_stop_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void save(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void saveValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void savePreference(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void putValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
