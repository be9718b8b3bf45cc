/*
 * Sets Glide's view tag id at startup and logs low-memory callbacks.
 */
package com.dorsalia.videoeditor.applicationclass;

import android.app.Application;
import android.util.Log;

import com.bumptech.glide.request.target.ViewTarget;
import com.calsaro.videoeditor.videomaker.R;

public class Applicationclass extends Application {
	static public int instanceCount;

	@Override
	public void onCreate() {
		super.onCreate();
		// Glide then keeps its request under this id, leaving views' plain tag free.
		ViewTarget.setTagId(R.id.glide_tag);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("Low_Memory", "Application class low memory tester");
	}

}
