/*
 * Shows the trophy screen. onCreate loads the background and logo drawables through Config and
 * binds the views. It then marks each trophy button selected when SharedPrefHelper reports its
 * flag, and opens on the extreme panel. Tapping a trophy opens a dialog whose text depends on that
 * selected state. The home and score images play a zoom animation on touch, and
 * OnCompleteAnimListerner calls onClickAction when it ends. The selected state of each button is
 * the state shared between setSavedValues and onTrophiesClick, so the views must be bound before
 * the saved values are applied.
 */
package com.veldatra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

import org.json.JSONException;

/**
 * Activity with two trophy panels, extreme and points, switched by two tab buttons.
 */
public class TrophiesActivity extends Activity {

	private ImageView ivHome, ivScoreSmall;

	/**
	 * For trophy buttons the selected state is the earned flag: setSavedValues writes it and
	 * onTrophiesClick reads it. btnExtreme and btnPoints use selected state to mark the active tab
	 * instead.
	 */
	private Button btnExtreme, btnPoints, btnBeatTheBuzzer, btnSpeedDemon,
			btnHighFive, btnPerfectTen, btnSlugger, btnBullseye,
			btnPuzzleMaster, btnBigSpender, btnFaceBooker, btnTweeter, btn10k,
			btn25k, btn50k, btn100k, btn150k, btn250k, btnSimplify, btnRevel,
			btnRemove;

	/**
	 * Exactly one of these panels is visible at a time, as set by setSelExtremePoints.
	 */
	private LinearLayout llExtreme, llPoints;

