/*
 * A foreground Android service that produces an edited video clip by building an FFmpeg argument
 * list and running it through Videokit on a background thread. onStartCommand reads from the start
 * intent the clip range, the output path, an overlay name, an overlay speed and a list of
 * "##"-separated sticker entries. It then picks one of twelve worker methods from whether gifName
 * and effectName are "none" and how many entries the list holds. Each worker scales the video to
 * 540 pixels high and layers a looping full-frame overlay, up to five timed and rotated stickers,
 * or both, all read as PNG frame sequences from outputDirectory. When FFmpeg returns,
 * finishWithResult broadcasts the result, hands a flag to SucessFlagGetService, stores that flag
 * through AppHelper, kills the process recorded in processId and stops this service.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.util.List;

import unnamed.AppHelper;

/**
 * Work arrives only through startService intents, and each request runs on its own worker thread,
 * so onStartCommand returns at once while FFmpeg is still running. State lives in instance fields
 * plus one static pid that the static finishing method also reads.
 */
public class ApplyGifService extends Service {
    /**
     * Built once in onCreate and handed to startForeground; it is not rebuilt or updated per
     * request.
     */
    Notification notification;

    /**
     * Sticker entries from the most recent start intent; each onStartCommand replaces this field,
     * while the worker threads use the list reference passed to them at dispatch time.
     */
    List<String> pathList;

    /**
     * Base folder for every frame-sequence input: each overlay or sticker is read from
     * outputDirectory + name + "/img%4d.png", where %4d is FFmpeg's image-sequence pattern for
     * four-digit zero-padded numbers such as img0001.png. A name must therefore match a folder
     * directly under this path, with no leading slash.
     */
    String outputDirectory = "/sdcard/Android/data/com.dorsalia.videomaker/.files/";

    /**
     * Static so the static finishWithResult can read it; onStartCommand sets it from the
     * running-services scan. It holds the int default of 0 until a scan finds a match, and keeps
     * an earlier value when a later scan finds none.
     */
    private static int processId;

    /**
     * Runs once per service instance, before the first onStartCommand, so the service is already
     * in the foreground when any FFmpeg thread starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // To ensure service does not get killed

        Intent intent = new Intent(this, progressShowActivity.class);
        // The activity is launched from a service context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is needed for the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens progressShowActivity through a PendingIntent with request
        // code 0 and no flags; setOngoing keeps the user from swiping it away while the work runs.
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(
                        R.mipmap.ic_launcher).build();

        // Promotes the service to the foreground with a fixed notification id; the notification
        // stays until the service stops, which happens in finishWithResult.
        startForeground(2291, notification);
    }

    /**
     * Binding is not offered: returning null means clients can only start the service with an
     * intent, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the main thread. It reads the extras, records the pid of the matching process, then
     * starts one worker thread. Because every branch only starts a thread, this method returns
     * before FFmpeg has produced any output.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Passed unchanged as the first -i input of every command, so it must be a path or URI
        // that FFmpeg itself can open.
        final String videoUri = intent.getStringExtra("videoUri");
        // startTime and endTime go straight into -ss and -t with no parsing, so they must already
        // be in a form FFmpeg accepts, such as plain seconds or hh:mm:ss.
        final String startTime = intent.getStringExtra("startTime");
        final String endTime = intent.getStringExtra("endTime");
        // Passed last to FFmpeg after -y, so any existing file at this path is overwritten.
        final String ouputPath = intent.getStringExtra("outputPath");
        // Both gifName and effectName are compared with equals below, so both extras must be
        // present; the literal "none" means no overlay or no effect.
        final String gifName = intent.getStringExtra("gifName");
        final String effectName = intent.getStringExtra("effectName");
        // Used only by the overlay variants, as the -framerate of the overlay frame sequence; for
        // example "10" plays ten overlay frames per second of output, so a larger value makes the
        // looping overlay animate faster.
        final String spdVal = intent.getStringExtra("spdVal");

        // Captured as a final local so the anonymous Runnables started by the worker methods can
        // pass it to finishWithResult.
        final Context context = this;

        // This extra must be present, because pathList.size() is read below with no null check.
        // Each element describes one sticker in the "##" format shown in applyOneSticker.
        pathList = intent.getStringArrayListExtra("allPathStringList");

        for (int i = 0; i < pathList.size(); i++) {
            String pathData = pathList.get(i);
            String[] values = pathData.split("##");

        }

        // Asks for up to 1000 running services and keeps the pid of any whose process name
        // contains "ApplyGifService2"; when several match, the last one in the returned list wins.
        // finishWithResult later kills this pid.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager
                .getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            String processName = services.get(i).process;
            if (processName.contains("ApplyGifService2")) {
                processId = services.get(i).pid;
            }

        }

        // Dispatch table: every branch requires effectName "none". A gifName of "none" selects the
        // plain sticker path, and any other gifName selects the overlay path; the list size, from
        // 0 to 5, picks the method. For example, gifName "overlay_rainfall" with two entries runs
        // applyTwoStickers. Any other combination, such as another effectName or more than five
        // entries, matches no branch, so no thread starts and finishWithResult is never called for
        // that request.
        if (gifName.equals("none") && effectName.equals("none")
                && pathList.size() <= 0)

        {
            // No overlay and no stickers: the clip is only cut, with no re-encoding.
            trimVideo(videoUri, startTime, endTime, ouputPath, context);
        } else if (!gifName.equals("none") && effectName.equals("none")
                && pathList.size() <= 0) {
            // Overlay with an empty list: only the full-frame overlay sequence is layered on the
            // video.
            applySingleGif(videoUri, startTime, endTime, ouputPath, context,
                    gifName, spdVal);
        } else if (!gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 1) {
            // The overlay branches for one to five entries differ only in how many sticker inputs
            // and overlay steps their commands contain.
            applyOneSticker(videoUri, startTime, endTime, ouputPath,
                    context, gifName, pathList, spdVal);
        } else if (!gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 2) {
            applyTwoStickers(videoUri, startTime, endTime, ouputPath,
                    context, gifName, pathList, spdVal);
        } else if (!gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 3) {
            applyThreeStickers(videoUri, startTime, endTime, ouputPath,
                    context, gifName, pathList, spdVal);
        } else if (!gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 4) {
            applyFourStickers(videoUri, startTime, endTime, ouputPath,
                    context, gifName, pathList, spdVal);
        } else if (!gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 5) {
            applyFiveStickers(videoUri, startTime, endTime, ouputPath,
                    context, gifName, pathList, spdVal);
        } else if (gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 1) {
            // The plain branches take no spdVal, because they read no overlay sequence and each
            // sticker gets its own rate from getStickerFrameRate.
            applyOneStickerPlain(videoUri, startTime, endTime, ouputPath, context,
                    gifName, pathList);
        } else if (gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 2) {
            applyTwoStickersPlain(videoUri, startTime, endTime, ouputPath, context,
                    gifName, pathList);
        } else if (gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 3) {
            applyThreeStickersPlain(videoUri, startTime, endTime, ouputPath,
                    context, gifName, pathList);
        } else if (gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 4) {
            applyFourStickersPlain(videoUri, startTime, endTime, ouputPath, context,
                    gifName, pathList);
        } else if (gifName.equals("none") && effectName.equals("none")
                && pathList.size() == 5) {
            applyFiveStickersPlain(videoUri, startTime, endTime, ouputPath, context,
                    gifName, pathList);
        }
        // START_NOT_STICKY: if the system kills the process, the service is not recreated to rerun
        // the request, so the caller has to start it again.
        return START_NOT_STICKY;
    }

    /**
     * Cuts the clip with -acodec copy and -vcodec copy, so the audio and video packets are copied
     * rather than re-encoded; this is the only path that does not go through a filter graph.
     */
    public void trimVideo(final String videoUri, final String startTime,
                          final String endTime, final String outPutPath, final Context c) {
        // A worker thread is needed because runCommand blocks until FFmpeg exits, which would
        // otherwise stall the main thread that delivered the start intent.
        final Thread triming_vid = new Thread(new Runnable() {
            @Override
            public void run() {

                // FFmpeg's -progress option writes key=value progress lines to this file while the
                // command runs, so other code can poll it for the current position.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                // -ss and -t come after the input, so they act on the output: skip to startTime,
                // then keep a stretch whose length is the endTime value, because -t takes a
                // duration. -y lets FFmpeg overwrite outPutPath without asking.
                boolean success = Videokit.getInstance()
                        .runCommand(new String[]{"-progress", filePath, "-i", videoUri,
                                "-ss", startTime, "-t", endTime, "-acodec", "copy",
                                "-vcodec", "copy", "-y", outPutPath});

                // Both outcomes go through finishWithResult with the same action; only the result
                // string differs, and that string decides which flag is stored.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            c);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail", c);
                }
            }
        });

