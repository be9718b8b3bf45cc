package unnamed;

/**
 * A song placed on the video: where it plays in the video (start/end time, ms of the video),
 * which part of the song is used (trim start/end, ms of the song), its volume (0-100)
 * and the file that is played and mixed (the song itself or its trimmed copy).
 */
public class AudioTrack {

	private AudioItem audio;
	private int volume;
	private int videoVolume = 100;
	private int trimStart;
	private int trimEnd;
	private long startTime;
	private long endTime;
	private String path;

	public AudioTrack(AudioItem audio, int volume, int trimStart, int trimEnd,
			long startTime, long endTime, String path) {
		this.audio = audio;
		this.volume = volume;
		this.trimStart = trimStart;
		this.trimEnd = trimEnd;
		this.startTime = startTime;
		this.endTime = endTime;
		this.path = path;
	}

	public AudioItem getAudio() {
		return audio;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getVideoVolume() {
		return videoVolume;
	}

	public void setVideoVolume(int videoVolume) {
		this.videoVolume = videoVolume;
	}

	public int getTrimStart() {
		return trimStart;
	}

	public void setTrimStart(int trimStart) {
		this.trimStart = trimStart;
	}

	public int getTrimEnd() {
		return trimEnd;
	}

	public void setTrimEnd(int trimEnd) {
		this.trimEnd = trimEnd;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
