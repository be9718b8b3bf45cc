/*
 * Lets the user browse, capture and pick videos or images, collect up to ten clips in a
 * reorderable grid, preview them in sequence, and pass them on to merge or export helpers.
 * onCreate reads the "flag", "inputType" and "galleryType" intent extras and builds one of five
 * layouts; only the merge layout wires the spinner, the folder and media RecyclerView, the
 * draggable clip grid and the player. The clips list and selectedIndex are shared by the grid,
 * playback, removal and merge steps, and totalDuration tracks the summed length of captured clips.
 * Camera results return through onActivityResult with request code 2, and a Handler polls playback
 * progress every 100 ms between onResume and onPause.
 */
package com.dorsalia.videoeditor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.dynamicgrid.Ig_DynamicGridView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BottomSpacingDecoration;
import unnamed.ClipExporter;
import unnamed.FolderAdapter;
import unnamed.FolderItem;
import unnamed.GalleryAdapter;
import unnamed.MediaHelper;
import unnamed.MediaItem;
import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;
import unnamed.Clip;
import unnamed.DynamicGridAdapter;
import unnamed.SpinnerAdapter;
import unnamed.TimeFormatter;
import unnamed.TopSpacingDecoration;

public class Ig_GalleryActivityNew extends Activity implements
		MediaPlayer.OnPreparedListener,
		SeekBar.OnSeekBarChangeListener {
	public final int defaultSpan = 2;
	public String flag;
	public RecyclerView mediaRecycler;
	public FolderAdapter folderAdapter;
	public GalleryAdapter galleryAdapter;
	public RelativeLayout halfView;
	public TextView videoCounterText;
	Button doneButton;
	RelativeLayout relativeLayout1;
	Button viewSizeButton;
	public Ig_DynamicGridView dynamicGridView;
	public Button cameraButton;
	public DynamicGridAdapter dynamicGridAdapter;
	public Spinner gallerySpinner;
	public SpinnerAdapter spinnerAdapter;
	public List<String> spinnerItems = new ArrayList<String>();
	public TextView titleText;
	public Button backButton;
	public TextView photoCountText;
	// Merge layout
	public Button mergeDoneButton;
	public MediaHelper mediaHelper;
	public String galleryType;
	Button playPauseButton;
	public int unusedCounter = 0;
	public File recordFolder;
	public String capturePath;
	public Uri captureUri;
	public Button selectButton;
	/**
	 * Index into clips of the clip that is selected or playing; playClip, the drag, click and
	 * completion listeners, and removeClip all move it.
	 */
	public int selectedIndex = 0;
	/**
	 * Each layout setup overwrites this from an integer resource.
	 */
	public int columnCount = 2;
	public AppHelper appHelper;
	public String inputType;
	public List<Integer> selectedIndices = new ArrayList<Integer>();
	public List<String> imagePaths = new ArrayList<String>();
	public List<String> selectedImagePaths = new ArrayList<String>();
	/**
	 * Starts at 1 but onCreate sets it to 2; handleBack takes the clear-and-close branch only when
	 * it is 1.
	 */
	public int galleryMode = 1;
	/**
	 * Shared by loadFolders and loadMedia, and each of them closes it after use.
	 */
	public Cursor cursor;
	public ArrayList<FolderItem> folderItems = new ArrayList<FolderItem>();
	public String selectedPath;
	public int screenSize;
	/**
	 * Clips collected for merging, in display order; it backs every DynamicGridAdapter built here,
	 * and addClipToMerge caps it at ten entries.
	 */
	public ArrayList<Clip> clips = new ArrayList<Clip>();
	/**
	 * Static so other classes can read it; onCreate clears it, and the merge click refills it with
	 * clip paths in grid order just before the merge task is dispatched.
	 */
	public static ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Set first thing in onCreate; dpToPx and the capture export path read it, so they rely on
	 * onCreate having run.
	 */
	public static Ig_GalleryActivityNew currentInstance;
	/**
	 * A short count shown by updatePhotoCount; setupPicsDoneButton adds ClipExporter's count to it
	 * once.
	 */
	public short selectedCount = 0;
	/**
	 * Running sum in milliseconds of captured clip durations: onActivityResult adds to it,
	 * removeClip subtracts, and the merge click saves it.
	 */
	public long totalDuration = 0;
	LinearLayout playerLayout;
	VideoView videoView;
	private SeekBar seekBar;
	TextView currentPosText;
	TextView maxPosText;
	long duration;
	FrameLayout frameLayout;
	/**
	 * Playback position captured in onPause and restored with seekTo in onResume.
	 */
	private int savedPosition = 0;
	private Handler handler;
	/**
	 * Holds the merge button so the delayed runnable can make it clickable again one second later.
	 */
	private View clickedView;
	private com.facebook.ads.e firstAd;
	private com.facebook.ads.e secondAd;

	/**
	 * Rebuilds the folder list from MediaStore videos, newest first by DATE_TAKEN, and shows it
	 * through a new FolderAdapter on the gridview12 RecyclerView.
	 */
	private void loadFolders() {
		cursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Video.VideoColumns.BUCKET_ID,
						MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
						MediaStore.Video.VideoColumns.DATA }, null, null,
				MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

		if (cursor != null) {
			while (cursor.moveToNext()) {

				// Columns are read by position, matching the projection order: bucket id, bucket
				// name, file path.
				FolderItem folderItem = new FolderItem(cursor.getInt(0),
						cursor.getString(1), cursor.getString(2), false);

				// folderItems is a field that is not cleared here, so repeated calls append only
				// items that contains, and therefore FolderItem's equals, does not already find in
				// the list.
				if (!folderItems.contains(folderItem)) {
					folderItems.add(folderItem);

				}

			}
			// The cursor is closed before the adapter is built, so all rows must already be copied
			// into folderItems.
			cursor.close();
			Log.e("count", " " + folderItems.size());
			// When the query returns null, this whole block is skipped and the current adapter
			// stays in place.
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gridview12);
			folderAdapter = new FolderAdapter(this,
					0, folderItems, true);
			recyclerView.setAdapter(folderAdapter);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before any layout setup, because addDecorations calls dpToPx, which reads
		// currentInstance.
		currentInstance = this;
		mediaHelper = MediaHelper.getInstance(this);
		// requestWindowFeature must run before setContentView, which each setup method below
		// calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		flag = getIntent().getStringExtra("flag");
		inputType = getIntent().getStringExtra("inputType");
		galleryType = getIntent().getStringExtra("galleryType");
		Log.e("GalleryActivityNew", "galleryType==" + galleryType);
		timeFormatter = new TimeFormatter();
		// The galleryType extra is required, because calling equals on a null value throws.
		if (galleryType.equals("AddAudio")) {
			setupAddAudioLayout();
		} else if (galleryType.equals("VidSpeed")) {
			setupSpeedLayout();
		} else if (galleryType.equals("VidMp3")) {
			setupMp3Layout();
		} else if (galleryType.equals("PicsVideo")) {
			// The media type is set to "image" before the layout is built for the picture-to-video
			// flow.
			mediaHelper.setMediaType("image");
			setupPicsLayout();
			setupPicsDoneButton();
		} else {
			initMergeLayout();
			setupTitleFont();
			setupFilters();
			setupSpinner();
			setupDynamicGrid();
			setupCameraButton();
			setupViewSizeButton();
			setupMergeButton();

		}
		// Empties the static selectedPaths that a previous instance may have left behind, along
		// with this instance's clips.
		clearSelections();
		galleryMode = 2;
		// doneButton and mergeDoneButton exist only in the merge layout. Here DoneClickListener
		// replaces the listener that setupMergeButton set, and it performs the same steps.
		if (doneButton != null) {
			doneButton.setOnClickListener(new DoneClickListener());
		}
		// Every one of the five layouts binds backButton from R.id.btn, so no null check is made
		// here.
		backButton.setOnClickListener(new BackClickListener());
		if (mergeDoneButton != null) {
			mergeDoneButton.setOnClickListener(new MergeClickListener());
		}
		clearVideoSegDir();
	}

	/**
	 * Starts the camera for a still photo and saves the target path in capturePath and captureUri,
	 * so onActivityResult can find the file when the camera returns.
	 */
	private void launchImageCapture() {
		recordFolder = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ this.getResources().getString(
								R.string.gallery_CamerarecordingsfolderName));
		if (!recordFolder.exists()) {
			recordFolder.mkdirs();
		}
		// The file name is a string resource plus the current time in milliseconds, so each
		// capture gets its own name.
		capturePath = recordFolder.getAbsolutePath()
				+ "/"
				+ this.getResources().getString(
						R.string.gallery_CamerarecordingsvideoOrImageName)
				+ System.currentTimeMillis() + ".jpg";
		File newfile = new File(capturePath);
		try {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			captureUri = Uri.fromFile(newfile);
			// The intent is aimed at the system app labelled "Camera" that findCameraPackage
			// finds.
			takePictureIntent.setPackage(findCameraPackage());
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(takePictureIntent, 2);
		} catch (Exception e1) {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			captureUri = Uri.fromFile(newfile);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(takePictureIntent, 2);
		}
	}

	/**
	 * Positive button of the too-short recording dialog. It records again into a fixed
	 * Videditor_CamCapture folder, names the file Vid_Cam plus the time in milliseconds with .mp4,
	 * and sends the intent without a target package.
	 */
	class VideoCaptureListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String vid_folder_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Videditor_CamCapture";
			recordFolder = new File(vid_folder_path);
			if (!recordFolder.exists()) {
				recordFolder.mkdirs();
			}
			capturePath = recordFolder.getAbsolutePath() + "/Vid_Cam"
					+ System.currentTimeMillis() + ".mp4";
			File newfile = new File(capturePath);
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			captureUri = Uri.fromFile(newfile);
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			// Request code 2 brings this result back through the same onActivityResult duration
			// check.
			startActivityForResult(takeVideoIntent, 2);
			dialog.cancel();
		}
	}

	/**
	 * Video version of launchImageCapture: the same folder and naming rules with an .mp4
	 * extension, and the same fallback to an untargeted intent if the targeted one throws.
	 */
	private void launchVideoCapture() {
		recordFolder = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ this.getResources().getString(
								R.string.gallery_CamerarecordingsfolderName));
		if (!recordFolder.exists()) {
			recordFolder.mkdirs();
		}
		capturePath = recordFolder.getAbsolutePath()
				+ "/"
				+ this.getResources().getString(
						R.string.gallery_CamerarecordingsvideoOrImageName)
				+ System.currentTimeMillis() + ".mp4";
		File newfile = new File(capturePath);
		try {
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			captureUri = Uri.fromFile(newfile);
			takeVideoIntent.setPackage(findCameraPackage());
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(takeVideoIntent, 2);
		} catch (Exception e1) {
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			captureUri = Uri.fromFile(newfile);
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(takeVideoIntent, 2);
		}
	}

	/**
	 * spinnerItems must already be filled by setupFilters. Selecting the last item picks the only
	 * entry for video input, or the folder entry for image input.
	 */
	private void setupSpinner() {
		spinnerAdapter = new SpinnerAdapter(this, spinnerItems, R.layout.spinner_items);
		spinnerAdapter
				.setDropDownViewResource(R.layout.speener_new_adapter);
		gallerySpinner.setAdapter(spinnerAdapter);
		gallerySpinner.setSelection(spinnerAdapter.getCount() - 1);
		// The listener then loads content for whichever item is selected, so the grid fills
		// without any further call here.
		gallerySpinner.setOnItemSelectedListener(new SpinnerSelectListener());
	}

	/**
	 * The grid shares the clips list, so the drag listener's reordering of clips matches what the
	 * grid shows.
	 */
	private void setupDynamicGrid() {
		dynamicGridAdapter = new DynamicGridAdapter(this,clips,
				this.getResources().getInteger(
						R.integer.gallery_column_count_for_dynamicGrid));
		dynamicGridView.setAdapter(dynamicGridAdapter);
		dynamicGridView.setOnDropListener(new DropListener());
		dynamicGridView.setOnDragListener(new DragListener());
		dynamicGridView.setOnItemLongClickListener(new ItemLongClickListener());
		dynamicGridView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Re-reads both extras, so any galleryType that reaches this method needs non-null "flag" and
	 * "inputType" extras as well.
	 */
	private void setupFilters() {
		flag = getIntent().getStringExtra("flag");
		inputType = getIntent().getStringExtra("inputType");
		if (flag.equals("Mergevideo")) {
			// The clip strip in halfView is shown only for the "Mergevideo" flag. Otherwise it is
			// hidden and relativeLayout1's margins are zeroed so the list fills the space.
			halfView.setVisibility(this.halfView.VISIBLE);

		} else {
			this.halfView.setVisibility(this.halfView.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout1
					.getLayoutParams();
			params.bottomMargin = 0;
			params.setMargins(0, 0, 0, 0);
			relativeLayout1.setLayoutParams(params);
		}
		// Video input gets one spinner entry. Image input gets the image-gallery entry and then
		// the folder entry, so the folder entry is last.
		if (inputType.equals("video")) {
			spinnerItems.add(this.getResources().getString(
					R.string.gallery_VideogalleryString));

		} else {
			spinnerItems.add(this.getResources().getString(
					R.string.gallery_ImagegalleryString));
			// SpinnerSelectListener compares entries with the literal "Folder", so the folder
			// branch runs only if this resource's text is exactly that.
			spinnerItems.add(this.getResources().getString(
					R.string.gallery_FolderString));

		}

	}

	private void clearSelections() {
		selectedPaths.clear();
		clips.clear();
	}

	/**
	 * Binds every merge-layout view, including the player controls, and registers this activity as
	 * the seek bar listener. The media RecyclerView gets a single-column grid.
	 */
	private void initMergeLayout() {
		setContentView(R.layout.ig_activity_gallery);

		appHelper = AppHelper.getInstance(this);
		columnCount = this.getResources().getInteger(
				R.integer.gallery_column_count_for_gridview);

		halfView = (RelativeLayout) findViewById(R.id.halfview);

		videoCounterText = (TextView) findViewById(R.id.tv_videoCounter);
		cameraButton = (Button) findViewById(R.id.cameraBtn);
		doneButton = (Button) findViewById(R.id.doneBtn);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relative1);
		viewSizeButton = (Button) findViewById(R.id.btnViewSizeChange);
		dynamicGridView = (Ig_DynamicGridView) findViewById(R.id.dynamic_grid);
		gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
		titleText = (TextView) findViewById(R.id.txt);
		backButton = (Button) findViewById(R.id.btn);

		// for merge layout
		videoView = (VideoView) findViewById(R.id.videoView1);
		playerLayout = (LinearLayout) findViewById(R.id.player_layout);
		mergeDoneButton = (Button) findViewById(R.id.mergeDoneBtn);
		playPauseButton = (Button) findViewById(R.id.play_pause);
		seekBar = (SeekBar) findViewById(R.id.mplayer_seekbar);
		currentPosText = (TextView) findViewById(R.id.mplayer_curpos);
		maxPosText = (TextView) findViewById(R.id.mplayer_maxpos);
		seekBar.setOnSeekBarChangeListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);

		mediaRecycler = (RecyclerView) findViewById(R.id.gridview12);

		mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
		mediaRecycler.setHasFixedSize(true);

	}

	/**
	 * Queries every video or every image, depending on inputType, newest first, and hands the open
	 * cursor to populateMedia.
	 */
	private void loadMedia(String albumId, int folderId) {
		try {
			Uri uri;
			if (inputType.equals("video")) {
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else {
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}

			String[] projection = { MediaStore.MediaColumns.DATA,
					MediaStore.Images.Media._ID };
			// The sort column constant comes from the Images class but is used for the video URI
			// too; MediaStore gives both the same column name.
			cursor = getContentResolver().query(uri, projection,
					null, null, MediaStore.Images.ImageColumns.DATE_TAKEN
					+ " DESC");
			populateMedia(cursor, albumId, folderId);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// The finally block closes the cursor after populateMedia returns, so populateMedia
			// must read every row it needs before returning.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void populateMedia(Cursor cursor, String albumId, int folderId) {
		if (inputType.equals("video")) {

		}
		// Walks each row by absolute position and keeps the DATA path of each file that does not
		// end in ".flv".
		if (cursor.getCount() > 0) {

			ArrayList<MediaItem> arrayList = new ArrayList<MediaItem>();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

				if (!cursor.getString(columnIndex).toString().endsWith(".flv")) {
					arrayList.add(new MediaItem(cursor.getString(columnIndex).toString(),false));

				}
			}

			// Always replaces the adapter. albumId and folderId are passed through unchanged, and
			// loadMedia sends "" and 0.
			galleryAdapter = new GalleryAdapter(this,0, arrayList, false,FolderAdapter.sInstance,albumId, folderId);
			mediaRecycler.setAdapter(galleryAdapter);

		} else {
			if (inputType.equals("video")) {
				Toast.makeText(	this, this.getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(	this, this.getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Both image and video capture use request code 2, so inputType decides how the result is
		// handled.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// The file is read from the path saved in captureUri before the camera started;
				// the returned Intent is not used.
				selectedPath = captureUri.getPath().trim();
				long timeInmillisec = 0;
				MediaMetadataRetriever retriever = null;
				try {
					retriever = new MediaMetadataRetriever();
					retriever.setDataSource(selectedPath);
					String time = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// For a photo, or a file without a duration, the extraction or parseLong
					// throws, the catch logs it, and timeInmillisec stays 0. The image branch
					// never checks it.
					timeInmillisec = Long.parseLong(time);
					Log.e("GalleryActivity", "timeInmillisec=" + timeInmillisec);
				} catch (Exception e1) {
					Log.e("GalleryActivity", "exception e1=" + e1);
				} finally {
					if (retriever != null) {
						try {
							retriever.release();
						} catch (Exception e2) {
						}
					}
				}
				if (inputType.equals("video")) {
					// A video must be at least 1000 ms long. An 800 ms recording opens the
					// re-record dialog instead of being added.
					if (timeInmillisec >= 1000) {
						// The duration is added only while fewer than ten clips exist, matching
						// addClipToMerge's cap, so a rejected eleventh clip does not raise the
						// total.
						if (clips.size() < 10) {
							totalDuration = totalDuration + timeInmillisec;
						}
						handleCaptured();
					} else {
						showRecordingInfoDialog();
					}
				} else if (inputType.equals("image")) {
					handleCaptured();
				}

			} else if (resultCode == this.RESULT_CANCELED) {
				if (inputType.equals("video")) {
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.gallery_recording_cancle),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							this.getResources().getString(R.string.gallery_photo_cancle),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				if (inputType.equals("video")) {
					Toast.makeText(
							this,
							this.getResources().getString(R.string.gallery_recording_failed),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							this.getResources().getString(R.string.gallery_photo_failed),
							Toast.LENGTH_SHORT).show();
				}

			}
			break;

		}

	}

	/**
	 * With the "Mergevideo" flag the capture joins the clip grid; with any other non-empty flag it
	 * goes straight to ClipExporter; with an empty flag nothing happens.
	 */
	private void handleCaptured() {

		if (flag.equals("Mergevideo")) {
			addClipToMerge();

		} else if (!flag.equals("")) {
			ClipExporter.exportCapture(selectedPath, currentInstance, flag);
		}
	}

	/**
	 * Appends the capture as a new Clip and rebuilds the grid adapter. Both branches do the same
	 * thing whether or not an adapter already exists.
	 */
	public void addClipToMerge() {
		if (clips.size() < 10) {
			if (dynamicGridAdapter != null) {
				dynamicGridAdapter = null;
				// The id is the current time in milliseconds cast to int, so only its low 32 bits
				// are kept.
				clips.add(new Clip(selectedPath, (int) System
						.currentTimeMillis()));
				dynamicGridAdapter = new DynamicGridAdapter(this, clips,this.getResources()
						.getInteger(R.integer.gallery_column_count_for_dynamicGrid));
				dynamicGridView.setAdapter(dynamicGridAdapter);
				// The counter text is formatted as " N Clip", for example " 3 Clip".
				videoCounterText.setText(" " + clips.size() + " Clip");
				dynamicGridAdapter.notifyDataSetChanged();

			} else {
				clips.add(new Clip(selectedPath, (int) System
						.currentTimeMillis()));
				dynamicGridAdapter = new DynamicGridAdapter(this, clips ,this.getResources()
						.getInteger(R.integer.gallery_column_count_for_dynamicGrid));
				dynamicGridView.setAdapter(dynamicGridAdapter);
				videoCounterText.setText(" " + clips.size() + " Clip");
				dynamicGridAdapter.notifyDataSetChanged();

			}
		} else {
			if (inputType.equals("video")) {
				Toast.makeText(this,this.getResources().getString(
								R.string.gallery_max_video_alert),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,this.getResources().getString(R.string.gallery_max_images_alert), 
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Shown when a recording is shorter than one second. It cannot be cancelled by tapping
	 * outside, so the user must pick Yes, which records again, or No, which closes it.
	 */
	public void showRecordingInfoDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setMessage("Pl.Record another video. Video should be more than 1 second.");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new Ig_GalleryActivityNew.VideoCaptureListener());
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		});
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.info);
		alert.show();
	}

	/**
	 * Opens the video or photo camera according to inputType; any other inputType value makes the
	 * button do nothing.
	 */
	private void setupCameraButton() {
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputType.equals("video")) {
					launchVideoCapture();
				} else if (inputType.equals("image")) {
					launchImageCapture();
				}
			}
		});
	}

	/**
	 * Expand state of halfView: 0 means normal and 1 means enlarged.
	 */
	int sizeState = 0;

	private void setupViewSizeButton() {
		viewSizeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sizeState == 0) {
					sizeState = 1;
					viewSizeButton
							.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_doun);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) halfView
							.getLayoutParams();
					// The height changes by 300 raw pixels, not dp. For example, 400 becomes 700,
					// and the next tap brings it back to 400.
					params.height = params.height + 300;
					halfView.setLayoutParams(params);
				} else {
					sizeState = 0;
					viewSizeButton
							.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_up);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) halfView
							.getLayoutParams();
					params.height = params.height - 300;
					halfView.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * Switches to player mode only when at least two clips exist, hiding the gallery controls and
	 * playing the clip at selectedIndex. onCreate later replaces this listener with
	 * DoneClickListener.
	 */
	private void setupMergeButton() {
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clips.size() >= 2) {
					playerLayout.setVisibility(View.VISIBLE);
					gallerySpinner.setVisibility(View.GONE);
					mediaRecycler.setVisibility(View.GONE);
					titleText.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
					doneButton.setVisibility(View.GONE);
					videoCounterText.setVisibility(View.GONE);
					mergeDoneButton.setVisibility(View.VISIBLE);
					cameraButton.setVisibility(View.GONE);
					playClip(clips.get(selectedIndex).getPath(), selectedIndex);
				} else {
					if (inputType.equals("video")) {
						Toast.makeText(
								Ig_GalleryActivityNew.this,
								Ig_GalleryActivityNew.this.getResources()
										.getString(
												R.string.gallery_atleast_two_videos_toast),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								Ig_GalleryActivityNew.this,
								Ig_GalleryActivityNew.this.getResources()
										.getString(
												R.string.gallery_atleast_two_images_toast),
								Toast.LENGTH_SHORT).show();
					}
				}
				// Called whatever the outcome above, and it needs firstAd to be set by loadFirstAd
				// in onResume.
				showFirstAd();
			}
		});
	}

	/**
	 * Returns the package of the first installed system app whose label equals "Camera" in any
	 * case, or "" when none matches.
	 */
	public String findCameraPackage() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> installedApps = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < installedApps.size(); i++) {
			// FLAG_SYSTEM is bit 0, so the mask gives exactly 1 when the app is a system app.
			if ((installedApps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				String appname = installedApps.get(i).loadLabel(pm).toString();
				if (appname
						.equalsIgnoreCase("Camera")) {
					return installedApps.get(i).packageName;
				}
			}

		}
		return "";
	}

	@Override
	public void onBackPressed() {
		// In player mode, Back stops playback and returns to the gallery view instead of leaving
		// the screen.
		if (playerLayout != null && playerLayout.isShown()) {
			if (videoView != null) {
				videoView.stopPlayback();
			}
			playerLayout.setVisibility(View.GONE);
			mediaRecycler.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			mergeDoneButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
			videoCounterText.setVisibility(View.VISIBLE);
			loadFolders();
			titleText.setText(getResources().getString(R.string.GalleryText));
		} else {
			handleBack();
		}
	}

	/**
	 * Shared exit path for the hardware Back key and the on-screen back button when the player is
	 * not showing.
	 */
	void handleBack() {

		if (galleryType.equals("AddAudio") || galleryType.equals("VidSpeed")
				|| galleryType.equals("VidMp3") || galleryType.equals("PicsVideo")) {
			// The four single-purpose gallery types first report the back press and the current
			// galleryMode to ClipExporter.
			ClipExporter.onGalleryBack(appHelper, galleryMode);
		}
		// Mode 1 empties the clips, closes the gallery through ClipExporter, and finishes through
		// the framework's back handling.
		if (galleryMode == 1) {
			clips.clear();
			ClipExporter.closeGallery(currentInstance);
			super.onBackPressed();
		} else {
			loadFolders();
			Log.e("onBackpressed", "galleryType==" + galleryType);
			// The title depends on the "multy" flag, but the four single-purpose types then
			// overwrite it with "Gallery".
			if (flag.equals("multy")) {
				titleText.setText(this.getResources().getString(
						R.string.ig_GalleryTextMerge).toUpperCase());
			} else {
				titleText.setText(this.getResources().getString(R.string.ig_GalleryText).toUpperCase());
			}
			if (galleryType.equals("AddAudio") || galleryType.equals("VidSpeed") || galleryType.equals("VidMp3")
					|| galleryType.equals("PicsVideo")) {
				titleText.setText("Gallery");
			} else {
				// For the merge gallery this starts FirstActivity.
				Intent i = new Intent(this, FirstActivity.class);
				startActivity(i);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// videoView is bound only by initMergeLayout, so the other layouts skip this block.
			if (videoView != null) {
				playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
				// The position is saved before pausing so onResume can seek back to it, and
				// removing progressRunnable stops the 100 ms polling loop.
				savedPosition = videoView.getCurrentPosition();
				videoView.pause();

				if (handler != null) {
					handler.removeCallbacks(progressRunnable);
				}

			}
		} catch (Exception e1) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both objects are rebuilt on each resume, replacing the ones from the previous resume.
		loadFirstAd();
		loadSecondAd();
		try {
			if (mergeDoneButton != null) {
				// Undoes the one-second disable from MergeClickListener in case the screen was
				// left before the delayed runnable ran.
				mergeDoneButton.setClickable(true);
			}
			if (videoView != null) {
				// Restores the position saved in onPause and starts progress polling again.
				videoView.seekTo(savedPosition);
				startProgressUpdates();

			}
		} catch (Exception e1) {

		}
	}

	class SpinnerSelectListener implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Picking the folder entry reloads folders and sets the title by flag. Any other entry
			// lists all media of the current inputType through loadMedia("", 0).
			if (spinnerItems.get(position).equals("Folder")) {
				loadFolders();
				gallerySpinner.setVisibility(View.VISIBLE);
				if (flag.equals("Mergevideo")) {
					titleText.setText(getResources().getString(R.string.gallery_GalleryTextMerge).toUpperCase());
				} else {
					titleText.setText(getResources().getString(R.string.gallery_GalleryText).toUpperCase());
				}
			} else {
				loadMedia("", 0);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Enters player mode when at least two clips exist, otherwise shows a toast asking for at
	 * least two videos or images. Either way it then calls showFirstAd.
	 */
	class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (clips.size() >= 2) {
				playerLayout.setVisibility(View.VISIBLE);
				gallerySpinner.setVisibility(View.GONE);
				mediaRecycler.setVisibility(View.GONE);
				titleText.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
				doneButton.setVisibility(View.GONE);
				videoCounterText.setVisibility(View.GONE);
				mergeDoneButton.setVisibility(View.VISIBLE);
				cameraButton.setVisibility(View.GONE);
				playClip(clips.get(selectedIndex).getPath(), selectedIndex);
			} else {
				if (inputType.equals("video")) {
					Toast.makeText(Ig_GalleryActivityNew.this, Ig_GalleryActivityNew.this.getResources().getString(R.string.gallery_atleast_two_videos_toast),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Ig_GalleryActivityNew.this,Ig_GalleryActivityNew.this.getResources().getString(R.string.gallery_atleast_two_images_toast),Toast.LENGTH_SHORT).show();
				}
			}
			showFirstAd();
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// In player mode, this returns to the gallery, reloads folders and resets the spinner
			// to its last entry; otherwise it takes the shared handleBack path.
			if (playerLayout.isShown()) {
				if (videoView != null) {
					videoView.stopPlayback();
				}
				playerLayout.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				videoCounterText.setVisibility(View.VISIBLE);
				mediaRecycler.setVisibility(View.VISIBLE);
				cameraButton.setVisibility(View.VISIBLE);
				mergeDoneButton.setVisibility(View.GONE);
				loadFolders();
				gallerySpinner.setVisibility(View.VISIBLE);
				gallerySpinner.setSelection(spinnerAdapter.getCount() - 1);
				titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
			} else {
				handleBack();
			}

		}
	}

	class MergeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Disables the tapped view for 1000 ms so a quick double tap cannot dispatch two
			// merges.
			clickedView = v;
			v.setClickable(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					clickedView.setClickable(true);
				}
			}, 1000);
			if (clips.size() < 2) {
				Toast t = Toast.makeText(
						Ig_GalleryActivityNew.this,
						Ig_GalleryActivityNew.this.getResources().getString(
								R.string.gallery_merge_video_toast),
						Toast.LENGTH_LONG);
				// The short-list toast is shown 200 px above the bottom edge.
				t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
				t.show();
			} else {
				PermissionChecker objPermissionChecker = new PermissionChecker();
				boolean hasWriteAccPermission = objPermissionChecker
						.hasPermission(Ig_GalleryActivityNew.this);
				if (hasWriteAccPermission) {
					// The static list is rebuilt from clips in their current grid order, so the
					// merge order follows any drag reordering.
					selectedPaths.clear();
					for (int i = 0; i < clips.size(); i++) {
						selectedPaths.add(clips.get(i).getPath());
					}
					// totalDuration is handed over twice: through the static lastEventTime and in
					// preferences under KEY_TOTAL_DURATION.
					FFmpegBroadCastReciever.lastEventTime = totalDuration;
					PreferenceHelper.save(Ig_GalleryActivityNew.this,PreferenceHelper.KEY_TOTAL_DURATION, totalDuration);
					try {
						// The merge is dispatched with the "Mergevideo" task name and one
						// empty-string argument; an IOException shows the failure toast.
						new FFmpegBroadCastReciever().dispatchTask(new String[] { ""},"Mergevideo", Ig_GalleryActivityNew.this);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(Ig_GalleryActivityNew.this, getString(R.string.video_failed_toast), Toast.LENGTH_SHORT).show();
					}

				} else {
					PermissionChecker objPermissionChecker2 = new PermissionChecker();
					// Without permission, only the request is made, so the user must tap merge
					// again after granting it.
					objPermissionChecker2.requestPermission(Ig_GalleryActivityNew.this);
				}
			}
			// Runs on every tap, including when merging was refused, and needs secondAd to be set
			// in onResume.
			showSecondAd();
		}

	}

	/**
	 * Fullscreen flags are set before setContentView. It uses a two-column grid with 1 dp spacing
	 * above and below each item.
	 */
	private void setupAddAudioLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ig_aa_activity_gallery);
		appHelper = AppHelper.getInstance(this);
		columnCount = this.getResources().getInteger(R.integer.ig_column_count_for_gridview);
		mediaRecycler = (RecyclerView) findViewById(R.id.gridview12);
		titleText = (TextView) findViewById(R.id.txt);
		backButton = (Button) findViewById(R.id.btn);
		mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));

		mediaRecycler.setHasFixedSize(true);
		int margin = 1;
		addDecorations(dpToPx(margin),dpToPx(margin), this);


	}

	private void setupSpeedLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ig_vs_activity_gallery);
		appHelper = AppHelper.getInstance(this);
		columnCount = this.getResources().getInteger(
				R.integer.ig_column_count_for_gridview);
		mediaRecycler = (RecyclerView) findViewById(R.id.gridview12);
		titleText = (TextView) findViewById(R.id.txt);
		backButton = (Button) findViewById(R.id.btn);

		mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
		mediaRecycler.setHasFixedSize(true);
		// The speed layout spaces items 3 dp apart, where the other single-purpose layouts use 1
		// dp.
		int margin = 3;
		addDecorations(dpToPx(margin),dpToPx(margin), this);

	}

	private void setupMp3Layout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ig_vtm_activity_gallery);
		appHelper = AppHelper.getInstance(this);
		columnCount = this.getResources().getInteger(
				R.integer.ig_column_count_for_gridview);
		mediaRecycler = (RecyclerView) findViewById(R.id.gridview12);
		titleText = (TextView) findViewById(R.id.txt);
		backButton = (Button) findViewById(R.id.btn);

		mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
		mediaRecycler.setHasFixedSize(true);
		int margin = 1;
		addDecorations(dpToPx(margin),dpToPx(margin), this);
	}

	private void setupPicsLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ig_pv_activity_gallery);
		appHelper = AppHelper.getInstance(this);
		columnCount = this.getResources().getInteger(
				R.integer.ig_column_count_for_gridview);
		mediaRecycler = (RecyclerView) findViewById(R.id.gridview12);
		titleText = (TextView) findViewById(R.id.txt);
		backButton = (Button) findViewById(R.id.btn);
		selectButton = (Button) findViewById(R.id.selectBtn);
		// The select button gets the press tint from buttonEffect.
		buttonEffect(selectButton);
		photoCountText = (TextView) findViewById(R.id.photocounttext);
		// screenMinSize needs API 13 (HONEYCOMB_MR2); on older devices screenSize stays 0 when it
		// is passed to exportImages.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenSize = screenMinSize();
		}
		mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
		mediaRecycler.setHasFixedSize(true);
		int margin = 1;
		addDecorations(dpToPx(margin),dpToPx(margin), this);

	}

	/**
	 * Pads the count to at least two digits: 7 shows as "07" and 123 as "123".
	 */
	public void updatePhotoCount() {
		photoCountText.setText("Selected Photos : "
				+ new DecimalFormat("00").format(selectedCount));

		// Counts of 51 or more also show a warning toast about slow processing.
		if (selectedCount > 50)
			Toast.makeText(
					this,
					"Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds a top-spacing and a bottom-spacing decoration; each call adds new decorations rather
	 * than replacing earlier ones.
	 */
	private void addDecorations(int top, int margin,Ig_GalleryActivityNew igan) {

		mediaRecycler.addItemDecoration(new TopSpacingDecoration(top));
		mediaRecycler.addItemDecoration(new BottomSpacingDecoration(margin));
	}

	/**
	 * Removes the clip at index, which must be a valid position in clips, and subtracts its
	 * duration from totalDuration. If reading the duration fails, the total is left unchanged.
	 */
	public void removeClip(int index) {
		Clip c = clips.remove(index);
		MediaMetadataRetriever mm = null;
		try {
			mm = new MediaMetadataRetriever();
			mm.setDataSource(c.getPath());
			String deltime = mm
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			long deltimeInmillisec = Long.parseLong(deltime);
			totalDuration = totalDuration - deltimeInmillisec;
		} catch (Exception e1) {

		} finally {
			if (mm != null) {
				try {
					mm.release();
				} catch (Exception e2) {
				}
			}
		}
		dynamicGridAdapter = null;
		// This rebuild reads R.integer.column_count, while addClipToMerge uses the dynamic-grid
		// column resource.
		dynamicGridAdapter = new DynamicGridAdapter(this,clips,this.getResources().getInteger(R.integer.column_count));
		dynamicGridView.setAdapter(dynamicGridAdapter);
		videoCounterText.setText(" " + clips.size() + " Clip");
		dynamicGridAdapter.notifyDataSetChanged();
		// Keeps the selection on the same clip where possible. With four clips, selectedIndex 2
		// and index 0 removed, the size becomes 3 and selectedIndex becomes 1, still the same
		// clip.
		if (selectedIndex <= clips.size()) {
			if (index < selectedIndex) {
				selectedIndex--;
			} else if (index == selectedIndex && index > clips.size()) {
				selectedIndex = 0;
			}
			if (selectedIndex <= 0) {
				selectedIndex = 0;
			}
		} else {
			selectedIndex = 0;
		}
		// A selection that now points past the end wraps to 0. Removing the last of four clips
		// while it is selected leaves selectedIndex at 3, which is then reset to 0.
		if (selectedIndex >= clips.size()) {
			selectedIndex = 0;
		}

		// A hidden doneButton means player mode, so the newly selected clip starts playing.
		if (!(doneButton.isShown()) && selectedIndex < clips.size()) {
			playClip(clips.get(selectedIndex).getPath(),selectedIndex);
		}
		// When the last clip is removed in player mode, the screen returns to the gallery, with
		// the title chosen by flag.
		if (clips.size() <= 0 && playerLayout.isShown()) {

			if (videoView != null) {
				videoView.stopPlayback();
			}

			playerLayout.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
			videoCounterText.setVisibility(View.VISIBLE);
			mediaRecycler.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			mergeDoneButton.setVisibility(View.GONE);
			loadFolders();
			gallerySpinner.setVisibility(View.VISIBLE);
			gallerySpinner.setSelection(spinnerAdapter.getCount() - 1);
			if (flag.equals("Mergevideo")) {
				titleText.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
			} else {
				titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets static selection state on the two adapter classes to -2 so the next gallery
		// starts without stale values.
		FolderAdapter.cachedRandomSpan = -2;
		GalleryAdapter.selectedItemPosition = -2;
	}

	@RequiresApi(api = 13)
	private int screenMinSize() {
		int minScreenSize;
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = (point.x);
		int height = (point.y);
		minScreenSize = width > height ? height : width;
		return minScreenSize;

	}

	class DragListener implements
			Ig_DynamicGridView.OnDragListener {
		@Override
		public void onPositionChanged(int originalPosition, int dragPosition) {

			if (originalPosition != dragPosition) {
				if (originalPosition < dragPosition) {
					for (int i = originalPosition; i < dragPosition; i++) {
						Collections.swap(clips, i, i + 1);
					}

				} else {
					for (int i = originalPosition; i > dragPosition; i--) {
						Collections.swap(clips, i, i - 1);
					}
				}
			}
			// The selection follows the dragged clip to its new position.
			selectedIndex = dragPosition;
		}

		@Override
		public void onDragStarted(int action) {

		}

	}

	class DropListener implements
			Ig_DynamicGridView.OnDropListener {
		@Override
		public void onDrop() {
			dynamicGridView.stopEditMode();
			playPauseButton.setClickable(true);
			frameLayout.setClickable(true);
			if (dynamicGridAdapter != null) {
				dynamicGridView.setAdapter(dynamicGridAdapter);
				dynamicGridAdapter.notifyDataSetChanged();
				if (!(doneButton.isShown())) {
					playClip(clips.get(selectedIndex).getPath(), selectedIndex);
				}
			} else {
				dynamicGridAdapter = new DynamicGridAdapter(Ig_GalleryActivityNew.this, clips, Ig_GalleryActivityNew.this.getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
				dynamicGridView.setAdapter(dynamicGridAdapter);
				dynamicGridAdapter.notifyDataSetChanged();
				if (!(doneButton.isShown())) {
					playClip(clips.get(selectedIndex).getPath(), selectedIndex);
				}
			}

		}

	}

	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			playPauseButton.setClickable(false);
			frameLayout.setClickable(false);
			if (videoView.isPlaying()) {
				playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
				videoView.pause();
			}
			dynamicGridView.startEditMode(position);
			return true;
		}
	}

	// Converts a dp value to pixels.
	public int dpToPx(int dp) {
		// Reads density through currentInstance, so onCreate must have run first.
		float density = Ig_GalleryActivityNew.currentInstance.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
		// 8.25 + 0.5 = 8.75, so 8 px.
		int margin = (int) (dp * density + 0.5f);
		return margin;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			// A tap plays the clip only in player mode; in both modes it updates the selection and
			// refreshes the grid.
			if (playerLayout.isShown()) {
				playClip(clips.get(position).getPath(), position);
			}
			selectedIndex = position;
			dynamicGridAdapter.notifyDataSetChanged();

		}
	}

	public void setupTitleFont() {
		TextView titleTxt = (TextView) findViewById(R.id.txt);
		// The font is loaded from the app's assets on each call, and the title text is upper-cased
		// in place.
		Typeface tfFont = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans_Bold.ttf");
		titleTxt.setTypeface(tfFont);
		titleTxt.setText(titleTxt.getText().toString().toUpperCase());
	}

	/**
	 * Loads path into the VideoView and starts it, then sets the prepare, error, tap and
	 * completion listeners and starts progress polling. If something is playing, it is stopped
	 * first; otherwise the two branches do the same work.
	 */
	public void playClip(String path, final int index) {
		selectedIndex = index;
		if (!(videoView == null) && videoView.isPlaying()) {
			videoView.stopPlayback();
			videoView.setVideoPath(path);
			videoView.setVisibility(View.GONE);
			// start is called before preparation finishes; VideoView records the request and
			// begins playback once prepared.
			videoView.start();
			playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);

			videoView.setVisibility(View.VISIBLE);

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					// After preparation, the real duration replaces the label set below, and
					// playback jumps to 300 ms.
					duration = player.getDuration();
					maxPosText.setText("" + timeFormatter.format(duration));
					try {

						videoView.seekTo(300);

					} catch (Exception e1) {
					}
					videoView.seekTo(300);
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					// Returning true marks the error as handled, so VideoView does not show its
					// own error dialog.
					videoView.pause();
					videoView.stopPlayback();
					return true;
				}
			});

			long currentPosition = videoView.getCurrentPosition();

			// These labels show whatever the VideoView reports right now, before preparation;
			// onPrepared and the polling loop correct them later.
			maxPosText.setText("" + timeFormatter.format(videoView.getDuration()));
			currentPosText.setText("" + timeFormatter.format(currentPosition));

			playPauseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoView.isPlaying() == true) {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();
					} else {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}
				}
			});
			// Tapping the video frame toggles playback the same way as the play/pause button.
			frameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoView.isPlaying() == true) {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();
					} else {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}

				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// When a clip ends, the next clip plays so the list previews in order; after
					// the last clip, the button returns to the play icon.
					if (clips.size() - 1 == selectedIndex) {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
					} else {
						selectedIndex = selectedIndex + 1;


						if (dynamicGridAdapter != null) {
							dynamicGridView.setAdapter(dynamicGridAdapter);
							dynamicGridAdapter.notifyDataSetChanged();

						} else {
							dynamicGridAdapter = new DynamicGridAdapter(Ig_GalleryActivityNew.this,clips, Ig_GalleryActivityNew.this
									.getResources()
									.getInteger(R.integer.column_count));
							dynamicGridView.setAdapter(dynamicGridAdapter);
							dynamicGridAdapter.notifyDataSetChanged();
						}
						videoView.stopPlayback();
						videoView.setVideoPath(clips.get(selectedIndex).getPath());
						videoView.setVisibility(View.GONE);
						videoView.start();
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_pause);

						videoView.setVisibility(View.VISIBLE);
					}
				}
			});

			// Each call builds a new Handler and posts the polling runnable again.
			startProgressUpdates();

		} else {
			// Nothing is playing, so the new path is loaded without stopping first; the rest
			// matches the branch above.
			videoView.setVideoPath(path);
			videoView.setVisibility(View.GONE);
			videoView.start();
			playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);

			videoView.setVisibility(View.VISIBLE);

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					duration = player.getDuration();
					 maxPosText.setText(""
								+ timeFormatter.format(duration));
					try {

						videoView.seekTo(300);

					} catch (Exception e1) {
					}
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					videoView.pause();
					videoView.stopPlayback();
					return true;
				}

			});

			long currentPosition = videoView.getCurrentPosition();

			maxPosText.setText("" + timeFormatter.format(videoView.getDuration()));
			currentPosText.setText("" + timeFormatter.format(currentPosition));

			playPauseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoView.isPlaying() == true) {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();
					} else {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}

				}
			});
			frameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoView.isPlaying() == true) {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();
					} else {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}

				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Same chaining as the branch above: move selectedIndex forward, refresh the
					// grid, and play the next clip until the last one ends.
					if (clips.size() - 1 == selectedIndex) {
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_play);
					} else {
						selectedIndex = selectedIndex + 1;

						if (dynamicGridAdapter != null) {
							dynamicGridView.setAdapter(dynamicGridAdapter);
							dynamicGridAdapter.notifyDataSetChanged();

						} else {
							dynamicGridAdapter = new DynamicGridAdapter(Ig_GalleryActivityNew.this, clips, Ig_GalleryActivityNew.this
									.getResources()
									.getInteger(R.integer.column_count));
							dynamicGridView.setAdapter(dynamicGridAdapter);
							dynamicGridAdapter.notifyDataSetChanged();
						}
						videoView.stopPlayback();
						videoView.setVideoPath(clips.get(selectedIndex)
								.getPath());
						videoView.setVisibility(View.GONE);
						videoView.start();
						playPauseButton
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.setVisibility(View.VISIBLE);
					}
				}
			});
			
			startProgressUpdates();
		}

	}

	@Override
	public void onPrepared(MediaPlayer arg0) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Polls every 100 ms: while playing it syncs the seek bar range, its position and both time
	 * labels. It reposts itself every time, so it runs until onPause removes it.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (videoView.isPlaying()) {
				seekBar.setMax(videoView.getDuration());
				seekBar.setProgress(videoView.getCurrentPosition());
				long currentPosition = videoView.getCurrentPosition();

				maxPosText.setText(""
						+ timeFormatter.format(videoView.getDuration()));
				currentPosText.setText("" + timeFormatter.format(currentPosition));

			}
			handler.postDelayed(this, 100);
		}
	};

	/**
	 * The first update runs 100 ms after this call.
	 */
	public void startProgressUpdates() {
		handler = null;
		handler = new Handler();
		handler.postDelayed(progressRunnable, 100);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek the video; the runnable's setProgress calls arrive with fromUser
		// false, so they cause no seek back.
		if (fromUser) {
			this.seekBar.setMax(videoView.getDuration());
			videoView.seekTo(this.seekBar.getProgress());
		}
	}

	/**
	 * Deletes each entry directly inside the hidden ".videoseg" folder on external storage;
	 * File.delete fails on a non-empty subdirectory, so those are kept.
	 */
	public void clearVideoSegDir() {

		String path = Environment.getExternalStorageDirectory() + "/"
				+ ".videoseg";
		File dir = new File(path);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				new File(dir, child).delete();
			}
		}
	}

	private void setupPicsDoneButton() {
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					int l = 0;
					String previewPath = "";
					// Joins the selected paths, each followed by '#': ["a","b"] gives "a#b#". l
					// ends up equal to the list size.
					for (int i = 0; i < selectedImagePaths.size(); i++) {
						l++;
						previewPath = previewPath + selectedImagePaths.get(i)
								+ "#";
					}
					if (l == 0) {
						Toast.makeText(getApplicationContext(),
								"Please select at least one image",
								Toast.LENGTH_SHORT).show();

					} else {
						ClipExporter.exportImages(previewPath, selectedImagePaths,
								screenSize, Ig_GalleryActivityNew.this);
					}
				} catch (Exception e) {
					// Any exception during export goes to ClipExporter's error handler instead of
					// crashing the click.
					ClipExporter.handleExportError(Ig_GalleryActivityNew.this);
				}
			}
		});
		// Runs once while the layout is set up, not on each click, adding ClipExporter's current
		// count to selectedCount.
		selectedCount += ClipExporter.getSelectedCount();
		updatePhotoCount();
	}

	public static void buttonEffect(View button) {

		// Tints the background while pressed and clears it on release. Returning false lets the
		// view's click listener still run.
		button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(
							Color.parseColor("#880f0f10"),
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

	public void loadFirstAd() {
		// Builds a new firstAd from the fbintertital1 string resource and calls its no-argument
		// a(), then registers a listener. Only the two-argument callback acts, logging adError.b()
		// under tag "aa". onResume calls this each time.
		firstAd = new com.facebook.ads.e(this, getString(R.string.fbintertital1));
		firstAd.a();

		firstAd.a(new com.facebook.ads.g() {

			@Override
			public void d(com.facebook.ads.a arg0) {

			}

			@Override
			public void c(com.facebook.ads.a arg0) {

			}

			@Override
			public void b(com.facebook.ads.a arg0) {

			}

			@Override
			public void a(com.facebook.ads.a arg0) {

			}

			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b adError) {
				Log.d("aa", adError.b());
			}

			@Override
			public void e(com.facebook.ads.a arg0) {

			}
		});

	}

	public void showFirstAd() {
		// Calls b() on the firstAd built by the latest loadFirstAd, which onResume runs before any
		// button can be tapped.
		firstAd.b();
	}

	public void loadSecondAd() {
		// Same setup as loadFirstAd, using the fbintertital2 string resource and storing the
		// result in secondAd.
		secondAd = new com.facebook.ads.e(this, getString(R.string.fbintertital2));
		secondAd.a();
		secondAd.a(new com.facebook.ads.g() {

			@Override
			public void d(com.facebook.ads.a arg0) {

			}

			@Override
			public void c(com.facebook.ads.a arg0) {

			}

			@Override
			public void b(com.facebook.ads.a arg0) {

			}

			@Override
			public void a(com.facebook.ads.a arg0) {

			}

			@Override
			public void a(com.facebook.ads.a arg0, com.facebook.ads.b adError) {
				Log.d("aa", adError.b());
			}

			@Override
			public void e(com.facebook.ads.a arg0) {

			}
		});

	}

	public void showSecondAd() {
		// Calls b() on the secondAd built by the latest loadSecondAd.
		secondAd.b();
	}
	/**
	 * Created in onCreate and used for the current-position and duration labels.
	 */
	TimeFormatter timeFormatter;
	public Ig_GalleryActivityNew() {
	}

}