	/**
	 * Cached in onCreate before any click can happen; onTrophiesClick uses it to look up each
	 * description string.
	 */
	private Resources mResources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trophies);

		// Both drawables share one try, so if the background throws, the logo is not attempted and
		// the layout keeps its default images.
		try {
			Drawable dr = Config.getImageDrawable(this, "background");
			findViewById(R.id.background_view).setBackground(dr);

			dr = Config.getImageDrawable(this, "logo");
			((ImageView) findViewById(R.id.logo_view)).setImageDrawable(dr);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mResources = getResources();

		// Order matters: initObjects assigns the fields that setSavedValues and
		// setSelExtremePoints dereference, so calling them first would throw a
		// NullPointerException.
		initObjects();
		setSavedValues();
		setSelExtremePoints(true);
	}

	/**
	 * Copies each persisted trophy flag into its button's selected state; the two tab buttons are
	 * left for setSelExtremePoints.
	 */
	private void setSavedValues() {

		btnBeatTheBuzzer.setSelected(SharedPrefHelper
				.getBeetTheBuzzer(getApplicationContext()));
		btnSpeedDemon.setSelected(SharedPrefHelper
				.getSpeedDemon(getApplicationContext()));
		btnHighFive.setSelected(SharedPrefHelper
				.getHighFive(getApplicationContext()));
		btnPerfectTen.setSelected(SharedPrefHelper
				.getPerfectTen(getApplicationContext()));
		btnSlugger.setSelected(SharedPrefHelper
				.getSlugger(getApplicationContext()));
		btnBullseye.setSelected(SharedPrefHelper
				.getBullseye(getApplicationContext()));
		btnPuzzleMaster.setSelected(SharedPrefHelper
				.getPuzzleMaster(getApplicationContext()));
		btnBigSpender.setSelected(SharedPrefHelper
				.getBigSpender(getApplicationContext()));
		btnFaceBooker.setSelected(SharedPrefHelper
				.getFaceBooker(getApplicationContext()));
		btnTweeter
				.setSelected(SharedPrefHelper.getTweeter(getApplicationContext()));
		btnSimplify.setSelected(SharedPrefHelper
				.getSimplify(getApplicationContext()));
		btnRevel.setSelected(SharedPrefHelper.getRevel(getApplicationContext()));
		btnRemove.setSelected(SharedPrefHelper
				.getRemove(getApplicationContext()));
		btn10k.setSelected(SharedPrefHelper.getPoint10k(getApplicationContext()));
		btn25k.setSelected(SharedPrefHelper.getPoint25k(getApplicationContext()));
		btn50k.setSelected(SharedPrefHelper.getPoint50k(getApplicationContext()));
		btn100k.setSelected(SharedPrefHelper
				.getPoint100k(getApplicationContext()));
		btn150k.setSelected(SharedPrefHelper
				.getPoint150k(getApplicationContext()));
		btn250k.setSelected(SharedPrefHelper
				.getPoint250k(getApplicationContext()));

	}

	/**
	 * Binds views from activity_trophies and wires listeners. The two images get the touch
	 * listener, the two tabs get onBtnClickListerner, and all nineteen trophy buttons share
	 * onTrophiesClick.
	 */
	private void initObjects() {
		ivHome = (ImageView) findViewById(R.id.ivHome);
		ivScoreSmall = (ImageView) findViewById(R.id.ivScoreSmall);

		// A touch listener rather than a click listener: the action runs from the animation's end,
		// not from a click event.
		ivHome.setOnTouchListener(onBtnTouchListerner);
		ivScoreSmall.setOnTouchListener(onBtnTouchListerner);

		btnExtreme = (Button) findViewById(R.id.btnExtreme);
		btnPoints = (Button) findViewById(R.id.btnPoints);

		btnExtreme.setOnClickListener(onBtnClickListerner);
		btnPoints.setOnClickListener(onBtnClickListerner);

		btnBeatTheBuzzer = (Button) findViewById(R.id.btnBeatTheBuzzer);
		btnSpeedDemon = (Button) findViewById(R.id.btnSpeedDemon);
		btnHighFive = (Button) findViewById(R.id.btnHighFive);
		btnPerfectTen = (Button) findViewById(R.id.btnPerfectTen);
		btnSlugger = (Button) findViewById(R.id.btnSlugger);
		btnBullseye = (Button) findViewById(R.id.btnBullseye);
		btnPuzzleMaster = (Button) findViewById(R.id.btnPuzzleMaster);
		btnBigSpender = (Button) findViewById(R.id.btnBigSpender);
		btnFaceBooker = (Button) findViewById(R.id.btnFaceBooker);
		btnTweeter = (Button) findViewById(R.id.btnTweeter);

		btnBeatTheBuzzer.setOnClickListener(onTrophiesClick);
		btnSpeedDemon.setOnClickListener(onTrophiesClick);
		btnHighFive.setOnClickListener(onTrophiesClick);
		btnPerfectTen.setOnClickListener(onTrophiesClick);
		btnSlugger.setOnClickListener(onTrophiesClick);
		btnBullseye.setOnClickListener(onTrophiesClick);
		btnPuzzleMaster.setOnClickListener(onTrophiesClick);
		btnBigSpender.setOnClickListener(onTrophiesClick);
		btnFaceBooker.setOnClickListener(onTrophiesClick);
		btnTweeter.setOnClickListener(onTrophiesClick);

		btn10k = (Button) findViewById(R.id.btn10k);
		btn25k = (Button) findViewById(R.id.btn25k);
		btn50k = (Button) findViewById(R.id.btn50k);
		btn100k = (Button) findViewById(R.id.btn100k);
		btn150k = (Button) findViewById(R.id.btn150k);
		btn250k = (Button) findViewById(R.id.btn250k);

		btnSimplify = (Button) findViewById(R.id.btnSimplify);
		btnRevel = (Button) findViewById(R.id.btnRevel);
		btnRemove = (Button) findViewById(R.id.btnRemove);

		btn10k.setOnClickListener(onTrophiesClick);
		btn25k.setOnClickListener(onTrophiesClick);
		btn50k.setOnClickListener(onTrophiesClick);
		btn100k.setOnClickListener(onTrophiesClick);
		btn150k.setOnClickListener(onTrophiesClick);
		btn250k.setOnClickListener(onTrophiesClick);

		btnSimplify.setOnClickListener(onTrophiesClick);
		btnRevel.setOnClickListener(onTrophiesClick);
		btnRemove.setOnClickListener(onTrophiesClick);

		llExtreme = (LinearLayout) findViewById(R.id.llExtreme);
		llPoints = (LinearLayout) findViewById(R.id.llPoints);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the fade transition after super.onBackPressed has finished the activity.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	// Plays a zoom animation on touch; the click action runs when it ends
	private OnTouchListener onBtnTouchListerner = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN starts the animation. Move and up events are ignored but still
			// consumed by returning true, so lifting the finger outside the view does not cancel
			// the pending action.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Animation anim = AnimationUtils.loadAnimation(
						TrophiesActivity.this, R.anim.special_zoom_in);
				anim.setAnimationListener(new OnCompleteAnimListerner(v));
				v.startAnimation(anim);
			}
				break;
			}
			return true;
		}
	};

	/**
	 * Reached from OnCompleteAnimListerner.onAnimationEnd. ivHome finishes the activity;
	 * ivScoreSmall matches no case, yet the fade transition override below still runs for it.
	 */
	protected void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.ivHome:
			finish();
			break;
		}

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private OnClickListener onBtnClickListerner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab click shows its panel; clicking the tab already shown just reapplies the
			// same state.
			switch (v.getId()) {
			case R.id.btnPoints:
				setSelExtremePoints(false);
				break;
			case R.id.btnExtreme:
				setSelExtremePoints(true);
				break;
			}
		}
	};

	/**
	 * For example, isExtrem true selects btnExtreme, shows llExtreme and sets llPoints to GONE so
	 * it takes no layout space; false reverses all four settings.
	 */
	private void setSelExtremePoints(boolean isExtrem) {
		btnExtreme.setSelected(isExtrem);
		btnPoints.setSelected(!isExtrem);

		if (isExtrem) {
			llExtreme.setVisibility(View.VISIBLE);
			llPoints.setVisibility(View.GONE);
		} else {
			llExtreme.setVisibility(View.GONE);
			llPoints.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Links the press highlight to the animation for one view: it is pressed at start, released at
	 * end, and then onClickAction receives the same view.
	 */
	private class OnCompleteAnimListerner implements AnimationListener {
		private View v;

		public OnCompleteAnimListerner(View v) {
			this.v = v;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			v.setPressed(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			v.setPressed(false);
			onClickAction(v);
		}
	}

	/**
	 * Builds a one-button dialog; setIcon(0) requests no icon, and the neutral "Ok" button has a
	 * null listener, so it only dismisses.
	 */
	private void showAlertDialog(String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(0);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setNeutralButton("Ok", null);
		alert.show();

	}

	private OnClickListener onTrophiesClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every view registered with this listener is a Button, so this guard only protects
			// against future registrations.
			if (v instanceof Button) {
				Button btn = (Button) v;
				// Selected means the saved flag was true when setSavedValues ran, so the fixed
				// message replaces the button's description string.
				if (btn.isSelected()) {
					showAlertDialog(btn.getText().toString(), "Already archieved");
				} else {

					// Each case pairs a button id with its string resource, and the dialog title
					// is the button's own label. An id with no case shows nothing, so a new trophy
					// needs a field, a lookup and listener in initObjects, a line in
					// setSavedValues and a case here.
					switch (btn.getId()) {
					case R.id.btnBeatTheBuzzer:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.beat_the_buzzer));
						break;
					case R.id.btnSpeedDemon:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.speed_demon));
						break;
					case R.id.btnHighFive:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.high_five));
						break;
					case R.id.btnPerfectTen:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.perfect_ten));
						break;
					case R.id.btnSlugger:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.slugger));
						break;
					case R.id.btnBullseye:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.bullseye));
						break;
					case R.id.btnPuzzleMaster:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.puzzle_master));
						break;
					case R.id.btnBigSpender:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.big_spender));
						break;
					case R.id.btnFaceBooker:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.facebooker));
						break;
					case R.id.btnTweeter:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.tweeter));
						break;
					case R.id.btn10k:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.point_10k));
						break;
					case R.id.btn25k:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.point_25k));
						break;
					case R.id.btn50k:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.point_50k));
						break;
					case R.id.btn100k:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.point_100k));
						break;
					case R.id.btn150k:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.point_150k));
						break;
					case R.id.btn250k:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.point_250k));
						break;
					case R.id.btnSimplify:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.simplify));
						break;
					case R.id.btnRevel:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.revel));
						break;
					case R.id.btnRemove:
						showAlertDialog(btn.getText().toString(),
								mResources.getString(R.string.remove));
						break;
					}
				}
			}
		}
	};
}
