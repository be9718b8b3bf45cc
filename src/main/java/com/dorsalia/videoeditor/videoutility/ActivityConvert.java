/*
 * Shows a video from the "videouri" intent extra in a VideoView, lets the user pick a trim range
 * on a RangeSeekBar, and tracks playback on a second, passive RangePlaySeekBar. Three settings
 * dialogs write the chosen container, video and audio options into static string fields. The
 * convert button, after a confirm dialog when convertState is still 0, hands the path and range to
 * ConvertTask.start2 and opens progressShowActivity. Nested dialogs and adapters reach the screen
 * through the static instance field. A wake lock is held while the screen is in front, and onStop
 * resets every static setting once the activity is finishing.
 */
package com.dorsalia.videoeditor.videoutility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.ConvertTask;
import unnamed.DebugConfig;
import unnamed.MediaCleaner;
import unnamed.SpinnerSelectListener;

/**
 * Per-screen editing state (trim range, convertState, dialogShown) lives in instance fields, while
 * the conversion settings live in static fields so the static nested dialog classes can read and
 * write them without holding a reference to the activity.
 */
public class ActivityConvert extends Activity {

    /**
     * Read from the "videouri" extra both in initViews and on every onResume; videoPath is always
     * given the same value right after.
     */
    private String videoUri;
    ImageView formatIcon, videoIcon, audioIcon;
    ImageView backFormatIcon, backVideoIcon, backAudioIcon;
    RelativeLayout convertButtonLayout, backButtonLayout;
    /**
     * Set to 1, 2 or 3 by the format, video and audio listeners just before
     * updateButtonVisibility, which uses it to decide which of the three back icons to show.
     */
    int buttonState;
    TextView sizeText, formatText, leftPointer, rightPointer, midPointer;
    public Button playButton;

    /**
     * Resting background colours for listEffectodd and listEffecteven; each is parsed with
     * Color.parseColor on every call, so it must stay a valid colour string.
     */
    static String selectedColorOdd = "#f8f8f8";
    static String selectedColorEven = "#ffffff";

    /**
     * Length of the loaded clip in milliseconds, taken from MediaPlayer.getDuration in onPrepared;
     * both seek bars built in setTrimRange span 0 to this value, so it must be set before
     * setTrimRange runs.
     */
    public int videoDuration;

    ViewGroup seekLayout;
    /**
     * Current trim start in milliseconds; updated on every range change and passed to
     * ConvertTask.start2 as the cut start.
     */
    int startMs;
    /**
     * Current trim end in milliseconds; updated together with startMs and passed to
     * ConvertTask.start2 as the cut end.
     */
    int endMs;
    RangeSeekBar<Integer> rangeSeekBar;
    RangePlaySeekBar<Integer> playSeekBar;
    private Handler seekHandler = new Handler();
    private Handler playbackHandler = new Handler();
    private VideoView videoView;

    public String videoPath;
    public ProgressDialog progressDialog;
    PowerManager.WakeLock wakeLock;
    AppHelper appSession;
    /**
     * Recomputed in initViews as the shorter screen side divided by 100, for example 1080 / 100 =
     * 10.
     */
    int secondsStep = 4;
    /**
     * True from onCreate until the first onPause. onPrepared uses it to choose between starting
     * with the whole clip (true) and restoring the previous startMs/endMs (false).
     */
    boolean activeEditing = true;
    Intent intentHolder = null;

    /**
     * When true at onStart, all notifications of this app are cancelled; onStart always resets it
     * to false afterwards.
     */
    public boolean pendingStart = false;
  /**
   * Most recently created ConvertActivity, assigned at the end of onCreate. The nested dialogs,
   * their adapters and startConversion use it as context and to reach convertState and
   * dialogShown, so none of them may run before onCreate has finished.
   */
  public static ActivityConvert instance;
  public static int flag;
/**
 * Set true in onCreate and onResume through initViews, and false in onPause.
 */
public boolean visibleFlag=true;
    public void clearPending() {
    }

    /**
     * Polls the player while it plays, moving the play bar to the current position and stopping
     * playback when it reaches the end of the selected range. Created in a field initializer, so
     * it is bound to the looper of the thread that builds the activity.
     */
    public class PlaybackHandler extends Handler {
        /**
         * Guards against stacking several pending messages: postUpdate sends only while this is
         * false, and handleMessage clears it first thing.
         */
        private boolean scheduled = false;
        private Runnable updateRunnable = new UpdateRunnable();

        /**
         * Starts one polling cycle; calling it while a message is already queued does nothing, so
         * togglePlayback can call it freely.
         */
        private void postUpdate() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Each tick sets the play bar thumb to the player position. While playing and still before
         * the range end, it schedules the next tick 50 ms later. For a range of 2000 to 5000 ms, a
         * tick at 5010 ms pauses, rewinds to 2000 and hides the play bar. The last check resets
         * the button and bar whenever the player is not playing, which also covers the pause just
         * done.
         */
        @Override
        public void handleMessage(Message msg) {
            scheduled = false;
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < rangeSeekBar.getSelectedMaxValue()) {
                playSeekBar.setVisibility(View.VISIBLE);
                postDelayed(updateRunnable, 50);
            }
             else if(videoView.isPlaying()){

                videoView.pause();
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                videoView.seekTo(rangeSeekBar.getSelectedMinValue());
                playSeekBar.setSelectedMinValue(rangeSeekBar.getSelectedMinValue());
                playSeekBar.setVisibility(View.INVISIBLE);
            }
            if(!videoView.isPlaying()){
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                playSeekBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Goes back through postUpdate rather than handling the message itself, so the scheduled
         * flag still blocks a second pending message.
         */
        class UpdateRunnable implements Runnable {
            @Override
            public void run() {
                postUpdate();
            }
        }

    }

