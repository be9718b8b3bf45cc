package unnamed;

/** A part of the video given in percent (start, end) of its duration, read back in ms. */
public class TrackRange {

	private String name;
	private double start;
	private double end;
	private double offset;
	private int duration;

	public TrackRange(String name, double start, double end, double offset, int duration) {
		this.name = name;
		this.start = start;
		this.end = end;
		this.offset = offset;
		this.duration = duration;
	}

	// in ms of the video
	public double getStart() {
		return offset + start * duration / 100;
	}

	// in ms of the video
	public double getEnd() {
		return offset + end * duration / 100;
	}
}
