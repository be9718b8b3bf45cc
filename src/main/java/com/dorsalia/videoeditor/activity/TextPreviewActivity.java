/*
 * Plays the video named by the "videouri" extra inside a square frame, lets the user scrub it with
 * a seek bar, and overlays text stickers that show and hide by their start and end times. Sticker
 * data lives in the static TextSticker.stickers list, which AddMultyTextActivity is launched to
 * extend; on return, onActivityResult rebuilds one view per entry into stickerViews, so index i of
 * the array always mirrors entry i of the list. Playback runs through togglePlayback and
 * PlaybackHandler, which polls the player every 50 ms to move the seek bar and switch stickers.
 * Export passes the URI, the trim range in milliseconds and a fresh output path to
 * FFmpegBroadCastReciever. PreparedListener must run before the timeline, duration and trim range
 * hold real values.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerTextViewFix;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;
import unnamed.TextSticker;

public class TextPreviewActivity extends Activity {
	/**
	 * Trim range in milliseconds, static so it is shared across instances; setupTimeline resets it
	 * to the whole clip and the export command sends both as decimal strings.
	 */
	static long trimEnd;
	static long trimStart;
	RelativeLayout gifLayout;
	public static int sessionCounter = 0;
	/**
	 * Holds the running activity from onCreate until onDestroy sets it back to null.
	 */
	public static TextPreviewActivity instance = null;
	RelativeLayout bottomRightView;
	RelativeLayout topLeftView;
	SeekBar seekBar;
	Button addTextButton;
	private int addTextRequestCode = 1111;
	Uri videoUri;
	String textDir = "/sdcard/Android/data/com.example.videomaker/.files/textdir";
	String videoPath;
	/**
	 * Chooses the branch in PreparedListener; onCreate sets it true so the first preparation reads
	 * the duration from the player.
	 */
	boolean initialLoad = false;
	ImageButton backButton;
	RelativeLayout frameLayout;
	Button playButton;
	MediaController mediaController = null;
	int screenWidth, screenHeight;
	TextView rightPointer;
	TextView leftPointer;
	int tapCount = 0;
	TextView midPointer;
	ImageButton trimButton;
	/**
	 * Six slots, so at most six stickers can be shown; slot i holds the view built for sticker i.
	 */
	TVStickerTextViewFix[] stickerViews = new TVStickerTextViewFix[6];
	private boolean isInitialized = false;
	private VideoView videoView = null;
	/**
	 * Clip length in milliseconds from the prepared player; it is the seek bar maximum and the
	 * point where the playback loop stops.
	 */
	public int duration;
	PowerManager.WakeLock wakeLock;
	int offset = 0, stepSize = 10;

	ProgressDialog progressDialog = null;
	int currentIndex = 0;
	/**
	 * Created with the activity, so its Handler is bound to the main thread's looper and its
	 * messages run on the UI thread.
	 */
	private PlaybackHandler playbackHandler = new PlaybackHandler();

	private com.facebook.ads.e firstInterstitialAd, secondInterstitialAd;

	/**
	 * Builds the object from the fbintertital1 string, calls its a() method and registers a
	 * listener whose only non-empty callback logs the error text under tag "aa".
	 */
	public void loadFirstInterstitial() {
		firstInterstitialAd = new com.facebook.ads.e(this, getString(R.string.fbintertital1));
		firstInterstitialAd.a();
		firstInterstitialAd.a(new com.facebook.ads.g() {
			@Override
			public void a(com.facebook.ads.a ad) {

			}

			@Override
			public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
				Log.d("aa", adError.b());
			}

			@Override
			public void b(com.facebook.ads.a ad) {

			}

			@Override
			public void c(com.facebook.ads.a ad) {

			}

			@Override
			public void d(com.facebook.ads.a ad) {

			}

			@Override
			public void e(com.facebook.ads.a ad) {

			}
		});
	}

	/**
	 * Needs loadFirstInterstitial to have run first, which onResume does, or the field is null and
	 * this throws.
	 */
	public void showFirstInterstitial() {
		firstInterstitialAd.b();
	}

	/**
	 * Same steps as loadFirstInterstitial, using the fbintertital2 string.
	 */
	public void loadSecondInterstitial() {
		secondInterstitialAd = new com.facebook.ads.e(this, getString(R.string.fbintertital2));
		secondInterstitialAd.a();
		secondInterstitialAd.a(new com.facebook.ads.g() {
			@Override
			public void a(com.facebook.ads.a ad) {

			}

			@Override
			public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
				Log.d("aa", adError.b());
			}

			@Override
			public void b(com.facebook.ads.a ad) {

			}

			@Override
			public void c(com.facebook.ads.a ad) {

			}

			@Override
			public void d(com.facebook.ads.a ad) {

			}

			@Override
			public void e(com.facebook.ads.a ad) {

			}
		});
	}

	/**
	 * Like showFirstInterstitial, needs its loader to have run first.
	 */
	public void showSecondInterstitial() {
		secondInterstitialAd.b();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sampleplayer_text);
		// Banner is added to banner_container; its listener logs any error under tag "banner".
		AdView adView = new AdView(this, getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.setAdListener(new com.facebook.ads.c() {
			@Override
			public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
				Log.d("banner", adError.b() + "");
			}

			@Override
			public void a(com.facebook.ads.a ad) {

			}

			@Override
			public void b(com.facebook.ads.a ad) {

			}

			@Override
			public void c(com.facebook.ads.a ad) {

			}

		});
		adView.a();

		instance = this;
		currentIndex = 0;
		// The list is static, so it is cleared here so stickers from an earlier session do not
		// show in this one.
		TextSticker.stickers.clear();

		initialLoad = true;

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
		findCenterTextView();
		topLeftView = (RelativeLayout) findViewById(R.id.topLeftView);
		bottomRightView = (RelativeLayout) findViewById(R.id.bottomRightView);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		frameLayout = (RelativeLayout) findViewById(R.id.fmlayout);
		videoView = (VideoView) findViewById(R.id.video_view);
		gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);
		addTextButton = (Button) findViewById(R.id.btnaddText);
		playButton = (Button) findViewById(R.id.videoplaybtn);
		backButton = (ImageButton) findViewById(R.id.backButton);
		trimButton = (ImageButton) findViewById(R.id.trim_button);
		leftPointer = (TextView) findViewById(R.id.left_pointer);
		midPointer = (TextView) findViewById(R.id.mid_pointer);
		rightPointer = (TextView) findViewById(R.id.right_pointer);
		// Must be present: Uri.parse below throws on a null string.
		videoPath = getIntent().getStringExtra("videouri");

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		RelativeLayout rly = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
		LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) rly.getLayoutParams();
		// Extra 6 dp of height on top of the square; for example, a 1080 px wide screen at
		// densityDpi 480 gives 1080 + 18 = 1098 px.
		lay.height = screenWidth + (dpToPx(6, this));
		lay.width = screenWidth;
		rly.setLayoutParams(lay);

		RelativeLayout relativeframe = (RelativeLayout) findViewById(R.id.rout);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeframe.getLayoutParams();
		// The inner frame is a square as wide as the screen; resizeLayouts fills the space the
		// video leaves inside it.
		layoutParams.height = screenWidth;
		layoutParams.width = screenWidth;
		relativeframe.setLayoutParams(layoutParams);

		videoUri = Uri.parse(videoPath);
		setupVideoView();
		backButton.setOnClickListener(new BackClickListener());
		trimButton.setOnClickListener(new ExportClickListener());
		addTextButton.setOnClickListener(new AddTextClickListener());
		playButton.setOnClickListener(new PlayButtonListener());
		frameLayout.setOnClickListener(new FrameClickListener());

	}

	/**
	 * Runs for any request and result code, including a cancel, and rebuilds every sticker view
	 * from the shared list after clearing the old ones.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		gifLayout.removeAllViews();

		// Resizes the filler views around the video before the stickers are placed in the same
		// frame.
		resizeLayouts(videoView.getHeight(), videoView.getWidth(), screenWidth);

		if (TextSticker.stickers.size() > 0) {
			for (int i = 0; i < TextSticker.stickers.size(); i++) {
				stickerViews[i] = new TVStickerTextViewFix(this);
				stickerViews[i].setText(TextSticker.stickers.get(i).getText());
				stickerViews[i].getLayoutParams().width = TextSticker.stickers.get(i).getWidth();
				stickerViews[i].getLayoutParams().height = TextSticker.stickers.get(i).getHeight();
				stickerViews[i].setRotation(TextSticker.stickers.get(i).getRotation());
				stickerViews[i].setX(TextSticker.stickers.get(i).getX());
				stickerViews[i].setY(TextSticker.stickers.get(i).getY());
				stickerViews[i].setFontColor(TextSticker.stickers.get(i).getFontColor());
				if (TextSticker.stickers.get(i).getFontPath() != null)
					stickerViews[i].setFontFace(Typeface.createFromAsset(getAssets(), TextSticker.stickers.get(i).getFontPath()));
				// The tag is the sticker's index as a string, matching its slot in stickerViews.
				stickerViews[i].setTag(i + "");

				gifLayout.addView(stickerViews[i]);
				// New views start hidden; SeekBarListener and PlaybackHandler decide visibility
				// from the current time.
				stickerViews[i].setVisibility(View.GONE);

			}

		}
	}

	public void setupVideoView() {
		videoView.setVideoURI(videoUri);

		videoView.setOnPreparedListener(new PreparedListener());
		videoView.setOnErrorListener(new ErrorListener());
		videoView.setOnCompletionListener(new CompletionListener());
	}

	/**
	 * start and end only change the three labels; the seek bar maximum and the trim range always
	 * come from duration. For example, end 65000 and start 0 label the right and mid pointers
	 * "00:01:05".
	 */
	public void setupTimeline(int start, int end) {

		leftPointer.setText("" + formatTime(start));
		rightPointer.setText("" + formatTime(end));
		midPointer.setText("" + formatTime(end - start));
		seekBar.setMax(duration);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener());
		trimStart = 0;
		trimEnd = duration;

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		// Resumes the video and reloads both objects on every resume, so the show methods have
		// fresh ones after each return.
		super.onResume();
		if (videoView != null)
			videoView.resume();
		loadFirstInterstitial();
		loadSecondInterstitial();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			// Playback is stopped as well as paused, so onResume depends on resume() to reopen the
			// video.
			videoView.pause();
			videoView.stopPlayback();
		}

	}

	/**
	 * Resumes from the seek bar position rather than the player's, so a drag made while paused
	 * takes effect; starting also kicks off the polling loop.
	 */
	private void togglePlayback() {
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setBackgroundResource(R.drawable.thumb_trim_play);
			leftPointer.setText(formatTime(seekBar.getProgress()));
		} else {
			videoView.seekTo(seekBar.getProgress());
			videoView.start();

			playbackHandler.scheduleUpdate();
			playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
			leftPointer.setText(formatTime(seekBar.getProgress()));
		}
	}

	/**
	 * Splits milliseconds into hours, remaining minutes and remaining seconds, dropping the
	 * milliseconds; 3725000 ms gives "01:02:05".
	 */
	public static String formatTime(int milliseconds) {
		return String.format("%02d:%02d:%02d",

		TimeUnit.MILLISECONDS.toHours(milliseconds), TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
				TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
	}

	/**
	 * From KitKat on, the folder is always under primary external storage. Below that,
	 * SECONDARY_STORAGE is used only if its free space is at least 150,000000 bytes and the folder
	 * exists or can be created; otherwise primary storage is used. The file name is "VideoEditor"
	 * plus the current millisecond time with a ".mp4" extension.
	 */
	public static String createOutputPath(String outputFormat) {
		File myDir = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
			if (!myDir.exists()) {
				myDir.mkdirs();
			}

		} else if (System.getenv("SECONDARY_STORAGE") != null) {
			myDir = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/TextOnVideo");

			if ((new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace()) < 150000000) {

				myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
			} else {
				if (!myDir.exists()) {

					if (!myDir.mkdirs())

					{
						myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
						if (!myDir.exists()) {
							myDir.mkdirs();
						}
					}
				}
			}
		} else {
			myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
			if (!myDir.exists()) {
				myDir.mkdirs();
			}

		}
		String outputPath = myDir.getAbsolutePath();
		outputPath += ("/VideoEditor" + System.currentTimeMillis() + ".mp4");

		return outputPath;
	}

	/**
	 * Scales by densityDpi / 160 and truncates; 6 dp at 480 dpi gives 18 px.
	 */
	private static int dpToPx(float dp, Context context) {
		float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
		return (int) px;
	}

	/**
	 * The two video arguments only choose the branch; the sizes are read from videoView itself. A
	 * tall video gets bars on its left and right, a wide one gets bars above and below, and a
	 * square one leaves both views unchanged.
	 */
	public void resizeLayouts(double videoHeight, double videoWidth, double screenWidth) {
		if (videoHeight > videoWidth) {
			RelativeLayout.LayoutParams topViewLayout = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
			topViewLayout.height = videoView.getHeight();
			// The cast applies to the difference before the division; a 1080 px frame with a 607
			// px video makes each bar 473 / 2 = 236 px.
			topViewLayout.width = (int) (screenWidth - videoView.getWidth()) / 2;
			topLeftView.setLayoutParams(topViewLayout);

			RelativeLayout.LayoutParams playViewLayout = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
			playViewLayout.height = videoView.getHeight();
			playViewLayout.width = (int) (screenWidth - videoView.getWidth()) / 2;
			playViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomRightView.setLayoutParams(playViewLayout);

		} else if (videoWidth > videoHeight) {

			RelativeLayout.LayoutParams topViewLayout = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
			topViewLayout.height = (int) (screenWidth - videoView.getHeight()) / 2;
			topViewLayout.width = videoView.getWidth();
			topLeftView.setLayoutParams(topViewLayout);

			RelativeLayout.LayoutParams playViewLayout = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
			playViewLayout.height = (int) (screenWidth - videoView.getHeight()) / 2;
			playViewLayout.width = videoView.getWidth();
			playViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomRightView.setLayoutParams(playViewLayout);

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		instance = null;

	}

	class FrameClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			togglePlayback();
		}
	}

	class PlayButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			togglePlayback();

		}
	}

	/**
	 * Sends the video path, the current sticker count as the new sticker's index and the video
	 * view's size, then calls showSecondInterstitial right after starting the editor.
	 */
	class AddTextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TextPreviewActivity.this, AddMultyTextActivity.class);

			intent.putExtra("videouri", videoPath);
			intent.putExtra("stickerNo", TextSticker.stickers.size());
			intent.putExtra("stickerEditVal", 0);
			intent.putExtra("vidH", videoView.getHeight());
			intent.putExtra("vidW", videoView.getWidth());
			startActivityForResult(intent, addTextRequestCode);

			showSecondInterstitial();

		}
	}

	class ExportClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			PermissionChecker permissionChecker = new PermissionChecker();
			if (permissionChecker.hasPermission(TextPreviewActivity.this)) {
				// The argument is the text after the last dot of the URI, e.g. "mp4" for
				// "clip.mp4", or the whole string if there is no dot.
				String path = createOutputPath(videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length()));
				// Four strings in order: source URI, trim start, trim end and output path, with
				// both times in milliseconds.
				String[] command = { "" + videoUri, trimStart + "", trimEnd + "", path };

				// Trim length in milliseconds is stored statically and in preferences before the
				// task is dispatched.
				FFmpegBroadCastReciever.lastEventTime = trimEnd - trimStart;

				PreferenceHelper.putValue(TextPreviewActivity.this, PreferenceHelper.durationKey, trimEnd - trimStart);

				try {
					new FFmpegBroadCastReciever().dispatchTask(command, "textonvideo", TextPreviewActivity.this);
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {

				// Without permission this tap only asks for it and calls showFirstInterstitial;
				// the export runs on a later tap once permission is granted.
				PermissionChecker permissionChecker1 = new PermissionChecker();
				permissionChecker1.requestPermission(TextPreviewActivity.this);
				showFirstInterstitial();
			}
		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	public void findCenterTextView() {
		final TextView centerText = (TextView) findViewById(R.id.centerText);
	}

	/**
	 * Starting then pausing at once leaves the player paused before the seek; the first load seeks
	 * to 300 ms, later preparations to 0 and reuse the stored duration.
	 */
	class PreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer player) {
			if (initialLoad) {
				duration = player.getDuration();
				trimEnd = duration;

				setupTimeline(0, duration);

				videoView.start();
				videoView.pause();
				videoView.seekTo(300);
			} else {
				setupTimeline(0, duration);
				videoView.start();
				videoView.pause();
				videoView.seekTo(0);
			}

		}
	}

	class ErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false leaves the error unhandled, so MediaPlayer goes on to call the
			// completion listener.
			return false;
		}
	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Also fires when the playback loop sets progress, so the mid label follows playback
			// as well as drags.
			midPointer.setText(formatTime(progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pausing here also ends the polling loop, because handleMessage stops rescheduling
			// once the player is not playing.
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.thumb_trim_play);
			}
		}

		/**
		 * A sticker ends up visible only when start <= progress < end; with start 2000 and end
		 * 5000, progress 3000 shows it and 5000 hides it. The catch also covers stickers whose
		 * views have not been built yet.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			videoView.seekTo(seekBar.getProgress());
			midPointer.setText(formatTime(seekBar.getProgress()));

			try {
				if (TextSticker.stickers.size() > 0) {

					for (int i = 0; i < TextSticker.stickers.size(); i++) {

						stickerViews[i].setVisibility(View.GONE);
						if (seekBar.getProgress() >= TextSticker.stickers.get(i).getStartTime()) {
							stickerViews[i].setVisibility(View.VISIBLE);
						}
						if (seekBar.getProgress() >= TextSticker.stickers.get(i).getEndTime()) {
							stickerViews[i].setVisibility(View.GONE);
						}

					}
				}
			} catch (Exception e) {
			}

		}
	}

	class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Rewinds and shows the play icon; the seek bar then takes the player's position after
			// the seek.
			videoView.seekTo(0);
			playButton.setBackgroundResource(R.drawable.thumb_trim_play);
			seekBar.setProgress(videoView.getCurrentPosition());
		}
	}

	// Updates the seek bar and sticker visibility every 50 ms while the video plays
	public class PlaybackHandler extends Handler {
		/**
		 * Ensures only one update message is pending, so repeated togglePlayback calls do not
		 * start parallel loops.
		 */
		private boolean isUpdateScheduled = false;
		private Runnable updateTask = new UpdateTask();

		private void scheduleUpdate() {
			if (!isUpdateScheduled) {
				isUpdateScheduled = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Posted with a 50 ms delay; running it queues the next message and keeps the loop going.
		 */
		class UpdateTask implements Runnable {
			@Override
			public void run() {
				scheduleUpdate();
			}
		}

		/**
		 * Clears the flag first so the next tick can be scheduled. While playing before the end,
		 * it moves the seek bar, shows stickers whose start has passed and hides those whose end
		 * has passed; stickers are never hidden for being before their start here. Otherwise it
		 * rewinds to zero and shows the play icon, and no further tick is scheduled.
		 */
		@Override
		public void handleMessage(Message message) {

			isUpdateScheduled = false;
			if (videoView.isPlaying() && videoView.getCurrentPosition() < duration) {

				seekBar.setProgress(videoView.getCurrentPosition());

				try {
					if (TextSticker.stickers.size() > 0) {

						for (int i = 0; i < TextSticker.stickers.size(); i++) {

							if (videoView.getCurrentPosition() >= TextSticker.stickers.get(i).getStartTime()) {

								stickerViews[i].setVisibility(View.VISIBLE);
							}

							if (videoView.getCurrentPosition() >= TextSticker.stickers.get(i).getEndTime())

								stickerViews[i].setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {

				}

				leftPointer.setText(formatTime(seekBar.getProgress()));
				postDelayed(updateTask, 50);
			} else {
				if (videoView.isPlaying()) {
					videoView.pause();
					videoView.seekTo(100);
					seekBar.setProgress(0);
					leftPointer.setText(formatTime(seekBar.getProgress()));
					playButton.setBackgroundResource(R.drawable.thumb_trim_play);
					videoView.seekTo(seekBar.getProgress());
				}
				if (!videoView.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.thumb_trim_play);
					leftPointer.setText(formatTime(seekBar.getProgress()));
				}
			}
		}
	}
}
