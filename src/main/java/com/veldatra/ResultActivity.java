/*
 * Shows the result after a puzzle or after the last one: it reads the answer and trophy from the
 * intent extras, animates the answer letters and a rolling five-digit score, and plays sounds when
 * the SFX preference is on. A Puzzle Master trophy switches to a completed layout with a Home
 * button and no score. Depending on the stored level position, it either offers three treasure
 * chests, of which only one can be opened for a random hint reward, or requests a full-screen ad.
 * Media players and the ad's progress dialog are released in onDestroy.
 */
package com.veldatra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsgeyser.sdk.AppsgeyserSDK;
import com.appsgeyser.sdk.ads.FullScreenBanner;
import com.appsgeyser.sdk.ads.IFullScreenBannerListener;

import java.util.ArrayList;
import java.util.Random;

public class ResultActivity extends Activity {

	public final static String POINT_10k = "10k";
	/**
	 * Trophy labels; only PUZZLE_MASTER_KEY is compared here, and any trophy text is shown
	 * upper-cased, so "Puzzle Master" becomes "PUZZLE MASTER".
	 */
	public final static String PUZZLE_MASTER_KEY = "Puzzle Master", POINT_25k = "25k", POINT_50k = "50k", POINT_100k = "100k", POINT_150k = "150k", POINT_250k = "250k";

