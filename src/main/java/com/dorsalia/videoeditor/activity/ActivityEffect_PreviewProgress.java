/*
 * Shows progress for an FFmpeg job and closes when the job ends or is cancelled. onCreate
 * registers FFmpegBroadCastReciever for the broadcast action that matches the "flag" extra, takes
 * a wake lock and starts ProgressWorker on a background thread. Every 100 ms the worker parses the
 * progress file at getCacheFilePath() and posts a bar update to the main thread. When the loop
 * stops, CompletionRunnable clears the file and finishes, and it opens ActivityEffect_Preview on
 * the output if the job was not cancelled. Cancel looks up service processes by name, kills them
 * and deletes the output.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

import unnamed.PreferenceHelper;

public class ActivityEffect_PreviewProgress extends Activity {
	/**
	 * Static and public, so both can be read without an instance; progress mirrors the last value
	 * shown and is set to 0 on cancel.
	 */
	public static ProgressBar progressBar;
	private TextView timeText;
	public static int progress;
	Button cancelButton;
	PowerManager.WakeLock wakeLock;
	boolean cancelled = false;
	boolean finished;
	boolean ended;
	RelativeLayout progressLayout;
	FFmpegBroadCastReciever receiver;
	public  static ActivityEffect_PreviewProgress instance;
	String flag ="";

	unnamed.AppHelper settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_show_dialog);

		instance = this;

		this.lastOutTime = "00";
		this.ended = false;
		settings = unnamed.AppHelper.getInstance(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		timeText = (TextView)findViewById(R.id.textView1);

		receiver = new FFmpegBroadCastReciever();
		// A flag with no match registers no receiver, and a missing extra leaves flag null, so the
		// equals call throws.
		flag = getIntent().getStringExtra("flag");
		if(flag.equals("Fragment_TrimVideo")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.videoeditortrim"));
		}else if(flag.equals("filter")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.applygiffilter"));
		}
		else if(flag.equals("effect")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.applyeffectfilter"));
		}
		else if(flag.equals("audio")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.addaudioTovideo"));
		}
		else if(flag.equals("videotomp3")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.videoeditorvideotomp3"));
		}
		else if(flag.equals("videospeed")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.videoeditorvideospeed"));
		}
		else if(flag.equals("Mergevideo")){
			registerReceiver(receiver, new IntentFilter("com.dorsalia.ffmpeg.videoeditormerge"));
		}

		finished = false;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		cancelButton = (Button)findViewById(R.id.nbtnCancel);
		attachTouchEffect(cancelButton);
		progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
		cancelButton.setOnClickListener(new CancelClickListener());
		startWorker();
	}

	public void startWorker(){
		new Thread(new ProgressWorker()).start();
	}
	private Handler handler = new Handler();

	public void clearProgressFile(){
		try{
			PrintWriter pw = new PrintWriter(new File(FFmpegBroadCastReciever.getCacheFilePath()));
			pw.print("");
			pw.close();
		}
		catch(Exception ignored){}
	}

	@Override
	public void onBackPressed(){
		// Back does nothing until the worker loop has ended.
		if(finished)
			super.onBackPressed();
	}

	class ProgressWorker implements Runnable{
		@Override
		public void run(){
			// The loop stops on the first of these: parseProgress saw "progress=end", the receiver
			// set processDone, getState() returned 2, or cancel was pressed.
			while(ended==false&&!FFmpegBroadCastReciever.processDone&&settings.getState() != 2 &&!cancelled){
				try {

					parseProgress(FFmpegBroadCastReciever.getCacheFilePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The update is posted to the main-thread handler because progressBar may only be
				// changed from the UI thread.
				handler.post(new ProgressUpdateRunnable());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try{
				completionHandler.post(new CompletionRunnable());
			}catch(Exception ignored){}
			finished = true;
		}

		class ProgressUpdateRunnable implements  Runnable{
			@Override
			public void run() {
				progressValue = (int) getProgressFraction();
				// Values above 99 are skipped, and once the bar passes 99 it is no longer updated,
				// so this path never shows more than 99.
				if (progressBar.getProgress() > 99 || progressValue > 99) {
				}
				else{
					progressBar.setProgress(progressValue);
					progress = progressBar.getProgress();
				}
			}
		}
		class CompletionRunnable implements Runnable {
			@Override
			public void run() {
				if (keepResult) {
					clearProgressFile();
					finish();

				} else {
					clearProgressFile();
					finish();
				}
				// Opens the preview only if the job was not cancelled and the output file exists,
				// passing the path as "videouri", which ActivityEffect_Preview reads.
				if(!cancelled && new File(PreferenceHelper.getString(ActivityEffect_PreviewProgress.this, PreferenceHelper.KEY_OUTPUT_PATH)).exists()){
					Intent intent = new Intent(ActivityEffect_PreviewProgress.this,ActivityEffect_Preview.class);
					intent.putExtra("videouri",""+PreferenceHelper.getString(ActivityEffect_PreviewProgress.this, PreferenceHelper.KEY_OUTPUT_PATH));
					startActivity(intent);
				}
			}
		}
	}

	class CancelClickListener implements OnClickListener{
		@Override
		public void onClick(View v){
			// Acts only while the button text is exactly "Cancel".
			if(cancelButton.getText().equals("Cancel")){
				keepResult = false;
				cancelled = true;
				FFmpegBroadCastReciever.flagged = true;
				handler.removeCallbacks(null);
				progress = 0;
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Matches services by a substring of their process name; if several match, the
				// last one found sets that pid. The list is capped at 1000 entries.
				List< ActivityManager.RunningServiceInfo > services = manager.getRunningServices(1000);
				for(int i = 0; i < services.size(); i++) {
					if(services.get(i).process.contains("videospeedservice1")) {
						speedPid = services.get(i).pid;
					}
					if(services.get(i).process.contains("trimvideoservice2")) {
						//cancel trim
						trimPid = services.get(i).pid;
					}
					if(services.get(i).process.contains("videotomp3service3")) {
						//cancel mp3 extraction
						mp3Pid = services.get(i).pid;
					}
					if(services.get(i).process.contains("videotomergeservice4")) {
						//cancel merge
						mergePid = services.get(i).pid;
					}
					if(services.get(i).process.contains("ApplyGifService2")) {
						gifPid = services.get(i).pid;
					}
					if(services.get(i).process.contains("ApplyEffectService2")) {
						effectPid = services.get(i).pid;
					}
				}
				try{
					File file = new File(PreferenceHelper.getString(ActivityEffect_PreviewProgress.this,PreferenceHelper.KEY_OUTPUT_PATH));
					if(file.exists())
						file.delete();
				}
				catch(Exception e){}
				Process.killProcess(speedPid);
				Process.killProcess(trimPid);
				Process.killProcess(mp3Pid);
				Process.killProcess(mergePid);
				Process.killProcess(gifPid);
				Process.killProcess(effectPid);
				clearProgressFile();
				finish();
			}
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		// unregisterReceiver sits in a try because no receiver was registered when the flag had no
		// match.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		instance = null;
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Each pid stays 0 until a running service with a matching name is found.
	 */
	int progressValue = 0, speedPid = 0, trimPid = 0, mp3Pid = 0, mergePid = 0,gifPid=0,effectPid = 0
			,pendingPid = 0,pendingPidAlt = 0;
	public boolean keepResult = true;

	@Override
	protected void onStop() {
		super.onStop();
	}
	private Handler completionHandler = new Handler();
	String lastOutTime = "00";
	/**
	 * Keeps the value from the last line containing out_time_ms, so "out_time_ms=4500000" yields
	 * "4500000". If no line matched, arr has one element, arr[1] throws, the exception is
	 * swallowed and lastOutTime keeps its old value. The file is emptied after each good read, so
	 * the next pass sees only new lines. ended is set when the last line read contains
	 * "progress=end".
	 */
	public void parseProgress(String path){
		try{
			String line = "";
			String[] arr = {""};
			Scanner scan = new Scanner(new File(path));
			while(scan.hasNextLine()){
				line = scan.nextLine();
				if (line.contains("out_time_ms")) {
					arr = line.split("=");
				}
			}
			scan.close();
			lastOutTime = arr[1];
			readProgressValue(lastOutTime);
			clearProgressFile();
			if(line.contains("progress=end")){
				ended = true;
			}
		}
		catch(Exception ignored){}
	}
	/**
	 * Ignores its argument and returns lastOutTime.
	 */
	public String readProgressValue(String ret){
		return lastOutTime;
	}
	public double getProgressFraction() {
		double retVal = 0.0;
		try {
			// For out_time 4500000 and KEY_DURATION 10000: 4500000 / 10000 = 450, then × 100 =
			// 45000, then / 1000 = 45 percent. A parse failure returns 0.
			retVal = ((Double.parseDouble(readProgressValue("return")) / PreferenceHelper.getLong(this, PreferenceHelper.KEY_DURATION)) * 100) / 1000;
		} catch (Exception ignored) {}
		return retVal;
	}
	private void attachTouchEffect(View button){
		button.setOnTouchListener(new ButtonTouchListener());
	}

	class ButtonTouchListener  implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event){
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0x4d000000, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
			}
			return false;
		}
	}
}
