/*
 * Starts video-editing jobs in background services and reacts to the broadcast they send back when
 * a job finishes. dispatchTask first kills running helper-service processes that it finds by
 * process name. It then picks a branch by operation string; each branch turns millisecond strings
 * into HH:MM:SS start and duration text, starts the matching service with intent extras, opens a
 * progress screen and saves the input and output paths in preferences. onReceive later reads the
 * saved output path to media-scan the result on success or delete it on failure, and it empties
 * the concat list file and the cache file in both cases. Much of the state is static (context,
 * operation, done and cancel flags, receive counter), so dispatchTask must run before a result
 * broadcast is handled.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalia.ffmpeg.services.ApplyEffectService;
import com.dorsalia.ffmpeg.services.ApplyGifService;
import com.dorsalia.ffmpeg.services.ApplyTextService;
import com.dorsalia.ffmpeg.services.ChangeSpeedSlowFast;
import com.dorsalia.ffmpeg.services.MergeVideoService;
import com.dorsalia.ffmpeg.services.TrimVideoService;
import com.dorsalia.ffmpeg.services.VideoToMp3Service;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.activity.ActivityEffect_Preview;
import com.dorsalia.videoeditor.activity.ActivityEffect_PreviewProgress;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.PreferenceHelper;
import unnamed.StickerItem;
import unnamed.TextSticker;
import unnamed.GalleryAdapter;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class FFmpegBroadCastReciever extends BroadcastReceiver {

    /**
     * Static so the static scanMedia can use it. It is only assigned in dispatchTask, so onReceive
     * relies on a dispatch having happened earlier in this process.
     */
    private static Context appContext;
    /**
     * Held in fields because the MP3 dialog's click listeners run after dispatchTask returns and
     * read the chosen video, start and end from here.
     */
    String startTime, endTime, videoUri;
    public static String operation;
    String outputPath;
    /**
     * Process ids that dispatchTask finds for each helper service; each stays zero until a
     * matching process is seen.
     */
    int textServicePid = 0;
    /**
     * Segment bounds in milliseconds for the trimwithblankaudio path. startTrimSegments reads
     * these fields rather than parameters, so they must be set before it runs.
     */
    long trimStartMs, trimEndMs;
    String textSegment = "";
    /**
     * Length in milliseconds of the blank-audio trim. It is reset to zero on every dispatch and
     * set only by the trimwithblankaudio branch.
     */
    public static long trimDuration;
    /**
     * Codec used for audio extraction; the dialog listeners overwrite it with the user's choice.
     */
    String audioCodec = "mp3";
    /**
     * Reset to false on each dispatch and set true once onReceive has handled the first result,
     * whether success or failure.
     */
    public static boolean processDone;
    int retryCount = 0;
    public static boolean cancelled;
    public static boolean flagged;
    /**
     * Concat list text built by mergeVideos, with one file line per clip; it is reset at the start
     * of each merge.
     */
    public String fileListText = "";
    int speedServicePid = 0;
    public static long lastEventTime;
    int trimServicePid = 0;
    int mp3ServicePid = 0;
    int mergeServicePid = 0;
    int gifEffectServicePid = 0;
    int spareCounter = 0;
    public static String defaultExtension = "mp4";
    int previewPid = 0;
    int spareFlag = 0;
    int service3Pid = 0;
    int service1Pid = 0;

    public boolean selectionDone = false;
    AppHelper progressNotifier;

    /**
     * Because these counters are static, constructing any instance also clears the
     * once-per-dispatch guard that onReceive checks, as well as the done flag.
     */
    public FFmpegBroadCastReciever() {
        processDone = false;
        receiveCount = 0;
    }

    /**
     * Counts the result broadcasts handled since the last dispatch. onReceive acts only while it
     * is zero, so later broadcasts for the same job are ignored.
     */
    static int receiveCount;

    /**
     * Resets shared state, clears stale helper processes and routes to the starter for
     * operationDone. args is positional, and its layout depends on the operation; a missing index
     * throws ArrayIndexOutOfBoundsException.
     */
    public void dispatchTask(String args[], String operationDone,
                             Context context) throws IOException {
        receiveCount = 0;
        cancelled = false;
        processDone = false;
        selectionDone = false;
        trimDuration = 0;
        // Assigns the static context through the instance. Every later starter and scanMedia use
        // this value.
        this.appContext = context;

        // Creates the cache text file if it is absent. A failure is only logged, so the job still
        // starts.
        try {
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ActivityManager manager = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services and records the pid of each helper by a substring of
        // its process name; a later match overwrites an earlier one. The short patterns match more
        // names than the long ones: videospeedservice1 also matches service1, and
        // videotomp3service3 also matches service3, so two fields can hold the same pid.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(1000)) {
            if (service.process.contains("videospeedservice1")) {
                speedServicePid = service.pid;
            }
            if (service.process.contains("trimvideoservice2")) {
                trimServicePid = service.pid;
            }
            if (service.process.contains("videotomp3service3")) {
                mp3ServicePid = service.pid;
            }
            if (service.process.contains("videotomergeservice4")) {
                mergeServicePid = service.pid;
            }
            if (service.process.contains("ApplyGifService2")) {
                gifEffectServicePid = service.pid;
            }
            // The effect service process is killed as soon as it is found instead of being
            // recorded.
            if (service.process.contains("ApplyEffectService2")) {
                Process.killProcess(service.pid);
            }

            if (service.process.contains("service1")) {
                service1Pid = service.pid;
            }
            if (service.process.contains("service3")) {
                service3Pid = service.pid;
            }
            if (service.process.contains("ApplyTextService")) {
                textServicePid = service.pid;
            }
        }

        // Kills each recorded helper process before the new job's service is started.
        Process.killProcess(speedServicePid);

        Process.killProcess(trimServicePid);

        Process.killProcess(mp3ServicePid);

        Process.killProcess(mergeServicePid);

        Process.killProcess(gifEffectServicePid);

        Process.killProcess(service1Pid);

        Process.killProcess(service3Pid);
        Process.killProcess(textServicePid);

        progressNotifier = AppHelper.getInstance(appContext);

        cancelled = false;

        progressNotifier.setStatus(1);

        // Kept in a static field so the current operation can be read without an instance.
        this.operation = operationDone;
        progressShowActivity.progressPercent = 0;
        // Argument layouts: trimvideo takes path, start ms, end ms, output path and flag. filter
        // adds gif name, effect type and speed after the output path. effect adds effect id and
        // preview flag. textonvideo takes path, start, end and output. videospeed takes path,
        // speed and output.
        if (operationDone.equals("trimvideo")) {

            startTrimVideo(args[0], args[1],
                    args[2], args[3], args[4]);
        } else if (operationDone.equals("filter")) {
            startApplyGif(args[0], args[1],
                    args[2], args[3], args[4],
                    args[5], args[6]);
        } else if (operationDone.equals("effect")) {
            startApplyEffect(args[0], args[1],
                    args[2], args[3], args[4],
                    args[5]);
        } else if (operationDone.equals("textonvideo")) {
            startApplyText(args[0], args[1],
                    args[2], args[3]);
        } else if (operationDone.equals("videoTomp3")) {
            // videoTomp3 takes path, start ms and end ms. The output path is generated here, with
            // an extension that follows the source's audio codec.
            String videopath = args[0];
            String starttime = args[1];
            String endtime = args[2];
            String audiocodec = "mp3";
            // If the native metadata library fails to load, the UnsatisfiedLinkError is swallowed
            // and the codec stays mp3, so extraction goes straight to MP3.
            try {

                FFmpegMediaMetadataRetriever metadataRetriever = new FFmpegMediaMetadataRetriever();
                metadataRetriever.extractMetadata("audio_codec");
                metadataRetriever.setDataSource(videopath);
                audiocodec = metadataRetriever.extractMetadata("audio_codec");
                metadataRetriever.release();

            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            }

            // A null codec, which is what the retriever returns when the metadata has no audio
            // codec entry, skips extraction and shows the no-audio toast below.
            if (audiocodec != null) {
                // Only aac, m4a and mp3 are kept; any other codec is extracted as MP3. For
                // example, opus becomes mp3 and starts at once, while aac opens the choice dialog.
                if (!(audiocodec.equals("aac") || audiocodec.equals("m4a") || audiocodec
                        .equals("mp3"))) {
                    audiocodec = "mp3";
                }
                if (audiocodec.equals("mp3")) {

                    String outpuPath = newMp3OutputPath("mp3");
                    startVideoToMp3(videopath, starttime, endtime, outpuPath,
                            audiocodec);

                } else {
                    // Copied into fields because the anonymous listeners below run later and read
                    // these fields, not the locals.
                    videoUri = videopath;
                    startTime = starttime;
                    endTime = endtime;
                    audioCodec = audiocodec;
                    final Dialog dialog = new Dialog(appContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_trim_options);
                    // The layout params are copied from the window and applied after show, so the
                    // dialog spans the full screen width with its height fitted to its content.
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);

                    Button trimSelected = (Button) dialog
                            .findViewById(R.id.trimSelected);
                    Button trimNonSelected = (Button) dialog
                            .findViewById(R.id.trimNonSelected);

                    // The first button keeps the source codec: for example, AAC(Recommended)
                    // produces VideoEditor<millis>.aac. The second button forces MP3.
                    trimSelected.setText(audiocodec.toUpperCase()
                            + "(Recommended)");
                    trimSelected.setTextColor(Color.parseColor("#4fa2f2"));
                    trimNonSelected.setText("MP3");

                    trimSelected.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The output path is built at click time, so its timestamp records
                            // when the user chose, not when the dialog opened.
                            outputPath = newMp3OutputPath(audioCodec);
                            startVideoToMp3(videoUri, startTime, endTime,
                                    outputPath, audioCodec);
                            dialog.dismiss();
                        }
                    });
                    trimNonSelected
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    audioCodec = "mp3";
                                    outputPath = newMp3OutputPath(audioCodec);
                                    startVideoToMp3(videoUri, startTime,
                                            endTime, outputPath, audioCodec);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_audio_toast), Toast.LENGTH_LONG).show();
            }

        } else if (operationDone.equals("videospeed")) {
            startChangeSpeed(args[0], args[1],
                    args[2]);
        } else if (operationDone.equals("Mergevideo")) {
            mergeVideos();

        } else if (operationDone.equals("trimwithblankaudio")) {
            // trimwithblankaudio args are start ms, end ms, a total time passed through unchanged,
            // the blank video path and a position value.
            String sTimeSeg = args[0];
            String eTimeSeg = args[1];
            String blankVideoPath = args[3];
            String orVPath = args[4];
            String tTime = args[2];
            trimStartMs = Long.parseLong(sTimeSeg);
            trimEndMs = Long.parseLong(eTimeSeg);
            // Example: start 5000 and end 65000 give trimDuration 60000, start text 00:00:05 and
            // duration text 00:01:00.
            trimDuration = trimEndMs - trimStartMs;
            String stime = formatDuration(trimStartMs);
            String duration = formatDuration(trimEndMs - trimStartMs);
            textSegment = blankVideoPath;

            startTrimSegments(stime, duration, tTime, blankVideoPath, orVPath);
        }

    }

    /**
     * Checks whether all selected clips share one frame size and starts the merge service in one
     * of two modes. The txt mode also passes the concat list file; the diffrent mode passes only
     * the path list. Each clip's size comes from a frame decoded by MediaMetadataRetriever, so
     * every selected path is opened once.
     */
    public void mergeVideos() throws IOException {
        // Reads the gallery's shared selection directly. The same list object goes to the service
        // and its first entry is saved as the input path, so the list must be non-empty.
        ArrayList<String> list = Ig_GalleryActivityNew.selectedPaths;

        int size = list.size();
        // every adjacent pair of clips must match for all sizes to match
        boolean sameSize = false;
        List<Integer> height = new ArrayList();
        List<Integer> width = new ArrayList();

        fileListText = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            for (int i = 0; i < size; i++) {
                retriever.setDataSource(list.get(i));
                Bitmap bitmap = retriever.getFrameAtTime();
                height.add(bitmap.getHeight());
                width.add(bitmap.getWidth());
                // Each path becomes a concat-style line. Any single quote in it is closed, escaped
                // and reopened as '\'' so the path stays inside one quoted string.
                fileListText = fileListText + "file '"
                        + list.get(i).replace("'", "'\\''")
                        + "'\n";
                // The whole accumulated text is rewritten after every clip, so the file always
                // holds the lines for the clips processed so far.
                writeFileList(fileListText);
                if (i != 0) {
                    // At i == 1 the flag is still false, so the i == 1 term lets the first pair
                    // start the chain; after that, one mismatch keeps it false. Example: 1280x720,
                    // 1280x720, 640x360 gives true, then false. With only one clip this branch
                    // never runs, so the merge takes the different-size path.
                    sameSize = (i == 1 || sameSize)
                            && (height.get(i - 1).equals(height.get(i)) && width
                            .get(i - 1).equals(width.get(i)));
                }
            }
        } finally {
            // Released in finally so the retriever is freed even when a path cannot be opened.
            retriever.release();
        }
        if (sameSize) {
            Intent service = new Intent(appContext, MergeVideoService.class);
            // Same-size mode gives the service the list file path as well as the path list.
            service.putExtra("flag", "txt");
            String ouputPath = newMergeOutputPath("mp4");
            service.putExtra("outpuPath", ouputPath);
            service.putExtra("inputTextUri", getVideoListPath());
            service.putStringArrayListExtra("allPathStringList", list);
            appContext.startService(service);
            Intent i = new Intent(appContext, progressShowActivity.class);
            // NEW_TASK lets the progress screen start from whatever context was passed in,
            // including one that is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "Mergevideo");
            appContext.startActivity(i);

            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH,
                    list.get(0));
            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH,
                    ouputPath);

        } else {
            Intent service = new Intent(appContext, MergeVideoService.class);
            // Different-size mode passes only the path list. The list file is emptied once the
            // service and the progress screen have been started.
            service.putExtra("flag", "diffrent");
            String ouputPath = newMergeOutputPath("mp4");
            service.putExtra("outpuPath", ouputPath);
            service.putStringArrayListExtra("allPathStringList", list);
            appContext.startService(service);
            Intent i = new Intent(appContext, progressShowActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "Mergevideo");
            appContext.startActivity(i);
            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH,
                    list.get(0));
            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH,
                    ouputPath);

            try {
                PrintWriter pw = new PrintWriter(new File(getVideoListPath()));
                pw.print("");
                pw.close();
            } catch (Exception e) {
            }

        }

    }

    /**
     * Handles the service's result broadcast once per dispatch. The success extra decides between
     * publishing the output and cleaning up after a failure.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        String success = intent.getStringExtra("success");

        if (receiveCount == 0) {
            receiveCount++;

            if (success.equals("success")) {
                processDone = true;
                clearListFiles();
                // Requests a media scan of the saved output path three times. If a call throws,
                // the method returns and the gallery dialog is left open.
                for (int i = 0; i <= 2; i++) {
                    try {
                        scanMedia(PreferenceHelper.getString(appContext,
                                PreferenceHelper.KEY_OUTPUT_PATH));
                    } catch (Exception e) {
                        return;
                    }
                }

                // Dismisses the gallery adapter's static dialog if one is set.
                if (GalleryAdapter.dialog != null) {
                    GalleryAdapter.dialog.dismiss();
                }

            } else {

                // On failure, each progress or preview screen that is still reachable through its
                // static instance is finished.
                Toast.makeText(context, context.getResources().getString(R.string.video_failed_toast), Toast.LENGTH_SHORT).show();
                if (progressShowActivity.instance != null) {
                    progressShowActivity.instance.finish();
                }
                if (ActivityEffect_PreviewProgress.instance != null) {
                    ActivityEffect_PreviewProgress.instance.finish();
                }
                if (ActivityEffect_Preview.instance != null) {
                    ActivityEffect_Preview.instance.finish();
                }
                processDone = true;
                clearListFiles();
                // The output file at the saved path is deleted if it exists; any error here is
                // ignored.
                try {
                    File file = new File(PreferenceHelper.getString(
                            appContext, PreferenceHelper.KEY_OUTPUT_PATH));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * startTime and endTime are millisecond strings. The service receives the start as HH:MM:SS
     * and, under the endTime key, the duration rather than the end. Example: 15000 and 45000
     * become 00:00:15 and 00:00:30. Both paths are saved afterwards so that onReceive can find the
     * output.
     */
    public void startVideoToMp3(String videoUri, String startTime,
                                String endTime, String outputPath, String audioCodec) {

        long st = Long.parseLong(startTime);
        startTime = formatDuration(st);
        String duration = formatDuration(Long.parseLong(endTime)
                - st);
        Intent vmp3 = new Intent(appContext, VideoToMp3Service.class);
        vmp3.putExtra("videoUri", videoUri);
        vmp3.putExtra("startTime", startTime);
        vmp3.putExtra("endTime", duration);
        vmp3.putExtra("outputPath", outputPath);
        vmp3.putExtra("audiocodec", audioCodec);
        appContext.startService(vmp3);
        Intent i = new Intent(appContext, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "videotomp3");
        appContext.startActivity(i);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, outputPath);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH, videoUri);

    }

    /**
     * Besides the formatted start and duration, the raw millisecond bounds are sent as longs under
     * the NonSelected keys, together with the selection flag, so the service receives both forms.
     */
    public void startTrimVideo(String videoPath, String startTimeMs, String endTimeMs,
                               String outputpath, String flag) {
        long startMs = Long.parseLong(startTimeMs);
        String startText = formatDuration(startMs);
        long endMs = Long.parseLong(endTimeMs);
        String durationText = formatDuration(endMs - startMs);
        Intent tvideo = new Intent(appContext, TrimVideoService.class);
        tvideo.putExtra("videoUri", videoPath);
        tvideo.putExtra("startTime", startText);
        tvideo.putExtra("endTime", durationText);
        tvideo.putExtra("outputPath", outputpath);
        tvideo.putExtra("stNonSelected", Long.parseLong(startTimeMs));
        tvideo.putExtra("etNonSelected", Long.parseLong(endTimeMs));
        tvideo.putExtra("selectFlag", flag);
        appContext.startService(tvideo);
        Intent i = new Intent(appContext, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "Fragment_TrimVideo");
        appContext.startActivity(i);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, outputpath);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH,
                videoPath);
    }

    /**
     * Serialises each current image sticker into one string and sends the list, the formatted
     * range and the effect settings to the gif service.
     */
    public void startApplyGif(String videoUri, String startTime,
                              String endTime, String outputPath, String headName, String type, String spd) {

        long longStart = Long.parseLong(startTime);
        startTime = formatDuration(longStart);
        String duratiopn = formatDuration(Long.parseLong(endTime)
                - longStart);

        String s = "";
        List<String> list = new ArrayList<String>();
        List<StickerItem> items = StickerItem.stickers;
        for (int i = 0; i < items.size(); i++) {
            // Field order is path, width, rotation, x, y, start time, end time and video height,
            // joined by ##, and the receiving service must split them in that same order. An empty
            // sticker list sends an empty array.
            s = items.get(i).getPath() + "##" + items.get(i).getWidth() + "##"
                    + items.get(i).getRotation() + "##" + items.get(i).getX() + "##"
                    + items.get(i).getY() + "##" + items.get(i).getStartTime() + "##"
                    + items.get(i).getEndTime() + "##" + items.get(i).getVideoHeight();
            list.add(s);
        }
        Intent applyGif = new Intent(appContext, ApplyGifService.class);

        applyGif.putExtra("videoUri", videoUri);
        applyGif.putExtra("startTime", startTime);
        applyGif.putExtra("endTime", duratiopn);
        // The cast holds because list was created as an ArrayList.
        applyGif.putStringArrayListExtra("allPathStringList",
                (ArrayList<String>) list);
        applyGif.putExtra("outputPath", outputPath);
        applyGif.putExtra("gifName", headName);

        applyGif.putExtra("effectName", type);
        applyGif.putExtra("spdVal", spd);
        appContext.startService(applyGif);
        Intent i = new Intent(appContext, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "filter");

        appContext.startActivity(i);

        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, outputPath);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH, videoUri);
    }

    /**
     * Same flow as startApplyGif but for text stickers: it uses the same eight-field ## format and
     * sends no gif, effect or speed extras.
     */
    public void startApplyText(String videoUri, String startTime,
                               String endTime, String outputPath) {
        long longstart = Long.parseLong(startTime);
        startTime = formatDuration(longstart);
        String duratiopn = formatDuration(Long.parseLong(endTime)
                - longstart);
        String s = "";
        List<String> list = new ArrayList<String>();
        List<TextSticker> stickerModels = TextSticker.stickers;
        for (int i = 0; i < stickerModels.size(); i++) {
            s = stickerModels.get(i).getPath() + "##"
                    + stickerModels.get(i).getWidth() + "##"
                    + stickerModels.get(i).getRotation() + "##"
                    + stickerModels.get(i).getX() + "##"
                    + stickerModels.get(i).getY() + "##"
                    + stickerModels.get(i).getStartTime() + "##"
                    + stickerModels.get(i).getEndTime() + "##"
                    + stickerModels.get(i).getVideoHeight();
            list.add(s);
        }
        Intent applyText = new Intent(appContext, ApplyTextService.class);
        applyText.putExtra("videoUri", videoUri);
        applyText.putExtra("startTime", startTime);
        applyText.putExtra("endTime", duratiopn);
        applyText.putStringArrayListExtra("allPathStringList",
                (ArrayList<String>) list);
        applyText.putExtra("outputPath", outputPath);
        appContext.startService(applyText);
        Intent i = new Intent(appContext, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "textonvideo");

        appContext.startActivity(i);

        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, outputPath);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH, videoUri);
    }

    /**
     * The speed is passed through as given, with no time conversion. The output extra key is
     * ouputpath, and the service must read that exact key.
     */
    public void startChangeSpeed(String videoUri, String speed, String ouputpath) {
        Intent changespeed = new Intent(appContext, ChangeSpeedSlowFast.class);
        changespeed.putExtra("videoUri", videoUri);
        changespeed.putExtra("speed", speed);
        changespeed.putExtra("ouputpath", ouputpath);
        appContext.startService(changespeed);
        Intent i = new Intent(appContext, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("flag", "videospeed");
        appContext.startActivity(i);
        PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, ouputpath);
        PreferenceHelper.putString(appContext,
                PreferenceHelper.KEY_INPUT_PATH, videoUri);
    }

    /**
     * previewFlagValue must parse as an int, or NumberFormatException is thrown before anything
     * starts. A value of 0 opens the preview-progress screen. A value of 1 opens the normal
     * progress screen and finishes any open preview screen. For any other value the service still
     * starts, but no screen opens and no paths are saved.
     */
    public void startApplyEffect(String videoUri, String startTime,
                                 String endTime, String outputPath, String effectId, String previewFlagValue) {

        int preview = Integer.parseInt(previewFlagValue);


        long longStart = Long.parseLong(startTime);
        startTime = formatDuration(longStart);
        String duratiopn = formatDuration(Long.parseLong(endTime)
                - longStart);

        Intent applyEffect = new Intent(appContext, ApplyEffectService.class);
        applyEffect.putExtra("videoUri", videoUri);
        applyEffect.putExtra("startTime", startTime);
        applyEffect.putExtra("endTime", duratiopn);
        applyEffect.putExtra("outputPath", outputPath);
        applyEffect.putExtra("effectName", effectId);
        applyEffect.putExtra("previewVal", preview);

        appContext.startService(applyEffect);

        if (preview == 0) {
            Intent i = new Intent(appContext, ActivityEffect_PreviewProgress.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "effect");
            appContext.startActivity(i);

            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, outputPath);
            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH, videoUri);
        } else if (preview == 1) {

            Intent i = new Intent(appContext, progressShowActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", "effect");

            appContext.startActivity(i);

            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_OUTPUT_PATH, outputPath);
            PreferenceHelper.putString(appContext, PreferenceHelper.KEY_INPUT_PATH, videoUri);

            if (ActivityEffect_Preview.instance != null) {
                ActivityEffect_Preview.instance.finish();
            }

        }

    }

    /**
     * createNewFile leaves an existing file untouched, so its contents remain until clearListFiles
     * empties it.
     */
    public void ensureCacheFile() throws IOException {
        File cacheFile = new File(getCacheFilePath());
        cacheFile.createNewFile();
    }



    /**
     * Picks the folder for the cache text file and creates it as a side effect. On API 19 and
     * above the folder is always VideoEditors on primary external storage. Below that, if
     * SECONDARY_STORAGE is set, MergedVideos on that volume is used, unless the volume has under
     * 150,000,000 bytes free or the folder cannot be created; in those cases the primary folder is
     * used.
     */
    public static String getCacheFilePath() {
        File sdCard = null;
        if (Build.VERSION.SDK_INT >= 19) {
            sdCard = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors");
            if (!sdCard.exists())
                sdCard.mkdirs();
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
            sdCard = new File(System.getenv("SECONDARY_STORAGE")
                    + "/MergedVideos");
            File file = new File(System.getenv("SECONDARY_STORAGE"));
            if (file.getFreeSpace() < 150000000) {
                sdCard = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors");
                if (!sdCard.exists())
                    sdCard.mkdirs();
            } else if (!sdCard.exists()) {
                if (!sdCard.mkdirs()) {
                    sdCard = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/VideoEditors");
                    if (!sdCard.exists())
                        sdCard.mkdirs();
                }
            }
        } else {
            sdCard = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/VideoEditors");
            if (!sdCard.exists())
                sdCard.mkdirs();
        }
        return sdCard.getAbsolutePath() + "/vidEditors.txt";
    }

    /**
     * Converts milliseconds to HH:MM:SS and drops leftover milliseconds. Minutes and seconds are
     * what remains after removing whole hours and minutes, and hours are not wrapped at 24.
     * Example: 3725500 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
     * 01:02:05.
     */
    public static String formatDuration(long duration) {
        return (String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(duration))));
    }

    /**
     * Truncates the concat list file and the cache file to zero length, creating either one if its
     * folder exists. Each failure is ignored separately, so one failure does not stop the other
     * truncation.
     */
    public static void clearListFiles() {
        String filePath = getVideoListPath();
        try {
            PrintWriter pw = new PrintWriter(new File(filePath));
            pw.print("");
            pw.close();
        } catch (Exception e) {
        }
        String cacheFilePath = getCacheFilePath();
        try {
            PrintWriter pw = new PrintWriter(new File(cacheFilePath));
            pw.print("");
            pw.close();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same storage choice as getCacheFilePath but for the VideoMerge subfolder. Names are
     * VideoEditor plus the current millisecond time, so two calls within one millisecond return
     * the same path.
     */
    public String newMergeOutputPath(String extension) {

        File sdCard = null;

        if (Build.VERSION.SDK_INT >= 19) {
            sdCard = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors/VideoMerge");
            if (!sdCard.exists())
                sdCard.mkdirs();
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
            sdCard = new File(System.getenv("SECONDARY_STORAGE")
                    + "/VideoEditors/VideoMerge");
            File file = new File(System.getenv("SECONDARY_STORAGE"));
            if (file.getFreeSpace() < 150000000) {
                sdCard = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors/VideoMerge");
                if (!sdCard.exists())
                    sdCard.mkdirs();
            } else if (!sdCard.exists()) {
                if (!sdCard.mkdirs()) {
                    sdCard = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/VideoEditors/VideoMerge");
                    if (!sdCard.exists())
                        sdCard.mkdirs();
                }
            }
        } else {
            sdCard = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors/VideoMerge");
            if (!sdCard.exists())
                sdCard.mkdirs();
        }

        String fileName = "VideoEditor" + System.currentTimeMillis() + "."
                + extension;
        return sdCard.getAbsolutePath() + "/" + fileName;
    }

    /**
     * Opening the FileOutputStream already creates or truncates the file, so newText replaces
     * whatever was there. Any failure is rethrown as IOException, while a failure to close is only
     * logged.
     */
    public void writeFileList(String newText) throws IOException {
        FileOutputStream videoFile = null;
        try {
            File f = new File(getVideoListPath());
            videoFile = new FileOutputStream(f);
            f.createNewFile();
            videoFile.write(newText.getBytes());
            videoFile.flush();
        } catch (Exception ufe) {
            throw new IOException(ufe);
        } finally {
            try {
                if (videoFile != null) {
                    videoFile.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Always under primary external storage, unlike the other paths, and this method does not
     * create the VideoEditors folder. On API 19 and above, getCacheFilePath, called earlier from
     * dispatchTask, creates it.
     */
    public static String getVideoListPath() {
        String path = Environment.getExternalStorageDirectory()
                + "/VideoEditors/videos.txt";
        return path;
    }

    /**
     * Scan completion callback that does nothing, so scan results are not used.
     */
    static class ScanCompletionListener implements
            MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(final String p, final Uri u) {
        }
    }

    /**
     * Asks the media scanner to index the file so media apps can see it. It uses the static
     * context set by dispatchTask, and any exception is swallowed.
     */
    private static void scanMedia(String path) {

        try {
            MediaScannerConnection.scanFile(appContext, new String[]{path},
                    null, new ScanCompletionListener());
        } catch (Exception e) {
        }

    }

    /**
     * Stops any running TrimSegments service before starting a fresh one with counter 0. The raw
     * bounds come from the trimStartMs and trimEndMs fields, so the dispatch branch must set them
     * first. Unlike the other starters, it opens no progress screen and saves no paths.
     */
    public void startTrimSegments(String startText, String durationText, String totalDuration,
                                  String blankVideoPath, String pos) {
        try {
            appContext.stopService(new Intent(appContext,
                    TrimSegments.class));
        } catch (Exception e) {
        }
        Intent tvideo = new Intent(appContext, TrimSegments.class);
        tvideo.putExtra("mintime", "" + startText);
        tvideo.putExtra("maxtime", "" + durationText);
        tvideo.putExtra("sttime", "" + trimStartMs);
        tvideo.putExtra("endt", "" + trimEndMs);
        tvideo.putExtra("counter", "0");
        tvideo.putExtra("videopath", blankVideoPath);
        tvideo.putExtra("totalduration", totalDuration);
        tvideo.putExtra("pos", pos);
        appContext.startService(tvideo);
    }

    /**
     * Builds an output path in the VideoTomp3 folder with the same storage choice as
     * getCacheFilePath. A null extension falls back to mp3, giving for example
     * VideoEditor<millis>.mp3.
     */
    public static String newMp3OutputPath(String extension) {

        if (extension == null) {
            extension = "mp3";
        }

        File sdCard = null;

        if (Build.VERSION.SDK_INT >= 19) {
            sdCard = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors/VideoTomp3");
            if (!sdCard.exists())
                sdCard.mkdirs();
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
            sdCard = new File(System.getenv("SECONDARY_STORAGE")
                    + "/VideoEditors/VideoTomp3");
            File file = new File(System.getenv("SECONDARY_STORAGE"));
            if (file.getFreeSpace() < 150000000) {
                sdCard = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/VideoEditors/VideoTomp3");
                if (!sdCard.exists())
                    sdCard.mkdirs();
            } else if (!sdCard.exists()) {
                if (!sdCard.mkdirs()) {
                    sdCard = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/VideoEditors/VideoTomp3");
                    if (!sdCard.exists())
                        sdCard.mkdirs();
                }
            }
        } else {
            sdCard = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors/VideoTomp3");
            if (!sdCard.exists())
                sdCard.mkdirs();
        }

        String fileName = "VideoEditor" + System.currentTimeMillis() + "."
                + extension;
        return sdCard.getAbsolutePath() + "/" + fileName;
    }

}
