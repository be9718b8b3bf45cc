/*
 * Receives a result flag from the merge and trim services, stores it through AppHelper.setFlag and
 * stops itself at once; a missing flag extra stores 0.
 */
package com.dorsalia.ffmpeg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppHelper;

public class SucessFlagGetService extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int flag = intent.getIntExtra("flag", 0);
        String videOrImage = intent.getStringExtra("intent");
        AppHelper.getInstance(this).setFlag(flag);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
