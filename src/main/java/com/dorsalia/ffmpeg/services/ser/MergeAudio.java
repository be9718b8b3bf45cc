/*
 * Gives a soundless video segment an audio track, as a service started with "extension",
 * "songname" and "videopath" extras. concatAudio joins the files in the shared concat list
 * (TrimSegments.getConcatFilePath) into one audio file, then mergeAudioVideo muxes that audio with
 * the video into the hidden segment folder. On success it deletes the input video, the list file
 * and the Audio folder, then asks the media scanner to index the result. Each step runs on its own
 * thread. Every outcome goes through broadcastResult on the action "com.dorsalia.ffmpeg.trimve",
 * which kills the recorded pid and stops the service. The static fields pass the start extras to
 * those threads.
 */
package com.dorsalia.ffmpeg.services.ser;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.ffmpeg.services.SucessFlagGetService;
import com.dorsalia.videoeditor.activity.FirstActivity;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class MergeAudio extends Service {
    /**
     * Set on every start and read later by getSegmentPath on a worker thread, so a second start
     * before the merge finishes changes the output name.
     */
    public static String extension = "";
    public static String songName = "";
    public static String videoPath = "";
    static int servicePid;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        extension = intent.getStringExtra("extension");
        songName = intent.getStringExtra("songname");
        videoPath = intent.getStringExtra("videopath");
        List<ActivityManager.RunningServiceInfo> procInfos = ((ActivityManager) getSystemService("activity")).getRunningServices(1000);
        for (int i3 = 0; i3 < procInfos.size(); i3++) {
            // Substring match, so a process named like "videotomp3service3" also matches; the last
            // match in the list wins.
            if (procInfos.get(i3).process.contains("service3")) {
                servicePid = procInfos.get(i3).pid;
            }
        }
        concatAudio(this);
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs on a new thread because FFmpeg work blocks. On success the list file is cleared only
     * after mergeAudioVideo has been started; that is fine because the merge reads the joined
     * audio file, not the list.
     */
    public static void concatAudio(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output = getAudioOutputPath();
                // The concat demuxer reads "file '...'" lines from the list, and "-safe 0" lets
                // those lines hold absolute paths. "-codec copy" joins the files without
                // re-encoding, which works only when every listed file has the same codec
                // settings. Output goes to Audio/Aud.mp3, overwritten each run.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-f",
                        "concat",
                        "-safe",
                        "0",
                        "-i",
                        TrimSegments.getConcatFilePath(),
                        "-codec",
                        "copy",
                        "-y",
                        output});
                if (success) {
                    mergeAudioVideo(videoPath, songName, context, output);

                    try {
                        // Opening a PrintWriter on a File truncates it; the delete that follows
                        // then removes the file. Any failure in either step is swallowed.
                        PrintWriter writer = new PrintWriter(new File(TrimSegments.getConcatFilePath()));
                        writer.print("");
                        writer.close();
                    } catch (Exception e) {

                    }
                    try {
                        File myFile = new File(TrimSegments.getConcatFilePath());
                        if (!myFile.exists()){

                        }else{
                            myFile.delete();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    broadcastResult("com.dorsalia.ffmpeg.trimve", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Copies the video stream and encodes the audio to AAC; "-strict experimental" lets FFmpeg
     * accept that encoder. "-shortest" ends the output at the shorter input, so a longer silent
     * track is cut to the video's length.
     */
    public static void mergeAudioVideo(final String videoPath, final String segmentName, final Context context, final String audioPath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String oldPath = videoPath;
                // For example, TrimSegments passes videopath ".videoseg/3audio.mp4" and songname
                // "3" with extension "mp4". The result is then ".videoseg/3.mp4", and the "3audio"
                // file is deleted below.
                String newPath = getSegmentPath(segmentName);
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-i",
                        videoPath,
                        "-i",
                        audioPath,
                        "-c:v",
                        "copy",
                        "-c:a",
                        "aac",
                        "-strict", "experimental",
                        "-shortest",
                        "-y",
                        newPath
                });

                if (success) {
                    try {
                        File file = new File(oldPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    // Three scans of the same path are requested, each with no-op callbacks, using
                    // FirstActivity.instance as context; failures are swallowed.
                    for (int i = 0; i < 3; i++) {
                        scanMediaFile(newPath);
                    }
                    try {
                        // Removes the whole Audio folder, including Aud.mp3 and anything else
                        // stored there.
                        deleteRecursive(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio"));
                    } catch (Exception ignored) {

                    }
                    broadcastResult("com.dorsalia.ffmpeg.trimve", "success", context);
                } else {
                    broadcastResult("com.dorsalia.ffmpeg.trimve", "fail", context);
                }
            }
        }).start();
    }

    public static void stopMergeService(Context context) {
        Intent intent = new Intent(context, com.dorsalia.ffmpeg.services.ser.MergeAudio.class);
        context.stopService(intent);
    }

    /**
     * Creates the Audio folder if needed; the file name is fixed, so each run reuses the same
     * path.
     */
    public static String getAudioOutputPath() {
        String path = null;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio");
        if (!file.exists()) {
            file.mkdirs();
        }
        path = file.getAbsolutePath() + "/Aud.mp3";
        return path;
    }

    /**
     * Depth-first: children are deleted before their folder, because File.delete does not remove a
     * folder that still has contents.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    private static void scanMediaFile(String path) {
        try {
            MediaScannerConnection.scanFile(FirstActivity.instance, new String[]{path}, null, new ScanListener());
        } catch (Exception e) {
        }
    }

    static class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }

    }

    /**
     * Same layout as TrimSegments.getSegmentPath, but it takes the extension from this class's
     * static field set by the "extension" extra.
     */
    public static String getSegmentPath(String segmentName) {
        String path = null;
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        path = dir.getAbsolutePath() + "/" + segmentName + "." + extension;
        return path;
    }

    /**
     * Sends the result broadcast, then starts SucessFlagGetService with flag 2 for "success" or 3
     * otherwise, then kills the recorded pid and stops this service.
     */
    private static void broadcastResult(String action, String result, Context context) {
        if (result.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 2);
            flagIntent.putExtra("intent", "video");
            context.startService(flagIntent);
            Process.killProcess(servicePid);
            stopMergeService(context);

        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 3);
            flagIntent.putExtra("intent", "video");
            context.startService(flagIntent);
            Process.killProcess(servicePid);
            stopMergeService(context);
        }
    }
}
