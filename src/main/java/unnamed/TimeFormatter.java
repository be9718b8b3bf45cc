package unnamed;

import java.util.Locale;

/** Writes a time in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
public class TimeFormatter {

    public String format(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0)
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public String format(Number millis) {
        return format(millis.longValue());
    }
}
