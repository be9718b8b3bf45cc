/*
 * Starts a video trim job and records its outcome in static fields that other classes read.
 * startOperation resets the shared flags, creates the VidMerge.txt file and kills processes of
 * running services whose process names contain service1 to service4. For "trim" it then starts the
 * TrimSegments service with the cut times. onReceive handles only the first result broadcast after
 * each startOperation: it sets succeeded, stops TrimSegments and dismisses GalleryAdapter.dialog.
 * Because receiveCount and operation are static, startOperation must run before the broadcast
 * arrives.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.GalleryAdapter;

/**
 * BroadCastReciever class to listen for the completion of task
 */
public class FFmpegBrocastReceiver extends BroadcastReceiver {

    /**
     * running, succeeded, operation, trimDuration and receiveCount are static, so every receiver
     * instance and any other class reading them share one value.
     */
    public static boolean running;
    static int pid;
    /**
     * These four pids are static and are only overwritten when a matching service is found, so a
     * pid found in an earlier run is kept if that service is absent now.
     */
    static int service1Pid;
    static int service2Pid;
    static int service3Pid;
    static int service4Pid;
    public static String outputFormat = "mp4";
    public static String operation;
    static int receiveCount;
    public static long trimDuration;
    private static Context appContext;
    public static boolean ready;
    AppHelper controller;
    public static boolean succeeded;
    public boolean cancelled;
    long startTime;
    long endTime;

    /**
     * Creating any receiver clears the shared succeeded flag.
     */
    public FFmpegBrocastReceiver() {
        succeeded = false;
    }

    String outputPath = "";
    int errorCount = 0;

    /**
     * starts the process of the required operation
     *
     * @param cmd
     * @param operation
     * @param context
     */
    public void startOperation(String[] cmd, String operation,
                               Context context) {
        // Clearing receiveCount re-arms onReceive, so the next result broadcast is handled again.
        receiveCount = 0;
        running = false;
        succeeded = false;
        cancelled = false;
        trimDuration = 0;
        try {
            // A failure to create the file is only printed, and the operation carries on.
            createOutputFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        appContext = context;
        controller = AppHelper.getInstance(appContext);
        running = false;

        controller.setStatus(1);
        // operation is static, so this assignment changes the value that onReceive reads on every
        // instance.
        this.operation = operation;

        progressShowActivity.progressPercent = 0;


        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Up to 1000 running services are scanned, and a pid is matched when the process name
        // contains the service name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("service1")) {
                service1Pid = services.get(i).pid;
            }
            if (services.get(i).process.contains("service2")) {
                service2Pid = services.get(i).pid;
            }
            if (services.get(i).process.contains("service3")) {
                service3Pid = services.get(i).pid;
            }
            if (services.get(i).process.contains("service4")) {
                service4Pid = services.get(i).pid;
            }
        }
        android.os.Process.killProcess(service1Pid);
        android.os.Process.killProcess(service2Pid);
        android.os.Process.killProcess(service3Pid);
        android.os.Process.killProcess(service4Pid);
        System.gc();

        // For "trim", cmd holds the start in ms, the end in ms, a mode, the output file and a
        // position. Long.parseLong throws NumberFormatException if either time is not numeric. For
        // example, 5000 and 65000 give trimDuration 60000, with "00:00:05" as the start and
        // "00:01:00" as the duration.
        if (operation.equals("trim")) {
            String time = cmd[0];
            String endTime = cmd[1];
            String mode = cmd[2];
            this.startTime = Long.parseLong(time);
            this.endTime = Long.parseLong(endTime);
            this.trimDuration = this.endTime - this.startTime;
            String startTime = formatTime(this.startTime);
            String duration = formatTime(this.endTime - this.startTime);
            String outPutFile = cmd[3];
            String position = cmd[4];
            this.outputPath = outPutFile;
            startTrimService(startTime, duration, mode, outPutFile, position);
        }

    }

    /**
     * createNewFile leaves an existing file untouched and returns false.
     */
    public void createOutputFile() throws IOException {
        File outputFile = new File(getMergeFilePath());
        outputFile.createNewFile();
    }

    /**
     * Creates the MergedVideos directory under external storage when it is missing.
     */
    public static String getMergeFilePath() {
        File mediaStorage = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/MergedVideos");
        // Create the storage directory if it does not exist
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }
        return mediaStorage.getAbsolutePath() + "/VidMerge.txt";
    }

    /**
     * used to format time in milliseconds to time in the format HH:MM:SS
     *
     * @param timeInmillis time in milli seconds
     * @return time in the format HH:MM:SS
     */
    public static String formatTime(long timeInmillis) {
        // Hours are padded to at least two digits, and minutes and seconds are taken modulo the
        // larger unit. For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 =
        // 5 seconds, so "01:02:05".
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInmillis), TimeUnit.MILLISECONDS.toMinutes(timeInmillis) - TimeUnit.HOURS
                .toMinutes(TimeUnit.MILLISECONDS.toHours(timeInmillis)), TimeUnit.MILLISECONDS.toSeconds(timeInmillis) - TimeUnit.MINUTES
                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInmillis)));
    }

    public static void prepareStorageDirs() {
        try {
            new File(
                    Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/.videoseg");
        } catch (Exception e) {
        }
        try {
            new File(
                    Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/Audio");
        } catch (Exception e) {
        }
    }

    /**
     * Any running TrimSegments is stopped first, so the new start gets these extras. mode is sent
     * under the key "totalduration", and sttime and endt carry the raw millisecond values from the
     * fields.
     */
    public void startTrimService(String startTime, String duration,
                                 String mode, String outPutFile, String position) {
        try {
            appContext.stopService(new Intent(appContext, TrimSegments.class));
        } catch (Exception e) {
        }
        Intent intent = new Intent(appContext, TrimSegments.class);
        intent.putExtra("mintime", "" + startTime);
        intent.putExtra("maxtime", "" + duration);
        intent.putExtra("sttime", "" + this.startTime);
        intent.putExtra("endt", "" + endTime);
        intent.putExtra("counter", "0");
        intent.putExtra("videopath", outPutFile);
        intent.putExtra("totalduration", mode);
        intent.putExtra("pos", position);
        appContext.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String readIn = intent.getStringExtra("success");
        // Only the first broadcast per operation is handled; later ones are ignored until
        // startOperation resets the count.
        if (receiveCount == 0) {
            receiveCount++;
            // Any value other than "success" takes the failure path.
            if (!readIn.equals("success")) {
                succeeded = false;
                try {
                    errorCount = 0;
                    android.os.Process.killProcess(pid);
                    context.stopService(new Intent(context, TrimSegments.class));
                    try {
                        if ((GalleryAdapter.dialog != null))
                            GalleryAdapter.dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                }

                prepareStorageDirs();
                prepareStorageDirs();

            } else {
                succeeded = true;

                // On success, cleanup runs only when the current operation is "trim".
                if (operation.equals("trim")) {
                    try {
                        errorCount = 0;

                        android.os.Process.killProcess(pid);
                        context.stopService(new Intent(context,
                                TrimSegments.class));
                        try {
                            if ((GalleryAdapter.dialog != null))
                                GalleryAdapter.dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } catch (Exception e) {
                    }

                    prepareStorageDirs();
                }
            }
        }
    }
}
