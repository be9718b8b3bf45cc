/*
 * Handles the progress-completed broadcast. It copies the output and input video paths into static
 * fields, saves the output path in preferences and passes the success counter from the intent to
 * the shared AppHelper. A counter value of 3 shows a failure toast, closes the progress activity
 * and deletes the output file. The FFmpeg receiver's file list is cleared on every handled
 * broadcast.
 */
package com.dorsalia.videoeditor.videoutility.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;

import unnamed.AppHelper;
import unnamed.DebugConfig;
import unnamed.PreferenceHelper;

public class CompletionReciever extends BroadcastReceiver {

 AppHelper progressCounter;
 /**
  * Static, so other classes can read the path from the latest completion without holding a
  * receiver instance.
  */
 public static  String outputVideoPath;
 public static String inputVideoPath;
/**
 * Set to true on every handled broadcast and never reset here.
 */
public static boolean completed;

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		// Only this action is handled; any other action leaves every field unchanged.
		if (intent.getAction().equals("com.dorsalia.intent.action.PROGRESS_COMPLETED")) 
    	{

    		progressCounter = AppHelper.getInstance(context);
    			outputVideoPath=intent.getStringExtra("PathofOutputVideo");
    						
				// Saved in preferences because the failure branch below reads the path back from
				// there rather than from the static field.
				PreferenceHelper.putString(context, PreferenceHelper.KEY_OUTPUT_VIDEO_PATH, outputVideoPath);
				
				inputVideoPath =intent.getStringExtra("PathofInputVideo");
				// Defaults to 0 when the intent carries no counter extra.
				int value = intent.getIntExtra("SuccessCounterValue",0);

				if (DebugConfig.DEBUG)
				{
    				Log.e("Service 4", "value of rotVideoPath" + outputVideoPath+ "success counter" + value);
    				Log.e("Service 4", "value of videoPath" + inputVideoPath);
				}
    			completed=true;
  			
				progressCounter.setCounter(value);

				/* if any error occurs during encoding of video In ProgressShow Activity, It finishes the activity */
				if  (progressCounter.getCounter()==3){
			
					Toast.makeText(context, context.getResources().getString(R.string.video_failed_toast), Toast.LENGTH_SHORT).show();
					if(progressShowActivity.instance!=null)
					progressShowActivity.instance.finish();
               try{
					// If no path was stored, the File constructor throws and the empty catch
					// swallows it, so a broadcast without a path still reaches the list clearing
					// below.
					File file= new File(PreferenceHelper.getString(context, PreferenceHelper.KEY_OUTPUT_VIDEO_PATH));
				    if(file.exists())
				    	 file.delete();
               }catch(Exception e){}
				}
					
		
				// Runs on success and failure alike, after the failure cleanup.
				FFmpegBroadCastReciever.clearListFiles();
			}
	}

}
