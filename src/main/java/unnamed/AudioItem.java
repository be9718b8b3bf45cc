package unnamed;

/** One song of the device's audio library (a MediaStore.Audio row). */
public class AudioItem {

	private String path;
	private String title;
	private long duration;

	public AudioItem(String path, String title, long duration) {
		this.path = path;
		this.title = title;
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	// in milliseconds
	public long getDuration() {
		return duration;
	}
}
