/*
 * Runs in the foreground and applies a named visual effect to a video clip through ffmpeg, called
 * via Videokit. onCreate posts an ongoing notification that opens progressShowActivity.
 * onStartCommand reads the intent extras, records the pid of any process named
 * ApplyEffectService2, and picks a 270-pixel or 720-pixel output height from previewVal. Each path
 * runs on a new thread: it probes the input's audio codec, builds an ffmpeg command that maps
 * audio only if a codec was found, and passes the result to sendResultBroadcast. That method
 * broadcasts the result, starts SucessFlagGetService, sets the AppHelper status, kills the
 * recorded pid and stops this service.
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

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ApplyEffectService extends Service {
    /**
     * Built once in onCreate and handed to startForeground.
     */
    Notification notification;

    String filesFolder = "/sdcard/Android/data/com.dorsalia.videomaker/.files/";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The PendingIntent uses request code 0 and flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        // Id 2291 identifies the ongoing notification while the service stays in the foreground.
        startForeground(2291, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoPath = intent.getStringExtra("videoUri");
        // startTime and endTime go straight to -ss and -t, and ffmpeg reads -t as a duration, so
        // endTime is taken as a clip length.
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        String effectName = intent.getStringExtra("effectName");
        // A missing previewVal defaults to 0 and selects the low-resolution path.
        int previewVal = intent.getIntExtra("previewVal", 0);

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);


        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("ApplyEffectService2")) {
                // Stored in a static field because the static sendResultBroadcast later kills this
                // pid.
                effectServicePid = services.get(i).pid;
            }
        }
        if (previewVal == 0) {
            applyEffectLowRes(videoPath, startTime, endTime, outputPath, effectName, this);
        } else {
            applyEffectHighRes(videoPath, startTime, endTime, outputPath, effectName, this);
        }

        // START_NOT_STICKY stops the system from recreating the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    private static int effectServicePid;

    /**
     * Renders a small preview at 270 pixels of height on a background thread, so onStartCommand
     * returns at once.
     */
    public void applyEffectLowRes(final String videoUri, final String startTime, final String endTime, final String outputPath,
                                  final String effectName,
                                  final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ffmpeg's -progress option writes periodic key=value progress lines to this file.
                String progressPath = FFmpegBroadCastReciever.getCacheFilePath();
                String filter = getFilterForEffect(effectName);
                String audioCodec = null;
                FFmpegMediaMetadataRetriever fmmr = null;
                try {
                    fmmr = new FFmpegMediaMetadataRetriever();
                    fmmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    fmmr.setDataSource(videoUri);
                    // audioCodec stays null when the input has no audio stream or when probing
                    // fails.
                    audioCodec = fmmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);

                } catch (UnsatisfiedLinkError e) {

                } catch (RuntimeException e) {

                } finally {
                    if (fmmr != null) {
                        // The retriever is released whether or not probing succeeded.
                        fmmr.release();
                    }
                }

                if (audioCodec == null) {
                    // Only the filtered video is mapped, so the output has no audio. scale=-1:270
                    // fixes the height at 270 and derives a width that keeps the aspect ratio, so
                    // 1920x1080 becomes 480x270. The effect filter is then chained and labelled
                    // [bg].
                    if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoUri, "-ss", startTime, "-t", endTime,
                            "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:" + 270 + "," + filter + "[bg]",
                            "-map", "[bg]", "-q:v", "3", "-y", outputPath})) {

                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);

                    } else {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                } else {
                    // -map 0:a adds every audio stream of the input. "-strict experimental" allows
                    // experimental encoders, and -q:v 3 sets a fixed video quality.
                    if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoUri, "-ss", startTime, "-t", endTime,
                            "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:" + 270 + "," + filter + "[bg]",
                            "-map", "[bg]", "-map", "0:a", "-q:v", "3", "-y", outputPath})) {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);

                    } else {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                }
            }
        }).start();
    }

    /**
     * Same flow as the low-resolution path, but scaled to 720 pixels of height, so 1920x1080
     * becomes 1280x720.
     */
    public void applyEffectHighRes(final String videoUri, final String startTime, final String endTime, final String outputPath,
                                   final String effectName,
                                   final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String progressPath = FFmpegBroadCastReciever.getCacheFilePath();
                String filter = getFilterForEffect(effectName);
                String audioCodec = null;
                FFmpegMediaMetadataRetriever fmmr = null;
                try {
                    fmmr = new FFmpegMediaMetadataRetriever();
                    fmmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    fmmr.setDataSource(videoUri);
                    audioCodec = fmmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);

                } catch (UnsatisfiedLinkError e) {

                } catch (RuntimeException e) {

                } finally {
                    if (fmmr != null) {
                        fmmr.release();
                    }
                }
                if (audioCodec == null) {
                    if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoUri, "-ss", startTime, "-t", endTime,
                            "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:" + 720 + "," + filter + "[bg]",
                            "-map", "[bg]", "-q:v", "3", "-y", outputPath})) {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);
                    } else {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                } else {
                    if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoUri, "-ss", startTime, "-t", endTime,
                            "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:" + 720 + "," + filter + "[bg]",
                            "-map", "[bg]", "-map", "0:a", "-q:v", "3", "-y", outputPath})) {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);
                    } else {
                        sendResultBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                }
            }
        }).start();
    }

    /**
     * Both branches broadcast the given action with a "success" extra equal to result. Success
     * sends flag 2 to SucessFlagGetService and sets status 2; failure uses 3 for both. The
     * broadcast and status are sent before the recorded pid is killed and the service is stopped.
     */
    private static void sendResultBroadcast(String broadcastName, String result, Context context) {
        if (result.equals("success")) {
            Intent mIntent = new Intent();
            mIntent.setAction(broadcastName);
            mIntent.putExtra("success", result);
            context.sendBroadcast(mIntent);
            Intent intent = new Intent(context, SucessFlagGetService.class);
            intent.putExtra("flag", 2);
            intent.putExtra("intent", "video");
            context.startService(intent);
            AppHelper.getInstance(context).setStatus(2);
            android.os.Process.killProcess(effectServicePid);
            context.stopService(new Intent(context, ApplyEffectService.class));

        } else {
            Intent mIntent = new Intent();
            mIntent.setAction(broadcastName);
            mIntent.putExtra("success", result);
            context.sendBroadcast(mIntent);
            Intent intent = new Intent(context, SucessFlagGetService.class);
            intent.putExtra("flag", 3);
            intent.putExtra("intent", "video");
            context.startService(intent);
            AppHelper.getInstance(context).setStatus(3);
            android.os.Process.killProcess(effectServicePid);
            context.stopService(new Intent(context, ApplyEffectService.class));
        }

    }

    /**
     * Matches effect names without regard to case and returns an ffmpeg filter string, or null for
     * any name not listed.
     */
    public String getFilterForEffect(String mEffect) {
        String filter = null;
        if (mEffect.equalsIgnoreCase("Sepia")) {
            // Each output channel is a weighted sum of the input R, G and B values, using the
            // common sepia coefficients.
            filter = "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131";
        } else if (mEffect.equalsIgnoreCase("invert_color")) {
            filter = "curves=negative";
        } else if (mEffect.equalsIgnoreCase("gray_scale")) {
            // All three output channels get 0.33R + 0.59G + 0.11B, which gives a
            // luminance-weighted gray.
            filter = "colorchannelmixer=.33:.59:.11:0:.33:.59:.11:0:.33:.59:.11";
        } else if (mEffect.equalsIgnoreCase("lighter")) {
            filter = "curves=lighter";
        } else if (mEffect.equalsIgnoreCase("Hue")) {
            filter = "hue=h=90:s=1";
        } else if (mEffect.equalsIgnoreCase("sharpen")) {
            // Each of the four planes uses a 3x3 sharpen kernel whose weights sum to 1, so overall
            // brightness is kept.
            filter = "convolution=0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0";
        } else if (mEffect.equalsIgnoreCase("blur")) {
            // Each plane averages its 3x3 neighbourhood, because the all-ones kernel is divided by
            // 9.
            filter = "convolution=1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1/9:1/9:1/9:1/9";
        } else if (mEffect.equalsIgnoreCase("edgeenhance")) {
            // After the four kernels come divisors 5,1,1,1 and biases 0,128,128,128 for planes 0
            // to 3.
            filter = "convolution=0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:5:1:1:1:0:128:128:128";
        } else if (mEffect.equalsIgnoreCase("edgedetect")) {
            // A Laplacian kernel with weights summing to 0, with divisors 5,5,5,1 and the same
            // biases as edgeenhance.
            filter = "convolution=0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:5:5:5:1:0:128:128:128";
        } else if (mEffect.equalsIgnoreCase("emboss")) {
            filter = "convolution=-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2";
        } else if (mEffect.equalsIgnoreCase("ColorNegative")) {
            filter = "curves=color_negative";
        } else if (mEffect.equalsIgnoreCase("CrossProcess")) {
            filter = "curves=cross_process";
        } else if (mEffect.equalsIgnoreCase("darker")) {
            filter = "curves=darker";
        } else if (mEffect.equalsIgnoreCase("increase_contrast")) {
            filter = "curves=increase_contrast";
        } else if (mEffect.equalsIgnoreCase("linear_contrast")) {
            filter = "curves=linear_contrast";
        } else if (mEffect.equalsIgnoreCase("medium_contrast")) {
            filter = "curves=medium_contrast";
        } else if (mEffect.equalsIgnoreCase("strong_contrast")) {
            filter = "curves=strong_contrast";
        } else if (mEffect.equalsIgnoreCase("Vintage")) {
            filter = "curves=vintage";
        } else if (mEffect.equalsIgnoreCase("Brightness")) {
            // Raising each channel's output minimum to 0.5 lifts dark pixels toward mid level,
            // which brightens the image.
            filter = "colorlevels=romin=0.5:gomin=0.5:bomin=0.5";
        } else if (mEffect.equalsIgnoreCase("Vignette")) {
            // Vignette angle of PI/4 radians.
            filter = "vignette=PI/4";
        }
        return filter;
    }
}
