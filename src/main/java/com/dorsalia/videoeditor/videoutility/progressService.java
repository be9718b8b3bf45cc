/*
 * A one-shot started service that resets the progress activity's elapsed time to "00". It stores
 * the total time from the intent in a static field and in the FFmpeg receiver's last event time,
 * then stops itself.
 */
package com.dorsalia.videoeditor.videoutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.progressShowActivity;

public class progressService extends Service {

	public static String totalTime;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (progressShowActivity.instance != null)
			progressShowActivity.instance.outTimeMs = "00";

		totalTime = intent.getStringExtra("totaltime");

		// A missing or non-numeric "totaltime" extra makes parseLong throw before stopSelf runs.
		FFmpegBroadCastReciever.lastEventTime = Long.parseLong(totalTime);

		stopSelf();

		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
