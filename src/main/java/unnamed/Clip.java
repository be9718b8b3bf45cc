package unnamed;

/** One video of the merge list, with an id of its own. */
public class Clip {

    private String path;
    private int id;

    public Clip(String path, int id) {
        this.path = path;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }
}
