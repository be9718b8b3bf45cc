package unnamed;

/**
 * One folder (media database bucket) of the pick gallery, with the path of its newest file for the
 * thumbnail. Two items are the same folder when their bucket ids match.
 */
public class FolderItem {

    public int bucketId;
    public String bucketName;
    public String path;
    private boolean special;

    public FolderItem(int bucketId, String bucketName, String path, boolean special) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.path = path;
        this.special = special;
    }

    public boolean isSpecial() {
        return special;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FolderItem && ((FolderItem) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
