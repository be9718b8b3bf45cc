/*
 * Lets the user place up to five text overlays on a square video preview, each with its own text,
 * font, color, position, rotation and time span, and then writes them out. A working list is
 * copied from the static TextSticker.stickers list at start. The sticker being edited lives as one
 * TVStickerTextView in gifLayout, while the stored stickers are drawn as TVStickerTextViewFix
 * views in gifLayoutMulti, rebuilt from the list. The range seek bar sets the open sticker's span
 * and decides which overlays are visible. Saving copies the list back and renders each overlay to
 * a PNG file.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.dorsalia.videoeditor.seekbar.uigif.PaletteBar;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerTextView;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerTextViewFix;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.TextSticker;

public class AddMultyTextActivity extends Activity {

    /**
     * Static handle to the live activity, set in onCreate and reset to null in onDestroy.
     */
    public static AddMultyTextActivity instance = null;
    /**
     * gifLayout holds at most the one sticker being edited, and its child count is the test other
     * methods use for whether a sticker is open. gifLayoutMulti holds the display views of the
     * stored stickers.
     */
    RelativeLayout gifLayout, gifLayoutMulti;
    RelativeLayout fmLayout;
    int screenWidth, screenHeight;
    /**
     * Filler views that adjustPreviewLayout sizes beside, or above and below, a non-square video
     * so that it sits centered in the square preview.
     */
    RelativeLayout topLeftView, bottomRightView;
    /**
     * Start and end of the open sticker's time span in milliseconds, kept in step with the range
     * bars and mirrored into the static startTime and endTime.
     */
    int rangeStart, rangeEnd;
    /**
     * Chooses the branch taken in PreparedListener; onCreate sets it to true before the video is
     * loaded.
     */
    boolean videoPrepared = false;
    int videoWidth, videoHeight;
    /**
     * Video size passed in the intent as vidH and vidW, read only to size the filler views when
     * the activity opens with no stickers.
     */
    int intentVideoWidth, intentVideoHeight;
    int unusedCount = 0;
    /**
     * Progress dialog for the current save; SaveRunnable and SaveDoneRunnable dismiss it through
     * this field.
     */
    ProgressDialog saveProgressDialog = null;
    /***************************************************************************/// ...Textual video portion
    String videoUri;
    ImageButton backButton;
    Button videoPlayButton;
    Button trimButton;
    TextView leftPointer;
    PaletteBar paletteBar;
    TextView rightPointer;
    TextView midPointer;
    RangeSeekBar<Integer> rangeSeekBar;
    RangePlaySeekBar<Integer> rangePlaySeekBar;
    Uri videoUriParsed;
    /***************************************************************************/ // ...text on video portion
    TVStickerTextView stickerView;        // sticker
    Button addStickerButton;            // add sticker
    /**
     * Container that setRangeLabels empties and refills with a new pair of range bars each time it
     * runs.
     */
    ViewGroup seekLayout;
    ScrollView fontScroll;
    Button fontFaceButton, fontColorButton, fontDoneButton;

    LinearLayout textColorFontLayout;
    LinearLayout antonLayout, chewyLayout, comfortaaLayout, courgetteLayout, dancingScriptLayout;
    LinearLayout openSansLayout, orbitronLayout, pacificoLayout, permanentMarkerLayout, shadowsLayout;
    LinearLayout aileronThinLayout, cormorantLayout, didactGothicLayout, quicksandLayout, josefinLayout;
    LinearLayout colorPickerLayout;
    Button antonButton, chewyButton, comfortaaButton, courgetteButton, dancingScriptButton;
    Button openSansButton, orbitronButton, pacificoButton, permanentMarkerButton, shadowsButton;
    Button aileronThinButton, cormorantButton, didactGothicButton, quicksandButton, josefinButton;

    /**
     * Position in stickers of the sticker being edited. A value equal to stickers.size() means the
     * open view has not been added to the list yet, which is why many handlers test
     * stickers.size() > selectedIndex before touching the list.
     */
    int selectedIndex;
    /**
     * Video length in milliseconds from the prepared player; it is the upper bound of both range
     * bars and of playback ticks.
     */
    public int videoDuration;
    PowerManager.WakeLock wakeLock;
    private int requestCode = 1111;
    private VideoView videoView = null;
    /**
     * Directory where SaveRunnable writes the rendered PNGs; createTextDirectories creates it if
     * it is missing.
     */
    String textDirPath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/textdir";
    public static int stickerCounter;
    /**
     * Set to 1 by the intent to reopen an existing sticker, which makes setRangeLabels load that
     * sticker's stored span onto the new bars.
     */
    int stickerEditMode;
    /**
     * Working list of stickers. It holds the same TextSticker objects as the shared static list,
     * so setter calls change those objects in place, while adds and removes affect only this list
     * until a save copies it back.
     */
    public List<TextSticker> stickers = new ArrayList<TextSticker>();
    /**
     * Display views for the stored stickers, indexed like stickers; the length of five matches the
     * limit checked in AddStickerClick.
     */
    TVStickerTextViewFix[] stickerViews = new TVStickerTextViewFix[5];
    String enteredText = "";
    /**
     * Static copies of the current time span, updated wherever rangeStart and rangeEnd change.
     */
    static long startTime, endTime;
    private com.facebook.ads.e interstitialAd1, interstitialAd2;

    /**
     * Builds the library's e object from the first interstitial string resource, calls its a() and
     * registers a listener. Of the listener's callbacks, only the two-argument a has a body, and
     * it logs the error's b() value under the tag aa.
     */
    public void loadInterstitialAd1() {
        interstitialAd1 = new com.facebook.ads.e(this, getString(R.string.fbintertital1));
        interstitialAd1.a();
        interstitialAd1.a(new com.facebook.ads.g() {
            @Override
            public void a(com.facebook.ads.a ad) {

            }

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b error) {
                Log.d("aa", error.b());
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

    // ................... show Interstitial Ad...................
    public void showInterstitialAd1() {
        interstitialAd1.b();
    }

    /**
     * Same set-up as loadInterstitialAd1, using the second string resource; showInterstitialAd2
     * relies on onResume having run this.
     */
    public void loadInterstitialAd2() {
        interstitialAd2 = new com.facebook.ads.e(this, getString(R.string.fbintertital2));
        interstitialAd2.a();

        interstitialAd2.a(new com.facebook.ads.g() {
            @Override
            public void a(com.facebook.ads.a ad) {

            }

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b error) {
                Log.d("aa", error.b());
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

    // ................... show Interstitial Ad...................
    public void showInterstitialAd2() {
        interstitialAd2.b();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so the no-title and
        // full-screen flags come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampleplayer_multy_text);

        // Creates a banner view, adds it to the banner container and attaches a listener whose
        // only non-empty callback logs the error text under the tag banner.
        AdView adView = new AdView(this, getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        adView.setAdListener(new com.facebook.ads.c() {
            @Override
            public void a(com.facebook.ads.a ad) {

            }

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
                Log.d("banner", "" + adError.b());
            }

            @Override
            public void b(com.facebook.ads.a ad) {

            }

            @Override
            public void c(com.facebook.ads.a ad) {

            }
        });
        adView.a();
        instance = this;

        bindCenterText();
        createTextDirectories();

        // When the shared list is empty this is skipped, the working list stays empty, and the
        // new-sticker path at the end of onCreate runs.
        if (TextSticker.stickers.size() > 0) {
            stickers.clear();
            for (int i = 0; i < TextSticker.stickers.size(); i++)
                stickers.add(TextSticker.stickers.get(i));
        }
        // view References
        fontColorButton = (Button) findViewById(R.id.btnFontColor);
        fontFaceButton = (Button) findViewById(R.id.btnFontFace);
        fontDoneButton = (Button) findViewById(R.id.btnFontDone);
        // add feedback
        setPressFeedback(fontColorButton);
        setPressFeedback(fontFaceButton);
        setPressFeedback(fontDoneButton);

        antonLayout = (LinearLayout) findViewById(R.id.llAnton_Regular);
        chewyLayout = (LinearLayout) findViewById(R.id.llChewy);
        comfortaaLayout = (LinearLayout) findViewById(R.id.llComfortaa_Bold);
        courgetteLayout = (LinearLayout) findViewById(R.id.llCourgette_Regular);
        dancingScriptLayout = (LinearLayout) findViewById(R.id.llDancingScript_Bold);
        openSansLayout = (LinearLayout) findViewById(R.id.llOpenSans_ExtraBold);
        orbitronLayout = (LinearLayout) findViewById(R.id.llOrbitron_Black);
        pacificoLayout = (LinearLayout) findViewById(R.id.llPacifico_Regular);
        permanentMarkerLayout = (LinearLayout) findViewById(R.id.llPermanentMarker);
        shadowsLayout = (LinearLayout) findViewById(R.id.llShadowsIntoLight);
        aileronThinLayout = (LinearLayout) findViewById(R.id.llaileron_thin);
        cormorantLayout = (LinearLayout) findViewById(R.id.llCormorantInfant_Regular);
        didactGothicLayout = (LinearLayout) findViewById(R.id.llDidactGothic_Regular);
        quicksandLayout = (LinearLayout) findViewById(R.id.llQuicksand_Regular);
        josefinLayout = (LinearLayout) findViewById(R.id.llJosefinSans_Regular);
        antonButton = (Button) findViewById(R.id.Anton_Regular);
        chewyButton = (Button) findViewById(R.id.Chewy);
        comfortaaButton = (Button) findViewById(R.id.Comfortaa_Bold);
        courgetteButton = (Button) findViewById(R.id.Courgette_Regular);
        dancingScriptButton = (Button) findViewById(R.id.DancingScript_Bold);
        openSansButton = (Button) findViewById(R.id.OpenSans_ExtraBold);
        orbitronButton = (Button) findViewById(R.id.Orbitron_Black);
        pacificoButton = (Button) findViewById(R.id.Pacifico_Regular);
        permanentMarkerButton = (Button) findViewById(R.id.PermanentMarker);
        shadowsButton = (Button) findViewById(R.id.ShadowsIntoLight);
        aileronThinButton = (Button) findViewById(R.id.aileron_thin);
        cormorantButton = (Button) findViewById(R.id.CormorantInfant_Regular);
        didactGothicButton = (Button) findViewById(R.id.DidactGothic_Regular);
        quicksandButton = (Button) findViewById(R.id.Quicksand_Regular);
        josefinButton = (Button) findViewById(R.id.JosefinSans_Regular);
        // Each font button shows its name in its own typeface. These asset paths are the same
        // strings that fontFaceBtnClick stores on stickers and that FontFaceClick compares
        // against.
        antonButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Anton_Regular.ttf"));
        chewyButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf"));
        comfortaaButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Comfortaa_Bold.ttf"));
        courgetteButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Courgette_Regular.ttf"));
        dancingScriptButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/DancingScript_Bold.ttf"));
        openSansButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans_ExtraBold.ttf"));
        orbitronButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Orbitron_Black.ttf"));
        pacificoButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Pacifico_Regular.ttf"));
        permanentMarkerButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/PermanentMarker.ttf"));
        shadowsButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/ShadowsIntoLight.ttf"));
        aileronThinButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/aileron_thin.otf"));
        cormorantButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/CormorantInfant_Regular.ttf"));
        didactGothicButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/DidactGothic_Regular.ttf"));
        quicksandButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Quicksand_Regular.ttf"));
        josefinButton.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/JosefinSans_Regular.ttf"));
        // add feedback
        setPressFeedback(antonButton);
        setPressFeedback(chewyButton);
        setPressFeedback(comfortaaButton);
        setPressFeedback(courgetteButton);
        setPressFeedback(dancingScriptButton);
        setPressFeedback(openSansButton);
        setPressFeedback(orbitronButton);
        setPressFeedback(pacificoButton);
        setPressFeedback(permanentMarkerButton);
        setPressFeedback(shadowsButton);
        setPressFeedback(aileronThinButton);
        setPressFeedback(cormorantButton);
        setPressFeedback(didactGothicButton);
        setPressFeedback(quicksandButton);
        setPressFeedback(josefinButton);
        /****************************** Related to Preview layout */
        topLeftView = (RelativeLayout) findViewById(R.id.topLeftView);
        bottomRightView = (RelativeLayout) findViewById(R.id.bottomRightView);
        // Set before setupVideoView so that the first onPrepared call takes the whole-video
        // branch.
        videoPrepared = true;
        gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);
        gifLayoutMulti = (RelativeLayout) findViewById(R.id.gifLayoutMulti);
        addStickerButton = (Button) findViewById(R.id.btnaddSticker);
        textColorFontLayout = (LinearLayout) findViewById(R.id.textcolorfontlayout);
        // Defaults to stickers.size(), the slot after the last sticker, which means a new sticker;
        // a stickerNo extra selects an existing one instead.
        selectedIndex = getIntent().getIntExtra("stickerNo", stickers.size());
        stickerEditMode = getIntent().getIntExtra("stickerEditVal", 0);
        intentVideoHeight = getIntent().getIntExtra("vidH", 0);
        intentVideoWidth = getIntent().getIntExtra("vidW", 0);
        // Placeholder edit view, so that stickerView is not null before the first add or load
        // replaces it.
        stickerView = new TVStickerTextView(this);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        fmLayout = (RelativeLayout) findViewById(R.id.fmlayout);

        videoView = (VideoView) findViewById(R.id.video_view);

        backButton = (ImageButton) findViewById(R.id.backButton);
        trimButton = (Button) findViewById(R.id.trim_button);

        videoPlayButton = (Button) findViewById(R.id.videoplaybtn);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        fontScroll = (ScrollView) findViewById(R.id.fontScroll);

        colorPickerLayout = (LinearLayout) findViewById(R.id.Selficolorpicker);
        paletteBar = new PaletteBar(this);
        colorPickerLayout.addView(paletteBar);

        fontColorButton.setOnClickListener(new FontColorClick());
        fontFaceButton.setOnClickListener(new FontFaceClick());

        videoUri = getIntent().getStringExtra("videouri");


        // The preview container is made a square whose side is the screen width. The letterbox
        // offsets, the centering in the add dialog and adjustPreviewLayout all take screenWidth as
        // the preview size.
        Display disp = getWindowManager().getDefaultDisplay();
        screenWidth = disp.getWidth();
        screenHeight = disp.getHeight();
        RelativeLayout rout = (RelativeLayout) findViewById(R.id.rout);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rout.getLayoutParams();
        params1.height = screenWidth;
        params1.width = screenWidth;
        rout.setLayoutParams(params1);

        videoUriParsed = Uri.parse(videoUri);
        setupVideoView();

        // Builds display views for the stickers taken over from the shared list, then empties the
        // edit layer so that no sticker is open at start.
        rebuildStickerViews();
        gifLayout.removeAllViews();
        addStickerButton.setVisibility(View.VISIBLE);
        updateStickerLayoutVisibility();

        backButton.setOnClickListener(new BackPressClick());
        fontDoneButton.setOnClickListener(new ResetClick());
        trimButton.setOnClickListener(new SaveClick());
        gifLayout.setOnClickListener(new StickerLayoutClick());
        addStickerButton.setOnClickListener(new AddStickerClick());
        videoPlayButton.setOnClickListener(new PlayClick());

        paletteBar.setListener(new PaletteListener());

        // With no stickers, the filler views are sized from the intent's video size and the add
        // flow starts at once, which opens the text dialog.
        if (stickers.size() <= 0) {
            adjustPreviewLayout(intentVideoHeight, intentVideoWidth, screenWidth);
            addStickerButton.performClick();
        }
    }

    // ....video view portion

    public void setupVideoView() {
        videoView.setVideoURI(videoUriParsed);
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * On the first branch it records the video's size and length, builds the range bars over the
     * whole video, then starts, pauses and seeks to 300 ms so a still frame shows. The other
     * branch rebuilds the bars for the stored span and seeks to 0. Both branches end by sizing the
     * filler views from the view's measured height and width.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            if (videoPrepared) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                videoDuration = mp.getDuration();
                // endTime covers the whole video until the user narrows the range.
                endTime = videoDuration;
                setRangeLabels(0, videoDuration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
            } else {
                setRangeLabels(rangeStart, rangeEnd);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }
            adjustPreviewLayout(videoView.getHeight(), videoView.getWidth(), screenWidth);
        }
    }

    /**
     * Sets the three time labels, drops any previous bar pair, and creates a fresh RangeSeekBar
     * and RangePlaySeekBar over 0 to videoDuration, so it must run after videoDuration is known.
     * The new bars are added to seekLayout only at the end, after the listener and any restored
     * span are set.
     */
    public void setRangeLabels(int min, int max) {
        leftPointer.setText("" + formatTime(min));
        rightPointer.setText("" + formatTime(max));
        midPointer.setText("" + formatTime(max - min));

        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSeekBar = null;
            rangePlaySeekBar = null;
        }
        seekLayout = (ViewGroup) this.findViewById(R.id.seekLayout);
        rangeSeekBar = new RangeSeekBar<Integer>(0, videoDuration, AddMultyTextActivity.this);
        rangePlaySeekBar = new RangePlaySeekBar<Integer>(0, videoDuration, AddMultyTextActivity.this);

        // Keeps the selection at least one second long, seeks the video to the thumb that moved,
        // and mirrors the span into the labels, the play bar and the time fields. When done is
        // true it also refreshes overlay visibility and stores the span on the open sticker.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeChangeListener<Integer>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRangeChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean done) {
                if (videoView.isPlaying()) { //... perform actions when range bar seeking
                    videoView.pause();
                    videoPlayButton.setBackgroundResource(R.drawable.video_play);
                }

                // A maxValue equal to the stored end means the end is unchanged, so the start
                // thumb moved and is pulled back to keep 1000 ms. Example: end 5000 and start
                // dragged to 4500 gives a 500 ms span, so start becomes 4000 and the video seeks
                // to 4000. Comparing the int with the Integer unboxes it, so this compares values.
                if (rangeEnd == maxValue) {
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    videoView.seekTo((int) minValue);
                } else if (rangeStart == minValue) {
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    videoView.seekTo((int) maxValue);
                }
                rangeSeekBar.setSelectedMaxValue(maxValue);
                rangeSeekBar.setSelectedMinValue(minValue);
                leftPointer.setText("" + formatTime((int) minValue));
                rightPointer.setText("" + formatTime((int) maxValue));
                midPointer.setText(formatTime((int) (maxValue - minValue)));
                rangePlaySeekBar.setSelectedMinValue(minValue);
                rangePlaySeekBar.setSelectedMaxValue(maxValue);
                rangeStart = (int) minValue;
                rangeEnd = (int) maxValue;
                startTime = rangeStart;
                endTime = rangeEnd;

                // Each display view is shown only if the new start lies inside that sticker's own
                // span. Example: start 2000 shows a sticker spanning 1000 to 5000 and hides one
                // spanning 3000 to 6000. Any exception from the loop is swallowed.
                if (done == true) {
                    try {
                        if (stickers.size() > 0) {
                            for (int i = 0; i < stickers.size(); i++) {
                                stickerViews[i].setVisibility(View.INVISIBLE);
                                if (rangeStart >= stickers.get(i).getStartTime() && rangeStart <= stickers.get(i).getEndTime())
                                    stickerViews[i].setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Writes the new span, together with the view's current position, onto the
                    // open sticker, but only when it is already in the list and present in the
                    // edit layer.
                    if (stickers.size() > selectedIndex && gifLayout.getChildCount() > 0)
                        saveStickerState(selectedIndex);
                }
            }
        });

        // When reopening an existing sticker, its stored span replaces the whole-video defaults on
        // the newly built bars.
        if (stickerEditMode == 1 && selectedIndex != stickers.size()) {
            rangeStart = (int) stickers.get(selectedIndex).getStartTime();
            rangeEnd = (int) stickers.get(selectedIndex).getEndTime();
            rangeSeekBar.setSelectedMaxValue(rangeEnd);
            rangeSeekBar.setSelectedMinValue(rangeStart);
            leftPointer.setText("" + formatTime(rangeStart));
            rightPointer.setText("" + formatTime(rangeEnd));
            midPointer.setText(formatTime(rangeEnd - rangeStart));
            rangePlaySeekBar.setSelectedMinValue(rangeStart);
            rangePlaySeekBar.setSelectedMaxValue(rangeEnd);
            startTime = rangeStart;
            endTime = rangeEnd;
        }
        seekLayout.addView(rangePlaySeekBar);
        seekLayout.addView(rangeSeekBar);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd1();
        loadInterstitialAd2();
    }

    /**
     * Pauses and then stops playback on the view whenever the activity leaves the foreground.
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
     * Playback resumes from the main seek bar's progress rather than the player's last position.
     * Starting also kicks off the PlaybackHandler ticks that move that bar.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoPlayButton.setBackgroundResource(R.drawable.video_play);
        } else {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            playbackHandler.requestPlaybackUpdate();
            videoPlayButton.setBackgroundResource(R.drawable.video_pause);
        }
    }

    private PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * Polls the player while it plays and moves seekBar to the current position. messagePending
     * keeps at most one update message queued, so repeated requestPlaybackUpdate calls do not
     * start parallel polling loops.
     */
    public class PlaybackHandler extends Handler {
        private Runnable tickRunnable = new PlaybackTick();

        private boolean messagePending = false;

        private void requestPlaybackUpdate() {
            if (!messagePending) {
                messagePending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            messagePending = false;
            // While playing and short of videoDuration, the bar is updated and the next tick is
            // scheduled. When playing at or past the end, the player pauses and seeks back to the
            // bar's last value. In both stopping cases no further tick is scheduled and the button
            // shows the play icon.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoDuration) {
                seekBar.setProgress(videoView.getCurrentPosition());
                // PlaybackTick calls requestPlaybackUpdate, so this posts the next message 50 ms
                // later, sampling the position about twenty times per second.
                postDelayed(tickRunnable, 50);
                return;
            } else if (videoView.isPlaying()) {
                videoView.pause();
                videoPlayButton.setBackgroundResource(R.drawable.video_play);
                videoView.seekTo(seekBar.getProgress());
            }

            if (!videoView.isPlaying()) {
                videoPlayButton.setBackgroundResource(R.drawable.video_play);
            }
        }

        class PlaybackTick implements Runnable {
            @Override
            public void run() {
                requestPlaybackUpdate();
            }
        }
    }

    /**
     * Formats milliseconds as two-digit hours, minutes and seconds and drops the millisecond
     * remainder. Minutes and seconds are reduced by subtracting the whole hours and minutes.
     * Example: 3723500 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, so
     * 01:02:03.
     */
    public static String formatTime(int milliSeconds) {
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(milliSeconds)));
    }

    /**
     * Bar that follows the playback position; togglePlayback also reads it as the resume point.
     */
    SeekBar seekBar;

    /**
     * Opens the add flow for the current stickerView. It pauses playback, resizes the filler
     * views, puts the view into the edit layer hidden until text is entered, and asks for the
     * text. show() returns at once, so the sticker listeners are attached before the user answers.
     */
    public void prepareSticker(String text) {
        try {
            if (videoView.isPlaying()) togglePlayback();
        } catch (Exception e) {
        }
        adjustPreviewLayout(videoView.getHeight(), videoView.getWidth(), screenWidth);
        // The view is added only when the edit layer is empty, so repeated calls do not stack a
        // second edit view.
        if (gifLayout.getChildCount() == 0) {
            try {
                gifLayout.addView(stickerView);
                stickerView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        }
        updateStickerLayoutVisibility();
        showAddTextDialog();
        setStickerViewListeners();
    }

    /**
     * Copies the edit view's rotation, size and position, plus the current span, into
     * stickers[index]. X and Y are stored relative to the video by subtracting the filler size on
     * the letterboxed axis, while viewX and viewY keep the raw screen position used to redraw the
     * view. Example: screen width 1080, a portrait video view 608 wide and a view X of 400 store X
     * = 400 - (1080 - 608) / 2 = 164.
     */
    public void saveStickerState(int index) {
        stickers.get(index).setRotation(stickerView.getRotation());
        stickers.get(index).setWidth(stickerView.getWidth());
        stickers.get(index).setHeight(stickerView.getHeight());
        if (videoView.getHeight() > videoView.getWidth()) {
            stickers.get(index).setX(stickerView.getX() - (screenWidth - videoView.getWidth()) / 2);
            stickers.get(index).setY(stickerView.getY());
        } else if (videoView.getWidth() > videoView.getHeight()) {
            int offset = (screenWidth - videoView.getHeight()) / 2;
            stickers.get(index).setX(stickerView.getX());
            stickers.get(index).setY(stickerView.getY() - offset);
        } else {
            stickers.get(index).setX(stickerView.getX());
            stickers.get(index).setY(stickerView.getY());
        }
        stickers.get(index).setViewX(stickerView.getX());
        stickers.get(index).setViewY(stickerView.getY());
        stickers.get(index).setStartTime((long) rangeStart);
        stickers.get(index).setEndTime((long) rangeEnd);
    }

    /**
     * Stores only the text and its flag on the sticker; callers update the view separately.
     */
    public void updateStickerText(int stickerIndex, String newText, int textFlag) {
        stickers.get(stickerIndex).setText(newText);
        stickers.get(stickerIndex).setTextFlag(textFlag);
    }

    public void setStickerColor(int stickerIndex, int color) {
        stickers.get(stickerIndex).setFontColor(color);
    }

    public void setStickerFontPath(int stickerIndex, String path) {
        stickers.get(stickerIndex).setFontPath(path);
    }

    /**
     * Appends a TextSticker built from the edit view's current state and the current span, using
     * the same letterbox offset rule as saveStickerState. It also passes the video view's height
     * and width and the raw view position.
     */
    public void addSticker(String name, int drawable) {
        if (videoView.getHeight() > videoView.getWidth()) {
            int offset = (screenWidth - videoView.getWidth()) / 2;
            stickers.add(new TextSticker(name, drawable, stickerView.getRotation(), stickerView.getWidth(), stickerView.getHeight(), stickerView.getX() - offset, stickerView.getY(), rangeStart, rangeEnd,
                    stickerView.getScaleX(), stickerView.getScaleY(), videoView.getHeight(), videoView.getWidth(), stickerView.getX(), stickerView.getY()));
        } else if (videoView.getWidth() > videoView.getHeight()) {
            int offset = (screenWidth - videoView.getHeight()) / 2;
            stickers.add(new TextSticker(name, drawable, stickerView.getRotation(), stickerView.getWidth(), stickerView.getHeight(), stickerView.getX(), stickerView.getY() - offset, rangeStart, rangeEnd,
                    stickerView.getScaleX(), stickerView.getScaleY(), videoView.getHeight(), videoView.getWidth(), stickerView.getX(), stickerView.getY()));
        } else {
            stickers.add(new TextSticker(name, drawable, stickerView.getRotation(), stickerView.getWidth(), stickerView.getHeight(), stickerView.getX(), stickerView.getY(), rangeStart, rangeEnd,
                    stickerView.getScaleX(), stickerView.getScaleY(), videoView.getHeight(), videoView.getWidth(), stickerView.getX(), stickerView.getY()));
        }
    }

    /**
     * Recreates the display layer from the list: one TVStickerTextViewFix per sticker, with its
     * stored size, rotation, screen position, color and font, tagged with its index as a string.
     * stickerViews is indexed by list position, so this has to run again after any add or remove
     * to keep tags and indices aligned. The filler views are sized from the first sticker's
     * recorded video size.
     */
    public void rebuildStickerViews() {
        if (stickers.size() > 0) {
            gifLayoutMulti.removeAllViews();
        } else {
            gifLayoutMulti.removeAllViews();
        }

        if (stickers.size() > 0) {
            adjustPreviewLayout(stickers.get(0).getVideoHeight(), stickers.get(0).getVideoWidth(), screenWidth);
            for (int i = 0; i < stickers.size(); i++) {
                stickerViews[i] = new TVStickerTextViewFix(AddMultyTextActivity.this);
                stickerViews[i].getLayoutParams().width = stickers.get(i).getWidth();
                stickerViews[i].getLayoutParams().height = stickers.get(i).getHeight();
                stickerViews[i].setRotation(stickers.get(i).getRotation());
                stickerViews[i].setX(stickers.get(i).getViewX());
                stickerViews[i].setY(stickers.get(i).getViewY());
                stickerViews[i].setFontColor(stickers.get(i).getFontColor());
                if (stickers.get(i).getFontPath() != null) //.............. because in beginning may be font path is null
                    stickerViews[i].setFontFace(Typeface.createFromAsset(getAssets(), stickers.get(i).getFontPath()));
                stickerViews[i].setTag("" + i);
                gifLayoutMulti.addView(stickerViews[i]);

                // Tapping a display view opens that sticker for editing. The edit layer is
                // cleared, the display view is removed from gifLayoutMulti so the sticker is not
                // drawn twice, loadSticker builds an editable copy, and the bars and labels take
                // the sticker's span.
                stickerViews[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        gifLayout.removeAllViews();
                        int index = Integer.parseInt(tag);
                        updateStickerLayoutVisibility();
                        selectedIndex = index;
                        gifLayoutMulti.removeView(stickerViews[selectedIndex]);
                        loadSticker(selectedIndex);
                        rangeStart = (int) stickers.get(selectedIndex).getStartTime();
                        rangeEnd = (int) stickers.get(selectedIndex).getEndTime();
                        rangeSeekBar.setSelectedMaxValue(rangeEnd);
                        rangeSeekBar.setSelectedMinValue(rangeStart);
                        leftPointer.setText("" + formatTime(rangeStart));
                        rightPointer.setText("" + formatTime(rangeEnd));
                        midPointer.setText(formatTime(rangeEnd - rangeStart));
                        rangePlaySeekBar.setSelectedMinValue(rangeStart);
                        rangePlaySeekBar.setSelectedMaxValue(rangeEnd);
                        startTime = rangeStart;
                        endTime = rangeEnd;
                    }
                });
                stickerViews[i].setText(stickers.get(i).getText());
                // Each display view starts hidden and is shown only if the current start lies
                // within its span, the same rule the range listener uses. While the list is not
                // empty, every pass also empties the edit layer and resets the edit controls, so
                // no sticker is open after a rebuild.
                stickerViews[i].setVisibility(View.INVISIBLE);
                gifLayout.removeAllViews();
                updateStickerLayoutVisibility();
                updateEditControls();
                if (rangeStart >= stickers.get(i).getStartTime() && rangeStart <= stickers.get(i).getEndTime())
                    stickerViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces stickerView with a new editable view that carries the stored size, rotation, screen
     * position, text, color and font of stickers[index]. It then puts that view alone in the edit
     * layer and attaches the sticker listeners again, since they belong to the view object and a
     * new view starts without them.
     */
    public void loadSticker(int index) {
        stickerView = null;
        stickerView = new TVStickerTextView(this);
        stickerView.getLayoutParams().width = stickers.get(index).getWidth();
        stickerView.getLayoutParams().height = stickers.get(index).getHeight();
        stickerView.setRotation(stickers.get(index).getRotation());
        stickerView.setX(stickers.get(index).getViewX());
        stickerView.setY(stickers.get(index).getViewY());
        stickerView.setText(stickers.get(index).getText());
        stickerView.setFontColor(stickers.get(index).getFontColor());
        if (stickers.get(index).getFontPath() != null)//.............. because in beginning may be font path is null
            stickerView.setFontFace(Typeface.createFromAsset(this.getAssets(), stickers.get(index).getFontPath()));
        // The edit layer must hold only this view, because other code treats any child there as
        // the open sticker.
        gifLayout.removeAllViews();
        gifLayout.addView(stickerView);
        adjustPreviewLayout(videoView.getHeight(), videoView.getWidth(), screenWidth);
        updateStickerLayoutVisibility();
        updateEditControls();
        setStickerViewListeners();
    }

    /***************************************
     * ......... update visibility of gifLayout.... for working gesture
     ************************************************/
    public void updateStickerLayoutVisibility() {
        // updateEditControls checks this visibility together with the child count, so this has to
        // run after children are added or removed.
        if (gifLayout.getChildCount() > 0)
            gifLayout.setVisibility(View.VISIBLE);
        else
            gifLayout.setVisibility(View.GONE);
    }

    /**
     * Sizes the two filler views so a non-square video appears centered in a square of
     * previewSize. Portrait: both are videoH tall and (previewSize - videoW) / 2 wide, the second
     * pinned right; a 1080 preview and a 608-wide video give 236-pixel side bars. Landscape: both
     * span videoW, are (previewSize - videoH) / 2 tall, and the second is pinned to the bottom.
     * Equal sides change nothing and keep the earlier sizes.
     */
    public void adjustPreviewLayout(double videoH, double videoW, double previewSize) {
        RelativeLayout.LayoutParams params1;
        if (videoH > videoW) {
            params1 = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
            params1.height = (int) videoH;
            params1.width = (int) (previewSize - videoW) / 2;
            topLeftView.setLayoutParams(params1);
            params1 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
            params1.height = (int) videoH;
            params1.width = (int) (previewSize - videoW) / 2;
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRightView.setLayoutParams(params1);
        } else if (videoW > videoH) {
            params1 = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
            params1.height = (int) (previewSize - videoH) / 2;
            params1.width = (int) videoW;
            topLeftView.setLayoutParams(params1);
            params1 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
            params1.height = (int) (previewSize - videoH) / 2;
            params1.width = (int) videoW;
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomRightView.setLayoutParams(params1);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick. Discard finishes without copying
     * the working list back to the shared list, and Cancel only closes the dialog.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
        alBuilder.setTitle("Info");
        alBuilder.setMessage("Do you want to Discard all changes.");
        alBuilder.setCancelable(false);
        alBuilder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                finish();
            }
        });
        alBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alBuilder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // The condition holds only when both lists are empty. Example: deleting both of two saved
        // stickers leaves 0 here and 2 in the shared list, so the discard dialog appears. Any
        // remaining sticker also brings up the dialog.
        if (stickers.size() <= 0 && TextSticker.stickers.size() == stickers.size()) {
            super.onBackPressed(); // if all changes are saved then on back pressed ... back message does not appears
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Asks for the text of a sticker. Blank or whitespace-only input changes nothing, and Cancel
     * removes the hidden view from the edit layer so no sticker is left open.
     */
    public void showAddTextDialog() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setHint("Enter Text");
        LinearLayout.LayoutParams paparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        input.setLayoutParams(paparam);
        input.setBackgroundColor(0);
        input.setPadding(5, 5, 0, 0);
        input.setMaxLines(4);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!input.getText().toString().trim().equalsIgnoreCase("")) {
                    enteredText = input.getText().toString().trim();
                    stickerView.setText(enteredText);
                    stickerView.setVisibility(View.VISIBLE);
                    // Centers the view in the square preview. The subtraction and division happen
                    // in int before widening to float; for example 1080 - 301 = 779, halved to
                    // 389.
                    float x1 = (screenWidth - stickerView.getWidth()) / 2;
                    float y1 = (screenWidth - stickerView.getHeight()) / 2;
                    stickerView.setX(x1);
                    stickerView.setY(y1);
                    if (stickers.size() > selectedIndex) {
                        if (gifLayout.getChildCount() > 0) {
                            updateStickerText(selectedIndex, "", 1);
                        }
                        updateStickerLayoutVisibility();
                    }

                    // For a new sticker, the entry is appended with the whole video as its span,
                    // and saveStickerState then writes that span and the view's position onto it.
                    if (selectedIndex == stickers.size()) {
                        if (gifLayout.getChildCount() > 0) {
                            addSticker(enteredText, 1);

                            rangeStart = 0;
                            rangeEnd = videoDuration;
                            rangeSeekBar.setSelectedMaxValue(rangeEnd);
                            rangeSeekBar.setSelectedMinValue(rangeStart);
                            leftPointer.setText("" + formatTime(rangeStart));
                            rightPointer.setText("" + formatTime(rangeEnd));
                            midPointer.setText(formatTime(rangeEnd - rangeStart));
                            rangePlaySeekBar.setSelectedMinValue(rangeStart);
                            rangePlaySeekBar.setSelectedMaxValue(rangeEnd);
                            startTime = rangeStart;
                            endTime = rangeEnd;
                            saveStickerState(selectedIndex);
                        }
                        updateStickerLayoutVisibility();
                        updateEditControls();
                    }
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gifLayout.removeView(stickerView);
                updateStickerLayoutVisibility();
                updateEditControls();
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Prefills the stored text and puts the cursor at its end. OK with non-blank text updates the
     * view and, for a sticker already in the list, its stored text. show() does not wait, so the
     * bar and label refresh after it runs straight away with the current span, and OK repeats that
     * refresh.
     */
    public void showEditTextDialog(String prevText) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setHint("Enter Text");
        LinearLayout.LayoutParams paparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        input.setBackgroundColor(0);
        input.setLayoutParams(paparam);
        input.setPadding(5, 5, 0, 0);
        input.setMaxLines(4);
        alert.setView(input);
        input.setText(prevText);
        input.setSelection(prevText.length());
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!input.getText().toString().trim().equalsIgnoreCase("")) {
                    enteredText = input.getText().toString().trim();
                    stickerView.setText(enteredText);
                    stickerView.setVisibility(View.VISIBLE);
                    if (stickers.size() > selectedIndex) {
                        if (gifLayout.getChildCount() > 0) {
                            updateStickerText(selectedIndex, enteredText, 1);
                        }
                        updateStickerLayoutVisibility();
                        updateEditControls();
                    }
                    rangeSeekBar.setSelectedMaxValue(rangeEnd);
                    rangeSeekBar.setSelectedMinValue(rangeStart);
                    leftPointer.setText("" + formatTime(rangeStart));
                    rightPointer.setText("" + formatTime(rangeEnd));
                    midPointer.setText(formatTime(rangeEnd - rangeStart));
                    rangePlaySeekBar.setSelectedMinValue(rangeStart);
                    rangePlaySeekBar.setSelectedMaxValue(rangeEnd);
                    startTime = rangeStart;
                    endTime = rangeEnd;
                }
            }
        });
        // Cancel keeps the old text and only makes the view visible again.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                stickerView.setVisibility(View.VISIBLE);
                updateEditControls();
            }
        });
        alert.show();
        rangeSeekBar.setSelectedMaxValue(rangeEnd);
        rangeSeekBar.setSelectedMinValue(rangeStart);
        leftPointer.setText("" + formatTime(rangeStart));
        rightPointer.setText("" + formatTime(rangeEnd));
        midPointer.setText(formatTime(rangeEnd - rangeStart));
        rangePlaySeekBar.setSelectedMinValue(rangeStart);
        rangePlaySeekBar.setSelectedMaxValue(rangeEnd);
        startTime = rangeStart;
        endTime = rangeEnd;
    }

    /**
     * Attaches move, delete and edit callbacks to the current stickerView. Each callback acts on
     * selectedIndex rather than on the index the view passes in.
     */
    public void setStickerViewListeners() {
        stickerView.setStickerViewListners(new TVStickerView.StickerViewListener() {
            @Override
            public void onStickerMoved(int index) {
                if (stickers.size() > selectedIndex) {
                    if (gifLayout.getChildCount() > 0)
                        saveStickerState(selectedIndex);
                    updateStickerLayoutVisibility();
                }
            }

            @Override
            public void onStickerDeleted(int index) {
                if (stickers.size() > selectedIndex) {
                    // Removing the entry shifts the later stickers down one place, which is why
                    // the display views are rebuilt at once and the edit layer is emptied.
                    stickers.remove(selectedIndex);
                    rebuildStickerViews();
                    gifLayout.removeAllViews();
                    addStickerButton.setVisibility(View.VISIBLE);
                    updateStickerLayoutVisibility();
                    updateEditControls();
                }
            }

            @Override
            public void onStickerEdit(int index) {
                showEditTextDialog(stickers.get(selectedIndex).getText());
            }
        });
    }

    /**
     * Creates each level of the output directory if it is missing. If a level cannot be created,
     * opening the PNG stream in SaveRunnable fails and that save is rolled back.
     */
    public void createTextDirectories() {
        File sdCardDir1 = new File("/sdcard/Android");
        if (!sdCardDir1.exists()) {
            sdCardDir1.mkdirs();
        }
        File sdCardDir2 = new File("/sdcard/Android/data");
        if (!sdCardDir2.exists()) {
            sdCardDir2.mkdirs();
        }
        File sdCardDir3 = new File("/sdcard/Android/data/com.dorsalia.videomaker");
        if (!sdCardDir3.exists()) {
            sdCardDir3.mkdirs();
        }
        File sdCardDir4 = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files");
        if (!sdCardDir4.exists()) {
            sdCardDir4.mkdirs();
        }
        File sdCardDir5 = new File("/sdcard/Android/data/com.dorsalia.videomaker/.files/textdir");
        if (!sdCardDir5.exists()) {
            sdCardDir5.mkdirs();  //Create our subdirectory
        }
    }

    /**
     * Asks the media scanner to index a written file. The completion callback is empty and any
     * exception is ignored, so a failed scan does not fail the save.
     */
    public void scanMediaFile(String path) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Switches the toolbar. With a sticker open and visible, the add and save buttons hide and the
     * text toolbar appears with the color tab selected. Otherwise add and save return and the text
     * toolbar hides.
     */
    public void updateEditControls() {
        if (gifLayout.getChildCount() > 0 && gifLayout.getVisibility() == View.VISIBLE) {
            addStickerButton.setVisibility(View.GONE);
            textColorFontLayout.setVisibility(View.VISIBLE);
            fontColorButton.setBackgroundResource(R.drawable.font_color_blue_icon);
            fontFaceButton.setBackgroundResource(R.drawable.font_text_white_icon);

            fontScroll.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.VISIBLE);
            trimButton.setVisibility(View.GONE);
        } else {
            addStickerButton.setVisibility(View.VISIBLE);
            textColorFontLayout.setVisibility(View.GONE);
            trimButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Maps the clicked button's id to its font asset path, stores that path on the selected
     * sticker, applies the typeface to the open view and highlights the button's row. The stored
     * path is compared in FontFaceClick and loaded in rebuildStickerViews and loadSticker, so
     * these strings have to match those. selectedIndex must point into the list.
     */
    public void fontFaceBtnClick(View v) {
        switch (v.getId()) {
            case R.id.Anton_Regular:
                setStickerFontPath(selectedIndex, "fonts/Anton_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Anton_Regular.ttf"));
                setButtonSelection(antonLayout);
                break;
            case R.id.Chewy:
                setStickerFontPath(selectedIndex, "fonts/Chewy.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf"));
                setButtonSelection(chewyLayout);
                break;
            case R.id.Comfortaa_Bold:
                setStickerFontPath(selectedIndex, "fonts/Comfortaa_Bold.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Comfortaa_Bold.ttf"));
                setButtonSelection(comfortaaLayout);
                break;
            case R.id.CormorantInfant_Regular:
                setStickerFontPath(selectedIndex, "fonts/CormorantInfant_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf"));
                setButtonSelection(cormorantLayout);
                break;
            case R.id.Courgette_Regular:
                setStickerFontPath(selectedIndex, "fonts/Courgette_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Courgette_Regular.ttf"));
                setButtonSelection(courgetteLayout);
                break;
            case R.id.DancingScript_Bold:
                setStickerFontPath(selectedIndex, "fonts/DancingScript_Bold.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/DancingScript_Bold.ttf"));
                setButtonSelection(dancingScriptLayout);
                break;
            case R.id.DidactGothic_Regular:
                setStickerFontPath(selectedIndex, "fonts/DidactGothic_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf"));
                setButtonSelection(didactGothicLayout);
                break;
            case R.id.JosefinSans_Regular:
                setStickerFontPath(selectedIndex, "fonts/JosefinSans_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/JosefinSans_Regular.ttf"));
                setButtonSelection(josefinLayout);
                break;
            case R.id.OpenSans_ExtraBold:
                setStickerFontPath(selectedIndex, "fonts/OpenSans_ExtraBold.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_ExtraBold.ttf"));
                setButtonSelection(openSansLayout);
                break;
            case R.id.Orbitron_Black:
                setStickerFontPath(selectedIndex, "fonts/Orbitron_Black.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Orbitron_Black.ttf"));
                setButtonSelection(orbitronLayout);
                break;
            case R.id.Pacifico_Regular:
                setStickerFontPath(selectedIndex, "fonts/Pacifico_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Pacifico_Regular.ttf"));
                setButtonSelection(pacificoLayout);
                break;
            case R.id.PermanentMarker:
                setStickerFontPath(selectedIndex, "fonts/PermanentMarker.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/PermanentMarker.ttf"));
                setButtonSelection(permanentMarkerLayout);
                break;
            case R.id.Quicksand_Regular:
                setStickerFontPath(selectedIndex, "fonts/Quicksand_Regular.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf"));
                setButtonSelection(quicksandLayout);
                break;
            case R.id.ShadowsIntoLight:
                setStickerFontPath(selectedIndex, "fonts/ShadowsIntoLight.ttf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/ShadowsIntoLight.ttf"));
                setButtonSelection(shadowsLayout);
                break;
            case R.id.aileron_thin:
                setStickerFontPath(selectedIndex, "fonts/aileron_thin.otf");
                stickerView.setFontFace(Typeface.createFromAsset(getAssets(), "fonts/aileron_thin.otf"));
                setButtonSelection(aileronThinLayout);
                break;
        }
    }

    /**
     * On press, darkens the background with a black filter of alpha 0x4D, about 30 percent, and
     * clears it on release. Returning false lets the normal click handling still run.
     */
    private void setPressFeedback(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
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
     * Clears the highlight on all fifteen font rows, then highlights the given one; null leaves no
     * row highlighted.
     */
    public void setButtonSelection(View selectedLayout) {
        antonLayout.setBackgroundResource(0);
        chewyLayout.setBackgroundResource(0);
        comfortaaLayout.setBackgroundResource(0);
        courgetteLayout.setBackgroundResource(0);
        dancingScriptLayout.setBackgroundResource(0);
        openSansLayout.setBackgroundResource(0);
        orbitronLayout.setBackgroundResource(0);
        pacificoLayout.setBackgroundResource(0);
        permanentMarkerLayout.setBackgroundResource(0);
        shadowsLayout.setBackgroundResource(0);
        aileronThinLayout.setBackgroundResource(0);
        cormorantLayout.setBackgroundResource(0);
        didactGothicLayout.setBackgroundResource(0);
        quicksandLayout.setBackgroundResource(0);
        josefinLayout.setBackgroundResource(0);
        if (selectedLayout != null)
            selectedLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
    }

    /**
     * Removes the palette bar from its container as well as clearing the field, and resets the
     * static instance so the finished activity is no longer reachable through it.
     */
    @Override
    protected void onDestroy() {
        paletteBar = null;
        colorPickerLayout.removeAllViews(); // ............to remove all referance to paletteBar
        instance = null;
        super.onDestroy();
    }

    public void bindCenterText() {
        TextView centerText = (TextView) findViewById(R.id.centerText);
    }


    /**
     * Below five stickers, this closes any open sticker by rebuilding the display layer, creates a
     * fresh view with selectedIndex at the end of the list, and runs the add flow. At five it
     * shows the limit message and calls showInterstitialAd1 instead. The limit keeps the list
     * within the five slots of stickerViews.
     */
    class AddStickerClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (stickers.size() < 5) {
                rebuildStickerViews();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                selectedIndex = stickers.size();
                stickerView = null;
                stickerView = new TVStickerTextView(AddMultyTextActivity.this);
                updateStickerLayoutVisibility();
                prepareSticker("hii");
            } else {
                Toast.makeText(AddMultyTextActivity.this, getResources().getString(R.string.text_max_alert), Toast.LENGTH_LONG).show();
                showInterstitialAd1();
            }
        }
    }


    /**
     * A tap on the edit layer itself closes the open sticker: the rebuild draws it with the others
     * in the display layer, and the edit layer is emptied and hidden.
     */
    class StickerLayoutClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (gifLayout.getChildCount() > 0) {
                rebuildStickerViews();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                updateStickerLayoutVisibility();
            }
        }
    }

    class PlayClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            togglePlayback();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then runs SaveRunnable through
     * runOnUiThread. The click arrives on the UI thread, so the runnable runs immediately, before
     * the lines that follow.
     */
    class SaveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            saveProgressDialog = null;
            saveProgressDialog = new ProgressDialog(AddMultyTextActivity.this);
            saveProgressDialog.setMessage("Wait");
            saveProgressDialog.show();
            saveProgressDialog.setCanceledOnTouchOutside(false);
            saveProgressDialog.setCancelable(false);
            runOnUiThread(new SaveRunnable());
            saveProgressDialog.setOnDismissListener(new SaveDismissListener());
            showInterstitialAd2();
        }
    }

    /**
     * Once the progress dialog is dismissed, clears the working list and closes the activity.
     */
    class SaveDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            stickers.clear();
            System.gc();
            finish();
        }
    }

    /**
     * Copies the working list into the shared list and renders each display view to a PNG in
     * textDirPath. The old shared contents are kept first, so that if any file fails to open,
     * write or close, the shared list is restored, the dialog closes and the activity stays open
     * with a message.
     */
    class SaveRunnable implements Runnable {

        @Override
        public void run() {
            List<TextSticker> previousStickers = new ArrayList<TextSticker>();
            for (int i = 0; i < TextSticker.stickers.size(); i++)
                previousStickers.add(TextSticker.stickers.get(i));
            boolean saveFailed = false;
            TextSticker.stickers.clear();
            // Every display view is made visible first, including ones hidden by the time filter,
            // so that none is skipped while rendering.
            for (int i = 0; i < stickers.size(); i++) {
                try {
                    stickerViews[i].setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }

            for (int i = 0; i < stickers.size(); i++) {
                TextSticker.stickers.add(stickers.get(i));
                FileOutputStream out = null;
                try {
                    stickerViews[i].setVisibility(View.VISIBLE);
                    stickerViews[i].setDrawingCacheEnabled(true);
                    // File names follow list order, image0.png, image1.png and so on, so
                    // shared-list index i matches image i. The bitmap comes from the view's
                    // drawing cache and is written as PNG with quality 95.
                    out = new FileOutputStream(textDirPath + "/image" + i + ".png");
                    stickerViews[i].getDrawingCache().compress(Bitmap.CompressFormat.PNG, 95, out);
                    scanMediaFile(textDirPath + "/image" + i + ".png");
                } catch (Exception e) {
                    saveFailed = true;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            saveFailed = true;
                        }
                    }
                }
            }

            if (saveFailed) {
                // The shared list was cleared and partly refilled above, so it is restored from
                // previousStickers.
                TextSticker.stickers.clear();
                for (int i = 0; i < previousStickers.size(); i++)
                    TextSticker.stickers.add(previousStickers.get(i));
                saveProgressDialog.dismiss();
                Toast.makeText(AddMultyTextActivity.this, "Could not save text", Toast.LENGTH_LONG).show();
                return;
            }

            runOnUiThread(new SaveDoneRunnable());
        }

        /**
         * Success path: closes the dialog, empties the working list and finishes; the shared list
         * keeps the saved stickers.
         */
        class SaveDoneRunnable implements Runnable {
            @Override
            public void run() {
                saveProgressDialog.dismiss();
                stickers.clear();
                System.gc();
                finish();
            }
        }
    }

    /**
     * Applies a picked color to the open sticker only when it is already in the list. Example:
     * with two stickers and selectedIndex 2, a new view not yet added, the pick is ignored.
     */
    class PaletteListener implements PaletteBar.ColorChangeListener {
        @Override
        public void onColorChanged(int newColor) {
            if (stickers.size() > 0 && stickers.size() > selectedIndex) {
                setStickerColor(selectedIndex, newColor);
                stickerView.setFontColor(newColor);
            }
        }
    }

    /**
     * The done button closes any open sticker in the same way as tapping the edit layer, then
     * calls showInterstitialAd1 whether or not a sticker was open.
     */
    class ResetClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (gifLayout.getChildCount() > 0) {
                rebuildStickerViews();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                updateStickerLayoutVisibility();
            }
            showInterstitialAd1();
        }
    }

    /**
     * Same rule as onBackPressed, but when both lists are empty it calls finish directly instead
     * of the default back handling.
     */
    class BackPressClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (stickers.size() <= 0 && TextSticker.stickers.size() == stickers.size()) {
                finish();
            } else {
                showDiscardDialog();
            }
        }
    }

    /**
     * Selects the color tab: swaps the two tab icons and shows the palette in place of the font
     * list.
     */
    class FontColorClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontColorButton.setBackgroundResource(R.drawable.font_color_blue_icon);
            fontFaceButton.setBackgroundResource(R.drawable.font_text_white_icon);
            fontScroll.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the font tab and highlights the row whose asset path matches the selected sticker's
     * stored path, ignoring case. A new sticker, or one without a font, leaves no row highlighted.
     * A stored path matching none of the branches leaves the earlier highlight unchanged.
     */
    class FontFaceClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontColorButton.setBackgroundResource(R.drawable.font_color_white_icon);
            fontFaceButton.setBackgroundResource(R.drawable.font_text_blue_icon);
            fontScroll.setVisibility(View.VISIBLE);
            if (stickers.size() <= selectedIndex) {
                setButtonSelection(null);
            } else {
                if (stickers.get(selectedIndex).getFontPath() == null) {
                    setButtonSelection(null);
                } else if (stickers.get(selectedIndex).getFontPath()
                        .equalsIgnoreCase("fonts/Anton_Regular.ttf")) {
                    setButtonSelection(antonLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/Chewy.ttf")) {
                    setButtonSelection(chewyLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/Comfortaa_Bold.ttf")) {
                    setButtonSelection(comfortaaLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/Courgette_Regular.ttf")) {
                    setButtonSelection(courgetteLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/DancingScript_Bold.ttf")) {
                    setButtonSelection(dancingScriptLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/OpenSans_ExtraBold.ttf")) {
                    setButtonSelection(openSansLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/Orbitron_Black.ttf")) {
                    setButtonSelection(orbitronLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/Pacifico_Regular.ttf")) {
                    setButtonSelection(pacificoLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/PermanentMarker.ttf")) {
                    setButtonSelection(permanentMarkerLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/ShadowsIntoLight.ttf")) {
                    setButtonSelection(shadowsLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/aileron_thin.otf")) {
                    setButtonSelection(aileronThinLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/CormorantInfant_Regular.ttf")) {
                    setButtonSelection(cormorantLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/DidactGothic_Regular.ttf")) {
                    setButtonSelection(didactGothicLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/Quicksand_Regular.ttf")) {
                    setButtonSelection(quicksandLayout);
                } else if (stickers.get(selectedIndex).getFontPath().equalsIgnoreCase(
                        "fonts/JosefinSans_Regular.ttf")) {
                    setButtonSelection(josefinLayout);
                }
            }
            // The palette is hidden last, so only the font list shows on this tab.
            colorPickerLayout.setVisibility(View.GONE);
        }
    }
}
