/*
 * Shows the progress of a background media job and then the finished file, with play, share, list
 * and delete actions. onCreate uses the "flag" intent extra to pick the broadcast action for a
 * shared FFmpegBroadCastReciever. It then holds a screen wake lock and starts a worker thread.
 * Every 100 ms that thread parses the last out_time_ms from the receiver's progress file and posts
 * a bar update to the UI thread. When it stops, FinishRunnable swaps the progress layout for the
 * done layout. Almost every action rereads the output path from PreferenceHelper under
 * CREATED_PATH_KEY. The static instance, progressBar and progressPercent let other classes reach
 * this screen.
 */
package com.dorsalia.videoeditor.activity;

import static unnamed.PreferenceHelper.CREATED_PATH_KEY;
import static unnamed.PreferenceHelper.DURATION_KEY;
import static unnamed.PreferenceHelper.LAST_STOP_TIME_KEY;
import static unnamed.PreferenceHelper.ORIGINAL_PATH_KEY;
import static unnamed.PreferenceHelper.PROCESS_RUNNING_KEY;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.applicationclass.Applicationclass;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import com.dorsalia.videoeditor.videoutility.Service3;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.MainActivity3;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Scanner;

import unnamed.AppHelper;
import unnamed.MediaCleaner;
import unnamed.PreferenceHelper;

public class progressShowActivity extends Activity {

	public View unusedView = null;
	boolean unusedFlag = false;
	/**
	 * Set to true by parseProgress when the last line it read holds "progress=end". It is one of
	 * the three conditions that end the polling loop in startProgressThread.
	 */
	boolean flagComplete;          // indicates if FFmpeg finished or not
	/**
	 * Static so other classes can read it. onDestroy clears it only while this object is still the
	 * registered instance, and ProgressUpdateRunnable returns early once it is null.
	 */
	public static ProgressBar progressBar;
	private TextView percentText;

	/**
	 * Cleared by the cancel button. FinishRunnable reads it before switching layouts.
	 */
	public boolean isActive = true;

	/**
	 * Created in a field initializer on the UI thread, so runnables posted from the worker thread
	 * run on the UI thread and may touch views.
	 */
	private Handler progressHandler = new Handler();		// used for UI updates

	RelativeLayout progressLayout;
	/**
	 * Holds the "flag" extra from the starting intent. It chooses the receiver action to register
	 * and, as "videotomp3", makes play and cancel-label clicks treat the output as audio.
	 */
	String flag = "";

	TextView messageText;
	Button cancelButton, shareFacebookButton, shareTwitterButton,
			shareInstagramButton, shareWhatsappButton, shareHangoutButton,
			homeButton, playButton, listButton;
	LinearLayout doneLayout;
	ImageView iconView;

	/**
	 * Released and set to null by the dialog's cancel paths and by onDestroy. showAudioDialog
	 * builds a new one when this is null.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();;
	private SeekBar audioSeekBar;
	int progressValue = 0;
	FFmpegBroadCastReciever receiver;
	/**
	 * Set by the cancel button. The worker thread then returns without posting FinishRunnable, so
	 * finished stays false.
	 */
	boolean cancelRequested = false;
	/**
	 * Static copy of the bar's value for other classes. It is reset to 0 on cancel.
	 */
	public static int progressPercent;

	/**
	 * Set once the input video is deleted through the delete dialog.
	 */
	private boolean originalDeleted;

	TextView originalSizeText, originalLabel, createdSizeText, createdLabel;
	String createdSize, originalSize;
	RelativeLayout originalSizeBar, createdSizeBar;

	LinearLayout deleteLayout;
	RelativeLayout deleteOriginalLayout, deleteCreatedLayout;

	int unusedCount = 0;
	/**
	 * Each pid field stays 0 unless, on cancel, a running service's process name contains the
	 * matching substring. A later match overwrites an earlier one.
	 */
	int speedPid=0;
	int trimPid=0;
	int mp3Pid=0;
	int mergePid=0;
	int gifPid=0;
	int effectPid=0;
	int textPid=0;
	int conandcomPid=0;
	int audioPid=0;
	public  static boolean keepRunning;
	private  com.facebook.ads.e interstitialAd;
    /**
     * Static handle to the live screen. It is set in onCreate, cleared in onDestroy only when it
     * still points here, and used as the Context for the delete dialog and the MediaStore delete.
     */
    public static  progressShowActivity instance=null;
    
    /**
     * Runs on every onResume, so each resume replaces interstitialAd with a new object built from
     * the R.string.fbintertital1 id. Of the listener's callbacks, only the two-argument a logs
     * anything: it logs its second argument's b() under the tag "aa".
     */
    public void loadInterstitial() {
		interstitialAd = new com.facebook.ads.e(progressShowActivity.this, getString(R.string.fbintertital1));
		interstitialAd.a();
		interstitialAd.a(new com.facebook.ads.g() {
			
			@Override
			public void a(com.facebook.ads.a ad) {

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
			
			@Override
			public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
				Log.d("aa", adError.b());
				
			}
		});
	}
    /**
     * Depends on loadInterstitial having run in onResume to set interstitialAd. HomeClickListener
     * calls this right after finish().
     */
    public void showInterstitial(){
    	interstitialAd.b();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_show_new_sb);
		instance=this;
		 // A banner built from R.string.fb_banner2 goes into banner_container. Its listener only
		 // logs the error callback's b() value under the tag "banner".
		 AdView adView = new AdView(progressShowActivity.this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_90);
		 LinearLayout adContainer= (LinearLayout)findViewById(R.id.banner_container);
		 
