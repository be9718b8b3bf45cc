/*
 * Serves as the video editor's home screen. Each tool button opens the gallery with intent extras
 * naming the tool, then shows one of two interstitial ads that onResume rebuilds each time the
 * screen returns. On creation it places a banner, asks for storage permission with request code 3,
 * and copies a raw resource to blank.mp3 in the MergedVideos folder, repeating the copy once
 * permission is granted. A saved flag and a stop timestamp tell it whether a job was left running;
 * if so it kills the editing service processes, deletes the stored output file and shows a dialog.
 * A custom scroll view drives the shaking jump-to-top and jump-to-bottom buttons.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.videoeditor.videomaker.MainActivity3;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.List;

import unnamed.AppHelper;
import unnamed.MediaHelper;
import unnamed.PermissionHelper;
import unnamed.PreferenceHelper;

public class FirstActivity extends Activity {

	/**
	 * Thirty-two labels: the first sixteen name screens and the last sixteen repeat them in the
	 * same order with a Back_ prefix, so index i + 16 is the Back_ form of index i.
	 */
	public static String[] activityNames = { "First_Activity", "Gallary_Activity", "Overlay_Activity",
			"Sticker_Activity", "TextPreview_Activity", "TextAdd_Activity", "Effect_Activity", "Trim_Activity",
			"Videotomp3_Activity", "VidSpeed_Activity", "Output_Activity", "PreviewPlayer_Activity",
			"Compress_Activity", "Convert_Activity", "AddAudio_Activity", "AddListAudio_Activity",
			"Back_First_Activity", "Back_Gallary_Activity", "Back_Overlay_Activity", "Back_Sticker_Activity",
			"Back_TextPreview_Activity", "Back_TextAdd_Activity", "Back_Effect_Activity", "Back_Trim_Activity",
			"Back_Videotomp3_Activity", "Back_VidSpeed_Activity", "Back_Output_Activity", "Back_PreviewPlayer_Activity",
			"Back_Compress_Activity", "Back_Convert_Activity", "Back_AddAudio_Activity", "Back_AddListAudio_Activity", };

	Button inAppButton, settingButton;
	LinearLayout trimVideoButton, mergeVideoButton, filtersBtn, addEffectButton, videoToMp3Button, videoSpeedButton,
			textOnVideoButton, myStudioButton;
	/**
	 * Set in onCreate and cleared in onDestroy, so it points at a live screen only while one
	 * exists; onActivityResult and the crash dialog use it.
	 */
	public static FirstActivity instance;
	Button scrollTopButton, bottomButton;

	Animation shakeAnimation;
	AppHelper appHelper;
	LinearLayout appIconLayout;
	ImageView titleImage;

	CustomScrollView scrollView;
	/**
	 * Written by each gallery-launching handler just before it starts the gallery: 3 for compress,
	 * 4 for convert and 0 for the rest, so it reflects the most recent tap.
	 */
	public static int galleryMode;
	private PermissionHelper permissionHelper;

	/**
	 * Creates the MergedVideos folder under external storage when it is absent and returns the
	 * blank.mp3 path inside it. The result of mkdirs is not used, so if the folder cannot be made,
	 * opening the path fails later in copyBlankAudio.
	 */
	public static String getBlankAudioPath() {

		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos");
		if (!file.exists())
			file.mkdirs();

		return file.getAbsolutePath() + "/blank.mp3";

	}

	private int requestCode = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.first_screen);

		// The banner goes into banner_container; its listener only logs errors, and its other
		// callbacks are empty.
		AdView adView = new AdView(this, getString(R.string.fb_banner2), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
		// Find the Ad Container
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		// Add the ad view to your activity layout
		adContainer.addView(adView);
		// Set an ad listener on the AdView
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad arg0, AdError arg1) {
				// Ad error callback
				Log.d("banner", arg1.b() + "");
			}

			@Override
			public void a(Ad arg0) {
			}

			@Override
			public void b(Ad arg0) {
			}

			@Override
			public void c(Ad arg0) {
			}
		});
		// Initiate a request to load an ad.
		adView.a();

		// Starts MainActivity3 without finishing this screen, unlike onBackPressed.
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(FirstActivity.this, MainActivity3.class));

			}
		});

		instance = this;
		permissionHelper = new PermissionHelper(this);
		// Request code 3 must match the check in onRequestPermissionsResult, which retries the
		// audio copy once storage is granted.
		if (!permissionHelper.hasPermissions()) {
			permissionHelper.requestPermissions(3);
		}

		appHelper = AppHelper.getInstance(this);

		scrollView = (CustomScrollView) findViewById(R.id.MyScrollView);
		trimVideoButton = (LinearLayout) findViewById(R.id.trimVideoBtn);
		mergeVideoButton = (LinearLayout) findViewById(R.id.mergeVideoBtn);
		filtersBtn = (LinearLayout) findViewById(R.id.filtersBtn);
		addEffectButton = (LinearLayout) findViewById(R.id.addEffectBtn);
		videoToMp3Button = (LinearLayout) findViewById(R.id.videotomp3);
		videoSpeedButton = (LinearLayout) findViewById(R.id.videospeedBtn);
		myStudioButton = (LinearLayout) findViewById(R.id.mystudioBtn);
		textOnVideoButton = (LinearLayout) findViewById(R.id.textonVideoBtn);
		inAppButton = (Button) findViewById(R.id.inAppBtn);
		settingButton = (Button) findViewById(R.id.settingBtn);
		scrollTopButton = (Button) findViewById(R.id.topButton);
		bottomButton = (Button) findViewById(R.id.BottomButton);

		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		appIconLayout = (LinearLayout) findViewById(R.id.App_icon_layout);
		titleImage = (ImageView) findViewById(R.id.txt1);

		attachTouchFeedback(trimVideoButton);
		attachTouchFeedback(mergeVideoButton);
		attachTouchFeedback(filtersBtn);
		attachTouchFeedback(addEffectButton);
		attachTouchFeedback(videoToMp3Button);
		attachTouchFeedback(videoSpeedButton);
		attachTouchFeedback(myStudioButton);
		attachTouchFeedback(textOnVideoButton);
		attachTouchFeedback(inAppButton);
		attachTouchFeedback(settingButton);

		inAppButton.setOnClickListener(new InAppButtonListener());
		settingButton.setOnClickListener(new SettingButtonListener());

		scrollView.setOnScrollChangedListener(new ScrollStateListener());

		// Both jump buttons start hidden; the nudge posted below lets the scroll listener set
		// their real visibility.
		scrollTopButton.setVisibility(View.GONE);
		bottomButton.setVisibility(View.GONE);

		// Posted so it runs after layout, when child sizes are known; scrolling down one pixel and
		// back gives the listener a scroll event without moving the content.
		scrollView.post(new ScrollNudger());

		bottomButton.startAnimation(shakeAnimation);

		// Worked case: with a stop time T saved two hours ago, now < T + 43,200,000 ms holds, so
		// the services are killed and the dialog is shown. At thirteen hours, or with the stored 0
		// left by a normal start, the test fails.
		if (PreferenceHelper.getBoolean(this, PreferenceHelper.PROCESS_RUNNING_KEY)
				&& System.currentTimeMillis() < PreferenceHelper.getLong(this, PreferenceHelper.LAST_STOP_TIME_KEY)
						+ (12 * 60 * 60 * 1000)) {
			killRunningServices();
			new CrashDialog(instance).show();
		}

		// Reset on every launch, whether or not the dialog appeared, so one leftover flag triggers
		// it at most once.
		PreferenceHelper.putBoolean(this, PreferenceHelper.PROCESS_RUNNING_KEY, false);
		PreferenceHelper.putLong(this, PreferenceHelper.LAST_STOP_TIME_KEY, 0L);

		scrollTopButton.setOnClickListener(new ScrollToTopListener());

		bottomButton.setOnClickListener(new ScrollToBottomListener());

		// Runs before any permission answer arrives; without storage access it returns false, and
		// the grant path calls it again.
		copyBlankAudio();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is read; an empty array counts as denied.
		if (requestCode == 3) {
			boolean storageGranted = false;
			if (grantResults.length > 0) {
				storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			}
			if (storageGranted != false) {
				copyBlankAudio();
			}

		}
	}

	/**
	 * While editing if app has been force closed, kill all the services that
	 * are running.
	 */
	private void killRunningServices() {
		// Static state in other classes is set first; any exception here is swallowed so the kills
		// below still happen.
		try {
			FFmpegBroadCastReciever.flagged = true;
			progressShowActivity.progressPercent = 0;
		} catch (Exception e) {
		}
		// Each pid stays 0 unless a service process name contains its marker; when several
		// services match, the last one in the list wins.
		int speedPid = 0, trimPid = 0, mp3Pid = 0, mergePid = 0, gifPid = 0, effectPid = 0, textPid = 0, audioPid = 0, conandcomPid = 0;
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks for at most 1000 running services; matching is by substring of the process name.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
		for (int i = 0; i < services.size(); i++) {

			if (services.get(i).process.contains("videospeedservice1")) {
				speedPid = services.get(i).pid;

			}
			if (services.get(i).process.contains("trimvideoservice2")) {
				trimPid = services.get(i).pid;

			}

			if (services.get(i).process.contains("videotomp3service3")) {
				mp3Pid = services.get(i).pid;

			}
			if (services.get(i).process.contains("videotomergeservice4")) {
				mergePid = services.get(i).pid;

			}

			if (services.get(i).process.contains("ApplyGifService2")) {
				gifPid = services.get(i).pid;

			}
			if (services.get(i).process.contains("ApplyEffectService2")) {
				effectPid = services.get(i).pid;

			}
			if (services.get(i).process.contains("ApplyTextService")) {
				textPid = services.get(i).pid;

			}
			if (services.get(i).process.contains("conandcom")) {
				Log.e("running process inside",
						"abcdef" + services.get(i).process + "====and pid=" + services.get(i).pid);
				conandcomPid = services.get(i).pid;

			}

			if (services.get(i).process.contains("add_audio_with_video_process")) {
				audioPid = services.get(i).pid;

			}

		}

		// Removes the file whose path is saved under KEY_FILE_PATH and rescans that path so the
		// media index drops it. A missing or invalid stored path ends in the empty catch.
		try {
			File file = new File(PreferenceHelper.getString(this, PreferenceHelper.KEY_FILE_PATH));
			if (file.exists()) {
				file.delete();
			}
			MediaHelper.scanMediaFile(PreferenceHelper.getString(this, PreferenceHelper.KEY_FILE_PATH));
		} catch (Exception e) {
		}
		Process.killProcess(speedPid);
		Process.killProcess(trimPid);
		Process.killProcess(mp3Pid);
		Process.killProcess(mergePid);
		Process.killProcess(gifPid);
		Process.killProcess(effectPid);
		Process.killProcess(textPid);
		Process.killProcess(conandcomPid);
		Process.killProcess(audioPid);
		clearLogFile();
	}

	/**
	 * Opening a PrintWriter on a File truncates it to zero length, so the cache file ends up
	 * empty; errors such as a missing directory are ignored.
	 */
	public void clearLogFile() {
		try {
			PrintWriter pw = new PrintWriter(new File(FFmpegBroadCastReciever.getCacheFilePath()));
			pw.print("");
			pw.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Each gallery handler follows the same order: set galleryMode, start the gallery with flag,
	 * inputType and galleryType extras, then show an interstitial. Filter, mp3, text, merge and
	 * convert use the first ad; effect, speed, trim, compress and add-music use the second.
	 */
	public void onclickFilersVideoBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "filter");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		// The interstitial fields are built in onResume, which runs before the screen can take a
		// tap.
		showFirstInterstitial();
	}

	public void onclickEffectVideoBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "Effect");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showSecondInterstitial();

	}

	public void onclickVideoToMp3Btn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "videotomp3");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showFirstInterstitial();
	}

	public void onclickVidspedBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "videospeed");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showSecondInterstitial();
	}

	public void onclickTextOnVideoBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "textonvideo");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showFirstInterstitial();
	}

	public void onclickTrimVideoBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "trimvideo");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showSecondInterstitial();
	}

	public void onclickMergeVideoBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "Mergevideo");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showFirstInterstitial();
	}

	/**
	 * Opens ActivityOutputGallery directly, with no extras and no ad.
	 */
	public void onclickMystudioBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, ActivityOutputGallery.class);
		startActivity(intent);

	}

	/**
	 * Unlike the other tools it sets galleryMode to 3, and onclickConverted uses 4.
	 */
	public void onclickCompress(View v) {

		Intent i6 = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		i6.putExtra("flag", "Compressvideo");
		i6.putExtra("inputType", "video");
		i6.putExtra("galleryType", "common");
		galleryMode = 3;
		startActivity(i6);
		showSecondInterstitial();

	}

	public void onclickConverted(View v) {

		Intent i7 = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		i7.putExtra("flag", "Convertvideo");
		i7.putExtra("inputType", "video");
		i7.putExtra("galleryType", "common");
		galleryMode = 4;
		startActivity(i7);
		showFirstInterstitial();

	}

	public void onclickAddMusicBtn(View v) {

		galleryMode = 0;
		Intent intent = new Intent(FirstActivity.this, Ig_GalleryActivityNew.class);
		intent.putExtra("flag", "AddAudio");
		intent.putExtra("inputType", "video");
		intent.putExtra("galleryType", "common");
		startActivity(intent);
		showSecondInterstitial();

	}

	/**
	 * Reads the whole raw ffmpeg resource into one buffer sized by available() and writes it to
	 * getBlankAudioPath(), overwriting any earlier copy. It returns true only when both the read
	 * and the write finish.
	 */
	public boolean copyBlankAudio() {
		byte[] buffer = null;
		InputStream fIn = getBaseContext().getResources().openRawResource(R.raw.ffmpeg);
		boolean done = false;

		int size = 0;
		try {
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			try {
				fIn.close();
			} catch (IOException ignored) {
			}
			return false;
		}

		FileOutputStream fos = null;
		try {
			// A FileNotFoundException here means the target could not be opened, for example
			// before storage permission is granted; fos is still null then, so that branch does
			// not close it.
			fos = new FileOutputStream(getBlankAudioPath());
			fos.write(buffer);
			fos.flush();
			fos.close();
			done = true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			try {
				fos.close();
			} catch (IOException ignored) {
			}
			return false;
		}
		return done;

	}

	private void attachTouchFeedback(View view) {
		view.setOnTouchListener(new TouchFeedbackListener());
	}

	/**
	 * Redraws the view on press and release; returning false leaves the event for the click
	 * handling that follows.
	 */
	class TouchFeedbackListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				v.invalidate();
				break;
			default:
				break;
			}
			return false;
		}
	}

	@Override
	protected void onStart() {
		Log.e("FirstActivity", "onStart");
		// The shake is restarted on each start while the bottom button is showing, because
		// onCreate starts it only once.
		if (bottomButton.getVisibility() == View.VISIBLE) {
			Log.e("FirstActivity", "onStart bottomButton");
			bottomButton.startAnimation(shakeAnimation);

		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.e("FirstActivity", "FirstActivity OnStop shreyansh");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.e("FirstActivity", "FirstActivity On destroy shreyansh");
		// Cleared so that code holding the static reference does not reach a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e("FirstActivity", "FirstActivity onpause shreyansh");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both interstitials are rebuilt on every resume, replacing the previous instances.
		initFirstInterstitial();
		initSecondInterstitial();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 3231 with RESULT_OK closes this screen through the static instance.
		if (requestCode == 3231) {
			if (resultCode == Activity.RESULT_OK) {
				instance.finish();
			}
		}
	}

	/**
	 * Uses scrollView's own state rather than the callback's view argument; the top button shows
	 * whenever y is past 0, and each scroll event restarts its shake.
	 */
	class ScrollStateListener implements CustomScrollView.OnScrollChangedListener {
		@Override
		public void onScrollChanged2(ScrollView view, int x, int y, int odlX, int odlY) {
			System.out.println("Scrolled: " + y);
			Log.e("ScrollView", "Scrolled == " + y);
			Log.e("ScrollView", "MyScrollView.getMaxScrollAmount() == " + scrollView.getMaxScrollAmount());

			if (y > 0) {
				scrollTopButton.setVisibility(View.VISIBLE);
				scrollTopButton.startAnimation(shakeAnimation);
			} else {
				scrollTopButton.setVisibility(View.GONE);
			}

			View view1 = scrollView.getChildAt(scrollView.getChildCount() - 1);

			// Worked case: a last-child bottom of 2000, a viewport height of 800 and scrollY 1200
			// give diff 0, so the bottom button hides; at scrollY 1000, diff is 200 and the button
			// shows and shakes again.
			int diff = (view1.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

			if (diff == 0) {
				bottomButton.setVisibility(View.GONE);
			} else {
				bottomButton.setVisibility(View.VISIBLE);
				bottomButton.startAnimation(shakeAnimation);

			}
		}
	}

	class ScrollNudger implements Runnable {
		@Override
		public void run() {
			scrollView.scrollBy(0, 1);
			scrollView.scrollBy(0, -1);
		}
	}

	class ScrollToTopListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	class ScrollToBottomListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

	class SettingButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	class InAppButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Opens MainActivity3 before super.onBackPressed finishes this screen.
	 */
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity3.class));
		super.onBackPressed();
	}

	public static View placeholderView, tempView;

	public void onLowMemory() {
		super.onLowMemory();
		Log.e("Low_Memory", "FirstActivity low memory shreyansh");
	}

	/**
	 * Shown from onCreate after a leftover job is detected; it has no title, a transparent
	 * background, and it ignores touches outside it.
	 */
	public static class CrashDialog extends Dialog implements View.OnClickListener {
		public Context context;
		public Button gotItButton;

		public CrashDialog(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// The no-title feature has to be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_app_crashed);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			gotItButton = (Button) findViewById(R.id.gotit);
			gotItButton.setOnClickListener(this);
			setCanceledOnTouchOutside(false);
		}

		/**
		 * Any click the listener receives dismisses the dialog; only gotit is registered.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gotit:
				dismiss();
				break;
			}
			dismiss();
		}

	}

	public static boolean adsShown = false;

	private InterstitialAd firstInterstitialAd;
	private InterstitialAd secondInterstitialAd;

	/**
	 * Creates the first interstitial ad and starts loading it.
	 */
	public void initFirstInterstitial() {
		// A new instance replaces the field on each call, so only the latest one is reachable by
		// showFirstInterstitial.
		firstInterstitialAd = new InterstitialAd(this, getString(R.string.fbintertital1));

		firstInterstitialAd.a();

		firstInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.d("aa", adError.b());
			}

			@Override
			public void a(Ad ad) {
			}

			@Override
			public void b(Ad ad) {
			}

			@Override
			public void c(Ad ad) {
			}

			@Override
			public void d(Ad ad) {
			}

			@Override
			public void e(Ad ad) {
			}
		});
	}

	/**
	 * Shows the first interstitial ad.
	 */
	public void showFirstInterstitial() {
		// Called right after startActivity in the tool handlers; it depends on
		// initFirstInterstitial having set the field.
		firstInterstitialAd.b();
	}

	/**
	 * Creates the second interstitial ad and starts loading it.
	 */
	public void initSecondInterstitial() {

		// Same pattern as initFirstInterstitial, using the fbintertital2 string resource and its
		// own field.
		secondInterstitialAd = new InterstitialAd(this, getString(R.string.fbintertital2));

		secondInterstitialAd.a();

		secondInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.d("aa", adError.b());
			}

			@Override
			public void a(Ad ad) {
			}

			@Override
			public void b(Ad ad) {
			}

			@Override
			public void c(Ad ad) {
			}

			@Override
			public void d(Ad ad) {
			}

			@Override
			public void e(Ad ad) {
			}
		});
	}

	/**
	 * Shows the second interstitial ad.
	 */
	public void showSecondInterstitial() {
		// Depends on onResume having built secondInterstitialAd.
		secondInterstitialAd.b();
	}

}
