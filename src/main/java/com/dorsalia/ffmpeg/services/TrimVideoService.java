/*
 * Runs a foreground service that cuts a video with the ffmpeg wrapper Videokit, either keeping one
 * range by stream copy or removing one range by re-encoding. onStartCommand reads the times and
 * paths from the intent, records the pid of the process named trimvideoservice2 and picks the mode
 * from selectFlag. Each mode runs ffmpeg on its own thread and passes success or fail to
 * notifyResult, which broadcasts it, stores flag 2 or 3, kills the recorded process and stops the
 * service.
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

import wseemann.media.FFmpegMediaMetadataRetriever;

public class TrimVideoService extends Service {

    Notification notification;
    /**
     * Static so that the static notifyResult can read it. The last matching process wins, and it
     * stays 0 if none matched.
     */
    private static int trimPid =0;

    /**
     * Same foreground notification and id 2291 as the merge service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String input = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String output = intent.getStringExtra("outputPath");

        // Millisecond values used by the re-encode mode. Integer division turns them into whole
        // seconds, e.g. 12500 becomes "12" and the fraction is dropped.
        long actualStartTime = intent.getLongExtra("stNonSelected", 0);
        long actualEndTime = intent.getLongExtra("etNonSelected", 0);
        String selectFlag = intent.getStringExtra("selectFlag");

        // remember the pid of the trim process so it can be killed once the trim is done
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceProcesses = manager.getRunningServices(1000);
        for (int pids = 0; pids < serviceProcesses.size(); pids++) {
            if (serviceProcesses.get(pids).process.contains("trimvideoservice2")){
                trimPid = serviceProcesses.get(pids).pid;
            }
        }

        // selectFlag "1" keeps the range using the string times; any other value removes the range
        // using the millisecond extras. The extra must be present, since equals is called on it.
        if(selectFlag.equals("1"))
            trimCopy(input,startTime,endTime,output,this);
        else
            trimReencode(input,""+(int)(actualStartTime/1000),""+(int)(actualEndTime/1000),output,this);

        return START_NOT_STICKY;
    }

    /**
     * Keeps one range without re-encoding. -ss placed after -i starts the output at startTime, -t
     * limits its length to the value received as endTime, and the audio and video streams are
     * copied as they are.
     */
    public void trimCopy(final String videoUri,final String startTime,final String endTime,final String outputPath,final Context context) {


        new Thread(new Runnable() {
            public void run() {

                String cachePath = FFmpegBroadCastReciever.getCacheFilePath();

                boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",cachePath,"-i",videoUri,"-ss",startTime,"-t",endTime,"-acodec","copy","-vcodec","copy","-y",outputPath});

                if(response)
                    notifyResult("com.dorsalia.ffmpeg.videoeditortrim","success",context);
                else
                    notifyResult("com.dorsalia.ffmpeg.videoeditortrim","fail",context);

            }
        }).start();

    }

    /**
     * Removes the middle of the video. trim=duration keeps the first startTime seconds and
     * trim=start keeps everything from endTime on; setpts/asetpts restart the second piece's
     * timestamps at zero, and concat joins the pieces. With start 10 and end 25, seconds 10 to 25
     * are dropped.
     */
    public void trimReencode(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context) {

        new Thread(new Runnable() {
            public void run() {

                String cachePath = FFmpegBroadCastReciever.getCacheFilePath();

                // Stays null if no audio codec is reported, or if loading the native library or
                // setting the source throws; null selects the video-only command.
                String audioCodec = null;
                FFmpegMediaMetadataRetriever mmri = null;
                try {
                    mmri = new FFmpegMediaMetadataRetriever();
                    mmri.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    mmri.setDataSource(videoUri);
                    audioCodec = mmri.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                }catch(UnsatisfiedLinkError e){

                }catch(IllegalArgumentException e){

                }finally {
                    // Released in every case so the native retriever does not outlive this probe.
                    if (mmri != null)
                        mmri.release();
                }

                // without an audio stream only the video part is cut and joined
                if(audioCodec == null){
                    // -map [outv] writes only the joined video, and -q:v 3 sets the video quality
                    // scale.
                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",cachePath,"-i",videoUri,"-strict","experimental","-filter_complex" ,"[0:v]trim=duration="+startTime+"[av];[0:v]trim=start="+endTime+",setpts=PTS-STARTPTS[dv];[av][dv]concat[outv]","-map" ,"[outv]","-q:v" ,"3","-y",outputPath});

                    if(response)
                        notifyResult("com.dorsalia.ffmpeg.videoeditortrim","success",context);
                    else
                        notifyResult("com.dorsalia.ffmpeg.videoeditortrim","fail",context);

                }else {
                    // The audio pieces are cut at the same second values as the video pieces.
                    // concat=v=0:a=1 joins audio only, and both joined streams are mapped.
                    boolean response = Videokit.getInstance().runCommand(new String[]{"-progress",cachePath,"-i",videoUri,"-strict","experimental","-filter_complex" ,"[0:v]trim=duration="+startTime+"[av];[0:a]atrim=duration="+startTime+"[aa];[0:v]trim=start="+endTime+",setpts=PTS-STARTPTS[dv];[0:a]atrim=start="+endTime+",asetpts=PTS-STARTPTS[da];[av][dv]concat[outv];[aa][da]concat=v=0:a=1[outa]","-map" ,  "[outv]", "-map","[outa]","-q:v" ,"3","-y",outputPath});

                    if(response)
                        notifyResult("com.dorsalia.ffmpeg.videoeditortrim","success",context);
                    else
                        notifyResult("com.dorsalia.ffmpeg.videoeditortrim","fail",context);
                }

            }
        }).start();
    }

    /**
     * Static and shared by both modes; any result other than success is treated as failure. The
     * broadcast and flag writes come before the kill, so they are issued before trimPid's process
     * ends.
     */
    private static void notifyResult(String action, String result, Context context) {
        if (result.equals("success")) {

            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag", 2);
            intent1.putExtra("intent","video");
            context.startService(intent1);
            AppHelper.getInstance(context).setFlag(2);

            Process.killProcess(trimPid);
            context.stopService(new Intent(context,TrimVideoService.class));


        } else {

            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag", 3);
            intent1.putExtra("intent","video");
            context.startService(intent1);
            AppHelper.getInstance(context).setFlag(3);

            Process.killProcess(trimPid);
            context.stopService(new Intent(context,TrimVideoService.class));
        }
    }
}
