package com.dorsalia.videoeditor.videoutility;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DebugConfig;

public class Service3 extends Service {

    static int widthValue, widthConvertValue, buttonType;
    static String inputImagePath, outputVideoPath, width, widthInConvert, bitRate, customBitrate, extension;
    static boolean isPortrait;
    static String scale, audioCodec = "aac", videoCodec = "mpeg4",
            resultVideoPath;
    int minTime, maxTime, duration, selectOperation, processPid;
    String audioBitrate = "Auto Select", videoBitrate = "Auto Select", audioChannels = "Auto Select";
    String frameRate = "Auto Select", outputFormat = ".mp4", audioRate = "Auto Select", resolution = "Auto Select";
    long customCompressBitrate;
    Notification notification;

    public Service3() {

        processPid = 0;
    }

    public void showForegroundNotification() {

        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        notification = new NotificationCompat.Builder(this).setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...").setTicker("Notification!")
                .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setOngoing(true)
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();

        startForeground(2291, notification);
    }

    @Override
    public void onCreate() {

        showForegroundNotification();
    }

    void readIntentExtras(Intent intent) {
        buttonType = intent.getIntExtra("button", 0);
        minTime = intent.getIntExtra("min", 0);
        maxTime = intent.getIntExtra("max", 0);
        inputImagePath = intent.getStringExtra("imagePath");
        outputVideoPath = intent.getStringExtra("outputvideopath");
        extension = intent.getStringExtra("Extension");
        width = intent.getStringExtra("Width");
        widthInConvert = intent.getStringExtra("WidthInConvert");
        isPortrait = intent.getBooleanExtra("videoIsPotrait", false);
        outputFormat = intent.getStringExtra("Format..");
        frameRate = intent.getStringExtra("FPS..");
        resolution = intent.getStringExtra("Res..");
        videoBitrate = intent.getStringExtra("Bitrate..");
        audioBitrate = intent.getStringExtra("Abitrate..");
        audioRate = intent.getStringExtra("Rate..");
        audioChannels = intent.getStringExtra("Channel..");
        bitRate = intent.getStringExtra("bitRate");
        scale = intent.getStringExtra("scale");
        customCompressBitrate = intent.getLongExtra("bitrateCustomCompress", 0);
        selectOperation = intent.getIntExtra("SelectOperation..", 0);
        customBitrate = String.valueOf(customCompressBitrate);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugConfig.enabled)
            Log.e("Service3", "Service3 you are in onStartCommand of process");
        readIntentExtras(intent);
        setCodecsForFormat(outputFormat);
        adjustBitrate();
        if (!(audioRate == null || audioRate.contains("Auto Select"))) {
            adjustAudioRate();
        }
        startConversion(this);
        return START_NOT_STICKY;
    }

    private void adjustAudioRate() {
        int sampleRate = Integer.parseInt(audioRate);
        if (outputFormat.contains(".mp4") || outputFormat.contains(".mov")
                || outputFormat.contains(".3gp")
                || outputFormat.contains(".m4v")
                || outputFormat.contains(".avi")
                || outputFormat.contains(".mkv")
                || outputFormat.contains(".mts")
                || outputFormat.contains(".wmv")
                || outputFormat.contains(".m2ts")
                || outputFormat.contains(".ts") || outputFormat.contains(".asf")) {
            if (audioBitrate.equals("512k")) {
                if (sampleRate < 44100) {
                    sampleRate = 44100;
                }
            } else if (audioBitrate.equals("448k")) {
                if (!(sampleRate >= 44100)) {
                    sampleRate = 44100;
                }
            } else if (audioBitrate.equals("384k")) {
                if (!(sampleRate >= 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("320k")) {
                if (!(sampleRate >= 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("256k")) {
                if (sampleRate < 44100) {
                    if (sampleRate < 22050) {
                        audioChannels = "2";
                        sampleRate = 22050;
                    } else {
                        if (audioChannels.equals("1")) {
                            audioChannels = "2";
                        }
                    }
                }
            } else if (audioBitrate.equals("192k")) {
                if (sampleRate < 32000) {
                    if (sampleRate < 16000) {
                        audioChannels = "2";
                        sampleRate = 16000;
                    } else {
                        if (audioChannels.equals("1")) {
                            audioChannels = "2";
                        }
                    }
                }
            } else if (audioBitrate.equals("128k")) {
                if (sampleRate < 22050) {
                    if (sampleRate < 11025) {
                        audioChannels = "2";
                        sampleRate = 11025;
                    } else {
                        if (audioChannels.equals("1")) {
                            audioChannels = "2";
                        }
                    }
                }
            } else if (audioBitrate.equals("96k")) {
                if (sampleRate < 16000) {
                    audioChannels = "2";
                }
            } else if (audioBitrate.equals("64k")) {
                if (sampleRate < 11025) {
                    audioChannels = "2";
                }
            }
        } else if (outputFormat.contains(".mpg")
                || outputFormat.contains(".vob")) {
            if (audioBitrate.equals("512k") || audioBitrate.equals("448k")) {
                audioBitrate = "384k";
            }
            if (audioBitrate.equals("512k")) {
                if (!(sampleRate == 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("448k")) {
                if (sampleRate < 44100) {
                    sampleRate = 44100;
                }
            } else if (audioBitrate.equals("384k")) {
                if (!(sampleRate >= 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("320k")) {
                if (!(sampleRate >= 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("256k")) {
                if (!(sampleRate >= 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("192k")) {
                if (!(sampleRate >= 32000)) {
                    sampleRate = 32000;
                }
            } else if (audioBitrate.equals("128k")) {
                if (sampleRate < 22050) {
                    sampleRate = 22050;
                }
            } else if (audioBitrate.equals("96k")) {
                if (sampleRate < 16000) {
                    sampleRate = 16000;
                }
            } else if (audioBitrate.equals("64k")) {
                if (sampleRate < 16000) {
                    sampleRate = 16000;
                }
            } else if (audioBitrate.equals("32k")) {
                if (sampleRate < 16000) {
                    sampleRate = 16000;
                }
            } else if (audioBitrate.equals("24k")) {
                if (sampleRate == 48000) {
                    sampleRate = 44100;
                }
            }
        }
        audioRate = "" + sampleRate;
    }

    private void adjustBitrate() {
        long bitrateValue = Long.parseLong(bitRate);
        if (bitrateValue > 10000000)
            bitrateValue /= 2;
        bitRate = String.valueOf(bitrateValue);
        long customBitrateValue = Long.parseLong(customBitrate);
        if (customBitrateValue > 10000000)
            customBitrateValue /= 2;
        customBitrate = String.valueOf(customBitrateValue);

        if (DebugConfig.enabled) {
            Log.e("Service3", "value of iBit is  " + bitRate);
            Log.e("Service3", "value of bitrateCustomCompressString"
                    + customBitrate);

            Log.e("Service3", "value of Format is " + outputFormat);
        }
        widthValue = Integer.parseInt(width);
        if (widthInConvert != null) {
            widthConvertValue = Integer.parseInt(widthInConvert);
            if (widthConvertValue <= 170) {
                audioBitrate = "32k";
            }
        }
        if (audioBitrate == null) {
            return;
        }
        if (audioBitrate.equals("320k") || audioBitrate.equals("384k")
                || audioBitrate.equals("448k")
                || audioBitrate.equals("512k")) {
            audioChannels = "2";
        }

    }

    private void setCodecsForFormat(String value) {
        if (value == null)
            return;
        if (value.contains(".mpg")) {
            videoCodec = "mpeg1video";
            audioCodec = "mp2";
        } else if (value.contains(".asf")) {
            videoCodec = "msmpeg4";
            audioCodec = "aac";
        } else if (value.contains(".wmv")) {
            videoCodec = "msmpeg4";
            audioCodec = "wmav2";
        } else if (value.contains(".vob")) {
            videoCodec = "mpeg2video";
            audioCodec = "mp2";
        } else if (value.contains(".m2ts")) {
            videoCodec = "mpeg2video";
            audioCodec = "aac";
        } else {
            videoCodec = "mpeg4";
            audioCodec = "aac";
        }
    }

    // convert time from milliseconds to hh:mm:ss
    public static String formatDuration(int duration) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

    }

    public void sendCompletionBroadcast(Context context, int success) {

        Intent iBroadcast = new Intent();
        iBroadcast.setAction("com.dorsalia.intent.action.PROGRESS_COMPLETED");
        iBroadcast.putExtra("PathofOutputVideo", Service3.resultVideoPath);
        if (DebugConfig.enabled) {
            Log.e("Service3", "PathofOunputVideo is "
                    + Service3.resultVideoPath);
            Log.e("Service3", "PathofInputVideo is "
                    + Service3.inputImagePath);
        }
        iBroadcast.putExtra("PathofInputVideo", inputImagePath);
        iBroadcast.putExtra("SuccessCounterValue", success + 1);
        context.sendBroadcast(iBroadcast);
        android.os.Process.killProcess(processPid);

    }

    public void startConversion(final Context context) {

        Intent startUtilityService = new Intent(this, progressService.class);
        startUtilityService.putExtra("totaltime", "" + (maxTime - minTime));

        context.startService(startUtilityService);

        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Service.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager
                .getRunningServices(1000);

        // remember the pid of the running "conandcom" process
        for (int i = 0; i < services.size(); i++) {
            if ((services.get(i).process).contains("conandcom")) {
                Log.e("start running process", services.get(i).process + "====and pid="
                        + services.get(i).pid);
                processPid = services.get(i).pid;
            }
        }

        new Thread() {
            @Override
            public void run() {

                final String outputvideopath = outputVideoPath;

                if (DebugConfig.enabled) {
                    Log.e("Service3", "value of outputvideopath is  "
                            + outputvideopath);
                    Log.e("Service3", "value of maxtime  " + maxTime);
                    Log.e("Service3", "value of mintime  " + minTime);

                }

                final String inputimage = inputImagePath;
                duration = maxTime - minTime;
                final String min = formatDuration(minTime);
                final String dif = formatDuration(duration);
                final String bitrateValue = bitRate;
                final String scaleForRecursion = scale;
                final String bitrateCustomCompressString = customBitrate;
                final String Extension = Service3.extension;
                final boolean isPortraitVideo = Service3.isPortrait;

                final String VideoCodec = videoCodec;
                final String AudioCodec = audioCodec;
                final String mFormat = outputFormat;
                final String mFPS = frameRate;
                final String mRes = resolution;
                final String mVideoBitrate = videoBitrate;
                final String mAudioBitrate = audioBitrate;
                final String mAudioRate = audioRate;
                final String mAudioChannels = audioChannels;

                if (DebugConfig.enabled) {
                    Log.e("Service3", "this is value of Extension" + Extension);
                    Log.e("Service3", "this is value of type" + buttonType);
                    Log.e("Service3", "this is value og ibit" + bitrateValue);
                    Log.e("Service3", "value of min is  " + min);
                    Log.e("Service3", "value of dif is  " + dif);
                    Log.e("Values", "value of -ss and -t are" + min + "...."
                            + dif);
                    Log.e("value", "This is path of input file------"
                            + inputImagePath);

                }

                if (buttonType == 6 || buttonType == 7 || buttonType == 8
                        || buttonType == 9) {
                    Service3.resultVideoPath = outputvideopath;
                    if (buttonType == 6) {
                        if (Videokit
                                .getInstance()
                                .runCommand(
                                        new String[]{"-progress",
                                                FFmpegBroadCastReciever.getCacheFilePath(),
                                                "-y", "-ss", min, "-t", dif, "-i",
                                                inputimage, "-vf",
                                                scaleForRecursion, "-b:v",
                                                bitrateValue, "-minrate", bitrateValue,
                                                "-maxrate", bitrateValue, "-b:a",
                                                "32k", "-strict", "-2",
                                                outputvideopath
                                        }
                                )) {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "low compress completed");
                            }
                            sendCompletionBroadcast(context, 1); // in case of
                            // success
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "service4 started");
                            }
                            Service3.stopRunningService();
                        } else {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "low compress not completed");
                            }
                            sendCompletionBroadcast(context, 2); // in case of
                            // failure
                            Service3.stopRunningService();
                        }
                    } else if (buttonType == 7) {
                        if (Videokit
                                .getInstance()
                                .runCommand(
                                        new String[]{"-progress",
                                                FFmpegBroadCastReciever.getCacheFilePath(),
                                                "-y", "-ss", min, "-t", dif, "-i",
                                                inputimage, "-vf",
                                                scaleForRecursion, "-b:v",
                                                bitrateValue, "-minrate", bitrateValue,
                                                "-maxrate", bitrateValue, "-b:a",
                                                "32k", "-strict", "-2",
                                                outputvideopath
                                        }
                                )) {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "medium compress");
                            }
                            sendCompletionBroadcast(context, 1);
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "service4 started");
                            }
                            Service3.stopRunningService();
                        } else {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "medium compress not completed");
                            }
                            sendCompletionBroadcast(context, 2);
                            Service3.stopRunningService();
                        }
                    } else if (buttonType == 8) {
                        if (Videokit
                                .getInstance()
                                .runCommand(
                                        new String[]{"-progress",
                                                FFmpegBroadCastReciever.getCacheFilePath(),
                                                "-y", "-ss", min, "-t", dif, "-i",
                                                inputimage, "-vf",
                                                scaleForRecursion, "-b:v",
                                                bitrateValue, "-minrate", bitrateValue,
                                                "-maxrate", bitrateValue, "-b:a",
                                                "32k", "-strict", "-2",
                                                outputvideopath
                                        }
                                )) {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "high compress");
                            }
                            sendCompletionBroadcast(context, 1); // in case of
                            // success
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "service4 started");
                            }
                            Service3.stopRunningService();
                        } else {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "high compress not completed");
                            }
                            sendCompletionBroadcast(context, 2); // in case of
                            // failure
                            Service3.stopRunningService();
                        }
                    } else if (buttonType == 9) {
                        if (Videokit
                                .getInstance()
                                .runCommand(
                                        new String[]{"-progress",
                                                FFmpegBroadCastReciever.getCacheFilePath(),
                                                "-y", "-ss", min, "-t", dif, "-i",
                                                inputimage, "-b:v",
                                                bitrateCustomCompressString,
                                                "-minrate",
                                                bitrateCustomCompressString,
                                                "-maxrate",
                                                bitrateCustomCompressString,
                                                "-vf", scaleForRecursion,
                                                "-strict", "-2", outputvideopath
                                        }
                                )) {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "Convert");
                            }
                            sendCompletionBroadcast(context, 1); // in case of
                            // success
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "service4 started");
                            }
                            Service3.stopRunningService();
                        } else {
                            if (DebugConfig.enabled) {
                                Log.e("Service3", "Convert not completed");
                            }
                            sendCompletionBroadcast(context, 2); // in case of
                            // failure
                            Service3.stopRunningService();
                        }
                    }
                } else if (buttonType == 10) {
                    Service3.resultVideoPath = outputvideopath;
                    // portrait videos in other formats are rotated with transpose=1
                    if (isPortraitVideo
                            && (!mFormat.contains(".mp4") && !mFormat
                            .contains(".mov")
                            && !mFormat.contains(".3gp") && !mFormat
                            .contains(".m4v"))) {
                        if (!mFPS.contains("Auto Select")) {
                            if (!mRes.contains("Auto Select")) {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, bitrate, Rate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a",
                                                        mAudioBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate, "-b:a", mAudioBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel, Abit, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-r", mFPS, "-ac", mAudioChannels,
                                                        "-ar", mAudioRate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-r", mFPS, "-b:a", mAudioBitrate,
                                                        "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate, Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-r", mFPS, "-ac", mAudioChannels,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-r", mFPS, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes + ",transpose=1", "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes + ",transpose=1", "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes + ",transpose=1", "-ac", mAudioChannels,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, bitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-ar", mAudioRate, "-r", mFPS, "-b:a", mAudioBitrate,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ar", mAudioRate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-r", mFPS, "-ac", mAudioChannels,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "FPS ");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss",
                                                        min, "-t", dif, "-i", inputimage, "-vf", "transpose=1", "-r", mFPS, "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!mRes.contains("Auto Select")) {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ar", mAudioRate, "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-b:a", mAudioBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ar",
                                                        mAudioRate, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel, Abit");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", mRes + ",transpose=1", "-c:v", VideoCodec,
                                                        "-c:a", AudioCodec, "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-b:a", mAudioBitrate, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate, Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-ac", mAudioChannels,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", mRes + ",transpose=1", "-c:v", VideoCodec,
                                                        "-c:a", AudioCodec, "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1", "-ac", mAudioChannels,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-vf", mRes + ",transpose=1",
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, bitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-ac", mAudioChannels,
                                                        "-ar", mAudioRate, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-ar", mAudioRate, "-b:a", mAudioBitrate, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-ac", mAudioChannels, "-b:a", mAudioBitrate, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ac", mAudioChannels, "-ar", mAudioRate, "-vf",
                                                        "transpose=1", "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-ac", mAudioChannels, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-ac", mAudioChannels,
                                                        "-b:a", mAudioBitrate, "-ar", mAudioRate, "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-ar", mAudioRate, "-b:a",
                                                        mAudioBitrate, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-ac", mAudioChannels,
                                                        "-ar", mAudioRate, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ar", mAudioRate, "-vf", "transpose=1", "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-ac", mAudioChannels,
                                                        "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Everything Auto select");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", "transpose=1", "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (!mFPS.contains("Auto Select")) {
                            if (!mRes.contains("Auto Select")) {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, bitrate, Rate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a",
                                                        mAudioBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate, "-b:a", mAudioBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel, Abit, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-r", mFPS, "-ac", mAudioChannels, "-ar", mAudioRate, "-b:a",
                                                        mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-r", mFPS, "-b:a", mAudioBitrate, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate, Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-r", mFPS, "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-r", mFPS, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes, "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes, "-ac", mAudioChannels,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, bitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a",
                                                        mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ar",
                                                        mAudioRate, "-r", mFPS, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:v", mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate",
                                                        mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:a", mAudioBitrate, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Abitrate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, FPS");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-r", mFPS,
                                                        "-ac", mAudioChannels,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "FPS ");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss",
                                                        min, "-t", dif, "-i", inputimage, "-r", mFPS, "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!mRes.contains("Auto Select")) {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ar", mAudioRate, "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-b:a", mAudioBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-ar", mAudioRate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ar",
                                                        mAudioRate, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel, Abit");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", mRes, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-b:a", mAudioBitrate, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate, Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-ac", mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate, Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-vf", mRes, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-ac", mAudioChannels, "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-ar", mAudioRate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res, Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-ac", mAudioChannels,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Res");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-vf", mRes,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!mVideoBitrate.contains("Auto Select")) {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, bitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ac", mAudioChannels, "-ar", mAudioRate, "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Bitrate, Abitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ar",
                                                        mAudioRate, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:a", mAudioBitrate, "-b:v", mVideoBitrate,
                                                        "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:v",
                                                        mVideoBitrate, "-minrate", mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ac", mAudioChannels, "-ar", mAudioRate, "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec, "-b:v", mVideoBitrate, "-minrate",
                                                        mVideoBitrate, "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ar",
                                                        mAudioRate, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "bitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-b:v", mVideoBitrate, "-minrate", mVideoBitrate,
                                                        "-maxrate", mVideoBitrate, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!mAudioBitrate.contains("Auto Select")) {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ac", mAudioChannels, "-b:a", mAudioBitrate, "-ar",
                                                        mAudioRate, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ar", mAudioRate, "-b:a", mAudioBitrate, "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-ac",
                                                        mAudioChannels, "-b:a", mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Abitrate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec, "-b:a",
                                                        mAudioBitrate,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!mAudioRate.contains("Auto Select")) {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel, Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ac", mAudioChannels, "-ar", mAudioRate, "-c:v",
                                                        VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Rate");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ar", mAudioRate, "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        } else {
                                            if (!mAudioChannels.contains("Auto Select")) {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Channel");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-ac", mAudioChannels, "-c:v", VideoCodec, "-c:a",
                                                        AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            } else {
                                                if (DebugConfig.enabled) {
                                                    Log.e("Service3", "Everything Auto select");
                                                }
                                                if (Videokit.getInstance().runCommand(new String[]{"-progress",
                                                        FFmpegBroadCastReciever.getCacheFilePath(), "-y", "-ss", min, "-t", dif,
                                                        "-i", inputimage, "-c:v", VideoCodec, "-c:a", AudioCodec,
                                                        "-strict", "-2", outputvideopath})) {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert");
                                                    }
                                                    sendCompletionBroadcast(context, 1);
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "service4 started");
                                                    }
                                                    Service3.stopRunningService();
                                                } else {
                                                    if (DebugConfig.enabled) {
                                                        Log.e("Service3", "Convert not completed");
                                                    }
                                                    sendCompletionBroadcast(context, 2);
                                                    Service3.stopRunningService();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }.start();
    }

    public static void stopRunningService() {
        if (DebugConfig.enabled) {
            Log.e("Service3", "you are in stopService()");
        }
        Service3 service = new Service3();
        service.terminateProcess();
    }

    public void terminateProcess() {
        if (DebugConfig.enabled) {
            Log.e("Service3", "you are in stopSelf()");
        }
        System.exit(0);
        if (DebugConfig.enabled) {
            Log.e("Service3", "service3 is not stoped....");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
