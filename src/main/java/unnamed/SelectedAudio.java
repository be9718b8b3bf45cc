package unnamed;

/** The song picked in the audio gallery; trimmed says its path is a trimmed copy being made. */
public class SelectedAudio extends AudioTrack {

	private boolean trimmed;

	public SelectedAudio(AudioItem audio, int volume, int trimStart, int trimEnd,
			long startTime, long endTime, boolean trimmed, String path) {
		super(audio, volume, trimStart, trimEnd, startTime, endTime, path);
		this.trimmed = trimmed;
	}
}
