/*
 * Lets the user pick a time range of one video, preview it, choose a compression level or a custom
 * target size, and then pass the job to ConvertTask while opening progressShowActivity. onCreate
 * builds the banner and calls setupViews, which wires the views, selects medium mode, shows a
 * loading dialog and prepares the VideoView. The prepared callback reads the duration and calls
 * setupRangeSeekBars, which rebuilds the seek bars and dismisses that dialog. The range listener
 * keeps startTime and endTime current, and mode and range changes refresh the size and percentage
 * estimates through MediaCleaner, except in custom mode, where the dialog sets them. The static
 * instance field lets the static dialogs reach the activity, and a wake lock is held from create
 * or resume until pause.
 */
package com.dorsalia.videoeditor.videoutility;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.ConvertTask;
import unnamed.MediaCleaner;

/**
 * Only one live instance fits this design, since onCreate overwrites the static instance and
 * setupViews overwrites the static videoPath that dialogs and listeners read.
 */
public class ActivityCompress extends Activity {

    /**
     * Static copy of the videouri extra, rewritten in both setupViews and onResume.
     */
    public static String videoPath;
    /**
     * Start of the selected range in milliseconds; 0 after the first prepare, then updated by the
     * range listener and passed as the conversion start.
     */
    int startTime;
    private com.facebook.ads.e interstitialAd1;
    private com.facebook.ads.e interstitialAd2;
    /**
     * End of the selected range in milliseconds; the full duration after the first prepare.
     */
    int endTime;
    ImageView customButton;
    /**
     * Full length of the video in milliseconds, used as the bounds of both seek bars.
     */
    public int duration;
    /**
     * Draggable range selector; it stays null until the first prepared callback, which is why
     * togglePlayback checks it.
     */
    RangeSeekBar<Integer> trimSeekBar;

    /**
     * Bar that shows the playback position inside the range during preview; it is disabled for
     * input.
     */
    RangePlaySeekBar<Integer> playSeekBar;



    /**
     * Holds both bars; once set, a later setupRangeSeekBars clears it before adding a new pair.
     */
    ViewGroup seekLayout;

    ImageView lowButton,mediumButton,highButton,backLowView,backMediumView,backHighView,backCustomView;
    private String videoUri;
    private VideoView videoView;
    public Button playButton;
    public  boolean notificationPending = false;
    /**
     * Set to one hundredth of the shorter screen side in setupViews.
     */
    int stepSize = 4;
    /**
     * True until the first onPause; decides whether a prepare resets the range to the whole video
     * or restores the saved one.
     */
    boolean isForeground=true;
    Intent progressIntent = null;
    public boolean isActive = true;
    public ProgressDialog progressDialog;
    private Handler mainHandler = new Handler();
    private Handler uiHandler = new Handler();
    /**
     * Drives the 50 ms position updates during preview playback.
     */
    private PlaybackHandler playbackTicker = new PlaybackHandler();
    static int retryCount = 0;
    public boolean isCompressing = false;
    String statusText = "";
    Boolean isCancelled = false;
    private Handler pollHandler = new Handler();
    int pendingMode =0;
    PowerManager.WakeLock wakeLock;
    /**
     * Set in onCreate; the static dialogs and the GotItDialog constructions reach the activity
     * through it.
     */
    public static ActivityCompress instance;
    public static int activeCount = 0;
    TextView leftPointer, midPointer, rightPointer, formatValue,sizeValue,percentText, sizeText;
    /**
     * Guards CompressClickListener against starting twice; cleared on create, resume, dialog
     * cancel and the failed custom-size checks.
     */
    boolean isBusy = false;
    public int progress = 0;
    /**
     * 0 means none chosen, 6 low, 7 medium, 8 high and 9 custom size, as set by the button
     * listeners; setupViews turns 0 into 7.
     */
    public int compressMode = 0;
    /**
     * Custom target size text accepted by CustomSizeDialog, parsed again as a number in
     * startCompression.
     */
    static String customSizeMb = "0";
    /**
     * Result of the custom-size calculation in startCompression; see the worked example there.
     */
    public static long estimatedBytes;
    RelativeLayout backButton,compressButton;

