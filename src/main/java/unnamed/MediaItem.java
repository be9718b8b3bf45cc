package unnamed;

/** One video (or image) of the pick gallery: its path, its media database id if known, and whether it is selected. */
public class MediaItem {

    public String path;
    public String id;
    public boolean selected;

    public MediaItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public MediaItem(String path, String id, boolean selected) {
        this(path, selected);
        this.id = id;
    }
}