        // start returns at once; the thread ends the whole service itself through
        // finishWithResult.
        triming_vid.start();

    }

    /**
     * Layers one full-frame overlay sequence on the clip, with no stickers; the overlay is drawn
     * centred and repeats for as long as the video lasts.
     */
    public void applySingleGif(final String videoUri,
                               final String startTime, final String endTime, final String outPutPath, Context c, final String gifName, final String spdVal) {

        // Copied into a final local so the Runnable can capture it, since the parameter c is not
        // declared final.
        final Context context = c;
        final Thread singleGifApply = new Thread(new Runnable() {
            @Override
            public void run() {

                // Each command gets its own progress file path from FFmpegBroadCastReciever,
                // fetched inside the thread just before FFmpeg runs.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                // Input 0 is the video; input 1 is the overlay frame sequence read at spdVal
                // frames per second, and -loop 1 repeats it without end. Both streams are scaled
                // to 540 pixels high with the width kept in proportion, and setpts=PTS-STARTPTS
                // moves both to start at time zero. The overlay is centred: a 960x540 video with a
                // 720x540 overlay gives x=(960-720)/2=120 and y=0. Since the looped input never
                // ends, shortest=1 makes the video's end end the output.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-progress", filePath, "-i", videoUri, "-framerate", spdVal,
                        "-loop", "1", "-i", outputDirectory+gifName+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getOverlayFilterPrefix(gifName)+"setpts=PTS-STARTPTS[fg];"
                                + "[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // As in trimVideo, success or failure only changes the result string that
                // finishWithResult receives.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // The thread holds no lock and shares only processId with other requests, so two start
        // intents can have two FFmpeg commands running at once.
        singleGifApply.start();

    }


    /**
     * Layers the full-frame overlay plus one timed sticker; pathList must hold at least one entry,
     * and only the first is read.
     */
    public void applyOneSticker(final String videoUri, final String startTime,
                                final String endTime, final String outPutPath, Context c,
                                final String gifName, final List<String> pathList, final String spdVal) {

        // Final copy of c for the Runnable, as in applySingleGif.
        final Context context = c;
        // All parsing happens inside the thread, so an error thrown while reading the entry ends
        // this thread before runCommand and before finishWithResult, and nothing is broadcast.
        final Thread oneSticker = new Thread(new Runnable() {
            @Override
            public void run() {

                // Fetched before the entry is parsed, so a path is requested even when parsing
                // then fails.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();


                // These defaults are all replaced by the parsed values below; none of them reaches
                // the command unchanged.
                String stickerName = "";
                int widthOfSticker = 0;
                double degreeOfRotation = 0;
                double stickerX = 0, stickerY = 0;

                long stickerStartMillis = 0, stickerEndMillis = 0;

                // Entry format: name##width##rotation##x##y##startMs##endMs##videoHeight
                String pathData = pathList.get(0);
                // The entry needs at least eight fields, or values[7] throws
                // ArrayIndexOutOfBoundsException. Any field that is not a valid number throws
                // NumberFormatException from the parse calls that follow.
                String[] values = pathData.split("##");

                // The name picks both the frame folder under outputDirectory and the frame rate
                // given by getStickerFrameRate.
                stickerName = values[0];
                widthOfSticker = Integer.parseInt(values[1]);
                // Rotation is in degrees and is turned into radians inside the filter string, not
                // here.
                degreeOfRotation = Double.parseDouble(values[2]);
                stickerX = Double.parseDouble(values[3]);
                stickerY = Double.parseDouble(values[4]);
                // Start and end are in milliseconds here and are turned into whole seconds further
                // down.
                stickerStartMillis = Long.parseLong(values[5]);
                stickerEndMillis = Long.parseLong(values[6]);

                // The eighth field is the frame height that the sticker's position and width were
                // measured against.
                int videoHeight = Integer.parseInt(values[7]);
                // Maps the stored measurements onto the 540-pixel-high output; a height of 1080
                // gives 0.5, and 360 gives 1.5. A height of 0 gives an infinite ratio, because
                // 540.0 / 0 is a double division.
                float scaleRatioGif = (float) (540.0 / videoHeight);

                // Position is scaled first; for example x=200 measured on a 1080-high frame
                // becomes 100.
                stickerX = stickerX * scaleRatioGif;
                stickerY= stickerY * scaleRatioGif;

                // The 20-pixel shift is added after scaling, so it is in output pixels: x=200 at
                // height 1080 ends up at 100 + 20 = 120.
                stickerX += 20;
                stickerY += 20;

                // Integer division drops the fraction, so 2500 ms becomes 2 and 3999 ms becomes 3;
                // the show window in the filter is always whole seconds.
                long startTimeInSeconds = stickerStartMillis / 1000;
                long endTimeInSeconds = stickerEndMillis / 1000;

                // Width is scaled, truncated by the int cast, then reduced by 44: 300 at height
                // 1080 becomes 150 and then 106. A sticker whose scaled width is under 44 ends up
                // at zero or below.
                widthOfSticker = (int) (widthOfSticker * scaleRatioGif);
                widthOfSticker -= 44;

                // Inputs 0 and 1 are as in applySingleGif; input 2 is the sticker frames. The
                // sticker is scaled to a widthOfSticker square, so frames that are not square get
                // stretched. It is then rotated by degrees*PI/180 radians, and c=black@'0x00'
                // fills the uncovered corners with black at zero alpha, which is transparent.
                // Video and overlay merge into [bg2], and the sticker is drawn on [bg2] at x:y
                // only while between(t,start,end) holds. Java prints the doubles as, for example,
                // "120.0", which FFmpeg reads as a number.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-progress", filePath, "-i", videoUri, "-framerate", spdVal,
                        "-loop", "1", "-i", outputDirectory+gifName+"/img%4d.png","-framerate", getStickerFrameRate(stickerName),"-loop", "1", "-i", outputDirectory+stickerName+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getOverlayFilterPrefix(gifName)+"setpts=PTS-STARTPTS[fg];"
                                + "[2:v]scale="+widthOfSticker+":"+widthOfSticker+",rotate="+degreeOfRotation+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];"
                                + "[bg2][fsg]overlay="+stickerX+":"+stickerY+":enable='between(t,"+startTimeInSeconds+","+endTimeInSeconds+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});


                // The result is reported the same way in every variant, so receivers cannot tell
                // which method produced it.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // As in the other workers, the thread is started without keeping a reference, so it cannot
        // be cancelled from here.
        oneSticker.start();

    }

    /**
     * Overlay plus two timed stickers. The arrays below are sized exactly 2, and onStartCommand
     * only calls this with two entries. A longer list would overflow the arrays inside the loop; a
     * shorter one would leave stickerName[1] null, and getStickerFrameRate would throw on it.
     */
    public void applyTwoStickers(final String videoUri,
                                 final String startTime, final String endTime, final String outPutPath, Context c, final String gifName,
                                 final List<String> pathList, final String spdVal) {
        // Final copy for the Runnable, as in the other workers.
        final Context context = c;

        final Thread twoStickers = new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress file per command, fetched at the start of the thread as in the
                // single-sticker case.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();


                // One slot per sticker in list order; index i of each array describes the same
                // entry, and that order fixes the input numbers in the command.
                String[] stickerName = new String[2];
                int[] widthOfSticker = new int[2];
                double[] degreeOfRotation = new double[2];
                double[] stickerX = new double[2];
                double[] stickerY = new double[2];
                long[] stickerStart = new long[2];
                long[] stickerEnd = new long[2];
                int[] videoHeight = new int[2];
                float[] scaleRatioGif = new float[2];

                // Each entry is converted on its own, using its own stored height, so entries
                // measured on frames of different heights still land correctly on the 540-high
                // output.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    // The same eight-field format as in applyOneSticker; a short or malformed
                    // entry throws here and ends the thread without a broadcast.
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Per-entry ratio; for example one entry measured at 1080 (ratio 0.5) and one
                    // at 720 (ratio 0.75) are each scaled by their own value.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    // The same +20 output-pixel shift as in the single-sticker case, applied after
                    // scaling.
                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // The arrays are reused in place: after this line they hold whole seconds, not
                    // milliseconds, with the fraction dropped.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Scaled width minus 44, as in the single-sticker case; for example 200 at
                    // ratio 0.75 becomes 150 and then 106.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;

                }


                // Rates are looked up after the loop, once every name has been filled in.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);


                // Input 0 is the video, 1 the overlay, and 2 and 3 the stickers in list order,
                // labelled fsg and fsg2. The chain runs [bg] with the overlay into [bg2], the
                // first sticker into [bg3], then the second sticker. Later entries are therefore
                // drawn on top of earlier ones, and the last overlay has no output label, so it
                // becomes the stream written to outPutPath.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-progress", filePath, "-i", videoUri, "-framerate", spdVal,
                        "-loop", "1", "-i", outputDirectory+gifName+"/img%4d.png","-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getOverlayFilterPrefix(gifName)+"setpts=PTS-STARTPTS[fg];"
                                + "[2:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"
                                + "[3:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];"
                                + "[bg2][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg3];"
                                + "[bg3][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // Reported through finishWithResult exactly as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker; this method returns before FFmpeg runs.
        twoStickers.start();
    }

    /**
     * Overlay plus three timed stickers; the arrays are sized 3, with the same list-size rule as
     * applyTwoStickers.
     */
    public void applyThreeStickers(final String videoUri,
                                   final String startTime, final String endTime,
                                   final String outPutPath, Context c, final String gifName,
                                   final List<String> pathList, final String spdVal) {
        // Final copy for the Runnable.
        final Context context = c;
        final Thread threeStickers = new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress file per command, fetched before parsing as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[3];
                int[] widthOfSticker = new int[3];
                double[] degreeOfRotation = new double[3];
                double[] stickerX = new double[3];
                double[] stickerY = new double[3];
                long[] stickerStart = new long[3];
                long[] stickerEnd = new long[3];
                int[] videoHeight = new int[3];
                float[] scaleRatioGif = new float[3];

                // The same per-entry conversion as in applyTwoStickers, run three times.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Per-entry ratio from the entry's own height, as in the two-sticker case.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Milliseconds are replaced in place by whole seconds, with the fraction
                    // dropped.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44, as in the other variants.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;

                }

                // All three names must be set before these calls, because getStickerFrameRate
                // dereferences each one.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);
                String stickerFrameRate3 = getStickerFrameRate(stickerName[2]);


                // The stickers are inputs 2, 3 and 4 (fsg, fsg2, fsg3). The chain runs bg, bg2,
                // bg3, bg4, and the third sticker's overlay, which has no label, is the output.
                // Adding a sticker means adding an input, a scale/rotate step and an overlay step,
                // and moving the unlabelled final overlay to the new last step.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-progress", filePath, "-i", videoUri, "-framerate", spdVal,
                        "-loop", "1", "-i", outputDirectory+gifName+"/img%4d.png","-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png","-framerate", stickerFrameRate3,"-loop", "1", "-i", outputDirectory+stickerName[2]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getOverlayFilterPrefix(gifName)+"setpts=PTS-STARTPTS[fg];"
                                + "[2:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"
                                + "[3:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[4:v]scale="+widthOfSticker[2]+":"+widthOfSticker[2]+",rotate="+degreeOfRotation[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"
                                + "[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];"
                                + "[bg2][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg3];"
                                + "[bg3][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1[bg4];"
                                + "[bg4][fsg3]overlay="+stickerX[2]+":"+stickerY[2]+":enable='between(t,"+stickerStart[2]+","+stickerEnd[2]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});
                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker; the method returns at once.
        threeStickers.start();

    }

    /**
     * Overlay plus four timed stickers; the arrays are sized 4, with the same list-size rule as
     * applyTwoStickers.
     */
    public void applyFourStickers(final String videoUri,
                                  final String startTime, final String endTime,
                                  final String outPutPath, Context c, final String gifName,
                                  final List<String> pathList, final String spdVal) {
        // Final copy for the Runnable.
        final Context context = c;
        final Thread fourStickers = new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[4];
                int[] widthOfSticker = new int[4];
                double[] degreeOfRotation = new double[4];
                double[] stickerX = new double[4];
                double[] stickerY = new double[4];
                long[] stickerStart = new long[4];
                long[] stickerEnd = new long[4];
                int[] videoHeight = new int[4];
                float[] scaleRatioGif = new float[4];

                // The same per-entry conversion, run four times.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Ratio from this entry's own stored height.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Integer division to whole seconds, in place.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;
                }

                // Each of the four names is looked up separately, so stickers with different rates
                // can share one command.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);
                String stickerFrameRate3 = getStickerFrameRate(stickerName[2]);
                String stickerFrameRate4 = getStickerFrameRate(stickerName[3]);

                // The stickers are inputs 2 to 5 (fsg to fsg4), chained through bg2 to bg5, with
                // the fourth sticker's unlabelled overlay as the output. Each between() window is
                // checked on the shared output clock, which starts at zero after -ss.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-progress", filePath, "-i", videoUri, "-framerate", spdVal,
                        "-loop", "1", "-i", outputDirectory+gifName+"/img%4d.png","-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png","-framerate", stickerFrameRate3,"-loop", "1", "-i", outputDirectory+stickerName[2]+"/img%4d.png","-framerate", stickerFrameRate4,"-loop", "1", "-i", outputDirectory+stickerName[3]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getOverlayFilterPrefix(gifName)+"setpts=PTS-STARTPTS[fg];"
                                + "[2:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"
                                + "[3:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[4:v]scale="+widthOfSticker[2]+":"+widthOfSticker[2]+",rotate="+degreeOfRotation[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"
                                + "[5:v]scale="+widthOfSticker[3]+":"+widthOfSticker[3]+",rotate="+degreeOfRotation[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];"
                                + "[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];"
                                + "[bg2][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg3];"
                                + "[bg3][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1[bg4];"
                                + "[bg4][fsg3]overlay="+stickerX[2]+":"+stickerY[2]+":enable='between(t,"+stickerStart[2]+","+stickerEnd[2]+")':shortest=1[bg5];"
                                + "[bg5][fsg4]overlay="+stickerX[3]+":"+stickerY[3]+":enable='between(t,"+stickerStart[3]+","+stickerEnd[3]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});
                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        fourStickers.start();

    }

    /**
     * Overlay plus five timed stickers, the largest count the dispatcher handles; the arrays are
     * sized 5.
     */
    public void applyFiveStickers(final String videoUri,
                                  final String startTime, final String endTime,
                                  final String outPutPath, Context c, final String gifName,
                                  final List<String> pathList, final String spdVal) {
        // Final copy for the Runnable.
        final Context context = c;
        final Thread fiveStickers = new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[5];
                int[] widthOfSticker = new int[5];
                double[] degreeOfRotation = new double[5];
                double[] stickerX = new double[5];
                double[] stickerY = new double[5];
                long[] stickerStart = new long[5];
                long[] stickerEnd = new long[5];
                int[] videoHeight = new int[5];
                float[] scaleRatioGif = new float[5];

                // The same per-entry conversion, run five times.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Ratio from this entry's own stored height.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Integer division to whole seconds, in place.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;
                }

                // Five separate lookups, one per entry, in list order.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);
                String stickerFrameRate3 = getStickerFrameRate(stickerName[2]);
                String stickerFrameRate4 = getStickerFrameRate(stickerName[3]);
                String stickerFrameRate5 = getStickerFrameRate(stickerName[4]);

                // The stickers are inputs 2 to 6 (fsg to fsg5), chained through bg2 to bg6, and
                // the fifth sticker's unlabelled overlay is the output. Every sticker input loops
                // without end, so as in the other variants the video input alone decides where the
                // output ends.
                boolean success = Videokit.getInstance().runCommand(new String[]{
                        "-progress", filePath, "-i", videoUri, "-framerate", spdVal,
                        "-loop", "1", "-i", outputDirectory+gifName+"/img%4d.png","-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png","-framerate", stickerFrameRate3,"-loop", "1", "-i", outputDirectory+stickerName[2]+"/img%4d.png","-framerate", stickerFrameRate4,"-loop", "1", "-i", outputDirectory+stickerName[3]+"/img%4d.png","-framerate", stickerFrameRate5,"-loop", "1", "-i", outputDirectory+stickerName[4]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getOverlayFilterPrefix(gifName)+"setpts=PTS-STARTPTS[fg];"
                                + "[2:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"
                                + "[3:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[4:v]scale="+widthOfSticker[2]+":"+widthOfSticker[2]+",rotate="+degreeOfRotation[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"
                                + "[5:v]scale="+widthOfSticker[3]+":"+widthOfSticker[3]+",rotate="+degreeOfRotation[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];"
                                + "[6:v]scale="+widthOfSticker[4]+":"+widthOfSticker[4]+",rotate="+degreeOfRotation[4]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];"
                                + "[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];"
                                + "[bg2][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg3];"
                                + "[bg3][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1[bg4];"
                                + "[bg4][fsg3]overlay="+stickerX[2]+":"+stickerY[2]+":enable='between(t,"+stickerStart[2]+","+stickerEnd[2]+")':shortest=1[bg5];"
                                + "[bg5][fsg4]overlay="+stickerX[3]+":"+stickerY[3]+":enable='between(t,"+stickerStart[3]+","+stickerEnd[3]+")':shortest=1[bg6];"
                                + "[bg6][fsg5]overlay="+stickerX[4]+":"+stickerY[4]+":enable='between(t,"+stickerStart[4]+","+stickerEnd[4]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        fiveStickers.start();

    }

    /**
     * One timed sticker with no overlay sequence. The video is the only background, so the sticker
     * frames are input 1 here, not input 2 as in the overlay variants.
     */
    public void applyOneStickerPlain(final String videoUri,
                                     final String startTime, final String endTime,
                                     final String outPutPath, Context c, final String gifName,
                                     final List<String> pathList) {

        // Final copy for the Runnable.
        final Context context = c;
        final Thread oneSticker = new Thread(new Runnable() {
            @Override
            public void run() {

                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String stickerName = "";
                int widthOfSticker = 0;
                double degreeOfRotation = 0;
                double stickerX = 0, stickerY = 0;

                long stickerStartMillis = 0, stickerEndMillis = 0;

                // Only the first entry is read; the field format matches the comment in
                // applyOneSticker.
                String pathData = pathList.get(0);
                String[] values = pathData.split("##");

                stickerName = values[0];
                widthOfSticker = Integer.parseInt(values[1]);
                degreeOfRotation = Double.parseDouble(values[2]);
                stickerX = Double.parseDouble(values[3]);
                stickerY = Double.parseDouble(values[4]);
                stickerStartMillis = Long.parseLong(values[5]);
                stickerEndMillis = Long.parseLong(values[6]);

                int videoHeight = Integer.parseInt(values[7]);
                // Maps the stored measurements onto the 540-high output, as in applyOneSticker; a
                // height of 720 gives 0.75.
                float scaleRatioGif = (float) (540.0 / videoHeight);

                stickerX = stickerX * scaleRatioGif;
                stickerY= stickerY * scaleRatioGif;

                // A 20-pixel shift in output pixels, added after scaling.
                stickerX += 20;
                stickerY += 20;

                // Whole seconds, with the fraction dropped: 1500 ms becomes 1.
                long startTimeInSeconds = stickerStartMillis / 1000;
                long endTimeInSeconds = stickerEndMillis / 1000;

                // Width is scaled, truncated, then reduced by 44; 120 at ratio 0.75 becomes 90 and
                // then 46.
                widthOfSticker = (int) (widthOfSticker * scaleRatioGif);
                widthOfSticker -= 44;

                // The filter scales the video to [bg], and scales and rotates input 1 into [fsg]
                // with a transparent fill. A single timed overlay of [fsg] on [bg] is the output.
                // Because there is no centred-overlay step, the sticker goes straight onto the
                // scaled video.
                boolean success = Videokit.getInstance().runCommand(new String[]{"-progress", filePath, "-i", videoUri,"-framerate", getStickerFrameRate(stickerName),"-loop", "1", "-i", outputDirectory+stickerName+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+widthOfSticker+":"+widthOfSticker+",rotate="+degreeOfRotation+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fsg]overlay="+stickerX+":"+stickerY+":enable='between(t,"+startTimeInSeconds+","+endTimeInSeconds+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});


                // Reported through finishWithResult as in the overlay variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        oneSticker.start();

    }

    /**
     * Two timed stickers with no overlay sequence; the arrays are sized 2, with the same list-size
     * rule as applyTwoStickers.
     */
    public void applyTwoStickersPlain(final String videoUri,
                                      final String startTime, final String endTime,
                                      final String outPutPath, Context c, final String gifName,
                                      final List<String> pathList) {
        // Final copy for the Runnable.
        final Context context = c;

        final Thread twoStickers = new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[2];
                int[] widthOfSticker = new int[2];
                double[] degreeOfRotation = new double[2];
                double[] stickerX = new double[2];
                double[] stickerY = new double[2];
                long[] stickerStart = new long[2];
                long[] stickerEnd = new long[2];
                int[] videoHeight = new int[2];
                float[] scaleRatioGif = new float[2];

                // The same per-entry conversion as the overlay variants, using each entry's own
                // height.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Milliseconds are replaced in place by whole seconds.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;

                }

                // Both names must be set before these calls.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);

                // The stickers are inputs 1 and 2, one lower than in applyTwoStickers. The chain
                // runs [bg] with the first sticker into [bg2], then the second sticker onto [bg2]
                // without a label, which makes it the output.
                boolean success = Videokit.getInstance().runCommand(new String[]{"-progress", filePath, "-i", videoUri,"-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[bg][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        twoStickers.start();

    }


    /**
     * Three timed stickers with no overlay sequence; the arrays are sized 3.
     */
    public void applyThreeStickersPlain(final String videoUri,
                                        final String startTime, final String endTime,
                                        final String outPutPath, Context c, final String gifName,
                                        final List<String> pathList) {

        // Final copy for the Runnable.
        final Context context = c;
        final Thread threeStickers = new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[3];
                int[] widthOfSticker = new int[3];
                double[] degreeOfRotation = new double[3];
                double[] stickerX = new double[3];
                double[] stickerY = new double[3];
                long[] stickerStart = new long[3];
                long[] stickerEnd = new long[3];
                int[] videoHeight = new int[3];
                float[] scaleRatioGif = new float[3];

                // The same per-entry conversion, run three times.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Ratio from this entry's own stored height.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Integer division to whole seconds, in place.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;

                }


                // One lookup per entry, in list order.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);
                String stickerFrameRate3 = getStickerFrameRate(stickerName[2]);

                // The stickers are inputs 1, 2 and 3 (fsg to fsg3), chained from [bg] through bg2
                // and bg3, and the third overlay is the unlabelled output.
                boolean success = Videokit.getInstance().runCommand(new String[]{"-progress", filePath, "-i", videoUri,"-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png","-framerate", stickerFrameRate3,"-loop", "1", "-i", outputDirectory+stickerName[2]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+widthOfSticker[2]+":"+widthOfSticker[2]+",rotate="+degreeOfRotation[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"
                                + "[bg][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg2];"
                                + "[bg2][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1[bg3];"
                                + "[bg3][fsg3]overlay="+stickerX[2]+":"+stickerY[2]+":enable='between(t,"+stickerStart[2]+","+stickerEnd[2]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        threeStickers.start();

    }

    /**
     * Four timed stickers with no overlay sequence; the arrays are sized 4.
     */
    public void applyFourStickersPlain(final String videoUri,
                                       final String startTime, final String endTime,
                                       final String outPutPath, Context c, final String gifName,
                                       final List<String> pathList) {
        // Final copy for the Runnable.
        final Context context = c;
        final Thread fourStickers = new Thread(new Runnable() {
            @Override
            public void run() {

                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[4];
                int[] widthOfSticker = new int[4];
                double[] degreeOfRotation = new double[4];
                double[] stickerX = new double[4];
                double[] stickerY = new double[4];
                long[] stickerStart = new long[4];
                long[] stickerEnd = new long[4];
                int[] videoHeight = new int[4];
                float[] scaleRatioGif = new float[4];

                // The same per-entry conversion, run four times.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Ratio from this entry's own stored height.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Integer division to whole seconds, in place.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;
                }

                // One lookup per entry, in list order.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);
                String stickerFrameRate3 = getStickerFrameRate(stickerName[2]);
                String stickerFrameRate4 = getStickerFrameRate(stickerName[3]);

                // The stickers are inputs 1 to 4 (fsg to fsg4), chained through bg2 to bg4, and
                // the fourth overlay is the unlabelled output.
                boolean success = Videokit.getInstance().runCommand(new String[]{"-progress", filePath, "-i", videoUri,"-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png","-framerate", stickerFrameRate3,"-loop", "1", "-i", outputDirectory+stickerName[2]+"/img%4d.png","-framerate", stickerFrameRate4,"-loop", "1", "-i", outputDirectory+stickerName[3]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[3:v]scale="+widthOfSticker[2]+":"+widthOfSticker[2]+",rotate="+degreeOfRotation[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale="+widthOfSticker[3]+":"+widthOfSticker[3]+",rotate="+degreeOfRotation[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];"
                                + "[bg][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg2];"
                                + "[bg2][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1[bg3];"
                                + "[bg3][fsg3]overlay="+stickerX[2]+":"+stickerY[2]+":enable='between(t,"+stickerStart[2]+","+stickerEnd[2]+")':shortest=1[bg4];"
                                + "[bg4][fsg4]overlay="+stickerX[3]+":"+stickerY[3]+":enable='between(t,"+stickerStart[3]+","+stickerEnd[3]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        fourStickers.start();

    }

    /**
     * Five timed stickers with no overlay sequence, the largest plain count the dispatcher
     * handles; the arrays are sized 5.
     */
    public void applyFiveStickersPlain(final String videoUri,
                                       final String startTime, final String endTime,
                                       final String outPutPath, Context c, final String gifName,
                                       final List<String> pathList) {
        // Final copy for the Runnable.
        final Context context = c;
        final Thread fiveStickers = new Thread(new Runnable() {
            @Override
            public void run() {

                // One progress file per command, as in the other workers.
                final String filePath = FFmpegBroadCastReciever
                        .getCacheFilePath();

                String[] stickerName = new String[5];
                int[] widthOfSticker = new int[5];
                double[] degreeOfRotation = new double[5];
                double[] stickerX = new double[5];
                double[] stickerY = new double[5];
                long[] stickerStart = new long[5];
                long[] stickerEnd = new long[5];
                int[] videoHeight = new int[5];
                float[] scaleRatioGif = new float[5];

                // The same per-entry conversion, run five times.
                for (int i = 0; i < pathList.size(); i++) {
                    String pathData = pathList.get(i);
                    String[] values = pathData.split("##");

                    stickerName[i] = values[0];
                    widthOfSticker[i] = Integer.parseInt(values[1]);
                    degreeOfRotation[i] = Double.parseDouble(values[2]);
                    stickerX[i] = Double.parseDouble(values[3]);
                    stickerY[i] = Double.parseDouble(values[4]);
                    stickerStart[i] = Long.parseLong(values[5]);
                    stickerEnd[i] = Long.parseLong(values[6]);

                    videoHeight[i] = Integer.parseInt(values[7]);
                    // Ratio from this entry's own stored height.
                    scaleRatioGif[i] = (float) (540.0 / videoHeight[i]);

                    stickerX[i] = stickerX[i] * scaleRatioGif[i];
                    stickerY[i] = stickerY[i] * scaleRatioGif[i];

                    stickerX[i] += 20;
                    stickerY[i] += 20;

                    // Integer division to whole seconds, in place.
                    stickerStart[i] = stickerStart[i] / 1000;
                    stickerEnd[i] = stickerEnd[i] / 1000;

                    // Width is scaled, truncated, then reduced by 44.
                    widthOfSticker[i] = (int) (widthOfSticker[i] * scaleRatioGif[i]);
                    widthOfSticker[i] -= 44;

                }

                // One lookup per entry, in list order.
                String stickerFrameRate1 = getStickerFrameRate(stickerName[0]);
                String stickerFrameRate2 = getStickerFrameRate(stickerName[1]);
                String stickerFrameRate3 = getStickerFrameRate(stickerName[2]);
                String stickerFrameRate4 = getStickerFrameRate(stickerName[3]);
                String stickerFrameRate5 = getStickerFrameRate(stickerName[4]);

                // The stickers are inputs 1 to 5 (fsg to fsg5), chained through bg2 to bg5, and
                // the fifth overlay is the unlabelled output; later entries cover earlier ones
                // where they overlap.
                boolean success = Videokit.getInstance().runCommand(new String[]{"-progress", filePath, "-i", videoUri,"-framerate", stickerFrameRate1,"-loop", "1", "-i", outputDirectory+stickerName[0]+"/img%4d.png","-framerate", stickerFrameRate2,"-loop", "1", "-i", outputDirectory+stickerName[1]+"/img%4d.png","-framerate", stickerFrameRate3,"-loop", "1", "-i", outputDirectory+stickerName[2]+"/img%4d.png","-framerate", stickerFrameRate4,"-loop", "1", "-i", outputDirectory+stickerName[3]+"/img%4d.png","-framerate", stickerFrameRate5,"-loop", "1", "-i", outputDirectory+stickerName[4]+"/img%4d.png", "-ss", startTime,
                        "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+widthOfSticker[0]+":"+widthOfSticker[0]+",rotate="+degreeOfRotation[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+widthOfSticker[1]+":"+widthOfSticker[1]+",rotate="+degreeOfRotation[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"
                                + "[3:v]scale="+widthOfSticker[2]+":"+widthOfSticker[2]+",rotate="+degreeOfRotation[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale="+widthOfSticker[3]+":"+widthOfSticker[3]+",rotate="+degreeOfRotation[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];"
                                + "[5:v]scale="+widthOfSticker[4]+":"+widthOfSticker[4]+",rotate="+degreeOfRotation[4]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fsg]overlay="+stickerX[0]+":"+stickerY[0]+":enable='between(t,"+stickerStart[0]+","+stickerEnd[0]+")':shortest=1[bg2];"
                                + "[bg2][fsg2]overlay="+stickerX[1]+":"+stickerY[1]+":enable='between(t,"+stickerStart[1]+","+stickerEnd[1]+")':shortest=1[bg3];"
                                + "[bg3][fsg3]overlay="+stickerX[2]+":"+stickerY[2]+":enable='between(t,"+stickerStart[2]+","+stickerEnd[2]+")':shortest=1[bg4];"
                                + "[bg4][fsg4]overlay="+stickerX[3]+":"+stickerY[3]+":enable='between(t,"+stickerStart[3]+","+stickerEnd[3]+")':shortest=1[bg5];"
                                + "[bg5][fsg5]overlay="+stickerX[4]+":"+stickerY[4]+":enable='between(t,"+stickerStart[4]+","+stickerEnd[4]+")':shortest=1",
                        "-q:v", "3", "-y", outPutPath});

                // Reported through finishWithResult as in the other variants.
                if (success) {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "success",
                            context);
                } else {
                    finishWithResult("com.dorsalia.ffmpeg.applygiffilter", "fail",
                            context);
                }
            }
        });
        // Starts the worker.
        fiveStickers.start();

    }

    /**
     * Called from a worker thread with the service as context, and static so it needs no instance.
     * The string "success" takes the first branch and any other string takes the second. Both
     * branches make the same calls in the same order; they differ only in the flag value, 2 or 3.
     */
    private static void finishWithResult(String action, String result,
                                         Context context) {
        // equals is case-sensitive, so only the exact lowercase "success" counts as success.
        if (result.equals("success")) {
            Intent broadCast_Intent = new Intent();
            broadCast_Intent.setAction(action);
            // The extra key is always "success", and its value carries the outcome ("success" or
            // "fail"), so receivers read one key in both cases.
            broadCast_Intent.putExtra("success", result);
            context.sendBroadcast(broadCast_Intent);

            // SucessFlagGetService is started with the outcome code and the tag "video".
            Intent monitor_Flag = new Intent(context, SucessFlagGetService.class);
            monitor_Flag.putExtra("flag", 2);

            monitor_Flag.putExtra("intent", "video");

            context.startService(monitor_Flag);
            // The same code is also stored through AppHelper.
            AppHelper.getInstance(context).saveFlag(2);
            // The broadcast, service start and stored flag are all issued before this call, so
            // they go out even if processId names the current process and the kill ends it here.
            android.os.Process.killProcess(processId);
            // An explicit intent for this class stops the service, which also removes its
            // foreground notification.
            Intent intent = new Intent(context, ApplyGifService.class);
            context.stopService(intent);
        } else {
            // The same broadcast as the success path, with "fail" or whatever other string was
            // passed as the value.
            Intent broadCast_Intent = new Intent();
            broadCast_Intent.setAction(action);
            broadCast_Intent.putExtra("success", result);
            context.sendBroadcast(broadCast_Intent);

            Intent monitor_Flag = new Intent(context, SucessFlagGetService.class);
            // Code 3 marks failure, against 2 for success.
            monitor_Flag.putExtra("flag", 3);
            monitor_Flag.putExtra("intent", "video");
            context.startService(monitor_Flag);
            // The failure code is stored as well, so the stored value always reflects the last
            // finished request.
            AppHelper.getInstance(context).saveFlag(3);
            // Same order as the success path: notify and store first, then kill and stop.
            android.os.Process.killProcess(processId);
            Intent intent = new Intent(context, ApplyGifService.class);
            context.stopService(intent);
        }
    }

    /**
     * Returns the -framerate string for a sticker's frame sequence. Names are compared ignoring
     * case. The result is "8" for stkr2_hearta, "6" for stkr2_loove and "5" for every other name,
     * including names not listed. A null name throws on the first comparison.
     */
    public String getStickerFrameRate(String stickerName)
    {
        // The first matching name returns; a new sticker that plays at 5 frames per second needs
        // no entry, because the final else already returns "5".
        if(stickerName.equalsIgnoreCase("stkr_angrybird")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_bday")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_bdayb")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_bdayc")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_bird")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_dancing")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_dancingbanana")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_ghost")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_giraffdance")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_hello")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_mankeydance")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_peguing")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_staystrong")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_thankyou")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_turtle")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr_twity")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_amazing")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_awesome")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_baloon")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_behappy")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_boys")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_doll")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_femalecap")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_friendsforever")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_friendsforevera")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_gogle")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_hearta")) return "8";
        else if(stickerName.equalsIgnoreCase("stkr2_hey")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_hurray")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_loove")) return "6";
        else if(stickerName.equalsIgnoreCase("stkr2_splash")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_summera")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_summertree")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr2_tomato")) return "5";
        else if(stickerName.equalsIgnoreCase("stkr3_sixteen")) return "5";
        else return "5";
    }

    /**
     * Returns the filter steps placed before setpts for the overlay input. Both results end in a
     * comma so they chain into the following setpts=PTS-STARTPTS, and both scale the overlay to
     * 540 pixels high to match the video.
     */
    public String getOverlayFilterPrefix(String filterName)
    {
        // For overlay_rainfall, compared ignoring case, colorchannelmixer=aa=0.5 halves the
        // overlay's alpha so the video shows through; every other name is only scaled.
        if(filterName.equalsIgnoreCase("overlay_rainfall")) return "scale=-1:540,colorchannelmixer=aa=0.5,";
        else return "scale=-1:540,";
    }

}
