/*
 * Lets the user lay one music track over a video, preview the two together, trim the music, set
 * volumes, and then hand the job to background services for export. The video plays in an
 * MvideoView, and its MediaPlayer is captured once the video is prepared. Two Handler loops drive
 * the preview: one refreshes the seek bar every 500 ms, and one runs every 200 ms to start or stop
 * a second MediaPlayer as the playhead enters or leaves the track's time window. Track state lives
 * in the static list MediaHelper.tracks, and only index 0 is ever read here. Volume sliders from 0
 * to 100 are turned into MediaPlayer gain with 1 - ln(100 - v) / ln(100). Saving starts
 * TrimAudioProcess from the trim dialog, or AddAudioWithVideoProcess with a map of paths, times
 * and volumes, and then opens a progress screen.
 */
package com.dorsalia.videoeditor.addaudiotovideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.Process.AddAudioWithVideoProcess;
import com.dorsalia.videoeditor.addaudiotovideo.Process.TrimAudioProcess;
import com.dorsalia.videoeditor.addaudiotovideo.audio.ActivityAudioGallery;
import com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBar;
import com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBarPlay;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.dorsalia.videoeditor.addaudiotovideo.videorangeseekbar.WindowedSeekBar;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.util.HashMap;

import unnamed.AudioTrack;
import unnamed.AppHelper;
import unnamed.MediaHelper;
import unnamed.PreferenceHelper;
import unnamed.TimeFormatter;
import unnamed.TrackRange;

public class AddMusicActivity extends Activity
{
	/**
	 * Static handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
	 * whenever no instance is running.
	 */
	public static AddMusicActivity instance;
	private int screenWidth;
	private int screenHeight;
	private RelativeLayout videoContainer;
	/**
	 * Request code passed to the audio gallery; onActivityResult handles only results that carry
	 * this code.
	 */
	private int pickAudioRequest = 100;
	private ImageButton editMusicButton;
	private ImageButton deleteMusicButton;
	private ImageButton audioDoneButton;
	private ImageButton volumeSettingButton;
	private RelativeLayout addMusicLayout;
	private MvideoView videoView;
	private Button playPauseButton;
	private Intent intent;
	private String videoPath;
	private TextView songTitle;
	private String audioPath;
	private SeekBar videoSeekBar;
	private LinearLayout topEditLayout, rangeContainer;
	private TextView startTimeText, endTimeText, leftThumbTime,
			rightThumbTime, midPointer, leftPointer, rightPointer, titleText;
	private ImageButton backButton;

	/* Editor settings */
	private int musicVolume = 100;
	/**
	 * Current trim window in milliseconds of the music file. It is loaded from track 0 when the
	 * trim dialog opens, rewritten as the range bar moves, and copied back to the track by Done.
	 */
	private int trimStart;
	private int trimEnd;

	/* Video editor variables */
	private MediaPlayer videoPlayer;

	/**
	 * Video length in ms taken from the prepared MediaPlayer; it stays 0 until
	 * VideoPreparedListener runs.
	 */
	private long videoDuration;

	/**
	 * Offset and total used by createRangeView to turn thumb percentages into ms. The offset is
	 * reset to 0 on prepare, so the full span equals totalDuration.
	 */
	private double videoStartOffset;

	private double totalDuration;

	/**
	 * 1 exports only the part under the music (flag "trim") and 2 exports the whole video (flag
	 * "not_trim"). The value also decides which duration saveTrackInfo records.
	 */
	private short saveMode = 1;

	private Dialog trimDialog;

	private Button cancelButton, doneButton, playTrimButton;

	private ViewGroup seekLayout;

	/**
	 * Editable bar in the trim dialog that selects the music window; setupRangeBars rebuilds it
	 * each time the dialog opens.
	 */
	RangeSeekBar<Integer> trimRangeBar;

	private View.OnClickListener addMusicClickListener = new AddMusicClickListener();

	/* for all volume change */
	private int audioVolume = 100;
	private int savedVolume = 100;
	private Handler uiHandler = new Handler();
	/**
	 * syncAudioWithVideo reposts this task through uiHandler, so once started it keeps running
	 * every 200 ms until removeCallbacks is called.
	 */
	private Runnable audioSyncTask = new Runnable()
	{

		@Override
		public void run()
		{
			syncAudioWithVideo();
		}

	};

	/* for new ads */
	private com.facebook.ads.e firstAdView;

	private com.facebook.ads.e secondAdView;

