/*
 * Plays one video file full screen. onCreate builds a title-less, full-screen window and registers
 * a completion listener, onStart reads the "videofilename" extra and gives that path to the
 * VideoView with a MediaController attached, and onPause stops playback. The source is set in
 * onStart rather than onCreate, so coming back to the activity after onPause has stopped playback
 * loads the path again. The shouldStart flag, read in setVideoSource and set by the completion
 * listener, chooses between starting playback and seeking to 1 ms.
 */
package com.dorsalia.fragmentexample;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calsaro.videoeditor.videomaker.R;

public class ActivityViewVideo extends Activity {
     
    VideoView videoView;
    MediaController mediaController;
 
    boolean shouldStart = true;
    unnamed.AppHelper settings;
     
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);        
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);         
        setContentView(R.layout.activity_view_video);
        settings = unnamed.AppHelper.getInstance(this);  
        videoView = (VideoView)findViewById(R.id.surface_view);
        videoView.setOnCompletionListener(new CompletionListener());      
    }

      
     
    @Override
    protected void onStart() {
    	super.onStart();
        setVideoSource();   
    }
    
    
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onBackPressed() {    
       super.onBackPressed(); 

    	
    }



    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }




	@Override
    protected void onPause() { 
		super.onPause();

			if (videoView != null) {
			videoView.pause();
			// stopPlayback releases the player, which is why onStart must set the path again
			// before anything can play.
			videoView.stopPlayback();
		}
    }
    

    
    public void onResume(){
    	super.onResume();
    }

   
   private void setVideoSource(){
	   // getExtras() returns null when the starting intent carries no extras, so the caller must
	   // always supply "videofilename".
	   videoFileName = getIntent().getExtras().getString("videofilename");	
 
	   videoView.setVideoPath(videoFileName);

       
       mediaController = new MediaController(this);
       mediaController.setAnchorView(videoView);       
       mediaController.setMediaPlayer(videoView);

       videoView.setMediaController(mediaController);
       videoView.requestFocus();
       // When shouldStart is false, the video is not started and only seeks to 1 ms.
       if (shouldStart)
    	   videoView.start();
       else
    	   videoView.seekTo(1);
   }
    

   
   private String videoFileName;
	class CompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Completion sets the flag back to true, so the next setVideoSource call starts
			// playback.
			shouldStart = true;
		}
       
   }
}
