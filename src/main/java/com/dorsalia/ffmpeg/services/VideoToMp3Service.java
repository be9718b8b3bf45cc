/*
 * Extracts the audio of part of a video into an audio file with FFmpeg, as a foreground service.
 * onCreate posts an ongoing notification that opens progressShowActivity. onStartCommand reads the
 * job extras and records the pid of the service process, then convert runs the FFmpeg command on a
 * new thread. That thread reports "success" or "fail" through broadcastResult, which broadcasts
 * the outcome, starts SucessFlagGetService, stores the flag, kills the recorded pid and stops the
 * service. The static audioCodec and outputPath fields carry values from the starting call into
 * that thread.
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
import unnamed.PreferenceHelper;

public class VideoToMp3Service extends Service {
    /**
     * Set from the "audiocodec" extra on every start, so a missing extra leaves it null; convert
     * then turns null into "mp3", and any other value selects plain stream copy.
     */
    static String audioCodec = null;
    static String outputPath = null;
    /**
     * Pid of the process whose name matched in onStartCommand; 0 until a match is found, and it
     * keeps its last value if a later start finds no match.
     */
    private static int ffmpegPid;
    Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification = new NotificationCompat.Builder(this).setContentTitle("Videos Editor Notification").setContentText("Video generation in Progress...").setTicker("Notification!").setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setOngoing(true).setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();
        // Running in the foreground with the ongoing notification keeps the service alive while
        // the background FFmpeg thread works.
        startForeground(2291, notification);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoUri = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        audioCodec = intent.getStringExtra("audiocodec");
        // Remember the pid of this service's process so it can be killed when the job ends.
        List<ActivityManager.RunningServiceInfo> procInfos = ((ActivityManager) getSystemService("activity")).getRunningServices(1000);
        for (int i3 = 0; i3 < procInfos.size(); i3++) {
            // This is a substring match, and when several running services match, the last one in
            // the list wins.
            if (procInfos.get(i3).process.contains("videotomp3service3")) {
                ffmpegPid = procInfos.get(i3).pid;
            }
        }
        convert(videoUri, startTime, endTime, outputPath, this);
        return START_NOT_STICKY;
    }

    public void convert(final String videoUri, final String startTime, final String endTime, String outputPath, final Context context) {
        if (audioCodec == null) {
            audioCodec = "mp3";
        }
        // This writes the static field, which the worker thread reads, rather than the parameter;
        // it is also saved under KEY_OUTPUT_PATH for other screens.
        this.outputPath = outputPath;
        PreferenceHelper.putString(this, PreferenceHelper.KEY_OUTPUT_PATH, outputPath);
        new Thread(new Runnable() {
            public void run() {
                String progressPath = FFmpegBroadCastReciever.getCacheFilePath();
                String[] cmd = null;
                // Only the exact value "mp3" re-encodes the audio; for example "aac" falls to the
                // copy branch.
                if (VideoToMp3Service.audioCodec.equals("mp3")) {
                    // -progress writes FFmpeg progress lines to the cache file. -ss is placed
                    // after -i, so the input is decoded up to startTime and that part is
                    // discarded. endTime is given to -t, which FFmpeg reads as a duration, not an
                    // end position. -vn drops video, -q:a 9 sets variable-bitrate quality, and -y
                    // overwrites any existing output.
                    cmd = new String[]{"-progress", progressPath, "-i", videoUri, "-ss", startTime, "-t", endTime, "-vn", "-acodec", "mp3", "-q:a", "9", "-y", VideoToMp3Service.outputPath};
                } else {
                    // Stream copy keeps the source audio codec unchanged, so the output path's
                    // container must accept that codec.
                    cmd = new String[]{"-progress", progressPath, "-i", videoUri, "-ss", startTime, "-t", endTime, "-vn", "-acodec", "copy", "-y", VideoToMp3Service.outputPath};
                }
                if (Videokit.getInstance().runCommand(cmd)) {
                    broadcastResult("com.dorsalia.ffmpeg.videoeditorvideotomp3", "success", context);
                } else {
                    broadcastResult("com.dorsalia.ffmpeg.videoeditorvideotomp3", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Both branches run the same steps. The only difference is the flag: 2 when result is
     * "success" and 3 for anything else, sent to SucessFlagGetService and stored through
     * AppHelper.
     */
    private static void broadcastResult(String action, String result, Context context) {
        if (result.equals("success")) {
            Intent localIntent = new Intent();
            localIntent.setAction(action);
            localIntent.putExtra("success", result);
            context.sendBroadcast(localIntent);
            Intent flagIntent = new Intent(context, SucessFlagGetService.class);
            flagIntent.putExtra("flag", 2);
            flagIntent.putExtra("intent", "video");
            context.startService(flagIntent);
            AppHelper.getInstance(context).setFlag(2);
            // The broadcast, the flag service start and the stored flag all come before this kill,
            // so the result is handed out even if the recorded pid is this very process.
            Process.killProcess(ffmpegPid);
            context.stopService(new Intent(context, VideoToMp3Service.class));
            return;
        }
        Intent localIntent = new Intent();
        localIntent.setAction(action);
        localIntent.putExtra("success", result);
        context.sendBroadcast(localIntent);
        Intent flagIntent = new Intent(context, SucessFlagGetService.class);
        flagIntent.putExtra("flag", 3);
        flagIntent.putExtra("intent", "video");
        context.startService(flagIntent);
        AppHelper.getInstance(context).setFlag(3);
        Process.killProcess(ffmpegPid);
        context.stopService(new Intent(context, VideoToMp3Service.class));
    }
}