	private String ans, trophy;
	private Button btnNextPuzzle;
	/**
	 * Pool of headlines: one is picked at random for each normal result, while a completed game
	 * always gets the first entry.
	 */
	private final String[] commentArray = {"CONGRATULATIONS!", "GENIUS!", "EXCELLENT!", "FANTASTIC!", "GREAT!", "WELL DONE!", "SHERLOCK!", "VERY CLEVER!", "GOOD THINKING!",
			"ON FIRE!", "BRILLIANT!"};
	private ImageView ivChest1, ivChest2, ivChest3, ivTrophyCup;
	/**
	 * Set once in onCreate from the trophy extra, before initObjects and the bonus check read it.
	 */
	private boolean isGameComplted = false;
	/**
	 * Digit views of the score row in display order, filled by setScoreLayout and rewritten by the
	 * countdown timer.
	 */
	private ArrayList<TextView> tvScoreList = new ArrayList<TextView>();
	private Random random = new Random();
	private MediaPlayer mpBonus, mpDrum, mpOpenigBonus;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_result);

		// Get all data which needs to show
		Bundle b = getIntent().getExtras();
		// Without extras, both ans and trophy stay null, which hides the trophy views and skips
		// the answer letters.
		if (b != null) {
			ans = b.getString("ans");
			trophy = b.getString("trophy");
			if (trophy != null) {
				isGameComplted = trophy.equals(PUZZLE_MASTER_KEY);
			}
		}//[END IF]

		// Initialize all objects
		initObjects();
		TextView tvTrophy = (TextView) findViewById(R.id.tvTrophy);
		ivTrophyCup = (ImageView) findViewById(R.id.ivTrophyCup);
		if (trophy != null) {
			ivTrophyCup.setVisibility(View.VISIBLE);
			tvTrophy.setVisibility(View.VISIBLE);
			tvTrophy.setText(trophy.toUpperCase());
		} else {
			ivTrophyCup.setVisibility(View.GONE);
			tvTrophy.setVisibility(View.GONE);
		}//[END IF]

		// Play Drum Music
		if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
			// MediaPlayer.create returns null when creation fails, so the player is started only
			// if it exists; any exception is only logged.
			try {
				mpDrum = MediaPlayer.create(getApplicationContext(), R.raw.drumroll_mp3);
				if (mpDrum != null) {
					if (!mpDrum.isPlaying()) {
						mpDrum.setVolume(100, 100); // Full Volume
						mpDrum.start();
					}//[END IF]
				}//[END IF]
			} catch (Exception e) {
				e.printStackTrace();
			}//[ENDS]
		}//[END IF]

		// Chk Bonus Screen
		chkAndDisplayBonusScreen();
	}//[ENDS]

	/**
	 * Chooses by level position. A multiple of 20 shows the bonus chests; failing that, a multiple
	 * of 7 requests an ad; otherwise nothing happens. A completed game gets neither. Examples: pos
	 * 140 is a multiple of both, but the 20 test runs first, so it shows chests; pos 21 requests
	 * an ad; pos 0 counts as a multiple of 20.
	 */
	private void chkAndDisplayBonusScreen() {
		int pos = SharedPrefHelper.getLevelPos(getApplicationContext());
		FrameLayout flBonus = (FrameLayout) findViewById(R.id.flBonus);

		if (!isGameComplted && pos % 20 == 0) {
			// Show Bonus Screen
			flBonus.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
			flBonus.startAnimation(anim);

			// The chest views are looked up and given listeners only on this branch, so the chest
			// fields stay null otherwise.
			ivChest1 = (ImageView) findViewById(R.id.ivChest1);
			ivChest2 = (ImageView) findViewById(R.id.ivChest2);
			ivChest3 = (ImageView) findViewById(R.id.ivChest3);

			ivChest1.setOnTouchListener(onBtnTouchListerner);
			ivChest2.setOnTouchListener(onBtnTouchListerner);
			ivChest3.setOnTouchListener(onBtnTouchListerner);

			// Play Bonus Music
			if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
				try {
					mpBonus = MediaPlayer.create(getApplicationContext(), R.raw.jackpot_winner);
					if (mpBonus != null) {
						if (!mpBonus.isPlaying()) {
							mpBonus.setVolume(100, 100); // Full Volume
							mpBonus.start();
						}//[END IF]
					}//[END IF]
				} catch (Exception e) {
					e.printStackTrace();
				}//[ENDS]
			}//[END IF]

		} else if (!isGameComplted && pos % 7 == 0) {

			// The listener is attached before load(); the ad appears only after loading finishes
			// and the dialog has been dismissed.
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
			

			// GONE Bonus Screen
			flBonus.setVisibility(View.GONE);
			
		} else {
			// GONE Bonus Screen
			flBonus.setVisibility(View.GONE);
		}//[END IF]
	}//[ENDS]
	
	/**
	 * At most one dialog exists at a time, and none is shown once the activity is finishing.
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
	 * Dismiss errors are ignored and the field is cleared, so a later showProgress can build a new
	 * dialog.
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
	protected void onResume() {
		super.onResume();
		// Replays the trophy zoom on every resume; ivTrophyCup is assigned in onCreate, so it is
		// set before the first onResume.
		ivTrophyCup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in));
	}

	/**
	 * Back is consumed without any action, so the screen closes only through the next-puzzle or
	 * Home button.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * A null player is one that was never created, so there is nothing to release.
	 */
	private void destroyMediaPlayer(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}//[END IF]
	}//[ENDS]

	/**
	 * Releases every player that was created, skipping null ones, and closes the ad's loading
	 * dialog.
	 */
	@Override
	protected void onDestroy() {
		hideProgress();
		destroyMediaPlayer(mpBonus);
		destroyMediaPlayer(mpDrum);
		destroyMediaPlayer(mpOpenigBonus);
		super.onDestroy();
	}//[ENDS]

	/**
	 * The next button starts hidden and is shown at once, labelled Home, only for a completed
	 * game; otherwise the score timer reveals it when it finishes.
	 */
	private void initObjects() {
		btnNextPuzzle = (Button) findViewById(R.id.btnNextPuzzle);
		btnNextPuzzle.setVisibility(View.GONE);
		btnNextPuzzle.setOnTouchListener(onBtnTouchListerner);

		// If Game Completed
		if (isGameComplted) {
			btnNextPuzzle.setText("Home");
			btnNextPuzzle.setVisibility(View.VISIBLE);
		}

		TextView tvComment = (TextView) findViewById(R.id.tvComment);

		if (!isGameComplted) {
			Random random = new Random();
			tvComment.setText(commentArray[random.nextInt(commentArray.length)]);
		} else {
			tvComment.setText(commentArray[0]);
			TextView tvM = (TextView) findViewById(R.id.tvM);
			tvM.setText("YOU HAVE SOLVED ALL THE PUZZLE!");
		}//[END IF]

		// Answer letters and score digits are built only for a normal result.
		if (!isGameComplted) {
			setAnswerLayout();
			setScoreLayout();
		}//[END IF]
	}//[ENDS]

	/**
	 * Adds one inflated view per answer character, each with a 3-pixel left margin and a blinking
	 * jump animation; for ans "CAT" that makes three views.
	 */
	private void setAnswerLayout() {
		LinearLayout llAns = (LinearLayout) findViewById(R.id.llAnsDisplay);
		llAns.setVisibility(View.VISIBLE);

		if (ans != null) {
			LayoutInflater mInflater = LayoutInflater.from(this);
			TextView tv;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(3, 0, 0, 0);

			for (int i = 0; i < ans.length(); i++) {
				tv = (TextView) mInflater.inflate(R.layout.tv_result_ans_char, null);
				tv.setText("" + ans.charAt(i));
				tv.setLayoutParams(lp);
				tv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.jump_blink));
				llAns.addView(tv);
			}//[LOOP ENDS]
		}//[END IF]
	}//[ENDS]

	/**
	 * Left-pads the score to five digit views with zeros. A total of 1234 gives one "0" view plus
	 * four digit views. A total of 123456 gives a negative pad count, so no zero views and six
	 * digit views. The list order matches the display order, which startScoreAnim relies on.
	 */
	private void setScoreLayout() {
		String totalPoint = "" + SharedPrefHelper.getTotalPoints(getApplicationContext());
		LinearLayout llScoreDisplay = (LinearLayout) findViewById(R.id.llScoreDisplay);
		llScoreDisplay.setVisibility(View.VISIBLE);
		LayoutInflater mInflater = LayoutInflater.from(this);
		TextView tv;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		int countExtraZero = 5 - totalPoint.length();

		for (int i = 0; i < countExtraZero; i++) {
			tv = (TextView) mInflater.inflate(R.layout.tv_result_score_char, null);
			tv.setText("0");
			tv.setLayoutParams(lp);
			llScoreDisplay.addView(tv);
			tvScoreList.add(tv);
		}//[LOOP ENDS]

		for (int i = 0; i < totalPoint.length(); i++) {
			tv = (TextView) mInflater.inflate(R.layout.tv_result_score_char, null);
			tv.setText("" + totalPoint.charAt(i));
			tv.setLayoutParams(lp);
			llScoreDisplay.addView(tv);
			tvScoreList.add(tv);
		}//[LOOP ENDS]

		llScoreDisplay.setPadding(5, 5, 5, 5);
		llScoreDisplay.setBackgroundResource(R.drawable.score_bg);

		startScoreAnim();
	}//[ENDS]

	/**
	 * Sets every digit view to a random value about every 100 ms for 4 seconds, then writes the
	 * real padded score back and reveals the next button.
	 */
	private void startScoreAnim() {
		
		new CountDownTimer(4000, 100){

			@Override
			public void onTick(long millisUntilFinished) {
				
				for (int i = 0; i < tvScoreList.size(); i++) {
					tvScoreList.get(i).setText("" + random.nextInt(10));
				}//[LOOP ENDS]
				
			}//[ENDS]

			@Override
			public void onFinish() {
				btnNextPuzzle.setVisibility(View.VISIBLE);
				btnNextPuzzle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in));
				// The total is read again here. The loop below needs it to have as many digits as
				// when the views were built, because each view index minus the pad maps to one
				// character: with 1234 the pad is 1, so view 1 gets "1".
				String totalPoint = "" + SharedPrefHelper.getTotalPoints(getApplicationContext());
				
				// Scores with more than 5 digits get no leading zeros
				int countExtraZero = Math.max(0, 5 - totalPoint.length());
				
				for (int i = 0; i < countExtraZero; i++) {
					tvScoreList.get(i).setText("0");
				}//[LOOP ENDS]
				
				
				
				for (int i = countExtraZero; i < tvScoreList.size(); i++) {
					tvScoreList.get(i).setText(""+totalPoint.charAt(i-countExtraZero));
				}//[LOOP ENDS]
			}//[ENDS]
		}.start();
		
	}//[ENDS]

	/**
	 * Consumes every touch; only ACTION_DOWN starts the zoom whose end calls onClickAction, for
	 * the next button and the chests alike.
	 */
	private OnTouchListener onBtnTouchListerner = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					Animation am = AnimationUtils.loadAnimation(ResultActivity.this, R.anim.special_zoom_in);
					am.setAnimationListener(new OnCompleteAnimListerner(v));
					v.startAnimation(am);
					break;
			}
			return true; // if you want to handle the touch event
		}
	}; //[CLASS ENDS]

	/**
	 * Set true in setBonus when the first chest opens and never reset, so later chest taps do
	 * nothing.
	 */
	private boolean isChestOpen = false;

	protected void onClickAction(View v) {
		TextView tvChest;
		
		switch (v.getId()) {
			
			// Reports RESULT_OK to the caller before finishing.
			case R.id.btnNextPuzzle :
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;

			// Each chest, while no chest has been opened, hides its image and reveals its text
			// view holding the reward.
			case R.id.ivChest1 :
				if (!isChestOpen) {
					ivChest1.setVisibility(View.GONE);
					tvChest = (TextView) findViewById(R.id.tvChest1);
					setBonus(tvChest);
					tvChest.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ivChest2 :
				if (!isChestOpen) {
					ivChest2.setVisibility(View.GONE);
					tvChest = (TextView) findViewById(R.id.tvChest2);
					setBonus(tvChest);
					tvChest.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ivChest3 :
				if (!isChestOpen) {
					ivChest3.setVisibility(View.GONE);
					tvChest = (TextView) findViewById(R.id.tvChest3);
					setBonus(tvChest);
					tvChest.setVisibility(View.VISIBLE);
				}
				break;
				
			
		}//[SWITCH ENDS]
	}//[ENDS]

	private void setBonus(TextView tvChest) {
		// Play Opening Bonus Music
		if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
			try {
				mpOpenigBonus = MediaPlayer.create(getApplicationContext(), R.raw.opening_treasure_chest_sound);
				if (mpOpenigBonus != null) {
					if (!mpOpenigBonus.isPlaying()) {
						mpOpenigBonus.setVolume(100, 100); // Full Volume
						mpOpenigBonus.start();
					}//[END IF]
				}//[END IF]
			} catch (Exception e) {
				e.printStackTrace();
			}//[ENDS]
		}//[END IF]

		// The chest is marked opened before the reward is chosen. The random type picks the
		// reward: 0 calls addRevelCount, 1 addRemoveCount and 2 addSimplifyCount, each adding 1
		// and showing the matching icon with the text "1".
		isChestOpen = true;
		Random random = new Random();
		int type = random.nextInt(3);
		switch (type) {
			case 0 :
				SharedPrefHelper.addRevelCount(getApplicationContext(), 1);
				tvChest.setBackgroundResource(R.drawable.aplus_btn);
				tvChest.setText("1");
				break;
			case 1 :
				SharedPrefHelper.addRemoveCount(getApplicationContext(), 1);
				tvChest.setBackgroundResource(R.drawable.removechar_btn);
				tvChest.setText("1");
				break;
			case 2 :
				SharedPrefHelper.addSimplifyCount(getApplicationContext(), 1);
				tvChest.setBackgroundResource(R.drawable.s_btn);
				tvChest.setText("1");
				break;
		}//[SWITCH ENDS]

	}//[ENDS]

	/**
	 * Holds the touched view, keeping it pressed while its animation plays and dispatching its
	 * click when the animation ends.
	 */
	private class OnCompleteAnimListerner implements AnimationListener {

		private View v;

		public OnCompleteAnimListerner(View v) {
			this.v = v;
		}//[ENDS]

		@Override
		public void onAnimationEnd(Animation anim) {
			v.setPressed(false);
			onClickAction(v);
		}//[ENDS]

		@Override
		public void onAnimationRepeat(Animation animation) {
		}//[ENDS]

		@Override
		public void onAnimationStart(Animation animation) {
			v.setPressed(true);
		}//[ENDS]
	}//[CLASS ENDS]

}//[CLASS ENDS]