    /**
     * Reset to 0 in initViews and in onDestroy.
     */
    public int progressValue = 0;
    /**
     * 0 until the user opens any settings dialog or confirms a conversion, then 10. The convert
     * button shows the confirm dialog only while it is 0, and updateButtonVisibility hides all
     * three back icons while it is 0.
     */
    public int convertState = 0;

    private Handler clickHandler = new Handler();
    /**
     * Single polling handler shared by togglePlayback; only one poll chain can run at a time
     * because of its scheduled flag.
     */
    private PlaybackHandler updateHandler = new PlaybackHandler();
    /**
     * Rebuilt with 13 container extensions every time a FormatDialog is created.
     */
    static List<String> extensionOptions;

    /**
     * Created anew on each onResume by loadFrontAd; showFrontAd calls into whichever instance was
     * created last.
     */
    private  com.facebook.ads.e frontInterstitial;
    private  com.facebook.ads.e backInterstitial;
    static String defaultExtension = ".mp4";
    /**
     * Container extension chosen in FormatDialog, starting at ".mp4"; it is static, so it survives
     * across instances of this screen until onStop resets it on finishing.
     */
    public static String outputExtension = ".mp4";

    /**
     * Returns the shorter of the display's pixel width and height, so the result does not depend
     * on orientation; for a 1080 x 1920 display it returns 1080.
     */
    private int screenSide() {
        int screenSide = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenH = dm.heightPixels;
        int screenW = dm.widthPixels;
        if (screenW > screenH) {
            screenSide = screenH;
        } else {
            screenSide = screenW;
        }
        return screenSide;
    }

    /**
     * Builds the screen in a fixed order: the title is removed before the content view, the banner
     * is added to its container, and initViews binds all views and starts loading the video.
     * instance is assigned only after initViews, so nothing called from initViews may rely on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_convert);
        // Banner built with the placement id from R.string.fb_banner1 and placed in the
        // banner_container layout.
        AdView adView = new AdView(this, getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // Only the two-argument callback does anything: it writes adError.b() to the log under tag
        // "banner"; the other three callbacks are empty.
        adView.setAdListener(new com.facebook.ads.c() {
            @Override
            public void a(com.facebook.ads.a ad) {
            }
            @Override
            public void a(com.facebook.ads.a arg0, com.facebook.ads.b adError) {
                Log.d("banner",""+adError.b());
            }
            @Override
            public void b(com.facebook.ads.a arg0) {

            }
            @Override
            public void c(com.facebook.ads.a ad) {
            }
        });
        adView.a();
        // Cleared here so the first tap on the convert button is allowed to open a dialog or start
        // a conversion.
        dialogShown = false;
        activeEditing = true;
        setupCenterText();
        initViews();
        instance=this;
    }


    /**
     * Creates a fresh interstitial for placement R.string.fbintertital1, calls a() on it and then
     * registers the listener; the only non-empty callback logs adError.b() under tag "aa". Called
     * from every onResume, so each return to this screen replaces the previous object.
     */
    public void loadFrontAd(){
        frontInterstitial = new com.facebook.ads.e(ActivityConvert.this,getString(R.string.fbintertital1));
// Load a new interstitial.
        frontInterstitial.a();
        frontInterstitial.a(new com.facebook.ads.g() {

            @Override
            public void a(com.facebook.ads.a arg0, com.facebook.ads.b adError) {

                Log.d("aa",adError.b());

            }
            @Override
            public void a(com.facebook.ads.a arg0) {

            }

            @Override
            public void b(com.facebook.ads.a arg0) {}

            @Override
            public void c(com.facebook.ads.a arg0) {
            }

            @Override
            public void d(com.facebook.ads.a arg0) {
            }

            @Override
            public void e(com.facebook.ads.a arg0) {

            }
        });

    }
    /**
     * Calls b() on the object made by loadFrontAd, so loadFrontAd must have run first; onResume
     * does that before the screen takes any taps.
     */
    public void showFrontAd() {
        frontInterstitial.b();
    }

    /**
     * Same steps as loadFrontAd for placement R.string.fbintertital2, stored in backInterstitial.
     */
    public void loadBackAd(){
        backInterstitial = new com.facebook.ads.e(ActivityConvert.this,getString(R.string.fbintertital2));
// Load a new interstitial.
        backInterstitial.a();
        backInterstitial.a(new com.facebook.ads.g() {

            @Override
            public void a(com.facebook.ads.a arg0, com.facebook.ads.b adError) {

                Log.d("aa",adError.b());

            }
            @Override
            public void a(com.facebook.ads.a arg0) {

            }

            @Override
            public void b(com.facebook.ads.a arg0) {}

            @Override
            public void c(com.facebook.ads.a arg0) {
            }

            @Override
            public void d(com.facebook.ads.a arg0) {
            }

            @Override
            public void e(com.facebook.ads.a arg0) {

            }
        });

    }
    /**
     * Calls b() on the object made by loadBackAd, which therefore must have run first.
     */
    public void showBackAd() {
        backInterstitial.b();
    }
    /**
     * Runs on each return to the front: clears the dialog gate, rereads the video extra, reloads
     * both interstitials and reacquires the wake lock that onPause released. On first launch
     * initViews already holds the lock, so the isHeld check skips the second acquire.
     */
    @Override
    protected void onResume() {
        super.onResume();
        visibleFlag=true;
        dialogShown=false;
        videoUri=getIntent().getStringExtra("videouri");
        videoPath=videoUri;
        loadFrontAd();
        loadBackAd();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        }



