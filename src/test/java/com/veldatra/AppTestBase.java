package com.veldatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts screens as the app does and taps views as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Context context;

	@Before
	public void hostKnowsTheMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void clearAnimators() {
		ValueAnimator.clearAllAnimations();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A press: the view's action runs when its press animation ends. */
	protected static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle(300);
	}

	protected static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** The activity that the given one started last, created and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The game as Play opens it from the home screen. */
	protected static GameActivity play() {
		MainActivity home = launch();
		tap(home, R.id.ivPlay);
		return next(home, GameActivity.class);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static TextView key(Activity game, int number) {
		return game.findViewById(game.getResources().getIdentifier("tvChar" + number, "id", game.getPackageName()));
	}

	/** Taps, for each letter, a visible key that shows it. */
	protected static void type(Activity game, String word) {
		for (char letter : word.toCharArray()) {
			for (int i = 1; i <= 14; i++) {
				if (key(game, i).getVisibility() == View.VISIBLE && key(game, i).getText().toString().equals("" + letter)) {
					tap(key(game, i));
					break;
				}
			}
		}
	}

	/** Types the answer of the saved level's puzzle. */
	protected void solve(Activity game) {
		type(game, Config.picWordList.get(SharedPrefHelper.getLevelPos(context))[2].toUpperCase());
	}

	protected static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Answers the latest dialog with its Yes button. */
	protected static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}
}