         adContainer.addView(adView);
         adView.setAdListener(new com.facebook.ads.c() {
			
			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b arg1) {
				Log.d("banner", ""+arg1.b());
				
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

		// Starting at "00" makes getProgressPercent parse 0 and show 0% until the first
		// out_time_ms line is read.
		outTimeMs = "00";

		flagComplete = false;
		appHelper = AppHelper.get(progressShowActivity.this);

		// Back arrow: finishes the editor screens, opens MainActivity3 and closes this screen.
		// Unlike the system back key, it works before the job ends.
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishOtherActivities();
				Intent intent = new Intent(progressShowActivity.this,
						MainActivity3.class);
				startActivity(intent);
				progressShowActivity.this.finish();

			}
		});


		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		percentText = (TextView) findViewById(R.id.textView1);
		deleteOriginalLayout = (RelativeLayout) findViewById(R.id.Delete);
		deleteCreatedLayout = (RelativeLayout) findViewById(R.id.Deletecreated);
		originalSizeText = (TextView) findViewById(R.id.original);
		originalLabel = (TextView) findViewById(R.id.original_text);
		createdSizeText = (TextView) findViewById(R.id.created);
		createdLabel = (TextView) findViewById(R.id.created_text);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		originalSizeBar = (RelativeLayout) findViewById(R.id.OriginalVideoSizeBar);
		createdSizeBar = (RelativeLayout) findViewById(R.id.CreatedVideoSizeBar);

		Log.e("progressActivity",
				"progressshowActivity onCreate tobias");
		receiver = new FFmpegBroadCastReciever();


		// get the flags
		flag = getIntent().getStringExtra("flag");

		// Each known flag maps to one broadcast action for the shared receiver. "Conandcom" and
		// any other value register nothing. unregisterReceiver in onDestroy then throws, and that
		// exception is caught there.
		if (flag != null) {
			if (flag.equals("Fragment_TrimVideo")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditortrim"));

			} else if (flag.equals("filter")) {
				registerReceiver(receiver,
						new IntentFilter(
								"com.dorsalia.ffmpeg.applygiffilter"));

			} else if (flag.equals("textonvideo")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.applytextfilter"));

			} else if (flag.equals("effect")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.applyeffectfilter"));

			} else if (flag.equals("Fragment_AddAudio")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.AddAudio"));

			} else if (flag.equals("videotomp3")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditorvideotomp3"));

			} else if (flag.equals("videospeed")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditorvideospeed"));

			} else if (flag.equals("Mergevideo")) {
				registerReceiver(receiver, new IntentFilter(
						"com.dorsalia.ffmpeg.videoeditormerge"));

			} else if (flag.equals("Conandcom")) {
			}
		}
		// While this is false, onBackPressed does nothing. The worker thread sets it to true after
		// it posts FinishRunnable.
		finished = false;
		// A dim screen wake lock tagged "VideoMerge" keeps the screen on while the job runs.
		// onDestroy releases it if it is still held.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
		if (!wakeLock.isHeld())
			wakeLock.acquire();


		shareFacebookButton = (Button) findViewById(R.id.btnShareFacebook);
		shareTwitterButton = (Button) findViewById(R.id.btnShareTwiter);
		shareInstagramButton = (Button) findViewById(R.id.btnShareinstagram);
		shareWhatsappButton = (Button) findViewById(R.id.btnShareWhatsapp);
		shareHangoutButton = (Button) findViewById(R.id.btnShareHangout);
		messageText = (TextView) findViewById(R.id.textMsg);

		attachTouchFeedback(shareFacebookButton);
		attachTouchFeedback(shareTwitterButton);
		attachTouchFeedback(shareInstagramButton);
		attachTouchFeedback(shareWhatsappButton);
		attachTouchFeedback(shareHangoutButton);

		// Share buttons stay disabled until FinishRunnable enables them when the job completes.
		shareFacebookButton.setEnabled(false);
		shareTwitterButton.setEnabled(false);
		shareInstagramButton.setEnabled(false);
		shareWhatsappButton.setEnabled(false);
		shareHangoutButton.setEnabled(false);

		shareFacebookButton.setBackgroundResource(R.drawable.fb);
		shareInstagramButton.setBackgroundResource(R.drawable.instagram);
		shareWhatsappButton.setBackgroundResource(R.drawable.whatsapp);
		shareHangoutButton.setBackgroundResource(R.drawable.more1);

		shareFacebookButton.setOnClickListener(new FacebookShareListener());
		shareTwitterButton.setOnClickListener(new TwitterShareListener());
		shareInstagramButton.setOnClickListener(new InstagramShareListener());
		shareWhatsappButton.setOnClickListener(new WhatsappShareListener());
		shareHangoutButton.setOnClickListener(new MoreShareListener());

		deleteOriginalLayout.setOnClickListener(new OriginalDeleteListener());
		deleteCreatedLayout.setOnClickListener(new CreatedDeleteListener());

		doneLayout = (LinearLayout) findViewById(R.id.btnDoneLayout);
		homeButton = (Button) findViewById(R.id.btnHome);
		playButton = (Button) findViewById(R.id.btnPlay);
		listButton = (Button) findViewById(R.id.btnList);
		iconView = (ImageView) findViewById(R.id.imgViewIcon);

		// The done panel (home, play, list, icon) stays hidden until FinishRunnable shows it.
		doneLayout.setVisibility(View.GONE);

		homeButton.setOnClickListener(new HomeClickListener());
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Audio output plays in the in-app dialog and this screen stays open. Video output
				// goes to ActivityViewVideo, and this screen and the editor screens are finished.
				if (flag.equals("videotomp3")) {

					showAudioDialog(
							progressShowActivity.instance,
							String.valueOf(Uri.fromFile(new File(
									PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
									))));

					return;
				}
				finishOtherActivities();
				Intent intent = new Intent(progressShowActivity.this,
						ActivityViewVideo.class);
				intent.putExtra("videofilename", "" +
						PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
						);
				intent.putExtra("flag", "video");
				startActivity(intent);
				progressShowActivity.this.finish();
			}
		});

		listButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishOtherActivities();
				startActivity(new Intent(progressShowActivity.this,
						ActivityOutputGallery.class));
				progressShowActivity.this.finish();
			}
		});

		cancelButton = (Button) findViewById(R.id.nbtnCancel);
		attachTouchFeedback(cancelButton);

		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

		cancelButton.setOnClickListener(new OnClickListener() {
			@SuppressWarnings({"ResultOfMethodCallIgnored"})
			public void onClick(View v) {
				// The button's text decides the action. Only the literal text "Cancel" stops the
				// job; any other label makes the click open the created file, as audio through an
				// ACTION_VIEW intent for videotomp3, otherwise in ActivityViewVideo.
				if (cancelButton.getText().equals("Cancel")) {
					cancelRequested = true;
					isActive = false;
					// The receiver's static flagged field is raised before anything is stopped.
					FFmpegBroadCastReciever.flagged = true;
					progressHandler.removeCallbacks(null);
					progressPercent = 0;
					ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> runningProcesses = manager
							.getRunningServices(1000);
					for (int processCount = 0; processCount < runningProcesses
							.size(); processCount++) {
						
						if (runningProcesses.get(processCount).process
								.contains("videospeedservice1")) {
							
							speedPid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("trimvideoservice2")) {
							
							trimPid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("videotomp3service3")) {
							
							mp3Pid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("videotomergeservice4")) {
							
							mergePid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("ApplyGifService2")) {
							
							gifPid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("ApplyEffectService2")) {
							
							effectPid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("ApplyTextService")) {
							
							textPid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("conandcom")) {
							Log.e("running process inside","abcdef"+runningProcesses.get(processCount).process+"===="
									+ "and pid="+runningProcesses.get(processCount).pid);
							conandcomPid = runningProcesses.get(processCount).pid;
						
						}
						if (runningProcesses.get(processCount).process
								.contains("add_audio_with_video_process")) {
							
							audioPid = runningProcesses.get(processCount).pid;
						
						}
					}
					// delete the partial file
					try {
						File file = new File(
								PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
								);
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
					}

					// Kills each recorded pid. A field that found no match is still 0.
					android.os.Process.killProcess(speedPid);
					android.os.Process.killProcess(trimPid);
					android.os.Process.killProcess(mp3Pid);
					android.os.Process.killProcess(mergePid);
					android.os.Process.killProcess(gifPid);
					android.os.Process.killProcess(effectPid);
					android.os.Process.killProcess(textPid);
					android.os.Process.killProcess(conandcomPid);
					android.os.Process.killProcess(audioPid);
					// Emptying the progress file keeps a later progress screen from reading this
					// job's stale lines.
					clearProgressFile();
					
					// galleryMode 3 (compress) and 4 (convert) also reset the owning screen's
					// in-progress state and stop Service3, and MediaCleaner.clean receives the
					// output path. Both read a static instance from those screens.
					if (FirstActivity.galleryMode == 3) {
						if (ActivityCompress.instance.isCompressing) {
							ActivityCompress.instance.compressMode = 0;
							ActivityCompress.instance.isCompressing = false;
						}
						progressShowActivity.this.stopService(new Intent(progressShowActivity.this,
								Service3.class));
						MediaCleaner.clean(
								PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
								, progressShowActivity.this);
					}
					if (FirstActivity.galleryMode == 4) {
						if (ActivityConvert.instance.convertRequested) {
							ActivityConvert.instance.convertState = 0;
							ActivityConvert.instance.convertRequested = false;
						}
						progressShowActivity.this.stopService(new Intent(progressShowActivity.this,
								Service3.class));
						MediaCleaner.clean(
								PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
								, progressShowActivity.this);
					}
					// An empty CREATED_PATH_KEY tells later readers there is no output from this
					// cancelled job.
					PreferenceHelper.putString(progressShowActivity.this, CREATED_PATH_KEY, "");
					finish();
				} else if (flag.equals("videotomp3")) {

					Uri path = Uri.fromFile(new File(
							PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
							));

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "audio/*");
					startActivity(intent);
				} else {

					Intent intent = new Intent(progressShowActivity.this,
							ActivityViewVideo.class);
					intent.putExtra("videofilename", ""
							+ PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
							);
					intent.putExtra("flag", "video");
					startActivity(intent);
				}
			}
		});

		startProgressThread();

		// The pid is stored so that checkServiceRunning, called from each onResume, can look for
		// that process again.
		Applicationclass.instanceCount = findRunningServicePid();

	}

	// pid of the last matching FFmpeg service process, 0 if none is running
	private int findRunningServicePid() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningProcesses = manager
				.getRunningServices(1000);
		int pid = 0;
		for (int processCount = 0; processCount < runningProcesses.size(); processCount++) {
			if (runningProcesses.get(processCount).process
					.contains("videospeedservice1")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("trimvideoservice2")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("videotomp3service3")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("videotomergeservice4")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("ApplyGifService2")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("ApplyEffectService2")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("ApplyTextService")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("conandcom")) {
				Log.e("running process inside", "abcdef" + runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			} else if (runningProcesses.get(processCount).process
					.contains("add_audio_with_video_process")) {
				Log.e("running process", runningProcesses.get(processCount).process + "===="
						+ "and pid=" + runningProcesses.get(processCount).pid);
				pid = runningProcesses.get(processCount).pid;
			}
		}
		return pid;
	}

	/**
	 * The loop runs while no end marker has been parsed, the receiver's processDone is false and
	 * the success flag is not 2. When any of these changes, it posts FinishRunnable to the UI
	 * thread and sets finished.
	 */
	public void startProgressThread() {
		Log.e("progressActivity",
				"progressshowActivity dosomething tobias");
		Log.e("progressActivity",
				"progressshowActivity flag_complete=="
						+flagComplete+
						" FFmpegBroadCastReciever.FFmpegResultFlag=="+
						FFmpegBroadCastReciever.processDone+"  settings.getSuccessFlagVideo()=="+ appHelper.getSuccessFlagVideo() );
		if (progressHandler != null)
			Log.e("progressActivity",
					"progressshowActivity mhandler is not null");
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (flagComplete == false && FFmpegBroadCastReciever.processDone == false
						&& appHelper.getSuccessFlagVideo() != 2) {
					// This return skips FinishRunnable and leaves finished false. The cancel
					// handler has already called finish().
					if (cancelRequested) return;
					Log.e("progressActivity",
							"progressshowActivity thread is running"
					);
					if (!cancelRequested) {
						try {
							// parseProgress reads the file and then empties it, so each pass sees
							// only the lines written since the previous pass.
							parseProgress(FFmpegBroadCastReciever
							.getCacheFilePath()
							);
						} catch (Exception e) {
							e.printStackTrace();
						}
						progressHandler.post(new ProgressUpdateRunnable());
						try {
							// The 100 ms sleep gives about ten file reads and bar updates per
							// second.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					completionHandler.post(new FinishRunnable());
				} catch (Exception e) {
				}
				finished = true;
			}
		}).start();
	}

	private Handler playerHandler = new Handler();

	/**
	 * A PrintWriter opened on the file truncates it to zero length. Failures such as a missing
	 * directory are ignored.
	 */
	public void clearProgressFile() {
		try {
			PrintWriter writer;
			writer = new PrintWriter(new File(
					FFmpegBroadCastReciever.getCacheFilePath()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The MediaScanner indexes the path so media apps see a new file or drop a deleted one. The
	 * completion callback does nothing.
	 */
	private void scanMedia(final String path) {

		try {
			MediaScannerConnection.scanFile(progressShowActivity.this,
					new String[] { path }, null,
					new OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Raw out_time_ms text from the progress file. getProgressPercent divides it by 1000 to
	 * compare with a duration in milliseconds.
	 */
	public String outTimeMs;
	boolean finished;
	WakeLock wakeLock;
	AppHelper appHelper;

	/**
	 * Keeps the last out_time_ms line and splits it on '='. If no such line exists, time_value
	 * stays {""}, index 1 throws and the catch swallows it. The file is then not cleared and
	 * outTimeMs keeps its previous value.
	 */
	public void parseProgress(String filename) {


		try {
			String longMsg = "";
			String[] time_value = { "" };
			Scanner fileopen = new Scanner(new File(filename));
			while (fileopen.hasNextLine()) {
				longMsg = fileopen.nextLine();

				if (longMsg.contains("out_time_ms")) {
					time_value = longMsg.split("=");

				}
			}
			fileopen.close();
			outTimeMs = time_value[1];
			getOutTimeMs(outTimeMs);
			clearProgressFile();
			// longMsg is the final line read, so completion is detected only when "progress=end"
			// is the last line of the file.
			if (longMsg.contains("progress=end")) {
				flagComplete = true;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Returns the last parsed outTimeMs no matter what key is passed.
	 */
	public String getOutTimeMs(String key) {

		return outTimeMs;
	}

	/**
	 * Worked example: a duration of 60000 ms and out_time_ms=30000000 give 30000000/60000 = 500,
	 * then ×100 = 50000, then /1000 = 50%. Unparsable text returns 0. A zero duration gives
	 * Infinity rather than an exception.
	 */
	public double getProgressPercent() {
		try {
			String stringVal = getOutTimeMs("return");
			Log.e("match value==", stringVal+" =="+ PreferenceHelper.getLong(progressShowActivity.this, DURATION_KEY));
			// in milisecond
			long durationMilliSeconds = PreferenceHelper.getLong(progressShowActivity.this, DURATION_KEY);
			Log.e("match value==", durationMilliSeconds + " ==" + durationMilliSeconds);

			double progress = Double.parseDouble(stringVal)
					/ durationMilliSeconds;
			progress *= 100;
			progress = progress / 1000;
			return progress;
		} catch (Exception e) {
			return 0;
		}

	}

	private Handler completionHandler = new Handler();

	/**
	 * Runs on the UI thread. It updates only while both the current bar value and the new value
	 * are at most 99, so it never shows 100. Example: a bar at 40 and a new value of 37 set the
	 * bar back to 37. A value of 120 leaves the bar at 40.
	 */
	class ProgressUpdateRunnable implements Runnable {
		@Override
		public void run() {

			if (progressBar == null) return;
			progressValue = (int) getProgressPercent();
			if (progressBar.getProgress() <= 99 && progressValue <= 99) {
				progressBar.setProgress(progressValue);
				progressPercent = progressBar.getProgress();
				percentText.setText(progressBar.getProgress() + "%");
			}
		}
	}

	/**
	 * Posted once from the worker thread when polling ends without a cancel. It hides the progress
	 * and cancel views, shows the done panel, enables sharing, sets the icon and scans the output.
	 */
	class FinishRunnable implements Runnable {
		@Override
		public void run() {
			if (isActive) {
				clearProgressFile();
				progressLayout.setVisibility(View.GONE);
				doneLayout.setVisibility(View.VISIBLE);
			} else {

				clearProgressFile();
				progressLayout.setVisibility(View.GONE);
				doneLayout.setVisibility(View.VISIBLE);

			}

			// In compress mode, the input and output sizes are shown side by side. The output bar
			// is sized in proportion to the input, from the byte counts given by fileSizeBytes.
			if (FirstActivity.galleryMode == 3) {
				deleteLayout.setVisibility(View.VISIBLE);
				originalSize = formatSize(PreferenceHelper.getString(progressShowActivity.this, ORIGINAL_PATH_KEY)
				);
				createdSize = formatSize(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
				);
				originalSizeText.setText(originalSize);
				createdSizeText.setText(createdSize);

				setCreatedBarWidth(
						fileSizeBytes(PreferenceHelper.getString(progressShowActivity.this, ORIGINAL_PATH_KEY)
						),
						fileSizeBytes(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
								));

			}
			cancelButton.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			shareFacebookButton.setEnabled(true);
			shareTwitterButton.setEnabled(true);
			shareInstagramButton.setEnabled(true);
			shareWhatsappButton.setEnabled(true);
			shareHangoutButton.setEnabled(true);

			shareFacebookButton.setBackgroundResource(R.drawable.fb);
			shareInstagramButton.setBackgroundResource(R.drawable.instagram);
			shareWhatsappButton.setBackgroundResource(R.drawable.whatsapp);
			shareHangoutButton.setBackgroundResource(R.drawable.more1);

			if (flag.equals("videotomp3")) {
				iconView.setBackgroundResource(R.drawable.mp3_player);
			} else {
				try {
					// The video thumbnail uses kind 1 (MINI_KIND) and is cropped to 100×100. Any
					// failure, such as no frame, leaves the icon unchanged.
					iconView.setBackgroundDrawable(new BitmapDrawable(
							getResources(), ThumbnailUtils
									.extractThumbnail(
											ThumbnailUtils
													.createVideoThumbnail(
															PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY),
																	1),
											100, 100)));
				} catch (Exception e) {
				}
			}
			scanMedia(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
			);

		}
	}

	/**
	 * While pressed, the view's background gets a translucent black overlay (alpha 0x4D) through
	 * SRC_ATOP. Returning false lets the click listener still receive the touch.
	 */
	@SuppressLint({"ClickableViewAccessibility"})
	private void attachTouchFeedback(View v) {
		v.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0x4D000000,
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
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The system back key is ignored until the worker thread has finished polling.
		if (finished) {
			finishOtherActivities();
			super.onBackPressed();
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onDestroy() {
		Log.e("ProgressActivity","ProgressActivity Ondestroy tobias");
		// Clears the flag that onStop set, so a destroyed screen is never reported as a running
		// process.
		PreferenceHelper.putBoolean(progressShowActivity.this, PROCESS_RUNNING_KEY, false);
		super.onDestroy();

		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		playerHandler.removeCallbacks(seekUpdater);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		// The check prevents a newer instance of this screen from having its static fields cleared
		// by an older one being destroyed.
		if (instance == this) {
			instance = null;
			progressBar = null;
		}
	}

	@Override
	protected void onStart() {
		Log.e("progressActivity",
				"progressshowActivity onstart tobias");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.e("progressActivity",
				"progressshowActivity onRestart tobias");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		Log.e("progressActivity",
				"progressshowActivity onstop tobias");
		super.onStop();
		// While stopped, PROCESS_RUNNING_KEY is true and the stop time is stored. onResume and
		// onDestroy set the key back to false.
		PreferenceHelper.putBoolean(progressShowActivity.this, PROCESS_RUNNING_KEY, true);
		PreferenceHelper.putLong(progressShowActivity.this, LAST_STOP_TIME_KEY, System.currentTimeMillis());

	}

	/**
	 * Finishes this screen first and then shows the interstitial that was loaded in onResume.
	 */
	class HomeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finishOtherActivities();
			Intent intent = new Intent(progressShowActivity.this,
					MainActivity3.class);
			startActivity(intent);
			progressShowActivity.this.finish();
			showInterstitial();
		}

	}

	class FacebookShareListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.facebook.katana");
			if (PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mp4"))
				intent.setType("video/mp4");
			else {
				try {
					intent.setType("audio/*");
				} catch (Exception e) {
					intent.setType("audio/mp3");
				}
			}
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY))));

			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(progressShowActivity.this,
						"FaceBook have not been installed.", Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	class TwitterShareListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.twitter.android");
			if (PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
					.endsWith("mp4"))
				intent.setType("video/mp4");
			else {
				try {
					intent.setType("audio/*");
				} catch (Exception e) {
					intent.setType("audio/mp3");
				}
			}
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY))));

			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(progressShowActivity.this,
						"Twitter have not been installed.", Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	class InstagramShareListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.instagram.android");
			if (PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mp4"))
				intent.setType("video/mp4");
			else {
				try {
					intent.setType("audio/*");
				} catch (Exception e) {
					intent.setType("audio/mp3");
				}
			}

			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY))));

			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(progressShowActivity.this,
						"Instagram have not been installed.", Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	class WhatsappShareListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.whatsapp");
			if (PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mp4"))
				intent.setType("video/mp4");
			else {
				try {
					intent.setType("audio/*");
				} catch (Exception e) {
					intent.setType("audio/mp3");
				}
			}

			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY))));

			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(progressShowActivity.this,
						"Whatsapp have not been installed.", Toast.LENGTH_SHORT)
						.show();

			}
		}

	}

	/**
	 * Files ending in one of the listed video extensions go to shareVideo, and everything else
	 * goes to shareAudio. Because "ts" is in the list, any name ending in "ts" counts as video.
	 */
	class MoreShareListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mp4")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("3gp")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("avi")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mpg")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mov")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("m4v")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("wmv")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mts")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("m2ts")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("ts")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("mkv")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("vob")
					|| PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY).endsWith("asf")) {

				shareVideo(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY));

			} else
				shareAudio(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY));
		}

	}

	/**
	 * Runs later on the calling thread's looper. It prefers a MediaStore content Uri for the path
	 * and falls back to a file Uri when the file is not indexed, then opens a system chooser.
	 */
	public void shareVideo(final String path) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				String videoPath = getVideoUriForPath(progressShowActivity.this,
						path);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");

				share.setType("video/mp4");
				share.putExtra(Intent.EXTRA_STREAM, videoPath != null ? Uri.parse(videoPath) : Uri.fromFile(new File(path)));

				try {
					startActivity(Intent.createChooser(share,
							"Upload video via:"));
				} catch (android.content.ActivityNotFoundException ex) {

				}

			}
		});
	}

	/**
	 * The same as shareVideo but with the audio/mp3 type. The MediaStore lookup still searches the
	 * video table, so most audio files fall back to a file Uri.
	 */
	public void shareAudio(final String path) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				try {

					String videoPath = getVideoUriForPath(
							progressShowActivity.this, path);
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");

					share.setType("audio/mp3");
					share.putExtra(Intent.EXTRA_STREAM, videoPath != null ? Uri.parse(videoPath) : Uri.fromFile(new File(path)));

					startActivity(Intent.createChooser(share,
							"Upload video via:"));
				} catch (ActivityNotFoundException ex) {

				}
			}
		});
	}

	public static String getVideoUriForPath(Context c, String mPath) {
		long fileId = -1;
		ContentResolver cr = c.getContentResolver();
		Uri mediaUri = MediaStore.Video.Media.getContentUri("external");
		String[] mCursorCols = { MediaStore.Video.Media._ID };
		Cursor cursor = cr.query(mediaUri, mCursorCols,
				MediaStore.Video.Media.DATA + " LIKE ?",
				new String[] { mPath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndex(mCursorCols[0]);
			fileId = cursor.getLong(column_index);

		}
		if (cursor != null)
			cursor.close();
		if (fileId != -1l)
			return mediaUri.toString() + "/" + fileId;
		else
			return null;

	}

	/**
	 * Works in whole kilobytes. Example: 1536000 bytes is 1500 KB, which is at least 1024, so the
	 * result is 1500/1024 formatted as "1.46MB". 500000 bytes gives "488KB", and a missing file
	 * gives "0KB".
	 */
	String formatSize(String path) {
		DecimalFormat df = new DecimalFormat("#.##");
		long sizeKb = new File(path).length() / 1024; // in kilobytes
		double sizeMb = sizeKb / 1024.0;
		String suffix = "KB";
		String result = "";
		if (sizeKb >= 1024)
			result = df.format(sizeMb) + "MB";
		else
			result = "" + sizeKb + suffix;
		return result;

	}

	/**
	 * Returns the byte count as text for setCreatedBarWidth, which parses it back to a double.
	 */
	String fileSizeBytes(String path) {
		long bytes = new File(path).length(); // in bytes

		return "" + bytes;

	}

	/**
	 * The fileName label selects the UI to reset after deletion. "Original" zeroes the original
	 * size text and bar; any other label zeroes the created ones.
	 */
	public void confirmDelete(final String path, final String fileName) {
		AlertDialog.Builder altbx = new AlertDialog.Builder(progressShowActivity.instance);
		altbx.setTitle("Delete");
		altbx.setMessage("Do you really want to delete " + fileName + " Video?");
		altbx.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteOutputFile(path);
				if (fileName.contains("Original")) {
					originalSizeText.setText(R.string.mb_0);
					originalSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(
							0, 0));
				} else {
					createdSizeText.setText(R.string.mb_0);
					createdSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(
							0, 0));
				}

			}
		});

		altbx.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = altbx.create();
		alert.show();
	}

	private void deleteOutputFile(final String path) {

		Log.d("delete file", path);
		Log.d("delete file", CompletionReciever.inputVideoPath);
		// A file counts as the original by matching CompletionReciever.inputVideoPath, not the
		// ORIGINAL_PATH_KEY value that the delete listener passed in.
		if (path.equals(CompletionReciever.inputVideoPath)) {
			originalDeleted = true;
			deleteOriginalLayout.setVisibility(View.GONE);
		} else if (path.equals(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
				)) {
			deleteCreatedLayout.setVisibility(View.GONE);
		}
		Log.d("delete file", originalDeleted + "");
		// The MediaStore row is removed before the file itself. Both paths are rescanned
		// afterwards so the media index matches what is on disk.
		instance.getContentResolver().delete(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA
						+ "=?", new String[] { path });
		File file = new File(path);
		if (file != null && file.exists()) {
			file.delete();
		}
		scanMedia(PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
				);
		scanMedia(CompletionReciever.inputVideoPath);

	}

	class CreatedDeleteListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			confirmDelete(
					PreferenceHelper.getString(progressShowActivity.this, CREATED_PATH_KEY)
					, "Created");
		}

	}

	class OriginalDeleteListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			confirmDelete(
					PreferenceHelper.getString(progressShowActivity.this, ORIGINAL_PATH_KEY)

					, "Original");
		}

	}

	/**
	 * The output bar's width is the available width scaled by created/original. Example: a 1080 px
	 * screen gives 1080*5/13 = 415 in integer math. A 2 MB output from an 8 MB input scales that
	 * by 0.25 to 103.75, which becomes 103 px.
	 */
	void setCreatedBarWidth(String originalSize, String createdSize) {

		originalSizeBar.getLayoutParams();

		Double totalWidth = (double) (this.getWindowManager()
				.getDefaultDisplay().getWidth()
				* 5
				/ 13);
		Double file_Width = totalWidth
				* (Double.parseDouble(createdSize) / Double
						.parseDouble(originalSize));

		LayoutParams createdParam = new LayoutParams(file_Width.intValue(),
				LayoutParams.MATCH_PARENT);

		createdSizeBar.setLayoutParams(createdParam);

	}

	/**
	 * Finishes every editor, gallery and output screen that has published a static instance, so
	 * navigating onward leaves none of them on the back stack.
	 */
	public void finishOtherActivities() {

		if (ActivityEffect_Apply.instance != null) {

			ActivityEffect_Apply.instance.finish();
		}

		if (ActivityEffect_Preview.instance != null) {

			ActivityEffect_Preview.instance.finish();
		}

		if (ActivityEffect_PreviewProgress.instance != null) {

			ActivityEffect_PreviewProgress.instance.finish();
		}

		if (AddMultyTextActivity.instance != null) {

			AddMultyTextActivity.instance.finish();
		}
		if (TextPreviewActivity.instance != null) {

			TextPreviewActivity.instance.finish();
		}
		if (BgOverlayActivity.instance != null) {

			BgOverlayActivity.instance.finish();
		}
		if (AddMultyStickerActivity.instance != null) {

			AddMultyStickerActivity.instance.finish();
		}
		if (TrimVideoActivity.activeInstance != null) {

			TrimVideoActivity.activeInstance.finish();
		}

		if (VideoToMp3Activity.instance != null) {

			VideoToMp3Activity.instance.finish();
		}

		if (VidSpeedActivity.instance != null) {

			VidSpeedActivity.instance.finish();
		}
		if (Ig_GalleryActivityNew.currentInstance != null) {

			Ig_GalleryActivityNew.currentInstance.finish();
		}
		if (ActivityOutputGallery.instance != null) {

			ActivityOutputGallery.instance.finish();
		}
		if (ActivityCompress.instance != null) {

			ActivityCompress.instance.finish();
		}
		if (ActivityConvert.instance != null) {

			ActivityConvert.instance.finish();
		}

        if (AddMusicActivity.instance != null) {
			AddMusicActivity.instance.finish();}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("progressActivity",
				"progressshowActivity low memory tobias");
	}

	@Override
	protected void onPause() {

		Log.e("progressActivity",
				"progressshowActivity onpause tobias");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Clears the flag set in onStop, then checks whether the tracked service process still
		// exists and reloads the interstitial.
		PreferenceHelper.putBoolean(progressShowActivity.this, PROCESS_RUNNING_KEY, false);
		checkServiceRunning();
		super.onResume();
		loadInterstitial();
	}

	/**
	 * This only logs. isAlive is set to true and the loop stops on a pid match, and it is set to
	 * false on each miss. Example: pids [5, 9] while looking for 9 give false at 5, then true at
	 * 9. An empty list leaves isAlive true.
	 */
	public void checkServiceRunning() {
		Log.e("progressShoActivity",	"onresume currentprocessid=="
				+ Applicationclass.instanceCount);
		if (Applicationclass.instanceCount != 0) {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			
			List<ActivityManager.RunningServiceInfo> runningProcesses = manager
   
			.getRunningServices(1000);
			boolean isAlive = true;
			for (int processCount = 0; processCount < runningProcesses.size(); processCount++) {
				if (Applicationclass.instanceCount == runningProcesses.get(
						processCount).pid) {
					isAlive = true;
					break;
				} else {
					isAlive = false;
				}

			}
			if (isAlive) {
				// process is live
				Log.e("progressShoActivity",
						"progress is live");
			} else {
				Log.e("progressShoActivity",
						"progress is killed by system");
			}
		}
	}

	public void showAudioDialog(Context context, String path) {

		// Opens a full-screen, untitled player dialog for the path. Cancelling the dialog or
		// tapping its close icon releases the player and stops the seek updates.
		final Dialog dialog = new Dialog(context, R.style.myTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		dialog.show();

		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						playerHandler.removeCallbacks(seekUpdater);
						mediaPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		TextView title = (TextView) dialog.findViewById(R.id.dialog_audio_title);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.dialog_cancel);
		final ImageView status = (ImageView) dialog.findViewById(R.id.dialog_play_pause_btn);
		audioSeekBar = (SeekBar) dialog
				.findViewById(R.id.dialog_audio_midea_seek);

		File file = new File(path);
		if (file.exists()) {
			title.setText(file.getName());
		} else {
			try {
				title.setText(file.getName());
			} catch (Exception e) {

			}

		}
		// A completion listener that resets the play icon is attached only when a new player is
		// created here.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					status.setBackgroundResource(R.drawable.player_play);
				}
			});
		}

		// prepare() runs synchronously on the UI thread. The seek bar's maximum becomes the track
		// length in milliseconds. Errors are printed and the dialog stays open.
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			audioSeekBar.setMax(mediaPlayer.getDuration());
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateAudioProgress();

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {

					dialog.dismiss();

					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}

					if (playerHandler != null)
						playerHandler.removeCallbacks(seekUpdater);
				}

			}
		});

		audioSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user drags seek the player. The timer's own setProgress calls
						// arrive with fromUser false and are ignored.
						if (fromUser) {
							mediaPlayer.seekTo(progress);
						}

					}
				});

		status.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (mediaPlayer.isPlaying()) {

						status.setBackgroundResource(R.drawable.player_play);

						mediaPlayer.pause();
					} else {

						status.setBackgroundResource(R.drawable.player_pause);

						mediaPlayer.start();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Moves the seek bar to the player's position and schedules itself again in 500 ms. The loop
	 * ends once mediaPlayer is null or the dialog removes the callback.
	 */
	public void updateAudioProgress() {
		if (mediaPlayer != null) {
			if (mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
				audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

				// Running this thread after 500 milliseconds
				playerHandler.postDelayed(seekUpdater, 500);
			}
		}

	}

	// Runnable for updating seekBar
	Runnable seekUpdater = new Runnable() {
		// Reposts through updateAudioProgress on playerHandler. onDestroy and the dialog remove
		// this exact runnable by reference.
		public void run() {
			updateAudioProgress();
		}
	};
}
