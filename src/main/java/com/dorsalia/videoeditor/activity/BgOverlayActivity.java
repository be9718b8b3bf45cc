/*
 * Previews a chosen video in a square area, lets the user lay one animated full-frame overlay and
 * several animated stickers over it, and then starts an export. Each overlay is a numbered PNG
 * frame sequence. It is read from a hidden cache folder on external storage, and copied there from
 * the app assets first when the folder lacks frames. The frames are built into an
 * AnimationDrawable on a worker thread and handed back to the UI thread. While the video plays, a
 * Handler polls the VideoView every 50 ms to move the seek bar and to show or hide stickers taken
 * from the shared StickerItem.stickers list. editMode chooses what the back, trim and next buttons
 * do.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.uigif.StickerImageViewImageFix;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;
import unnamed.StickerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BgOverlayActivity extends Activity
{

	/**
	 * Range sent with every export, in milliseconds; updateTimeLabels sets startTime to 0 and
	 * totalDuration to the clip length, so the whole clip is exported.
	 */
	static long totalDuration;
	static long startTime;
	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to the live screen only between those
	 * calls.
	 */
	public static BgOverlayActivity instance=null;

	
	ImageView overlayImage;

	Uri videoUri;

	Drawable currentFrame,stickerBitmap;
	
	LinearLayout overlayButtonsView;
	LinearLayout buttonLayout;

	RelativeLayout topLeftLayout, frameLayout, stickerLayout;
	RelativeLayout bottomRightLayout;
	ImageButton trimButton;

	Button trimButtonNext;
	Button playButton;
	
	ImageButton backButton;
	private int requestCode = 1111;
	
	boolean firstLoad = false;

	
	SeekBar seekBar;
	LinearLayout overlaySelectBtn,gifSelectBtn;
	String videoPath;
	TextView leftPointer, midPointer,rightPointer;
	
	TextView rainFallLabel, snowFallLabel, snowBurstLabel, noneLabel, oldMovieLabel, bubblesLabel, fallingStarsLabel,heartWindLabel;
	TextView crackersLabel, windLabel;
	
	LinearLayout noneLayout, oldMovieLayout,snowFallLayout,snowBurstLayout;
	LinearLayout rainFallLayout, bubblesLayout, crackersLayout, windLayout,fallingStarsLayout,heartWindLayout;
	
	AnimationDrawable overlayAnimation;
	/**
	 * One looping animation per entry of StickerItem.stickers, rebuilt in onActivityResult; index
	 * i always pairs with stickerViews[i] and with stickers.get(i).
	 */
	AnimationDrawable stickerAnimations [] = new AnimationDrawable[15];
	
	/**
	 * Stays "none" in this class; it is only forwarded, to the sticker screen and inside the
	 * export command.
	 */
	String effectName = "none";
	
	/**
	 * Name of the selected overlay, or "none". The same string is the asset folder, the cache
	 * folder, the key for highlightSelectedOverlay and the key for the export frame-rate tweak.
	 */
	String overlayName = "none";
	
	/**
	 * Scratch paths written by the loader threads and by onActivityResult while building frame and
	 * sticker file names.
	 */
	String framePath=null,stickerPath=null;
	
	/**
	 * Holds at most six sticker views, filled by index in onActivityResult.
	 */
	StickerImageViewImageFix stickerViews[] = new StickerImageViewImageFix[6];

	private boolean busy = false;
	
	
	int screenHeight,screenWidth;


	private VideoView videoView = null;
	int startOffset = 0;

	
	/**
	 * frameCount is the index of the last frame file, and loading runs from 0 to frameCount
	 * inclusive, so 19 means 20 frames. frameRate is frames per second, so each frame lasts
	 * 1000/frameRate ms in integer math.
	 */
	int frameCount=5;
	int frameRate=10;

	
	ProgressDialog progressDialog = null;

	/**
	 * False while a "loading" dialog is up; every overlay tile except "none" ignores taps until
	 * the dialog's dismiss listener sets it back to true.
	 */
	boolean isReady = true;
	
	/**
	 * 0 means the normal toolbar is shown; 1 means the overlay picker is open, which changes the
	 * back, trim, next and video-tap behaviour.
	 */
	int editMode=0;
	
	PowerManager.WakeLock wakeLock;
	
	/**
	 * Created as a field while the activity is built on the main thread, so its messages and
	 * posted runnables run on the UI thread and may touch views.
	 */
	private PlaybackHandler playbackHandler = new PlaybackHandler();
	
	/**
	 * Replaced with new instances on every onResume; the show methods use whichever instance was
	 * created last.
	 */
	private com.facebook.ads.e interstitialAd1;
	private com.facebook.ads.e interstitialAd2;

	@Override

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bgoverlay);


		// Builds a banner with the unit id from resources and adds it to banner_container; of its
		// listener callbacks, only the error one does anything, logging the error text.
		AdView adView = new AdView(BgOverlayActivity.this, getString(R.string.fb_banner1), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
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
		
		BgOverlayActivity.this.instance=this;

		
		isReady= true;
		
		editMode=0;
		
		// The sticker list is static and shared with the sticker screen, so clearing it here keeps
		// stickers from an earlier session off this video.
		StickerItem.stickers.clear();
		
		
		// Makes the first onPrepared read the clip duration and park the preview at 300 ms.
		firstLoad=true;
		
		initCenterText();
		
		// A dim-screen wake lock is created here; none of the code in this class acquires it.
		PowerManager powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);
		wakeLock= powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");

		
		topLeftLayout = (RelativeLayout) findViewById(R.id.topLeftView);
		bottomRightLayout = (RelativeLayout) findViewById(R.id.bottomRightView);

		seekBar = (SeekBar) findViewById(R.id.seek_bar);

		frameLayout = (RelativeLayout) findViewById(R.id.fmlayout);
		videoView = (VideoView) findViewById(R.id.video_view);
		
		stickerLayout = (RelativeLayout)findViewById(R.id.gifLayout);


		overlayButtonsView =(LinearLayout)findViewById(R.id.overlay_buttons_view);
		buttonLayout =(LinearLayout)findViewById(R.id.btnLayout_view);

		
		gifSelectBtn =(LinearLayout) findViewById(R.id.gifSelectBtn);
		overlaySelectBtn =(LinearLayout) findViewById(R.id.overlaySelectBtn);
		
		playButton = (Button) findViewById(R.id.videoplaybtn);

		backButton = (ImageButton) findViewById(R.id.backButton);

		trimButton = (ImageButton) findViewById(R.id.trim_button);
		trimButtonNext = (Button) findViewById(R.id.trim_button_next);
		

		leftPointer = (TextView) findViewById(R.id.left_pointer);
		midPointer = (TextView) findViewById(R.id.mid_pointer);
		rightPointer = (TextView) findViewById(R.id.right_pointer);
		

		overlayImage = (ImageView) findViewById(R.id.imOverlay);
		
		overlayImage.setVisibility(View.GONE);
		
		
		  // Both parsed into videoUri for the player and export, and forwarded unparsed to the
		  // sticker screen.
		  videoPath =getIntent().getStringExtra("videouri");
		  
		  Display display = getWindowManager().getDefaultDisplay(); 
		  screenWidth = display.getWidth(); 
		  screenHeight = display.getHeight();

		  
			// The video-plus-seek-bar block is screen width square plus 6 dp. For example, a 1080
			// px screen at 420 dpi gives 1080 + 15 = 1095 px, since dpToPx truncates 15.75.
			RelativeLayout vidAndSeekLayout = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);

			LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) vidAndSeekLayout.getLayoutParams();
			params11.height=(int) (screenWidth+(dpToPx(6f, BgOverlayActivity.this)));
			params11.width=screenWidth;
			vidAndSeekLayout.setLayoutParams(params11);
			
			
			// Makes the preview container exactly screenWidth by screenWidth;
			// adjustLayoutForAspect relies on this square when it sizes the filler bars.
			RelativeLayout rout = (RelativeLayout) findViewById(R.id.rout);

			RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) rout.getLayoutParams();
			params12.height=screenWidth;
			params12.width=screenWidth;
			rout.setLayoutParams(params12);

		  
		  videoUri = Uri.parse(videoPath);
		 
		  
		  // The prepared listener installed here calls updateTimeLabels, which is what sets the
		  // seek bar maximum and the exported duration.
		  setupVideoPlayer();
		  
		  // Must run before any call to highlightSelectedOverlay, because that method reads the
		  // label and tile fields found here.
		  initOverlayItems();
		  
		  backButton.setOnClickListener(new BackClickListener());
		  trimButton.setOnClickListener(new TrimClickListener());
		  trimButtonNext.setOnClickListener(new ExportClickListener());
		  gifSelectBtn.setOnClickListener(new StickerSelectListener());
		  overlaySelectBtn.setOnClickListener(new OverlaySelectListener());
		  playButton.setOnClickListener(new PlayButtonListener());
		  frameLayout.setOnClickListener(new VideoClickListener());
		  
		  
		  // Makes sure the cache root exists before copyAssetFile writes overlay frames into it.
		  createDirectories();
		  
	  
		}
	  
	  /**
	   * Drives playback UI updates by polling the VideoView. The flag plus the self-reposting
	   * runnable keep at most one update pending, so repeated play taps do not start parallel
	   * loops.
	   */
	  public class PlaybackHandler extends Handler
		{
			private Runnable pollTask = new PollRunnable();
			private boolean scheduled = false;
			
			
			/**
			 * Sends a message only when none is pending; the flag is cleared in handleMessage, so
			 * a second call made before then does nothing.
			 */
			private void scheduleUpdate()
			{
				if (!scheduled) {
					scheduled = true;
					sendEmptyMessage(0);
				}
			}

			
			/**
			 * Posted with a delay at the end of each tick; it loops back through scheduleUpdate so
			 * the pending flag stays accurate.
			 */
			class PollRunnable implements Runnable {

			
				@Override
				public void run() {
					scheduleUpdate();
				}
			}
			
			@Override
			public void handleMessage(Message msg)
			{
				// Cleared first so that the next scheduleUpdate, from this tick or from a play
				// tap, can send again.
				scheduled = false;
				
				// duration comes from onPrepared in milliseconds. The loop keeps running only
				// while the video plays and has not reached that length; otherwise the clip is
				// rewound below.
				if (videoView.isPlaying() && videoView.getCurrentPosition() < duration)
				{

					seekBar.setProgress(videoView.getCurrentPosition());
					

					
					
					try
					{
					// Both checks run for every sticker, so once the position passes the end the
					// second check wins. For example, with start 2000 and end 5000, the sticker is
					// shown at 3000 and hidden again at 6000. Any exception, for example from an
					// empty slot, is swallowed and only skips the rest of this sticker pass.
					if(StickerItem.stickers.size()>0){
					for (int i=0; i<StickerItem.stickers.size(); i++)
					{
						
						if(videoView.getCurrentPosition()>=StickerItem.stickers.get(i).getStartTime())
						{

							stickerViews[i].setVisibility(View.VISIBLE);
							stickerAnimations[i].start();

						}
						
						
						if(videoView.getCurrentPosition()>=StickerItem.stickers.get(i).getEndTime())
						{

							stickerViews[i].setVisibility(View.GONE);
							stickerAnimations[i].stop();

						}
					}
					}
					}
					catch(Exception e){}
					
					leftPointer.setText(formatTime(seekBar.getProgress()));
					
					// A 50 ms repost gives about 20 updates a second; the return skips the idle
					// handling below while playback continues.
					postDelayed(pollTask, 50);
					return;
				}
				else
				{
					// Playing but at or past duration: pause, rewind to 0 through the seek bar,
					// restore the play icon, and stop the overlay and every sticker animation.
					if (videoView.isPlaying())
					{
						videoView.pause();
						videoView.seekTo(100);
						seekBar.setProgress(0);
						leftPointer.setText(formatTime(seekBar.getProgress()));
						playButton.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.seekTo(seekBar.getProgress());
						stopOverlayAnimation();
						
						try
						{
						if(StickerItem.stickers.size()>0){
						for (int i=0; i<StickerItem.stickers.size(); i++)
						{
							stickerAnimations[i].stop();
						}
						}
						}
						catch(Exception e){}
					}
				}

				// Also runs right after the rewind branch above. No repost happens here, so the
				// polling loop ends until the next play tap schedules it again.
				if (!videoView.isPlaying())
				{
					playButton.setBackgroundResource(R.drawable.thumb_trim_play);
					leftPointer.setText(formatTime(seekBar.getProgress()));
					
					try
					{
					if(StickerItem.stickers.size()>0){
					for (int i=0; i<StickerItem.stickers.size(); i++)
					{
						stickerAnimations[i].stop();
					}
					}
					}
					catch(Exception e){}
				}
			}
		}
	 
	 /**
	  * Runs on any return to this screen, whatever the request or result code. It rebuilds every
	  * sticker view from the shared list. Each animation frame lasts frameDuration times
	  * speedFactor ms, and each view gets its saved size, rotation and position. Each view starts
	  * hidden until the playback handler reaches its start time.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        stickerLayout.removeAllViews();
	        
			// Passes the VideoView's own current size, so the filler bars follow what is on screen
			// rather than the clip's encoded size.
			adjustLayoutForAspect(videoView.getHeight(), videoView.getWidth(), screenWidth);
	        
			
	        if(StickerItem.stickers.size()>0){
	        
	        
	         for(int i=0;i<StickerItem.stickers.size();i++){
				 
				 stickerAnimations[i]=new AnimationDrawable();
				 List<BitmapDrawable> arrayList= new ArrayList<BitmapDrawable>();

				 arrayList=StickerItem.stickers.get(i).getFrames();
					
				 // Built from the sticker's cache folder and first frame name, the same
				 // zero-padded naming the overlay loaders use.
				 stickerPath= "/sdcard/Android/data/com.dorsalia.videomaker/.files/"+StickerItem.stickers.get(i).getFolderName()+"/img0000.png";

				 
				 for(int j=0;j<arrayList.size();j++){
					 stickerAnimations[i].addFrame(arrayList.get(j), StickerItem.stickers.get(i).getFrameDuration()*StickerItem.stickers.get(i).getSpeedFactor());
				 }
					
				 stickerBitmap = new BitmapDrawable(getResources(), stickerPath);
				 
				 stickerViews[i]=new StickerImageViewImageFix(BgOverlayActivity.this);
				 stickerViews[i].setImageResource(R.drawable.addsticker);
				 stickerViews[i].getLayoutParams().width=StickerItem.stickers.get(i).getWidth();
				 stickerViews[i].getLayoutParams().height=StickerItem.stickers.get(i).getHeight();
				 stickerViews[i].setRotation(StickerItem.stickers.get(i).getRotation());
				 stickerViews[i].setX(StickerItem.stickers.get(i).getX());
				 stickerViews[i].setY(StickerItem.stickers.get(i).getY());
				 // The tag is the sticker's index as a string, matching its slot in stickerViews
				 // and in the shared list.
				 stickerViews[i].setTag(i + "");
				 stickerLayout.addView(stickerViews[i]);

				 // The placeholder image set above is replaced here by the frame animation.
				 stickerViews[i].setImageDrawable(stickerAnimations[i]);
				
				 stickerAnimations[i].setOneShot(false);
				 stickerViews[i].setVisibility(View.GONE);
			 }
	 
		 }
	 }
	
	
	 
	 
	 
	/**
	 * Player setup only; nothing plays until togglePlayback. On completion the clip rewinds to 0
	 * and the overlay animation stops, leaving the play icon ready for the next tap.
	 */
	public void setupVideoPlayer()
		{
			videoView.setVideoURI(videoUri);
			videoView.setOnPreparedListener(new PlayerPreparedListener());
			videoView.setOnErrorListener(new PlayerErrorListener());
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						videoView.seekTo(0);
						playButton.setBackgroundResource(R.drawable.thumb_trim_play);
						seekBar.setProgress(videoView.getCurrentPosition());
						stopOverlayAnimation();
					}
				});
		}
	 
	 
	 
	 /**
	  * Clip length in milliseconds from MediaPlayer, and 0 until the first onPrepared.
	  */
	 public int duration;
	 
	 

		/**
		 * left and right are positions in ms; mid shows their difference. For example, 0 and 65000
		 * give 00:00:00, 01:05:00 and 01:05:00. A new seek listener replaces the old one on every
		 * call.
		 */
		public void updateTimeLabels(int left, int right)
		{
			leftPointer.setText("" + formatTime(left));
			rightPointer.setText("" + formatTime(right));
			midPointer.setText("" + formatTime(right - left));
			
			  seekBar.setMax(duration);
			  
			  seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				  @Override

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						// After any drag the middle label shows the current position rather than
						// the range length.
						midPointer.setText(formatTime(progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

						// Pauses while dragging so the handler loop ends and the overlay stops in
						// step with the video.
						if(videoView.isPlaying())
						{
							videoView.pause();
							playButton.setBackgroundResource(R.drawable.thumb_trim_play);
							stopOverlayAnimation();
						}

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Seeks to the dropped position, then works out sticker visibility for
						// that position without animating. For example, a sticker from 2000 to
						// 5000 becomes visible at 3000 and stays hidden at 1000 or 6000.
						videoView.seekTo(seekBar.getProgress());
						midPointer.setText(formatTime(seekBar.getProgress()));
						
						try
						{
						if(StickerItem.stickers.size()>0){
						for (int i=0; i<StickerItem.stickers.size(); i++)
						{    
							stickerViews[i].setVisibility(View.GONE);
							stickerAnimations[i].stop();
							
							 
							 if(seekBar.getProgress()>=StickerItem.stickers.get(i).getStartTime())
							 {
								 stickerViews[i].setVisibility(View.VISIBLE);
								 stickerAnimations[i].stop();
								 
							 }
							 
							 
							 if(seekBar.getProgress()>=StickerItem.stickers.get(i).getEndTime())
							 {
								 stickerViews[i].setVisibility(View.GONE);
								 stickerAnimations[i].stop();
								 
							 }
						}
						}
						}
						catch(Exception e){}

					}
			  });


				  // The exported range is fixed here to the whole clip, from 0 to its full
				  // duration.
				  startTime = 0;
				  totalDuration = duration;
			  }


		@Override
	    protected void onStart() 
		{
			super.onStart();
			
		}

	@Override

	protected void onResume()
	{
		super.onResume();

		if (videoView != null)
		{
			// Resumes the player released by stopPlayback in onPause.
			videoView.resume();
		}

		// Fresh ads are loaded on each resume, so the show methods never use an instance created
		// before the last pause.
		loadFirstInterstitial();
		loadSecondInterstitial();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (videoView != null)
		{
			videoView.pause();
			// Releases the media player, so leaving the screen does not keep decoding in the
			// background.
			videoView.stopPlayback();
		}
		
		
	}
	
	
		/**
		 * On the first load it reads the duration and sets the seek range. The start-then-pause
		 * pair makes the view show a frame. The preview is parked at 300 ms on first load and at 0
		 * otherwise, with the overlay kept still.
		 */
		class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				if(firstLoad){
				duration = mp.getDuration();
				totalDuration=duration;
				updateTimeLabels(0, duration);
				videoView.start();
				videoView.pause();
				videoView.seekTo(300);
				stopOverlayAnimation();
				}
				else{
				updateTimeLabels(0, duration);
				videoView.start();
				videoView.pause();
				videoView.seekTo(0);
				stopOverlayAnimation();
				}

			}
		}
		
		class PlayerErrorListener implements MediaPlayer.OnErrorListener
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				// Returning false leaves the error to the VideoView's default handling.
				return false;
			}
		}
		
		class VideoClickListener implements OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				// While the overlay picker is open (editMode 1), taps on the video do nothing;
				// elsewhere they work like the play button.
				if(editMode!=1)
					togglePlayback();
			}
		}
		
		class PlayButtonListener implements OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				togglePlayback();
			}
		}
		

		  
		  /**
		   * First sizes the overlay image to the VideoView's current size and shows it, so the
		   * effect sits exactly on the video. Then it either pauses, or plays from the seek bar
		   * position and starts the polling loop and overlay animation together.
		   */
		  private void togglePlayback()
		  {

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
				layoutParams.height = videoView.getHeight();
				layoutParams.width = videoView.getWidth();
				overlayImage.setLayoutParams(layoutParams);
				overlayImage.setVisibility(View.VISIBLE);

				
		    if (videoView.isPlaying())
		    {
		      videoView.pause();
		      playButton.setBackgroundResource(R.drawable.thumb_trim_play);
		      leftPointer.setText(formatTime(seekBar.getProgress()));  
		      stopOverlayAnimation();
		      
		    }
		    else
		    {
		      // Seeking to the seek bar value first makes playback resume from the last dragged
		      // point rather than from where the player stopped.
		      videoView.seekTo(seekBar.getProgress());
		      videoView.start();
		      playbackHandler.scheduleUpdate();
		      playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
		      leftPointer.setText(formatTime(seekBar.getProgress()));
		      startOverlayAnimation();
		    }
		    
		    
		  }
		  

		
		/**
		 * Pauses through togglePlayback, so the icon and overlay stop too, then switches to the
		 * picker with next in place of play and trim. Every tap shows the first interstitial.
		 */
		class OverlaySelectListener implements OnClickListener
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (videoView.isPlaying())
					{
						togglePlayback();
					}
				}
				catch (Exception e)
				{
					
				}
				
				editMode=1;

				buttonLayout.setVisibility(View.GONE);
				overlayButtonsView.setVisibility(View.VISIBLE);
				
				
				playButton.setVisibility(View.GONE);
				trimButtonNext.setVisibility(View.VISIBLE);
				trimButton.setVisibility(View.GONE);
				
				highlightSelectedOverlay();

				showFirstInterstitial();


			}
		}

		
		/**
		 * Opens the sticker screen with the current sticker count as the next index, the current
		 * effect and overlay names, and the preview size. onActivityResult rebuilds the stickers
		 * when it returns, and the second interstitial is shown right away.
		 */
		class StickerSelectListener implements OnClickListener
		{

			@Override
			public void onClick(View v)
			{

						Intent this_intent= new Intent(BgOverlayActivity.this, AddMultyStickerActivity.class);
						this_intent.putExtra("videouri", videoPath);
	    				this_intent.putExtra("stickerNo", StickerItem.stickers.size());
	    
	    				this_intent.putExtra("stickerEditVal", 0);
	    				
	    				this_intent.putExtra("EffectName",effectName);
	    				this_intent.putExtra("overlayName",overlayName);
	    				this_intent.putExtra("vidH", videoView.getHeight());
	    				this_intent.putExtra("vidW", videoView.getWidth());

	    				startActivityForResult(this_intent, requestCode);

						showSecondInterstitial();

				}


		}
		
		/**
		 * Binds the ten overlay tiles. Every tile except "none" follows one pattern: stop
		 * playback, set the folder name, last frame index and fps, then load from cache or copy
		 * from assets first.
		 */
		public void initOverlayItems(){
			
			noneLabel = (TextView) findViewById(R.id.txtoverlayNone);
		    oldMovieLabel = (TextView) findViewById(R.id.txtoverlayOldMovie);
		    snowFallLabel = (TextView) findViewById(R.id.txtoverlaySnowFall);
		    snowBurstLabel = (TextView) findViewById(R.id.txtoverlaySnowBrust);
		    rainFallLabel = (TextView) findViewById(R.id.txtoverlayRainFall);
		    bubblesLabel = (TextView) findViewById(R.id.txtoverlayBubbles);
		    crackersLabel = (TextView) findViewById(R.id.txtoverlayCrackers);
		    windLabel = (TextView) findViewById(R.id.txtoverlayWind);
		    fallingStarsLabel = (TextView)findViewById(R.id.txtoverlayfalling_stars);
		    heartWindLabel = (TextView)findViewById(R.id.txtoverlayheart_wind);

		    
		    
		    noneLayout =(LinearLayout) findViewById(R.id.overlayNone);
		    oldMovieLayout =(LinearLayout) findViewById(R.id.overlayOldMovie);
		    snowFallLayout =(LinearLayout) findViewById(R.id.overlaySnowFall);
		    snowBurstLayout =(LinearLayout) findViewById(R.id.overlaySnowBrust);
		    rainFallLayout =(LinearLayout) findViewById(R.id.overlayRainFall);
		    bubblesLayout =(LinearLayout) findViewById(R.id.overlayBubbles);
		    crackersLayout =(LinearLayout) findViewById(R.id.overlayCrackers);
		    windLayout =(LinearLayout) findViewById(R.id.overlayWind);
		    fallingStarsLayout =(LinearLayout) findViewById(R.id.overlayfalling_stars);;
		    heartWindLayout =(LinearLayout) findViewById(R.id.overlayheart_wind);;

			
			noneLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					try
					{
						if (videoView.isPlaying())
						{
							togglePlayback();
						}
					}
					catch (Exception e)
					{
						
					}
				
					// Turning the overlay off resets the rate to 10 and the count to 0 and drops
					// the animation, so stop and start calls become no-ops.
					overlayName="none";
					frameRate=10;
					frameCount=0;
					overlayAnimation=null;
					overlayImage.setImageDrawable(null);
					
					highlightSelectedOverlay();
				
				}
			});
			
			oldMovieLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					
					

					// Ignored while a previous load's dialog is still showing.
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
					
						overlayName="overlay_old_movie";
						frameCount=7;
						frameRate=24;
						// listFiles gives null when the folder is missing. More than frameCount
						// files means frames 0 to 7 are likely present, eight files here. The
						// frames play at 24 fps, 1000/24 = 41 ms each, for a 328 ms loop.
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}

						highlightSelectedOverlay();
					}
					
					
					

				}
			});
		    
			snowFallLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
						
						overlayName="overlay_snow_fall";
						// Twenty frames at 100 ms each give a 2 second loop.
						frameCount=19;
						frameRate=10;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}
						
						highlightSelectedOverlay();

					}

				}
			});
			
			snowBurstLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
						
						overlayName="overlay_star_brust";
						// Twenty-two frames at 17 fps; integer division makes each frame 58 ms, so
						// one loop lasts 1276 ms.
						frameCount=21;
						frameRate=17;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}

						highlightSelectedOverlay();
					}

					
				
				
				}
			});
			
			rainFallLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
						
						overlayName="overlay_rainfall";
						// Ten frames at 100 ms give a 1 second loop.
						frameCount=9;
						frameRate=10;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}
	
						highlightSelectedOverlay();
					}
					
					

				}
			});
			
			
			bubblesLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					

					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
					
						overlayName="overlay_bubbles";
						// Eighteen frames at 12 fps; 1000/12 truncates to 83 ms per frame.
						frameCount=17;
						frameRate=12;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}

						highlightSelectedOverlay();
					}
					
					
				

				}
			});
			
			
			crackersLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
					
						// This tile loads the "overlay_flyingbubbles" folder, and
						// highlightSelectedOverlay matches that same name to light this tile.
						overlayName="overlay_flyingbubbles";
						frameCount=19;
						frameRate=10;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}

						highlightSelectedOverlay();
					}
					
					

				}
			});
			
			
			windLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
					
						overlayName="overlay_wind";
						// Thirty frames at 100 ms give a 3 second loop.
						frameCount=29;
						frameRate=10;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}
						
						highlightSelectedOverlay();
					}
					
					

					

				}
			});
			
			fallingStarsLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
					
						overlayName="overlay_falling_stars";
						// Twenty frames at 9 fps, 111 ms each; export sends this rate lowered by
						// 2.
						frameCount=19;
						frameRate=9;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}
						
						highlightSelectedOverlay();
					}
					
					
					

				}
			});
			
			heartWindLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					if (isReady ==true)
					{
						try
						{
							if (videoView.isPlaying())
							{
								togglePlayback();
							}
						}
						catch (Exception e)
						{
							
						}
					
						overlayName="overlay_heart_wind";
						// Thirty frames at 100 ms, a 3 second loop.
						frameCount=29;
						frameRate=10;
						File videoFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + overlayName + "/");
						File imageFrames[] = videoFile.listFiles();
						
						
						
						if (imageFrames != null && imageFrames.length > frameCount)
						{
							loadOverlayFrames(overlayName, frameCount, 1, 1);
						}
						else
						{
							copyAndLoadOverlay(overlayName, frameCount, 1, 1);
						}
						
						highlightSelectedOverlay();
					}
					
					
				

				}
			});
		}

		
		
		/**
		 * Loads frames already in the cache folder. The dialog is shown on the caller's UI thread
		 * and isReady cleared before the worker starts. The dismiss listener restores isReady, so
		 * tiles unlock only once the new animation is in place.
		 */
		public void loadOverlayFrames(final String folder, final int lastFrame, final int frameStep,final int durationDivisor)
		  {
				progressDialog = new ProgressDialog(BgOverlayActivity.this);
		        progressDialog.setMessage("loading");
		        progressDialog.show();
		        progressDialog.setCanceledOnTouchOutside(false);
		        progressDialog.setCancelable(false);
		        isReady = false;

				progressDialog.setOnDismissListener(new OnDismissListener()
				{

					@Override
					public void onDismiss(DialogInterface dialog)
					{
						isReady = true;
					}
				});

			new Thread(new Runnable(){
				  
				
				  public void run(){
				  
					  overlayAnimation=null;
					  // The old animation is dropped and a collection requested before decoding
					  // new bitmaps, so the previous overlay's frames can be freed first.
					  System.gc();
					  overlayAnimation = new AnimationDrawable();

					

					  
					  // Steps from 0 to lastFrame inclusive. Each frame lasts
					  // ((1000/frameRate)*frameStep)/durationDivisor ms, reading frameRate from
					  // the field; at 10 fps with step 1 and divisor 1 that is 100 ms.
					  for(int i =0;i < lastFrame+1;i+=frameStep){
						    
						   
						  	// Names are zero-padded to four digits: frame 7 becomes img0007.png,
						  	// 21 becomes img0021.png and 123 becomes img0123.png.
						  	if (i < 10)
						  		framePath ="/sdcard/Android/data/com.dorsalia.videomaker/.files/" + folder + "/img000" + i + ".png";
							else if (i < 100)
								framePath ="/sdcard/Android/data/com.dorsalia.videomaker/.files/" + folder  + "/img00" + i + ".png";
							else
								framePath ="/sdcard/Android/data/com.dorsalia.videomaker/.files/" + folder  + "/img0" + i + ".png";
						  
						 currentFrame = new BitmapDrawable(getResources(), framePath);

				    	 overlayAnimation.addFrame(currentFrame, ((1000/frameRate)*frameStep)/durationDivisor);
						
				    	
					  }
					
					  overlayAnimation.setOneShot(false);
					  overlayAnimation.stop();
					  // View changes must happen on the UI thread, so the finished animation is
					  // handed over through runOnUiThread.
					  runOnUiThread(new UpdateFramesRunnable());

					  	
					  }
				
				  class UpdateFramesRunnable implements Runnable
					  {

					/**
					 * Installs the animation, closes the dialog (which restores isReady), sizes
					 * the overlay to the video and leaves it stopped until play.
					 */
					public void run()
					  {
						  
						  overlayImage.setImageDrawable(overlayAnimation);
						  progressDialog.dismiss();


						  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
						  layoutParams.height = videoView.getHeight();
						  layoutParams.width = videoView.getWidth();
						  overlayImage.setLayoutParams(layoutParams);
						  overlayImage.setVisibility(View.VISIBLE);


						  overlayAnimation.stop();
												  
					  }
					  }
				  }).start();
			  }
		
		
		/**
		 * Same as loadOverlayFrames, but first copies the folder out of assets on the worker
		 * thread. Because of that, the dialog is posted to the UI thread from the worker rather
		 * than shown directly.
		 */
		public void copyAndLoadOverlay(final String folder,final int lastFrame,final int frameStep,final int durationDivisor)
		  {
			new Thread(new Runnable()
			{
					
				  public void run() {
					  
					  runOnUiThread(new ShowDialogRunnable());
					  // Copies the asset folder into the cache before any frame is decoded, so the
					  // paths built below exist.
					  copyAssetDir(folder);

					  overlayAnimation = null;
					  System.gc();
					  overlayAnimation = new AnimationDrawable();

					  // Same inclusive loop, zero-padded names and per-frame duration formula as
					  // in loadOverlayFrames.
					  for (int i = 0; i < lastFrame + 1; i += frameStep)
					  {

						  if (i < 10)
							  framePath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + folder + "/img000" + i + ".png";
						  else if (i < 100)
							  framePath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + folder + "/img00" + i + ".png";
						  else
							  framePath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + folder + "/img0" + i + ".png";

                          currentFrame = new BitmapDrawable(getResources(), framePath);


						  overlayAnimation.addFrame(currentFrame, ((1000 / frameRate) * frameStep) / durationDivisor);

					  }

					  overlayAnimation.setOneShot(false);
					  overlayAnimation.stop();
					  runOnUiThread(new UpdateFramesRunnable());

					  }
					  
				  // Runs on the UI thread because dialogs must be created there; it also locks the
				  // tiles by clearing isReady.
				  class ShowDialogRunnable implements Runnable
				  {
					  public void run()
					  {

						  progressDialog = new ProgressDialog(BgOverlayActivity.this);
						  progressDialog.setMessage("loading");
						  progressDialog.show();
						  progressDialog.setCanceledOnTouchOutside(false);
						  progressDialog.setCancelable(false);
						  isReady = false;

						  progressDialog.setOnDismissListener(new OnDismissHandler());
					  }
					  
					  class OnDismissHandler implements OnDismissListener
					  {

						@Override
						public void onDismiss(DialogInterface dialog)
						{
							isReady = true;
						}
					  	
					  }
					  
				  }
				  
				  class UpdateFramesRunnable implements Runnable
					  {
					  	/**
					  	 * UI-thread finish step, identical to the one in loadOverlayFrames.
					  	 */
					  	public void run()
						  {

							  overlayImage.setImageDrawable(overlayAnimation);
							  progressDialog.dismiss();
							  
							  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
							  layoutParams.height = videoView.getHeight();
							  layoutParams.width = videoView.getWidth();
							  overlayImage.setLayoutParams(layoutParams);
							  overlayImage.setVisibility(View.VISIBLE);
							  
							  
							  overlayAnimation.stop();
							  						  
					      }
					  }
			  }).start();
		  }
		
			/**
			 * Copies an asset path into the cache, recursing through folders. An empty listing is
			 * treated as a single file. For example, "overlay_rainfall" lists img0000.png and
			 * others, and each becomes copyAssetDir("overlay_rainfall/img0000.png"), which lists
			 * empty and is copied. Paths starting with images, sounds or webkit are neither
			 * created nor descended into.
			 */
			private void copyAssetDir(String sourceDir)
			{
				try
				{
					String[] pathFiles = getAssets().list(sourceDir);

					// AssetManager.list returns no entries for a plain file, which is how a file
					// is told apart from a folder here.
					if (pathFiles.length == 0)
					{
						copyAssetFile(sourceDir);
						return;
					}
					else
				    {
						
						
						File mFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/" + sourceDir);
				    	if (!mFile.exists())
				    	{
				    		if(!sourceDir.startsWith("images")&&!sourceDir.startsWith("sounds")&&!sourceDir.startsWith("webkit"))
				    			mFile.mkdirs();
				    	}
				    		
				    	String prefix = "";
				    	
						for (int i = 0; i < pathFiles.length; i++)
						{
							// An empty sourceDir means the asset root, so children are joined
							// without a leading slash.
							if (sourceDir.equals(""))
								prefix = "";
							else
								prefix = sourceDir + "/";
							if(!sourceDir.startsWith("images")&&!sourceDir.startsWith("sounds")&&!sourceDir.startsWith("webkit"))
								copyAssetDir(prefix + pathFiles[i]);
						}
					}

				}
				catch (IOException e)
				{
					
				}
			}
			
			/**
			 * Streams one asset to the same relative path under the cache root in 1 KB chunks; a
			 * ".jpg" ending is cut, so "a/b.jpg" is saved as "a/b". On failure both streams are
			 * closed and the partial file deleted, so the file-count check does not count it.
			 */
			private void copyAssetFile(String sourceFile)
			{
				InputStream in = null;
				OutputStream out = null;
				String newFileName = null;

				try
				{
					
					in = getAssets().open(sourceFile);
					if (sourceFile.endsWith(".jpg"))
						newFileName = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + sourceFile.substring(0, sourceFile.length() - 4);
					else
						newFileName = "/sdcard/Android/data/com.dorsalia.videomaker/.files/" + sourceFile;
					out = new FileOutputStream(newFileName);

					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, read);
					}
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				}
				catch (Exception e)
				{
					try { if (in != null) in.close(); } catch (IOException ignored) {}
					try { if (out != null) out.close(); } catch (IOException ignored) {}
					if (newFileName != null)
						new File(newFileName).delete();
				}

				try
				{
					// Asks the media scanner to index the new file; the callback is empty, and any
					// failure, such as a null name after a failed open, is swallowed.
					MediaScannerConnection.scanFile(this, new String[] { newFileName }, null,
							new MediaScannerConnection.OnScanCompletedListener()
						{
						     public void onScanCompleted(String path, Uri uri)
						     {
						          
						     }
						});
				}
				catch (Exception e)
				{
					
				}
			}
			
			
			/**
			 * overlayAnimation is null when no overlay is chosen, so these two methods are safe to
			 * call at any time.
			 */
			public void stopOverlayAnimation()
			{
				if (overlayAnimation != null)
				{
					overlayAnimation.stop();
				}
			}
			
			public void startOverlayAnimation()
			{
				if (overlayAnimation != null)
				{
					overlayAnimation.start();
				}
			}
			
			  /**
			   * Formats milliseconds as HH:MM:SS, truncating: 3725400 ms gives 1 hour, 62-60 = 2
			   * minutes and 3725-3720 = 5 seconds, so "01:02:05". Hours of 100 or more print with
			   * more digits.
			   */
			  public static String formatTime(int ms)
			  {
				  return String.format("%02d:%02d:%02d", new Object[] { Long.valueOf(TimeUnit.MILLISECONDS.toHours(ms)), 
					  Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms))), 
					  Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)))});
			  }
			  
			  
			  
			  /**
			   * Returns a new .mp4 path under VideoEditors/OverlayVideo, named from the current
			   * time in ms. From KitKat on it always uses primary external storage. Before that it
			   * uses SECONDARY_STORAGE when that variable is set and has room, and falls back to
			   * primary storage when the secondary folder cannot be created.
			   */
			  public static String newOutputPath(String type)
			  {
			      File folder;
			      String filename;
			      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			          folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/OverlayVideo");
			          if (!folder.exists()) {
			              folder.mkdirs();
			          }
			      } else if (System.getenv("SECONDARY_STORAGE") != null) {
			          folder = new File((System.getenv("SECONDARY_STORAGE") + "/VideoEditors/OverlayVideo"));
			          // Fall back to primary storage when secondary storage is low on space
			          File f=new File(System.getenv("SECONDARY_STORAGE"));
			          if(f.getFreeSpace()<150000000L)
			          {
			              folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/VideoEditors/OverlayVideo");
			              if (!folder.exists()) {
			                  folder.mkdirs();
			              }
			          }
			          else {
			              if ((!folder.exists()) && (!folder.mkdirs())) {
			                  folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/VideoEditors/OverlayVideo");
			                  if (!folder.exists()) {
			                      folder.mkdirs();
			                  }
			              }
			          }
			      } else {
			          folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/OverlayVideo");
			          if (!folder.exists()) {
			              folder.mkdirs();
			          }
			      }
			      filename = "/VideoEditor" + System.currentTimeMillis() + ".mp4";
			      return folder.getAbsolutePath() + filename;
			  }

			  
			  /**
			   * Scales by densityDpi/160 and truncates, so 6 dp at 420 dpi gives 15 px.
			   */
			  private static int dpToPx(float dp,Context c) {

					 return (int) (dp * ((float)c.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
					
			  }

			  
			/**
			 * Sizes the two filler bars around the video inside the square preview. A taller video
			 * gets left and right bars, each (screenWidth - videoWidth)/2 wide; for example 1080 -
			 * 608 gives 236 each. A wider video gets top and bottom bars, each (screenWidth -
			 * videoHeight)/2 tall. A square video changes nothing.
			 */
			public void adjustLayoutForAspect(double picheight, double picwidth, double screenWidth)
			{
				if (picheight > picwidth)
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLeftLayout.getLayoutParams();
					layoutParams.height = videoView.getHeight();
					layoutParams.width = (int) ((screenWidth - videoView.getWidth()) / 2);
					topLeftLayout.setLayoutParams(layoutParams);

					RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bottomRightLayout.getLayoutParams();
					layoutParams2.height = videoView.getHeight();
					layoutParams2.width = (int) ((screenWidth - videoView.getWidth()) / 2);
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					bottomRightLayout.setLayoutParams(layoutParams2);
				}
				else if (picwidth > picheight)
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLeftLayout.getLayoutParams();
					layoutParams.height = (int) ((screenWidth - videoView.getHeight()) / 2);
					layoutParams.width = videoView.getWidth();
					topLeftLayout.setLayoutParams(layoutParams);

					RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bottomRightLayout.getLayoutParams();
					layoutParams2.height = (int) ((screenWidth - videoView.getHeight()) / 2);
					layoutParams2.width = videoView.getWidth();
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					bottomRightLayout.setLayoutParams(layoutParams2);
				}
			}
			

			/**
			 * In picker mode it only closes the picker. In normal mode it exports when permissions
			 * are granted, and otherwise asks for them. Every tap ends by showing the first
			 * interstitial.
			 */
			class TrimClickListener implements OnClickListener
			{
				@Override
				public void onClick(View v)
				{
					if(editMode!= 0)
					{
						editMode=0;
						buttonLayout.setVisibility(View.VISIBLE);
						overlayButtonsView.setVisibility(View.GONE);
						
						playButton.setVisibility(View.VISIBLE);
						trimButtonNext.setVisibility(View.GONE);
						trimButton.setVisibility(View.VISIBLE);
					}
					else{
						if (new PermissionChecker().hasPermissions(BgOverlayActivity.this))
						{

				// The text after the last "." of the URI, for example "mp4" from "clip.mp4", is
				// passed as the type argument.
				String destinationPath = newOutputPath(videoUri.toString().trim().substring(
						videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length()));
				
				// Per-overlay export rate: old movie sends 24+1 = 25 and falling stars sends 9-2 =
				// 7. Every other overlay, "none" included, sends frameRate unchanged.
				int actualFrameRate=frameRate;
				
				if(overlayName.equalsIgnoreCase("overlay_old_movie"))
					actualFrameRate=frameRate+1;
				else if(overlayName.equalsIgnoreCase("overlay_star_brust"))
					actualFrameRate=frameRate;
				else if(overlayName.equalsIgnoreCase("overlay_heart_wind"))
					actualFrameRate=frameRate;
				else if(overlayName.equalsIgnoreCase("overlay_falling_stars"))
					actualFrameRate=frameRate-2;
				else if(overlayName.equalsIgnoreCase("overlay_bubbles"))
					actualFrameRate=frameRate;
				
				// Positional command: source URI, start ms, end ms, output path, overlay folder
				// name, effect name, frame rate. Its order must match what the receiver reads.
				String[] cmd = {videoUri+"", startTime+"", totalDuration+"", destinationPath, overlayName, effectName, actualFrameRate+""};
				
				// Both the static field and the saved preference get the exported length in ms,
				// which is the whole clip since startTime is 0.
				FFmpegBroadCastReciever.lastEventTime=totalDuration-startTime;
				PreferenceHelper.savePreference(BgOverlayActivity.this, PreferenceHelper.DURATION_KEY,totalDuration-startTime);
				
				try {
					new FFmpegBroadCastReciever().dispatchTask(cmd, "filter", BgOverlayActivity.this);
				} catch (IOException e) {
					e.printStackTrace();
				}
					}
					else {
							new PermissionChecker().requestPermissions(BgOverlayActivity.this);

					}
						}
				
				showFirstInterstitial();


				}

			}
			
			/**
			 * Same export as TrimClickListener but without the permission check or ad. In picker
			 * mode it closes the picker and restores the toolbar instead.
			 */
			class ExportClickListener implements OnClickListener
			{
				@Override
				public void onClick(View v)
				{
					
					if(editMode!= 0)
					{
						editMode=0;
						buttonLayout.setVisibility(View.VISIBLE);
						overlayButtonsView.setVisibility(View.GONE);
						
						playButton.setVisibility(View.VISIBLE);
						trimButtonNext.setVisibility(View.GONE);
						trimButton.setVisibility(View.VISIBLE);
					}
					else{

				String destinationPath = newOutputPath(videoUri.toString().trim().substring(
						videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length()));
				
				int actualFrameRate=frameRate;
				
				if(overlayName.equalsIgnoreCase("overlay_old_movie"))
					actualFrameRate=frameRate+1;
				else if(overlayName.equalsIgnoreCase("overlay_star_brust"))
					actualFrameRate=frameRate;
				else if(overlayName.equalsIgnoreCase("overlay_heart_wind"))
					actualFrameRate=frameRate;
				else if(overlayName.equalsIgnoreCase("overlay_falling_stars"))
					actualFrameRate=frameRate-2;
				else if(overlayName.equalsIgnoreCase("overlay_bubbles"))
					actualFrameRate=frameRate;
				
				String[] cmd = {videoUri+"", startTime+"", totalDuration+"", destinationPath, overlayName, effectName, actualFrameRate+""};
				
				FFmpegBroadCastReciever.lastEventTime=totalDuration-startTime;
				PreferenceHelper.savePreference(BgOverlayActivity.this, PreferenceHelper.DURATION_KEY,totalDuration-startTime);
				
				try {
					new FFmpegBroadCastReciever().dispatchTask(cmd, "filter", BgOverlayActivity.this);
				} catch (IOException e) {
					e.printStackTrace();
				}
					}
				
				}
			}
			
			/**
			 * In normal mode it closes the screen. In picker mode with no overlay it just closes
			 * the picker; with an overlay it asks first whether to remove it.
			 */
			class BackClickListener implements OnClickListener
			{
				@Override
				public void onClick(View v)
				{
					if(editMode==0)
						finish();
					else{
						if(overlayName.equalsIgnoreCase("none")){
							editMode=0;
							buttonLayout.setVisibility(View.VISIBLE);
							overlayButtonsView.setVisibility(View.GONE);
							
							playButton.setVisibility(View.VISIBLE);
							trimButtonNext.setVisibility(View.GONE);
							trimButton.setVisibility(View.VISIBLE);}
						else
							showRemoveOverlayDialog();
					}
				}
			}
			
			
			/**
			 * The dialog cannot be dismissed by tapping outside it. "Yes" clears the overlay like
			 * the "none" tile and leaves the picker; "No" keeps both the overlay and the picker.
			 */
			public void showRemoveOverlayDialog() {
					
					
					 AlertDialog.Builder alert = new AlertDialog.Builder(BgOverlayActivity.this);

				        alert.setTitle("Info");  
				        alert.setMessage("DO you want to Remove Overlay.");

				        alert.setCancelable(false);
				        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {  
				        public void onClick(DialogInterface dialog, int which) {  
				        	overlayName="none";
							frameRate=10;
							frameCount=0;
							overlayAnimation=null;
							overlayImage.setImageDrawable(null);
							
							editMode=0;
							buttonLayout.setVisibility(View.VISIBLE);
							overlayButtonsView.setVisibility(View.GONE);
							
							playButton.setVisibility(View.VISIBLE);
							trimButtonNext.setVisibility(View.GONE);
							trimButton.setVisibility(View.VISIBLE);
							
						dialog.cancel();

				        }  

				        });  
				        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {  
				            public void onClick(DialogInterface dialog, int which) {  

				            dialog.cancel();  
				            }  
				        });  
				 AlertDialog alertDlg = alert.create();  
				 alertDlg.setIcon(R.drawable.info);

				alertDlg.show();  	
				
			}
			
			/**
			 * Resets all ten tiles to white with black text, then highlights the one whose folder
			 * name matches overlayName, ignoring case. An unknown name leaves every tile plain.
			 */
			public void highlightSelectedOverlay(){

			    noneLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    oldMovieLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    snowFallLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    snowBurstLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    rainFallLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    bubblesLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    crackersLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    windLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    fallingStarsLabel.setBackgroundColor(Color.parseColor("#ffffff"));
			    heartWindLabel.setBackgroundColor(Color.parseColor("#ffffff"));

				noneLabel.setTextColor(Color.parseColor("#000000"));
				oldMovieLabel.setTextColor(Color.parseColor("#000000"));
				snowFallLabel.setTextColor(Color.parseColor("#000000"));
				snowBurstLabel.setTextColor(Color.parseColor("#000000"));
				rainFallLabel.setTextColor(Color.parseColor("#000000"));
				bubblesLabel.setTextColor(Color.parseColor("#000000"));
				crackersLabel.setTextColor(Color.parseColor("#000000"));
				windLabel.setTextColor(Color.parseColor("#000000"));
				fallingStarsLabel.setTextColor(Color.parseColor("#000000"));
				heartWindLabel.setTextColor(Color.parseColor("#000000"));

				
				noneLayout.setBackgroundResource(R.drawable.thumb_square_white);
				oldMovieLayout.setBackgroundResource(R.drawable.thumb_square_white);
				snowFallLayout.setBackgroundResource(R.drawable.thumb_square_white);
				snowBurstLayout.setBackgroundResource(R.drawable.thumb_square_white);
				rainFallLayout.setBackgroundResource(R.drawable.thumb_square_white);
				bubblesLayout.setBackgroundResource(R.drawable.thumb_square_white);
				crackersLayout.setBackgroundResource(R.drawable.thumb_square_white);
				windLayout.setBackgroundResource(R.drawable.thumb_square_white);
				fallingStarsLayout.setBackgroundResource(R.drawable.thumb_square_white);
				heartWindLayout.setBackgroundResource(R.drawable.thumb_square_white);
				
				
				
				if (overlayName.equalsIgnoreCase("none"))
				{
					noneLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					noneLabel.setTextColor(Color.parseColor("#ffffff"));
					noneLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_old_movie"))
				{
					oldMovieLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					oldMovieLabel.setTextColor(Color.parseColor("#ffffff"));
					oldMovieLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_snow_fall"))
				{
					snowFallLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					snowFallLabel.setTextColor(Color.parseColor("#ffffff"));
					snowFallLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_star_brust"))
				{
					snowBurstLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					snowBurstLabel.setTextColor(Color.parseColor("#ffffff"));
					snowBurstLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_rainfall"))
				{
					rainFallLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					rainFallLabel.setTextColor(Color.parseColor("#ffffff"));
					rainFallLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_bubbles"))
				{
					bubblesLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					bubblesLabel.setTextColor(Color.parseColor("#ffffff"));
					bubblesLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_flyingbubbles"))
				{
					crackersLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					crackersLabel.setTextColor(Color.parseColor("#ffffff"));
					crackersLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_wind"))
				{
					windLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					windLabel.setTextColor(Color.parseColor("#ffffff"));
					windLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
					
				}
				else if (overlayName.equalsIgnoreCase("overlay_falling_stars"))
				{
					fallingStarsLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					fallingStarsLabel.setTextColor(Color.parseColor("#ffffff"));
					fallingStarsLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);

				}
				else if (overlayName.equalsIgnoreCase("overlay_heart_wind"))
				{
					heartWindLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
					heartWindLabel.setTextColor(Color.parseColor("#ffffff"));
					heartWindLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);

				}
				
			}
			
			
			/**
			 * Mirrors BackClickListener for the system back key. It then sets isReady to true in
			 * every case, which unlocks the overlay tiles.
			 */
			@Override
			public void onBackPressed()
			{
				if(editMode==0)
					super.onBackPressed();
				else{
					if(overlayName.equalsIgnoreCase("none")){
						editMode=0;
						buttonLayout.setVisibility(View.VISIBLE);
						overlayButtonsView.setVisibility(View.GONE);
						
						playButton.setVisibility(View.VISIBLE);
						trimButtonNext.setVisibility(View.GONE);
						trimButton.setVisibility(View.VISIBLE);}
					else
						showRemoveOverlayDialog();
						
				}
				
				isReady=true;
			}
			
			@Override
			protected void onDestroy()
			{
				super.onDestroy();
				
				// Clearing the static reference lets other code tell that this screen has gone.
				BgOverlayActivity.this.instance=null;
				
				isReady= true;
				
			}
			/**
			 * Creates the cache root and a textdir folder one level at a time, skipping any level
			 * that already exists.
			 */
			public void createDirectories()
			  {
					File file = new File("/sdcard/Android");
					
					if (!file.exists())
						file.mkdirs();
					
					File mFile = new File("/sdcard/Android/data");
					if (!mFile.exists())
					{
						mFile.mkdirs();
					}
			    	
					mFile = new File("/sdcard/Android/data/com.dorsalia.videomaker");
					if (!mFile.exists())
					{
						mFile.mkdirs();
					}
					
					mFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files");
					if (!mFile.exists())
					{
						mFile.mkdirs();
					}
					
					mFile = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/textdir");
					if (!mFile.exists())
					{
						mFile.mkdirs();
					}
					
			  }

			public void initCenterText() {

				TextView centerText=(TextView)findViewById(R.id.centerText);
			}

	/**
	 * Creates a new interstitial with the id from resources each time it is called; of the
	 * listener callbacks, only the error one does anything, logging under the tag "aa".
	 */
	public void loadFirstInterstitial(){
		interstitialAd1 = new com.facebook.ads.e(this, getString(R.string.fbintertital1));
		interstitialAd1.a();
		interstitialAd1.a(new com.facebook.ads.g() {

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
	 * Uses the instance made by loadFirstInterstitial, so it relies on onResume having run at
	 * least once before any button tap.
	 */
	public void showFirstInterstitial(){

		interstitialAd1.b();

	}
	/**
	 * Same as loadFirstInterstitial but with the second unit id; this instance is shown when the
	 * sticker screen opens.
	 */
	public void loadSecondInterstitial(){
		interstitialAd2 = new com.facebook.ads.e(this, getString(R.string.fbintertital2));
		interstitialAd2.a();
		interstitialAd2.a(new com.facebook.ads.g() {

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
	 * Like showFirstInterstitial, it relies on the instance created in the most recent onResume.
	 */
	public void showSecondInterstitial(){

		interstitialAd2.b();
	}
}
