package unnamed;

/**
 * One file of the output gallery: its path, its kind ("V" video, "A" audio, "I" image) and, for
 * audio, its album id (for the album art). The flag marks a row that is not a file (a header or
 * placeholder); the gallery lists only files, so it is false.
 */
public class VideoItem {

    public String path;
    public String type;
    private boolean flag;
    private long albumId;

    public VideoItem(String path, String type, boolean flag) {
        this.path = path;
        this.type = type;
        this.flag = flag;
    }

    public VideoItem(String path, String type, boolean flag, long albumId) {
        this(path, type, flag);
        this.albumId = albumId;
    }

    /** The album id of an audio file. */
    public long getId() {
        return albumId;
    }

    public boolean isHeader() {
        return flag;
    }

    public boolean isVideo() {
        return flag;
    }

    public boolean isPlaceholder() {
        return flag;
    }
}
