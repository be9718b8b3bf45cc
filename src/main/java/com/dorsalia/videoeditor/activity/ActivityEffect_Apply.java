/*
 * Shows a preview of one video, lets the user pick one of eighteen named filter effects or a none
 * tile, and passes the choice to FFmpegBroadCastReciever.dispatchTask as a six-element string
 * array. onCreate sizes the preview square to the screen width and loads the URI from the
 * "videouri" extra. The MediaPlayer prepared callback then records the duration and sets up the
 * seek bar and the static start/end range. Tapping an effect tile stores its key in effectName,
 * repaints the highlights and dispatches a job whose last element is "0"; the trim button
 * dispatches the same effect over startMs to endMs with last element "1". While the video plays, a
 * Handler moves the seek bar every 50 ms, and a screen-dim wake lock is held from creation until
 * destruction.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.FfmpegCommands;
import unnamed.PreferenceHelper;

public class ActivityEffect_Apply extends Activity {

    /**
     * Static reference to the most recently created activity. onCreate sets it to this, and
     * onDestroy sets it back to null.
     */
    public static ActivityEffect_Apply instance;
    public static int count;
    LinearLayout effectButtonsView;
    VideoView videoView;
    /**
     * One label per effect tile, including the none tile. refreshEffectSelection resets all of
     * them to black on white and then recolours the selected one.
     */
    TextView blackWhiteText, sepiaText, grayScaleText, lighterText, hueText, sharpenText, blurText,
            embossText, colorNegativeText, crossProcessText, darkerText, increaseContrastText,
            linearContrastText, mediumContrastText, strongContrastText, vintageText, brightnessText,
            vignetteText, noneText;
    /**
     * Tile containers that receive the click listeners in bindEffectViews. Their background
     * switches between the white square drawable and the selection drawable.
     */
    LinearLayout blackWhiteLayout, sepiaLayout, grayScaleLayout, lighterLayout, hueLayout, sharpenLayout, blurLayout, embossLayout, colorNegativeLayout, crossProcessLayout, darkerLayout, increaseContrastLayout, linearContrastLayout, mediumContrastLayout, strongContrastLayout, vintageLayout, brightnessLayout, vignetteLayout, noneEffectLayout;
    /**
     * screenWidth and screenHeight are display pixels read in onCreate, and only the width drives
     * the layout sizing. videoWidth and videoHeight are filled in by the prepared callback.
     */
    int screenWidth, screenHeight, videoWidth, videoHeight;
    /**
     * Clip length in milliseconds from MediaPlayer.getDuration, written in onPrepared. It is 0
     * until the video is prepared. It becomes the seek bar maximum, so seek bar progress values
     * are milliseconds.
     */
    public int durationMs;
    /**
     * leftPointer shows the current play position. midPointer follows the seek bar progress.
     * rightPointer shows the end of the range set in setupTrimRange.
     */
    TextView leftPointer, midPointer, rightPointer;
    ImageButton trimButton, backButton;
    Button playButton;
    SeekBar seekBar;
    RelativeLayout frameLayout;
    String videoUriString;
    /**
     * onCreate sets this to true before loadVideo runs, so the prepared callback that follows
     * takes its first branch.
     */
    boolean activityReady = false;
    MediaController mediaController = null;
    /**
     * Range passed to the trim button's command. The fields are static, so their values outlive a
     * single activity instance until the next prepare overwrites them through setupTrimRange.
     */
    static long startMs, endMs;
    Uri videoUri;

    /**
     * Effect key compared case-insensitively in refreshEffectSelection and sent as the fifth
     * command element. It starts as "none", so the none tile is highlighted first.
     */
    String effectName = "none";


    int playPosition = 0;

    ProgressDialog progressDialog = null;

    /**
     * End time used by applyEffect. onPrepared lowers it to the clip length when the clip is
     * shorter: a 3200 ms clip gives 3200, while a 60000 ms clip keeps 5000.
     */
    long trimEndMs = 5000; // default to 5 seconds
    Boolean pendingFlag = false;
    /**
     * Acquired in onCreate and released in onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * loadInterstitialAd replaces this with a new instance on every onResume.
     */
    private InterstitialAd interstitialAd;


    private int requestCode = 1111;

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * setContentView must come before every findViewById. instance and activityReady are set
     * before loadVideo so the prepared callback sees them. bindEffectViews runs after the layout
     * is inflated because it looks up and recolours the tiles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_add_effect);

        activityReady = true;
        instance = this;

        // The banner placement id comes from the string resource fb_banner1, with a fixed height
        // of 50. The banner is added to banner_container before its listener is set.
        final AdView mAdView = new AdView(this, getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(mAdView);

        // Of the listener methods, only onError has a body: it logs the error under the tag
        // "banner". The other callbacks are empty.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Log.d("banner", adError.b() + "");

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
        });

        // request a banner ad
        mAdView.a();


        // SCREEN_DIM_WAKE_LOCK keeps the screen on (dimmed) while this screen is open. The lock is
        // acquired without a timeout, so it stays held until onDestroy releases it.
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        findCenterText();
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        videoView = (VideoView) findViewById(R.id.video_view);
        effectButtonsView = (LinearLayout) findViewById(R.id.effect_buttons_view);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        backButton = (ImageButton) findViewById(R.id.backButton);
        trimButton = (ImageButton) findViewById(R.id.trim_button);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        frameLayout = (RelativeLayout) findViewById(R.id.fmlayout);

        // The launching intent must carry the video URI as the string extra "videouri". Uri.parse
        // below receives it unchanged.
        Intent intent = getIntent();
        videoUriString = intent.getStringExtra("videouri");


        // Width and height in pixels of the default display. Only the width is used to size the
        // preview below.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        // The video-and-seek container is made as tall as the screen is wide, plus 6 dp for the
        // seek strip. For example, a 1080 px wide screen at 480 dpi gives 1080 + 18 = 1098 px.
        RelativeLayout vidAndSeek = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vidAndSeek.getLayoutParams();
        layoutParams.height = screenWidth + dpToPx(6, ActivityEffect_Apply.this);
        layoutParams.width = screenWidth;
        vidAndSeek.setLayoutParams(layoutParams);


        // The inner video area is made square, screenWidth by screenWidth.
        RelativeLayout rout = (RelativeLayout) findViewById(R.id.rout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rout.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;
        rout.setLayoutParams(params);


        // VideoView prepares the source asynchronously, so the listeners attached inside loadVideo
        // are in place before the prepared callback fires.
        videoUri = Uri.parse(videoUriString);
        loadVideo();

        bindEffectViews();


        // The back button finishes the activity. The trim button sends the full-range command with
        // last element "1".
        backButton.setOnClickListener(new BackButtonListener());
        trimButton.setOnClickListener(new ApplyButtonListener());

        effectButtonsView.setVisibility(View.VISIBLE);

        // Both the play button and a tap anywhere on the frame go through togglePlayback, so the
        // two stay in step.
        playButton.setOnClickListener(new PlayButtonListener());
        frameLayout.setOnClickListener(new TogglePlaybackListener());


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


    }

    /**
     * Sets the source and attaches the prepared, error and completion listeners that drive the
     * rest of the screen's state.
     */
    public void loadVideo() {


        videoView.setVideoURI(videoUri);

        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new ErrorListener());
        videoView.setOnCompletionListener(new CompletionListener());


    }


    /**
     * The labels are built from the arguments, while the seek bar maximum and the static range use
     * 0 and durationMs. Every call in this activity passes 0 and durationMs, so both agree. For a
     * 95000 ms clip, left shows "00:00:00", and right and mid show "00:01:35".
     */
    public void setupTrimRange(int startMs, int endMs) {

        leftPointer.setText("" + formatTime(startMs));
        rightPointer.setText("" + formatTime(endMs));
        midPointer.setText("" + formatTime(endMs - startMs));

        seekBar.setMax(durationMs);
        // Each call installs a new SeekBarListener, replacing the previous one.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        ActivityEffect_Apply.startMs = 0;
        ActivityEffect_Apply.endMs = durationMs;

    }


    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Resumes the preview and creates a new interstitial on every resume, including the first one
     * right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (videoView != null) {
            videoView.resume();
        }

        loadInterstitialAd();

    }

    /**
     * stopPlayback releases the underlying media player, so the preview does not keep running or
     * hold decoder resources while the activity is paused.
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
     * Pausing leaves the seek bar where it is and copies its value to the left label. Starting
     * first seeks to the seek bar progress, so a thumb dragged while paused sets where playback
     * resumes. Starting then asks the handler to begin its 50 ms refresh loop.
     */
    private void togglePlayback() {

        // toggle the state of the videoView to play/pause
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.thumb_trim_play);
            leftPointer.setText(formatTime(seekBar.getProgress()));

        } else {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            // and indicate we are now playing
            progressHandler.scheduleUpdate();

            leftPointer.setText(formatTime(seekBar.getProgress()));
            playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
        }
    }


    /**
     * Binds all nineteen labels and tiles, paints the initial highlight, and gives each tile a
     * listener that writes its effect key. The keys must match those tested in
     * refreshEffectSelection, or the tile will never show as selected.
     */
    public void bindEffectViews() {
        noneText = (TextView) findViewById(R.id.txteffectNone);

        blackWhiteText = (TextView) findViewById(R.id.txteffectblackWhite);
        sepiaText = (TextView) findViewById(R.id.txteffectSepia);
        grayScaleText = (TextView) findViewById(R.id.txteffectGrayScale);
        lighterText = (TextView) findViewById(R.id.txteffectLighter);
        hueText = (TextView) findViewById(R.id.txteffectHue);
        sharpenText = (TextView) findViewById(R.id.txteffectSharpen);
        blurText = (TextView) findViewById(R.id.txteffectBlur);
        embossText = (TextView) findViewById(R.id.txteffectEmboss);
        colorNegativeText = (TextView) findViewById(R.id.txteffectcolorNagative);
        crossProcessText = (TextView) findViewById(R.id.txteffectCrossProcess);
        darkerText = (TextView) findViewById(R.id.txteffectDarker);
        increaseContrastText = (TextView) findViewById(R.id.txteffectIncreaseContrast);
        linearContrastText = (TextView) findViewById(R.id.txteffectLinearContrast);
        mediumContrastText = (TextView) findViewById(R.id.txteffectMediumContrast);
        strongContrastText = (TextView) findViewById(R.id.txteffectStrongContrast);
        vintageText = (TextView) findViewById(R.id.txteffectVintage);
        brightnessText = (TextView) findViewById(R.id.txteffectBrightness);
        vignetteText = (TextView) findViewById(R.id.txteffectVignette);


        noneEffectLayout = (LinearLayout) findViewById(R.id.effectNone);
        blackWhiteLayout = (LinearLayout) findViewById(R.id.effectblackWhite);
        sepiaLayout = (LinearLayout) findViewById(R.id.effectSepia);
        grayScaleLayout = (LinearLayout) findViewById(R.id.effectGrayScale);
        lighterLayout = (LinearLayout) findViewById(R.id.effectLighter);
        hueLayout = (LinearLayout) findViewById(R.id.effectHue);
        sharpenLayout = (LinearLayout) findViewById(R.id.effectSharpen);
        blurLayout = (LinearLayout) findViewById(R.id.effectBlur);
        embossLayout = (LinearLayout) findViewById(R.id.effectEmboss);
        colorNegativeLayout = (LinearLayout) findViewById(R.id.effectcolorNagative);
        crossProcessLayout = (LinearLayout) findViewById(R.id.effectCrossProcess);
        darkerLayout = (LinearLayout) findViewById(R.id.effectDarker);
        increaseContrastLayout = (LinearLayout) findViewById(R.id.effectIncreaseContrast);
        linearContrastLayout = (LinearLayout) findViewById(R.id.effectLinearContrast);
        mediumContrastLayout = (LinearLayout) findViewById(R.id.effectMediumContrast);
        strongContrastLayout = (LinearLayout) findViewById(R.id.effectStrongContrast);
        vintageLayout = (LinearLayout) findViewById(R.id.effectVintage);
        brightnessLayout = (LinearLayout) findViewById(R.id.effectBrightness);
        vignetteLayout = (LinearLayout) findViewById(R.id.effectVignette);


        // Highlights the tile for the current effectName, which is "none" on first entry.
        refreshEffectSelection();

        noneEffectLayout.setOnClickListener(new NoneEffectClickListener());
        // Every effect tile follows the same order. It sets effectName first because both
        // refreshEffectSelection and applyEffect read it, then it dispatches, then it calls
        // showInterstitialAd.
        sepiaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "Sepia";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();


            }
        });
        // This tile's key is "invert_color". refreshEffectSelection maps that key back to
        // blackWhiteText and blackWhiteLayout.
        blackWhiteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "invert_color";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        grayScaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "gray_scale";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        lighterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "lighter";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        hueLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "Hue";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();


            }
        });
        sharpenLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "sharpen";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        blurLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "blur";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        embossLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "emboss";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        colorNegativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The key "ColorNegative" differs from the view id spelling.
                // refreshEffectSelection compares against this exact key, ignoring case.
                effectName = "ColorNegative";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        crossProcessLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "CrossProcess";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        darkerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "darker";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        increaseContrastLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "increase_contrast";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        linearContrastLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "linear_contrast";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        mediumContrastLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "medium_contrast";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        strongContrastLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "strong_contrast";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        vintageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "Vintage";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        brightnessLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "Brightness";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });
        vignetteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectName = "Vignette";
                refreshEffectSelection();
                applyEffect();
                showInterstitialAd();

            }
        });

    }


    /**
     * Builds a fresh interstitial from the fbintertital1 string resource, replacing any earlier
     * one held in the field. Its listener only logs errors under the tag "aa".
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fbintertital1));

        interstitialAd.a();

        interstitialAd.setAdListener(new InterstitialAdListener() {



            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("aa",adError.b());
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
     * Called after every tile tap. It depends on loadInterstitialAd having run in onResume, which
     * always happens before the user can tap.
     */
    public void showInterstitialAd() {
        interstitialAd.b();
    }

    /**
     * Keeps the labels and the preview in step with the seek bar. Because the maximum is
     * durationMs, progress is a millisecond position.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean changeSource) {
            midPointer.setText(formatTime(progress));
        }

        /**
         * Pauses playback when a drag begins, so the handler stops moving the thumb under the
         * user's finger.
         */
        public void onStartTrackingTouch(SeekBar seek) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);

            }
        }

        /**
         * Seeks the preview to the released position but does not restart playback. togglePlayback
         * later starts from this same progress value.
         */
        public void onStopTrackingTouch(SeekBar seek) {
            videoView.seekTo(seek.getProgress());
            midPointer.setText(formatTime(seek.getProgress()));
        }

    }

    /**
     * Records the clip's size and duration, clamps trimEndMs, and sets the seek bar and range.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            if (activityReady) {


                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                durationMs = mp.getDuration();

                // This clamp keeps the preview range inside the clip. A 3200 ms clip turns the
                // default 5000 into 3200, while a longer clip keeps 5000.
                if (trimEndMs > durationMs) {

                    trimEndMs = durationMs;
                }
                endMs = durationMs;
                setupTrimRange(0, durationMs);
                // Starting and immediately pausing puts the player into the paused state before
                // the seek, so the preview rests at 300 ms without playing.
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);

            } else {
                // Same setup as above, but the preview rests at 0 ms and the size, duration and
                // trimEndMs are left as they were.
                setupTrimRange(0, durationMs);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }

        }
    }

    /**
     * At the end of the clip, the player seeks to 100 ms and the bar resets to 0. The next
     * togglePlayback therefore seeks to 0 and replays from the start.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.seekTo(100);
            seekBar.setProgress(0);

        }
    }

    /**
     * Returning false reports the error as unhandled, which leaves VideoView's default error
     * handling in effect.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            return false;
        }
    }


    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * run on that thread's looper, alongside the views it updates.
     */
    private ProgressHandler progressHandler = new ProgressHandler();

    /**
     * A self-repeating refresh loop. The scheduled flag keeps at most one queued message from
     * scheduleUpdate at a time, and each handled message re-posts the loop after 50 ms while the
     * video keeps playing.
     */
    public class ProgressHandler extends Handler {

        private boolean scheduled = false;

        /**
         * A second request while a message is still queued is ignored. This lets togglePlayback
         * call it freely without stacking extra loops.
         */
        private void scheduleUpdate() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * The flag is cleared first so the delayed runnable can schedule the next pass. For
         * example, playing at 1200 ms of a 5000 ms clip sets the bar to 1200, the label to
         * "00:00:01", and posts again in 50 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            scheduled = false;

            if (videoView.isPlaying() && videoView.getCurrentPosition() < durationMs) {
                seekBar.setProgress(videoView.getCurrentPosition());
                leftPointer.setText(formatTime(seekBar.getProgress()));
                postDelayed(progressRunnable, 50);
            } else if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                videoView.seekTo(100);
                seekBar.setProgress(0);
                leftPointer.setText(formatTime(seekBar.getProgress()));
            }

            // Once nothing is playing, no further message is posted, so the loop ends here until
            // togglePlayback restarts it.
            if (!videoView.isPlaying()) {

                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                leftPointer.setText(formatTime(seekBar.getProgress()));

            }
        }

        /**
         * Re-enters through scheduleUpdate rather than sending a message directly, so the
         * scheduled guard also applies to the delayed repeats.
         */
        class ProgressRunnable implements Runnable {

            @Override
            public void run() {
                scheduleUpdate();
            }
        }

        private Runnable progressRunnable = new ProgressRunnable();

    }

    /**
     * Splits milliseconds into whole hours, leftover minutes and leftover seconds, dropping the
     * sub-second part. For example, 3725400 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s,
     * printed as "01:02:05". %02d only pads, so 100 hours or more print wider.
     */
    public static String formatTime(final int milliS) {
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliS),
                TimeUnit.MILLISECONDS.toMinutes(milliS) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliS)),
                TimeUnit.MILLISECONDS.toSeconds(milliS) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliS))
        );
    }

    /**
     * Picks the output folder and returns a new file path in it named from the current time in
     * milliseconds. The folder is created when missing.
     */
    public static String newOutputPath(String videoFormat) {

        File folder;
        // On KitKat and newer, output always goes under primary external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
            if (!folder.exists()) {
                folder.mkdirs();
            }

        } else {
            // On older releases, the folder under the SECONDARY_STORAGE environment path is used
            // when that variable is set, the volume has at least 150000000 bytes (about 143 MiB)
            // free, and the folder exists or can be created. Otherwise the code falls back to
            // primary external storage.
            if (System.getenv("SECONDARY_STORAGE") != null) {
                folder = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/EffectsVideo");


                File file = new File(System.getenv("SECONDARY_STORAGE"));

                if (file.getFreeSpace() < 150000000L) {

                    folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else {
                    if (!folder.exists()) {
                        if (!folder.mkdirs()) {
                            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                        }
                    }

                }
            } else {
                folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        }


        // Produces a path such as <folder>/VideoEditor<millis>.mp4, where the extension is the
        // fixed ".mp4".
        return folder.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
    }


    /**
     * Converts dp to pixels using densityDpi divided by the 160 dpi baseline. The cast truncates:
     * 6 dp is 18 px at 480 dpi and 9 px at 240 dpi.
     */
    private static int dpToPx(float dp, Context context)
    {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    class TogglePlaybackListener implements View.OnClickListener {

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
     * Sends the selected effect over the full static range, startMs to endMs, with last element
     * "1". The same duration is written both to FFmpegBroadCastReciever.trimDuration and to the
     * preference under durationKey.
     */
    class ApplyButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Takes the text after the last '.' of the trimmed URI, so ".../clip.mp4" yields
            // "mp4". With no dot, lastIndexOf returns -1 and the whole string is kept.
            String videoFormat = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());
            String outputPath = ActivityEffect_Apply.newOutputPath(videoFormat);

            String[] complexCommand1 = {"" + videoUri, "" + startMs, "" + endMs, outputPath, effectName, "1"};
            // With startMs 0 and endMs 95000, both the static field and the saved preference
            // become 95000.
            FFmpegBroadCastReciever.trimDuration = (endMs - startMs);
            PreferenceHelper.saveValue(ActivityEffect_Apply.this, PreferenceHelper.durationKey, endMs - startMs);
            FFmpegBroadCastReciever fm = new FFmpegBroadCastReciever();

            // An IOException from dispatchTask is only printed to the log; the user sees no
            // message.
            try {
                fm.dispatchTask(complexCommand1, "effect", ActivityEffect_Apply.this);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Runs on every effect tile tap except the none tile. It pauses the preview, then dispatches
     * the effect over startMs to trimEndMs (at most 5000 ms, or the clip length if shorter) with
     * last element "0".
     */
    public void applyEffect() {

        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.thumb_trim_play);
        }
        String videoFormat = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());
        String outputPath = ActivityEffect_Apply.newOutputPath(videoFormat);

        String[] complexCommand1 = {"" + videoUri, "" + startMs, "" + trimEndMs, outputPath, effectName, "0"};

        // Uses the clamped preview end, so for a 60000 ms clip, trimDuration and the saved
        // preference become 5000.
        FFmpegBroadCastReciever.trimDuration = (trimEndMs - startMs);

        PreferenceHelper.saveValue(this, PreferenceHelper.durationKey, trimEndMs - startMs);

        FFmpegBroadCastReciever fm = new FFmpegBroadCastReciever();

        try {
            fm.dispatchTask(complexCommand1, "effect", this);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Also builds the full-range command, with endMs and last element "1", for the same effect
        // on a separately generated output path, and stores it in the static
        // FfmpegCommands.commands.
        String outputPath1 = ActivityEffect_Apply.newOutputPath(videoFormat);
        FfmpegCommands.commands = new String[]{"" + videoUri, "" + startMs, "" + endMs, outputPath1, effectName, "1"};

    }




    /**
     * Resets every label to black on white and every tile to the white square, then highlights at
     * most one. This makes earlier selections disappear. A key that matches none of the branches
     * leaves every tile unhighlighted.
     */
    public void refreshEffectSelection() {


        blackWhiteText.setBackgroundColor(Color.parseColor("#ffffff"));
        sepiaText.setBackgroundColor(Color.parseColor("#ffffff"));
        grayScaleText.setBackgroundColor(Color.parseColor("#ffffff"));
        lighterText.setBackgroundColor(Color.parseColor("#ffffff"));
        hueText.setBackgroundColor(Color.parseColor("#ffffff"));
        sharpenText.setBackgroundColor(Color.parseColor("#ffffff"));
        blurText.setBackgroundColor(Color.parseColor("#ffffff"));
        embossText.setBackgroundColor(Color.parseColor("#ffffff"));
        colorNegativeText.setBackgroundColor(Color.parseColor("#ffffff"));
        crossProcessText.setBackgroundColor(Color.parseColor("#ffffff"));
        darkerText.setBackgroundColor(Color.parseColor("#ffffff"));
        increaseContrastText.setBackgroundColor(Color.parseColor("#ffffff"));
        linearContrastText.setBackgroundColor(Color.parseColor("#ffffff"));
        mediumContrastText.setBackgroundColor(Color.parseColor("#ffffff"));
        strongContrastText.setBackgroundColor(Color.parseColor("#ffffff"));
        vintageText.setBackgroundColor(Color.parseColor("#ffffff"));
        brightnessText.setBackgroundColor(Color.parseColor("#ffffff"));
        vignetteText.setBackgroundColor(Color.parseColor("#ffffff"));
        noneText.setBackgroundColor(Color.parseColor("#ffffff"));

        blackWhiteText.setTextColor(Color.parseColor("#000000"));
        sepiaText.setTextColor(Color.parseColor("#000000"));
        grayScaleText.setTextColor(Color.parseColor("#000000"));
        lighterText.setTextColor(Color.parseColor("#000000"));
        hueText.setTextColor(Color.parseColor("#000000"));
        sharpenText.setTextColor(Color.parseColor("#000000"));
        blurText.setTextColor(Color.parseColor("#000000"));
        embossText.setTextColor(Color.parseColor("#000000"));
        colorNegativeText.setTextColor(Color.parseColor("#000000"));
        crossProcessText.setTextColor(Color.parseColor("#000000"));
        darkerText.setTextColor(Color.parseColor("#000000"));
        increaseContrastText.setTextColor(Color.parseColor("#000000"));
        linearContrastText.setTextColor(Color.parseColor("#000000"));
        mediumContrastText.setTextColor(Color.parseColor("#000000"));
        strongContrastText.setTextColor(Color.parseColor("#000000"));
        vintageText.setTextColor(Color.parseColor("#000000"));
        brightnessText.setTextColor(Color.parseColor("#000000"));
        vignetteText.setTextColor(Color.parseColor("#000000"));
        noneText.setTextColor(Color.parseColor("#000000"));


        noneEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        blackWhiteLayout.setBackgroundResource(R.drawable.thumb_square_white);
        sepiaLayout.setBackgroundResource(R.drawable.thumb_square_white);
        grayScaleLayout.setBackgroundResource(R.drawable.thumb_square_white);
        lighterLayout.setBackgroundResource(R.drawable.thumb_square_white);
        hueLayout.setBackgroundResource(R.drawable.thumb_square_white);
        sharpenLayout.setBackgroundResource(R.drawable.thumb_square_white);
        blurLayout.setBackgroundResource(R.drawable.thumb_square_white);
        embossLayout.setBackgroundResource(R.drawable.thumb_square_white);
        colorNegativeLayout.setBackgroundResource(R.drawable.thumb_square_white);
        crossProcessLayout.setBackgroundResource(R.drawable.thumb_square_white);
        darkerLayout.setBackgroundResource(R.drawable.thumb_square_white);
        increaseContrastLayout.setBackgroundResource(R.drawable.thumb_square_white);
        linearContrastLayout.setBackgroundResource(R.drawable.thumb_square_white);
        mediumContrastLayout.setBackgroundResource(R.drawable.thumb_square_white);
        strongContrastLayout.setBackgroundResource(R.drawable.thumb_square_white);
        vintageLayout.setBackgroundResource(R.drawable.thumb_square_white);
        brightnessLayout.setBackgroundResource(R.drawable.thumb_square_white);
        vignetteLayout.setBackgroundResource(R.drawable.thumb_square_white);


        // Keys are matched ignoring case, in the same spelling the tile listeners write. The
        // selected label gets background #4fa2f2 with white text, and its tile gets the selection
        // drawable.
        if (effectName.equalsIgnoreCase("none")) {
            noneText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            noneText.setTextColor(Color.parseColor("#ffffff"));
            noneEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("Sepia")) {
            sepiaText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            sepiaText.setTextColor(Color.parseColor("#ffffff"));
            sepiaLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("invert_color")) {
            blackWhiteText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            blackWhiteText.setTextColor(Color.parseColor("#ffffff"));
            blackWhiteLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("gray_scale")) {
            grayScaleText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            grayScaleText.setTextColor(Color.parseColor("#ffffff"));
            grayScaleLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("lighter")) {
            lighterText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            lighterText.setTextColor(Color.parseColor("#ffffff"));
            lighterLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("Hue")) {
            hueText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            hueText.setTextColor(Color.parseColor("#ffffff"));
            hueLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("sharpen")) {
            sharpenText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            sharpenText.setTextColor(Color.parseColor("#ffffff"));
            sharpenLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("blur")) {
            blurText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            blurText.setTextColor(Color.parseColor("#ffffff"));
            blurLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("emboss")) {
            embossText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            embossText.setTextColor(Color.parseColor("#ffffff"));
            embossLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("ColorNegative")) {
            colorNegativeText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            colorNegativeText.setTextColor(Color.parseColor("#ffffff"));
            colorNegativeLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("CrossProcess")) {
            crossProcessText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            crossProcessText.setTextColor(Color.parseColor("#ffffff"));
            crossProcessLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("darker")) {
            darkerText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            darkerText.setTextColor(Color.parseColor("#ffffff"));
            darkerLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("increase_contrast")) {
            increaseContrastText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            increaseContrastText.setTextColor(Color.parseColor("#ffffff"));
            increaseContrastLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("linear_contrast")) {
            linearContrastText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            linearContrastText.setTextColor(Color.parseColor("#ffffff"));
            linearContrastLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("medium_contrast")) {
            mediumContrastText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            mediumContrastText.setTextColor(Color.parseColor("#ffffff"));
            mediumContrastLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("strong_contrast")) {
            strongContrastText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            strongContrastText.setTextColor(Color.parseColor("#ffffff"));
            strongContrastLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("Vintage")) {
            vintageText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            vintageText.setTextColor(Color.parseColor("#ffffff"));
            vintageLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("Brightness")) {
            brightnessText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            brightnessText.setTextColor(Color.parseColor("#ffffff"));
            brightnessLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (effectName.equalsIgnoreCase("Vignette")) {
            vignetteText.setBackgroundColor(Color.parseColor("#4fa2f2"));
            vignetteText.setTextColor(Color.parseColor("#ffffff"));
            vignetteLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        }

    }


    /**
     * Selecting none only changes the highlight and calls showInterstitialAd. Unlike the other
     * tiles, it does not call applyEffect.
     */
    class NoneEffectClickListener implements View.OnClickListener {

        public void onClick(View v) {
            effectName = "none";
            refreshEffectSelection();
            showInterstitialAd();

        }

    }

    class BackButtonListener implements View.OnClickListener {

        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Releases the wake lock only if it is still held, then clears the static instance reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        instance = null;
    }

    public void findCenterText() {
        TextView centerText = (TextView) findViewById(R.id.centerText);

    }



}
