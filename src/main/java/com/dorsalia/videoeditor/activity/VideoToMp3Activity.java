/*
 * Lets the user pick a time range of a video, preview it in a looping player and hand the range to
 * FFmpegBroadCastReciever under the task name "videoTomp3". onCreate reads the "videouri" intent
 * extra, sizes a square preview and loads the video; when the player is prepared, the duration is
 * read and the range seek bars are built. The seek bar listener and the time-picker dialog both
 * keep the static lastRangeStart/lastRangeEnd (milliseconds) up to date, and the trim button sends
 * those values on. During playback ProgressHandler polls the position and rewinds at the range
 * end, while a banner and two interstitial objects are set up around the UI.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.a;
import com.facebook.ads.b;
import com.facebook.ads.c;
import com.facebook.ads.g;
import com.calsaro.videoeditor.videomaker.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;
import unnamed.RangeInputFilter;

public class VideoToMp3Activity extends Activity {
    public static int sessionId;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of this
     * activity is alive.
     */
    public static VideoToMp3Activity instance;
    static boolean firstLaunch = true;
    MvideoView videoView;
    RangeSeekBar<Integer> trimSeekBar;
    RangePlaySeekBar<Integer> playSeekBar;
    TextView leftPointer, midPointer, rightPointer;
    Button videoPlayButton;
    MediaController mediaController = null;

    private Handler handler = new Handler();

    public static LinearLayout nativeAdContainer;
    ImageButton back;
    ImageButton trimButton;

    Boolean state = false;
    int requestCode = 11;
    Button accurateBtn;

    Uri videoUri;
    int screenWidth, screenHeight;
    String videoPath;
    /**
     * Current range in milliseconds; static, so the values outlive the activity instance and feed
     * the time-picker defaults and the trim request.
     */
    static long lastRangeStart, lastRangeEnd;
    private ProgressHandler progressHandler = new ProgressHandler();

    /**
     * Zero until PreparedListener reads the player's duration; the seek bars and the OK-button
     * bound check depend on it.
     */
    public int videoDuration;

    /**
     * Pausing always rewinds to the range start so the next play begins there; playing seeks to
     * the start first and then starts polling so the position label and play bar follow playback.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(trimSeekBar.getSelectedMinValue());

            videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
            playSeekBar.setVisibility(View.INVISIBLE);
            leftPointer.setText(formatTime(trimSeekBar.getSelectedMinValue()));
        } else {
            videoView.seekTo(trimSeekBar.getSelectedMinValue());
            videoView.start();
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());

            // scheduleTick ignores the call if a tick is already pending, so repeated toggles do
            // not start several polling loops.
            progressHandler.scheduleTick();

            videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_pause);


            playSeekBar.setVisibility(View.VISIBLE);
            leftPointer.setText(formatTime(trimSeekBar.getSelectedMinValue()));
        }
    }

    /**
     * Rebuilds both seek bars from scratch: old bars are removed from the layout first so repeated
     * calls (one per prepare) do not stack views. The new bars always span 0..videoDuration; start
     * and end only set the three labels.
     */
    public void setRange(int start, int end) {
        leftPointer.setText("" + formatTime(start));
        rightPointer.setText("" + formatTime(end));
        midPointer.setText("" + formatTime(end - start));

        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            trimSeekBar = null;
            playSeekBar = null;
        }

        seekLayout = (ViewGroup) findViewById(R.id.seekLayout);
        // Must run after videoDuration is known; otherwise both bars span 0..0.
        trimSeekBar = new RangeSeekBar<Integer>(0, videoDuration, this);
        playSeekBar = new RangePlaySeekBar<Integer>(0, videoDuration, this);
        trimSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());
        seekLayout.addView(trimSeekBar);
        seekLayout.addView(playSeekBar);
        // The play bar only displays progress, so it is disabled for input and hidden until
        // playback begins.
        playSeekBar.setEnabled(false);
        playSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Splits milliseconds into HH:MM:SS by subtracting the whole hours and minutes already
     * counted; e.g. 3723500 ms gives 1 h, 62-60=2 min, 3723-3720=3 s, so "01:02:03". Leftover
     * milliseconds are dropped and hours do not wrap at 24.
     */
    public static String formatTime(int millis) {
        String output = String.format("%02d:%02d:%02d",

                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

        return output;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotomp3);

        // Builds a 50dp banner with the id from the fb_banner1 string resource and places it in
        // banner_container; the listener's only non-empty callback logs its second argument.
        AdView adView = new AdView(this, getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        adView.setAdListener(new c() {

            @Override
            public void a(a ad, b adError) {
                Log.d("banner", adError.b() + "");
            }

            @Override
            public void a(a ad) {

            }

            @Override
            public void b(a ad) {

            }

            @Override
            public void c(a ad) {

            }
        });
        adView.a();

        instance = this;

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setupCenterText();

        videoView = (MvideoView) findViewById(R.id.video_view);
        videoPlayButton = (Button) findViewById(R.id.videoplaybtn);
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);

        initialized = true;

        videoPath = getIntent().getStringExtra("videouri");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock held while the activity is in the foreground; onPause releases it
        // and onResume takes it again.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        videoUri = Uri.parse(videoPath);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.vidViewll);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        // Uses the screen width for both sides, making the preview container a square as wide as
        // the screen.
        params.height = screenWidth;
        params.width = screenWidth;
        container.setLayoutParams(params);

        // Needs videoUri and the views found above to be set, since it installs the URI and the
        // prepare listener on them.
        setupVideo();

        back = (ImageButton) findViewById(R.id.backButton);
        back.setOnClickListener(new FinishListener());

        trimButton = (ImageButton) findViewById(R.id.trim_button);
        trimButton.setOnClickListener(new TrimClickListener());


        ((TextView) findViewById(R.id.centerText)).setText(getResources().getString(R.string.VideoToMp3));
        accurateBtn = (Button) findViewById(R.id.accurateBtn);
        accurateBtn.setOnClickListener(new TimePickerListener());
        // Tapping the video area toggles playback like the play button, but without showing an
        // interstitial.
        frmlayout = (FrameLayout) findViewById(R.id.frmLayout);
        frmlayout.setOnClickListener(new PlayClickListener());


    }

    long startHours;

    long endHours;
    /**
     * Shows a non-cancelable dialog pre-filled with the current range, so it closes only through
     * Cancel or a successful OK. The input filters limit hours to 0-23 and minutes and seconds to
     * 0-59.
     */
    public void showTimePicker() {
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
        startTimeHH = (EditText) dialog.findViewById(R.id.start_time_hh);
        startTimeHH.setFilters(new InputFilter[]{new RangeInputFilter(0, 23)});
        startTimeMM = (EditText) dialog.findViewById(R.id.start_time_mm);
        startTimeMM.setFilters(new InputFilter[]{new RangeInputFilter(0, 59)});
        startTimeSS = (EditText) dialog.findViewById(R.id.start_time_ss);
        startTimeSS.setFilters(new InputFilter[]{new RangeInputFilter(0, 59)});
        startTimeMS = (EditText) dialog.findViewById(R.id.start_time_ms);
        endTimeHH = (EditText) dialog.findViewById(R.id.end_time1);
        endTimeHH.setFilters(new InputFilter[]{new RangeInputFilter(0, 23)});
        endTimeMM = (EditText) dialog.findViewById(R.id.end_time2);
        endTimeMM.setFilters(new InputFilter[]{new RangeInputFilter(0, 59)});
        endTimeSS = (EditText) dialog.findViewById(R.id.end_time3);
        endTimeSS.setFilters(new InputFilter[]{new RangeInputFilter(0, 59)});
        endTimeMS = (EditText) dialog.findViewById(R.id.end_time4);




        // formatTime always yields "HH:MM:SS", so splitting on ':' gives exactly three parts for
        // the hour, minute and second fields.
        String start = formatTime((int) lastRangeStart);
        String end = formatTime((int) lastRangeEnd);
        String[] startSeprate = start.split(":");
        String[] endSeprate = end.split(":");
        startTimeHH.setText(startSeprate[0]);
        startTimeMM.setText(startSeprate[1]);
        startTimeSS.setText(startSeprate[2]);
        // The millisecond fields are only filled with "000"; the OK handler does not read them, so
        // the dialog works at whole-second precision.
        startTimeMS.setText("000");


        endTimeHH.setText(endSeprate[0]);
        endTimeMM.setText(endSeprate[1]);
        endTimeSS.setText(endSeprate[2]);
        endTimeMS.setText("000");

        firstLaunch = false;


        refreshButton1 = (Button) dialog.findViewById(R.id.btnRefresh1);
        refreshButton2 = (Button) dialog.findViewById(R.id.btnRefresh2);

        refreshButton1.setOnClickListener(new ResetStartListener());
        // The second refresh button restores the end fields from lastRangeEnd, mirroring
        // ResetStartListener for the start fields.
        refreshButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String end = formatTime((int) lastRangeEnd);
                String[] endSeprate = end.split(":");
                endTimeHH.setText(endSeprate[0]);
                endTimeMM.setText(endSeprate[1]);
                endTimeSS.setText(endSeprate[2]);
                endTimeMS.setText("000");

            }
        });
        cancel_btn = (Button) dialog.findViewById(R.id.btnCancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        ok_btn = (Button) dialog.findViewById(R.id.pick_ok);

        // Parses each field, falling back to 0 when the text is empty or not a number, then
        // converts both times to seconds and checks them against each other and the video length
        // before applying.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startHours = Long.parseLong(startTimeHH.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startHours = 0;
                }
                try {
                    startMinutes = Long.parseLong(startTimeMM.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startMinutes = 0;
                }
                try {
                    startTotalSeconds = Long.parseLong(startTimeSS.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startTotalSeconds = 0;
                }
                try {
                    endHours = Long.parseLong(endTimeHH.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endHours = 0;
                }
                try {
                    endMinutes = Long.parseLong(endTimeMM.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endMinutes = 0;
                }
                try {
                    endTotalSeconds = Long.parseLong(endTimeSS.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endTotalSeconds = 0;
                }


                // startTotalSeconds first holds just the seconds field and is then overwritten
                // with the full count; e.g. 00:01:30 becomes 0*3600 + 1*60 + 30 = 90.
                startTotalSeconds = (startHours * 3600) + (startMinutes * 60) + startTotalSeconds;


                endTotalSeconds = (endHours * 3600) + (endMinutes * 60) + endTotalSeconds;
                // Rejects an empty or inverted range first, then an end past the duration; in both
                // cases the dialog stays open for correction.
                if (startTotalSeconds >= (endTotalSeconds)) {
                    Toast.makeText(getApplicationContext(),
                            "Start Time is Larger than Video length ", Toast.LENGTH_SHORT)
                            .show();
                } else if (endTotalSeconds * 1000 > videoDuration) {
                    Toast.makeText(getApplicationContext(),
                            "End Time is Larger than Video length ", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    lastRangeStart = startTotalSeconds * 1000;
                    // Snaps the end to the exact duration when within 950 ms of it, since the
                    // dialog has whole-second precision; e.g. duration 125400 and end 00:02:05
                    // give 400 ms left, so lastRangeEnd becomes 125400.
                    if ((videoDuration - endTotalSeconds * 1000) > 950) {
                        lastRangeEnd = endTotalSeconds * 1000;
                    } else {
                        lastRangeEnd = videoDuration;
                    }

                    // The bars and labels get the whole-second value, even when lastRangeEnd was
                    // snapped to the exact duration above.
                    trimSeekBar.setSelectedMinValue((int) startTotalSeconds * 1000);
                    trimSeekBar.setSelectedMaxValue((int) (endTotalSeconds * 1000));
                    playSeekBar.setSelectedMaxValue((int) (endTotalSeconds * 1000));
                    videoView.seekTo((int) (startTotalSeconds * 1000));
                    videoView.seekTo((int) (endTotalSeconds * 1000));

                    leftPointer.setText("" + formatTime((int) startTotalSeconds * 1000));
                    rightPointer.setText("" + formatTime((int) endTotalSeconds * 1000));
                    midPointer.setText("" + formatTime((int) ((endTotalSeconds - startTotalSeconds) * 1000)));

                    dialog.dismiss();
                }


            }
        });

    }

    boolean initialized = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
instance=null;
        nativeAdContainer = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock whenever the activity leaves the foreground, so the screen can
        // turn off normally.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-takes the lock released in onPause; the null check covers a resume before onCreate
        // has created it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // Both interstitial objects are rebuilt on every resume, replacing the previous ones.
        loadInterstitial1();
        loadInterstitial2();

    }

    public void setupCenterText() {
        TextView tv = (TextView) findViewById(R.id.centerText);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private com.facebook.ads.e interstitialAd1;

    /**
     * Builds a new object from the fbintertital1 string resource and registers a listener whose
     * only non-empty callback logs its second argument under the tag "aa".
     */
    public void loadInterstitial1() {

        interstitialAd1 = new com.facebook.ads.e(this, getString(R.string.fbintertital1));
        interstitialAd1.a();
        interstitialAd1.a(new g() {
            @Override
            public void a(a ad, b adError) {
                Log.d("aa",adError.b());
            }

            @Override
            public void a(a ad) {

            }

            @Override
            public void b(a ad) {

            }

            @Override
            public void c(a ad) {

            }

            @Override
            public void d(a ad) {

            }

            @Override
            public void e(a ad) {

            }
        });
    }

    /**
     * Relies on onResume having called loadInterstitial1 first; otherwise the field is still null.
     */
    public void showInterstitial1() {
        interstitialAd1.b();
    }

    private com.facebook.ads.e interstitialAd2;

    public void loadInterstitial2() {
        interstitialAd2 = new com.facebook.ads.e(this, getString(R.string.fbintertital2));
        interstitialAd2.a();
        interstitialAd2.a(new g() {
            @Override
            public void a(a ad, b adError) {
                Log.d("aa",adError.b());
            }

            @Override
            public void a(a ad) {

            }

            @Override
            public void b(a ad) {

            }

            @Override
            public void c(a ad) {

            }

            @Override
            public void d(a ad) {

            }

            @Override
            public void e(a ad) {

            }
        });
    }

    public void showInterstitial2() {
        interstitialAd2.b();
    }

    // Polls the playback position every 50 ms and stops playback at the end of the selected range.
    public class ProgressHandler extends Handler {
        /**
         * Each tick records the position on the play bar and either schedules the next tick or,
         * once the range end is reached, pauses and resets to the range start.
         */
        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the scheduleTick call posted below can queue the next message.
            scheduled = false;
            playSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < trimSeekBar.getSelectedMaxValue()) {
                playSeekBar.setVisibility(View.VISIBLE);
                leftPointer.setText(formatTime(videoView.getCurrentPosition()));
                // tickTask calls scheduleTick after 50 ms, so polling continues only while
                // playback stays inside the range.
                postDelayed(tickTask, 50);
                return;
            } else if (videoView.isPlaying()) {
                videoView.pause();
                videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
                videoView.seekTo(trimSeekBar.getSelectedMinValue());
                playSeekBar.setSelectedMinValue(trimSeekBar.getSelectedMinValue());
                leftPointer.setText(formatTime(trimSeekBar.getSelectedMinValue()));
                playSeekBar.setVisibility(View.INVISIBLE);

            }
            // Runs on every tick that did not repost, including right after the pause above, so
            // the UI also resets when playback was stopped elsewhere.
            if (!videoView.isPlaying()) {

                videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
                playSeekBar.setVisibility(View.INVISIBLE);
                leftPointer.setText(formatTime(trimSeekBar.getSelectedMinValue()));
            }
        }

        /**
         * The flag lets at most one message wait in the queue at a time.
         */
        private void scheduleTick() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        private boolean scheduled = false;
        private Runnable tickTask = new TickRunnable();

        class TickRunnable implements Runnable {
            @Override
            public void run() {
                scheduleTick();
            }
        }
    }

    /**
     * The prepare listener builds the bars once the duration is known; the play button is wired
     * here rather than in onCreate.
     */
    public void setupVideo() {

        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new ErrorListener());
        videoPlayButton.setOnClickListener(new TogglePlayListener());
    }

    /**
     * With permission granted, saves the range length to preferences and passes the URI, start and
     * end (ms, as strings) with the task name "videoTomp3"; without it, requests permission and
     * shows the first interstitial.
     */
    class TrimClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (new PermissionChecker().hasPermission(VideoToMp3Activity.this)) {
                // Passes the full video duration through a static field of the receiver class.
                FFmpegBroadCastReciever.lastEventTime = videoDuration;
                // Stores the selected length; e.g. a 10000-30000 ms range saves 20000.
                PreferenceHelper.save(VideoToMp3Activity.this, PreferenceHelper.KEY_VIDEO_DURATION, (long) (lastRangeEnd - lastRangeStart));
                try {
                    new FFmpegBroadCastReciever().dispatchTask(new String[]{"" + videoUri,
                            "" + lastRangeStart, "" + lastRangeEnd}, "videoTomp3", VideoToMp3Activity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                new PermissionChecker().requestPermission(VideoToMp3Activity.this);

                showInterstitial1();
            }
        }
    }

    class ResetStartListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            String start = formatTime((int) lastRangeStart);
            String[] startSeprate = start.split(":");
            startTimeHH.setText(startSeprate[0]);
            startTimeMM.setText(startSeprate[1]);
            startTimeSS.setText(startSeprate[2]);
            startTimeMS.setText("000");

        }
    }

    /**
     * Keeps the range at least one second wide and previews the edge that moved.
     * startPosition/endPosition hold the previous values, so comparing them with the new ones
     * shows which thumb changed.
     */
    class RangeChangeListener implements RangeSeekBar.OnRangeChangeListener<Integer> {
        @Override
        public void onRangeChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean fromUser) {
            if (videoView.isPlaying()) {
                videoView.pause();
                videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
            }
            // The end is unchanged, so the start thumb moved: if the gap is 1000 ms or less the
            // start is pushed back, e.g. max 5000 and min 4500 give min 4000, and the preview
            // seeks to the start.
            if (endPosition == maxValue) {
                if (maxValue - minValue <= 1000) {
                    minValue = maxValue - 1000;
                }
                videoView.seekTo(minValue);
            } else if (startPosition == minValue) {
                if (maxValue - minValue <= 1000) {
                    maxValue = minValue + 1000;
                }
                videoView.seekTo(maxValue);
            }
            // The adjusted values are written back so the thumbs reflect the enforced minimum gap.
            trimSeekBar.setSelectedMaxValue(maxValue);
            trimSeekBar.setSelectedMinValue(minValue);
            leftPointer.setText(formatTime(minValue));
            rightPointer.setText(formatTime(maxValue));
            midPointer.setText(formatTime(maxValue - minValue));
            playSeekBar.setSelectedMinValue(minValue);
            playSeekBar.setSelectedMaxValue(maxValue);
            // Stored both per instance (for the next change comparison and re-prepares) and
            // statically (for the dialog and the trim request).
            startPosition = minValue;
            endPosition = maxValue;
            lastRangeStart = startPosition;
            lastRangeEnd = endPosition;
        }
    }

    /**
     * Returning false tells the player this listener did not handle the error.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }

    /**
     * On the first prepare after onCreate it resets the range to the whole video; on later
     * prepares it rebuilds the bars from the stored startPosition/endPosition.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (initialized) {
                startPosition = 0;
                lastRangeStart = 0;
                endPosition = mp.getDuration();
                videoDuration = mp.getDuration();
                lastRangeEnd = videoDuration;
                setRange(0, videoDuration);
                // Starting and immediately pausing, then seeking to 300 ms, puts a frame in the
                // preview without leaving playback running.
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
                initialized = false;

            } else {
                setRange(startPosition, endPosition);
                videoView.start();
                videoView.pause();
                videoView.seekTo(startPosition);

            }
        }
    }


    /**
     * Toggles playback and then shows the second interstitial on every click.
     */
    class TogglePlayListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            togglePlayback();

            showInterstitial2();
        }
    }

    /**
     * Scratch values for the time-picker OK handler; startTotalSeconds and endTotalSeconds end up
     * holding total seconds.
     */
    long startMinutes, endMinutes;
    long startTotalSeconds, endTotalSeconds;
    ViewGroup seekLayout;

    /**
     * Range selected on the seek bar in milliseconds, compared by RangeChangeListener to tell
     * which thumb moved.
     */
    int endPosition;
    int startPosition;


    Button ok_btn, cancel_btn;
    EditText startTimeHH, startTimeMM, startTimeSS, startTimeMS, endTimeHH, endTimeMM, endTimeSS, endTimeMS;
    FrameLayout frmlayout;
    Button refreshButton1;
    Button refreshButton2;

    PowerManager.WakeLock wakeLock;

    class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            togglePlayback();
        }
    }

    /**
     * Pauses playback first so the video does not keep playing behind the dialog.
     */
    class TimePickerListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            showTimePicker();
        }
    }


    class FinishListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
