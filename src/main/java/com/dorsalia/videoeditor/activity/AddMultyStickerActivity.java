/*
 * Lets the user place up to five animated stickers on a video, each with a position, size,
 * rotation, scale and time range, and keeps them in a working list copied from the static
 * StickerItem.stickers list. The video plays in a VideoView inside a square preview, two range
 * bars pick the time span of the sticker being edited, and a handler moves the seek bar during
 * playback. Picking a sticker copies its frame images from assets to external storage when needed,
 * decodes them on a background thread, and then adds or updates a StickerItem on the UI thread.
 * One StickerImageViewImage in gifLayout is the sticker being edited, while gifLayoutMulti holds
 * fixed views for the other saved stickers. The trim button writes the working list back to the
 * static list and finishes; back asks before discarding.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.dorsalia.videoeditor.seekbar.uigif.StickerImageViewImage;
import com.dorsalia.videoeditor.seekbar.uigif.StickerImageViewImageFix;
import com.dorsalia.videoeditor.seekbar.uigif.StickerView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.StickerItem;

public class AddMultyStickerActivity extends Activity {

	// Buntton for video controller
	Button playButton, trimButton;
	ImageButton backButton;

	private int requestCode = 1111;
	SeekBar seekBar;

	// Labels for range bar
	TextView leftPointer;
	TextView midPointer;
	TextView rightPointer;

	// Container for range bars
	ViewGroup seekLayout;
	/**
	 * Read from the default display in onCreate; screenWidth is also the side of the square
	 * preview and the base of every centring and padding offset below.
	 */
	int screenWidth, screenHeight;

	RelativeLayout fmLayout;

	/**
	 * Size taken from the intent extras vidW and vidH; it is used only to size the overlay image
	 * when an overlay is set.
	 */
	int videoWidth, videoHeight;
	/**
	 * Index into stickers of the sticker being edited. A value equal to stickers.size() means a
	 * new sticker is being placed, and decodeFrames uses that to choose between addSticker and
	 * updateSticker.
	 */
	int selectedIndex;
	/**
	 * Set in onCreate; while true, onPrepared builds the range bars over the whole video instead
	 * of the last selected span.
	 */
	boolean firstLoad = false;
	/**
	 * Duration value stored with the chosen sticker; each picker button sets it before loading.
	 */
	int stickerDuration = 0;
	/**
	 * Step between decoded frame indices, chosen in decodeFrames from the frame count; it is
	 * written on the decode thread and read on the UI thread afterwards.
	 */
	int frameStep = 1;
	int pendingIndex = 0;
	String effectName = "none";
	String overlayName = "none";
	String stickerName = "stkr_turtle";
	/**
	 * Highest frame index of the chosen sticker; frames img0000 up to and including this index are
	 * read, so count + 1 files are needed.
	 */
	int frameCount = 0;
	int zeroCounter = 0;
	/**
	 * Path of the frame most recently read; written only by the decode thread.
	 */
	String imagePath = null;
	/**
	 * gifLayout holds the sticker being edited; gifLayoutMulti holds fixed views for the saved
	 * stickers, without the one currently being edited.
	 */
	RelativeLayout gifLayout, gifLayoutMulti;
	/**
	 * Static pointer to the live activity, set in onCreate and cleared in onDestroy.
	 */
	public static AddMultyStickerActivity instance;
	public static int sharedCount = 0;
	// Overlay instance
	ImageView overlayImage;
	// Animated view
	StickerImageViewImage currentSticker;
	/**
	 * One fixed view per saved sticker, indexed like stickers. The length of five matches the
	 * limit checked by the add button, and refreshStickerViews rebuilds the entries.
	 */
	StickerImageViewImageFix[] stickerViews = new StickerImageViewImageFix[5];
	/**
	 * Frames from the latest decodeFrames run. Each run builds a new list and hands it to a
	 * StickerItem, so earlier stickers keep their own lists.
	 */
	@SuppressWarnings("deprecation")
	List<BitmapDrawable> frames;
	private VideoView videoView = null;
	// Button to add sticker
	Button addStickerButton;
	/**
	 * Sticker picker, shown while choosing a sticker and hidden whenever the add button is shown.
	 */
	ScrollView horizontalScrollView;
	/**
	 * Bars that fill the square preview beside the video, or above and below it; sized by
	 * adjustLayout.
	 */
	RelativeLayout bottomRightView, topLeftView;
	LinearLayout turtleLayout;
	LinearLayout bdaybLayout, bdaycLayout, birdLayout,
			dancingLayout, ghostLayout, giraffdanceLayout, helloLayout,
			stayStrongLayout, thankYouLayout, twityLayout, amazingLayout,
			awesomeLayout, beHappyLayout, boysLayout, dollLayout,
			femaleCapLayout, friendsForeverALayout, gogleLayout, heyLayout,
			hurrayLayout, looveLayout, summerALayout, summerTreeLayout,
			tomatoLayout, sixteenLayout;

	Button turtleButton, bdaybBButton, bdaycButton,
			birdButton, dancingButton, ghostButton,
			giraffdanceButton, helloButton, stayStrongButton, thankYouButton,
			twityButton, amazingButton, awesomeButton, beHappyButton,
			boysButton, dollButton, femaleCapButton, friendsForeverAButton,
			gogleButton, heyButton, hurrayButton, looveButton, summerAButton,
			summerTreeButton, tomatoButton, sixteenButton3;

	int unusedFlag = 0;

	/**
	 * Loading dialog for the current sticker load. It is dismissed from the UI runnable in
	 * decodeFrames, and its dismiss listener sets stickerReady back to true.
	 */
	ProgressDialog progressDialog = null;
	private com.facebook.ads.e adInterstitial1, adInterstitial2;

	PowerManager.WakeLock wakeLock;

	/**
	 * Gate for the picker buttons: false while frames load, so a second pick can't start another
	 * load. It is set true again when the loading dialog is dismissed, and also in onCreate, by
	 * the add button and in onDestroy.
	 */
	boolean stickerReady = true;
	/**
	 * From the intent extra stickerEditVal; the value 1 makes setupRangeSeekBars preselect the
	 * stored range of the sticker at selectedIndex.
	 */
	int editMode = 0;
	// List to hold all the sticker objects
	public List<StickerItem> stickers = new ArrayList<StickerItem>();
	/**
	 * Static copy of the last selected span, written on every range change; being static, it
	 * outlives this activity instance.
	 */
	static long lastRangeStart = 0, lastRangeEnd = 0;
	// Range seek bars
	RangeSeekBar<Integer> rangeSeekBar = null;
	RangePlaySeekBar<Integer> rangePlaySeekBar = null;
	/**
	 * Media length in milliseconds, set in onPrepared; it stays zero until the player is prepared,
	 * which is why the range bars are only built there.
	 */
	public int videoDuration;
	// Position of range bar
	int selectedStart = 0, selectedEnd = 0;
	// Handler for player
	private PlaybackHandler playbackHandler = new PlaybackHandler();

	public AddMultyStickerActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView; requesting it afterwards
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sampleplayersticker);
		instance = this;
		stickerReady = true;
		findCenterText();
		// Start from a copy of the committed list, so back can drop edits simply by not writing
		// them back.
		if (StickerItem.stickers.size() > 0) {
			stickers.clear();
			for (int i = 0; i < StickerItem.stickers.size(); i++) {
				stickers.add(StickerItem.stickers.get(i));
			}
		}
		topLeftView = (RelativeLayout) findViewById(R.id.topLeftView);
		bottomRightView = (RelativeLayout) findViewById(R.id.bottomRightView);

		firstLoad = true;
		gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);
		gifLayoutMulti = (RelativeLayout) findViewById(R.id.gifLayoutMulti);
		horizontalScrollView = (ScrollView) findViewById(R.id.horizontalscrollView);
		addStickerButton = (Button) findViewById(R.id.btnaddSticker);
		// Defaults to stickers.size(), the index that means a new sticker.
		selectedIndex = getIntent().getIntExtra("stickerNo", stickers.size());
		editMode = getIntent().getIntExtra("stickerEditVal", 0);
		overlayName = getIntent().getStringExtra("overlayName");
		effectName = getIntent().getStringExtra("EffectName");
		videoHeight = getIntent().getIntExtra("vidH", 0);
		videoWidth = getIntent().getIntExtra("vidW", 0);
		currentSticker = new StickerImageViewImage(this);
		currentSticker.setImageResource(R.drawable.addsticker);
		overlayImage = (ImageView) findViewById(R.id.imOverlay);
		initStickerButtons();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"VideoMerge");

		seekBar = (SeekBar) findViewById(R.id.seek_bar);

		fmLayout = (RelativeLayout) findViewById(R.id.fmlayout);
		videoView = (VideoView) findViewById(R.id.video_view);

		trimButton = (Button) findViewById(R.id.trim_button);
		backButton = (ImageButton) findViewById(R.id.backButton);
		playButton = (Button) findViewById(R.id.videoplaybtn);

		leftPointer = (TextView) findViewById(R.id.left_pointer);
		midPointer = (TextView) findViewById(R.id.mid_pointer);
		rightPointer = (TextView) findViewById(R.id.right_pointer);

		videoUriString = getIntent().getStringExtra("videouri");

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		RelativeLayout rout = (RelativeLayout) findViewById(R.id.rout);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rout.getLayoutParams();

		// Force the preview container into a screenWidth by screenWidth square; the padding math
		// in saveStickerState, addSticker and adjustLayout assumes this side length.
		lp.height = screenWidth;
		lp.width = screenWidth;

		rout.setLayoutParams(lp);

		if (overlayName.equalsIgnoreCase("none")) {
			overlayImage.setImageDrawable(null);

		} else {
			// Only the first frame of the overlay folder is shown, as a still image sized to the
			// video dimensions from the intent.
			String overlayImage_path = "/sdcard/Android/data/com.dorsalia.videomaker/.files/"
					+ overlayName + "/img0000.png";

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayImage
					.getLayoutParams();
			params.height = videoHeight;

			params.width = videoWidth;

			overlayImage.setLayoutParams(params);
			BitmapDrawable overlay_ = new BitmapDrawable(getResources(),
					overlayImage_path);
			overlayImage.setImageDrawable(overlay_);
		}

		videoUri = Uri.parse(videoUriString);

		// Start in add mode: saved stickers are drawn as fixed views, the editing layer is empty,
		// and the picker stays hidden until the add button is pressed.
		setupVideo();
		refreshStickerViews();
		gifLayout.removeAllViews();
		addStickerButton.setVisibility(View.VISIBLE);
		horizontalScrollView.setVisibility(View.GONE);

		updateGifLayoutVisibility();

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ask before leaving when the working list holds stickers or differs in size from
				// the committed list; only an empty working list with an empty committed list
				// finishes at once.
				if (stickers.size() > 0
						|| StickerItem.stickers.size() != stickers.size()) {
					showDiscardDialog();
				} else {
					finish();
				}

			}
		});

		trimButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leave edit mode before committing: the fixed views are rebuilt from the list and
				// the editing layer is emptied.
				if (gifLayout.getChildCount() > 0) {
					refreshStickerViews();
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.VISIBLE);
					horizontalScrollView.setVisibility(View.GONE);
					updateGifLayoutVisibility();
				}
				// Commit by replacing the static list's contents with the working list, then clear
				// the working list. Only references are moved, so both lists point at the same
				// StickerItem objects until the clear.
				StickerItem.stickers.clear();
				for (int i = 0; i < stickers.size(); i++) {
					StickerItem.stickers.add(stickers.get(i));
				}
				stickers.clear();
				System.gc();
				finish();
				// showFirstAd uses the object that loadFirstAd created in onResume.
				showFirstAd();
			}

		});
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});
		// Tapping the editing layer ends editing the same way as the first step of the trim
		// button.
		gifLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gifLayout.getChildCount() > 0) {
					refreshStickerViews();
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.VISIBLE);
					horizontalScrollView.setVisibility(View.GONE);
					updateGifLayoutVisibility();
				}

			}

		});

		addStickerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Five is the length of stickerViews, so this limit keeps refreshStickerViews
				// within the array.
				if (stickers.size() < 5) {
					stickerReady = true;

					refreshStickerViews();
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.GONE);
					horizontalScrollView.setVisibility(View.VISIBLE);
					// A new sticker gets the next free index, which decodeFrames later recognises
					// as the add case.
					selectedIndex = stickers.size();
					currentSticker = null;
					currentSticker = new StickerImageViewImage(
							AddMultyStickerActivity.this);
					updateGifLayoutVisibility();

					// Clear every picker highlight; null highlights none.
					setButtonSelection(null);
				} else {
					Toast.makeText(
							AddMultyStickerActivity.this,
							AddMultyStickerActivity.this.getResources()
									.getString(R.string.sticker_max_alert),

							Toast.LENGTH_LONG).show();
					showSecondAd();
				}

			}

		});

	}

	/**
	 * Only hands the URI to the view and registers the listeners; duration and range bars are set
	 * up later, in onPrepared.
	 */
	public void setupVideo() {
		videoView.setVideoURI(videoUri);

		videoView.setOnPreparedListener(new PreparedListener());
		videoView.setOnErrorListener(new PlayerErrorListener());

	}

	/**
	 * Rebuilds both range bars over 0..videoDuration, dropping any earlier pair, and labels the
	 * given span. In edit mode with an existing sticker, that sticker's stored start and end are
	 * applied to both bars, to the labels and to the static last range. The play bar is added to
	 * the container before the selectable bar.
	 */
	public void setupRangeSeekBars(int start, int end) {

		// Set labels for range bar
		leftPointer.setText("" + formatTime(start));
		rightPointer.setText("" + formatTime(end));
		midPointer.setText("" + formatTime(end - start));

		// Remove the old bars so repeated prepares don't stack duplicates in seekLayout.
		if (seekLayout != null) {
			seekLayout.removeAllViews();
			seekLayout = null;
			rangeSeekBar = null;
			rangePlaySeekBar = null;

		}

		// Container for range bar
		seekLayout = (ViewGroup) findViewById(R.id.seekLayout);

		// Range bar for video duration

		rangeSeekBar = new RangeSeekBar<Integer>(0, videoDuration,

		this);

		rangePlaySeekBar = new RangePlaySeekBar<Integer>(0, videoDuration,
				this);

		// Set the range listener

		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());

		// An index equal to the list size is the new-sticker case, which has no stored range.
		if (editMode == 1 && selectedIndex != stickers.size()) {

			selectedStart = (int) stickers.get(selectedIndex).getStartTime();

			selectedEnd = (int) stickers.get(selectedIndex).getEndTime();

			rangeSeekBar.setSelectedMaxValue(selectedEnd);
			rangeSeekBar.setSelectedMinValue(selectedStart);

			leftPointer.setText(formatTime(selectedStart));
			rightPointer.setText(formatTime(selectedEnd));
			midPointer.setText(formatTime(selectedEnd - selectedStart));
			rangePlaySeekBar.setSelectedMinValue(selectedStart);
			rangePlaySeekBar.setSelectedMaxValue(selectedEnd);
			lastRangeStart = selectedStart;
			lastRangeEnd = selectedEnd;
		}
		// Add to layout
		seekLayout.addView(rangePlaySeekBar);

		seekLayout.addView(rangeSeekBar);

	}

	/**
	 * Moves the seek bar while the video plays. schedule posts message 0, handleMessage copies the
	 * player position to the seek bar, and TickRunnable calls schedule again 50 ms later; the
	 * chain stops once playback is paused or reaches videoDuration.
	 */
	public class PlaybackHandler extends Handler {
		/**
		 * True only between sendEmptyMessage and handleMessage, so several schedule calls in that
		 * span post a single message.
		 */
		private boolean posted = false;
		private Runnable tickRunnable = new TickRunnable();

		private void schedule() {
			if (!posted) {
				posted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			posted = false;
			// Once playback reaches videoDuration, the player is paused and sought back to the
			// last seek bar value; in either stop case the play icon is restored.
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoDuration) {
				seekBar.setProgress(videoView.getCurrentPosition());

				postDelayed(tickRunnable, 50);
			} else {

				// Pause

				if (videoView.isPlaying()) {
					videoView.pause();
					playButton
							.setBackgroundResource(R.drawable.video_play);
					videoView.seekTo(seekBar.getProgress());
				}

				if (!videoView.isPlaying()) {
					playButton
							.setBackgroundResource(R.drawable.video_play);

				}

			}
		}

		class TickRunnable implements Runnable {
			public void run() {
				schedule();
			}
		}
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	/**
	 * Both interstitial objects are rebuilt on every resume, so the show calls made later from
	 * clicks find them set.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		loadFirstAd();
		loadSecondAd();

	}

	/**
	 * Playback is paused and stopped whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
			videoView.stopPlayback();
		}
	}

	/**
	 * Sizes the overlay to the video view's current size and shows it, then either pauses, or
	 * resumes from the seek bar position and starts the tick chain. Example: with the seek bar at
	 * 4000, playback resumes at 4 s.
	 */
	private void togglePlayback() {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayImage
				.getLayoutParams();
		params.height = videoView.getHeight();

		params.width = videoView.getWidth();

		overlayImage.setLayoutParams(params);

		overlayImage.setVisibility(View.VISIBLE);

		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setBackgroundResource(R.drawable.video_play);
		} else {
			videoView.seekTo(seekBar.getProgress());
			videoView.start();
			playbackHandler.schedule();
			playButton.setBackgroundResource(R.drawable.video_pause);

		}

	}

	class RangeChangeListener implements

	RangeSeekBar.OnRangeChangeListener<Integer> {

		/**
		 * Finds which handle moved by comparing with the previous selectedStart and selectedEnd,
		 * keeps the span longer than 1000 ms by moving that handle, and seeks the player to it so
		 * its frame shows. Example: span 2000..5000 with min dragged to 4500: end is unchanged and
		 * 5000 - 4500 = 500 ≤ 1000, so min becomes 4000 and the player seeks to 4000. The adjusted
		 * values go back to both bars, the labels, the fields and the static last range.
		 */
		@Override
		public void onRangeChanged(RangeSeekBar<?> bar,

		Integer minValue, Integer maxValue, boolean fromUser) {

			if (videoView.isPlaying()) {
				videoView.pause();
				playButton
						.setBackgroundResource(R.drawable.video_play);
			}

			if (selectedEnd == maxValue) {

				if (maxValue - minValue <= 1000) {
					minValue = maxValue - 1000;
				}

				videoView.seekTo(minValue);

			} else if (selectedStart == minValue) {
				if (maxValue - minValue <= 1000) {
					maxValue = minValue + 1000;
				}

				videoView.seekTo(maxValue);

			}

			rangeSeekBar.setSelectedMaxValue(maxValue);
			rangeSeekBar.setSelectedMinValue(minValue);

			leftPointer.setText(formatTime(minValue));
			rightPointer.setText(formatTime(maxValue));
			midPointer.setText(formatTime(maxValue - minValue));
			rangePlaySeekBar.setSelectedMinValue(minValue);
			rangePlaySeekBar.setSelectedMaxValue(maxValue);

			selectedStart = minValue;
			selectedEnd = maxValue;
			lastRangeStart = selectedStart;
			lastRangeEnd = selectedEnd;

			// Only user drags refresh the fixed views and save the range: a fixed view is shown
			// when the new start falls inside its sticker's span, ends included.
			if (fromUser) {
				try {
					if (stickers.size() > 0) {

						for (int j = 0; j < stickers.size(); j++) {

							stickerViews[j].setVisibility(View.GONE);

							if (selectedStart >= stickers.get(j).getStartTime()
									&& selectedStart <= stickers.get(j).getEndTime()) {

								stickerViews[j].setVisibility(View.VISIBLE);

							}

						}

					}
				} catch (Exception e) {

				}

				// A child in gifLayout means the sticker at selectedIndex is being edited, so its
				// new range is saved at once.
				if (gifLayout.getChildCount() > 0) {

					saveStickerState(selectedIndex);

				}
			}
		}
	}

	/**
	 * Returning false leaves the error unhandled, so the player's default error handling applies.
	 */
	class PlayerErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}

	}

	/**
	 * The duration is only known once the media is prepared, so the range bars are built here.
	 */
	class PreparedListener implements MediaPlayer.OnPreparedListener {
		public void onPrepared(MediaPlayer mp) {

			// First load: the bars span the whole video, and start, pause and seekTo leave the
			// player paused at 300 ms; otherwise the last selected span is restored and the player
			// is paused at 0.
			if (firstLoad) {
				videoDuration = mp.getDuration();
				lastRangeEnd = videoDuration;
				setupRangeSeekBars(0, videoDuration);

				videoView.start();
				videoView.pause();
				videoView.seekTo(300);

			} else {

				setupRangeSeekBars(selectedStart, selectedEnd);

				videoView.start();
				videoView.pause();
				videoView.seekTo(0);
			}

		}
	}

	/**
	 * Formats milliseconds as hours:minutes:seconds, each zero-padded to two digits; minutes and
	 * seconds are what remains after whole hours and whole minutes are taken off. Example: 3725000
	 * ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05". Milliseconds are
	 * dropped, and 100 hours or more print with more digits.
	 */
	public static String formatTime(int millis) {
		return String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
	}

	/**
	 * Tints the view's background on ACTION_DOWN and clears the tint on ACTION_UP; returning false
	 * lets normal click handling still run.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {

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
				return false;
			}
		});
	}

	/**
	 * Binds each picker layout and button. Every button does the same thing: if no load is in
	 * progress, it records name, frame count and duration, highlights its layout, and calls
	 * loadSticker without the cached path. Each frame count is the highest frame index that
	 * decodeFrames reads from that sticker's folder.
	 */
	public void initStickerButtons() {

		turtleLayout = (LinearLayout) findViewById(R.id.ll_stkr_turtle);

		bdaybLayout = (LinearLayout) findViewById(R.id.ll_stkr_bdayb);
		bdaycLayout = (LinearLayout) findViewById(R.id.ll_stkr_bdayc);
		birdLayout = (LinearLayout) findViewById(R.id.ll_stkr_bird);
		dancingLayout = (LinearLayout) findViewById(R.id.ll_stkr_dancing);
		ghostLayout = (LinearLayout) findViewById(R.id.ll_stkr_ghost);
		giraffdanceLayout = (LinearLayout) findViewById(R.id.ll_stkr_giraffdance);
		helloLayout = (LinearLayout) findViewById(R.id.ll_stkr_hello);
		stayStrongLayout = (LinearLayout) findViewById(R.id.ll_stkr_staystrong);
		thankYouLayout = (LinearLayout) findViewById(R.id.ll_stkr_thankyou);
		twityLayout = (LinearLayout) findViewById(R.id.ll_stkr_twity);
		amazingLayout = (LinearLayout) findViewById(R.id.ll_stkr2_amazing);
		awesomeLayout = (LinearLayout) findViewById(R.id.ll_stkr2_awesome);
		beHappyLayout = (LinearLayout) findViewById(R.id.ll_stkr2_behappy);
		boysLayout = (LinearLayout) findViewById(R.id.ll_stkr2_boys);
		dollLayout = (LinearLayout) findViewById(R.id.ll_stkr2_doll);
		femaleCapLayout = (LinearLayout) findViewById(R.id.ll_stkr2_femalecap);
		friendsForeverALayout = (LinearLayout) findViewById(R.id.ll_stkr2_friendsforevera);
		gogleLayout = (LinearLayout) findViewById(R.id.ll_stkr2_gogle);
		heyLayout = (LinearLayout) findViewById(R.id.ll_stkr2_hey);
		hurrayLayout = (LinearLayout) findViewById(R.id.ll_stkr2_hurray);
		looveLayout = (LinearLayout) findViewById(R.id.ll_stkr2_loove);
		summerALayout = (LinearLayout) findViewById(R.id.ll_stkr2_summera);
		summerTreeLayout = (LinearLayout) findViewById(R.id.ll_stkr2_summertree);
		tomatoLayout = (LinearLayout) findViewById(R.id.ll_stkr2_tomato);
		sixteenLayout = (LinearLayout) findViewById(R.id.ll_stkr2_sixteen);

		turtleButton = (Button) findViewById(R.id.btn_stkr_turtle);
		bdaybBButton = (Button) findViewById(R.id.btn_stkr_bdayb);
		bdaycButton = (Button) findViewById(R.id.btn_stkr_bdayc);
		birdButton = (Button) findViewById(R.id.btn_stkr_bird);
		dancingButton = (Button) findViewById(R.id.btn_stkr_dancing);
		ghostButton = (Button) findViewById(R.id.btn_stkr_ghost);
		giraffdanceButton = (Button) findViewById(R.id.btn_stkr_giraffdance);
		helloButton = (Button) findViewById(R.id.btn_stkr_hello);
		stayStrongButton = (Button) findViewById(R.id.btn_stkr_staystrong);
		thankYouButton = (Button) findViewById(R.id.btn_stkr_thankyou);
		twityButton = (Button) findViewById(R.id.btn_stkr_twity);
		amazingButton = (Button) findViewById(R.id.btn_stkr2_amazing);
		awesomeButton = (Button) findViewById(R.id.btn_stkr2_awesome);
		beHappyButton = (Button) findViewById(R.id.btn_stkr2_behappy);
		boysButton = (Button) findViewById(R.id.btn_stkr2_boys);
		dollButton = (Button) findViewById(R.id.btn_stkr2_doll);
		femaleCapButton = (Button) findViewById(R.id.btn_stkr2_femalecap);
		friendsForeverAButton = (Button) findViewById(R.id.btn_stkr2_friendsforevera);
		gogleButton = (Button) findViewById(R.id.btn_stkr2_gogle);
		heyButton = (Button) findViewById(R.id.btn_stkr2_hey);
		hurrayButton = (Button) findViewById(R.id.btn_stkr2_hurray);
		looveButton = (Button) findViewById(R.id.btn_stkr2_loove);
		summerAButton = (Button) findViewById(R.id.btn_stkr2_summera);
		summerTreeButton = (Button) findViewById(R.id.btn_stkr2_summertree);
		tomatoButton = (Button) findViewById(R.id.btn_stkr2_tomato);
		sixteenButton3 = (Button) findViewById(R.id.btn_stkr3_sixteen);

		turtleButton.setOnClickListener(new TurtleClickListener());
		bdaybBButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_bdayb";
				if (stickerReady) {
					stickerName = s;
					// Fifteen is the highest index read, so sixteen files img0000..img0015 are
					// needed, and with frameStep 1 every one of them is decoded.
					frameCount = 15;
					stickerDuration = 200;
					setButtonSelection(bdaybLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		bdaycButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_bdayc";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 200;
					setButtonSelection(bdaycLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		birdButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_bird";
				if (stickerReady) {
					stickerName = s;
					frameCount = 5;
					stickerDuration = 200;
					setButtonSelection(birdLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		dancingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_dancing";
				if (stickerReady) {
					stickerName = s;
					frameCount = 5;
					stickerDuration = 200;
					setButtonSelection(dancingLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		ghostButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_ghost";
				if (stickerReady) {
					stickerName = s;
					frameCount = 7;
					stickerDuration = 200;
					setButtonSelection(ghostLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		giraffdanceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_giraffdance";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 200;
					setButtonSelection(giraffdanceLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		helloButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_hello";
				if (stickerReady) {
					stickerName = s;
					frameCount = 9;
					stickerDuration = 200;
					setButtonSelection(helloLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		stayStrongButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_staystrong";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 200;
					setButtonSelection(stayStrongLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		thankYouButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_thankyou";
				if (stickerReady) {
					stickerName = s;
					frameCount = 11;
					stickerDuration = 200;
					setButtonSelection(thankYouLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		twityButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr_twity";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 200;
					setButtonSelection(twityLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		amazingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_amazing";
				if (stickerReady) {
					stickerName = s;
					frameCount = 15;
					stickerDuration = 200;
					setButtonSelection(amazingLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		awesomeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_awesome";
				if (stickerReady) {
					stickerName = s;
					frameCount = 10;
					stickerDuration = 200;
					setButtonSelection(awesomeLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		beHappyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_behappy";
				if (stickerReady) {
					stickerName = s;
					frameCount = 5;
					stickerDuration = 200;
					setButtonSelection(beHappyLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		boysButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_boys";
				if (stickerReady) {
					stickerName = s;
					frameCount = 15;
					stickerDuration = 200;
					setButtonSelection(boysLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		dollButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_doll";
				if (stickerReady) {
					stickerName = s;
					frameCount = 7;
					stickerDuration = 200;
					setButtonSelection(dollLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		femaleCapButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_femalecap";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 200;
					setButtonSelection(femaleCapLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		friendsForeverAButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_friendsforevera";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 100;
					setButtonSelection(friendsForeverALayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		gogleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_gogle";
				if (stickerReady) {
					stickerName = s;
					frameCount = 4;
					stickerDuration = 200;
					setButtonSelection(gogleLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		heyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_hey";
				if (stickerReady) {
					stickerName = s;
					frameCount = 15;
					stickerDuration = 200;
					setButtonSelection(heyLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		hurrayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_hurray";
				if (stickerReady) {
					stickerName = s;
					frameCount = 9;
					stickerDuration = 200;
					setButtonSelection(hurrayLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		looveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_loove";
				if (stickerReady) {
					stickerName = s;
					frameCount = 14;
					stickerDuration = 150;
					setButtonSelection(looveLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		summerAButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_summera";
				if (stickerReady) {
					stickerName = s;
					frameCount = 4;
					stickerDuration = 200;
					setButtonSelection(summerALayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		summerTreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_summertree";
				if (stickerReady) {
					stickerName = s;
					frameCount = 3;
					stickerDuration = 200;
					setButtonSelection(summerTreeLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		tomatoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr2_tomato";
				if (stickerReady) {
					stickerName = s;
					frameCount = 5;
					stickerDuration = 200;
					setButtonSelection(tomatoLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

		sixteenButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s = "stkr3_sixteen";
				if (stickerReady) {
					stickerName = s;
					// A count of 22 gives frameStep 2 in decodeFrames, so only the even indices
					// 0..22 are decoded, twelve frames in all.
					frameCount = 22;
					stickerDuration = 100;
					setButtonSelection(sixteenLayout);
					loadSticker(s, frameCount, false, stickerDuration);
				}
			}
		});

	}

	// Method called from on click events.

	public void loadSticker(String name, int count, boolean cached, int dur) {

		// If the video is playing, togglePlayback pauses it and restores the play icon before the
		// sticker loads.
		try {
			if (videoView.isPlaying()) {
				togglePlayback();
			}
		} catch (Exception e) {

		}

		// Size the padding bars to the current video view before placing the sticker.
		adjustLayout(videoView.getHeight(), videoView.getWidth(),
				screenWidth);

		// Attach the editing view only when the layer is empty. It stays blank and invisible until
		// its drawable is set, either by the cached branch below or by decodeFrames.
		if (gifLayout.getChildCount() == 0) {
			try {
				currentSticker.setImageDrawable(null);
				gifLayout.addView(currentSticker);
				currentSticker.setVisibility(View.INVISIBLE);
			} catch (Exception e) {

			}
		}

		updateGifLayoutVisibility();

		String stickerDir = "/sdcard/Android/data/com.dorsalia.videomaker/.files/"
				+ name;
		// The folder holds frames already copied from assets. More than count files means frames
		// 0..count exist: count 5 needs img0000..img0005, six files. A missing folder gives null
		// and takes the copy path.
		File[] frameFiles = new File(stickerDir).listFiles();

		if (frameFiles != null && frameFiles.length > count) {
			// Cached means the frames already live in the StickerItem, so only the preview
			// drawable is set and nothing is decoded.
			if (cached) {
				currentSticker
						.setImageResource(getStickerDrawable(name));
				currentSticker.setVisibility(View.VISIBLE);
			} else {
				progressDialog = new ProgressDialog(
						AddMultyStickerActivity.this);
				progressDialog.setMessage("loading");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				// Block further picks until decodeFrames dismisses this dialog.
				stickerReady = false;
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								stickerReady = true;
							}
						});
				decodeFrames(name, count, dur);
			}
		} else {
			// The frames are not on disk yet, so they are first copied from assets off the UI
			// thread.
			loadStickerAsync(name, count, dur);
		}

		// The listener is attached on every load, because editSticker and the add button replace
		// currentSticker with a new view.
		setupStickerListener();
	}

	/**
	 * Shows the loading dialog on the UI thread, then on a new thread copies the sticker's asset
	 * folder to external storage and starts decodeFrames, which uses a thread of its own. The
	 * dialog is posted with runOnUiThread, so it can appear after the copy has begun.
	 */
	public void loadStickerAsync(final String name, final int count, final int dur) {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				AddMultyStickerActivity.this.runOnUiThread(new ShowProgressRunnable());

				copyAssets(name);

				decodeFrames(name, count, dur);

			}
			class ShowProgressRunnable implements Runnable {
				public void run() {

					progressDialog = new ProgressDialog(
							AddMultyStickerActivity.this);
					progressDialog.setMessage("loading");
					progressDialog.show();
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(false);
					stickerReady = false;
					progressDialog
							.setOnDismissListener(new ProgressDismissListener());

				}

				class ProgressDismissListener implements DialogInterface.OnDismissListener {
					public void onDismiss(DialogInterface dialog) {
						stickerReady = true;
					}
				}

			}
		});

		t.start();

	}

	/**
	 * Reads frames 0..count of a sticker folder into BitmapDrawables on a background thread. It
	 * then shows the preview on the UI thread, centres it, and either updates the sticker at
	 * selectedIndex or appends a new one. frameStep rises by one for every 15 frames, so long
	 * stickers decode fewer images: count 15 gives step 1, 22 gives step 2 and 40 gives step 3.
	 */
	public void decodeFrames(final String name, final int count, final int dur) {
		Thread t1 = new Thread(new Runnable() {

			@Override
			public void run() {
				// Counts above 90 match no branch and keep the previous frameStep.
				if (count <= 15)
					AddMultyStickerActivity.this.frameStep = 1;
				else if (count <= 30)
					AddMultyStickerActivity.this.frameStep = 2;
				else if (count <= 45)
					AddMultyStickerActivity.this.frameStep = 3;
				else if (count <= 60)
					AddMultyStickerActivity.this.frameStep = 4;
				else if (count <= 75)
					AddMultyStickerActivity.this.frameStep = 5;
				else if (count <= 90)
					AddMultyStickerActivity.this.frameStep = 6;
				AddMultyStickerActivity.this.frames = new ArrayList<BitmapDrawable>();
				// The loop includes count itself. File names are img plus a four-digit index: i =
				// 7 gives img0007, i = 12 gives img0012 and i = 100 gives img0100.
				for (int i = 0; i <= count; i += AddMultyStickerActivity.this.frameStep) {
					if (i < 10) {
						AddMultyStickerActivity.this.imagePath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + name + "/img000" + i + ".png";
					} else if (i < 100) {
						AddMultyStickerActivity.this.imagePath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + name + "/img00" + i + ".png";
					} else {
						AddMultyStickerActivity.this.imagePath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + name + "/img0" + i + ".png";
					}

					// Frames are read here off the UI thread; they are handed to a StickerItem
					// only in the UI runnable below.
					AddMultyStickerActivity.this.frames.add(
							new BitmapDrawable(getResources(), AddMultyStickerActivity.this.imagePath));
				}

				AddMultyStickerActivity.this.runOnUiThread(new ShowResultRunnable());

			}
			class ShowResultRunnable implements Runnable {
				public void run() {
					// Dismissing the dialog runs its listener, which sets stickerReady back to
					// true.
					AddMultyStickerActivity.this.progressDialog.dismiss();
					AddMultyStickerActivity.this.currentSticker.setVisibility(View.VISIBLE);
					AddMultyStickerActivity.this.currentSticker.setImageResource(getStickerDrawable(name));

					// Centre the sticker in the square preview using (screenWidth - size) / 2 with
					// integer division: screenWidth 1080 and height 300 give Y = 390. X uses the
					// width and Y the height.
					float a = (AddMultyStickerActivity.this.screenWidth - AddMultyStickerActivity.this.currentSticker.getHeight()) / 2;
					AddMultyStickerActivity.this.currentSticker.setX((AddMultyStickerActivity.this.screenWidth - AddMultyStickerActivity.this.currentSticker.getWidth()) / 2);
					// Y value
					AddMultyStickerActivity.this.currentSticker.setY(a);
					// Existing sticker: its frames and frame data are replaced, while its position
					// and range stay as saved.
					if (stickers.size() > selectedIndex) {
						if (AddMultyStickerActivity.this.gifLayout.getChildCount() > 0) {
							updateSticker(AddMultyStickerActivity.this.selectedIndex, name, count,
									AddMultyStickerActivity.this.frameStep, AddMultyStickerActivity.this.frames, dur);
						}
						updateGifLayoutVisibility();
					}

					// New sticker: the index equals the list size only while nothing has been
					// added for this pick. addSticker makes the index valid, the range is reset to
					// the whole video, and that range is saved into the new item.
					if (AddMultyStickerActivity.this.selectedIndex == AddMultyStickerActivity.this.stickers.size()) {
						if (AddMultyStickerActivity.this.gifLayout.getChildCount() > 0) {
							AddMultyStickerActivity.this.addSticker(name, count, AddMultyStickerActivity.this.frameStep, AddMultyStickerActivity.this.frames, dur);
							AddMultyStickerActivity.this.selectedStart = 0;
							AddMultyStickerActivity.this.selectedEnd = AddMultyStickerActivity.this.videoDuration;
							AddMultyStickerActivity.this.rangeSeekBar.setSelectedMaxValue(AddMultyStickerActivity.this.selectedEnd);
							AddMultyStickerActivity.this.rangeSeekBar.setSelectedMinValue(AddMultyStickerActivity.this.selectedStart);
							AddMultyStickerActivity.this.leftPointer.setText(formatTime(AddMultyStickerActivity.this.selectedStart));
							AddMultyStickerActivity.this.rightPointer.setText(formatTime(AddMultyStickerActivity.this.selectedEnd));
							AddMultyStickerActivity.this.midPointer.setText(formatTime(AddMultyStickerActivity.this.selectedEnd - AddMultyStickerActivity.this.selectedStart));
							AddMultyStickerActivity.this.rangePlaySeekBar.setSelectedMinValue(AddMultyStickerActivity.this.selectedStart);
							AddMultyStickerActivity.this.rangePlaySeekBar.setSelectedMaxValue(AddMultyStickerActivity.this.selectedEnd);
							AddMultyStickerActivity.lastRangeStart = AddMultyStickerActivity.this.selectedStart;
							AddMultyStickerActivity.lastRangeEnd = AddMultyStickerActivity.this.selectedEnd;
							// After addSticker the list size is selectedIndex + 1, so this save
							// reaches the new item, and a later pick for the same slot takes the
							// update branch.
							saveStickerState(AddMultyStickerActivity.this.selectedIndex);
						}
						updateGifLayoutVisibility();

					}
				}
			}
		});
		t1.start();
	}

	/**
	 * Copies the editing view's rotation, size, scale and the current range into stickers[index].
	 * X or Y is stored relative to the video by removing the padding bar on the side where the
	 * square preview is larger than the video, while viewX and viewY keep the raw preview
	 * coordinates. Example: screenWidth 1080 and a portrait video view 608 wide give wo = 236, so
	 * view X 400 is stored as 164.
	 */
	public void saveStickerState(int index) {
		stickers.get(index).setRotation(currentSticker.getRotation());
		stickers.get(index).setWidth(currentSticker.getWidth());
		stickers.get(index).setHeight(currentSticker.getHeight());
		if (videoView.getHeight() > videoView.getWidth()) {
			int wo = (screenWidth - videoView.getWidth()) / 2;
			stickers.get(index).setX(currentSticker.getX() - wo);
			stickers.get(index).setY(currentSticker.getY()); 
		} else if (videoView.getWidth() > videoView.getHeight()) {
			int ho = (screenWidth - videoView.getHeight()) / 2;
			stickers.get(index).setX(currentSticker.getX());
			stickers.get(index).setY(currentSticker.getY() - ho);
		} else {
			stickers.get(index).setX(currentSticker.getX());
			stickers.get(index).setY(currentSticker.getY());
		}
		stickers.get(index).setViewX(currentSticker.getX());
		stickers.get(index).setViewY(currentSticker.getY());
		stickers.get(index).setStartTime((long) selectedStart);
		stickers.get(index).setEndTime((long) selectedEnd);
		stickers.get(index).setScaleX(currentSticker.getScaleX());
		stickers.get(index).setScaleY(currentSticker.getScaleY());
	}

	/**
	 * Replaces the name and frame data of an existing item; its transform and time range are left
	 * to saveStickerState.
	 */
	public void updateSticker(int index, String name, int count, int step,
			List<BitmapDrawable> frames, int dur) {
		stickers.get(index).setName(name);
		stickers.get(index).setFrameCount(count);
		stickers.get(index).setFrames(frames);
		stickers.get(index).setFrameStep(step);
		stickers.get(index).setDuration(dur);

	}

	/**
	 * Appends a StickerItem built from the editing view, using the same padding removal as
	 * saveStickerState for x and y, plus the raw view position, the current range and the video
	 * view size. The caller has already checked that selectedIndex equals the list size, so the
	 * new item lands at selectedIndex.
	 */
	public void addSticker(String name, int count, int step,
			List<BitmapDrawable> frames, int dur) {

		if (videoView.getHeight() > videoView.getWidth()) {
			int wo = (screenWidth - videoView.getWidth()) / 2;
			stickers.add(new StickerItem(videoUriString, name, count,
					currentSticker.getRotation(), currentSticker.getWidth(),
					currentSticker.getHeight(),
					currentSticker.getX() - wo, currentSticker.getY(),
					frames, step, selectedStart, selectedEnd,
					currentSticker.getScaleX(), currentSticker.getScaleY(),
					videoView.getHeight(), videoView.getWidth(),
					currentSticker.getX(), currentSticker.getY(), dur));

		} else if (videoView.getWidth() > videoView.getHeight()) {
			int ho = (screenWidth - videoView.getHeight()) / 2;
			stickers.add(new StickerItem(videoUriString, name, count,
					currentSticker.getRotation(), currentSticker.getWidth(),
					currentSticker.getHeight(),
					currentSticker.getX(), currentSticker.getY() - ho,
					frames, step, selectedStart, selectedEnd,
					currentSticker.getScaleX(), currentSticker.getScaleY(),
					videoView.getHeight(), videoView.getWidth(),
					currentSticker.getX(), currentSticker.getY(), dur));

		} else {
			stickers.add(new StickerItem(videoUriString, name, count,
					currentSticker.getRotation(), currentSticker.getWidth(),
					currentSticker.getHeight(),
					currentSticker.getX(), currentSticker.getY(),
					frames, step, selectedStart, selectedEnd,
					currentSticker.getScaleX(), currentSticker.getScaleY(),
					videoView.getHeight(), videoView.getWidth(),
					currentSticker.getX(), currentSticker.getY(), dur));
		}

	}

	/**
	 * Rebuilds gifLayoutMulti with a fixed view per saved sticker, placed from the item's stored
	 * size, rotation and position and tagged with its list index as a string. Each view is shown
	 * only while selectedStart lies inside its sticker's start and end, ends included. Tapping a
	 * view moves that sticker into the editing layer through editSticker and loads its range into
	 * the bars.
	 */
	public void refreshStickerViews() {
		if (stickers.size() > 0) {

			gifLayoutMulti.removeAllViews();
		} else {
			gifLayoutMulti.removeAllViews();
		}
		if (stickers.size() > 0) {
			// The padding bars are sized from the video size stored with the first sticker.
			adjustLayout(stickers.get(0).getVideoHeight(), stickers.get(0).getVideoWidth(),
					screenWidth);
			for (int j = 0; j < stickers.size(); j++) {
				stickerViews[j] = new StickerImageViewImageFix(this);
				stickerViews[j].getLayoutParams().width = stickers.get(j).getWidth();
				stickerViews[j].getLayoutParams().height = stickers.get(j).getHeight();
				stickerViews[j].setRotation(stickers.get(j).getRotation());
				stickerViews[j].setX(stickers.get(j).getPositionX());
				stickerViews[j].setY(stickers.get(j).getPositionY());
				stickerViews[j].setTag("" + j);

				gifLayoutMulti.addView(stickerViews[j]);
				stickerViews[j]
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								String tag = (String) arg0.getTag();
								gifLayout.removeAllViews();
								// The tag holds the sticker's list index, so the view removed
								// below is the one that was tapped.
								int position = Integer.parseInt(tag);
								updateGifLayoutVisibility();
								selectedIndex = position;

								// The fixed copy is removed while its sticker sits in the editing
								// layer, so it is not drawn twice.
								gifLayoutMulti
										.removeView(stickerViews[selectedIndex]);

								editSticker(selectedIndex);
								selectedStart = (int) stickers.get(
										selectedIndex).getStartTime();

								selectedEnd = (int) stickers
										.get(selectedIndex).getEndTime();
								rangeSeekBar
										.setSelectedMaxValue(selectedEnd);
								rangeSeekBar
										.setSelectedMinValue(selectedStart);
								leftPointer.setText(formatTime(selectedStart));
								rightPointer.setText(formatTime(selectedEnd));
								midPointer.setText(formatTime(selectedEnd - selectedStart));
								// While an existing sticker is edited, the picker stays hidden and
								// the add button is shown.
								addStickerButton.setVisibility(View.VISIBLE);
								horizontalScrollView
										.setVisibility(View.GONE);
								rangePlaySeekBar
										.setSelectedMinValue(selectedStart);
								rangePlaySeekBar
										.setSelectedMaxValue(selectedEnd);
								lastRangeStart = selectedStart;
								lastRangeEnd = selectedEnd;
							}
						});
				stickerViews[j].setImageResource(getStickerDrawable(stickers
						.get(j).getName()));
				stickerViews[j].setVisibility(View.GONE);
				if (selectedStart >= stickers.get(j).getStartTime()){
					if (selectedStart <= stickers.get(j).getEndTime())
				    stickerViews[j].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Maps a sticker name to its preview drawable, ignoring case; an unknown name falls back to
	 * stkr_angrybird instead of failing.
	 */
	public int getStickerDrawable(String s) {
		if (s.equalsIgnoreCase("stkr_angrybird"))
			return R.drawable.stkr_angrybird;
		if (s.equalsIgnoreCase("stkr_bday"))
			return R.drawable.stkr_bday;
		if (s.equalsIgnoreCase("stkr_bdayb"))
			return R.drawable.stkr_bdayb;
		if (s.equalsIgnoreCase("stkr_bdayc"))
			return R.drawable.stkr_bdayc;
		if (s.equalsIgnoreCase("stkr_bird"))
			return R.drawable.stkr_bird;
		if (s.equalsIgnoreCase("stkr_dancing"))
			return R.drawable.stkr_dancing;
		if (s.equalsIgnoreCase("stkr_dancingbanana"))
			return R.drawable.stkr_dancingbanana;
		if (s.equalsIgnoreCase("stkr_ghost"))
			return R.drawable.stkr_ghost;
		if (s.equalsIgnoreCase("stkr_giraffdance"))
			return R.drawable.stkr_giraffdance;
		if (s.equalsIgnoreCase("stkr_hello"))
			return R.drawable.stkr_hello;
		if (s.equalsIgnoreCase("stkr_mankeydance"))
			return R.drawable.stkr_mankeydance;
		if (s.equalsIgnoreCase("stkr_peguing"))
			return R.drawable.stkr_peguing;
		if (s.equalsIgnoreCase("stkr_staystrong"))
			return R.drawable.stkr_staystrong;
		if (s.equalsIgnoreCase("stkr_thankyou"))
			return R.drawable.stkr_thankyou;
		if (s.equalsIgnoreCase("stkr_turtle"))
			return R.drawable.stkr_turtle;
		if (s.equalsIgnoreCase("stkr_twity"))
			return R.drawable.stkr_twity;

		if (s.equalsIgnoreCase("stkr2_amazing"))
			return R.drawable.stkr2_amazing;
		if (s.equalsIgnoreCase("stkr2_awesome"))
			return R.drawable.stkr2_awesome;
		if (s.equalsIgnoreCase("stkr2_baloon"))
			return R.drawable.stkr2_baloon;
		if (s.equalsIgnoreCase("stkr2_behappy"))
			return R.drawable.stkr2_behappy;
		if (s.equalsIgnoreCase("stkr2_boys"))
			return R.drawable.stkr2_boys;
		if (s.equalsIgnoreCase("stkr2_doll"))
			return R.drawable.stkr2_doll;
		if (s.equalsIgnoreCase("stkr2_femalecap"))
			return R.drawable.stkr2_femalecap;

		if (s.equalsIgnoreCase("stkr2_friendsforever"))
			return R.drawable.stkr2_friendsforever;
		if (s.equalsIgnoreCase("stkr2_friendsforevera"))
			return R.drawable.stkr2_friendsforevera;
		if (s.equalsIgnoreCase("stkr2_gogle"))
			return R.drawable.stkr2_gogle;
		if (s.equalsIgnoreCase("stkr2_hearta"))
			return R.drawable.stkr2_hearta;
		if (s.equalsIgnoreCase("stkr2_hey"))
			return R.drawable.stkr2_hey;
		if (s.equalsIgnoreCase("stkr2_hurray"))
			return R.drawable.stkr2_hurray;
		if (s.equalsIgnoreCase("stkr2_loove"))
			return R.drawable.stkr2_loove;
		if (s.equalsIgnoreCase("stkr2_splash"))
			return R.drawable.stkr2_splash;
		if (s.equalsIgnoreCase("stkr2_summera"))
			return R.drawable.stkr2_summera;
		if (s.equalsIgnoreCase("stkr2_summertree"))
			return R.drawable.stkr2_summertree;
		if (s.equalsIgnoreCase("stkr2_tomato"))
			return R.drawable.stkr2_tomato;
		if (s.equalsIgnoreCase("stkr3_sixteen"))
			return R.drawable.stkr3_sixteen;
		return R.drawable.stkr_angrybird;
	}

	String videoUriString;
	Uri videoUri;

	/**
	 * Loads stickers[index] into a new editing view. Name, frame count and duration come from the
	 * item, loadSticker runs in cached mode so nothing is decoded, and the stored size, rotation
	 * and position are applied. The tap handler empties gifLayout before calling this, so
	 * loadSticker attaches the new view.
	 */
	public void editSticker(int index) {
		currentSticker = null;
		currentSticker = new StickerImageViewImage(this);
		stickerName = stickers.get(index).getName();
		frameCount = stickers.get(index).getFrameCount();
		stickerDuration = stickers.get(index).getDuration();
		loadSticker(stickerName, frameCount, true, stickerDuration);
		currentSticker.getLayoutParams().width = stickers.get(index).getWidth();
		currentSticker.getLayoutParams().height = stickers.get(index).getHeight();
		currentSticker.setRotation(stickers.get(index).getRotation());
		currentSticker.setX(stickers.get(index).getPositionX());
		currentSticker.setY(stickers.get(index).getPositionY());
		// Re-attach so that gifLayout holds only this view.
		gifLayout.removeAllViews();
		gifLayout.addView(currentSticker);
		adjustLayout(videoView.getHeight(),
				videoView.getWidth(), screenWidth);
		updateGifLayoutVisibility();

		// The same cached load runs again 500 ms later, setting the drawable and listener once
		// more on the view that was just re-attached.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				loadSticker(stickerName, frameCount, true, stickerDuration);
			}
		}, 500);
	}

	/**
	 * Recursively copies an asset path into the .files folder on external storage. An asset with
	 * no listed children is treated as a file and copied; otherwise a matching folder is created
	 * and each child is copied. Paths starting with images, sounds or webkit are neither created
	 * nor recursed into, and an IOException while listing silently ends the copy for that path.
	 */
	private void copyAssets(String path) {

		String[] assets = null;

		try {

			assets = getAssets().list(path);
			if (assets.length == 0) {
				copyAsset(path);
			} else {

				String fullPath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/"
						+ path;
				File dir = new File(fullPath);
				if (!dir.exists() && !path.startsWith("images")
						&& !path.startsWith("sounds")
						&& !path.startsWith("webkit"))
					dir.mkdirs();
				for (int i = 0; i < assets.length; ++i) {

					String p;
					// At the empty root path, child paths get no leading slash.
					if (path.equals(""))
						p = "";
					else
						p = path + "/";
					if (!path.startsWith("images") && !path.startsWith("sounds")
							&& !path.startsWith("webkit")) {
						copyAssets(p + assets[i]);
					}
				}
			}
		} catch (IOException ex) {

		}

	}

	/**
	 * Streams one asset in 1 KB chunks to the same relative path under .files. On any failure the
	 * error is logged, the streams are closed and the partial target file is deleted; the target
	 * path is then passed to the media scanner.
	 */
	private void copyAsset(String path) {
		InputStream in = null;
		OutputStream out = null;
		String newFileName = null;
		try {
			in = getAssets().open(path);
			// A .jpg suffix is dropped from the target file name; every other name is kept as it
			// is.
			if (path.endsWith(".jpg"))

				newFileName = "/sdcard/Android/data/com.dorsalia.videomaker/.files/"
						+ path.substring(0, path.length() - 4);

			else
				newFileName = "/sdcard/Android/data/com.dorsalia.videomaker/.files/"
						+ path;

			out = new FileOutputStream(newFileName);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;

		} catch (Exception e) {
			Log.e("AddMultyStickerActivity", "Asset copy failed: " + path, e);
			try { if (in != null) in.close(); } catch (IOException ignored) {}
			try { if (out != null) out.close(); } catch (IOException ignored) {}
			if (newFileName != null)
				new File(newFileName).delete();
		}
		try {
			MediaScannerConnection.scanFile(this, new String[] { newFileName },
					null, new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {

		}

	}

	/**
	 * Shows the editing layer only while it holds a view; called after each change to its
	 * children.
	 */
	public void updateGifLayoutVisibility() {
		if (gifLayout.getChildCount() > 0)
			gifLayout.setVisibility(View.VISIBLE);
		else
			gifLayout.setVisibility(View.GONE);
	}

	/**
	 * Sizes the two padding bars around the video inside a previewSize square. Portrait: each bar
	 * is videoH tall and (previewSize - videoW) / 2 wide, one on the left and one on the right;
	 * previewSize 1080 and videoW 608 give 236. Landscape: each bar is videoW wide and
	 * (previewSize - videoH) / 2 tall, at the top and bottom. A square video matches neither
	 * branch and leaves the bars as they were.
	 */
	public void adjustLayout(double videoH, double videoW, double previewSize) {
		if (videoH > videoW) {
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topLeftView
					.getLayoutParams();
			topParams.height = (int) videoH;
			topParams.width = (int) (previewSize - videoW) / 2;
			topLeftView.setLayoutParams(topParams);

			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomRightView
					.getLayoutParams();
			bottomParams.height = (int) videoH;
			bottomParams.width = (int) (previewSize - videoW) / 2;
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomRightView.setLayoutParams(bottomParams);

		} else if (videoW > videoH) {
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topLeftView
					.getLayoutParams();
			topParams.height = (int) (previewSize - videoH) / 2;
			topParams.width = (int) (videoW);
			topLeftView.setLayoutParams(topParams);

			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomRightView
					.getLayoutParams();
			bottomParams.height = (int) (previewSize - videoH) / 2;
			bottomParams.width = (int) (videoW);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomRightView.setLayoutParams(bottomParams);
		}
	}

	/**
	 * Non-cancelable confirmation: Discard finishes without committing, so the static list keeps
	 * its earlier contents, while Cancel only closes the dialog.
	 */
	public void showDiscardDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Info");
		alertDialogBuilder.setMessage("Do you want to Discard all changes.");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Discard",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Uses the same test as the back button before prompting.
	 */
	@Override
	public void onBackPressed() {
		if (stickers.size() > 0 || StickerItem.stickers.size() != stickers.size()) {
			showDiscardDialog();
		} else {
			super.onBackPressed();
			stickerReady = true;
		}

	}

	/**
	 * Connects the editing view to the sticker list. On a change, the item's state is saved if
	 * selectedIndex points at an existing item and the editing view is attached; a new sticker
	 * that has not been added yet is ignored. On delete, the item at selectedIndex is removed, the
	 * fixed views are rebuilt and the screen returns to add mode. The position argument is not
	 * used; selectedIndex decides which item is affected.
	 */
	public void setupStickerListener() {
		currentSticker
				.setStickerViewListners(new StickerView.StickerListener() {
					@Override
					public void onStickerChanged(int position) {

						if (stickers.size() > selectedIndex) {
							if (gifLayout.getChildCount() > 0) {

								saveStickerState(selectedIndex);

							}
							updateGifLayoutVisibility();

						}
					}

					@Override
					public void onStickerDeleted(int position) {
						if (stickers.size() > selectedIndex) {

							stickers.remove(selectedIndex);

							refreshStickerViews();
							gifLayout.removeAllViews();
							addStickerButton.setVisibility(View.VISIBLE);
							horizontalScrollView.setVisibility(View.GONE);
							updateGifLayoutVisibility();
						}
					}

				});

	}

	/**
	 * Clears the background of every picker layout, then highlights the given view; null clears
	 * them all.
	 */
	public void setButtonSelection(View view) {
		turtleLayout.setBackgroundResource(0);
		bdaybLayout.setBackgroundResource(0);
		bdaycLayout.setBackgroundResource(0);
		birdLayout.setBackgroundResource(0);
		dancingLayout.setBackgroundResource(0);
		ghostLayout.setBackgroundResource(0);
		giraffdanceLayout.setBackgroundResource(0);
		helloLayout.setBackgroundResource(0);
		stayStrongLayout.setBackgroundResource(0);
		thankYouLayout.setBackgroundResource(0);
		twityLayout.setBackgroundResource(0);
		amazingLayout.setBackgroundResource(0);
		awesomeLayout.setBackgroundResource(0);
		beHappyLayout.setBackgroundResource(0);
		boysLayout.setBackgroundResource(0);
		dollLayout.setBackgroundResource(0);
		femaleCapLayout.setBackgroundResource(0);
		friendsForeverALayout.setBackgroundResource(0);
		gogleLayout.setBackgroundResource(0);
		heyLayout.setBackgroundResource(0);
		hurrayLayout.setBackgroundResource(0);
		looveLayout.setBackgroundResource(0);
		summerALayout.setBackgroundResource(0);
		summerTreeLayout.setBackgroundResource(0);
		tomatoLayout.setBackgroundResource(0);
		sixteenLayout.setBackgroundResource(0);
		if (view != null)
			view.setBackgroundResource(R.drawable.thumb_stkr_selection);
	}

	/**
	 * Clears the static instance so it does not refer to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		stickerReady = true;

	}

	public void findCenterText() {
		TextView txt = (TextView) findViewById(R.id.centerText);
	}

	/**
	 * Builds an object of class e from the activity and the fbintertital1 string, calls its a(),
	 * and registers a listener whose two-argument a logs error.b() under the tag aa; the other
	 * callbacks are empty.
	 */
	public void loadFirstAd() {
		adInterstitial1 = new com.facebook.ads.e(
				AddMultyStickerActivity.this,
				getString(R.string.fbintertital1));
		adInterstitial1.a();
		adInterstitial1.a(new com.facebook.ads.g() {

			public void a(com.facebook.ads.a ad, com.facebook.ads.b error) {
				Log.d("aa", error.b());
			}

			public void a(com.facebook.ads.a arg0) {

			}

			public void b(com.facebook.ads.a arg0) {

			}

			public void c(com.facebook.ads.a ad) {

			}

			public void d(com.facebook.ads.a ad) {

			}

			public void e(com.facebook.ads.a ad) {

			}

		});

	}

	/**
	 * Uses the object that loadFirstAd created in onResume.
	 */
	public void showFirstAd() {
		adInterstitial1.b();
	}

	/**
	 * Same steps as loadFirstAd, using the fbintertital2 string; showSecondAd uses the result when
	 * the sticker limit is reached.
	 */
	public void loadSecondAd() {
		adInterstitial2 = new com.facebook.ads.e(
				AddMultyStickerActivity.this,
				getString(R.string.fbintertital2));
		adInterstitial2.a();
		adInterstitial2.a(new com.facebook.ads.g() {

			public void a(com.facebook.ads.a ad, com.facebook.ads.b error) {
				Log.d("aa", error.b());
			}

			public void a(com.facebook.ads.a arg0) {

			}

			public void b(com.facebook.ads.a arg0) {

			}

			public void c(com.facebook.ads.a ad) {

			}

			public void d(com.facebook.ads.a ad) {

			}

			public void e(com.facebook.ads.a ad) {

			}

		});

	}

	/**
	 * Uses the object that loadSecondAd created in onResume.
	 */
	public void showSecondAd() {
		adInterstitial2.b();
	}

	/**
	 * Picker action for stkr_turtle, written as a named class but taking the same steps as the
	 * other buttons; 4 is its highest frame index.
	 */
	class TurtleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String s = "stkr_turtle";
			if (stickerReady) {
				stickerName = s;
				frameCount = 4;
				stickerDuration = 200;
				setButtonSelection(turtleLayout);
				loadSticker(s, frameCount, false, stickerDuration);
			}
		}
	}
}
