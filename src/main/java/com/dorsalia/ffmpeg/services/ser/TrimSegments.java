/*
 * Cuts a time range from a video with stream copy into a numbered file in the hidden ".videoseg"
 * folder, as a service. Before cutting, it asks MediaMetadataRetriever whether the source has
 * audio. If it has none, it fills the shared concat list with enough copies of a blank audio clip,
 * names the cut "<pos>audio", and starts MergeAudio to add the silent track. In that case
 * MergeAudio sends the final broadcast. Otherwise it scans the cut and broadcasts the result
 * itself. Static fields carry the start extras, the audio check and the list text into the worker
 * thread, so these values are shared by all starts.
 */
package com.dorsalia.ffmpeg.services.ser;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.ffmpeg.services.SucessFlagGetService;
import com.dorsalia.videoeditor.activity.FirstActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TrimSegments extends Service {
    /**
     * Seconds each blank-audio list entry is counted as covering when the number of entries is
     * worked out.
     */
    public static long segmentDuration = 5;
    public static String fileExtension = "";
    public static String outputFile;
    static int servicePid;
    public static String startTime;
    public static String endTime;
    /**
     * Accumulates list lines for as long as the process lives; each write replaces the list file
     * with the whole string.
     */
    public static String concatList = "";
    /**
     * Parsed from the "counter" extra, raised while entries are added, and reset to 0 by
     * stopTrimService. A missing or non-numeric extra throws in Integer.parseInt.
     */
    static int segmentCounter;
    /**
     * "" before the first check and after stopTrimService; any non-null value, including "", is
     * treated as "has audio".
     */
    static String hasAudio = "";

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoPath=intent.getStringExtra("videopath");
        String minTime=intent.getStringExtra("mintime");
        String maxTime=intent.getStringExtra("maxtime");
        String pos=intent.getStringExtra("pos");
        segmentCounter = Integer.parseInt(intent.getStringExtra("counter"));
        startTime  = intent.getStringExtra("sttime");
        endTime = intent.getStringExtra("endt");

        List<ActivityManager.RunningServiceInfo> procInfos = ((ActivityManager) getSystemService("activity")).getRunningServices(1000);
        for (int i3 = 0; i3 < procInfos.size(); i3++) {
            // Substring match; the last matching process in the list wins, and with no match the
            // previous pid is kept.
            if (procInfos.get(i3).process.contains("service1")) {
                servicePid = procInfos.get(i3).pid;
            }
        }
        // Text after the last dot, for example "/x/clip.mp4" gives "mp4". If the path has no dot,
        // lastIndexOf returns -1, so the whole trimmed path is taken.
        fileExtension = videoPath.trim().substring(videoPath.trim().lastIndexOf(".") + 1, videoPath.trim().length());
        trimSegment(videoPath, minTime, maxTime, this, pos);
        return Service.START_NOT_STICKY;
    }

    /**
     * The metadata check runs on the calling thread before the worker starts. The worker reads
     * hasAudio, startTime, endTime and segmentCounter from the static fields.
     */
    public static void trimSegment(final String videoPath, final String minTime, final String maxTime, final Context context, final String pos) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            // Returns "yes" when an audio track exists and null when it does not. If setDataSource
            // throws, hasAudio keeps its earlier value, and the source is then handled as if it
            // had audio.
            hasAudio = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {

        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
            }
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // startTime and endTime are read as milliseconds, and integer division gives whole
                // seconds. For example, "2000" and "14500" give 12500 ms and dur 12.
                long audiodur = Long.parseLong(endTime) - Long.parseLong(startTime);
                long dur = audiodur / 1000;
                long segtime = segmentDuration;
                // The exact string "00:00:00" means cutting from the start, so no seek is added.
                // Any other value takes the branch that seeks with -ss.
                if(minTime.equals("00:00:00")){
                    if(hasAudio==null){
                        outputFile = getSegmentPath(pos+"audio");
                        if(segtime<dur){
                            // Worked through with segtime 5, dur 12 and a counter starting at 0:
                            // the checks 0<12, 5<12 and 10<12 pass, so three entries covering 15 s
                            // are added and the counter ends at 3. Starting at 1, only two entries
                            // are added. The list file is rewritten after each entry.
                            while(segtime*segmentCounter<dur){
                                segmentCounter++;
                                concatList = concatList+"file '"+ FirstActivity.getBlankAudioPath() + "'\n";
                                if (concatList != null) {
                                    writeConcatList(concatList);
                                }
                            }
                        }else{
                            // A range of segtime seconds or less still gets one blank entry, so
                            // the list is never left empty.
                            concatList = concatList+"file '"+ FirstActivity.getBlankAudioPath() + "'\n";
                            writeConcatList(concatList);
                        }

                        try
                        {
                            // The list file is scanned by a fixed absolute path, not by
                            // getConcatFilePath; any failure is swallowed.
                            scanFile(context,new File("/storage/emulated/0/Audfile.txt"));

                        }
                        catch(Exception e){
                        }

                    }else{
                        outputFile = getSegmentPath(pos);
                    }

                    // Here -t comes before -i, so it limits how much input is read. maxTime is a
                    // duration. Both streams are copied without re-encoding, and -y overwrites an
                    // existing output.
                    boolean success = Videokit.getInstance().runCommand(new String[]{
                            "-t",
                            maxTime,
                            "-i",
                            videoPath,
                            "-c:v",
                            "copy",
                            "-c:a",
                            "copy",
                            "-y",
                            outputFile
                    });
                    if (success) {
                        if(hasAudio==null){
                            // No broadcast is sent on this path; MergeAudio reports the final
                            // result on the same action once the silent track is added. The list
                            // file must already be written, which it is, before this start.
                            Intent mergeService = new Intent(context, MergeAudio.class);
                            mergeService.putExtra("extension",fileExtension);
                            mergeService.putExtra("videopath", outputFile);
                            mergeService.putExtra("songname", pos);
                            context.startService(mergeService);
                            Process.killProcess(servicePid);
                            stopTrimService(context);

                        }else {
                            // broadcastResult already kills the pid and stops the service, so the
                            // stop and kill after it repeat those steps.
                            for (int i = 0; i < 3; i++) {
                                scanMediaFile(outputFile);
                            }
                            broadcastResult("com.dorsalia.ffmpeg.trimve", "success", context);
                            stopTrimService(context);
                            Process.killProcess(servicePid);
                        }
                    } else {
                        // broadcastResult sends the failure, starts SucessFlagGetService with flag
                        // 3, kills the pid and stops the service; the kill after it repeats that
                        // step.
                        broadcastResult("com.dorsalia.ffmpeg.trimve", "fail", context);
                        Process.killProcess(servicePid);
                    }

                }else{
                    // Same audio check, list building and output naming as the first branch, so a
                    // change to one branch needs the same change in the other.
                    if(hasAudio==null){
                        outputFile = getSegmentPath(pos+"audio");
                        if(segtime<dur){
                            while(segtime*segmentCounter<dur){
                                segmentCounter++;
                                concatList = concatList+"file '"+ FirstActivity.getBlankAudioPath() + "'\n";
                                if (concatList != null) {
                                    writeConcatList(concatList);
                                }
                            }
                        }else{
                            concatList = concatList+"file '"+ FirstActivity.getBlankAudioPath() + "'\n";
                            writeConcatList(concatList);
                        }

                        try
                        {
                            scanFile(context,new File("/storage/emulated/0/Audfile.txt"));

                        }
                        catch(Exception e){
                        }

                    }else{
                        outputFile = getSegmentPath(pos);
                    }
                    // -ss comes before -i, so FFmpeg seeks in the input to minTime. -t comes after
                    // -i, so it limits the output to maxTime from that point.
                    boolean success = Videokit.getInstance().runCommand(new String[]{
                            "-ss",
                            minTime,
                            "-i",
                            videoPath,
                            "-t",
                            maxTime,
                            "-c:v",
                            "copy",
                            "-c:a",
                            "copy",
                            "-y",
                            outputFile
                    });

                    if (success) {
                        if(hasAudio==null){
                            Intent mergeService = new Intent(context, MergeAudio.class);
                            mergeService.putExtra("extension",fileExtension);
                            mergeService.putExtra("videopath", outputFile);
                            mergeService.putExtra("songname", pos);
                            context.startService(mergeService);
                            Process.killProcess(servicePid);
                            stopTrimService(context);

                        }else{
                            for (int i = 0; i < 3; i++) {
                                scanMediaFile(outputFile);
                            }
                            broadcastResult("com.dorsalia.ffmpeg.trimve", "success", context);
                            Process.killProcess(servicePid);
                            stopTrimService(context);
                        }
                    }else {
                        broadcastResult("com.dorsalia.ffmpeg.trimve", "fail", context);
                        Process.killProcess(servicePid);
                    }

                }
            }
        }).start();
    }

    /**
     * The leading dot makes the folder hidden. It is created on first use, and the name uses this
     * class's fileExtension.
     */
    public static String getSegmentPath(String segmentName) {
        String path = null;
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        path = dir.getAbsolutePath() + "/" + segmentName + "." + fileExtension;
        return path;
    }

    static class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }

    }

    /**
     * Resets segmentCounter and hasAudio so the next start counts entries from the given extra and
     * checks audio again.
     */
    public static void stopTrimService(Context context) {
        Intent trimVideoServiceIntent = new Intent(context, TrimSegments.class);
        context.stopService(trimVideoServiceIntent);
        segmentCounter = 0;
        hasAudio = "";
    }

    public static void scanFile(Context context, File file) {

        try{
            MediaScannerConnection.scanFile(context,new String[] {file.getAbsolutePath()},null, new ScanListener());}
        catch(Exception e){}
    }

    /**
     * Opening the FileOutputStream already creates or truncates the file, so each call replaces
     * the whole content with data. createNewFile then has nothing to create, and write errors are
     * swallowed.
     */
    static public void writeConcatList(String data) {
        FileOutputStream outStream = null;
        try {
            File logFile = new File(getConcatFilePath());
            outStream = new FileOutputStream(logFile);
            logFile.createNewFile();
            outStream.write(data.getBytes());
            outStream.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses FirstActivity.instance as context, not the service; failures are swallowed.
     */
    private static void scanMediaFile(String path) {
        try {
            MediaScannerConnection.scanFile(FirstActivity.instance, new String[]{path}, null, new ScanListener2());
        } catch (Exception e) {
        }
    }

    static class ScanListener2 implements MediaScannerConnection.OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }

    }

    /**
     * External storage root plus "/Audfile.txt"; MergeAudio reads, clears and deletes the same
     * file.
     */
    public static String getConcatFilePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path = Environment.getExternalStorageDirectory()+"/Audfile.txt";
        return path;

    }

    /**
     * Broadcasts the result, then starts SucessFlagGetService with flag 2 for "success" or 3
     * otherwise. It then kills the recorded pid and calls stopTrimService, which also resets the
     * counter and audio state.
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
            stopTrimService(context);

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
            stopTrimService(context);
        }
    }
}
