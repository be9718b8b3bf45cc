package wseemann.media;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for the outside library wseemann.media.FFmpegMediaMetadataRetriever (an Android-only AAR
 * whose native code does not load on a JVM). It has only the members this app calls, and answers
 * them by running the machine's ffprobe on the file.
 */
public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_AUDIO_CODEC = "audio_codec";

    private String path;

    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        this.path = path;
    }

    /** The value for the key, or null before setDataSource, for an unknown key or when the file has none. */
    public String extractMetadata(String key) {
        if (path == null || key == null) {
            return null;
        }
        if (key.equals(METADATA_KEY_AUDIO_CODEC)) {
            return probe("-select_streams", "a:0", "-show_entries", "stream=codec_name");
        }
        return null;
    }

    public void release() {
        path = null;
    }

    // first line ffprobe prints for the entries, null when it prints nothing or cannot run
    private String probe(String... entries) {
        String[] cmd = new String[entries.length + 6];
        cmd[0] = "ffprobe";
        cmd[1] = "-v";
        cmd[2] = "error";
        System.arraycopy(entries, 0, cmd, 3, entries.length);
        cmd[entries.length + 3] = "-of";
        cmd[entries.length + 4] = "default=nw=1:nk=1";
        cmd[entries.length + 5] = path;
        try {
            Process process = new ProcessBuilder(cmd).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            process.waitFor();
            if (line == null || line.trim().length() == 0) {
                return null;
            }
            return line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
