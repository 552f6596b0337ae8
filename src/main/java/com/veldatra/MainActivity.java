/*
 * Runs the home screen: it paints the background and logo named in the shared JSON config, marks
 * the first launch in shared preferences, and wires four image buttons. A touch on a button plays
 * a zoom animation, and the matching screen opens only when that animation ends. A full-screen ad
 * is requested at creation; its load callbacks show and remove a single non-cancelable progress
 * dialog, which onDestroy also removes.
 */
package com.veldatra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.appsgeyser.sdk.AppsgeyserSDK;
import com.appsgeyser.sdk.ads.FullScreenBanner;
import com.appsgeyser.sdk.ads.IFullScreenBannerListener;

import java.io.IOException;

import org.json.JSONException;

public class MainActivity extends Activity {

	private ImageView ivTrophies, ivPlay, ivScore, ivOption;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Image failures are only logged, so the screen still opens without a background or logo
		// if the config key or the asset is missing.
		try {
			Drawable background = Config.getImageDrawable(MainActivity.this, "background");
			findViewById(R.id.background_view).setBackground(background);

			Drawable logo = Config.getImageDrawable(MainActivity.this, "logo");
			((ImageView) findViewById(R.id.logo_view)).setImageDrawable(logo);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The flag is written only while it is still false, so later launches leave the stored
		// value as it is.
		if (!SharedPrefHelper.getAppFirsttimeLoad(getApplicationContext())) {
			SharedPrefHelper.setAppFirsttimeLoad(getApplicationContext(), true);
		}
		initObjects();
		// The listener is attached before load() is called; the ad is shown only from
		// onLoadFinished, after the progress dialog is removed.
		final FullScreenBanner banner = AppsgeyserSDK.getFullScreenBanner();
		banner.setListener(new IFullScreenBannerListener() {

			@Override
			public void onLoadStarted() {
				showProgress();
			}

			@Override
			public void onLoadFinished() {
				hideProgress();
				banner.show();
			}

			@Override
			public void onAdFailedToLoad() {
				// Handle failed load event
				Log.e(MainActivity.class.getSimpleName(), "ad not loaded");
				hideProgress();
			}
		});
		banner.load();
	}//[ENDS]

	/**
	 * Creates and shows a dialog only when none exists and the activity is not finishing, so
	 * repeated load callbacks never stack dialogs.
	 */
	public void showProgress() {
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.loading));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
	}

	/**
	 * Dismiss errors are swallowed and the field is cleared either way, so repeated calls are
	 * harmless and showProgress can later build a fresh dialog.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}

	private void initObjects() {
		ivTrophies = (ImageView) findViewById(R.id.ivTrophies);
		ivPlay = (ImageView) findViewById(R.id.ivPlay);
		ivScore = (ImageView) findViewById(R.id.ivScore);
		ivOption = (ImageView) findViewById(R.id.ivOption);
		
		ivTrophies.setOnTouchListener(onBtnTouchListerner);
		ivPlay.setOnTouchListener(onBtnTouchListerner);
		ivScore.setOnTouchListener(onBtnTouchListerner);
		ivOption.setOnTouchListener(onBtnTouchListerner);
	}//[ENDS]

	/**
	 * Ties one animation run to the touched view, keeping the view pressed while the animation
	 * plays and firing its click action when it ends.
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
	 * Only ACTION_DOWN starts the animation. Returning true consumes every event, so the end of
	 * the animation is the only thing that triggers onClickAction.
	 */
	private OnTouchListener onBtnTouchListerner = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN :
					Animation am = AnimationUtils.loadAnimation(MainActivity.this, R.anim.special_zoom_in);
					am.setAnimationListener(new OnCompleteAnimListerner(v));
					v.startAnimation(am);
					break;

			}
			return true; // if you want to handle the touch event
		}
	}; //[CLASS ENDS]

	/**
	 * Dispatches on view id. Trophies and options open their screens directly. Play opens the
	 * result screen with the stored total and the Puzzle Master trophy when the puzzle-master flag
	 * is set, and opens the game otherwise.
	 */
	protected void onClickAction(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ivTrophies :
				intent = new Intent(this, TrophiesActivity.class);
				startActivity(intent);
				break;

			case R.id.ivOption :
				intent = new Intent(this, OptionsActivity.class);
				startActivity(intent);
				break;
			case R.id.ivPlay :
				if (SharedPrefHelper.getPuzzleMaster(getApplicationContext())) {
					intent = new Intent(this, ResultActivity.class);
					intent.putExtra("ans", SharedPrefHelper.getTotalPoints(getApplicationContext()));
					intent.putExtra("trophy", ResultActivity.PUZZLE_MASTER_KEY);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				} else {
					intent = new Intent(this, GameActivity.class);
					startActivity(intent);
				}
				break;
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
	}//[ENDS]
}//[CLASS ENDS]
