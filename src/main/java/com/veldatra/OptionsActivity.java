/*
 * Runs the options screen: it loads the background and logo from the JSON config, presets two
 * toggles from shared preferences and writes each toggle change straight back to them. A home
 * button, pressed through the same touch-then-animate pattern, finishes the activity with a fade
 * transition.
 */
package com.veldatra;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.io.IOException;

import org.json.JSONException;

public class OptionsActivity extends Activity {

	private ImageView ivHome;
	private ToggleButton tblMagnifier, tblSFXVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_option);

		// A missing config key or asset is only logged, and the screen still opens.
		try {
			Drawable background = Config.getImageDrawable(OptionsActivity.this, "background");
			findViewById(R.id.background_view).setBackground(background);

			Drawable logo = Config.getImageDrawable(OptionsActivity.this, "logo");
			((ImageView) findViewById(R.id.logo_view)).setImageDrawable(logo);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initObjects must run first so the toggle fields exist. Setting the checked state
		// afterwards can fire the change listener, which at most rewrites the value just read.
		initObjects();
		tblMagnifier.setChecked(SharedPrefHelper.getMagnifierChk(getApplicationContext()));
		tblSFXVolume.setChecked(SharedPrefHelper.getSFXVolumeChk(getApplicationContext()));
	}//[ENDS]

	private void initObjects() {
		ivHome = (ImageView) findViewById(R.id.ivHome);
		ivHome.setOnTouchListener(onBtnTouchListerner);

		tblMagnifier = (ToggleButton) findViewById(R.id.tblMagnifier);
		tblSFXVolume = (ToggleButton) findViewById(R.id.tblSFXVolume);
		tblMagnifier.setOnCheckedChangeListener(onTblChnageListerner);
		tblSFXVolume.setOnCheckedChangeListener(onTblChnageListerner);
	}//[ENDS]
	
	/**
	 * Back uses the same fade transition as the home button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * One listener serves both toggles and tells them apart by view id; any other id is ignored.
	 */
	private OnCheckedChangeListener onTblChnageListerner = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.tblMagnifier :
					SharedPrefHelper.setMagnifierChk(getApplicationContext(), isChecked);
					break;
				case R.id.tblSFXVolume :
					SharedPrefHelper.setSFXVolumeChk(getApplicationContext(), isChecked);
					break;
			}
		}
	}; //[ENDS]

	/**
	 * Keeps the view pressed during the animation and runs the click action when it ends.
	 */
	private class OnCompleteAnimListerner implements AnimationListener {

		private View v;

		public OnCompleteAnimListerner(View v) {
			this.v = v;
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			v.setPressed(false);
			onClickAction(v);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			v.setPressed(true);
		}
	}//[CLASS ENDS]

	/**
	 * Consumes every touch event; only ACTION_DOWN starts the zoom animation whose end calls
	 * onClickAction.
	 */
	private OnTouchListener onBtnTouchListerner = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN :
					Animation am = AnimationUtils.loadAnimation(OptionsActivity.this, R.anim.special_zoom_in);
					am.setAnimationListener(new OnCompleteAnimListerner(v));
					v.startAnimation(am);
					break;

			}
			return true; // if you want to handle the touch event
		}
	}; //[CLASS ENDS]

	/**
	 * Only the home button has an action, which is to finish; the fade override then runs for
	 * whichever view triggered the call.
	 */
	protected void onClickAction(View v) {
		
		switch (v.getId()) {
			case R.id.ivHome :
				finish();
				break;
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
	}//[ENDS]

}//[CLASS ENDS]
