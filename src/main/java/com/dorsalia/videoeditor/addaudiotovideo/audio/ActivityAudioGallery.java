/*
 * Shows the tracks from AudioLibrary.loadAudioList in a list and lets the user pick one, preview a
 * sub-range and add it to the shared track list in MediaHelper. Tapping a row stores its URI and
 * opens a full-screen dialog. The dialog's MediaPlayer supplies the duration for a RangeSeekBar,
 * while a hidden RangeSeekBarPlay shows playback progress. Play builds a new player, seeks to the
 * range start and lets PlaybackHandler poll every 50 ms until the range end. Done either starts
 * TrimAudioProcess to cut the range into a temp file and shows a progress dialog, or records the
 * track unchanged and finishes when the range covers the whole track.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.videoeditor.addaudiotovideo.Process.TrimAudioProcess;
import com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBar;
import com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBarPlay;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AudioLibrary;
import unnamed.AudioListAdapter;
import unnamed.MediaHelper;
import unnamed.SelectedAudio;
import unnamed.TimeFormatter;

public class ActivityAudioGallery extends Activity implements SeekBar.OnSeekBarChangeListener {

    public static int scrollMode = 2;
    public static boolean isScrolling = false;
    /**
     * Application context kept statically so dpToPx works without an instance; set in onCreate.
     */
    static Context activityContext;
    /**
     * Range start and end in milliseconds; reset to 0 and the full duration each time a dialog
     * opens, then updated by RangeChangeListener.
     */
    static int selectedStart;
    static int selectedEnd;
    /**
     * Length in milliseconds of the track open in the dialog, and the upper bound of both range
     * bars.
     */
    public static int duration;
    public ListView listView;
    private ImageView backButton;
    Uri audioUri;
    MediaPlayer player;
    Button cancelButton;
    AudioListAdapter adapter;
    Dialog dialog;
    Button doneButton;
    Button playButton;
    AppHelper helper;
    /**
     * Raw volume slider position, 0 to 100, stored in SelectedAudio; volumeLevel below holds the
     * gain derived from it.
     */
    int volume = 100;
    private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeChangeListener();
    RangeSeekBar<Integer> rangeSeekBar;
    RangeSeekBarPlay<Integer> playSeekBar;
    TextView titleText;
    int progress = 0;
    TimeFormatter formatter;
    boolean unusedFlag = false;
    TextView leftPointer;
    TextView rightPointer;
    ViewGroup seekLayout;
    /**
     * True while a preview should be running; onPause and onResume use it, and PlaybackHandler
     * stops polling once it turns false.
     */
    boolean isPlaying = false;
    TextView midPointer;
    /**
     * Index into AudioLibrary.audioList of the open track, or -1 when none; Done adds a track only
     * when this isn't -1.
     */
    int selectedItem = -1;
    float volumeLevel = 100;
    private PlaybackHandler playbackHandler = new PlaybackHandler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        setupTitle();
        helper = AppHelper.getInstance(this);
        getIntent();

        listView = (ListView) findViewById(R.id.galleryListview);
        backButton = (ImageView) findViewById(R.id.back_from_activity);
        formatter = new TimeFormatter();
        activityContext = getApplicationContext();
        // Registers this instance with MediaHelper; onDestroy clears the entry only if it still
        // points here.
        MediaHelper.activity = this;

        initList();

        backButton.setOnClickListener(new BackClickListener());
    }


    public void initList() {
        // Reloads the library into the shared static list; the adapter and the Done handler both
        // index into this same list.
        AudioLibrary.audioList = AudioLibrary.loadAudioList(this);
        adapter = new AudioListAdapter(this, R.layout.audio_list_adaptor_new, AudioLibrary.audioList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(new ScrollListener());
    }


    @Override
    protected void onPause() {
        // isPlaying stays true while paused, so onResume restarts the same preview.
        if (isPlaying) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPlaying) {
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            if (isPlaying) {
                player.stop();
            }
            player.release();
            player = null;
            isPlaying = false;
        }
        // A newer instance may already have registered itself, so only this instance's own entry
        // is cleared.
        if (MediaHelper.activity == this) {
            MediaHelper.activity = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh dialog for one track, prepares a player only to read its duration, and
     * selects the whole track as the first range. On a player error the dialog is dismissed and a
     * RuntimeException is thrown, which ItemClickListener turns into a toast.
     */
    public void showTrimDialog(Uri data) {

        dialog = new Dialog(this, R.style.myTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.singlethumb_audio_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        doneButton = (Button) dialog.findViewById(R.id.btnDone);
        playButton = (Button) dialog.findViewById(R.id.btnplay);
        SeekBar volume_seek = (SeekBar) dialog.findViewById(R.id.audio_volume_seekbar);
        volume_seek.setMax(100);
        volume_seek.setProgress(100);
        volume_seek.setOnSeekBarChangeListener(volumeListener);
        volumeLevel = 100;
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        progress = 0;
        selectedStart = 0;

        // The title is the last path segment of the URI string, e.g. ".../music/song.mp3" gives
        // "song.mp3".
        titleText.setText(new File(data.toString()).getName());
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(data.toString());
            player.prepare();
            duration = player.getDuration();
            // The first selection is the whole track, so pressing Done without moving the bar
            // takes the untrimmed branch.
            selectedEnd = duration;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
            dialog.dismiss();
            throw new RuntimeException(e);
        }

        setupRangeBars(0, duration);
        cancelButton.setOnClickListener(new CancelClickListener());
        doneButton.setOnClickListener(new DoneClickListener());
        playButton.setOnClickListener(new PlayClickListener());
        dialog.setOnCancelListener(new DialogCancelListener());

    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stores the slider position and drops any open player, so the next preview builds a new
        // one.
        this.progress = progress;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Removes the previous dialog's bars before adding new ones to this dialog's seekLayout. Both
     * bars span 0 to duration; min and max only set the selected thumbs and the labels.
     */
    public void setupRangeBars(int min, int max) {
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSeekBar = null;
            playSeekBar = null;
        }

        seekLayout = (ViewGroup) dialog.findViewById(R.id.seekLayout);
        leftPointer = (TextView) dialog.findViewById(R.id.left_pointer);
        midPointer = (TextView) dialog.findViewById(R.id.mid_pointer);
        rightPointer = (TextView) dialog.findViewById(R.id.right_pointer);
        leftPointer.setText(formatter.format(min));
        rightPointer.setText(formatter.format(max));
        rangeSeekBar = new RangeSeekBar<Integer>(0, duration, this);
        playSeekBar = new RangeSeekBarPlay<Integer>(0, duration, this);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());

        seekLayout.addView(playSeekBar);
        seekLayout.addView(rangeSeekBar);
        rangeSeekBar.setSelectedMinValue(min);
        rangeSeekBar.setSelectedMaxValue(max);
        playSeekBar.setSelectedMinValue(min);
        playSeekBar.setSelectedMaxValue(max);
        // The play bar is display-only: its max thumb follows the playback position, and it is
        // shown only while PlaybackHandler finds the player inside the range.
        playSeekBar.setEnabled(false);
        playSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Pausing rewinds to the range start. Playing builds a new player from audioUri each time
     * instead of reusing the old one, then seeks to the range start, applies the current gain and
     * starts polling.
     */
    private void togglePlayback() {
        if (isPlaying) {
            isPlaying = false;
            player.pause();
            player.seekTo(rangeSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.atv_music_play);
            playSeekBar.setVisibility(View.INVISIBLE);
        } else {
            isPlaying = true;
            if (player != null) {
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            try {
                player.setDataSource(audioUri.toString());
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
                // Resetting the flag here keeps PlaybackHandler and the lifecycle methods from
                // using a player that no longer exists.
                isPlaying = false;
                Toast.makeText(this, getString(R.string.audio_notsupport_alert), Toast.LENGTH_LONG).show();
                return;
            }

            player.seekTo(rangeSeekBar.getSelectedMinValue());
            player.start();
            player.setVolume(volumeLevel, volumeLevel);
            playSeekBar.setSelectedMaxValue(player.getCurrentPosition());
            playbackHandler.scheduleUpdate();
            playButton.setBackgroundResource(R.drawable.atv_music_pause);

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, truncated
        // to 5. It needs activityContext, so it works only after onCreate has run.
        float density = activityContext.getResources().getDisplayMetrics().density;
        int pixels = (int) ((dp * density) + 0.5f);
        return pixels;
    }

    public void setupTitle() {
        TextView title = (TextView) findViewById(R.id.add_music_list_title);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        title.setTypeface(font);
        String titleString = title.getText().toString().toUpperCase();
        title.setText(titleString);
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A fling clears the flag; touch scrolling and idle both set it and refresh the
            // adapter.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                isScrolling = false;
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isScrolling = true;
                adapter.notifyDataSetChanged();
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                isScrolling = true;
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

    }

    class CancelClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Selection is cleared and the list refreshed only when a player is open; the dialog
            // is dismissed either way.
            if (player != null) {
                player.release();
                player = null;
                isPlaying = false;
                selectedItem = -1;
                adapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        }
    }

    class PlaybackHandler extends Handler {

        /**
         * At most one update is queued at a time, however often scheduleUpdate is called.
         */
        private boolean scheduled = false;
        private Runnable updateRunnable = new UpdateRunnable();

        private PlaybackHandler() {
        }

        private void scheduleUpdate() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the delayed UpdateRunnable can queue the next tick.
            scheduled = false;
            if (isPlaying) {
                playSeekBar.setSelectedMaxValue(player.getCurrentPosition());
                playSeekBar.setVisibility(View.INVISIBLE);
                // Polling goes on every 50 ms while the player runs and is still before the range
                // end. Once it reaches the end or stops, the player is paused and rewound to the
                // range start, and the button and flag are reset. Example: with a range of 2000 to
                // 5000 ms, at position 5010 the else branch pauses and seeks back to 2000.
                if (player.isPlaying() && player.getCurrentPosition() < rangeSeekBar.getSelectedMaxValue()) {
                    postDelayed(updateRunnable, 50);
                    playSeekBar.setVisibility(View.VISIBLE);
                    midPointer.setText("" + formatter.format(playSeekBar.getSelectedMaxValue()));
                } else if (player.isPlaying() || isPlaying) {
                    player.pause();
                    playButton.setBackgroundResource(R.drawable.atv_music_play);
                    player.seekTo(rangeSeekBar.getSelectedMinValue());
                    playSeekBar.setSelectedMinValue(rangeSeekBar.getSelectedMinValue());
                    playSeekBar.setVisibility(View.INVISIBLE);
                    isPlaying = false;
                }
            }
        }

        class UpdateRunnable implements Runnable {

            @Override
            public void run() {
                scheduleUpdate();
            }
        }
    }

    class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue,
                      Integer maxValue) {

            leftPointer.setText(formatter.format(minValue));
            rightPointer.setText(formatter.format(maxValue));
            midPointer.setText("" + formatter.format(minValue));
            // Editing the range also stops any preview, since the running one was started from the
            // old start.
            selectedStart = minValue;
            selectedEnd = maxValue;
            playSeekBar.setSelectedMinValue(minValue);
            playSeekBar.setSelectedMaxValue(maxValue);
            if (isPlaying) {
                isPlaying = false;
                playSeekBar.setVisibility(View.INVISIBLE);
                player.pause();
                playButton.setBackgroundResource(R.drawable.atv_music_play);
            }
        }
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // A span of 1 ms or less is rejected: start 1000 and end 1001 give 1, and the alert is
            // shown.
            if (selectedEnd - selectedStart <= 1) {
                Toast.makeText(ActivityAudioGallery.this, getString(R.string.trim_audio_alert), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reuses the launching intent as the result, adding the path and the range as strings
            // of milliseconds.
            final Intent returnIntent = getIntent();
            returnIntent.putExtra("path", audioUri.toString());
            returnIntent.putExtra("starttime", "" + selectedStart);
            returnIntent.putExtra("endtime", "" + selectedEnd);
            returnIntent.putExtra("duration", "" + (selectedEnd - selectedStart));
            // Stops polling and frees the player before the service is started on the same file.
            playbackHandler.removeCallbacksAndMessages(null);
            if (player != null) {
                player.release();
                player = null;
                isPlaying = false;
            }
            if (selectedItem != -1) {

                // Trim only when the range is shorter than the track's full length; a full-length
                // range keeps the original file.
                if (selectedEnd - selectedStart < AudioLibrary.audioList.get(selectedItem).getDuration()) {

                    // Status is reset to 0 before the trim service is started.
                    TrimAudioBroadcast.status = 0;

                    // The temp file keeps the source extension, taken after the last "." of the
                    // URI: ".../song.mp3" gives "mp3".
                    final String path = MediaHelper.getTempFilePath("trimed" + System.currentTimeMillis(), audioUri.toString().trim().substring(audioUri.toString().trim().lastIndexOf(".") + 1, audioUri.toString().trim().length()));
                    Intent intent_trim_audio = new Intent(ActivityAudioGallery.this, TrimAudioProcess.class);
                    intent_trim_audio.putExtra("trim_start_time", MediaHelper.formatTrimTime(selectedStart));
                    // The "end" extra carries the span, not the end: start 2000 and end 5000 send
                    // the formatted 3000, which TrimAudioProcess passes to -t.
                    intent_trim_audio.putExtra("trim_end_time", MediaHelper.formatTrimTime(selectedEnd - selectedStart));
                    intent_trim_audio.putExtra("inputpath", audioUri.toString());
                    intent_trim_audio.putExtra("outputpath", path);
                    startService(intent_trim_audio);

                    // The track is recorded with the temp output path and flag true before the
                    // trim finishes. This branch does not call finish and leaves a progress dialog
                    // on screen.
                    MediaHelper.tracks.add(new SelectedAudio(AudioLibrary.audioList.get(selectedItem), volume, selectedStart, selectedEnd, 0,
                            MediaHelper.videoDuration, true, path));
                    MediaHelper.progressDialog = new ProgressDialog(ActivityAudioGallery.this);
                    MediaHelper.progressDialog.setTitle("wait");
                    MediaHelper.progressDialog.show();
                    setResult(RESULT_OK, returnIntent);

                } else {

                    // Full-length case: the original URI is stored with flag false, and the
                    // activity finishes at once.
                    MediaHelper.tracks.add(new SelectedAudio(AudioLibrary.audioList.get(selectedItem), volume, selectedStart, selectedEnd, 0,
                            MediaHelper.videoDuration, false, audioUri.toString()));

                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

            }

            // Also reached with no selection, in which case nothing is added to the track list.
            dialog.dismiss();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class DialogCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // A back-key cancel frees the player but, unlike Cancel, keeps selectedItem.
            if (player != null) {
                player.release();
                player = null;
                isPlaying = false;
            }
        }

    }

    class PlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Any exception from toggling is printed and swallowed, so a tap can't crash the
            // activity.
            try {
                playSeekBar.setVisibility(View.INVISIBLE);
                togglePlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            if (isPlaying) {
                // Frees the running preview's player before another track is opened.
                player.release();
            }

            try {
                selectedItem = position;
                audioUri = Uri.parse(AudioLibrary.audioList.get(position).getPath());
                adapter.notifyDataSetChanged();

                try {
                    // A throwaway probe: MediaPlayer.create returns null on failure, and that
                    // exception and any other here is ignored, so the dialog still opens.
                    MediaPlayer mp = null;
                    mp = MediaPlayer.create(ActivityAudioGallery.this, audioUri);
                    mp.start();
                    mp.stop();
                    mp.release();

                } catch (Exception e) {
                }
                showTrimDialog(audioUri);

            } catch (Exception error) {
                // Reached when showTrimDialog throws, for example when prepare fails; the
                // selection is reset.
                Toast.makeText(ActivityAudioGallery.this, getString(R.string.audio_notsupport_alert), Toast.LENGTH_LONG).show();
                selectedItem = -1;
            }

        }
    }

    class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // volume is set first, so the slider value is kept even when setVolume throws because
            // no player is open.
            try {
                volume = progress;
                // Maps the linear slider to a logarithmic gain: 0 gives 0, 50 gives 1 - ln 50 / ln
                // 100, about 0.15, and 90 gives 1 - ln 10 / ln 100 = 0.5.
                volumeLevel = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
                player.setVolume(volumeLevel, volumeLevel);
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
