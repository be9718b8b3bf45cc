/*
 * Changes a video's playback speed inside a foreground service by running an FFmpeg command
 * through Videokit on a background thread. onStartCommand reads the input path, speed string and
 * output path from the intent. It then checks the file for an audio track, storing the answer in
 * the static hasAudio, records the pid of the running process whose name contains
 * "videospeedservice1", and calls changeSpeed. changeSpeed turns the speed into a setpts factor
 * and an atempo value held in static fields, and builds the command with or without audio filters.
 * notifyResult then broadcasts the outcome, records a result flag, kills the recorded process and
 * stops the service.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.util.List;

import unnamed.AppHelper;

public class ChangeSpeedSlowFast extends Service {
    /**
     * These static fields are shared between the service instance and the worker thread;
     * changeSpeed reads hasAudio from here rather than from a parameter, so onStartCommand must
     * set it before calling changeSpeed.
     */
    private static String outputPath;
    private static String speed;
    private static String hasAudio;
    private static String ptsFactor;
    private static String tempo;

    /**
     * Stays 0 if no running process matches in onStartCommand; notifyResult kills whatever pid
     * this holds.
     */
    private static int processId;
    Notification notification;



    /**
     * Cache file that FFmpeg's -progress option writes to; changeSpeed fetches it again on every
     * call.
     */
    private static String progressPath;
    @Override
    public void onCreate()
    {
        super.onCreate();
        Intent notificationIntent = new Intent(ChangeSpeedSlowFast.this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ChangeSpeedSlowFast.this, 0,
                notificationIntent, 0);
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...").setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // Running in the foreground keeps the service alive during a long encode; id 2291 is also
        // used by FilterService, so both services share one notification slot.
        startForeground(2291, notification);


    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoUri = intent.getStringExtra("videoUri");
        speed = intent.getStringExtra("speed");
        // The key is spelled "ouputpath" here, and the sender must use the same spelling or
        // outputPath is null.
        outputPath = intent.getStringExtra("ouputpath");
        // Cleared before probing so that a failed probe leaves null, which changeSpeed treats as
        // "no audio" and answers by dropping audio with -an.
        hasAudio = null;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(videoUri);
            // METADATA_KEY_HAS_AUDIO yields null when the file has no audio track, so null covers
            // both "no audio" and "probe failed".
            hasAudio = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        } catch (Exception e) {

        } finally {
            try {
                // Releasing in finally frees the retriever's native resources even when
                // setDataSource throws.
                metaRetriever.release();
            } catch (Exception ignored) {
            }
        }
        ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services; if several process names match, the last one wins.
        List<ActivityManager.RunningServiceInfo> procInfos = mgr.getRunningServices(1000);
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).process.contains("videospeedservice1")) {
                processId = procInfos.get(i).pid;
            }
        }

        changeSpeed(videoUri, speed, ChangeSpeedSlowFast.this, outputPath);
        // START_NOT_STICKY means the system will not recreate the service with a null intent after
        // its process is killed.
        return Service.START_NOT_STICKY;
    }

    public static void changeSpeed(final String videoPath, String speed, final Context context, final String outPath) {
        progressPath = FFmpegBroadCastReciever.getCacheFilePath();

        // A speed above 1 speeds the video up by that factor, and a negative value slows it down
        // by its absolute value. For "3.0", ptsFactor is 1/3 = "0.3333333333333333" and tempo is
        // "1.5", so the audio chain atempo=2.0,atempo=1.5 multiplies out to 3x. For "-3.0",
        // ptsFactor is "3.0" and tempo is 2.0/3.0 = "0.6666666666666666", so
        // atempo=0.5,atempo=0.666… multiplies out to 1/3.
        if (Double.parseDouble(speed) > 1) {
            // Only the exact string "2.0" takes this branch; "2" goes to the else branch, where
            // ptsFactor is 0.5 and tempo is "1.0", which gives the same overall 2x.
            if (speed.equals("2.0")) {
                double v = 1.0 / Double.parseDouble(speed);
                ptsFactor = v + "";
                tempo = "2.0";
            } else {
                double v = 1.0 / Double.parseDouble(speed);
                ptsFactor = v + "";
                tempo = (Double.parseDouble(speed) / 2.0) + "";
            }

        } else if (Double.parseDouble(speed) < 1) {
            if (speed.equals("-2.0")) {
                double v = Double.parseDouble(speed) * -1.0;
                ptsFactor = v + "";
                tempo = "0.5";
            } else {
                double v = Double.parseDouble(speed) * -1.0;
                ptsFactor = v + "";

                tempo = (2.0 / v) + "";
            }
        }

        // With no known audio track, only timestamps are rescaled; -an drops any audio, and -y
        // overwrites an existing output file.
        if (hasAudio == null) {
            // No audio track known: retime the video only and drop audio
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoPath, "-filter_complex", "setpts=" + ptsFactor + "*PTS", "-an", "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outPath})) {
                        notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                    } else {
                        notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                    }
                }
            }).start();
        } else {
            // A final copy of the speed parameter, so the anonymous Runnable can capture it.
            final String speed1 = speed;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Double.parseDouble(speed1) > 1) {
                        if (speed1.equals("2.0")) {
                            if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoPath, "-filter_complex", "setpts=" + ptsFactor + "*PTS;atempo=" + tempo, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outPath})) {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }
                        } else {
                            // A fixed atempo=2.0 stage followed by atempo=speed/2 multiplies to
                            // the full speed factor.
                            if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoPath, "-filter_complex", "setpts=" + ptsFactor + "*PTS;atempo=2.0,atempo=" + tempo, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outPath})) {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }
                        }
                    } else if (Double.parseDouble(speed1) >= 1) {
                    } else {
                        if (speed1.equals("-2.0")) {
                            if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoPath, "-filter_complex", "setpts=" + ptsFactor + "*PTS;atempo=" + tempo, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outPath})) {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }
                        } else {
                            // A fixed atempo=0.5 stage followed by atempo=2/v multiplies to 1/v,
                            // matching the setpts stretch of v.
                            if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoPath, "-filter_complex", "setpts=" + ptsFactor + "*PTS;atempo=0.5,atempo=" + tempo, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outPath})) {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                notifyResult("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the outcome as a broadcast on the given action, with the extra "success" holding
     * "success" or "fail". It passes flag 2 (success) or 3 (failure) both to SucessFlagGetService
     * and to AppHelper, then kills the recorded process and stops this service.
     */
    private static void notifyResult(final String action, String result, Context context) {
        if (result.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);
            Intent getFlag = new Intent(context, SucessFlagGetService.class);
            getFlag.putExtra("flag", 2);
            getFlag.putExtra("intent", "video");
            context.startService(getFlag);
            AppHelper.getInstance(context).setFlag(2);
            // The broadcast, flag service start and AppHelper flag are all issued before this
            // kill, which may target this service's own process.
            Process.killProcess(processId);
            context.stopService(new Intent(context, ChangeSpeedSlowFast.class));
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);
            Intent getFlag = new Intent(context, SucessFlagGetService.class);
            getFlag.putExtra("flag", 3);
            getFlag.putExtra("intent", "video");
            context.startService(getFlag);
            AppHelper.getInstance(context).setFlag(3);
            Process.killProcess(processId);
            context.stopService(new Intent(context, ChangeSpeedSlowFast.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
