package com.dorsalia.videoeditor.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AudioTrack;
import unnamed.MediaHelper;

/**
 * Result of TrimAudioProcess (action com.dorsalia.TrimAudio, extra status = trim_sucess | trim_fail):
 * records it, closes the "wait" dialog and, when the trim was started from the audio gallery,
 * closes the gallery so that the add-music screen gets the song.
 */
public class TrimAudioBroadcast extends BroadcastReceiver {

	// 0 = trimming, 1 = done, 2 = failed
	public static int status;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean success = "trim_sucess".equals(intent.getStringExtra("status"));
		status = success ? 1 : 2;
		if (!success && MediaHelper.tracks.size() > 0) {
			// no trimmed copy: play and mix the whole song
			AudioTrack track = MediaHelper.tracks.get(0);
			track.setPath(track.getAudio().getPath());
		}
		if (MediaHelper.progressDialog != null && MediaHelper.progressDialog.isShowing()) {
			MediaHelper.progressDialog.dismiss();
		}
		if (MediaHelper.activity != null && !MediaHelper.activity.isFinishing()) {
			MediaHelper.activity.finish();
		}
	}
}