	private View.OnClickListener deleteClickListener = new View.OnClickListener()
	{

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v)
		{
			// videoPlayer is null until the video has been prepared.
			if (videoPlayer != null)
			{
				// With 99 the formula gives 1 - ln(1)/ln(100) = 1.0, so the video's own sound goes
				// back to full gain once the music is removed.
				audioVolume = 99;
				float volume = (float) (1 - java.lang.Math
						.log(100 - audioVolume) / Math.log(100));
				videoPlayer.setVolume(volume, volume);
			}
			// The sync loop is stopped first so it cannot recreate the track player from a track
			// that is about to be cleared.
			uiHandler.removeCallbacks(audioSyncTask);
			videoView.pause();
			playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
			if (trimPlayer != null)
			{
				trimPlayer.release();
				trimPlayer = null;
			}
			// Clearing the list and the range views restores the empty state: the add-music
			// control shows again and the edit bar hides.
			if (MediaHelper.tracks.size() >= 1)
			{
				MediaHelper.tracks.clear();
				rangeContainer.removeAllViews();
				addMusicLayout.setVisibility(View.VISIBLE);
				topEditLayout.setVisibility(View.INVISIBLE);
			}
		}

	};

	private View.OnClickListener saveClickListener = new SaveClickListener();

	private View.OnClickListener editClickListener = new EditClickListener();

	/**
	 * Plays the raw music file for the trim dialog's preview; it is separate from trimPlayer.
	 */
	private MediaPlayer musicPlayer = null;

	/**
	 * Plays the track during video preview. syncAudioWithVideo creates it lazily and releases it
	 * when the playhead leaves the track window or playback stops, so null means no music is
	 * sounding.
	 */
	private MediaPlayer trimPlayer = null;

	/**
	 * True while the trim dialog preview plays; UpdateHandler reads it to decide whether to keep
	 * ticking.
	 */
	private boolean trimPlaying;

	/**
	 * Gain for the preview player, taken from the dialog's volume slider.
	 */
	private float trimVolume = 1;

	private MediaPlayer.OnCompletionListener videoCompletionListener = new MediaPlayer.OnCompletionListener()
	{

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			// On video end only a playing track player is released; one that exists but is paused
			// is kept.
			if (trimPlayer != null && trimPlayer.isPlaying())
			{
				trimPlayer.release();
				trimPlayer = null;
			}
			playPauseButton
					.setBackgroundResource(R.drawable.thumb_trim_play);
		}
	};

	/**
	 * Slider values (0–100) for the video's own audio while the playhead is inside
	 * (selectedVolume) or outside (unselectedVolume) the music window.
	 */
	private int selectedVolume = 100;
	private int unselectedVolume = 100;
	private TimeFormatter timeFormatter = new TimeFormatter();
	// To update the seek range bar

	public UpdateHandler updateHandler = new UpdateHandler();
	private SeekBar selectedVolumeBar;
	private SeekBar unselectedVolumeBar;
	private SeekBar allVideoVolumeBar;
	/**
	 * Drives the 500 ms seek bar refresh through progressTask.
	 */
	private Handler progressHandler = new Handler();
	private SeekBar.OnSeekBarChangeListener videoSeekListener = new VideoSeekListener();

	/**
	 * Volume slider inside the trim dialog. It sets the preview player's gain and stores the raw
	 * 0–100 value on track 0, where syncAudioWithVideo and the export read it. Exceptions, such as
	 * a missing preview player, are swallowed so dragging never crashes.
	 */
	private SeekBar.OnSeekBarChangeListener trimVolumeListener = new SeekBar.OnSeekBarChangeListener()
	{

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@SuppressWarnings("static-access")
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			try
			{
				// The mapping is logarithmic. Progress 50 gives 1 - ln 50 / ln 100 ≈ 1 -
				// 3.912/4.605 ≈ 0.15, progress 0 gives 0, and progress 99 gives 1.0.
				trimVolume = (float) (1 - java.lang.Math
						.log(100 - progress) / Math.log(100));
				musicPlayer.setVolume(trimVolume, trimVolume);
				MediaHelper.tracks.get(0).setVolume(progress);
			} catch (Exception e)
			{
			}

		}
	};

	private Runnable progressTask = new Runnable()
	{

		@Override
		public void run()
		{
			updateSeekBarProgress();
		}

	};

	private SeekBar.OnSeekBarChangeListener musicVolumeListener = new MusicVolumeListener();

	RangeSeekBarPlay<Integer> playRangeBar;

	View.OnClickListener volumeClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			showVolumeDialog();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and listeners are bound only
		// after those views exist.
		setContentView(R.layout.addmusic);
		instance = this;
		initPreviewTitle();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		initViews();
		bindListeners();
		try
		{
			// The temp mp3 path is built only so the files beside it can be deleted, which clears
			// leftovers from earlier runs.
			String outPutPath = MediaHelper
					.getTempFilePath(
							"temp",
							"mp3");
			MediaHelper.deleteSiblingFiles(getApplicationContext(), outPutPath);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		intent = getIntent();
		if (intent != null)
		{
			videoPath = intent.getStringExtra("videouri");
			// The video path is also published to the static MediaHelper.videoPath, which the save
			// paths read as the export input.
			MediaHelper.videoPath = videoPath;
		}
		topEditLayout.setVisibility(View.INVISIBLE);
		// The video container becomes a square as wide as the screen.
		ViewGroup.LayoutParams layoutParams = videoContainer
				.getLayoutParams();
		layoutParams.height = screenWidth;
		layoutParams.width = screenWidth;
		// The size check is true for any non-null list, so the list is cleared whenever it exists,
		// and a previous session's music does not carry over.
		if (MediaHelper.tracks != null
				&& MediaHelper.tracks.size() >= 0)
		{
			MediaHelper.tracks.clear();
		}
		// Loading registers VideoPreparedListener, which fills videoPlayer and the durations
		// asynchronously.
		loadVideo(videoView, videoPath);
		videoContainer.setOnClickListener(new PlayButtonClickListener());
		playPauseButton.setOnClickListener(new PlayPauseClickListener());
		backButton.setOnClickListener(new FinishClickListener());
	}

	protected void onResume()
	{
		super.onResume();
		loadFirstAd();
		loadSecondAd();
	}

	/**
	 * Pauses the video and releases both audio players so nothing keeps sounding in the
	 * background. trimPlaying is cleared so a pending UpdateHandler message will not touch the
	 * released preview player.
	 */
	protected void onPause()
	{
		super.onPause();
		trimPlaying = false;
		try
		{
			if (videoView != null)
			{
				videoView.pause();
				playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_play);
			}
			if (trimPlayer != null)
			{
				trimPlayer.pause();
				trimPlayer.release();
				trimPlayer = null;
			}
			if (musicPlayer != null)
			{
				musicPlayer.pause();
				musicPlayer.release();
				musicPlayer = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		if (instance != null)
		{
			instance = null;
		}
		releasePlayers();
	}

	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Stops both Handler loops before releasing the players, so neither loop runs against a player
	 * it expects. The video's MediaPlayer belongs to the VideoView and is not released here.
	 */
	private void releasePlayers()
	{
		progressHandler.removeCallbacks(progressTask);
		uiHandler.removeCallbacks(audioSyncTask);
		if (trimPlayer != null)
		{
			trimPlayer.release();
			trimPlayer = null;
		}
		if (musicPlayer != null)
		{
			musicPlayer.release();
			musicPlayer = null;
		}

	}

	/**
	 * Handles a return from the audio gallery that carries data. It acts only if
	 * MediaHelper.tracks already holds a track. It then adds one range view built from a
	 * TrackRange of 0.0 to 100.0 with the video length, resets the thumb labels to 0 and the full
	 * duration, and swaps the add-music control for the edit bar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
		{
			if (requestCode == pickAudioRequest)
			{
				if (MediaHelper.tracks.size() >= 1)
				{

					double trackStart = 0.0;
					double trackEnd = 100.0;
					TrackRange musicRange = new TrackRange(
							"name-",
							trackStart, trackEnd, 0.0, (int) videoDuration);
					rangeContainer.addView(createRangeView(AddMusicActivity.this,
							musicRange.getStart(), musicRange.getEnd(),
							0));
					leftThumbTime = (TextView) findViewById(R.id.videorage_leftthumb_time);
					rightThumbTime = (TextView) findViewById(R.id.videorage_rightthumb_time);
					leftThumbTime.setText(timeFormatter.format(0));
					rightThumbTime.setText(timeFormatter
							.format(videoDuration));
					addMusicLayout.setVisibility(View.GONE);
					topEditLayout.setVisibility(View.VISIBLE);
					songTitle.setText(MediaHelper.tracks.get(0).getAudio()
							.getTitle());

				}
			}
		}
	}

	/**
	 * Every later method assumes these fields are non-null, so this must run right after
	 * setContentView.
	 */
	void initViews()
	{
		videoView = (MvideoView) findViewById(R.id.video_view_for_add_audio);
		playPauseButton = (Button) findViewById(R.id.videoplay_pause_btn);
		videoContainer = (RelativeLayout) findViewById(R.id.video_view_layout);
		videoSeekBar = (SeekBar) findViewById(R.id.videoview_control_seekbar);
		addMusicLayout = (RelativeLayout) findViewById(R.id.addmusicbtn);
		editMusicButton = (ImageButton) findViewById(R.id.edit_musicbtn);
		deleteMusicButton = (ImageButton) findViewById(R.id.delete_musicbtn);
		startTimeText = (TextView) findViewById(R.id.start_video_time);
		endTimeText = (TextView) findViewById(R.id.end_video_time);
		rangeContainer = (LinearLayout) findViewById(R.id.videorange_linerlayout);
		audioDoneButton = (ImageButton) findViewById(R.id.add_music_audio_done);
		volumeSettingButton = (ImageButton) findViewById(R.id.video_volume_setting);
		topEditLayout = (LinearLayout) findViewById(R.id.top_edit_delete_layout);
		songTitle = (TextView) findViewById(R.id.song_title);
		backButton = (ImageButton) findViewById(R.id.backButton);

	}

	void bindListeners()
	{
		videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);
		addMusicLayout.setOnClickListener(addMusicClickListener);
		deleteMusicButton.setOnClickListener(deleteClickListener);
		editMusicButton.setOnClickListener(editClickListener);
		videoView.setOnCompletionListener(videoCompletionListener);
		audioDoneButton.setOnClickListener(saveClickListener);
		volumeSettingButton.setOnClickListener(volumeClickListener);

	}

	private void loadVideo(VideoView videoView, String path)
	{
		videoView.setVideoPath(path);
		videoView.setOnPreparedListener(new VideoPreparedListener());
	}

	/**
	 * Toggles preview playback and keeps the music in step. It first applies audioVolume to the
	 * video, lowering 100 to 99 because ln(0) is negative infinity and would make the gain
	 * infinite. Pausing releases a playing track player. Starting begins the 500 ms progress loop
	 * and, when a track exists, the sync loop, which creates the track player once the playhead is
	 * inside the window.
	 */
	@SuppressWarnings("static-access")
	private void toggleVideoPlayback(MvideoView videoView,
			Button playPauseButton)
	{
		if (videoPlayer != null)
		{
			if (audioVolume == 100)
			{
				audioVolume = 99;
			}
			float volume = (float) (1 - java.lang.Math
					.log(100 - audioVolume) / Math.log(100));
			videoPlayer.setVolume(volume, volume);
		}
		if (videoView.isPlaying())
		{
			videoView.pause();
			// Release trim audio player
			if (MediaHelper.tracks.size() >= 1)
			{
				if (trimPlayer != null && trimPlayer.isPlaying())
				{
					trimPlayer.pause();
					trimPlayer.release();
					trimPlayer = null;
				}
			}
			playPauseButton
					.setBackgroundResource(R.drawable.thumb_trim_play);
		} else
		{
			videoView.start();
			updateSeekBarProgress();
			if (MediaHelper.tracks.size() >= 1)
			{
				syncAudioWithVideo();
			} else
			{
				uiHandler.removeCallbacks(audioSyncTask);
			}
			playPauseButton
					.setBackgroundResource(R.drawable.thumb_trim_pause);
		}

	}

	/**
	 * Records the job for the progress screen. Input and output paths go to preferences, and the
	 * duration goes both to preferences and to the static FFmpegBroadCastReciever.trimDuration.
	 * The full video length is read as ms text from MediaMetadataRetriever. In save mode 1 with a
	 * track, it is replaced by the music window length: start 10000 and end 25000 give 15000.
	 * processDone is reset and the status is set to 1.
	 */
	private void saveTrackInfo(String videoUri, String outputPath)
	{
		PreferenceHelper.save(this,
				PreferenceHelper.inputPathKey, videoUri);
		PreferenceHelper.save(this,
				PreferenceHelper.outputPathKey, outputPath);
		MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
		mRetriever.setDataSource(videoUri);
		String time = mRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try
		{
			// Release sits in its own try so a failure there cannot stop the save.
			mRetriever.release();
		} catch (Exception e)
		{
		}
		long duration = Long.parseLong(time);
		if (saveMode == 1 && MediaHelper.tracks.size() > 0)
		{
			// "selected part" saves only the part under the music
			duration = MediaHelper.tracks.get(0).getEndTime()
					- MediaHelper.tracks.get(0).getStartTime();
		}
		FFmpegBroadCastReciever.trimDuration = duration;
		PreferenceHelper
				.save(this, PreferenceHelper.durationKey,
						duration);
		FFmpegBroadCastReciever.processDone = false;
		AppHelper.getInstance(this).setStatus(1);
	}

	/**
	 * Copies the video position onto the seek bar and the start-time label, then reposts itself
	 * every 500 ms. The seek bar max is the duration in ms, so position and progress share units.
	 */
	private void updateSeekBarProgress()
	{
		videoSeekBar.setProgress(videoView.getCurrentPosition());
		startTimeText.setText(MediaHelper
				.formatTime(videoView.getCurrentPosition()));
		progressHandler.postDelayed(progressTask, 500);
	}

	/**
	 * Runs every 200 ms while the preview plays and acts only when there is exactly one track.
	 * Inside [start, end] with no track player, it builds one, aligns it to the video and switches
	 * the video gain to selectedVolume. Past the end or before the start, it releases a playing
	 * track player and switches to unselectedVolume. It reposts itself at the end whatever the
	 * state.
	 */
	@SuppressWarnings("static-access")
	private void syncAudioWithVideo()
	{
		if (MediaHelper.tracks.size() == 1)
		{
			if (videoView.getCurrentPosition() >= MediaHelper.tracks
					.get(0).getStartTime()
					&& videoView.getCurrentPosition() <= MediaHelper.tracks
							.get(0).getEndTime() && videoView.isPlaying())
			{
				if (trimPlayer == null)
				{
					String path = MediaHelper.tracks.get(0).getPath();
					try
					{
						// prepare() is synchronous, so the player is ready to start once this
						// block ends. On failure the half-built player is released and this run
						// returns before reposting, which also stops the loop.
						trimPlayer = new MediaPlayer();
						trimPlayer.setDataSource(path);
						trimPlayer.prepare();
						// Looping lets a short track keep playing across a longer window.
						trimPlayer.setLooping(true);
					} catch (Exception e)
					{
						trimPlayer.release();
						trimPlayer = null;
						return;
					}
					// The track volume is stored as 0–100 and goes through the same log mapping as
					// the sliders.
					float volume = MediaHelper.tracks.get(0).getVolume();
					float trackVolume = (float) (1 - java.lang.Math
							.log(
									100
											- volume)
							/ Math.log(100));
					trimPlayer.start();
					// The seek offset is the video position minus the track start: video at 12000
					// ms with a track start of 10000 ms seeks the music to 2000 ms. No seek
					// happens when the offset is not below the music's length.
					long trackStart_time = MediaHelper.tracks.get(0).getStartTime();
					if (trimPlayer.getDuration() > (videoPlayer
							.getCurrentPosition() - trackStart_time))
					{
						trimPlayer
								.seekTo((int) (videoPlayer
										.getCurrentPosition() - trackStart_time));
					}
					trimPlayer.setVolume(trackVolume, trackVolume);

					// selected range
					if (selectedVolume == 100)
					{
						selectedVolume = 99;
					}
					float selectedRange = (float) (1 - java.lang.Math
							.log(100 - selectedVolume) / Math.log(100));
					videoPlayer.setVolume(selectedRange, selectedRange);
				}
			}
			// Not selected range
			if (videoView.getCurrentPosition() >= MediaHelper.tracks
					.get(0).getEndTime() && videoView.isPlaying())
			{
				if (trimPlayer != null && trimPlayer.isPlaying())
				{
					trimPlayer.pause();
					trimPlayer.pause();
					trimPlayer.release();
					trimPlayer = null;
					if (unselectedVolume == 100)
					{
						unselectedVolume = 99;
					}
					float unselectedRange = (float) (1 - java.lang.Math
							.log(100 - unselectedVolume)
							/ Math.log(100));
					videoPlayer.setVolume(unselectedRange,
							unselectedRange);
				}
			}
			// Not selected range
			if (videoView.getCurrentPosition() <= MediaHelper.tracks
					.get(0).getStartTime() && videoView.isPlaying())
			{
				if (trimPlayer != null && trimPlayer.isPlaying())
				{
					trimPlayer.pause();
					trimPlayer.release();
					trimPlayer = null;
					if (unselectedVolume == 100)
					{
						unselectedVolume = 99;
					}
					float unselectedRange = (float) (1 - java.lang.Math
							.log(100 - unselectedVolume)
							/ Math.log(100));
					videoPlayer.setVolume(unselectedRange,
							unselectedRange);
				}
			}
		}
		uiHandler.postDelayed(audioSyncTask, 200);
	}

	/**
	 * Inflates one window bar that shows where the music sits on the video timeline. Its width is
	 * the screen width less 25 dp, and its thumbs start at startTime and endTime as percentages of
	 * totalDuration. Dragging turns percentages into ms as offset + (total - offset) / 100 ×
	 * percent: total 60000, offset 0 and thumbs at 25 and 75 give 15000 and 45000. Only touchState
	 * 2 writes these into the single track's start and end times, which syncAudioWithVideo and the
	 * export read. position tags both the bar and its delete button.
	 */
	@SuppressWarnings("static-access")
	public View createRangeView(Context ctx, double startTime,
			double endTime, int position)
	{
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.videorange_seekbar_view, null);
		final WindowedSeekBar windowedSeekBar = (WindowedSeekBar) view
				.findViewById(R.id.windowedseekbar);
		windowedSeekBar.setViewWidth(screenWidth - dpToPx(25));
		windowedSeekBar.getLayoutParams().width = windowedSeekBar
				.getWidth1();
		windowedSeekBar.invalidate();
		windowedSeekBar.updateLayout();
		windowedSeekBar.setLeftThumb((100 * startTime) / totalDuration);
		windowedSeekBar.setRightThumb((100 * endTime) / totalDuration);

		final TextView txt1 = (TextView) view.findViewById(R.id.textView1);
		final TextView txt2 = (TextView) view.findViewById(R.id.textView2);
		final TextView txt3 = (TextView) view.findViewById(R.id.textView3);
		final TextView txt4 = (TextView) view.findViewById(R.id.textView4);
		final TextView txt5 = (TextView) view.findViewById(R.id.textView5);
		Button btndelete = (Button) view.findViewById(R.id.btnDeleteView);
		btndelete.setTag(position);
		windowedSeekBar.setTag(position);
		windowedSeekBar
				.setSeekBarChangeListener(new WindowedSeekBar.SeekBarChangeListener()
				{

					@Override
					public void onStateChanged(int state)
					{
						if (state == 2)
						{
							txt5.setText("Action Stop " + state);
						}

					}

					@Override
					public void onRangeChanged(int leftPercent, int leftX, int rightPercent,
							int rightX, int viewWidth, int touchState)
					{
						txt1.setText("Thumb 1 Value :" + leftPercent + " % ");
						txt2.setText("Thumb 2 Value :" + rightPercent + " %");

						double videoDuration = totalDuration
								- videoStartOffset;
						double videoTimeRatio = videoDuration / 100;
						double newThumbLeftValue = videoStartOffset
								+ (videoTimeRatio * leftPercent);
						double newThumbRightValue = videoStartOffset
								+ (videoTimeRatio * rightPercent);
						leftThumbTime
								.setText(timeFormatter
										.format(
												(long) newThumbLeftValue));
						rightThumbTime.setText(timeFormatter
								.format(
										(long) newThumbRightValue));
						if (touchState == 1)
						{
							txt5.setText("Action Stop " + touchState);
						} else if (touchState == 2)
						{
							if (MediaHelper.tracks
									.size() == 1)
							{
								MediaHelper.tracks.get(0)
										.setStartTime(
												(long) newThumbLeftValue);
								MediaHelper.tracks.get(0)
										.setEndTime(
												(long) newThumbRightValue);
							}
						}

					}
				});
		return view;
	}

	/**
	 * Opens the music trim dialog for track 0 using audioPath, which EditClickListener sets before
	 * calling. trimStart and trimEnd are seeded from the track. A fresh preview player is prepared
	 * on the raw music file, and setupRangeBars builds the bars over that file's full duration.
	 */
	public void showTrimDialog()
	{
		trimDialog = new Dialog(AddMusicActivity.this, R.style.myTheme);
		trimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		trimDialog.setContentView(R.layout.singlethumb_audio_dialog);
		trimStart = (int) MediaHelper.tracks.get(0).getTrimStart();
		trimEnd = (int) MediaHelper.tracks.get(0).getTrimEnd();

		trimDialog.setCanceledOnTouchOutside(false);
		trimDialog.setCancelable(true);
		trimDialog.show();
		playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
		cancelButton = (Button) trimDialog.findViewById(R.id.btnCancel);
		doneButton = (Button) trimDialog.findViewById(R.id.btnDone);
		// Buttons

		playTrimButton = (Button) trimDialog.findViewById(R.id.btnplay);
		SeekBar trimVolumeBar = (SeekBar) trimDialog
				.findViewById(R.id.audio_volume_seekbar);
		trimVolumeBar.setMax(100);
		trimVolumeBar.setProgress(MediaHelper.tracks.get(0).getVolume());
		trimVolumeBar.setOnSeekBarChangeListener(trimVolumeListener);
		// Title

		titleText = (TextView) trimDialog.findViewById(R.id.txt_title);
		File file = new File(audioPath);
		titleText.setText(file.getName());
		// Create Audio player

		if (musicPlayer != null)
		{
			musicPlayer.release();
			musicPlayer = null;
		}
		musicPlayer = new MediaPlayer();
		try
		{
			musicPlayer.setDataSource(audioPath.toString());
			musicPlayer.prepare();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		setupRangeBars(trimStart, trimEnd, musicPlayer.getDuration(),
				trimDialog);
		// Implement button click actions

		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Cancel releases the preview player and drops every dialog reference and pending
				// UpdateHandler message, so no tick touches the released player or its views.
				if (musicPlayer != null)
				{
					musicPlayer.release();
					musicPlayer = null;
				}
				trimDialog.dismiss();
				trimDialog = null;
				cancelButton = null;
				doneButton = null;
				playTrimButton = null;
				titleText = null;
				trimPlaying = false;
				updateHandler.removeCallbacksAndMessages(null);
			}
		});
		doneButton.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{
				// The window is written to the track before the checks, so it is kept even when
				// the toast below rejects it.
				AudioTrack track = MediaHelper.tracks.get(0);
				// Set new start and end time
				track.setTrimStart(trimStart);
				track.setTrimEnd(trimEnd);
				if (musicPlayer != null)
				{
					musicPlayer.release();
					musicPlayer = null;
					trimPlaying = false;
				}
				// A window of 1 ms or less shows a toast. A window shorter than the music's full
				// duration is cut by TrimAudioProcess. A window covering the whole file only
				// closes the dialog.
				if (trimEnd - trimStart <= 1)
				{
					// Show error
					String msg = AddMusicActivity.this
							.getString(R.string.trim_audio_alert);
					Toast.makeText(AddMusicActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				} else if ((trimEnd - trimStart) < MediaHelper.tracks
						.get(0).getAudio().getDuration())
				{
					TrimAudioBroadcast.status = 0;
					// The output keeps the input's extension, the text after the last dot:
					// "song.mp3" gives "mp3".
					String extension = audioPath.toString().trim()
							.substring(
									audioPath.toString()
											.trim()
											.lastIndexOf(".") + 1,
									audioPath.toString()
											.trim()
											.length());
					String filename = "trim"
							+ System.currentTimeMillis();
					String outputPath = MediaHelper
							.getTempFilePath(filename,
									extension);
					// The track now points at the file the service writes, so later playback and
					// export use the trimmed audio instead of the original.
					MediaHelper.tracks.get(0).setPath(
							outputPath);
					Intent intent = new Intent(
							AddMusicActivity.this,
							TrimAudioProcess.class);
					intent.putExtra("trim_start_time",
							MediaHelper.formatTrimTime(
									trimStart));
					// This extra carries the window length, not its end: trimStart 5000 and
					// trimEnd 20000 send 15000, formatted.
					intent.putExtra(
							"trim_end_time",
							MediaHelper
									.formatTrimTime(
											trimEnd
													- trimStart));
					intent.putExtra("inputpath",
							audioPath.toString());
					intent.putExtra("outputpath",
							outputPath);
					startService(intent);
					MediaHelper.progressDialog = new ProgressDialog(
							AddMusicActivity.this);
					MediaHelper.progressDialog.setTitle("wait");
					MediaHelper.progressDialog.show();
					trimDialog.dismiss();
				} else
				{
					trimDialog.dismiss();
				}

			}
		});

		playTrimButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				try
				{
					// The overlay is hidden before toggling; while the preview plays,
					// UpdateHandler shows it again.
					playRangeBar.setVisibility(View.INVISIBLE);
					toggleTrimPreview();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// When the dialog is dismissed with back, this listener releases the preview player and
		// clears the preview flag.
		trimDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface arg0)
			{
				if (musicPlayer != null)
				{
					musicPlayer.release();
					musicPlayer = null;
					trimPlaying = false;
				}

			}
		});
	}

	// Starts or stops playback of the selected audio range
	private void toggleTrimPreview()
	{
		// Stopping rewinds to the window start so the next play begins there.
		if (trimPlaying)
		{
			trimPlaying = false;
			musicPlayer.pause();
			musicPlayer.seekTo((int) trimRangeBar
					.getSelectedMinValue());
			playTrimButton
					.setBackgroundResource(R.drawable.atv_music_play);
			playRangeBar.setVisibility(View.INVISIBLE);
		} else
		{
			// Starting rebuilds the player from audioPath each time, seeks to the window start,
			// and leaves it to UpdateHandler to stop playback at the window end.
			trimPlaying = true;
			if (musicPlayer != null)
			{
				musicPlayer.release();
				musicPlayer = null;
			}
			musicPlayer = new MediaPlayer();
			try
			{
				musicPlayer.setDataSource(audioPath.toString());
				musicPlayer.prepare();
			} catch (Exception e)
			{

			}
			musicPlayer.seekTo((int) trimRangeBar
					.getSelectedMinValue());
			musicPlayer.start();

			musicPlayer.setVolume(trimVolume, trimVolume);
			// The overlay's max value is the playhead marker, and it starts at the current
			// position.
			playRangeBar.setSelectedMaxValue(musicPlayer
					.getCurrentPosition());
			updateHandler.requestUpdate();
			playTrimButton
					.setBackgroundResource(R.drawable.atv_music_pause);
		}
	}

	// Set up the {@link RangeSeekBar} to select an audio range.
	@SuppressWarnings(
	{ "unchecked" })
	public void setupRangeBars(int min, int max, int duration, Dialog dialog)
	{
		// Bars from an earlier opening are removed first, so each dialog holds exactly one pair.
		if (seekLayout != null)
		{
			seekLayout.removeAllViews();
			seekLayout = null;
			trimRangeBar = null;
			playRangeBar = null;
		}
		seekLayout = (ViewGroup) dialog.findViewById(R.id.seekLayout);
		leftPointer = (TextView) dialog
				.findViewById(R.id.left_pointer);
		midPointer = (TextView) dialog
				.findViewById(R.id.mid_pointer);
		rightPointer = (TextView) dialog
				.findViewById(R.id.right_pointer);
		leftPointer.setText(timeFormatter
				.format(trimStart));
		rightPointer.setText(timeFormatter
				.format(trimEnd));
		// Both bars span 0 to the music duration in ms. trimRangeBar is the editable selection;
		// playRangeBar is a disabled overlay whose max marks the playhead.
		trimRangeBar = new RangeSeekBar<Integer>(0, duration,
				AddMusicActivity.this);
		playRangeBar = new RangeSeekBarPlay<Integer>(0, duration,
				AddMusicActivity.this);

		// Moving a thumb updates the labels, trimStart/trimEnd and the overlay. It also halts any
		// running preview so the preview never plays outside the new window.
		trimRangeBar
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>()
				{
					public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
							Integer minValue, Integer maxValue)
					{

						leftPointer.setText(timeFormatter.format(minValue));
						rightPointer.setText(timeFormatter
								.format(maxValue));
						midPointer.setText(""
								+ timeFormatter
										.format(minValue));

						trimStart = minValue;
						trimEnd = maxValue;
						playRangeBar.setSelectedMinValue(minValue);
						playRangeBar.setSelectedMaxValue(maxValue);
						if (trimPlaying)
						{
							trimPlaying = false;
							playRangeBar.setVisibility(View.INVISIBLE);
							musicPlayer.pause();
							playTrimButton.setBackgroundResource(R.drawable.atv_music_play);
						}
					}
				});

		// A ViewGroup draws its children in order, so adding playRangeBar first puts it beneath
		// trimRangeBar, and the editable bar stays on top for touches.
		seekLayout.addView(playRangeBar);
		seekLayout.addView(trimRangeBar);

		trimRangeBar.setSelectedMinValue(min);
		trimRangeBar.setSelectedMaxValue(max);
		playRangeBar.setSelectedMinValue(min);
		playRangeBar.setSelectedMaxValue(max);
		playRangeBar.setEnabled(false);
		playRangeBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Maps a 0–100 slider to the video's own gain. It stores the raw value in musicVolume, which
	 * the no-music export sends as video_volume, and on track 0 as its video volume. Exceptions
	 * are caught and logged.
	 */
	class MusicVolumeListener implements SeekBar.OnSeekBarChangeListener
	{
		float volume = 0;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			try
			{
				musicVolume = progress;
				volume = (float) (1 - java.lang.Math.log(100 - progress)
						/ Math.log(100));
				videoPlayer.setVolume(volume, volume);
				if (MediaHelper.tracks.size() > 0)
				{
					MediaHelper.tracks.get(0).setVideoVolume(progress);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{

		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}
	}

	/**
	 * Seeks only on user drags. Progress set by updateSeekBarProgress arrives with fromUser false
	 * and is ignored, so the video is not seeked to its own position every 500 ms.
	 */
	class VideoSeekListener implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			if (fromUser)
			{
				videoView.seekTo(progress);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}
	}

	/**
	 * Runs once the VideoView's MediaPlayer is ready. This is the only place videoPlayer is
	 * assigned, so it is null before then. The seek bar max and the durations are set in ms, the
	 * offset is reset to 0, and the length is published to MediaHelper.videoDuration.
	 */
	class VideoPreparedListener implements MediaPlayer.OnPreparedListener
	{
		public void onPrepared(MediaPlayer mediaPlayer)
		{
			videoPlayer = mediaPlayer;
			float volume = (float) (1 - java.lang.Math
					.log(100 - audioVolume) / Math.log(100));
			videoPlayer.setVolume(volume, volume);
			videoSeekBar.setMax(videoPlayer.getDuration());
			videoDuration = videoPlayer.getDuration();
			MediaHelper.videoDuration = videoDuration;
			videoStartOffset = 0;
			totalDuration = videoDuration;
			endTimeText.setText(MediaHelper.formatTime((int) videoDuration));

		}
	}

	/**
	 * Handler that updates the playback range bar
	 * 
	 */
	class UpdateHandler extends Handler
	{
		/**
		 * Coalesces requests: while a message is queued, further requestUpdate calls are dropped,
		 * so at most one is pending.
		 */
		private boolean posted = false;
		private Runnable tickTask = new TickTask();

		private void requestUpdate()
		{
			if (!posted)
			{
				posted = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Each tick moves the playhead marker to the player position. While the player runs and is
		 * before the window end, the handler reschedules in 100 ms, about ten updates a second.
		 * Once the player reaches the end or stops, it pauses, rewinds to the window start, resets
		 * the overlay and clears trimPlaying, which ends the loop.
		 */
		public void handleMessage(Message msg)
		{
			posted = false;
			if (trimPlaying)
			{
				playRangeBar.setSelectedMaxValue(musicPlayer
						.getCurrentPosition());
				playRangeBar.setVisibility(View.INVISIBLE);
				// Limit update rate to 10 fps
				if (musicPlayer.isPlaying()
						&& musicPlayer.getCurrentPosition() < trimRangeBar
								.getSelectedMaxValue())
				{
					postDelayed(tickTask, 100);
					playRangeBar.setVisibility(View.VISIBLE);
					midPointer.setText(""
							+ timeFormatter
									.format(playRangeBar
											.getSelectedMaxValue()));
				} else if (musicPlayer.isPlaying() || trimPlaying)
				{
					musicPlayer.pause();
					playTrimButton.setBackgroundResource(R.drawable.atv_music_play);
					musicPlayer
							.seekTo((int) trimRangeBar
									.getSelectedMinValue());
					playRangeBar.setSelectedMinValue(trimRangeBar
							.getSelectedMinValue());
					playRangeBar.setVisibility(View.INVISIBLE);
					trimPlaying = false;
				}
			}

		}

		/**
		 * Goes through requestUpdate instead of sending a message directly, so the posted flag
		 * still guards against duplicate messages.
		 */
		class TickTask implements Runnable
		{

			public void run()
			{
				requestUpdate();
			}
		}
	}

	/**
	 * Uses the horizontal physical dpi over the 160 dpi baseline, so with xdpi 320 a 25 dp margin
	 * becomes 50 px. The result can differ from the density-bucket scale.
	 */
	public int dpToPx(int dp)
	{
		DisplayMetrics displayMetrics = getApplicationContext()
				.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Shows either one whole-video slider or a pair for inside and outside the music window. The
	 * pair appears when a track exists and does not cover the whole video, meaning it starts after
	 * 0 or ends more than 500 ms before the video's end; the save dialog uses the same test. Each
	 * slider starts from its stored volume.
	 */
	void showVolumeDialog()
	{
		Dialog dialog = new Dialog(this, R.style.myTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.video_volume_setting_dialog);
		dialog.show();
		selectedVolumeBar = (SeekBar) dialog
				.findViewById(R.id.selected_video_volume);
		unselectedVolumeBar = (SeekBar) dialog
				.findViewById(R.id.unselected_video_volume);
		allVideoVolumeBar = (SeekBar) dialog
				.findViewById(R.id.all_video_volume);
		LinearLayout allVideoVolumeLayout = (LinearLayout) dialog
				.findViewById(R.id.all_video_volume_layout);
		LinearLayout selectedUnselectedLayout = (LinearLayout) dialog
				.findViewById(R.id.selecte_unselect_layout);
		selectedVolumeBar.setProgress(selectedVolume);
		unselectedVolumeBar.setProgress(unselectedVolume);
		allVideoVolumeBar.setProgress(audioVolume);
		if (MediaHelper.tracks.size() > 0
				&& (MediaHelper.tracks.get(0).getStartTime() != 0 || MediaHelper.tracks
						.get(0).getEndTime() < videoDuration - 500))
		{
			allVideoVolumeBar.setVisibility(View.GONE);
			allVideoVolumeLayout.setVisibility(View.GONE);
		} else
		{
			selectedVolumeBar.setVisibility(View.GONE);
			unselectedVolumeBar.setVisibility(View.GONE);
			selectedUnselectedLayout.setVisibility(View.GONE);
		}
		selectedVolumeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					float volume = 0;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					@SuppressWarnings("static-access")
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser)
					{
						try
						{
							// 100 is lowered to 99 before storing so later log mappings stay
							// finite. The gain is applied now only if the playhead is inside the
							// window and playing; otherwise syncAudioWithVideo applies it the next
							// time it creates the track player.
							if (progress == 100)
							{
								progress = 99;
							}
							selectedVolume = progress;
							if (videoView.getCurrentPosition() >= MediaHelper.tracks
									.get(0).getStartTime()
									&& videoView.getCurrentPosition() <= MediaHelper.tracks
											.get(0).getEndTime()
									&& videoView.isPlaying())
							{
								float volume = (float) (1 - java.lang.Math
										.log(100 - selectedVolume)
										/ Math.log(100));
								videoPlayer.setVolume(volume, volume);
							}
						} catch (Exception e)
						{
						}

					}
				});
		unselectedVolumeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{

					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					@SuppressWarnings("static-access")
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser)
					{
						if (progress == 100)
						{
							progress = 99;
						}
						// The outside-window value also becomes audioVolume, which
						// toggleVideoPlayback applies on every play or pause.
						audioVolume = progress;
						unselectedVolume = progress;
						if (videoView.getCurrentPosition() >= MediaHelper.tracks
								.get(0).getEndTime()
								&& videoView.isPlaying())
						{
							float volume = (float) (1 - java.lang.Math
									.log(100
											- unselectedVolume) / Math.log(100));
							videoPlayer.setVolume(volume, volume);
						}
						if (videoView.getCurrentPosition() <= MediaHelper.tracks
								.get(0).getStartTime()
								&& videoView.isPlaying())
						{
							float volume = (float) (1 - java.lang.Math
									.log(100
											- unselectedVolume) / Math.log(100));
							videoPlayer.setVolume(volume, volume);
						}
					}
				});
		allVideoVolumeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					float volume = 0;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
					{
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser)
					{
						try
						{
							// The whole-video slider overwrites all four volume fields, so later
							// window changes and exports use the same level.
							audioVolume = progress;
							musicVolume = progress;
							selectedVolume = progress;
							unselectedVolume = progress;
							volume = (float) (1 - java.lang.Math
									.log(100 - progress)
									/ Math.log(100));
							videoPlayer.setVolume(volume, volume);
						} catch (Exception e)
						{
						}

					}
				});
	}

	public void initPreviewTitle()
	{
		TextView preview_title = (TextView) findViewById(R.id.add_music_preview_title);
	}

	/**
	 * Rebuilt on every onResume from the first interstitial id resource. The only callback with a
	 * body logs arg1.b() under the tag "aa".
	 */
	public void loadFirstAd()
	{
		firstAdView = new com.facebook.ads.e(AddMusicActivity.this,
				getString(R.string.fbintertital1));
		firstAdView.a();
		firstAdView.a(new com.facebook.ads.g()
		{

			@Override
			public void b(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b arg1)
			{
				Log.d("aa", arg1.b());
			}

			@Override
			public void a(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void d(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void c(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void e(com.facebook.ads.a arg0)
			{

			}
		});
	}

	/**
	 * Relies on loadFirstAd having run in onResume; it is called after the no-music export starts.
	 */
	public void showFirstAd()
	{
		firstAdView.b();
	}

	/**
	 * Rebuilt on every onResume from the second interstitial id resource, with the same logging
	 * callback as the first.
	 */
	public void loadSecondAd()
	{
		secondAdView = new com.facebook.ads.e(AddMusicActivity.this,
				getString(R.string.fbintertital2));
		secondAdView.a();
		secondAdView.a(new com.facebook.ads.g()
		{

			@Override
			public void b(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b arg1)
			{
				Log.d("aa", arg1.b());
			}

			@Override
			public void a(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void d(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void c(com.facebook.ads.a arg0)
			{

			}

			@Override
			public void e(com.facebook.ads.a arg0)
			{

			}
		});
	}

	/**
	 * Relies on loadSecondAd having run in onResume; it is called on every tap of the add-music
	 * control.
	 */
	public void showSecondAd()
	{
		secondAdView.b();
	}

	private class FinishClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			finish();
		}

	}

	/**
	 * Taps on the video area and on the play button both go to toggleVideoPlayback, so the two
	 * behave the same.
	 */
	private class PlayButtonClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			toggleVideoPlayback(videoView, playPauseButton);
		}
	}

	private class PlayPauseClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			toggleVideoPlayback(videoView, playPauseButton);
		}
	}

	/**
	 * Stops both loops and the track player, then opens the gallery only while no track exists, so
	 * at most one track is added through here. The second ad is shown on every tap.
	 */
	class AddMusicClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			progressHandler.removeCallbacks(progressTask);
			uiHandler.removeCallbacks(audioSyncTask);
			if (trimPlayer != null)
			{
				trimPlayer.release();
				trimPlayer = null;
			}
			if (MediaHelper.tracks.size() < 1)
			{
				startActivityForResult(new Intent(AddMusicActivity.this,
						ActivityAudioGallery.class), pickAudioRequest);
				playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_play);
			}
			// Show the second interstitial ad
			showSecondAd();
		}
	}

	/**
	 * Halts the preview and both loops so nothing plays under the trim dialog, then sets audioPath
	 * from track 0's source audio, which showTrimDialog needs. Requires a track at index 0.
	 */
	class EditClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			progressHandler.removeCallbacks(progressTask);
			uiHandler.removeCallbacks(audioSyncTask);
			if (videoView != null && videoView.isPlaying())
			{
				videoView.pause();
			}
			if (trimPlayer != null && trimPlayer.isPlaying())
			{
				trimPlayer.pause();
				trimPlayer.release();
				trimPlayer = null;
			}
			audioPath = MediaHelper.tracks.get(0).getAudio().getPath();
			showTrimDialog();
		}

	}

	/**
	 * With a track, it pauses and releases playback and offers the save modes in a dialog; without
	 * one, it exports the video alone straight away. saveMode is reset to 1 on each tap, so the
	 * selected-part option is the default.
	 */
	class SaveClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			if (MediaHelper.tracks.size() > 0)
			{
				final Dialog dialog = new Dialog(AddMusicActivity.this, R.style.myTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.done_dialog);
				try
				{
					if (videoView != null)
					{
						videoView.pause();
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
					}
					if (trimPlayer != null)
					{
						trimPlayer.pause();
						trimPlayer.release();
						trimPlayer = null;
					}
					if (musicPlayer != null)
					{
						musicPlayer.pause();
						musicPlayer.release();
						musicPlayer = null;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				saveMode = 1;
				LinearLayout selectedSaveLayout = (LinearLayout) dialog
						.findViewById(R.id.save_selected_layout);
				LinearLayout unselectedSaveLayout = (LinearLayout) dialog
						.findViewById(R.id.save_unselected_layout);
				final TextView selectedText = (TextView) dialog
						.findViewById(R.id.save_selected_txtid);
				final TextView unselectedText = (TextView) dialog
						.findViewById(R.id.save_unselected_txtid);
				Button btnDone = (Button) dialog
						.findViewById(R.id.btnDone);
				Button btnCancel = (Button) dialog
						.findViewById(R.id.btnCancel);
				// The unselected-part option is hidden when the music spans the whole video: start
				// 0 and end within 500 ms of the video's end.
				if (MediaHelper.tracks.size() > 0
						&& (MediaHelper.tracks.get(0).getStartTime() == 0 && MediaHelper.tracks
								.get(0).getEndTime() >= videoDuration - 500))
				{
					unselectedSaveLayout.setVisibility(View.GONE);
				}

				selectedSaveLayout
						.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								saveMode = 1;
								unselectedText
										.setTextColor(getApplicationContext()
												.getResources().getColor(
														R.color.text_color));
								selectedText
										.setTextColor(getApplicationContext()
												.getResources().getColor(
														R.color.colorPrimary));
							}
						});
				unselectedSaveLayout
						.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								saveMode = 2;
								unselectedText
										.setTextColor(getApplicationContext()
												.getResources().getColor(
														R.color.colorPrimary));
								selectedText
										.setTextColor(getApplicationContext()
												.getResources().getColor(
														R.color.text_color));
							}
						});
				btnDone.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						// Both branches build the same map for AddAudioWithVideoProcess and differ
						// only in "flag": mode 1 sends "trim" and mode 2 sends "not_trim".
						// saveTrackInfo runs before startService, so the preferences and the
						// static duration are set first.
						releasePlayers();
						if (saveMode != 1)
						{
							releasePlayers();
							/* Start the audio merge service */

							Intent intent = new Intent(AddMusicActivity.this,
									AddAudioWithVideoProcess.class);
							String audioInputPath = MediaHelper.tracks
									.get(0).getPath();
							String videoInputPath = MediaHelper.videoPath;
							String audio_volume = MediaHelper.tracks
									.get(0).getVolume()
									+ "";
							String audioStartTime = MediaHelper.tracks
									.get(0).getStartTime() + "";
							String audioEndTime = MediaHelper.tracks
									.get(0).getEndTime() + "";
							String outputPath = MediaHelper
									.getAddAudioPath(
											"video"
													+ System.currentTimeMillis(),
											"mp4");
							saveTrackInfo(videoInputPath, outputPath);
							HashMap<String, String> trackInfo = new HashMap<String, String>();
							trackInfo.put("audio_inputpath", audioInputPath);
							trackInfo.put("video_inputpath", videoInputPath);
							trackInfo.put("audio_volume", audio_volume);
							// video_volume carries the outside-window level and
							// selected_video_volume the inside one, both as raw 0–100 text.
							trackInfo.put("video_volume", unselectedVolume + "");
							trackInfo.put("selected_video_volume",
									selectedVolume + "");
							trackInfo.put("audio_start_time", audioStartTime);
							trackInfo.put("audio_end_time", audioEndTime);
							trackInfo.put("video_outputpath", outputPath);
							trackInfo.put("flag", "not_trim");
							intent.putExtra("input_data", trackInfo);
							startService(intent);
							Intent newIntentProgress = new Intent(
									AddMusicActivity.this,
									progressShowActivity.class);
							newIntentProgress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							newIntentProgress.putExtra("flag",
									"Fragment_AddAudio");
							startActivity(newIntentProgress);
							dialog.dismiss();
						} else
						{
							if (MediaHelper.tracks.size() > 0)
							{
								Intent intent = new Intent(
										AddMusicActivity.this,
										AddAudioWithVideoProcess.class);
								String audioInputPath = MediaHelper.tracks
										.get(0).getPath();
								String videoInputPath = MediaHelper.videoPath;
								String audio_volume = MediaHelper.tracks
										.get(0).getVolume()
										+ "";
								String audioStartTime = MediaHelper.tracks
										.get(0).getStartTime() + "";
								String audioEndTime = MediaHelper.tracks
										.get(0).getEndTime() + "";
								String outputPath = MediaHelper
										.getAddAudioPath(
												"video"
														+ System.currentTimeMillis(),
												"mp4");
								saveTrackInfo(videoInputPath, outputPath);
								HashMap<String, String> trackInfo = new HashMap<String, String>();
								trackInfo.put("audio_inputpath",
										audioInputPath);
								trackInfo.put("video_inputpath",
										videoInputPath);
								trackInfo.put("audio_volume", audio_volume);
								trackInfo.put("video_volume",
										unselectedVolume + "");
								trackInfo.put("selected_video_volume",
										selectedVolume + "");
								trackInfo.put("audio_start_time",
										audioStartTime);
								trackInfo.put("audio_end_time", audioEndTime);
								trackInfo.put("video_outputpath", outputPath);
								trackInfo.put("flag", "trim");
								intent.putExtra("input_data", trackInfo);
								startService(intent);
								Intent newIntentProgress = new Intent(
										AddMusicActivity.this,
										progressShowActivity.class);
								newIntentProgress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								newIntentProgress.putExtra("flag",
										"Fragment_AddAudio");
								startActivity(newIntentProgress);
								dialog.dismiss();
							}
						}
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
					}
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(true);
				// Before the dialog shows, a music window of 2 or less (end minus start, in the ms
				// that createRangeView stores) produces a toast instead.
				if ((MediaHelper.tracks.get(0).getEndTime() - MediaHelper.tracks
						.get(0).getStartTime()) <= 2)
				{
					String msg = getApplicationContext().getString(
							R.string.done_button_alert);
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_LONG).show();
				} else
				{
					dialog.show();
				}
			} else
			{
				// No-track path: the audio fields are put as null and video_volume comes from
				// musicVolume. Here startService runs before saveTrackInfo, which records the full
				// video length because the track list is empty.
				videoView.pause();
				playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_play);
				Intent intent = new Intent(AddMusicActivity.this,
						AddAudioWithVideoProcess.class);
				String outputPath = MediaHelper
						.getAddAudioPath(
								"without_audio" + System.currentTimeMillis(),
								"mp4");
				String videoInputPath = MediaHelper.videoPath;
				String video_volume = musicVolume + "";
				HashMap<String, String> trackInfo = new HashMap<String, String>();
				trackInfo.put("audio_inputpath", null);
				trackInfo.put("video_inputpath", videoInputPath);
				trackInfo.put("audio_volume", null);
				trackInfo.put("video_volume", video_volume);
				trackInfo.put("audio_start_time", null);
				trackInfo.put("audio_end_time", null);
				trackInfo.put("video_outputpath", outputPath);
				intent.putExtra("input_data", trackInfo);
				startService(intent);
				saveTrackInfo(videoInputPath, outputPath);
				Intent newIntentProgress = new Intent(
						AddMusicActivity.this,
						progressShowActivity.class);
				newIntentProgress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntentProgress.putExtra("flag",
						"Fragment_AddAudio");
				startActivity(newIntentProgress);
				showFirstAd();
			}
		}

	}

}
