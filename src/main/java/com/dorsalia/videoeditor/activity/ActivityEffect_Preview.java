/*
 * Previews a video before handing an effect job to FFmpegBroadCastReciever. onCreate reads the
 * "videouri" extra, takes a screen-dim wake lock and wires the buttons, and initVideoView attaches
 * the prepared, error and completion listeners to the MvideoView. Once the player is prepared,
 * setupTimeLabels fills the three time labels and creates the seek bar; togglePlayback and the
 * tick handler both depend on seekBar, so they only work after that point. PlaybackHandler
 * re-posts itself every 50 ms while the video plays to move the seek bar and the left label. The
 * done button calls runEffect when permissions are granted, which dispatches
 * FfmpegCommands.commands and closes the screen.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.FfmpegCommands;
import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;

public class ActivityEffect_Preview extends Activity {

	MvideoView previewVideoView;

	Button playButton, backButton, doneButton;
	SeekBar seekBar;
	PowerManager.WakeLock wakeLock;
	TextView leftPointer, rightPointer, midPointer;
	String videoUriString;
	Uri videoUri;
	/**
	 * Length in milliseconds reported by the prepared player; it is also the seek bar maximum and
	 * the limit the tick handler compares the position against.
	 */
	public int duration;


	FrameLayout frameLayout;


	/**
	 * onCreate sets this to true, and PreparedListener uses it to choose a branch: true reads the
	 * duration from the player and parks at 300 ms, false reuses the stored duration and parks at
	 * 0.
	 */
	boolean seekToStartOnPrepare = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect_preview);
		instance = this;
		previewVideoView = (MvideoView) findViewById(R.id.video_view);
		frameLayout = (FrameLayout) findViewById(R.id.frmLayout);
		playButton = (Button)findViewById(R.id.videoplaybtn);
		backButton = (Button)findViewById(R.id.btnCancel);
		doneButton = (Button)findViewById(R.id.btnDone);
		leftPointer = (TextView)findViewById(R.id.left_pointer);
		midPointer = (TextView)findViewById(R.id.mid_pointer);
		rightPointer = (TextView)findViewById(R.id.right_pointer);


		seekToStartOnPrepare = true;

		videoUriString = getIntent().getStringExtra("videouri");

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is released in onPause and taken again in onResume, so it is only held while
		// the screen is in front.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");

		if (!wakeLock.isHeld()) wakeLock.acquire();

		videoUri = Uri.parse(videoUriString);

		backButton.setOnClickListener(new FinishClickListener());
		doneButton.setOnClickListener(new ProceedClickListener());

		initVideoView();

	}



	public void initVideoView() {
		previewVideoView.setVideoURI(videoUri);
		previewVideoView.setOnPreparedListener(new PreparedListener());
		previewVideoView.setOnErrorListener(new ErrorListener());
		previewVideoView.setOnCompletionListener(new VideoCompletionListener());
		playButton.setOnClickListener(new PlayClickListener());
		// Taps on the video frame and on the play button both go through togglePlayback.
		frameLayout.setOnClickListener(new FrameClickListener());
	}



	class PlayClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			togglePlayback();
		}
	}


	class FrameClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			togglePlayback();
		}
	}

	class VideoCompletionListener implements OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Rewinds to 0 and shows the play icon; the try swallows the exception thrown when
			// seekBar has not been created yet.
			previewVideoView.seekTo(0);
			playButton.setBackgroundResource(R.drawable.thumb_trim_play);
			try {
				seekBar.setProgress(previewVideoView.getCurrentPosition());
			}
			catch (Exception ignored) {}
		}
	}


	/**
	 * Returns early until setupTimeLabels has created the seek bar. If the video is playing, it
	 * pauses and moves the player to the seek bar position. Otherwise it starts from that position
	 * and schedules the tick loop.
	 */
	private void togglePlayback() {
		if (seekBar == null) return;
		if (previewVideoView.isPlaying()) {
			previewVideoView.pause();
			previewVideoView.seekTo(seekBar.getProgress());
			playButton.setBackgroundResource(R.drawable.video_play);
			leftPointer.setText(formatTime(seekBar.getProgress()));
			return;
		}

		previewVideoView.seekTo(seekBar.getProgress());

		previewVideoView.start();
		leftPointer.setText(formatTime(seekBar.getProgress()));
		playbackHandler.scheduleUpdate();
		playButton.setBackgroundResource(R.drawable.video_pause);
	}

	/**
	 * Labels show start, end and end minus start as hh:mm:ss; with start 0 and end 95000, the left
	 * label reads 00:00:00 and the right and middle labels read 00:01:35. The seek bar range is 0
	 * to duration, so its progress values are milliseconds and can go straight to seekTo.
	 */
	public void setupTimeLabels(int start, int end) {
		leftPointer.setText("" + formatTime(start));
		rightPointer.setText("" + formatTime(end));
		midPointer.setText("" + formatTime(end-start));
		seekBar = (SeekBar)findViewById(R.id.vidPlaySeek);
		seekBar.setMax(duration);
		seekBar.setOnSeekBarChangeListener(new SeekListener());
	}



	class ErrorListener implements OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false makes MediaPlayer go on to call the completion listener, which
			// rewinds the view.
			return false;
		}
	}

	class PreparedListener implements OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			if(seekToStartOnPrepare){
				duration = mp.getDuration();
				setupTimeLabels(0, duration);
				// Starting and then pausing at once leaves the player paused before the seek.
				previewVideoView.start();
				previewVideoView.pause();
				previewVideoView.seekTo(300);
			}
			else{
				setupTimeLabels(0, duration);
				previewVideoView.start();
				previewVideoView.pause();
				previewVideoView.seekTo(0);
			}

		}
	}
	protected void onPause() {
		super.onPause();
		if (previewVideoView != null) {
			previewVideoView.pause();
			// stopPlayback releases the player; onResume calls resume() on the view to open it
			// again.
			previewVideoView.stopPlayback();
		}
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}
	
	@Override
    protected void onResume(){
    	super.onResume();
		if (previewVideoView != null) {
			previewVideoView.resume();
		}
		if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
		// Runs on every resume and replaces interstitialAd, so showInterstitialAd in the done
		// handler uses the object created last.
		loadAd();
    }
	
	 @Override
		protected void onDestroy() {
			instance = null;
			super.onDestroy();
		}








	///SEEK TOUCH LISTENER
	class SeekListener implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pausing when a drag begins stops the tick loop, because handleMessage only re-posts
			// while the video plays, so the loop no longer overwrites the thumb.
			// onStopTrackingTouch then seeks to the point where the thumb was released.
			if (previewVideoView.isPlaying()) {
				previewVideoView.pause();
				playButton.setBackgroundResource(R.drawable.video_play);
			}
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			previewVideoView.seekTo(seekBar.getProgress());
		}
	}

	private PlaybackHandler playbackHandler = new PlaybackHandler();

	public class PlaybackHandler extends Handler {
		/**
		 * Allows at most one pending message, so repeated scheduleUpdate calls from togglePlayback
		 * and from each tick still give a single loop.
		 */
		private boolean scheduled = false;
		private Runnable tickRunnable = new ProgressTickRunnable();

		private void scheduleUpdate() {
			if (!scheduled) {
				scheduled = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Clears the flag first so a tick can schedule again. While playing and below duration, it
		 * copies the position into the seek bar and label and posts the next tick 50 ms later. At
		 * or past duration it pauses, resets the bar to 0 and seeks the player to 100 and then to
		 * 0. Whenever the video is not playing, the loop ends with the play icon shown.
		 */
		public void handleMessage(Message m) {
			scheduled = false;

			if (previewVideoView.isPlaying()) {
				if (previewVideoView.getCurrentPosition() < duration) {
					seekBar.setProgress(previewVideoView.getCurrentPosition());
					leftPointer.setText(formatTime(seekBar.getProgress()));
					postDelayed(tickRunnable, 50);
					return;
				} 
				else {
						previewVideoView.pause();
						previewVideoView.seekTo(100);
						seekBar.setProgress(0);
						leftPointer.setText(formatTime(seekBar.getProgress()));
						playButton.setBackgroundResource(R.drawable.video_play);
						previewVideoView.seekTo(seekBar.getProgress());
				}
			}
			if (!previewVideoView.isPlaying()) {
				playButton.setBackgroundResource(R.drawable.video_play);
			}
		}

		class ProgressTickRunnable implements Runnable {
			public void run() {
				scheduleUpdate();
			}
		}
	}

	/**
	 * Tints the background on press and clears the tint on release; returning false lets the
	 * view's own click handling still run.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP:{
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});
	}

	/**
	 * Splits milliseconds into hours, minutes within the hour and seconds within the minute,
	 * dropping any fraction of a second. For 3725000 ms that is 1 hour, 62 - 60 = 2 minutes and
	 * 3725 - 3720 = 5 seconds, printed as 01:02:05.
	 */
	public static String formatTime(int millis) {
		return String.format("%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
				);
	}






	class FinishClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class ProceedClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Runs either runEffect or a permission request; showInterstitialAd follows in both
			// cases.
			if(new PermissionChecker().hasPermissions(ActivityEffect_Preview.this))
			runEffect();
			else
				new PermissionChecker().requestPermissions(ActivityEffect_Preview.this);
			showInterstitialAd();
		}


	}
	/**
	 * Static handle to the live activity, set in onCreate and cleared in onDestroy.
	 */
	public static ActivityEffect_Preview instance;


	/**
	 * FfmpegCommands.commands must already be filled, with whole numbers in entries 1 and 2, or
	 * parseLong throws. Their difference is stored in the receiver's static field and in
	 * preferences under KEY_DURATION, where the progress screen uses it as the divisor for its
	 * percentage; for example, entries 2000 and 12000 store 10000.
	 */
	public void runEffect(){

		// Removes the file at videoUriString and its MediaStore row before scanning the path
		// again.
		scanMediaFile(videoUriString);
		String[] finalCommands = FfmpegCommands.commands;

		long start = Long.parseLong(finalCommands[1]);
		long end = Long.parseLong(finalCommands[2]);
		long timeToWait = end - start;

		// Save this to get and pass it in progress dialog
		FFmpegBroadCastReciever.lastEventTime = timeToWait;
		PreferenceHelper.putLong(this, PreferenceHelper.KEY_DURATION,timeToWait);
		// Save end

		FFmpegBroadCastReciever fb = new FFmpegBroadCastReciever();
		// An IOException from dispatchTask is only printed, and the activity finishes either way.
		try {
			fb.dispatchTask(finalCommands,"effect",this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}

	public void scanMediaFile(String path){
		deleteMediaFile(path);
		final String scanPath = path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaScannerConnection.scanFile(getApplicationContext(), new String[]{scanPath}, null, new ScanCompletedListener());
			}
			class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener{
				public void onScanCompleted(String path, Uri uri){}
			}
		}).start();
	}
	private void deleteMediaFile(String filePath){
		// Deletes only MediaStore rows whose DATA column equals the path exactly.
		getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.MediaColumns.DATA +"=?", new String[]{filePath});
		File file = new File(filePath);
		if(file!=null)
			if(file.exists())
				file.delete();
	}
	private com.facebook.ads.e interstitialAd;

	public void loadAd(){
		interstitialAd = new com.facebook.ads.e(this, getString(R.string.fbintertital1));
		interstitialAd.a();
		interstitialAd
				.a(new com.facebook.ads.g() {

					@Override
					public void b(com.facebook.ads.a arg0) {

					}

					@Override
					public void a(com.facebook.ads.a ad, com.facebook.ads.b error) {
						Log.d("aa",error.b());
					}

					@Override
					public void a(com.facebook.ads.a ad) {

					}

					@Override
					public void d(com.facebook.ads.a ad) {

					}

					@Override
					public void c(com.facebook.ads.a ad) {

					}

					@Override
					public void e(com.facebook.ads.a ad) {

					}

				});
	}
	public void showInterstitialAd(){interstitialAd.b();}
}
