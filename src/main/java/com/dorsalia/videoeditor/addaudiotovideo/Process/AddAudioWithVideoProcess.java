/*
 * Runs as a foreground Android service that puts a music track onto a video with FFmpeg commands,
 * or only changes the loudness of the video's own sound. onStartCommand reads a map of string
 * inputs from the start intent, probes both files for duration and sound, turns 0-100 volumes into
 * factors and millisecond times into seconds, then hands off to one of three worker methods. When
 * the music is shorter than the video, a concat list that repeats it is written, and mergeTask
 * joins the copies before any mixing. The "trim" flag also cuts the selected span out of the video
 * with trimTask first. Fields carry the shared state from onStartCommand to the worker threads,
 * and each worker reports its outcome through sendStatusBroadcast.
 */
package com.dorsalia.videoeditor.addaudiotovideo.Process;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.MediaHelper;

/**
 * Its fields are written by onStartCommand and read by the worker threads it spawns, so a new
 * start command overwrites the state of the previous one.
 */
public class AddAudioWithVideoProcess extends Service {

    /**
     * Built once in onCreate and handed to startForeground; it is marked ongoing so it stays
     * visible while a job runs.
     */
    Notification notification;
    /**
     * Pid of the last running service whose process name contains "add_audio_with_video_process".
     * sendStatusBroadcast kills this pid at the end of a job. It keeps its previous value, 0 at
     * first, if no service matches.
     */
    private int servicePid;
    /**
     * Video length in whole seconds as text, from integer division of videoDuration by 1000, so
     * 70500 ms gives "70".
     */
    private String videoDurationSeconds;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service, so it can only be started with
        // an intent.
        return null;
    }

    @Override
    public void onCreate() {
        // Tapping the notification opens progressShowActivity. FLAG_CANCEL_CURRENT cancels any
        // matching pending intent before this one is created.
        notification = new NotificationCompat.Builder(this).setContentTitle("Videos Editor Notification").setContentText("Video generation in Progress...").setTicker("Notification!").
                setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, progressShowActivity.class), PendingIntent.FLAG_CANCEL_CURRENT)).
                setOngoing(true).setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();

        // Puts the service in the foreground with this notification while the long FFmpeg jobs
        // run.
        startForeground(2291, notification);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Locals for the raw string inputs; they stay null when the intent is null.
        String outputFilePath = null;
        String audioVolume = null, videoVolume = null, selectedVideoVolume = null, startTime = null, endTime = null, progress = null;

        Log.e("service  addAudio", " " + intent + " " + flags + " " + startId);

        // Asks for up to 1000 running services and keeps the pid of the last one whose process
        // name contains the tag. That pid is later passed to killProcess.
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("add_audio_with_video_process")) {
                servicePid = services.get(i).pid;
            }
        }

        // New Thread objects are needed for each start command because a Java thread can be
        // started only once. Both tasks read fields that are set further down, and the workers
        // start these threads later.
        trimThread = new Thread(trimTask);
        mergeThread = new Thread(mergeTask);
        // Reset because the concat loop below appends with +=. Without this, a second start would
        // carry the file lines of the earlier run.
        mergeListText = "";

        // With a null intent, every input field keeps what the previous run set, or null on the
        // first run.
        if (intent != null) {
            // All inputs travel as one serializable HashMap of strings. Below, times are converted
            // from milliseconds and volumes from a 0-100 scale.
            inputData = (HashMap<String, String>) intent.getSerializableExtra("input_data");
            audioInputPath = inputData.get("audio_inputpath");
            videoInputPath = inputData.get("video_inputpath");
            audioVolume = inputData.get("audio_volume");
            videoVolume = inputData.get("video_volume");
            selectedVideoVolume = inputData.get("selected_video_volume");
            startTime = inputData.get("audio_start_time");
            endTime = inputData.get("audio_end_time");
            progress = inputData.get("progress");
            // A flag equal to "trim" sends the job to addAudioToSelectedPart; any other non-null
            // value goes to addAudioToVideo.
            flag = inputData.get("flag");
            outputFilePath = inputData.get("video_outputpath");
            // Copied to fields in their millisecond form because trimTask reads them on another
            // thread.
            audioStartTime = startTime;
            audioEndTime = endTime;
        }
        String extention;
        boolean isAudioAvailable = false;

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoInputPath);

            // METADATA_KEY_HAS_AUDIO is non-null only when the container holds an audio track, so
            // null means a silent video.
            String videoHasAudio = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

            if (videoHasAudio == null) {
                isAudioAvailable = false;
            } else {
                isAudioAvailable = true;
            }


            // The duration comes back as milliseconds in a string. A missing value makes parseLong
            // throw, and that lands in the catch below.
            videoDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            if (audioInputPath != null) {
                // The same retriever is pointed at the music file to read its length.
                // accumulatedDuration starts at one copy of the music for the repeat loop.
                mediaMetadataRetriever.setDataSource(audioInputPath);
                audioDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                accumulatedDuration = audioDuration;
            }
        } catch (Exception e) {
            // On any probe failure the video is treated as having sound, so the filter graphs that
            // read the video's audio are chosen.
            isAudioAvailable = true;
        } finally {
            try {
                // Released in finally so the native retriever is freed on both paths. Errors from
                // release are ignored.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }

        if(audioInputPath!=null) {
            // repeat the audio in the concat list until it covers the whole video
            while (true) {
                // Each pass adds one line in the concat demuxer's list format, with the path in
                // single quotes.
                mergeListText += "file '" + audioInputPath + "'\n";

                // The loop stops once the listed copies cover the video. Example: 30000 ms of
                // music and a 70000 ms video bring the total to 60000 and then 90000, so three
                // lines are written. The audioDuration > 0 check stops a zero-length probe from
                // looping forever; in that case one line is written.
                if (accumulatedDuration < videoDuration && audioDuration > 0) {
                    accumulatedDuration += audioDuration;
                    Log.e("mergeaa_duration", audioDuration + "");
                    Log.e("mergevideo_duration", videoDuration + "");

                } else {
                    try {
                        // The list goes to a fixed file on external storage. Write errors are
                        // absorbed inside writeMergeList.
                        writeMergeList(mergeListText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // From here on, mergeListText holds the path of the list file, and mergeTask
                    // passes that path to FFmpeg as its -i input.
                    mergeListText = getMergeFilePath();
                    // The extension is whatever follows the last dot. With no dot, lastIndexOf
                    // gives -1 and the whole trimmed path is used. The merged file keeps the
                    // music's extension because mergeTask copies streams without re-encoding.
                    String audioExt = audioInputPath.trim().substring(audioInputPath.trim().lastIndexOf(".") + 1, audioInputPath.trim().length());
                    mergedAudioPath = MediaHelper.getTempFilePath("merge", audioExt);
                    break;
                }
            }
        }

        // The video extension picks the command variant: mp4 gets the plain form, and other
        // containers get a set audio bitrate.
        if (videoInputPath != null) {
            String ext = videoInputPath.trim().substring(videoInputPath.trim().lastIndexOf(".") + 1, videoInputPath.trim().length());
            extention = ext;
        } else {
            extention = null;

        }

        Log.e("audio_inputpath", "  " + audioInputPath);
        Log.e("video_inputpath", "  " + videoInputPath);
        Log.e("audio_volume", "  " + audioVolume);
        Log.e("video_volume", "  " + (videoVolume == null ? null : Float.parseFloat(videoVolume) / 100));
        Log.e("audio_start_time", "  " + startTime);
        Log.e("audio_end_time", "  " + endTime);
        Log.e("progress", "  " + progress);
        Log.e("video_outputpath", "  " + outputFilePath);
        Log.e("extention", "  " + extention);
        Log.e("isAudioAvailable", "  " + isAudioAvailable);
        Log.e("video_segmente_volume", "  " + selectedVideoVolume);

        // Converted only when given. If parsing fails, the empty catch leaves the raw text in
        // videoVolume, and that text goes into the filter.
        if (videoVolume != null) {

            int volumePercent = 0;
            try {

                // The cast truncates any fraction, so "49.7" becomes 49.
                volumePercent = (int) Float.parseFloat(videoVolume);
                // 100 is pulled down to 99 because the formula below takes log(100 - p), and
                // log(0) would give an infinite factor.
                if (volumePercent == 100) {
                    volumePercent = 99;
                }


                Log.e("video_volume11", "  " + volumePercent);

                // maps the 0-100 slider value onto a logarithmic volume factor
                float amplification_factor = 100.0f;
                // Example: 50 gives 1 - ln 50 / ln 100 = 1 - 3.912 / 4.605, about 0.150. 0 gives 0
                // and 99 gives 1.0, so the factor stays small over most of the range and rises
                // steeply near the top.
                float volumeFactor = (float) (1.0 - Math.log(amplification_factor - volumePercent) / Math.log(amplification_factor));
                videoVolume = volumeFactor + "";

            } catch (Exception e) {

            }


        }


        if (audioVolume != null) {
            // Uses the same mapping as the video volume, with the 99 clamp done inline. Here a
            // malformed value is not caught and throws out of onStartCommand.
            int volumePercent = (int) Float.parseFloat(audioVolume);
            Log.e("video_volume11", "  " + volumePercent);

            float amplification_factor = 100.0f;
            float volumeFactor = (float) (1.0 - Math.log(amplification_factor - (volumePercent == 100 ? 99 : volumePercent)) / Math.log(amplification_factor));
            audioVolume = volumeFactor + "";
        }


        if (selectedVideoVolume != null) {

            // Volume for the original sound during the selected span. It uses the same curve, so
            // 99 and 100 both become 1.0.
            int volumePercent = (int) Float.parseFloat(selectedVideoVolume);

            if (volumePercent == 100) {
                volumePercent = 99;
            }
            Log.e("video_volume11", "  " + volumePercent);

            float amplification_factor = 100.0f;
            float volumeFactor = (float) (1.0 - Math.log(amplification_factor - volumePercent) / Math.log(amplification_factor));
            selectedVideoVolume = volumeFactor + "";
        }


        String audioStartSeconds = null, audioEndSeconds = null;
        if (startTime != null) {
            // Milliseconds become whole seconds by truncation, so "12500" becomes "12". The atrim
            // filters take these as second offsets.
            int audioSeconds = (int) (Float.parseFloat(startTime) / 1000);
            audioStartSeconds = audioSeconds + "";
            // endTime is parsed whenever startTime is present, so both must be supplied together.
            audioSeconds = (int) (Float.parseFloat(endTime) / 1000);
            audioEndSeconds = audioSeconds + "";
        }
        videoDurationSeconds = videoDuration / 1000 + "";

        Log.e("audio_inputpath", "  " + audioInputPath);
        Log.e("video_inputpath", "  " + videoInputPath);
        Log.e("audio_volume", "  " + audioVolume);
        Log.e("video_volume", "  " + videoVolume);
        Log.e("audio_start_time", "  " + audioStartSeconds);
        Log.e("audio_end_time", "  " + audioEndSeconds);
        Log.e("progress", "  " + progress);
        Log.e("video_outputpath", "  " + outputFilePath);
        Log.e("extention", "  " + extention);
        Log.e("isAudioAvailable", "  " + isAudioAvailable);
        Log.e("video_segmente_volume", "  " + selectedVideoVolume);

        // File that FFmpeg's -progress option writes its progress lines to. The same path is
        // passed to every command.
        String progress_path = FFmpegBroadCastReciever.getCacheFilePath();


        // With music, the flag picks whole-video or selected-part mixing. flag must be non-null
        // here, or equals throws.
        if (audioInputPath != null) {
            Log.e("Add Audio Process", "  " + flag);
            if (flag.equals("trim")) {
                Log.e("Add Audio Process", " true== " + flag);
                addAudioToSelectedPart(audioInputPath, videoInputPath, audioVolume, videoVolume, selectedVideoVolume, audioStartSeconds, audioEndSeconds, progress_path, extention, isAudioAvailable, outputFilePath, this);
            } else {
                Log.e("Add Audio Process", "Else==" + flag);
                addAudioToVideo(audioInputPath, videoInputPath, audioVolume, videoVolume, selectedVideoVolume, audioStartSeconds, audioEndSeconds, progress_path, extention, isAudioAvailable, outputFilePath, this);
            }
        } else {
            // Without music, the only change left is the video's own volume, and that needs an
            // audio track to act on.
            if (isAudioAvailable) {
                adjustVideoVolume(videoInputPath, videoVolume, isAudioAvailable, progress_path, outputFilePath, extention, this);
            } else {
                // no music and no sound in the video: nothing to change
                sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", this);
            }
        }

        // START_NOT_STICKY: if the system kills the service, it is not recreated unless a new
        // start intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Lays the music over the whole video. When the video has sound, the music is mixed only into
     * the span from from_audio_seconds to to_audio_seconds, and the rest keeps the original sound
     * at volumeOfVideo. When it has none, the music becomes the only audio. Each branch runs on a
     * new thread and ends in sendStatusBroadcast.
     */
    public void addAudioToVideo(final String input_audio, final String input_video, final String volumeOfAudio, final String volumeOfVideo, final String videoSegmentVolume, final String from_audio_seconds, final String to_audio_seconds, final String progresspath, final String extension, final boolean isAudioAvailable, final String output_path, final Context context) {

        if (isAudioAvailable) {

            // On this branch both second strings must be non-null, because parseFloat(null)
            // throws.
            float videoStartfrom = Float.parseFloat(from_audio_seconds);
            float videoEndAt = Float.parseFloat(to_audio_seconds);

            // Length of the selected span in whole seconds, used to cut the music to fit; 10 to 25
            // gives "15".
            float videoSelectedTime = videoEndAt - videoStartfrom;
            final String videoSelectedTimeInString = (int) videoSelectedTime + "";

            // This check is case-sensitive, so "MP4" takes the other branch.
            // addAudioToSelectedPart compares with equalsIgnoreCase instead.
            if (extension.equals("mp4")) {
                // The graph splits the video's audio into three pieces and sets their volumes. It
                // mixes the middle piece with the music, which is cut to the span length, and then
                // concatenates the three back into one track. Example, 10 to 25: 0-10 s plays at
                // volumeOfVideo, 10-25 s plays at videoSegmentVolume mixed with the first 15 s of
                // music, and 25 s to the end plays at volumeOfVideo. -map 0:v keeps the original
                // picture.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Music shorter than the video is first looped by mergeTask. join
                            // blocks this worker until the concatenated file is written, because
                            // the command reads mergedAudioPath.
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                // Music at least as long as the video is used as it is.
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        // video with video audio
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", input_video,
                                "-i", mergedAudioPath,
                                "-strict", "experimental",
                                "-filter_complex",
                                "[0:a]atrim=0:" + from_audio_seconds + ",asetpts=PTS-STARTPTS[v_aud1];[0:a]atrim=" + from_audio_seconds + ":" + to_audio_seconds + ",asetpts=PTS-STARTPTS[v_aud2];[0:a]atrim=start=" + to_audio_seconds + ",asetpts=PTS-STARTPTS[v_aud3];"
                                        + "[1:a]atrim=0:" + videoSelectedTimeInString + ",asetpts=PTS-STARTPTS[aud1];"
                                        + "[v_aud1]volume=" + volumeOfVideo + "[vv_aud1];[v_aud2]volume=" + videoSegmentVolume + "[vv_aud2];[v_aud3]volume=" + volumeOfVideo + "[vv_aud3];"

                                        + "[aud1]volume=" + volumeOfAudio + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out];"

                                        + "[vv_aud1][m_out][vv_aud3]concat=n=3:v=0:a=1[aout]",
                                "-map", "0:v",
                                "-map", "[aout]",
                                "-q:v", "5",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            // A true result from runCommand counts as success, and it decides the
                            // text sent in the broadcast.
                            Log.e("process", "success mp4");

                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }


                        // Same graph as the mp4 branch; the only added option is -b:a 32k for the
                        // output audio.
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", input_video,
                                "-i", mergedAudioPath,
                                "-strict", "experimental",
                                "-filter_complex",
                                "[0:a]atrim=0:" + from_audio_seconds + ",asetpts=PTS-STARTPTS[v_aud1];[0:a]atrim=" + from_audio_seconds + ":" + to_audio_seconds + ",asetpts=PTS-STARTPTS[v_aud2];[0:a]atrim=start=" + to_audio_seconds + ",asetpts=PTS-STARTPTS[v_aud3];"
                                        + "[1:a]atrim=0:" + videoSelectedTimeInString + ",asetpts=PTS-STARTPTS[aud1];"
                                        + "[v_aud1]volume=" + volumeOfVideo + "[vv_aud1];[v_aud2]volume=" + videoSegmentVolume + "[vv_aud2];[v_aud3]volume=" + volumeOfVideo + "[vv_aud3];"

                                        + "[aud1]volume=" + volumeOfAudio + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out];"

                                        + "[vv_aud1][m_out][vv_aud3]concat=n=3:v=0:a=1[aout]",
                                "-map", "0:v",
                                "-map", "[aout]",
                                "-q:v", "5",
                                "-b:a", "32k",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success excuding mp4");

                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            }
        } else {

            // Silent video: there is nothing to mix with, so the music is mapped in as the only
            // audio track.
            if (extension.equals("mp4")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        // The video stream is copied without re-encoding. 0:v:0 and 1:a:0 take the
                        // first video and the first audio stream, and -shortest ends the output
                        // with the shorter of the two, so long music is cut at the video's end.
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", input_video,
                                "-i", mergedAudioPath,
                                "-strict", "experimental",
                                "-c:v", "copy",
                                "-map", "0:v:0",
                                "-map", "1:a:0",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success");

                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        // The graph runs apad on the music input. -qscale:v 5 sets a fixed video
                        // quality and -b:a 32k sets the audio bitrate.
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", input_video,
                                "-i", mergedAudioPath,
                                "-filter_complex", "[1:a]apad",
                                "-strict", "experimental",
                                "-map", "0:v:0",
                                "-map", "1:a:0",
                                "-b:a", "32k",
                                "-qscale:v", "5",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success");

                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Produces only the selected span of the video. trimTask cuts the video from the start time to
     * the end time, then the cut clip's own sound at videoSegmentVolume is mixed with the music at
     * volumeOfAudio. Silent videos get the music as their only audio, as in addAudioToVideo.
     */
    public void addAudioToSelectedPart(final String input_audio, final String input_video, final String volumeOfAudio, final String volumeOfVideo, final String videoSegmentVolume, final String from_audio_seconds, final String to_audio_seconds, final String progresspath, final String extension, final boolean isAudioAvailable, final String output_path, final Context context) {

        if (isAudioAvailable) {

            float videoStartfrom = Float.parseFloat(from_audio_seconds);
            float videoEndAt = Float.parseFloat(to_audio_seconds);

            float videoSelectedTime = videoEndAt - videoStartfrom;
            // Span length in whole seconds. The music is cut to this length so it matches the
            // trimmed clip.
            final String videoSelectedTimeInString = (int) videoSelectedTime + "";


            // equalsIgnoreCase, so "MP4" also takes this branch.
            if (extension.equalsIgnoreCase("mp4")) {

                Log.e("addelectedPart", "111111");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loops short music through mergeTask before the cut, as in
                            // addAudioToVideo.
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        // Set before trimThread starts because trimTask reads this field as its
                        // output path. The current time in the name keeps runs from sharing a temp
                        // file, and the extension is copied from the input video.
                        trimmedVideoPath = MediaHelper.getTempFilePath("trimvideotest" + System.currentTimeMillis(), input_video.trim().substring(input_video.trim().lastIndexOf(".") + 1, input_video.trim().length()));

                        // join waits for the cut before the mix reads trimmedVideoPath. A failed
                        // cut is only logged, so the mix then runs on whatever is at that path.
                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {

                        }

                        Log.e("addVideoSelectedPart", "1111112222");
                        // Mixes the clip's audio with the first videoSelectedTimeInString seconds
                        // of the music. amix with duration=shortest ends at the shorter of the two
                        // inputs.
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", trimmedVideoPath,
                                "-i", mergedAudioPath,
                                "-strict", "experimental",
                                "-filter_complex",
                                "[1:a]atrim=0:" + videoSelectedTimeInString + ",asetpts=PTS-STARTPTS[aud1];"
                                        + "[0:a]volume=" + videoSegmentVolume + "[vv_aud2];[aud1]volume=" + volumeOfAudio + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out]",
                                "-map", "0:v",
                                "-map", "[m_out]",
                                "-q:v", "5",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success mp4");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail mp4");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {

                // Same steps as the mp4 branch, with -b:a 32k on the output.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        trimmedVideoPath = MediaHelper.getTempFilePath("trimvideotest" + System.currentTimeMillis(), input_video.trim().substring(input_video.trim().lastIndexOf(".") + 1, input_video.trim().length()));

                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {

                        }

                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", trimmedVideoPath,
                                "-i", mergedAudioPath,
                                "-strict", "experimental",
                                "-filter_complex",
                                "[1:a]atrim=0:" + videoSelectedTimeInString + ",asetpts=PTS-STARTPTS[aud1];"
                                        + "[0:a]volume=" + videoSegmentVolume + "[vv_aud2];[aud1]volume=" + volumeOfAudio + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out]",
                                "-map", "0:v",
                                "-map", "[m_out]",
                                "-q:v", "5",
                                "-b:a", "32k",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success excuding mp4");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            }
        } else {

            // Silent clip: after the cut, the music is used as the only audio.
            if (extension.equals("mp4")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        // A fresh time-stamped temp path for the cut, set before trimThread reads
                        // it.
                        trimmedVideoPath = MediaHelper.getTempFilePath("trimvideotest" + System.currentTimeMillis(), input_video.trim().substring(input_video.trim().lastIndexOf(".") + 1, input_video.trim().length()));

                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {

                        }

                        // Copies the cut video stream and takes the music as its audio. -shortest
                        // ends the output with the shorter stream.
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", trimmedVideoPath,
                                "-i", mergedAudioPath,
                                "-strict", "experimental",
                                "-c:v", "copy",
                                "-map", "0:v:0",
                                "-map", "1:a:0",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            if (audioDuration < videoDuration) {
                                mergeThread.start();
                                mergeThread.join();
                            } else {
                                mergedAudioPath = input_audio;
                            }
                        } catch (InterruptedException e) {

                        }

                        trimmedVideoPath = MediaHelper.getTempFilePath("trimvideotest" + System.currentTimeMillis(), input_video.trim().substring(input_video.trim().lastIndexOf(".") + 1, input_video.trim().length()));

                        trimThread.start();
                        try {
                            trimThread.join();
                        } catch (InterruptedException e) {

                        }

                        // Uses the same apad graph and encoding settings as the matching branch of
                        // addAudioToVideo, applied to the cut clip.
                        if (Videokit.getInstance().runCommand(new String[]{
                                "-progress", progresspath,
                                "-i", trimmedVideoPath,
                                "-i", mergedAudioPath,
                                "-filter_complex", "[1:a]apad",
                                "-strict", "experimental",
                                "-map", "0:v:0",
                                "-map", "1:a:0",
                                "-b:a", "32k",
                                "-qscale:v", "5",
                                "-shortest",
                                "-y",
                                output_path
                        })) {
                            Log.e("process", "success");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Changes only the loudness of the video's own sound. volume arrives already mapped to a
     * factor in onStartCommand. The work runs on a new thread that reports through
     * sendStatusBroadcast.
     */
    public void adjustVideoVolume(final String inputVideoPath, final String volume, boolean isAudioAvailable, final String progresspath, final String outputPath, final String extension, final Context context) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("volume_control_video", " " + progresspath);
                Log.e("volume_control_video", " " + inputVideoPath);
                Log.e("volume_control_video", " " + outputPath);

                // mp4: the video stream is copied and the volume filter is applied to the audio.
                if (extension.equalsIgnoreCase("mp4")) {
                    if (Videokit.getInstance().runCommand(new String[]{
                            "-progress", progresspath,
                            "-i", inputVideoPath,
                            "-strict", "experimental",
                            "-vcodec", "copy",
                            "-af", "volume=" + volume,
                            "-q:v", "5",
                            "-y",
                            outputPath
                    })) {
                        Log.e("process", "successsssssss");
                        sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                    } else {
                        sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        Log.e("process", "fail");
                    }

                } else {
                    // Other containers: the graph feeds two copies of the video's audio, each at
                    // the same volume, into amix. The result is mapped with a 32k bitrate.
                    if (Videokit.getInstance().runCommand(new String[]{
                            "-progress", progresspath,
                            "-i", inputVideoPath,
                            "-strict", "experimental",
                            "-filter_complex",
                            "[0:a]volume=" + volume + "[vv_aud2];[0:a]volume=" + volume + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out]",
                            "-map", "0:v",
                            "-map", "[m_out]",
                            "-q:v", "5",
                            "-b:a", "32k",
                            "-shortest",
                            "-y",
                            outputPath
                    })) {
                        Log.e("process", "successsssssss");
                        sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                    } else {
                        sendStatusBroadcast(servicePid, "com.dorsalia.AddAudio", "add_audio_fail", context);
                        Log.e("process", "fail");
                    }
                }
            }
        }).start();
    }

    /**
     * Shared end of every job. It sets the app-wide status to 2 for "add_audio_sucess" and to 3
     * for anything else, broadcasts the action, kills pid and stops this service. The toast is
     * posted to the main looper because callers run on worker threads, which have no looper for a
     * Toast.
     */
    public void sendStatusBroadcast(int pid, String action, String from_service, Context context) {
        AppHelper appHelper = AppHelper.getInstance(context);
        if (from_service.equals("add_audio_sucess")) {
            appHelper.setStatus(2);
        } else {
            appHelper.setStatus(3);
        }
        Log.e("sedn", "broadcast method calling" + from_service);
        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers of the action read the result from this extra. Only the exact text
        // "add_audio_sucess" counts as success.
        intent.putExtra("success", from_service.equals("add_audio_sucess") ? "success" : "fail");
        context.sendBroadcast(intent);
        // Ends the process whose pid was found in onStartCommand.
        android.os.Process.killProcess(pid);

        context.stopService(new Intent(context, AddAudioWithVideoProcess.class));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "trim process broadcast calling", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Raw inputs from the most recent start intent.
     */
    private HashMap<String, String> inputData = null;


    // start and end times as received, in milliseconds
    private String audioInputPath = null, videoInputPath = null, audioStartTime = null, audioEndTime = null, mergedAudioPath = null, mergeListText = "";

    /**
     * Durations in milliseconds from the metadata probe. accumulatedDuration is the running total
     * of looped music copies in the concat loop.
     */
    private long audioDuration = 0L, videoDuration = 0L, accumulatedDuration = 0L;
    /**
     * Mode from the input map; "trim" selects the selected-part path.
     */
    private String flag = "";

    /**
     * Output of trimTask and input of the selected-part mix. The worker sets it just before
     * trimThread starts.
     */
    private String trimmedVideoPath = null;


    /**
     * Created anew in each onStartCommand, then started and joined by the worker threads.
     */
    Thread trimThread, mergeThread;

    /**
     * Cuts the selected span out of videoInputPath into trimmedVideoPath. Both streams are copied,
     * so nothing is re-encoded. It reads audioStartTime and audioEndTime in milliseconds.
     */
    Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            // Start offset as HH:MM:SS for -ss. formatDuration drops the milliseconds, so 12500
            // becomes 00:00:12.
            String seekTime = formatDuration((int) Float.parseFloat(audioStartTime));
            float startTime = Float.parseFloat(audioStartTime);
            float endTime = Float.parseFloat(audioEndTime);
            // Length in milliseconds; 10000 to 25000 gives 15000, formatted as 00:00:15 for -t.
            float duration = endTime - startTime;
            String durationInTime = "" + (int) duration;

            durationInTime = formatDuration((int) Float.parseFloat(durationInTime));


            Log.e("Audio Cut Process", "" + seekTime);

            // -y overwrites any file already at the output path. The result is only logged, and
            // callers continue either way.
            boolean succeeded = Videokit.getInstance().runCommand(new String[]{
                    "-i", videoInputPath,
                    "-ss", seekTime,
                    "-t", durationInTime,
                    "-acodec", "copy",
                    "-vcodec", "copy",
                    "-y",
                    trimmedVideoPath

            });

            if (succeeded) {
                Log.e("Audio Cut Process", "video trim success");
            } else {
                Log.e("Audio Cut Process", "video trim fail");
            }
        }
    };


    /**
     * Joins the files named in the concat list into mergedAudioPath by stream copy. This works
     * because every entry is the same file repeated. -safe 0 lets the list hold absolute paths.
     */
    Runnable mergeTask = new Runnable() {
        @Override
        public void run() {


            Log.d("merging", "start");

            boolean succeeded = Videokit.getInstance().runCommand(new String[]{
                    "-f", "concat",
                    "-safe", "0",
                    "-i", mergeListText,
                    "-codec", "copy",
                    "-y",
                    mergedAudioPath

            });

            if (succeeded) {
                Log.d("merging", "start");
                Log.e("Audio Cut Process", "success");
            } else {
                Log.d("merging", "start");
                Log.e("Audio Cut Process", "fail");
            }
        }
    };

    /**
     * Writes the list text to the file at getMergeFilePath, replacing earlier content. Every
     * exception is caught, and the return statements in the finally blocks discard any that
     * remain, so callers never receive an IOException despite the throws clause.
     */
    private void writeMergeList(String mergeListText) throws IOException {

        FileOutputStream fos = null;
        try {
            File file = new File(getMergeFilePath());
            fos = new FileOutputStream(file);
            try {
                // The stream opened above has already created the file, so createNewFile finds it
                // in place.
                file.createNewFile();
                fos.write(mergeListText.getBytes());
                fos.flush();
            } catch (Exception e) {
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            } finally {
                return;
            }
        }
    }

    /**
     * A fixed name at the root of external storage, so each run overwrites the previous list.
     */
    private String getMergeFilePath() {
        return Environment.getExternalStorageDirectory() + "/" + "mergefile.txt";
    }

    /**
     * Formats milliseconds as zero-padded HH:MM:SS and drops the leftover milliseconds. Minutes
     * and seconds have the larger units subtracted. Example: 3725000 ms is 1 hour, 62 minutes and
     * 3725 seconds in total, which gives 01:02:05.
     */
    public static String formatDuration(long milliseconds) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }
}
