/*
 * Lets the user choose a speed for the video named by the "VideoPath" intent extra, preview it,
 * and hand a conversion job to FFmpegBroadCastReciever. onCreate wires the views, a screen-dim
 * wake lock and the listeners. Releasing the seek bar maps its progress into the shared speed and
 * minSpeed fields and re-initialises the player, whose prepared listener applies the preview rate
 * on API 23 and up. The process button turns speed into an expected output duration, stores it,
 * picks an output file with getOutputPath and dispatches a "videospeed" task; interstitial objects
 * are rebuilt in onResume and shown after play and process clicks.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.IOException;

import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;

public class VidSpeedActivity extends Activity {

	int screenWidth, screenHeight;
	/**
	 * Position restored by onPrepared when it is not the first load; stays 0 unless set elsewhere.
	 */
	int seekPosition;
	/**
	 * Points at the live activity from onCreate until onDestroy clears it.
	 */
	public static VidSpeedActivity instance = null;
	/**
	 * Selects the first-load branch of onPrepared, which reads the duration and seeks to 600 ms.
	 */
	boolean initialLoad = false;
	int playbackDuration;

	String videoPath;

	FrameLayout frameLayout;
	MvideoView videoView;
	Button playButton;
	Uri videoUri;
	MediaController mediaController = null;
	/**
	 * Source length in milliseconds from onPrepared; it stays 0 until preparation finishes, so the
	 * expected-duration maths uses 0 before then.
	 */
	public int duration;
	static long totalDuration;
	SeekBar speedSeek;
	/**
	 * At 1.0 or above this is the real speed factor; below 1.0 the code stores a negative number
	 * whose magnitude is the slow-down factor (for example -2.0 for half speed), and minSpeed then
	 * holds the preview rate.
	 */
	float speed = 1.0f;
	PowerManager.WakeLock wakeLock;
	private com.facebook.ads.e firstInterstitialAd, secondInterstitialAd;
	Button backButton, speedButton;
	TextView previewText;
	/**
	 * Preview playback rate used only while speed is below 1.0, since PlaybackParams cannot take
	 * the negative value kept in speed.
	 */
	float minSpeed;

	/**
	 * Rebuilt on every onResume from the fbintertital1 string resource; the listener only logs
	 * arg1.b() in its two-argument a callback.
	 */
	public void loadFirstInterstitialAd() {
		firstInterstitialAd = new com.facebook.ads.e(this,
				getString(R.string.fbintertital1));
		firstInterstitialAd.a();
		firstInterstitialAd.a(new com.facebook.ads.g() {

			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b arg1) {
				Log.d("aa", arg1.b());
			}

			@Override
			public void a(com.facebook.ads.a arg0) {

			}

			@Override
			public void e(com.facebook.ads.a arg0) {

			}

			@Override
			public void d(com.facebook.ads.a arg0) {

			}

			@Override
			public void c(com.facebook.ads.a arg0) {

			}

			@Override
			public void b(com.facebook.ads.a arg0) {

			}
		});
	}

	/**
	 * Relies on firstInterstitialAd having been assigned by loadFirstInterstitialAd in onResume.
	 */
	public void showFirstInterstitialAd() {
		firstInterstitialAd.b();
	}

	/**
	 * Same setup as loadFirstInterstitialAd, but uses the fbintertital2 resource.
	 */
	public void loadSecondInterstitialAd() {
		secondInterstitialAd = new com.facebook.ads.e(this,
				getString(R.string.fbintertital2));
		secondInterstitialAd.a();
		secondInterstitialAd.a(new com.facebook.ads.g() {

			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b arg1) {
				Log.d("aa", arg1.b());
			}

			@Override
			public void a(com.facebook.ads.a arg0) {

			}

			@Override
			public void e(com.facebook.ads.a arg0) {

			}

			@Override
			public void d(com.facebook.ads.a arg0) {

			}

			@Override
			public void c(com.facebook.ads.a arg0) {

			}

			@Override
			public void b(com.facebook.ads.a arg0) {

			}
		});
	}

	public void showSecondInterstitialAd() {
		secondInterstitialAd.b();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vidspeed);
		instance = this;
		initTextView();
		AdView adView = new AdView(this, getString(R.string.fb_banner2),
				AdSize.BANNER_HEIGHT_50);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.setAdListener(new com.facebook.ads.c() {
			@Override

			public void a(com.facebook.ads.a arg0, com.facebook.ads.b ads) {
				Log.d("banner", ads.b() + "");

			}

			@Override
			public void a(com.facebook.ads.a arg0) {

			}

			@Override
			public void b(com.facebook.ads.a arg0) {

			}

			@Override
			public void c(com.facebook.ads.a arg0) {

			}
		});
		adView.a();

		videoView = (MvideoView) findViewById(R.id.video_view);

		playButton = (Button) findViewById(R.id.videoplaybtn);

		previewText = (TextView) findViewById(R.id.previewMsg);

		// Speed preview needs PlaybackParams, which exists from API 23 (M), so older devices get
		// the preview message instead of the play button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			playButton.setVisibility(View.VISIBLE);
			previewText.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.GONE);
			previewText.setVisibility(View.VISIBLE);
		}

		initialLoad = true;

		videoPath = getIntent().getStringExtra("VideoPath");
		PowerManager pm = (PowerManager) VidSpeedActivity.this
				.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen dimmed but on while the user works here; onDestroy releases it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"VideoMerge");
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.vidViewll);
		final LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) linearLayout
				.getLayoutParams();
		// Makes the video container a square whose side is the screen width.
		parms.height = screenWidth;
		parms.width = screenWidth;
		linearLayout.setLayoutParams(parms);

		videoUri = Uri.parse(videoPath);
		frameLayout = (FrameLayout) findViewById(R.id.frmLayout);
		initVideoPlayer();

		speedSeek = (SeekBar) findViewById(R.id.speed_seek);
		backButton = (Button) findViewById(R.id.backButton);
		speedButton = (Button) findViewById(R.id.vidspeed_btn);
		backButton.setOnClickListener(new BackClickListener());
		speedSeek.setOnSeekBarChangeListener(new SpeedSeekListener());
		speedButton.setOnClickListener(new ProcessClickListener());

	}

	/**
	 * Builds a unique .mp4 path named from the current time in milliseconds. On KitKat and later
	 * it always uses primary external storage. Before that it uses the SECONDARY_STORAGE
	 * directory, but falls back to primary storage when that directory has fewer than 150000000
	 * free bytes or its folder cannot be created.
	 */
	public static String getOutputPath() {

		File folder = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors/VideoSpeed");
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		else {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				folder = new File(
						System.getenv("SECONDARY_STORAGE")
								+ "/VideoEditors/VideoSpeed");
				File file = new File(System.getenv("SECONDARY_STORAGE"));
				long freeSize = file.getFreeSpace();
				if (freeSize < 150000000) {
					folder = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/VideoSpeed");
					if (!folder.exists()) {
						folder.mkdirs();
					}
				} else {
					if (!folder.exists()) {
						if (!folder.mkdirs()) {
							folder = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/VideoEditors/VideoSpeed");
							if (!folder.exists()) {
								folder.mkdirs();
							}

						}
					}
				}
			} else {
				folder = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VideoEditors/VideoSpeed");
				if (!folder.exists()) {
					folder.mkdirs();
				}

			}

		}
		// If folder creation failed, the path still points into the missing folder; nothing here
		// checks it.
		String path = folder.getAbsolutePath() + "/VideoEditor"
				+ System.currentTimeMillis() + ".mp4";
		return path;
	}

	/**
	 * Swaps the play/pause icon to match the new state, so the icon reflects what a tap will do
	 * next.
	 */
	private void togglePlayback() {

		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setBackgroundResource(R.drawable.thumb_trim_play);
		} else {
			videoView.start();
			playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
		}
	}

	/**
	 * Also called after each speed change: re-setting the URI and listeners gives
	 * PlaybackPreparedListener another run, so it applies the new rate.
	 */
	public void initVideoPlayer() {
		videoView.setVideoURI(videoUri);
		videoView.setOnPreparedListener(new PlaybackPreparedListener());
		videoView.setOnErrorListener(new PlaybackErrorListener());
		playButton.setOnClickListener(new PlayButtonClickListener());
		videoView.setOnCompletionListener(new PlaybackCompletionListener());
	}

	/**
	 * Tints the view's background while it is pressed and clears the tint on release.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new TouchEffectListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both interstitial objects are recreated on every resume, replacing the previous ones.
		loadFirstInterstitialAd();
		loadSecondInterstitialAd();
	}

	/**
	 * Shown when processing is requested while speed is still exactly 1.0.
	 */
	public void showSpeedError() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setMessage("You have not select any Speed.");
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new CancelClickListener());
		builder.create().show();
	}

	public void initTextView() {
		TextView trimVideoHint = (TextView) findViewById(R.id.txt);
	}

	class PlayButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The second interstitial is shown on every play/pause tap, whichever way the toggle
			// went.
			togglePlayback();
			showSecondInterstitialAd();
		}
	}

	class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			playButton.setBackgroundResource(R.drawable.thumb_trim_play);
		}
	}

	class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false leaves error handling to the player's default behaviour.
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {

			// Below API 23 the preview plays at normal rate. For a slow-down, speed is negative,
			// so minSpeed (0.5 to 0.9) is passed to setSpeed instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (speed >= 1.0f) {
					mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
				} else {
					mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(
							minSpeed));
				}
			}
			if (initialLoad) {
				seekPosition = 0;
				playbackDuration = mp.getDuration();
				duration = mp.getDuration();
				totalDuration = duration;
				// start then pause, then a seek, renders a still frame without leaving playback
				// running.
				videoView.start();
				videoView.pause();
				videoView.seekTo(600);
			} else {
				videoView.start();
				videoView.pause();
				videoView.seekTo(seekPosition);
			}

		}
	}

	class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.cancel();
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();

		}

	}

	class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.e("progrss valuee", "prog " + progress);
			Log.e("progrss valuee running", "prog " + progress + "   " + speed
					+ "    " + minSpeed);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pausing only matters where PlaybackParams preview is possible. Both branches pause a
			// playing video, so playback always stops while the user drags.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				return;
			if (speed >= 1.0f) {
				if (videoView.isPlaying())
					togglePlayback();
			} else {
				if (videoView.isPlaying())
					togglePlayback();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Snap the progress to the nearest multiple of 5
			int mod = seekBar.getProgress() % 5;
			if (mod >= 3)
				speedSeek.setProgress(seekBar.getProgress() - mod + 5);
			else
				speedSeek.setProgress(seekBar.getProgress() - mod);
			// Below 25 the speed is stored as a negative slow-down factor,
			// with minSpeed used for the preview playback rate
			if (seekBar.getProgress() >= 25)
				speed = 0.04f * seekBar.getProgress();
			// Each 5-step band below 25 maps to a fixed slow-down: 20 to 24 gives -1.5 with a 0.9
			// preview, down to 0 to 4, which gives -4.0 with a 0.5 preview.
			if (seekBar.getProgress() < 25 && seekBar.getProgress() >= 20) {
				speed = -1.5f;
				minSpeed = 0.9f;
			}
			if (seekBar.getProgress() < 20 && seekBar.getProgress() >= 15) {
				speed = -2.0f;
				minSpeed = 0.8f;
			}
			if (seekBar.getProgress() < 15 && seekBar.getProgress() >= 10) {
				speed = -2.5f;
				minSpeed = 0.7f;
			}
			if (seekBar.getProgress() < 10 && seekBar.getProgress() >= 5) {
				speed = -3.0f;
				minSpeed = 0.6f;
			}
			if (seekBar.getProgress() < 5 && seekBar.getProgress() >= 0) {
				speed = -4.0f;
				minSpeed = 0.5f;
			}

			Log.e("progrss valuee stop", "prog " + seekBar.getProgress() + "   "
					+ speed);
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			// Re-preparing the player is what makes the new speed or minSpeed take effect in the
			// preview.
			initVideoPlayer();

		}
	}

	static class TouchEffectListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				v.getBackground().setColorFilter(0xe0f47521,
						PorterDuff.Mode.SRC_ATOP);
				v.invalidate();
				break;
			}
			case MotionEvent.ACTION_UP: {
				v.getBackground().clearColorFilter();
				v.invalidate();
				break;
			}
			}
			// Returning false lets the normal click listener still receive the touch.
			return false;
		}
	}

	class ProcessClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Progress at about 25 leaves speed at 1.0, which counts as no change.
			if (speed == 1.0f) {
				showSpeedError();
			} else {

				if (new PermissionChecker().check(VidSpeedActivity.this)) {
					if (speed > 1.0f) {
						// Expected output length: a speed-up divides the source length, so 10000
						// ms at 2.0 gives 5000 ms. A slow-down multiplies it by the stored factor,
						// so 10000 ms at -2.0 gives 20000 ms. The value goes both to the
						// receiver's static field and to preferences.
						FFmpegBroadCastReciever.lastEventTime = (long) (duration / speed);
						PreferenceHelper
								.put(VidSpeedActivity.this,
										PreferenceHelper.DURATION_KEY,
										(long) (duration / speed));

					} else if (speed < 1.0f) {
						FFmpegBroadCastReciever.lastEventTime = (long) (duration * (-speed));
						PreferenceHelper
								.put(VidSpeedActivity.this,
										PreferenceHelper.DURATION_KEY,
										(long) (duration * (-speed)));

					} else {
						FFmpegBroadCastReciever.lastEventTime = duration;
						PreferenceHelper.put(VidSpeedActivity.this,
								PreferenceHelper.DURATION_KEY, (long) duration);
					}
					final String outPath = getOutputPath();

					try {

						FFmpegBroadCastReciever broadCastReciever = new FFmpegBroadCastReciever();
						// Arguments are the source URI, the speed as text (negative for
						// slow-downs) and the output path. "videospeed" selects the task type.
						broadCastReciever
								.dispatchTask(
										new String[] { videoUri + "",
												speed + "", outPath },
										"videospeed", VidSpeedActivity.this);
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {

					// Without the permission, nothing is dispatched; the user must tap again after
					// granting it.
					new PermissionChecker().request(VidSpeedActivity.this);
				}
			}
			// Runs on every tap, after either the dialog, the dispatch or the permission request.
			showFirstInterstitialAd();
		}

	}

}
