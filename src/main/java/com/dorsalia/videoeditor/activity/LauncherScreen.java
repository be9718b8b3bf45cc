/*
 * Plays three fades back to back, each started from the previous set's end listener, then finishes
 * the activity. The icon takes 2000 ms, the title 1500 ms and the message 1000 ms, about 4.5
 * seconds in all.
 */
package com.dorsalia.videoeditor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsaro.videoeditor.videomaker.R;

/**
 * A Launcher Screen shown when you launch the application. It fades in the
 * app icon, the title image and the message one after another.
 */
public class LauncherScreen extends Activity {

	ImageView appIconView, appTitleIcon;
	TextView appMessageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

		appIconView = (ImageView) findViewById(R.id.imgAppIcon);
		appTitleIcon = (ImageView) findViewById(R.id.imgAppTitleIcon);
		// The title and message stay INVISIBLE until their turn, so they cannot appear at full
		// alpha before their own fade begins.
		appTitleIcon.setVisibility(View.INVISIBLE);
		appMessageView = (TextView) findViewById(R.id.imgAppMsg);
		appMessageView.setVisibility(View.INVISIBLE);

		ObjectAnimator fadeInIcon1 = ObjectAnimator.ofFloat(appIconView, "alpha", 0f, 1f);
		fadeInIcon1.setDuration(2000);
		final AnimatorSet mAnimationSet1 = new AnimatorSet();
		mAnimationSet1.play(fadeInIcon1);

		ObjectAnimator fadeInIcon2 = ObjectAnimator.ofFloat(appTitleIcon, "alpha", 0f, 1f);
		fadeInIcon2.setDuration(1500);
		final AnimatorSet mAnimationSet2 = new AnimatorSet();
		mAnimationSet2.play(fadeInIcon2);

		ObjectAnimator fadeInIcon3 = ObjectAnimator.ofFloat(appMessageView, "alpha", 0f, 1f);
		fadeInIcon3.setDuration(1000);
		final AnimatorSet mAnimationSet3 = new AnimatorSet();
		mAnimationSet3.play(fadeInIcon3);

		mAnimationSet1.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				appTitleIcon.setVisibility(View.VISIBLE);
				mAnimationSet2.start();
			}

		});
		mAnimationSet2.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				appMessageView.setVisibility(View.VISIBLE);
				mAnimationSet3.start();
			}
		});
		// The message set's listener is attached after this start, which still works because that
		// set begins only once the first two have ended, about 3.5 s later.
		mAnimationSet1.start();

		mAnimationSet3.addListener(new FinishOnAnimationEnd());
	}

	/**
	 * A lister up which when finished, it will dispose off this screen.
	 */
	class FinishOnAnimationEnd extends AnimatorListenerAdapter {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			// finish is the only exit here; no other screen is started from this class.
			finish();
		}
	}
}
