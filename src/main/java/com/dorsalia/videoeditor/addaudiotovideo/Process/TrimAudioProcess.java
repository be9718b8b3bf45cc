/*
 * Trims an audio file in a separate service by running an FFmpeg-style argument list through
 * Videokit on a background thread, then reports the outcome. onStartCommand reads the input path,
 * output path, start time and length from the intent extras. It records the pid of the running
 * service whose process name contains "trim_audio_process" and hands the values to trimAudio. The
 * worker thread calls sendResultAndStop, which broadcasts "trim_sucess" or "trim_fail" under
 * action "com.dorsalia.TrimAudio", kills the recorded pid and stops the service.
 */
package com.dorsalia.videoeditor.addaudiotovideo.Process;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.Videokit;

import java.util.List;

public class TrimAudioProcess extends Service {

    /**
     * Pid found by scanning running services in onStartCommand, then read later on the worker
     * thread when the process is killed.
     */
    private int servicePid;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        /*process for stop the service by broadcast*/
        ActivityManager mActivityManager = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
        // Up to 1000 entries are scanned; if several match, the last one in the list wins.
        List<ActivityManager.RunningServiceInfo> services = mActivityManager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("trim_audio_process")) {
                servicePid = services.get(i).pid;
            }
        }
        String inputpath = intent.getStringExtra("inputpath");
        String outputpath = intent.getStringExtra("outputpath");
        String trim_start_time = intent.getStringExtra("trim_start_time");
        // Despite the key name, this value is passed to trimAudio as the length and ends up after
        // -t.
        String trim_end_time = intent.getStringExtra("trim_end_time");

        trimAudio(inputpath, trim_start_time, trim_end_time, this, outputpath, "who r u");

        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // its process is killed.
        return START_NOT_STICKY;
    }

    public void trimAudio(final String inputpath, final String startTime, final String duration,
                          final Context context, final String outputPath, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A zero start leaves out -ss, so copying begins at the start of the file;
                // otherwise only the metadata tag differs (album here, artist below). "-c:a copy"
                // copies the audio stream without re-encoding, and -y overwrites outputPath.
                if (startTime.equals("00:00:00.000")) {
                    boolean succeeded = Videokit.getInstance().runCommand(new String[]{"-i", inputpath,
                            "-metadata", "title=" + name,
                            "-metadata", "album=AudioTrim",
                            "-t", duration, "-c:a", "copy", "-y", outputPath});
                    if (succeeded) {
                        sendResultAndStop(servicePid, "com.dorsalia.TrimAudio", "trim_sucess", context);
                    } else {
                        sendResultAndStop(servicePid, "com.dorsalia.TrimAudio", "trim_fail", context);
                    }
                } else {
                    Log.e("start process ", "for karoke");
                    boolean succeeded = Videokit.getInstance().runCommand(new String[]{"-i", inputpath,
                            "-metadata", "title=" + name,
                            "-metadata", "artist=AudioTrim", "-ss", startTime, "-t", duration, "-c:a", "copy", "-y", outputPath});
                    if (succeeded) {
                        sendResultAndStop(servicePid, "com.dorsalia.TrimAudio", "trim_sucess", context);
                        Log.e("start process ", "for karoke success");
                    } else {
                        sendResultAndStop(servicePid, "com.dorsalia.TrimAudio", "trim_fail", context);
                        Log.e("start process ", "for karoke fail");
                    }

                }
            }
        }).start();
    }

    public static void sendResultAndStop(int servicePid, String action, String status, Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(action);
        sendIntent.putExtra("status", status);
        // The broadcast goes out before the kill, so the status is sent before the process goes
        // away.
        context.sendBroadcast(sendIntent);

        android.os.Process.killProcess(servicePid);
        context.stopService(new Intent(context, TrimAudioProcess.class));

        // This runs on the worker thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "trim process broadcast calling", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