    /**
     * Only a finishing activity resets the settings; when it is merely covered, for instance by
     * progressShowActivity, the static choices stay so the conversion can still use them. After
     * the reset the next launch starts from ".mp4" and "Auto Select" everywhere, including the
     * saved Alt values.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            return;
        }
        outputExtension = ".mp4";
        videoCodec = "Auto Select";
        frameRate = "Auto Select";
        videoResolution = "Auto Select";
        videoBitrate = "Auto Select";
        audioCodec = "Auto Select";
        audioBitrate = "Auto Select";
        audioSampleRate = "Auto Select";
        audioChannels = "Auto Select";
        defaultExtension = ".mp4";
        videoCodecAlt = "Auto Select";
        frameRateAlt = "Auto Select";
        resolutionAlt = "Auto Select";
        videoBitrateAlt = "Auto Select";
        audioCodecAltB = "Auto Select";
        audioBitrateAltB = "Auto Select";
        audioSampleRateAlt = "Auto Select";
        audioChannelAlt = "Auto Select";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows an indeterminate "Loading..." dialog and stores it in progressDialog; setTrimRange and
     * the player's error listener later dismiss it, so it must exist before either runs.
     */
    class ProgressDialogRunnable implements Runnable {
        @Override
        public void run() {
            progressDialog = ProgressDialog.show(ActivityConvert.this, "", "Loading...", true);
        }
    }

    /**
     * Binds every view, sizes the video area, shows file size and format, opens the loading
     * dialog, then starts preparing the video and attaches the click listeners. The loading dialog
     * must be shown before setupVideoView, because the prepared and error callbacks dismiss it.
     */
    public void initViews() {
        if (DebugConfig.enabled) Log.e("ConvertMain", "You are in ConvertMain.java");
        visibleFlag = true;
        // Example: a 720 x 1280 display gives 720 / 100 = 7.
        secondsStep = screenSide() / 100;
        progressValue = 0;
        // A dim-screen wake lock tagged "VideoMerge" keeps the display from sleeping while the
        // user edits; it is released in onPause and onDestroy and reacquired in onResume.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                        "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        videoUri = getIntent().getStringExtra("videouri");
        videoPath = videoUri; 
        if (DebugConfig.enabled) Log.e("ConvertMain", "value of video path is " + videoPath);
        appSession = AppHelper.getInstance(this);
        videoView = (VideoView) findViewById(R.id.addcutsvideoview);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        convertButtonLayout = (RelativeLayout) findViewById(R.id.ConvertButton);
        backButtonLayout = (RelativeLayout) findViewById(R.id.backButton);
        formatIcon = (ImageView) findViewById(R.id.btnformat);
        videoIcon = (ImageView) findViewById(R.id.btnvideo);
        audioIcon = (ImageView) findViewById(R.id.btnaudio);
        backFormatIcon = (ImageView) findViewById(R.id.back_format);
        backAudioIcon = (ImageView) findViewById(R.id.back_audio);
        backVideoIcon = (ImageView) findViewById(R.id.back_video);
        formatText = (TextView) findViewById(R.id.textformatValue);
        sizeText = (TextView) findViewById(R.id.textsizeValue);
        LinearLayout videoviewlayout = (LinearLayout) findViewById(R.id.videoview);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        Display display = getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoviewlayout.getLayoutParams();
        // Height is the screen width minus 100 dp and width is the full screen width; for a 1080
        // px wide screen at density 3.0, 100 dp is 300 px, so the area is 1080 x 780.
        params.height = display.getWidth() - dpToPx(100);
        params.width = display.getWidth();
        videoviewlayout.setLayoutParams(params);
        showMediaInfo(videoPath);
        // Called on the UI thread here, so runOnUiThread runs the runnable at once and
        // progressDialog is set before setupVideoView registers callbacks that dismiss it.
        runOnUiThread(new ProgressDialogRunnable());
		/*
		 * setting the video data for video player
		 */
        setupVideoView();
        // Tapping anywhere on the video area toggles playback just like the play button.
        videoviewlayout.setOnClickListener(new PlayButtonListener());
        backButtonLayout.setOnClickListener(new BackButtonListener());
        convertButtonLayout.setOnClickListener(new ConvertButtonListener());
        formatIcon.setOnClickListener(new FormatButtonListener());
        videoIcon.setOnClickListener(new VideoButtonListener());
        audioIcon.setOnClickListener(new AudioButtonListener());
    }

