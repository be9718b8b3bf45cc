package unnamed;

/**
 * One file of the output gallery: its path, its kind ("V" video, "A" audio, "I" image) and, for
 * audio, its album id (for the album art). The flag marks a row that is not a file (a header or
 * placeholder); the gallery lists only files, so it is false.
 */
public class VideoItem {

    public String path;
    public String type;
    private boolean placeholder;
    private long albumId;

    public VideoItem(String path, String type, boolean placeholder) {
        this.path = path;
        this.type = type;
        this.placeholder = placeholder;
    }

    public VideoItem(String path, String type, boolean placeholder, long albumId) {
        this(path, type, placeholder);
        this.albumId = albumId;
    }

    /** The album id of an audio file. */
    public long getId() {
        return albumId;
    }

    public boolean isHeader() {
        return placeholder;
    }

    public boolean isVideo() {
        return placeholder;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }
}
