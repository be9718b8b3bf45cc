/*
 * Runs a foreground service that joins 2 to 10 video files into one output with the ffmpeg wrapper
 * Videokit, then reports the result and shuts a process down. onStartCommand reads the path list
 * and output path from the intent, records the pid of the merge service process and the ffmpeg
 * progress file, and calls startMerge. startMerge fills the static filterGraph through
 * appendScaleFilters on the calling thread, then runs the command on a worker thread. finishMerge
 * then broadcasts success or fail, stores a flag and kills the recorded process.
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
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;

public class MergeVideoService extends Service {



    /**
     * Input video paths, replaced by the intent's list on each start command.
     */
    ArrayList<String> pathList;
    String inputTextUri, outputPath;
    Notification notification;
    public static boolean mergeInProgress;
    public static long startedAt;
    /**
     * Shared by all instances. filterGraph holds the per-input scale chains built by
     * appendScaleFilters and must be filled before a command string is assembled. progressPath is
     * the file that ffmpeg's -progress option writes its key=value lines to.
     */
    static String filterGraph="",progressPath;
    /**
     * Pid of the process whose name contains videotomergeservice4, which finishMerge kills; it
     * stays 0 until a matching process is found.
     */
    static int mergePid = 0;


    /**
     * Goes to the foreground with notification id 2291 before any work starts, so the merge can
     * keep running in the background. Tapping the notification opens progressShowActivity in a new
     * task.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Mergevideo","Mergevideo on start Command marlow");
        startedAt = startedAt;
        Intent notifyIntent = new Intent(this, progressShowActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, 0, notifyIntent, 0))
                .setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        startForeground(2291, notification);
    }


    /**
     * Reads the extras and starts the merge. START_NOT_STICKY means the system does not recreate
     * the service after killing it, so a merge interrupted that way is not resumed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String videoType = intent.getStringExtra("flag");

        pathList = new ArrayList<String>();


        // remember the pid of the merge process so it can be killed once the merge is done
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services. If several match, the last one wins; if none does,
        // mergePid keeps its earlier value.
        List<ActivityManager.RunningServiceInfo> serviceProcesses = manager.getRunningServices(1000);
        for (int pids = 0; pids < serviceProcesses.size(); pids++) {
            if (serviceProcesses.get(pids).process.contains("videotomergeservice4")){
                mergePid = serviceProcesses.get(pids).pid;
            }
        }
        // Read here on the main thread and later by the worker thread through the static field.
        progressPath = FFmpegBroadCastReciever.getCacheFilePath();






        // The txt branch also stores inputTextUri; both branches then pass the same list and
        // output path to startMerge. The flag extra must be present, since equals is called on it.
        if (videoType.equals("txt")) {


            inputTextUri = intent.getStringExtra("inputTextUri");
            pathList = intent.getStringArrayListExtra("allPathStringList");
            outputPath = intent.getStringExtra("outpuPath");


            startMerge(pathList, outputPath, this);


        } else {
            pathList = intent.getStringArrayListExtra("allPathStringList");
            outputPath = intent.getStringExtra("outpuPath");

            startMerge(pathList, outputPath, this);
        }


        return START_NOT_STICKY;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }






    /**
     * Builds and runs one ffmpeg command for the given paths. Only list sizes 2 through 10 have a
     * branch; for any other size no command runs, finishMerge is never called and the service
     * stays in the foreground. The command runs on a new thread so the main thread is not held
     * while runCommand produces its boolean result.
     */
    public void startMerge(final ArrayList<String> paths, final String outPath, final Context context) {
       Log.e("Mergevideo","Mergevideo method marlow");
        // Must run before the thread starts, because the command strings below concatenate the
        // static filterGraph, which this call resets and refills for exactly paths.size() inputs.
        appendScaleFilters(paths);
        new Thread(new Runnable() {
            public void run() {

                if (paths.size() == 2) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);

                    // Each [i:v] has already been scaled into [vi]. concat takes the pairs
                    // [v0][0:a][v1][1:a] in order and emits one video and one audio stream, so
                    // every input needs an audio stream, or ffmpeg fails and fail is sent. -b:a
                    // 32k sets the audio bitrate, -q:v 6 the video quality scale, -strict -2
                    // allows experimental encoders, and -y overwrites outPath.
                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a] concat=n=2:v=1:a=1", "-b:a", "32k", "-q:v", "6", "-strict", "-2", "-y", outPath});

                    // runCommand's boolean selects which result string finishMerge broadcasts.
                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);

                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                } else if (paths.size() == 3) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);

                    // Same layout as the two-input case, with one more -i input and one more
                    // [vi][i:a] pair; n in concat must equal the number of pairs.
                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a] concat=n=3:v=1:a=1", "-b:a", "32k", "-q:v", "6", "-strict", "-2", "-y", outPath});
                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }
                } else if (paths.size() == 4) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);

                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a] concat=n=4:v=1:a=1", "-b:a", "32k", "-q:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }
                } else if (paths.size() == 5) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);
                    final String video5 = paths.get(4);


                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-i", video5, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a] concat=n=5:v=1:a=1", "-b:a", "32k", "-q:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                } else if (paths.size() == 6) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);
                    final String video5 = paths.get(4);
                    final String video6 = paths.get(5);


                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-i", video5, "-i", video6, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a] concat=n=6:v=1:a=1", "-b:a", "32k", "-q:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                } else if (paths.size() == 7) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);
                    final String video5 = paths.get(4);
                    final String video6 = paths.get(5);
                    final String video7 = paths.get(6);


                    // From seven inputs on, the video quality is passed as -qscale:v, the long
                    // form of -q:v.
                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-i", video5, "-i", video6, "-i", video7, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a] concat=n=7:v=1:a=1", "-b:a", "32k", "-qscale:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                } else if (paths.size() == 8) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);
                    final String video5 = paths.get(4);
                    final String video6 = paths.get(5);
                    final String video7 = paths.get(6);
                    final String video8 = paths.get(7);


                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-i", video5, "-i", video6, "-i", video7, "-i", video8, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a][v7][7:a] concat=n=8:v=1:a=1", "-b:a", "32k", "-qscale:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                } else if (paths.size() == 9) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);
                    final String video5 = paths.get(4);
                    final String video6 = paths.get(5);
                    final String video7 = paths.get(6);
                    final String video8 = paths.get(7);
                    final String video9 = paths.get(8);


                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-i", video5, "-i", video6, "-i", video7, "-i", video8, "-i", video9, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a][v7][7:a][v8][8:a] concat=n=9:v=1:a=1", "-b:a", "32k", "-qscale:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                } else if (paths.size() == 10) {
                    final String video1 = paths.get(0);
                    final String video2 = paths.get(1);
                    final String video3 = paths.get(2);
                    final String video4 = paths.get(3);
                    final String video5 = paths.get(4);
                    final String video6 = paths.get(5);
                    final String video7 = paths.get(6);
                    final String video8 = paths.get(7);
                    final String video9 = paths.get(8);
                    final String video10 = paths.get(9);


                    // Ten is the largest list handled; longer lists fall through every branch.
                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",progressPath,"-y", "-i", video1, "-i", video2, "-i", video3, "-i", video4, "-i", video5, "-i", video6, "-i", video7, "-i", video8, "-i", video9, "-i", video10, "-filter_complex", filterGraph + "[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a][v7][7:a][v8][8:a][v9][9:a] concat=n=10:v=1:a=1", "-b:a", "32k", "-qscale:v", "6", "-strict", "-2", "-y", outPath});

                    if (response) {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "success", context);
                    } else {
                        finishMerge("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    }

                }

            }



        }).start();

    }



    /**
     * Rebuilds the static filterGraph with one chain per input, each ending in ';' so the concat
     * part can be appended directly. Each chain fits the frame inside 480x480 keeping its aspect
     * ratio, centres it with padding, sets square pixels and labels it [vi]. For 1920x1080: width
     * min(853, 480) = 480, height min(480, 270) = 270, pad offsets 0 and 105. An empty list leaves
     * filterGraph empty.
     */
    public void appendScaleFilters(ArrayList<String> inputPaths){
        int count = inputPaths.size();
        filterGraph = "";
        for(int i=0;i<count;i++){
            // The doubled backslash becomes \, in the filter text, which keeps the comma inside
            // min() from being read as a separator between filters.
            filterGraph += "["+i+":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v"+i+"];";
        }
    }
    /**
     * Runs on the worker thread once ffmpeg returns. It empties the video list file, then reports
     * the result by broadcast and by flag (2 for success, 3 for failure), both through
     * SucessFlagGetService and directly through AppHelper. Only then does it stop the service and
     * kill the process in mergePid, so the reports are issued before that process ends.
     */
    private void finishMerge(String action, String result, Context context) {
        try {
            // Opening a PrintWriter on the file truncates it, and printing an empty string leaves
            // it empty. Any exception is ignored so that the result is still reported.
            PrintWriter pw = new PrintWriter(new File(FFmpegBroadCastReciever.getVideoListPath()));
            pw.print("");
            pw.close();
        }catch (Exception e){

        }

        // Any value other than success takes the failure branch.
        if (result.equals("success")) {
            Log.e("Mergevideo","Mergevideo ffmpeg sucess marlow");

            Intent intent = new Intent();
            intent.setAction(action);
            // Receivers registered for this action read the outcome from the success extra, which
            // holds either success or fail.
            intent.putExtra("success", result);

            context.sendBroadcast(intent);

            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag", 2);
            intent1.putExtra("intent","video");

            context.startService(intent1);
            AppHelper.getInstance(context).setFlag(2);

            Log.e("Mergevideo","Mergevideo stop self marlow");
            // stopSelf(2291) stops the service only if 2291 is its latest start id; the
            // stopService call below stops it regardless.
            stopSelf(2291);

            Log.e("Mergevideo","Mergevideo stop self marlow");
            context.stopService(new Intent(context,MergeVideoService.class));

            Process.killProcess(mergePid);
        } else {
            Log.e("Mergevideo","Mergevideo ffmpeg fail marlow");

            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag", 3);
            intent1.putExtra("intent","video");
            context.startService(intent1);
            AppHelper.getInstance(context).setFlag(3);


            Log.e("Mergevideo","Mergevideo stop self marlow");
            stopSelf(2291);

            Log.e("Mergevideo","Mergevideo stop self marlow");
            context.stopService(new Intent(context,MergeVideoService.class));
            Process.killProcess(mergePid);

        }
    }


    @Override
    public void onLowMemory() {
        Log.e("Low_Memory","Mergevideo low memory marlow");
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        Log.e("Mergevideo","Mergevideo Destroy method marlow");
        super.onDestroy();

    }



}