    class BackButtonListener implements  View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class PlayButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            togglePlayback();
        }
    }

    /**
     * Does nothing until onPrepared has called setTrimRange and built the seek bars. Pausing also
     * rewinds to the range start, so every play begins at the selected start rather than where it
     * stopped; starting kicks off the 50 ms polling that later stops playback at the range end.
     */
    private void togglePlayback() {
        if (rangeSeekBar == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(rangeSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.thumb_trim_play);
            playSeekBar.setVisibility(View.INVISIBLE);
        } else {
            videoView.seekTo(rangeSeekBar.getSelectedMinValue());
            videoView.start();
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            updateHandler.postUpdate();
            playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
            playSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses playback first, then uses dialogShown as a gate so repeated taps cannot open several
     * dialogs or start several conversions. With convertState 0 the confirm dialog is shown;
     * otherwise conversion starts at once. The gate stays closed after a direct start until
     * onCreate, onResume or the confirm dialog reopens it, and the front interstitial is shown on
     * every tap.
     */
    class ConvertButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            try {
                if (videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                    videoView.pause();
                }
            } catch (Exception e) {
                // A failure while pausing is only logged, so the conversion path below still runs.
                if (DebugConfig.enabled) Log.e("ConvertMain", "Catch of btnFlip");
            }

            if (!dialogShown) {
                dialogShown = true;

                if (convertState == 0) {
                    new ConvertConfirmDialog(instance).show();
                } else {
                    startConversion();
                }
            }
            showFrontAd();
        }
    }

    /**
     * Marks the format button as selected and sets convertState to 10, so a later convert tap
     * skips the confirm dialog; opening any of the three settings dialogs has this effect.
     */
    class FormatButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            buttonState = 1;
            convertState = 10;
            updateButtonVisibility();
            new FormatDialog(instance).show();
            showBackAd();
        }
    }

    /**
     * Same flow as the format button for the video settings dialog, with buttonState 2.
     */
    class VideoButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            buttonState = 2;
            convertState = 10;
            updateButtonVisibility();
            new VideoSettingsDialog(instance).show();
            showFrontAd();
        }
    }

    /**
     * Same flow as the format button for the audio settings dialog, with buttonState 3.
     */
    class AudioButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            buttonState = 3;
            convertState = 10;
            updateButtonVisibility();
            new AudioSettingsDialog(instance).show();
            showBackAd();
        }
    }

    /**
     * With convertState 0 all back icons are hidden and the front icons are left as they are.
     * Otherwise exactly one back icon is shown and its front icon hidden: the first block selects
     * format for buttonState 1 and for any value other than 2 or 3, and the later blocks override
     * it for 2 (video) and 3 (audio).
     */
    public void updateButtonVisibility() {
        if (convertState == 0) {
            backFormatIcon.setVisibility(View.GONE);
            backVideoIcon.setVisibility(View.GONE);
            backAudioIcon.setVisibility(View.GONE);
        } else {
            if (buttonState == 1) {
                backFormatIcon.setVisibility(View.VISIBLE);
                formatIcon.setVisibility(View.GONE);
                backVideoIcon.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                backAudioIcon.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
            } else {
                backFormatIcon.setVisibility(View.VISIBLE);
                backVideoIcon.setVisibility(View.GONE);
                formatIcon.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                backAudioIcon.setVisibility(View.GONE);
                audioIcon.setVisibility(View.VISIBLE);
            }
            if (buttonState == 2) {
                backFormatIcon.setVisibility(View.GONE);
                backVideoIcon.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.GONE);
                backAudioIcon.setVisibility(View.GONE);
                formatIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.VISIBLE);
            }
            if (buttonState == 3) {
                backFormatIcon.setVisibility(View.GONE);
                backVideoIcon.setVisibility(View.GONE);
                backAudioIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                formatIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Attaches DarkTouchEffect to the given view.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new DarkTouchEffect());
    }

    /**
     * Tints the view's background with a colour filter on ACTION_DOWN and removes it on ACTION_UP.
     * The view must have a background drawable. Returning false leaves the touch unconsumed, so
     * the view's own click handling still runs.
     */
    static class DarkTouchEffect implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getBackground().setColorFilter(0xFFC8375E, PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                {
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Attaches LightTouchEffect to the given view.
     */
    public static void buttonEffectNew(View button) {
        button.setOnTouchListener(new LightTouchEffect());
    }

    /**
     * Same press and release behaviour as DarkTouchEffect with a different filter colour; the view
     * again needs a background drawable.
     */
    static class LightTouchEffect implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getBackground().setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                {
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Sets two TransitionDrawables on the view one after the other. The second replaces the first
     * as the background, so what stays on screen is a 50 ms fade from opaque white to
     * selectedColorOdd.
     */
    @SuppressLint("NewApi")
    public static void listEffectodd(View button) {
        TransitionDrawable transition = new TransitionDrawable(new ColorDrawable[]{
                new ColorDrawable(Color.parseColor(selectedColorOdd)), new ColorDrawable(Color.parseColor("#ffffffff"))});
        button.setBackground(transition);
        transition.startTransition(500);
        TransitionDrawable transition2 = new TransitionDrawable(new ColorDrawable[]{
                new ColorDrawable(Color.parseColor("#ffffffff")), new ColorDrawable(Color.parseColor(selectedColorOdd))});
        button.setBackground(transition2);
        transition2.startTransition(50);

    }

    /**
     * Same as listEffectodd but ends on selectedColorEven.
     */
    @SuppressLint("NewApi")
    public static void listEffecteven(View button) {
        TransitionDrawable transition = new TransitionDrawable(new ColorDrawable[]{
                new ColorDrawable(Color.parseColor(selectedColorEven)), new ColorDrawable(Color.parseColor("#ffffffff"))});
        button.setBackground(transition);
        transition.startTransition(500);
        TransitionDrawable transition2 = new TransitionDrawable(new ColorDrawable[]{
                new ColorDrawable(Color.parseColor("#ffffffff")), new ColorDrawable(Color.parseColor(selectedColorEven))});
        button.setBackground(transition2);
        transition2.startTransition(50);
    }

    /**
     * Fills the size and format labels from MediaCleaner for the given path, each prefixed with a
     * space.
     */
    private void showMediaInfo(String videoPath) {
        sizeText.setText(" " + MediaCleaner.getSize(videoPath));
        formatText.setText(" " + MediaCleaner.getFormat(videoPath));
    }

    /**
     * Points the VideoView at videoPath and installs the prepared and error callbacks; the seek
     * bars and the end of the loading dialog both wait for preparation to finish.
     */
    public void setupVideoView() {
        if (DebugConfig.enabled) Log.e("ConvertMain", "value of video path in videoSeekBar is " + videoPath);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // On the first preparation the whole clip becomes the range and the player is left
                // paused at 300 ms. If the player is prepared again after onPause, the earlier
                // startMs/endMs are rebuilt instead and the player is left at startMs, so the
                // user's range survives leaving and returning.
                if (activeEditing) {
                    startMs = 0;
                    endMs = mp.getDuration();
                    videoDuration = mp.getDuration();
                    setTrimRange(0, videoDuration);
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(300);
                } else {

                    setTrimRange(startMs, endMs);
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(startMs);
                }
            }
        });
        // Closes the loading dialog on a playback error; returning false lets VideoView carry out
        // its own default error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (DebugConfig.enabled) Log.e("ConvertMain", "prgDialog is dismissed due to error in video");
                progressDialog.dismiss();
                return false;
            }
        });
        // The play button and the video area both call togglePlayback, so the two stay in step.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    /**
     * Updates the three time labels, then discards any existing bars and builds a new range bar
     * and play bar spanning 0 to videoDuration, placed in seekLayout. The parameters shadow the
     * fields of the same name, so the listener below reaches the stored range through
     * ActivityConvert.this.
     */
    public void setTrimRange(int startMs, int endMs) {
        leftPointer.setText("" + formatTime(startMs));
        rightPointer.setText("" + formatTime(endMs));
        midPointer.setText("" + formatTime(endMs - startMs));
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSeekBar = null;
            playSeekBar = null;
        }
        seekLayout = (ViewGroup) findViewById(R.id.seekLayout);
        rangeSeekBar = new RangeSeekBar<Integer>(0, videoDuration, this);
        playSeekBar = new RangePlaySeekBar<Integer>(0, videoDuration, this);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeChangeListener<Integer>() {

            @Override
            public void onRangeChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean fromUser) {
                // Any drag stops playback, so the polling handler cannot keep running against a
                // range that has just changed.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                }
                if (ActivityConvert.this.endMs == maxValue) {
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    videoView.seekTo(minValue);
                } else if (ActivityConvert.this.startMs == minValue) {
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    videoView.seekTo(minValue);
                }
                rangeSeekBar.setSelectedMaxValue(maxValue);
                rangeSeekBar.setSelectedMinValue(minValue);
                leftPointer.setText("" + formatTime(minValue));
                rightPointer.setText("" + formatTime(maxValue));
                midPointer.setText("" + formatTime(maxValue - minValue));
                playSeekBar.setSelectedMinValue(minValue);
                playSeekBar.setSelectedMaxValue(maxValue);
                ActivityConvert.this.startMs = minValue;
                ActivityConvert.this.endMs = maxValue;
            }

        });
        seekLayout.addView(rangeSeekBar);
        seekLayout.addView(playSeekBar);
        // Initial thumbs come from the parameters: the full clip on first load, or the restored
        // range after a pause.
        rangeSeekBar.setSelectedMinValue(startMs);
        rangeSeekBar.setSelectedMaxValue(endMs);
        playSeekBar.setSelectedMinValue(startMs);
        playSeekBar.setSelectedMaxValue(endMs);
        // The play bar is disabled and hidden; it only shows the playback position and becomes
        // visible while playing.
        playSeekBar.setEnabled(false);
        playSeekBar.setVisibility(View.INVISIBLE);
        // Ends the loading dialog opened in initViews; setTrimRange therefore needs progressDialog
        // to be non-null.
        progressDialog.dismiss();

    }

    /**
     * Converts dp to px with round-half-up: 100 dp at density 3.0 gives 300.5, which truncates to
     * 300.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * wakeLock is always created in initViews during onCreate, so it is non-null here; it is
     * released only if onPause left it held.
     */
    @Override
    protected void onDestroy() {

        progressValue = 0;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }


    /**
     * Sets the helper's mode to 1 and convertState to 10, marks ConvertTask as running before
     * starting it, and passes the path and current startMs/endMs as the cut. Then
     * progressShowActivity is opened in a new task with extra "flag" set to "Conandcom".
     */
    void startConversion() {
        appSession.setMode(1);
        convertState = 10;
        if(DebugConfig.enabled)Log.e("ConvertMain", "you have clicked convert button");
        ConvertTask.running=true;
        new ConvertTask().start2(this,convertState,videoPath,startMs,endMs);
        Intent intent = new Intent(ActivityConvert.instance, progressShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", "Conandcom");
        instance.startActivity(intent);
    }

    /**
     * If pendingStart was set, cancels every notification this app has posted before clearing the
     * flag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingStart) {
            clearPending();
            NotificationManager nm = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);

            nm.cancelAll();
        }

        pendingStart = false;
    }
    /**
     * Clears activeEditing so the next onPrepared restores the current range instead of the full
     * clip. It also releases the wake lock, pauses playback, marks the screen invisible and hides
     * the play bar.
     */
    @Override
    public void onPause() {
        super.onPause();
        activeEditing=false;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A failure while pausing is swallowed so the rest of onPause still runs.
        try {
            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                videoView.pause();

            }
        } catch (Exception e) {

        }
        visibleFlag = false;
        if (playSeekBar != null && playSeekBar.getVisibility() == View.VISIBLE) {
            playSeekBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Formats milliseconds as HH:MM:SS by subtracting whole hours from minutes and whole minutes
     * from seconds. 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
     * "01:02:05". Hours do not wrap, so 90,000,000 ms gives "25:00:00".
     */
    public static String formatTime(int milliseconds2) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds2),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds2)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(milliseconds2)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds2)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(milliseconds2)));
    }

    /**
     * Current video and audio settings, each either "Auto Select" or an entry from the option
     * lists below. They are set only when OK is pressed in a settings dialog and reset in onStop
     * when the screen finishes.
     */
    public static String audioBitrate = "Auto Select";
    public static String audioChannels = "Auto Select";
    public static String frameRate = "Auto Select";
    public static String videoBitrate = "Auto Select";
    public static String videoResolution = "Auto Select";
    static String videoCodec = "Auto Select";
    static String audioCodec = "Auto Select";
    public static String audioSampleRate = "Auto Select";

    /**
     * Alt fields hold the spinner picks saved when an "auto" checkbox is ticked, and they are used
     * to reselect those picks when the box is cleared.
     */
    static String audioBitrateAltB = "Auto Select";
    static String audioChannelAlt = "Auto Select";
    static String audioCodecAltB = "Auto Select";
    static String videoCodecAlt = "Auto Select";
    static String frameRateAlt = "Auto Select";
    static String audioSampleRateAlt = "Auto Select";
    static String resolutionAlt = "Auto Select";
    static String videoBitrateAlt = "Auto Select";

    /**
     * Option lists rebuilt each time a settings dialog is created. The lists with only "Auto
     * Select" are swapped into the spinners while an "auto" checkbox is ticked.
     */
    static List<String> audioChannelOptions;
    static List<String> audioCodecOptions;
    static List<String> videoCodecOptions;
    static List<String> frameRateOptions;
    static List<String> resolutionOptions;
    static List<String> audioBitrateOptions;
    static List<String> videoBitrateOptions;
    static List<String> audioSampleOptions;
    static List<String> audioChannelAuto;
    static List<String> autoOptionsA;
    static List<String> audioChannelAutoB;
    static List<String> audioCodecAuto;
    static List<String> audioSampleAuto;
    static List<String> videoBitrateAuto;
    static List<String> frameRateAuto;
    static List<String> frameRateAutoB;


    /**
     * Video settings dialog. spinner4 holds the codec, spinner1 the frame rate, spinner2 the
     * resolution and spinner3 the bitrate, and OK copies them into the matching static fields.
     */
    public static class VideoSettingsDialog extends Dialog implements View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;
        Spinner spinner1;
        Spinner spinner2;
        Spinner spinner3;
        Spinner spinner4;

        public VideoSettingsDialog(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * loadLists runs right after setContentView, because it looks up the spinners and checkbox
         * in that layout. Touches outside do not close the dialog, so it ends only through OK,
         * Cancel or back.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spinner_1_new);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadLists();
            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);

        }

        /**
         * OK copies the four spinner selections into the static settings and Cancel leaves them
         * unchanged; both then dismiss. If a read throws, fields assigned before the failing one
         * keep their new values.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_button:
                    try {
                        videoCodec = spinner4.getSelectedItem().toString();
                        frameRate = spinner1.getSelectedItem().toString();
                        videoResolution = spinner2.getSelectedItem().toString();
                        videoBitrate = spinner3.getSelectedItem().toString();
                    } catch (Exception e) {
                        if (DebugConfig.enabled) Log.e("ConvertMain", "exception in getting values");
                    }
                    break;

                case R.id.cancel_button:
                    break;

                default:

                    break;
            }

            dismiss();
        }

        /**
         * Rebuilds every option list, gives each spinner an adapter whose drop-down rows come from
         * spinner_dropdown_item, and preselects the entry equal to the current static setting
         * through getPosition. The single-entry "auto" adapters are built here but attached only
         * when the checkbox is ticked.
         */
        public void loadLists() {
            videoCodecOptions = new ArrayList<String>();
            videoCodecOptions.add("Auto Select");
            videoCodecOptions.add("MPEG-4");
            frameRateAuto = new ArrayList<String>();
            frameRateAuto.add("Auto Select");
            frameRateOptions = new ArrayList<String>();
            frameRateOptions.add("Auto Select");
            frameRateOptions.add("24");
            frameRateOptions.add("23.98");
            frameRateOptions.add("25");
            frameRateOptions.add("29.97");
            frameRateOptions.add("30");
            frameRateOptions.add("50");
            frameRateAutoB = new ArrayList<String>();
            frameRateAutoB.add("Auto Select");
            resolutionOptions = new ArrayList<String>();
            resolutionOptions.add("Auto Select");
            resolutionOptions.add("176:144");
            resolutionOptions.add("480:360");
            resolutionOptions.add("640:360");
            resolutionOptions.add("800:600");
            resolutionOptions.add("960:720");
            resolutionOptions.add("1024:768");
            resolutionOptions.add("1280:720");
            resolutionOptions.add("1920:1080");
            autoOptionsA = new ArrayList<String>();
            autoOptionsA.add("Auto Select");
            videoBitrateOptions = new ArrayList<String>();
            videoBitrateOptions.add("Auto Select");
            videoBitrateOptions.add("500k");
            videoBitrateOptions.add("1000k");
            videoBitrateOptions.add("1500k");
            videoBitrateOptions.add("2000k");
            videoBitrateOptions.add("2500k");
            videoBitrateOptions.add("3000k");
            videoBitrateOptions.add("3500k");
            videoBitrateOptions.add("4000k");
            videoBitrateOptions.add("4500k");
            videoBitrateOptions.add("5000k");
            videoBitrateOptions.add("5500k");
            videoBitrateOptions.add("6000k");
            videoBitrateOptions.add("6500k");
            videoBitrateAuto = new ArrayList<String>();
            videoBitrateAuto.add("Auto Select");
            spinner4 = (Spinner) findViewById(R.id.spinner4);
            spinner1 = (Spinner) findViewById(R.id.spinner1);
            spinner2 = (Spinner) findViewById(R.id.spinner2);
            spinner3 = (Spinner) findViewById(R.id.spinner3);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, videoCodecOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(videoCodecOptions.get(position));
                    return mySpinner;
                }
            };
            spinner4.setAdapter(adapter);
            spinner4.setSelection(adapter.getPosition(videoCodec));
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, frameRateOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(frameRateOptions.get(position));
                    return mySpinner;
                }
            };
            spinner1.setAdapter(adapter2);
            spinner1.setSelection(adapter2.getPosition(frameRate));
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, resolutionOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(resolutionOptions.get(position));
                    return mySpinner;
                }
            };
            spinner2.setAdapter(adapter3);
            spinner2.setSelection(adapter3.getPosition(videoResolution));
            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, videoBitrateOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(videoBitrateOptions.get(position));
                    return mySpinner;
                }
            };
            spinner3.setAdapter(adapter4);
            spinner3.setSelection(adapter4.getPosition(videoBitrate));
            ArrayAdapter<String> adapter1A = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, frameRateAuto) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(frameRateAuto.get(position));
                    return mySpinner;
                }
            };
            ArrayAdapter<String> adapter1B = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, frameRateAutoB) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(frameRateAutoB.get(position));
                    return mySpinner;
                }
            };
            ArrayAdapter<String> adapter2A = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, autoOptionsA) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(autoOptionsA.get(position));
                    return mySpinner;
                }
            };
            ArrayAdapter<String> adapter4A = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, videoBitrateAuto) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(videoBitrateAuto.get(position));
                    return mySpinner;
                }
            };
            // Ticking saves the four current picks into the Alt fields and swaps each spinner to
            // an adapter with only "Auto Select", so OK then stores "Auto Select" for all four.
            // Clearing restores the full lists and reselects the saved picks.
            CheckBox alternatedVideo = (CheckBox) findViewById(R.id.checkVideo);
            alternatedVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        videoCodecAlt = spinner4.getSelectedItem().toString();
                        frameRateAlt = spinner1.getSelectedItem().toString();
                        resolutionAlt = spinner2.getSelectedItem().toString();
                        videoBitrateAlt = spinner3.getSelectedItem().toString();
                        spinner4.setAdapter(adapter1A);
                        spinner1.setAdapter(adapter1B);
                        spinner2.setAdapter(adapter2A);
                        spinner3.setAdapter(adapter4A);
                    } else {
                        spinner4.setAdapter(adapter);
                        spinner4.setSelection(adapter.getPosition(videoCodecAlt));
                        spinner1.setAdapter(adapter2);
                        spinner1.setSelection(adapter2.getPosition(frameRateAlt));
                        spinner2.setAdapter(adapter3);
                        spinner2.setSelection(adapter3.getPosition(resolutionAlt));
                        spinner3.setAdapter(adapter4);
                        spinner3.setSelection(adapter4.getPosition(videoBitrateAlt));
                    }
                }
            });
            spinner4.setOnItemSelectedListener(new SpinnerSelectListener());
            spinner1.setOnItemSelectedListener(new SpinnerSelectListener());
            spinner2.setOnItemSelectedListener(new SpinnerSelectListener());
            spinner3.setOnItemSelectedListener(new SpinnerSelectListener());
        }
    }


    /**
     * Audio settings dialog. spinner4 holds the codec, spinner1 the bitrate, spinner2 the sample
     * rate and spinner3 the channel count, copied to the static fields on OK.
     */
    public static class AudioSettingsDialog extends Dialog implements View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;
        Spinner spinner1;
        Spinner spinner2;
        Spinner spinner3;
        Spinner spinner4;

        public AudioSettingsDialog(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Same setup order as VideoSettingsDialog: the layout first, then loadLists, then the
         * buttons.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spinner_2_new);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadLists();
            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        /**
         * OK copies the four selections into audioCodec, audioBitrate, audioSampleRate and
         * audioChannels; Cancel keeps the old values; both dismiss.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_button:
                    try {
                        audioCodec = spinner4.getSelectedItem().toString();
                        audioBitrate = spinner1.getSelectedItem().toString();
                        audioSampleRate = spinner2.getSelectedItem().toString();
                        audioChannels = spinner3.getSelectedItem().toString();
                    } catch (Exception e) {
                        if (DebugConfig.enabled) Log.e("ConvertMain", "exception in getting values");
                    }
                    break;

                case R.id.cancel_button:
                    break;

                default:
                    break;
            }
            dismiss();
        }

        /**
         * Rebuilds the audio option lists and their adapters and preselects each spinner from the
         * current static value, the same way the video dialog does.
         */
        public void loadLists() {
            audioCodecOptions = new ArrayList<String>();
            audioCodecOptions.add("Auto Select");
            audioCodecOptions.add("AAC");
            audioCodecAuto = new ArrayList<String>();
            audioCodecAuto.add("Auto Select");

            audioBitrateOptions = new ArrayList<String>();
            audioBitrateOptions.add("Auto Select");
            audioBitrateOptions.add("24k");
            audioBitrateOptions.add("32k");
            audioBitrateOptions.add("64k");
            audioBitrateOptions.add("96k");
            audioBitrateOptions.add("128k");
            audioBitrateOptions.add("192k");
            audioBitrateOptions.add("256k");
            audioBitrateOptions.add("320k");
            audioBitrateOptions.add("384k");
            audioBitrateOptions.add("448k");
            audioBitrateOptions.add("512k");
            audioChannelAuto = new ArrayList<String>();
            audioChannelAuto.add("Auto Select");

            audioSampleOptions = new ArrayList<String>();
            audioSampleOptions.add("Auto Select");
            audioSampleOptions.add("8000");
            audioSampleOptions.add("11025");
            audioSampleOptions.add("16000");
            audioSampleOptions.add("22050");
            audioSampleOptions.add("24000");
            audioSampleOptions.add("32000");
            audioSampleOptions.add("44100");
            audioSampleOptions.add("48000");
            audioSampleAuto = new ArrayList<String>();
            audioSampleAuto.add("Auto Select");
            audioChannelOptions = new ArrayList<String>();
            audioChannelOptions.add("Auto Select");
            audioChannelOptions.add("1");
            audioChannelOptions.add("2");
            audioChannelAutoB = new ArrayList<String>();
            audioChannelAutoB.add("Auto Select");
            if (DebugConfig.enabled) Log.e("ConvertMain", "you are in dialog method");

            spinner4 = (Spinner) findViewById(R.id.spinner4);
            spinner1 = (Spinner) findViewById(R.id.spinner1);
            spinner2 = (Spinner) findViewById(R.id.spinner2);
            spinner3 = (Spinner) findViewById(R.id.spinner3);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioCodecOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioCodecOptions.get(position));
                    return mySpinner;
                }
            };
            spinner4.setAdapter(adapter);
            spinner4.setSelection(adapter.getPosition(audioCodec));
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioBitrateOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioBitrateOptions.get(position));
                    return mySpinner;
                }
            };
            spinner1.setAdapter(adapter2);
            spinner1.setSelection(adapter2.getPosition(audioBitrate));
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioSampleOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioSampleOptions.get(position));
                    return mySpinner;
                }
            };
            spinner2.setAdapter(adapter3);
            spinner2.setSelection(adapter3.getPosition(audioSampleRate));
            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioChannelOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioChannelOptions.get(position));
                    return mySpinner;
                }
            };
            adapter4.setDropDownViewResource(R.layout.spinner_item);
            spinner3.setAdapter(adapter4);
            spinner3.setSelection(adapter4.getPosition(audioChannels));
            ArrayAdapter<String> adapter1A = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioCodecAuto) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioCodecAuto.get(position));
                    return mySpinner;
                }
            };
            adapter1A.setDropDownViewResource(R.layout.spinner_item);
            ArrayAdapter<String> adapter2A = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioChannelAuto) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioChannelAuto.get(position));
                    return mySpinner;
                }
            };
            ArrayAdapter<String> adapter3A = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioSampleAuto) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioSampleAuto.get(position));
                    return mySpinner;
                }
            };
            ArrayAdapter<String> adapter4B = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, audioChannelAutoB) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(audioChannelAutoB.get(position));
                    return mySpinner;
                }
            };
            // Ticking saves the current audio picks into the Alt fields and swaps in the
            // single-entry "Auto Select" adapters; every such list holds only "Auto Select", so
            // any of them can be used for any spinner. Clearing reselects the saved picks.
            CheckBox alternatedCheckBox = (CheckBox) findViewById(R.id.checkAudio);
            alternatedCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        audioCodecAltB = spinner4.getSelectedItem().toString();
                        audioBitrateAltB = spinner1.getSelectedItem().toString();
                        audioSampleRateAlt = spinner2.getSelectedItem().toString();
                        audioChannelAlt = spinner3.getSelectedItem().toString();
                        spinner4.setAdapter(adapter1A);
                        spinner1.setAdapter(adapter2A);
                        spinner2.setAdapter(adapter3A);
                        spinner3.setAdapter(adapter4B);
                    } else {
                        spinner4.setAdapter(adapter);
                        spinner4.setSelection(adapter.getPosition(audioCodecAltB));
                        spinner1.setAdapter(adapter2);
                        spinner1.setSelection(adapter2.getPosition(audioBitrateAltB));
                        spinner2.setAdapter(adapter3);
                        spinner2.setSelection(adapter3.getPosition(audioSampleRateAlt));
                        spinner3.setAdapter(adapter4);
                        spinner3.setSelection(adapter4.getPosition(audioChannelAlt));
                    }
                }
            });
            spinner4.setOnItemSelectedListener(new SpinnerSelectListener());
            spinner1.setOnItemSelectedListener(new SpinnerSelectListener());
            spinner2.setOnItemSelectedListener(new SpinnerSelectListener());
            spinner3.setOnItemSelectedListener(new SpinnerSelectListener());
        }
    }


    /**
     * Container format dialog with one spinner; OK stores the selected extension in
     * outputExtension.
     */
    public static class FormatDialog extends Dialog implements View.OnClickListener {
        public Context context;
        public Button okButton, cancelButton;

        Spinner spinner;

        public FormatDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spinner_new);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadExtensions();
            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);

        }

        /**
         * OK copies the spinner's extension into outputExtension, Cancel keeps it, and both
         * dismiss.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_button:
                    try {
                        outputExtension = spinner.getSelectedItem().toString();
                    } catch (Exception e) {
                        if (DebugConfig.enabled) Log.e("ConvertMain", "exception in getting values");
                    }
                    break;

                case R.id.cancel_button:
                    break;

                default:
                    break;
            }

            dismiss();
        }

        /**
         * Offers 13 extensions starting with ".mp4" and preselects the one equal to
         * outputExtension.
         */
        public void loadExtensions() {
            extensionOptions = new ArrayList<String>();
            extensionOptions.add(".mp4");
            extensionOptions.add(".3gp");
            extensionOptions.add(".avi");
            extensionOptions.add(".mpg");
            extensionOptions.add(".mov");
            extensionOptions.add(".m4v");
            extensionOptions.add(".wmv");
            extensionOptions.add(".mts");
            extensionOptions.add(".m2ts");
            extensionOptions.add(".ts");
            extensionOptions.add(".mkv");
            extensionOptions.add(".vob");
            extensionOptions.add(".asf");
            spinner = (Spinner) findViewById(R.id.spinner);

            ArrayAdapter<String> adapterB = new ArrayAdapter<String>(ActivityConvert.instance,
                    R.layout.spinner_item, extensionOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) ActivityConvert.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mySpinner = inflater.inflate(R.layout.spinner_dropdown_item, null);
                    TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_item_textview);
                    main_text.setText(extensionOptions.get(position));
                    return mySpinner;
                }
            };
            spinner.setAdapter(adapterB);
            spinner.setSelection(adapterB.getPosition(outputExtension));
        }
    }

    /**
     * Confirmation shown on the first convert tap while convertState is still 0.
     */
    public static class ConvertConfirmDialog extends Dialog implements View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;

        public ConvertConfirmDialog(Context context) {
            super(context);
            if (DebugConfig.enabled && DebugConfig.enabled) Log.e("FlipMain", "you are in constructor of default dialog");
            this.context = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_default_convert);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (DebugConfig.enabled) Log.e("ConvertMAin", "you are in on create of default dialog");

            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        /**
         * Dialog.cancel runs on the back key but not on dismiss, so clearing the gate here lets
         * the convert button work again after the dialog is backed out of.
         */
        @Override
        public void cancel() {
            ActivityConvert.instance.dialogShown = false;
            super.cancel();
        }

        /**
         * OK sets convertState to 10, marks convertRequested and starts the conversion. Cancel
         * reopens the dialogShown gate itself, because dismiss does not go through cancel().
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_button:
                    ActivityConvert.instance.convertState = 10;
                    ActivityConvert.instance.convertRequested = true;
                    ActivityConvert.instance.startConversion();
                    break;

                case R.id.cancel_button:

                    ActivityConvert.instance.dialogShown = false;
                    break;

                default:
                    break;
            }
            dismiss();
        }
    }

    /**
     * Set true when the user confirms a conversion in ConvertConfirmDialog.
     */
    public boolean convertRequested = false;
    String statusText = "";
    /**
     * Gate for the convert button: set when it opens a dialog or starts a conversion, and cleared
     * in onCreate, onResume and when the confirm dialog is cancelled.
     */
    boolean dialogShown = false;
    int pointerOffset = 0;
    boolean busyFlag = false;
    int pendingCount = 0;



    public void setupCenterText(){
        TextView tv = (TextView) findViewById(R.id.centerText);
    }
}