    // load first Interstitial
    public void loadFirstInterstitial(){
        // Builds a fresh object with the fbintertital1 string on each call, so every onResume
        // replaces the one made before, then calls a() and registers the listener.
        interstitialAd1 = new com.facebook.ads.e(ActivityCompress.this, getString(R.string.fbintertital1));
        interstitialAd1.a();
        interstitialAd1.a(new com.facebook.ads.g() {
            @Override
            public void a(com.facebook.ads.a ad) {

            }

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
                // Only this two-argument callback does anything: it logs the b() string of its
                // second argument under the tag aa, while the other callbacks are empty.
                Log.d("aa",adError.b());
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
    public void showFirstInterstitial(){
        // Called from the medium, custom and compress listeners; relies on onResume having built
        // interstitialAd1 first.
        interstitialAd1.b();
    }
    // load 2nd interstitial
    public void loadSecondInterstitial(){
        // Same pattern as loadFirstInterstitial, using the fbintertital2 string.
        interstitialAd2 = new com.facebook.ads.e(ActivityCompress.this, getString(R.string.fbintertital2));
        interstitialAd2.a();
        interstitialAd2.a(new com.facebook.ads.g() {
            @Override
            public void a(com.facebook.ads.a ad) {

            }

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
                Log.d("aa",adError.b());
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

    public void showSecondInterstitial(){

        // Called from the high and low quality listeners; relies on onResume having built
        // interstitialAd2.
        interstitialAd2.b();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_compress);
        // The banner is added to banner_container before loading; its errors are logged under the
        // tag banner and its other callbacks do nothing.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new com.facebook.ads.c() {
            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
                Log.d("banner",adError.b()+"");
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
        isBusy = false;
        isForeground = true;
        // setupViews runs before instance is assigned; none of its own calls read instance, and
        // the dialogs that do only open after later clicks.
        setupViews();
        initCenterText();
        instance = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        isBusy = false;
        // Re-reads the videouri extra into both the field and its static copy on every resume.
        videoUri = getIntent().getStringExtra("videouri");
        videoPath=videoUri;
        // Both interstitials are rebuilt on each resume, so the show methods called by the
        // listeners find a non-null object.
        loadFirstInterstitial();
        loadSecondInterstitial();
        // Re-acquires the lock released in onPause; the isHeld check skips a second acquire right
        // after onCreate already took it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }




    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void initCenterText() {
        TextView centerText = (TextView) findViewById(R.id.centerText);
    }

    public void setupViews() {
        isActive = true;
        // Example: a 1080 x 1920 screen gives 1080 / 100 = 10.
        stepSize = getScreenMinDimension() / 100;
        progress = 0;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Screen-dim lock tagged VideoMerge, acquired without a timeout; onPause and onDestroy
        // release it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        videoUri = getIntent().getStringExtra("videouri");
        videoPath = videoUri;
        helper = AppHelper.getInstance(this);

        videoView = (VideoView) findViewById(R.id.addcutsvideoview);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        compressButton = (RelativeLayout) findViewById(R.id.CompressButton);
        backButton = (RelativeLayout) findViewById(R.id.backButton);
        lowButton = (ImageView) findViewById(R.id.btnlow);
        mediumButton = (ImageView) findViewById(R.id.btnmedium);
        highButton = (ImageView) findViewById(R.id.btnhigh);
        customButton = (ImageView) findViewById(R.id.btncustom);
        backLowView = (ImageView) findViewById(R.id.back_low);
        backMediumView = (ImageView) findViewById(R.id.back_medium);
        backHighView = (ImageView) findViewById(R.id.back_high);
        backCustomView = (ImageView) findViewById(R.id.back_custom);
        formatValue = (TextView) findViewById(R.id.textformatValue);
        sizeValue = (TextView) findViewById(R.id.textsizeValue);
        percentText = (TextView) findViewById(R.id.textCompressPercentage);
        sizeText = (TextView) findViewById(R.id.textcompressSize);
        LinearLayout videoview = (LinearLayout) findViewById(R.id.videoview);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        Display display = getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoview.getLayoutParams();
        // The video area is as wide as the display and 100 dp shorter than that width, e.g. 1080
        // px wide at density 3 gives 1080 - 300 = 780 px high.
        params.height = (display.getWidth()-dpToPx(100));
        params.width = display.getWidth();
        videoview.setLayoutParams(params);
        // Source size and format are shown once, since they do not depend on the selected range.
        showVideoInfo(videoPath);
        // True on first creation because compressMode starts at 0, so medium is the initial
        // choice; endTime is still 0 here, so this first estimate uses 0 seconds until the
        // prepared callback recomputes it.
        if (compressMode == 0) {
            setCompressMode(7);
        }

        // setupViews runs on the main thread, so runOnUiThread shows the dialog at once; it must
        // exist before the prepared or error callback dismisses it.
        runOnUiThread(new ProgressRunnable());
        setupVideoPlayer();
        videoview.setOnClickListener(new PlayClickListener());
        backButton.setOnClickListener(new BackClickListener());
        compressButton.setOnClickListener(new CompressClickListener());
        lowButton.setOnClickListener(new LowClickListener());
        mediumButton.setOnClickListener(new MediumClickListener());
        highButton.setOnClickListener(new HighQualityClickListener());
        customButton.setOnClickListener(new CustomSizeClickListener());
    }

    /**
     * Applies a preset mode: stores it, updates the highlighted button, and recomputes size and
     * percentage for the current range in whole seconds.
     */
    private void setCompressMode(int mode) {
        compressMode = mode;
        updateCompressButtons();
        sizeText.setText("" + MediaCleaner.estimateSize(videoPath, getDurationSeconds(startTime, endTime), compressMode));
        percentText.setText("-" + MediaCleaner.estimatePercent(videoPath, getDurationSeconds(startTime, endTime), compressMode) + "%");
    }

    /**
     * Shows an indeterminate loading dialog that the back key cannot cancel; setupRangeSeekBars
     * and the error listener dismiss it.
     */
    class ProgressRunnable implements Runnable {

        @Override
        public void run() {

            progressDialog = ProgressDialog.show(ActivityCompress.this, "", "Loading...", true);
        }
    }
    private void showVideoInfo(String path) {
        sizeValue.setText(" " + MediaCleaner.getFileSize(path));
        formatValue.setText(" " + MediaCleaner.getFormat(path));
    }



    /**
     * Truncates to whole seconds, e.g. 0 to 61,500 ms gives 61, and any range shorter than 1,000
     * ms gives 0.
     */
    public int getDurationSeconds(int startTime, int endTime) {
        return ((endTime - startTime) / 1000);
    }

    /**
     * Tints the view's background with a fixed opaque color while pressed and clears it on
     * release; returning false lets the view's click listener still fire.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new PressEffectListener());
    }

    /**
     * Same behaviour as buttonEffect, but darkens with a half-transparent black filter.
     */
    public static void buttonEffectNew(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                            v.getBackground().setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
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
     * These callbacks run each time the VideoView finishes preparing, not only the first time.
     */
    public void setupVideoPlayer() {
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaplayer) {
                // First prepare takes the whole video as the range; after onPause has cleared
                // isForeground, it keeps the previous startTime and endTime and seeks to startTime
                // instead.
                if(isForeground){
                    startTime = 0;
                    endTime = mediaplayer.getDuration();
                    duration = mediaplayer.getDuration();
                    setupRangeSeekBars(0, duration);
                    // start followed by pause leaves the player paused, and the seek then moves it
                    // to 300 ms for the still preview.
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(300);
                }
                else{
                    setupRangeSeekBars(startTime, endTime);
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(startTime);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaplayer, int i, int j) {
                // Dismisses the loading dialog so it does not stay up; returning false lets
                // VideoView continue its own error handling.
                progressDialog.dismiss();
                return false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                togglePlayback();
            }
        });
    }


    /**
     * Returns early until the first prepare has created the bars. Pausing rewinds to the range
     * start; playing starts from the range start and begins ticking through playbackTicker, which
     * stops at the range end.
     */
    private void togglePlayback() {
        if (trimSeekBar == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.thumb_trim_play);
            playSeekBar.setVisibility(View.INVISIBLE);
        } else {
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            videoView.start();
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            playbackTicker.scheduleTick();
            playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
            playSeekBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rounds to the nearest pixel, e.g. 100 dp at density 2.625 gives 262.5 + 0.5 = 263.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    class PlayClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            togglePlayback();
        }
    }

    @Override
    protected void onDestroy() {

        progress = 0;
        // Releases only if held, since onPause may already have released the lock.
        if (wakeLock.isHeld()) {
            wakeLock.release();

        }
        super.onDestroy();
    }

    /**
     * Parameters shadow the fields; the bars always span 0 to duration with the given range
     * selected. Earlier bars are removed first so a later prepare does not stack another pair.
     */
    public void setupRangeSeekBars(int startTime, int endTime) {
        leftPointer.setText("" + formatTime(startTime));
        rightPointer.setText("" + formatTime(endTime));
        midPointer.setText("" + formatTime(endTime - startTime));
        // In custom mode the size texts come from CustomSizeDialog, so they are left unchanged.
        if (compressMode != 9) {
            sizeText.setText("" + MediaCleaner.estimateSize(videoPath, getDurationSeconds(startTime, endTime), compressMode));
            percentText.setText("-" + MediaCleaner.estimatePercent(videoPath, getDurationSeconds(startTime, endTime), compressMode) + "%");
        }

        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            trimSeekBar = null;
            playSeekBar = null;


        }
        seekLayout = (ViewGroup) findViewById(R.id.seekLayout);

        // Bounds come from the duration field, not from the parameters.
        trimSeekBar = new RangeSeekBar<Integer>(0, duration, this);
        playSeekBar = new RangePlaySeekBar<Integer>(0, duration, this);


        trimSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeChangeListener<Integer>() {

            public void onRangeChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean isTouchingNow) {
                // Any drag pauses preview playback and restores the play icon.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                }



                // keep the selection at least one second long
                if (ActivityCompress.this.endTime == maxValue) {
                    // An unchanged max means the left thumb moved: a gap of 1000 ms or less pulls
                    // min back to max - 1000, e.g. max 5000 and min 4500 give min 4000, and the
                    // preview seeks to that min.
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }

                    videoView.seekTo(minValue);
                } else if (ActivityCompress.this.startTime == minValue) {
                    // Otherwise an unchanged min means the right thumb moved, and max is pushed to
                    // min + 1000, e.g. min 2000 and max 2600 give 3000.
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }

                    videoView.seekTo(minValue);
                }
                // Writes the adjusted values back so the thumbs show the enforced gap before the
                // texts and fields are updated.
                trimSeekBar.setSelectedMaxValue(maxValue);
                trimSeekBar.setSelectedMinValue(minValue);

                leftPointer.setText(formatTime(minValue));
                rightPointer.setText(formatTime(maxValue));
                midPointer.setText(formatTime(maxValue - minValue));
                if (compressMode != 9) {

                    sizeText.setText("" + MediaCleaner.estimateSize(videoPath, getDurationSeconds(minValue, maxValue), compressMode));

                    percentText.setText("-" + MediaCleaner.estimatePercent(videoPath, getDurationSeconds(minValue, maxValue), compressMode) + "%");
                }

                playSeekBar.setSelectedMinValue(minValue);
                playSeekBar.setSelectedMaxValue(maxValue);
                // Stored last, because the checks above compare against the previous values to
                // tell which thumb moved.
                ActivityCompress.this.startTime = minValue;
                ActivityCompress.this.endTime = maxValue;
            }
        });


