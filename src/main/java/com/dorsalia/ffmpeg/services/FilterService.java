/*
 * Applies a hue, saturation and brightness adjustment to a video inside a foreground service,
 * running an FFmpeg filter_complex command through Videokit on a background thread. onStartCommand
 * records the pid of the running process whose name contains "filterser". It reads the paths and
 * the three colour strings from the intent and hands them to applyHueFilter. When the command
 * ends, notifyResult broadcasts success or failure, passes a result flag to SucessFlagGetService
 * and AppHelper, kills the recorded process and stops the service.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.util.List;

import unnamed.AppHelper;

public class FilterService extends Service {
    /**
     * Static so that the static notifyResult can reach it; it stays 0 if no running process
     * matches.
     */
    private static int processId;
    Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(FilterService.this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(FilterService.this, 0,
                notificationIntent, 0);
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...").setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // Uses the same notification id 2291 as ChangeSpeedSlowFast.
        startForeground(2291, notification);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> procInfos = mgr.getRunningServices(1000);
        // If several running services match, the pid of the last one wins.
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).process.contains("filterser")) {
                processId = procInfos.get(i).pid;
            }
        }

        String videoPath = intent.getStringExtra("videoUri");
        // This key is "outPutPath", unlike the "ouputpath" key the speed service reads.
        String outputPath = intent.getStringExtra("outPutPath");

        String hueColor = intent.getStringExtra("hColor");
        String saturation = intent.getStringExtra("sColor");
        String brightness = intent.getStringExtra("bColor");

        applyHueFilter(videoPath, outputPath, hueColor, saturation, brightness, FilterService.this);
        return Service.START_NOT_STICKY;
    }

    public void applyHueFilter(final String videoPath, final String outPutPath, final String hColor, final String sColor, final String brightnessColor, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each run fetches its own progress file for FFmpeg's -progress output.
                String progressPath = FFmpegBroadCastReciever.getCacheFilePath();
                // brightnessColor is appended after a colon with no option name, so its string
                // must carry its own option syntax. Only the filtered [out] video is mapped, plus
                // "0:a?", where the trailing ? makes the audio map optional so inputs without
                // audio still encode.
                if (Videokit.getInstance().runCommand(new String[]{"-progress", progressPath, "-i", videoPath, "-strict", "experimental", "-filter_complex", "[0:v]hue=" + hColor + ":s=" + sColor + ":" + brightnessColor + "[out]", "-map", "[out]", "-map", "0:a?", "-q:v", "5", "-y", outPutPath})) {
                    notifyResult("com.dorsalia.ffmpeg.videoeditorfilter", "success", context);
                } else {
                    notifyResult("com.dorsalia.ffmpeg.videoeditorfilter", "fail", context);
                }
            }
        }).start();
    }


    /**
     * Flag 2 marks success and flag 3 marks failure, both for SucessFlagGetService and for
     * AppHelper; the broadcast's "success" extra carries the raw result string.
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
            // The broadcast and flag updates are issued before this kill, which may target this
            // service's own process.
            Process.killProcess(processId);
            context.stopService(new Intent(context, FilterService.class));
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
            context.stopService(new Intent(context, FilterService.class));
        }
    }
}
