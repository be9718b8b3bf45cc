/*
 * Lets the user pick a time range of one video and passes it to FFmpegBroadCastReciever as a
 * "trimvideo" task, either keeping that range or cutting it out. When the video is prepared, its
 * prepared callback reads the duration and builds two range seek bars. Dragging the editable bar
 * updates the shared static trimStartMs and trimEndMs, which the time-picker dialog can also set
 * from typed hours, minutes, seconds and milliseconds. Playback runs only inside the selection:
 * PlaybackHandler polls the position every 50 ms to move the progress bar and stops at the
 * selection end. The trim dialog reads the same two statics to choose the segment(s) to export,
 * stores an expected output duration with PreferenceHelper and builds a timestamped output path,
 * while a screen wake lock is held from onCreate until onDestroy.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;
import unnamed.RangeInputFilter;

public class TrimVideoActivity extends Activity {
    /**
     * Static handle to the layout's native ad container; set in onCreate and cleared in onDestroy,
     * so it is null whenever no instance is alive.
     */
    public static LinearLayout nativeAdContainer;
    // Trim range in milliseconds
    static long trimStartMs, trimEndMs;
    /**
     * Points at the most recently created instance and is reset to null in onDestroy, so any
     * reader must handle null.
     */
    public static TrimVideoActivity activeInstance;
    MvideoView videoView;
    PowerManager.WakeLock wakeLock;
    /**
     * lastRangeStart and lastRangeEnd hold the thumb values from the previous range callback, and
     * RangeChangeListener compares against them to tell which thumb moved; screenWidth and
     * screenHeight come from the default display in onCreate.
     */
    int lastRangeStart, lastRangeEnd, screenWidth, screenHeight;
    /**
     * Video length in milliseconds, taken from MediaPlayer.getDuration in the first prepared
     * callback; it stays 0 until then, and every range check and export case compares against it.
     */
    public int totalDuration;
    // Seekbar Container
    ViewGroup seekContainer;
    // Seekbars
    RangeSeekBar<Integer> trimSeekBar;
    /**
     * Non-interactive bar placed in the same container; during playback its max value follows the
     * playback position.
     */
    RangePlaySeekBar<Integer> playSeekBar;
    private com.facebook.ads.e interstitialAd1,interstitialAd2;
    // Layouts
    FrameLayout frameLayout;
    LinearLayout selectedLayout, nonSelectedLayout;
    /**
     * True until the first onPrepared. That first callback resets the range to the whole video and
     * clears the flag, and later callbacks restore lastRangeStart and lastRangeEnd instead.
     */
    boolean ready = false;
    // Buttons
    Button playButton, pickOkButton, accurateButton;
    ImageButton trimButton, backButton;
    Button timeCancelButton, refreshEndButton, refreshStartButton,trimCancelButton, doneButton;
    // Text Views
    TextView leftPointer, midPointer, rightPointer, nonSelectedText, selectedText;
    // Time Pickers
    EditText startHourInput, startMinuteInput, startSecondInput, startMsInput, endHourInput, endMinuteInput,
            endSecondInput, endMsInput;
    // Video Internals Data Holders
    Uri videoUri;
    String videoUriString;
    static boolean useDefaultTimes = true;
    // Video Play
    private PlaybackHandler playbackHandler = new PlaybackHandler();
    /**
     * 1 keeps the selected range and 2 removes it; the trim dialog resets it to 1 each time it
     * opens.
     */
    int trimMode = 1;
    /**
     * Parsed picker values; once hours and minutes are folded in, startSec and endSec are
     * overwritten in place with totals in seconds.
     */
    long startHours, startMinutes, startSec, endHours, endMinutes, endSec;

    /**
     * Formats a millisecond count as HH:MM:SS and drops the sub-second part. For 3723456 ms: 1
     * hour, 62 − 60 = 2 minutes and 3723 − 3720 = 3 seconds, giving "01:02:03". The time picker
     * splits this string on ':' and relies on exactly three parts.
     */
    static public String formatTime(int milliseconds) {
        return String.format("%02d:%02d:%02d",
                // hours are not wrapped at 24
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * Attaches the tint-on-press listener; it returns false from onTouch, so the view's own click
     * handling still runs.
     */
    public static void buttonEffect(View b) {
        b.setOnTouchListener(new TouchEffectListener());
    }

    @SuppressWarnings("deprecation")
    public static String buildOutputPath(String originalExtension) {
        File folder;
        // From KitKat on, primary external storage is used without any further checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TrimVideo");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            // Before KitKat, the SECONDARY_STORAGE environment variable decides whether a second
            // volume is tried at all.
            if (System.getenv("SECONDARY_STORAGE") == null) {
                folder = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TrimVideo");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            } else {

                folder = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/TrimVideo");
                // Secondary storage is used only when it has at least 150,000,000 bytes free;
                // otherwise the primary folder is used.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    folder = new File(
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TrimVideo");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    if (!folder.exists()) {
                        boolean created = folder.mkdirs();
                        // If the folder on secondary storage cannot be created, the primary folder
                        // is used instead.
                        if (!created) {
                            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/VideoEditors/TrimVideo");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                        }
                    }
                }

            }
        }

        String path = folder.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + "."
                + originalExtension;
        return path;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @SuppressLint({"Wakelock", "InvalidWakeLockTag"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim);
        // Banner built from the fb_banner2 string resource and added to banner_container; the
        // listener's two-argument callback logs adError.b() under the "banner" tag.
        AdView adView = new AdView(this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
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
        activeInstance = this;

        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        videoView = (MvideoView) findViewById(R.id.video_view);

        playButton = (Button) findViewById(R.id.videoplaybtn);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        // Must be set before setupVideo so that the first onPrepared takes the full-range
        // initialisation branch.
        ready = true;
        initCenterText();
        videoUriString = getIntent().getStringExtra("videouri");

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Screen-dim wake lock acquired here and released only in onDestroy, so it stays held for
        // the activity's whole life, including while paused.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The "videouri" intent extra is required, because Uri.parse throws on null.
        videoUri = Uri.parse(videoUriString);
        frameLayout = (FrameLayout) findViewById(R.id.frmLayout);
        RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.vidViewll);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        // Forces the video area to a square whose sides equal the screen width.
        para.height = screenWidth;
        para.width = screenWidth;
        videoLayout.setLayoutParams(para);
        // setupVideo only registers the URI and listeners; the seek bars are created later by the
        // prepared callback, so trimSeekBar and playSeekBar are null until the video is prepared.
        setupVideo();

        // Back Button
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackClickListener());

        trimButton = (ImageButton) findViewById(R.id.trim_button);
        trimButton.setOnClickListener(new TrimButtonListener());

        // Accurate time picker
        accurateButton = (Button) findViewById(R.id.accurateBtn);
        accurateButton.setOnClickListener(new TimePickerClickListener());

        // Tapping the video frame toggles playback the same way the play button does, but without
        // the interstitial call.
        frameLayout.setOnClickListener(new PlayToggleListener());
    }

    /**
     * Both branches use the selection's start, so pausing rewinds to it rather than holding the
     * current frame. Needs trimSeekBar and playSeekBar, which exist only after the first prepared
     * callback; both callers wrap the call in a catch-all.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.thumb_trim_play);
            playSeekBar.setVisibility(View.INVISIBLE);
            leftPointer.setText("" + formatTime(trimSeekBar.getSelectedMinValue()));

        } else {
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            videoView.start();
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            // Starts the handler's polling loop, which moves the progress bar and stops playback
            // at the selection end.
            playbackHandler.requestTick();
            playButton.setBackgroundResource(R.drawable.thumb_trim_pause);
            playSeekBar.setVisibility(View.VISIBLE);
            leftPointer.setText("" + formatTime(trimSeekBar.getSelectedMinValue()));
        }
    }

    /**
     * Updates the three time labels and rebuilds both seek bars with bounds 0..totalDuration, so
     * totalDuration must already be set. For start 5000 and end 12000 the labels read 00:00:05,
     * 00:00:12 and 00:00:07.
     */
    public void setTrimRange(int start, int end) {

        leftPointer.setText(formatTime(start) + "");
        rightPointer.setText(formatTime(end) + "");
        midPointer.setText(formatTime(end - start) + "");

        // Removes the old bars before new ones are added; the lookup below returns the same
        // seekLayout view each time.
        if (seekContainer != null) {
            seekContainer.removeAllViews();
            seekContainer = null;
            trimSeekBar = null;
            playSeekBar = null;
        }

        seekContainer = (ViewGroup) findViewById(R.id.seekLayout);
        trimSeekBar = new RangeSeekBar<Integer>(0, this.totalDuration, this);
        playSeekBar = new RangePlaySeekBar<Integer>(0, this.totalDuration, this);

        // Listeners & Properties
        trimSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());
        trimSeekBar.setSelectedMinValue(start);
        trimSeekBar.setSelectedMaxValue(end);

        playSeekBar.setSelectedMinValue(start);
        playSeekBar.setSelectedMaxValue(end);

        seekContainer.addView(trimSeekBar);
        seekContainer.addView(playSeekBar);
        // The progress bar only displays progress and stays hidden until playback starts.
        playSeekBar.setEnabled(false);
        playSeekBar.setVisibility(View.INVISIBLE);

    }

    public void setupVideo() {
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnErrorListener(new PlaybackErrorListener());

        // Toggles playback, then calls showInterstitialAd1 whether or not the toggle threw.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try {
                    togglePlayback();
                } catch (Exception e) {
                }
                showInterstitialAd1();

            }
        });
    }
    /**
     * Builds a new ad object from the fbintertital1 resource each time it runs (on every
     * onResume), calls a() on it and registers a listener that only logs adError.b() under the
     * "aa" tag.
     */
    public void loadInterstitialAd1()
    {
        interstitialAd1 = new com.facebook.ads.e(this, getString(R.string.fbintertital1));

    // Load a new interstitial ad
        interstitialAd1.a();

    // Set listeners for the Interstitial Ad
        interstitialAd1.a (new com.facebook.ads.g() {

            @Override
            public void a (com.facebook.ads.a ad, com.facebook.ads.b adError) {
                Log.d("aa",adError.b());
            }

            @Override
            public void a (com.facebook.ads.a ad) {
            }

            @Override
            public void b (com.facebook.ads.a ad) {
            }

            @Override
            public void c (com.facebook.ads.a ad) {
            }

            @Override
            public void d (com.facebook.ads.a ad) {
            }

            @Override
            public void e (com.facebook.ads.a ad) {
            }
        });
    }
    /**
     * Calls b() on the object most recently built by loadInterstitialAd1; interstitialAd1 is null
     * until the first onResume has run.
     */
    public void showInterstitialAd1()
    {
        interstitialAd1.b();
    }
    /**
     * Same steps as loadInterstitialAd1, using the fbintertital2 resource; its object is used by
     * the trim button.
     */
    public void loadInterstitialAd2() {
        interstitialAd2 = new com.facebook.ads.e(this, getString(R.string.fbintertital2));

        // Load a new interstitial ad
        interstitialAd2.a();

        // Set listeners for the Interstitial Ad
        interstitialAd2.a(new com.facebook.ads.g() {

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
                Log.d("aa", adError.b());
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

            @Override
            public void d(com.facebook.ads.a ad) {
            }

            @Override
            public void e(com.facebook.ads.a ad) {
            }
        });
    }

    /**
     * Called after every trim-button click, whether or not permission was reported as granted.
     */
    public void showInterstitialAd2() {
        interstitialAd2.b();
    }


    /**
     * Time Picker Dialog
     */
    public void showTimePickerDialog() {

        // Builds a full-width dialog with eight fields for the start and end time (hours, minutes,
        // seconds, milliseconds); back and outside touches are disabled, so only its own buttons
        // close it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepicker);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        startHourInput = (EditText) dialog.findViewById(R.id.start_time_hh);
        // Each field gets a RangeInputFilter with the bounds shown, plus a length cap of 2
        // characters, or 3 for the millisecond fields.
        startHourInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 23), new InputFilter.LengthFilter(2)});
        startMinuteInput = (EditText) dialog.findViewById(R.id.start_time_mm);
        startMinuteInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 59), new InputFilter.LengthFilter(2)});
        startSecondInput = (EditText) dialog.findViewById(R.id.start_time_ss);
        startSecondInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 59), new InputFilter.LengthFilter(2)});
        startMsInput = (EditText) dialog.findViewById(R.id.start_time_ms);
        startMsInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 999), new InputFilter.LengthFilter(3)});
        endHourInput = (EditText) dialog.findViewById(R.id.end_time1);
        endHourInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 23), new InputFilter.LengthFilter(2)});
        endMinuteInput = (EditText) dialog.findViewById(R.id.end_time2);
        endMinuteInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 59), new InputFilter.LengthFilter(2)});
        endSecondInput = (EditText) dialog.findViewById(R.id.end_time3);
        endSecondInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 59), new InputFilter.LengthFilter(2)});
        endMsInput = (EditText) dialog.findViewById(R.id.end_time4);
        endMsInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 999), new InputFilter.LengthFilter(3)});

        // Prefills from the current range. formatTime drops milliseconds, so 65250 ms appears as
        // 00, 01, 05, and the millisecond fields are always reset to "000".
        String trimStart = formatTime((int) trimStartMs);
        String trimEnd = formatTime((int) trimEndMs);
        String trimStartSplit[] = trimStart.split(":");
        String trimEndSplit[] = trimEnd.split(":");
        startHourInput.setText(trimStartSplit[0]);
        startMinuteInput.setText(trimStartSplit[1]);
        startSecondInput.setText(trimStartSplit[2]);
        startMsInput.setText("000");
        endHourInput.setText(trimEndSplit[0]);
        endMinuteInput.setText(trimEndSplit[1]);
        endSecondInput.setText(trimEndSplit[2]);
        endMsInput.setText("000");
        useDefaultTimes = false;
        refreshStartButton = (Button) dialog.findViewById(R.id.btnRefresh1);
        refreshEndButton = (Button) dialog.findViewById(R.id.btnRefresh2);

        // Restores the start fields to the current trimStartMs, discarding any value typed there.
        refreshStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trimStart = formatTime((int) trimStartMs);
                String trimStartSplit[] = trimStart.split(":");
                startHourInput.setText(trimStartSplit[0]);
                startMinuteInput.setText(trimStartSplit[1]);
                startSecondInput.setText(trimStartSplit[2]);
                startMsInput.setText("000");
            }
        });

        // Restores the end fields to the current trimEndMs, discarding any value typed there.
        refreshEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String trimEnd = formatTime((int) trimEndMs);
                String trimEndSplit[] = trimEnd.split(":");
                endHourInput.setText(trimEndSplit[0]);
                endMinuteInput.setText(trimEndSplit[1]);
                endSecondInput.setText(trimEndSplit[2]);
                endMsInput.setText("000");
            }
        });
        // Closes the dialog without touching the range or the parsed fields.
        timeCancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        timeCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        pickOkButton = (Button) dialog.findViewById(R.id.pick_ok);
        // Parses the eight fields into a millisecond range, validates it against the video length,
        // then applies it to both seek bars, the labels and trimStartMs/trimEndMs.
        pickOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or unparsable field counts as 0 instead of aborting the whole parse.
                try {
                    startHours = Long.parseLong(startHourInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startHours = 0;
                }
                try {
                    startMinutes = Long.parseLong(startMinuteInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startMinutes = 0;
                }
                try {
                    startSec = Long.parseLong(startSecondInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startSec = 0;
                }
                try {
                    endHours = Long.parseLong(endHourInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endHours = 0;
                }
                try {
                    endMinutes = Long.parseLong(endMinuteInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endMinutes = 0;
                }
                try {
                    endSec = Long.parseLong(endSecondInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endSec = 0;
                }

                // Folds each time into total seconds; 00:01:05 gives 65, which becomes 65000 ms
                // below, and a millisecond field of 250 brings it to 65250.
                startSec = startHours * 3600 + startMinutes * 60 + startSec;
                endSec = endHours * 3600 + endMinutes * 60 + endSec;
                long startTotalMs = startSec * 1000, endTotalMs = endSec * 1000;
                // A failed millisecond parse just leaves the whole-second value.
                try {
                    startTotalMs += Long.parseLong(startMsInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    endTotalMs += Long.parseLong(endMsInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rejects an empty or reversed range before the length check; in both rejection
                // cases the dialog stays open.
                if (startTotalMs >= endTotalMs) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.trimStartTimeSet_toast), Toast.LENGTH_SHORT).show();
                } else {
                    if (endTotalMs > totalDuration) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.trimEndTimeSet_toast), Toast.LENGTH_SHORT).show();
                    } else {


                        trimStartMs = startTotalMs;
                        // An end within 950 ms of the video end snaps to the full duration for the
                        // export. With totalDuration 60000 and end 59100 the gap is 900, so
                        // trimEndMs becomes 60000, while the bars and labels below still show
                        // 59100.
                        if (((totalDuration) - endTotalMs) > 950) {
                            trimEndMs = endTotalMs;
                        } else {
                            trimEndMs = (long) totalDuration;
                        }
                        // Sets trimSeekBar directly; lastRangeStart and lastRangeEnd keep their
                        // earlier values here.
                        trimSeekBar.setSelectedMinValue((int) startTotalMs);
                        trimSeekBar.setSelectedMaxValue((int) endTotalMs);
                        playSeekBar.setSelectedMaxValue((int) endTotalMs);
                        videoView.seekTo((int) startTotalMs);
                        videoView.seekTo((int) endTotalMs);

                        leftPointer.setText("" + formatTime((int) startTotalMs));
                        rightPointer.setText("" + formatTime((int) endTotalMs));
                        midPointer.setText("" + formatTime((int) (endTotalMs - startTotalMs)));

                        dialog.dismiss();
                    }

                }
            }
        });

    }

    /**
     * Shows the keep/remove choice and, on Done, dispatches a "trimvideo" task to
     * FFmpegBroadCastReciever built from trimStartMs, trimEndMs and totalDuration.
     */
    public void showTrimDialog() {
        trimMode = 1;

        final Dialog dialogg = new Dialog(this);
        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogg.setContentView(R.layout.vid_trim_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogg.show();
        dialogg.getWindow().setAttributes(lp);
        dialogg.setCanceledOnTouchOutside(false);
        dialogg.setCancelable(false);

        selectedLayout = (LinearLayout) dialogg.findViewById(R.id.trimSelected);
        nonSelectedLayout = (LinearLayout) dialogg.findViewById(R.id.trimNonSelected);
        selectedText = (TextView) dialogg.findViewById(R.id.txttrimSelected);
        nonSelectedText = (TextView) dialogg.findViewById(R.id.txttrimnonSelected);

        doneButton = (Button) dialogg.findViewById(R.id.btnDone);
        trimCancelButton = (Button) dialogg.findViewById(R.id.btnCancel);

        // Highlights the current mode, with the blue label marking the selected one.
        if (trimMode == 1) {
            selectedText.setTextColor(Color.parseColor("#4fa2f2"));
            nonSelectedText.setTextColor(Color.parseColor("#000000"));
        } else {
            selectedText.setTextColor(Color.parseColor("#000000"));
            nonSelectedText.setTextColor(Color.parseColor("#4fa2f2"));
        }

        selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedText.setTextColor(Color.parseColor("#4fa2f2"));
                nonSelectedText.setTextColor(Color.parseColor("#000000"));

                trimMode = 1;
            }
        });

        nonSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Removing the selection is refused while it spans the whole video, since nothing
                // would remain, and the mode stays 1.
                if ((trimStartMs == 0) && (trimEndMs == (long) totalDuration)) {
                    Toast toast = Toast.makeText(TrimVideoActivity.this,
                            getResources().getString(R.string.trim_part_selection_toast), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
                    toast.show();
                    selectedText.setTextColor(Color.parseColor("#4fa2f2"));
                    nonSelectedText.setTextColor(Color.parseColor("#000000"));

                    trimMode = 1;

                } else {
                    trimMode = 2;
                    selectedText.setTextColor(Color.parseColor("#000000"));
                    nonSelectedText.setTextColor(Color.parseColor("#4fa2f2"));
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Mode 1 exports the selected range itself.
                if (trimMode == 1) {
                    FFmpegBroadCastReciever.lastEventTime = totalDuration;
                    // Persist the output's duration (the progress total)
                    PreferenceHelper.put(TrimVideoActivity.this, PreferenceHelper.DURATION_KEY, trimEndMs - trimStartMs);

                    String originalExtension = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());

                    // Makes the output at least one second long: 5000..5400 becomes 5000..6000.
                    if ((trimEndMs - trimStartMs) < 1000) {
                        trimEndMs = trimStartMs + 1000;
                    }

                    String newOutputPath = buildOutputPath(originalExtension);
                    try {
                        FFmpegBroadCastReciever rc = new FFmpegBroadCastReciever();
                        // Task arguments are the source URI, start ms, end ms, output path and a
                        // flag, here "1".
                        rc.dispatchTask(new String[]{videoUri + "", trimStartMs + "", trimEndMs + "", newOutputPath, "1"}, "trimvideo", TrimVideoActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Mode 2 with the selection reaching the video end leaves only 0..trimStartMs,
                    // so that single segment is exported.
                    if ((trimStartMs != 0) && (trimEndMs == (long) totalDuration)) {
                        FFmpegBroadCastReciever.lastEventTime = totalDuration;
                        // Persist the output's duration (the progress total)
                        PreferenceHelper.put(TrimVideoActivity.this, PreferenceHelper.DURATION_KEY, trimStartMs);

                        String newOutputPath = buildOutputPath(videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length()));

                        // Keeps at least the first second; a trimStartMs of 400 becomes 1000.
                        if (trimStartMs < 1000) {
                            trimStartMs = 1000;
                        }

                        try {
                            FFmpegBroadCastReciever rc = new FFmpegBroadCastReciever();
                            rc.dispatchTask(new String[]{videoUri + "", "0", trimStartMs + "", newOutputPath, "1"}, "trimvideo", TrimVideoActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if ((trimStartMs == 0) && (trimEndMs != (long) totalDuration)) {
                        // Selection starting at 0 but ending early leaves the tail
                        // trimEndMs..totalDuration, which is exported.
                        FFmpegBroadCastReciever.lastEventTime = totalDuration;
                        // Persist the output's duration (the progress total)
                        PreferenceHelper.put(TrimVideoActivity.this, PreferenceHelper.DURATION_KEY, totalDuration - trimEndMs);

                        String newOutputPath = buildOutputPath(videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length()));
                        // Keeps at least one second of tail; with totalDuration 60000 and
                        // trimEndMs 59500 the cut point moves to 59000.
                        if ((totalDuration - trimEndMs) < 1000) {
                            trimEndMs = totalDuration - 1000;
                        }
                        try {
                            FFmpegBroadCastReciever rc = new FFmpegBroadCastReciever();
                            rc.dispatchTask(new String[]{videoUri + "", trimEndMs + "", totalDuration + "", newOutputPath, "1"}, "trimvideo", TrimVideoActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Selection in the middle leaves both sides. The task gets the selection
                        // bounds with flag "0", and the expected length is the two sides added:
                        // 60000 total with 10000..25000 selected gives 10000 + 35000 = 45000.
                        FFmpegBroadCastReciever.lastEventTime = (long) (trimStartMs + (totalDuration - trimEndMs));
                        // Persist the output's duration (the progress total)
                        PreferenceHelper.put(TrimVideoActivity.this, PreferenceHelper.DURATION_KEY, trimStartMs + (totalDuration - trimEndMs));

                        String originalExtension = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());
                        // the joined output is always written as mp4
                        String newOutputPath = buildOutputPath("mp4");
                        try {
                            FFmpegBroadCastReciever rc = new FFmpegBroadCastReciever();
                            rc.dispatchTask(new String[]{videoUri + "", trimStartMs + "", trimEndMs + "", newOutputPath, "0"}, "trimvideo", TrimVideoActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

                // Done closes the dialog even if dispatchTask threw an IOException.
                dialogg.cancel();
            }
        });

        trimCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                dialogg.cancel();

            }
        });

    }

    /**
     * Clears both static references so they stop pointing at this activity, and releases the wake
     * lock if it is still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstance = null;
        nativeAdContainer = null;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds both interstitial objects each time the activity comes to the front; the show
     * methods use the latest ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd1();
        loadInterstitialAd2();
    }

    public void initCenterText() {

        TextView centerText = (TextView) findViewById(R.id.centerText);

    }

    /**
     * Drives the progress display during playback by re-posting itself every 50 ms on the looper
     * of the thread that created the activity.
     */
    public class PlaybackHandler extends Handler {
        /**
         * Keeps at most one tick message queued; requestTick does nothing while one is pending.
         */
        private boolean tickPending = false;
        private Runnable tickRunnable = new TickRunnable();

        private void requestTick() {
            if (!tickPending) {
                tickPending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message m) {
            // Cleared first so that the delayed runnable can queue the next tick.
            tickPending = false;
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            // Continues while playing and before the selection end; with an end of 12000, a
            // position of 11980 schedules another tick and 12010 stops.
            if (videoView.isPlaying() && (videoView.getCurrentPosition() < trimSeekBar.getSelectedMaxValue())) {
                leftPointer.setText(formatTime(videoView.getCurrentPosition()));
                playSeekBar.setVisibility(View.VISIBLE);
                postDelayed(tickRunnable, 50L);
            } else {
                // The selection end was reached: pause, rewind to the selection start and reset
                // the play icon and the bar.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                    videoView.seekTo(trimSeekBar.getSelectedMinValue());
                    playSeekBar.setSelectedMinValue(trimSeekBar.getSelectedMinValue());
                    leftPointer.setText(formatTime(trimSeekBar.getSelectedMinValue()));
                    playSeekBar.setVisibility(View.INVISIBLE);
                }
                // Also covers playback that was already stopped, by the user or by the video
                // ending.
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.thumb_trim_play);
                    playSeekBar.setVisibility(View.INVISIBLE);
                    leftPointer.setText(formatTime(trimSeekBar.getSelectedMinValue()));
                }

                return;
            }
        }

        /**
         * Posted with a delay; it goes back through requestTick, so the pending flag still guards
         * against double scheduling.
         */
        class TickRunnable implements Runnable {
            public void run() {
                requestTick();
            }
        }
    }

    /**
     * Pauses playback before opening the picker.
     */
    class TimePickerClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            showTimePickerDialog();
        }
    }

    /**
     * Opens the trim dialog only if PermissionChecker.hasPermission returns true, and otherwise
     * calls requestPermission.
     */
    class TrimButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (new PermissionChecker().hasPermission(TrimVideoActivity.this))
            {
                showTrimDialog();
            }
            else
            {
                new PermissionChecker().requestPermission(TrimVideoActivity.this);
            }
            showInterstitialAd2();
        }

    }

    class PlayToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            try {
                togglePlayback();
            } catch (Exception e) {
            }

        }

    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            finish();
        }
    }

    /**
     * Runs when the editable bar changes. It compares with the last stored thumbs to find the one
     * that moved, keeps at least 1000 ms between them and seeks the video to the moved thumb. It
     * then writes the result back to both bars, the labels and trimStartMs/trimEndMs.
     */
    class RangeChangeListener implements RangeSeekBar.OnRangeChangeListener<Integer> {
        @Override
        public void onRangeChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean fromTouch) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.thumb_trim_play);
            }
            // The end is unchanged, so the start moved. With end 8000 and start dragged to 7500
            // the gap is 500, so start becomes 7000 and the video shows 7000.
            if (lastRangeEnd == maxValue) {
                if ((maxValue - minValue) <= 1000) {
                    minValue = maxValue - 1000;
                }
                videoView.seekTo(minValue);
            } else if (lastRangeStart == minValue) {
                if ((maxValue - minValue) <= 1000) {
                    maxValue = minValue + 1000;
                }
                videoView.seekTo(maxValue);
            }

            // Writing the adjusted values back makes the bar show the enforced gap.
            trimSeekBar.setSelectedMaxValue(maxValue);
            trimSeekBar.setSelectedMinValue(minValue);

            leftPointer.setText(formatTime(minValue));
            rightPointer.setText(formatTime(maxValue));
            midPointer.setText(formatTime(maxValue - minValue));

            playSeekBar.setSelectedMinValue(minValue);
            playSeekBar.setSelectedMaxValue(maxValue);
            // These become the reference for the next callback and the values both dialogs read.
            lastRangeStart = minValue;
            lastRangeEnd = maxValue;
            trimStartMs = lastRangeStart;
            trimEndMs = lastRangeEnd;

        }
    }

    class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int arg1, int arg2) {
            return false;
        }
    }

    /**
     * Runs each time the video is prepared. The first time, it takes the duration, resets the
     * selection to the whole video, starts and pauses, then seeks to 300 ms. Later times, it
     * rebuilds the bars with the last selection and seeks to its start.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (ready) {

                lastRangeStart = 0;
                trimStartMs = 0;
                lastRangeEnd = mp.getDuration();
                totalDuration = mp.getDuration();
                trimEndMs = (long) totalDuration;

                setTrimRange(0, totalDuration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
                ready = false;

            } else {
                // Rebuilds the bars from the last thumb values; trimStartMs and trimEndMs keep
                // their current values.
                setTrimRange(lastRangeStart, lastRangeEnd);
                videoView.start();
                videoView.pause();
                videoView.seekTo(lastRangeStart);
            }
        }
    }

    /**
     * Tints a pressed view's background with a fixed ARGB colour filter on ACTION_DOWN and clears
     * it on ACTION_UP; the view must have a background drawable.
     */
    static class TouchEffectListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {

                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
                }
            }
            // Returning false lets click listeners still receive the event.
            return false;
        }
    }
}
