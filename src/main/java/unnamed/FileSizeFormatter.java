package unnamed;

import java.text.DecimalFormat;

/** Writes a file size in bytes for people to read, e.g. "1.2 MB". */
public class FileSizeFormatter {

    public String formatSize(long bytes) {
        DecimalFormat df = new DecimalFormat("#.#");
        if (bytes < 1024)
            return bytes + " B";
        double kb = bytes / 1024.0;
        if (kb < 1024)
            return df.format(kb) + " KB";
        double mb = kb / 1024.0;
        if (mb < 1024)
            return df.format(mb) + " MB";
        return df.format(mb / 1024.0) + " GB";
    }
}
