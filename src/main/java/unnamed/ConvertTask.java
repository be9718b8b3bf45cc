/*
 * Runs one video compress or convert job in a background service and watches it until it ends.
 * start2 stops any earlier job process, reads bitrate, width and extension from the source, and
 * fills the option fields either from the convert screen (galleryMode 4) or from a computed width
 * and reduced bitrate (galleryMode 3). It then builds outputPath, starts Service3 with every value
 * as an extra, and starts ProgressMonitor. That thread polls the progress cache file about once a
 * second until the shared AppHelper state and CompletionReciever.completed show the job has ended.
 * sourcePath, buttonType and the two bitrates must be set before the helpers that read them run.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import com.dorsalia.videoeditor.videoutility.Service3;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

public class ConvertTask {

    /**
     * Static, so it is shared by all instances; readProgress sets it false when the last progress
     * line read contains progress=end, and no shown code sets it back to true.
     */
    public static boolean running = true;
    /**
     * Holds the latest out_time_ms value read from the progress file; start2 sets it to "00" and
     * reset sets it to null.
     */
    static String progressTime = "00";
    /**
     * Static; only buttonType 6 to 10 assign it in prepareOutputPath, so other values leave
     * whatever was there before (null after reset).
     */
    public static String outputPath;
    String sourcePath, bitRate, scale, extension, pendingPath, widthText, lastOutput;
    /**
     * customBitrate comes from ActivityCompress.estimatedBytes; duration is maxTime minus minTime,
     * in the same units as those arguments.
     */
    long duration, customBitrate, originalBitrate;
    Context context;
    AppHelper state;
    /**
     * buttonType 6, 7 and 8 select fixed compression levels, 9 selects the custom level and 10
     * selects conversion; these values drive the output folder, the bitrate and the width.
     */
    int maxTime, minTime, buttonType, scaledWidth;

    /////////////////////////////////////// Common feature start ///////////////////////////
    int operation;
    /**
     * The part of the chosen resolution before its last colon, for example "1280" from "1280:720",
     * or null when there is no colon.
     */
    String widthInConvert;
    /**
     * The service receives these defaults unless galleryMode 4 overwrites them with the convert
     * screen's choices.
     */
    String audioBitrate = "Auto Select", bitrateOption = "Auto Select", channelOption = "Auto Select",
            fpsOption = "Auto Select", formatOption = ".mp4", rateOption = "Auto Select",
            resolutionOption = "Auto Select";
    ///////////////////////////////////////  Common features end    /////////////////////////////////////

    public void start2(Context context, int serviceButton, String videoPath, int min, int max) {
        // The flag is cleared first so the monitor does not stop at once because the previous job
        // set it.
        CompletionReciever.completed = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services; if several process names contain the marker, the last
        // match wins.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        int pid = 0;
        for (int i = 0; i < services.size(); i++) {
            if ((services.get(i).process).contains("conandcom")) {
                Log.e("start running process", services.get(i).process + "====" + "and pid=" + services.get(i).pid);
                pid = services.get(i).pid;
            }
        }
        android.os.Process.killProcess(pid);
        // state is needed for setState below and by the monitor thread, so it is set before
        // anything else uses it.
        state = AppHelper.getInstance(context);
        this.context = context;
        // Must come after context is assigned, because it reads this.context; it also sleeps for
        // one second.
        killRunningProcesses();    // Killing any process if running already.!
        if (DebugConfig.enabled)
            Log.e("startffmpegProcess", "onstartcommand");
        progressTime = "00";
        // State 3 marks a job in progress; the monitor treats state 2 as finished with an output
        // file, and state 3 plus the completion flag as a stop with no scan.
        state.setState(3);
        buttonType = serviceButton;
        minTime = min;
        maxTime = max;
        sourcePath = videoPath;
        // Kept as a string; galleryMode 3 parses it as a long, so a non-numeric value throws
        // NumberFormatException out of start2.
        bitRate = MediaCleaner.readBitrate(videoPath);
        extension = getExtension(videoPath);
        // Relies on sourcePath being set on the line above.
        widthText = readWidth();
        if (DebugConfig.enabled)
            Log.e("startffmpegProcess", "extension of video is" + extension);

        ////////////////////////////////// Common Feature start code ////////////////////////////////////////
        if (FirstActivity.galleryMode == 4) {
            formatOption = ActivityConvert.outputExtension;
            fpsOption = ActivityConvert.frameRate;
            resolutionOption = ActivityConvert.videoResolution;
            bitrateOption = ActivityConvert.videoBitrate;
            audioBitrate = ActivityConvert.audioBitrate;
            rateOption = ActivityConvert.audioSampleRate;
            channelOption = ActivityConvert.audioChannels;
            isPortrait = isPortraitVideo();
            // Must read the raw "W:H" value before the next line adds the prefix: "1280:720" gives
            // widthInConvert "1280" and resolutionOption "scale=1280:720".
            widthInConvert = extractWidthPart(resolutionOption);
            resolutionOption = buildScaleFilter(resolutionOption);
            if (DebugConfig.enabled)
                Log.e("startffmpegProcess", "selectedResolutionWidthInConvert " + widthInConvert);
        }
        /////////////////////////////// Common Features end ////////////////////////////////////////////

        /////////////////////////////// Common Features start to read from compress //////////////
        if (FirstActivity.galleryMode == 3) {
            // Must be set before adjustWidth, because buttonType 9 compares it with
            // originalBitrate.
            customBitrate = ActivityCompress.estimatedBytes;

            originalBitrate = Long.parseLong(bitRate);
            scaledWidth = Integer.parseInt(widthText);
            scaledWidth = adjustWidth(scaledWidth);
            widthText = String.valueOf(scaledWidth);
            if (DebugConfig.enabled)
                Log.e("startffmpegProcess", "videoWidth " + widthText);
            // For example, width 1920 with buttonType 7 becomes 960, giving "scale=960:-1"; in
            // ffmpeg, -1 keeps the aspect ratio.
            scale = buildWidthFilter(widthText);
            // For example, 4,000,000 with buttonType 6 becomes 3,000,000.
            originalBitrate = adjustBitrate(originalBitrate);
            bitRate = Long.toString(originalBitrate);
        }
        ///////////////////// Common feature end /////////////////////////////////////////////////////

        prepareOutputPath();
        // outputPath must be built before it is saved here and sent in the intent.
        PreferenceHelper.save(context, PreferenceHelper.outputPathKey, outputPath);
        launchService();
        // Computed after the service starts; min 1000 and max 5000 give 4000.
        duration = maxTime - minTime;
        startMonitor();
    }

    public void startMonitor() {
        if (DebugConfig.enabled)
            Log.e("startffmpegProcess", "You are in 'startProcess' method of service 2");
        ProgressMonitor screenMonitor = new ProgressMonitor();
        screenMonitor.start();
    }


    /**
     * Clears the per-job values after the monitor finishes; the option strings, widthInConvert and
     * isPortrait keep their values.
     */
    void reset() {
        outputPath = null;
        progressTime = null;
        duration = 0;
        buttonType = 0;
        pendingPath = null;
        lastOutput = null;
        scale = null;
        customBitrate = 0;
        originalBitrate = 0;
    }

    /**
     * Returns null when the file has no width metadata; Integer.parseInt then fails in galleryMode
     * 3.
     */
    public String readWidth() {
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(sourcePath);
        String width = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        releaseRetriever(metaRetriver);
        if (DebugConfig.enabled)
            Log.e("startffmpegProcess", "value of width" + width);
        return width;
    }

    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * "clip.mov" gives "mov"; a name with no dot is returned whole, because lastIndexOf returns
     * -1.
     */
    public String getExtension(String filename) {
        String ext = filename.substring((filename.lastIndexOf(".") + 1), filename.length());
        return ext;
    }

    /**
     * Packs every job value into the intent under fixed keys, so renaming a key changes what the
     * service receives under that name. The source path and the trim length are saved to
     * preferences after the service starts.
     */
    void launchService() {
        Intent intent = new Intent(context, Service3.class);
        intent.putExtra("button", buttonType);
        intent.putExtra("min", minTime);
        intent.putExtra("max", maxTime);
        intent.putExtra("outputvideopath", outputPath);
        intent.putExtra("imagePath", sourcePath);
        intent.putExtra("bitRate", bitRate);
        intent.putExtra("scale", scale);
        intent.putExtra("bitrateCustomCompress", customBitrate);
        intent.putExtra("Extension", extension);
        intent.putExtra("Width", widthText);

        ////////////////////////////////// Common features start ////////////////////////////////////
        intent.putExtra("WidthInConvert", widthInConvert);
        // False unless galleryMode 4 computed it in start2.
        intent.putExtra("videoIsPotrait", isPortrait);
        intent.putExtra("Format..", formatOption);
        intent.putExtra("FPS..", fpsOption);
        intent.putExtra("Res..", resolutionOption);
        intent.putExtra("Bitrate..", bitrateOption);
        intent.putExtra("Abitrate..", audioBitrate);
        intent.putExtra("Rate..", rateOption);
        intent.putExtra("Channel..", channelOption);
        intent.putExtra("SelectOperation..", operation);
        /////////////////////////// Common feature end /////////////////////////////////////////////

        context.startService(intent);
        PreferenceHelper.save(context, PreferenceHelper.sourcePathKey, sourcePath);
        PreferenceHelper.save(context, PreferenceHelper.durationKey, maxTime - minTime);
    }

    /**
     * buttonType 6 to 9 write .mp4 files under CompressVideo, and 10 writes under ConvertVideo
     * with the extension in formatOption. On API 19 and later the primary external storage is
     * always used; below that, SECONDARY_STORAGE is used only when it is set, has enough free
     * space and its folder exists or can be created.
     */
    void prepareOutputPath() {

        if ((buttonType == 6 || buttonType == 7 || buttonType == 8 || buttonType == 9)) {
            File file;
            if (Build.VERSION.SDK_INT >= 19)
            {
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                if (System.getenv("SECONDARY_STORAGE") != null) {
                    file = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/CompressVideo");
                    File sdPath = new File(System.getenv("SECONDARY_STORAGE"));
                    // 150,000,000 bytes is the least free space needed before secondary storage is
                    // chosen.
                    if (sdPath.getFreeSpace() < 150000000) {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else if (!file.exists()) {
                        if (!file.mkdirs()) {
                            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                    }
                } else {
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/CompressVideo");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
            // currentTimeMillis makes each file name differ from earlier runs.
            outputPath = file.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
        }

        if (buttonType == 10) {
            File file;
            if (Build.VERSION.SDK_INT >= 19)
            {
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                if (System.getenv("SECONDARY_STORAGE") != null) {
                    file = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/ConvertVideo");
                    File sdPath = new File(System.getenv("SECONDARY_STORAGE"));
                    if (sdPath.getFreeSpace() < 150000000) {
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else if (!file.exists()) {
                        if (!file.mkdirs()) {
                            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                    }
                } else {
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/ConvertVideo");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
            // formatOption already holds the leading dot, ".mp4" by default.
            outputPath = file.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + formatOption;
        }
    }

    /**
     * Kills every matching process and keeps the last pid in processPid, which the monitor kills
     * later. The one-second sleep gives the processes time to exit, and every exception, including
     * an interrupt, is ignored.
     */
    public void killRunningProcesses() {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
            for (int i = 0; i < services.size(); i++) {
                if ((services.get(i).process).contains("conandcom")) {
                    processPid = services.get(i).pid;
                    android.os.Process.killProcess(processPid);
                }
            }
            Thread.sleep(1000);
        } catch (Exception e) {
        }
    }

    /**
     * Types 6, 7 and 8 scale the bitrate to 75, 50 and 25 percent; other types, including custom
     * 9, return it unchanged. The cast truncates, so 3,000,001 at 50 percent gives 1,500,000.
     */
    public long adjustBitrate(long bitrate) {
        double bitFinal = bitrate;
        if (DebugConfig.enabled)
            Log.e("bitSet", "value of bit in bitSet is " + bitrate);

        if (buttonType == 6) {
            float factor = 0.75f;//reduce bitrate by 25%
            bitFinal = bitrate * factor;
        }
        if (buttonType == 7) {
            float factor = 0.50f;//reduce bitrate by 50%
            bitFinal = bitrate * factor;
        }
        if (buttonType == 8) {
            float factor = 0.25f;//reduce bitrate by 75%
            bitFinal = bitrate * factor;
        }
        if (DebugConfig.enabled)
            Log.e("bitSet", "value of bitFinal" + bitFinal);
        return (long) bitFinal;

    }

    public String buildWidthFilter(String width) {
        String completeWidth = "scale=" + width + ":-1";
        return completeWidth;
    }

    /**
     * The branches are checked in order. For type 9 the ratio customBitrate/originalBitrate picks
     * the factor: 25 to 50 percent gives 0.75, 12.5 to 25 percent gives 0.5, and at or below 12.5
     * percent gives 0.25. A ratio exactly on a boundary takes the earlier branch. For example,
     * 1,500,000 out of 4,000,000 (37.5 percent) turns 1920 into 1440.
     */
    public int adjustWidth(int width) {
        double newWidth = 0;
        newWidth = (buttonType == 6 || (buttonType == 9 && customBitrate <= originalBitrate * 0.50f && customBitrate >= originalBitrate * 0.25f)) ? width * 0.75f :
                        (buttonType == 7 || (buttonType == 9 && customBitrate <= originalBitrate * 0.25f && customBitrate >= originalBitrate * 0.125f)) ? width * 0.5f :
                                (buttonType == 8 || (buttonType == 9 && customBitrate <= originalBitrate * 0.125f)) ? width * 0.25f : 0;

        return (int) newWidth;
    }

    /////////////////////////// Common Feature start pres. /////////////////////////////////////
    public String buildScaleFilter(String width) {
        String completeScale = "scale=" + width;
        return completeScale;
    }

    /**
     * Uses the last colon, so "a:b:c" gives "a:b".
     */
    String extractWidthPart(String resolution) {
        if (resolution.contains(":"))
            return resolution.substring(0, resolution.lastIndexOf(":"));
        else
            return null;
    }
    ///////////////////////////   Common feature ends /////////////////////////////////////////////

    private void scanFile(String path) {
        Activity instance = FirstActivity.instance;
        if (FirstActivity.galleryMode == 3) {
            instance = ActivityCompress.instance;
        } else if (FirstActivity.galleryMode == 4) {
            instance = ActivityConvert.instance;
        }
        try {

            MediaScannerConnection.scanFile(instance, new String[]
                            {path},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (DebugConfig.enabled)
                                Log.e("startffmpegProcess", "Scan Completed" + path);
                        }
                    }
            );

        } catch (Exception e) {
        }
    }

    boolean isPortrait = false;
    /**
     * Counts monitor passes that saw no end state; the pid lookup starts only from the second
     * pass.
     */
    int retryCount = 0;
    /**
     * From API 17 on, the video counts as portrait only when its rotation is 90 or 270, and a
     * missing rotation gives false. Older versions compare width with height, and missing values
     * throw NumberFormatException.
     */
    boolean isPortraitVideo() {
        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
        retrieverSrc.setDataSource(sourcePath);

        String mHeight = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String mWidth = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String mRotate = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        releaseRetriever(retrieverSrc);
        if (Build.VERSION.SDK_INT >= 17) {
            if (mRotate == null) return false;
            return (mRotate.equals("90") || mRotate.equals("270"));
        } else {
            return Integer.parseInt(mWidth) < Integer.parseInt(mHeight);
        }
    }

    /**
     * Polls once per loop with a one-second sleep between passes, and exits only through the break
     * below.
     */
    class ProgressMonitor extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    readProgress(FFmpegBroadCastReciever.getCacheFilePath());
                } catch (Exception ignor) {
                }
                // Ends on success (state 2) or on a completion signal while the state is still 3.
                if (state.getState() == 2 || (CompletionReciever.completed && state.getState() == 3)) {
                    if (state.getState() == 3) {
                        if (FirstActivity.galleryMode == 3) {
                            ActivityCompress.activeCount = 0;
                        } else if (FirstActivity.galleryMode == 4) {
                            ActivityConvert.flag = 0;
                        }
                        retryCount = 0;
                        if (DebugConfig.enabled)
                            Log.e("startffmpegProcess", "operation is not done completely");
                        // Kills the last pid found for the service process, then resets the job
                        // fields.
                        android.os.Process.killProcess(processPid);
                        state.setState(3);
                        reset();
                    } else if (state.getState() == 2) {
                        ActivityCompress.activeCount = 0;
                        ActivityConvert.flag = 0;
                        retryCount = 0;
                        android.os.Process.killProcess(processPid);
                        if (DebugConfig.enabled)
                            Log.e("startffmpegProcess", "Process is killed");
                        // Takes the finished file path from the receiver so the media scan can
                        // index it.
                        outputVideoPath = CompletionReciever.outputVideoPath;
                        scanFile(outputVideoPath);
                        reset();
                    }

                    break;
                } else {
                    try {
                        retryCount++;
                        // From the second pass on, refreshes processPid so the final kill hits the
                        // current service process.
                        if (retryCount > 1) {
                            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);

                            for (int i = 0; i < services.size(); i++) {
                                if ((services.get(i).process).contains("conandcom")) {
                                    processPid = services.get(i).pid;
                                }
                            }
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    int processPid = 0;
    String outputVideoPath = "null";

    /**
     * Keeps only the last out_time_ms line, so "out_time_ms=1234567" gives "1234567". With no such
     * line, lineSplit[1] throws, the exception is swallowed and the file is not cleared. The
     * progress=end check looks only at the final line read. Clearing the file means the next pass
     * sees only new output.
     */
    public void readProgress(String filePath) {
        try {
            String line = "";
            String[] lineSplit = {""};
            File file = new File(filePath);
            Scanner scanner = new Scanner(file);
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();
                if (line.contains("out_time_ms")) {
                    lineSplit = line.split("=");
                }
            }
            scanner.close();

            progressTime = lineSplit[1];
            getProgressTime(progressTime);
            if (line.contains("progress=end")) {
                running = false;
            }
            clearProgressFile();//clear current eligible file.
        } catch (Exception e) {
        }
    }

    /**
     * Ignores its argument and returns the static progressTime.
     */
    public static String getProgressTime(String progTime) {
        return progressTime;
    }
    /**
     * Truncates the progress cache file to empty; write errors are ignored.
     */
    public void clearProgressFile() {
        try {
            PrintWriter progressReportWriter = new PrintWriter(
                    new File(FFmpegBroadCastReciever.getCacheFilePath()));
            progressReportWriter.write("");
            progressReportWriter.close();
        } catch (Exception ignor) {
        }
    }
}