        seekLayout.addView(trimSeekBar);
        seekLayout.addView(playSeekBar);
        trimSeekBar.setSelectedMinValue(startTime);
        trimSeekBar.setSelectedMaxValue(endTime);

        playSeekBar.setSelectedMinValue(startTime);
        playSeekBar.setSelectedMaxValue(endTime);
        // The play bar is display only and stays hidden until togglePlayback starts playing.
        playSeekBar.setEnabled(false);
        playSeekBar.setVisibility(View.INVISIBLE);
        // Ends the loading dialog shown by setupViews.
        progressDialog.dismiss();
    }


    private int getScreenMinDimension() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        return width > height ?height :width;
    }

    /**
     * Hours, then the leftover minutes and seconds, e.g. 3,725,000 ms gives 1 h, 62 - 60 = 2 min
     * and 3725 - 3720 = 5 s, shown as 01:02:05.
     */
    public static String formatTime(int millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    static class PressEffectListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.getBackground().setColorFilter(0xff177cb0, PorterDuff.Mode.SRC_ATOP);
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When notificationPending is set, calls clearPendingState and cancels all of this app's
        // notifications through instance; the flag is cleared in every case.
        if(notificationPending) {
            clearPendingState();
            ((NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }
        notificationPending =false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Makes the next prepare restore the saved range instead of resetting it.
        isForeground=false;
        // Exceptions from the player here are ignored so the rest of the pause handling still
        // runs.
        try{
            if(videoView.isPlaying()){
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                videoView.pause();
            }
        }catch (Exception e){}
        isActive = false;
        // Lets the screen dim while the activity is not in front; onResume re-acquires the lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Hides the position bar, since the paused video no longer advances it.
        if(playSeekBar!=null&&playSeekBar.getVisibility()==View.VISIBLE)
            playSeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // true when the requested size in MB is larger than the source would be for the given seconds
    public boolean exceedsSizeLimit(long customSize, int seconds) {

        // Divides the getBitrate value by 1024, then multiplies by seconds and divides by 8192,
        // e.g. 2,097,152 gives 2048, and 60 s gives 2048 * 60 / 8192 = 15, so a request of 20
        // returns true and 15 returns false.
        Long bitrate = (Long.parseLong(MediaCleaner.getBitrate(videoPath)) / 1024);
        long sourceSizeMb = (bitrate * seconds)/8192;
        return (customSize > sourceSizeMb);
    }

    public void clearPendingState() {

    }


    /**
     * Shows the highlight image of the chosen preset and hides that preset's own button; mode 0
     * only hides all highlights, and any other value changes nothing.
     */
    public void updateCompressButtons() {
        if (compressMode == 6) {
            backLowView.setVisibility(View.VISIBLE);
            backMediumView.setVisibility(View.GONE);
            backHighView.setVisibility(View.GONE);
            backCustomView.setVisibility(View.GONE);
            mediumButton.setVisibility(View.VISIBLE);
            highButton.setVisibility(View.VISIBLE);
            lowButton.setVisibility(View.GONE);
            customButton.setVisibility(View.VISIBLE);

        }

        if (compressMode == 7) {
            backLowView.setVisibility(View.GONE);
            backMediumView.setVisibility(View.VISIBLE);
            backHighView.setVisibility(View.GONE);
            backCustomView.setVisibility(View.GONE);
            mediumButton.setVisibility(View.GONE);
            highButton.setVisibility(View.VISIBLE);
            lowButton.setVisibility(View.VISIBLE);
            customButton.setVisibility(View.VISIBLE);

        }

        if (compressMode == 8) {
            backLowView.setVisibility(View.GONE);
            backMediumView.setVisibility(View.GONE);
            backHighView.setVisibility(View.VISIBLE);
            backCustomView.setVisibility(View.GONE);
            mediumButton.setVisibility(View.VISIBLE);
            highButton.setVisibility(View.GONE);
            customButton.setVisibility(View.VISIBLE);
            lowButton.setVisibility(View.VISIBLE);

        }
        if (compressMode == 9) {
            backLowView.setVisibility(View.GONE);
            backMediumView.setVisibility(View.GONE);
            backHighView.setVisibility(View.GONE);
            backCustomView.setVisibility(View.VISIBLE);
            mediumButton.setVisibility(View.VISIBLE);
            highButton.setVisibility(View.VISIBLE);
            lowButton.setVisibility(View.VISIBLE);
            customButton.setVisibility(View.GONE);
        }
        if (compressMode == 0) {
            backLowView.setVisibility(View.GONE);
            backMediumView.setVisibility(View.GONE);
            backHighView.setVisibility(View.GONE);
            backCustomView.setVisibility(View.GONE);
        }

    }

    /**
     * Closes on cancel or an empty field, both of which return to medium, or on an accepted value;
     * an unparsable or zero value, or one too large for the range, keeps it open.
     */
    public class CustomSizeDialog extends Dialog implements View.OnClickListener {
        public TextView okText;
        public TextView cancelText;
        public Context context;


        public CustomSizeDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_custom);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            okText = (TextView) findViewById(R.id.ok_button);
            cancelText = (TextView) findViewById(R.id.cancel_button);
            okText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            // Touches outside do not close it.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
             EditText customValueEdit = (EditText) findViewById(R.id.editTextDialogUserInput);

            switch (v.getId()) {
                case R.id.ok_button:

                    // Empty input falls back to medium mode instead of leaving mode 9 with no
                    // size.
                    if (customValueEdit.getText().toString().isEmpty()) {
                        setCompressMode(7);
                        dismiss();
                        return;
                    }
                    long customValue;
                    try {
                        customValue = Long.parseLong(customValueEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        // Non-numeric text, or text too long for a long, is treated like zero.
                        customValue = 0;
                    }
                    if (customValue == 0) {
                        customValueEdit.setText(null);
                        customValueEdit.setHint("Invalid Value");
                        return;
                    }
                    // The value is too large for the selected range: shows GotItDialog over
                    // instance and leaves this dialog open for another try.
                    if (exceedsSizeLimit(Long.parseLong(customValueEdit.getText().toString()), getDurationSeconds(startTime, endTime))) {
                        GotItDialog gotItDialog = new GotItDialog(instance);
                        gotItDialog.show();
                        return;
                    }
                    // The accepted value is stored as text and shown directly; the percentage
                    // estimate parses it as an int.
                    customSizeMb = customValueEdit.getText().toString();
                    sizeText.setText(customSizeMb + " MB");
                    percentText.setText("-" + MediaCleaner.estimateCustomPercent(videoPath, Integer.parseInt(customSizeMb)) + "%");


                    dismiss();
                    break;
                case R.id.cancel_button:

                    setCompressMode(7);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Static, so it reaches the activity only through instance. OK forces medium mode and starts;
     * cancel clears isBusy so Compress can be pressed again; both close the dialog.
     */
    public static class DefaultCompressDialog extends Dialog implements View.OnClickListener {
        public Button okButton, cancelButton;
        public Context context;


        public DefaultCompressDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_default_compress);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_button:
                    instance.compressMode = 7;
                    instance.isCompressing = true;
                    instance.startCompression();
                    break;
                case R.id.cancel_button:
                    instance.isBusy = false;
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }
    AppHelper helper;
    /**
     * Sets the helper state to 1, raises ConvertTask.running, starts the conversion for the
     * current mode, path and range, then opens progressShowActivity with flag Conandcom. Custom
     * mode checks the size before any of that except the state change.
     */
    void startCompression() {
        helper.setState(1);
        if (compressMode == 9) {
            // Worked case: 10 over 40 s gives 10 * 8192 / 40 = 2048, then (2048 - 128) * 1024 =
            // 1,966,080. A small size over a long range, such as 1 over 100 s, gives 81 - 128
            // below zero, so nothing starts.
            Long resultSize = Long.parseLong(customSizeMb);
            int duration = getDurationSeconds(startTime, endTime);
            estimatedBytes = (resultSize * 8192) / duration;
            estimatedBytes = (estimatedBytes - 128) * 1024;
            // Both early returns clear isBusy so Compress can be pressed again.
            if (estimatedBytes <= 0) {
                isBusy = false;
                return;
            }
            if (exceedsSizeLimit(resultSize, duration)) {
                isBusy = false;
                GotItDialog gotItDialog = new GotItDialog(instance);
                gotItDialog.show();
                return;
            }
            ConvertTask.running = true;
            ConvertTask conv= new ConvertTask();
            conv.start2(this, compressMode, videoPath, startTime, endTime);
            Intent intent = new Intent(this, progressShowActivity.class);
            // NEW_TASK is added to the launch, and the intent carries the extra flag = Conandcom.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag","Conandcom");
            startActivity(intent);
            return;
        }
        ConvertTask.running = true;
        ConvertTask conv= new ConvertTask();
        conv.start2(this, compressMode, videoPath, startTime, endTime);
        // Kept in progressIntent, unlike the custom branch, which uses a local intent.
        progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        progressIntent.putExtra("flag","Conandcom");
        startActivity(progressIntent);
    }


    /**
     * Switches to mode 9 and highlights it before the dialog opens; the dialog's cancel or an
     * empty entry moves back to mode 7. Also shows the first interstitial.
     */
    class CustomSizeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            compressMode = 9;
            updateCompressButtons();
            CustomSizeDialog customSizeDialog = new CustomSizeDialog(instance);
            customSizeDialog.show();
            showFirstInterstitial();
        }
    }

    /**
     * Each preset listener applies its mode through setCompressMode, then shows one of the two
     * interstitials.
     */
    class HighQualityClickListener implements View.OnClickListener {
        public void onClick(View v) {

            setCompressMode(8);
            showSecondInterstitial();

        }
    }

    class MediumClickListener implements View.OnClickListener {
        public void onClick(View v) {

            setCompressMode(7);
            showFirstInterstitial();

        }
    }

    class LowClickListener implements View.OnClickListener {
        public void onClick(View v) {

            setCompressMode(6);
            showSecondInterstitial();

        }
    }

    class CompressClickListener implements View.OnClickListener {
        public void onClick(View v) {


            try{
                if(videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                    videoView.pause();
                }
            }catch (Exception e){}
            // After a start, isBusy stays true until onResume or a failure path clears it, so
            // repeated taps do nothing; mode 0 asks for confirmation through DefaultCompressDialog
            // first.
            if (!isBusy) {
                isBusy = true;
                if (compressMode == 0) {
                    DefaultCompressDialog compressDialog = new DefaultCompressDialog(instance);
                    compressDialog.show();
                } else {
                  startCompression();
                }
            }
            // Shown on every tap, including taps ignored because isBusy is set.
            showFirstInterstitial();
        }
    }

    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
           finish();
        }
    }

    /**
     * tickPending keeps scheduleTick from queuing a second message before the first is handled;
     * each handled tick moves the bar and, while playback is inside the range, posts tickRunnable
     * again after 50 ms.
     */
    public class PlaybackHandler extends Handler {

        private boolean tickPending = false;

        private Runnable tickRunnable = new TickRunnable();

        class TickRunnable implements Runnable {
            @Override
            public void run() {
                scheduleTick();
            }
        }

        private void scheduleTick() {
            if (!tickPending) {
                tickPending = true;
                sendEmptyMessage(0);
            }
        }

        public void handleMessage(Message msg) {
            tickPending = false;
            int playPosition = videoView.getCurrentPosition();
            playSeekBar.setSelectedMaxValue(playPosition);
            // At the range end it pauses, rewinds to the range start and hides the bar; if
            // playback already stopped, only the button and bar are reset and no further tick is
            // scheduled.
            if (!videoView.isPlaying() || videoView.getCurrentPosition() >= trimSeekBar.getSelectedMaxValue()) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                    videoView.seekTo(trimSeekBar.getSelectedMinValue());
                    playSeekBar.setSelectedMinValue(trimSeekBar.getSelectedMinValue());
                    playSeekBar.setVisibility(View.INVISIBLE);

                }
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                    playSeekBar.setVisibility(View.INVISIBLE);
                }
            } else {
                playSeekBar.setVisibility(View.VISIBLE);
                // About 20 updates per second while playing.
                postDelayed(tickRunnable, 50);
            }
        }
    }
    /**
     * Shown when a custom size fails exceedsSizeLimit; the gotit button, like any click routed
     * here, only dismisses it.
     */
    public static class GotItDialog extends Dialog implements View.OnClickListener {
        public Button gotItButton;
        public Context context;

        public GotItDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_gotit);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            gotItButton = (Button) findViewById(R.id.gotit);

            gotItButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gotit:
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }
}
