/*
 * Drives the game screen through the helpers of AppTestBase: each test opens a fresh game with
 * play(), taps keys, answer slots and hint buttons, then checks the views and the values saved
 * through SharedPrefHelper. Saved state such as hint counts, options or the level is set before
 * play() so that the new screen reads it at start. The first puzzle's answer is "RED", so several
 * checks test key letters against that string. Sharing runs work in the background behind a wait
 * dialog, which share() polls until it closes.
 */
package com.veldatra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends AppTestBase {

	/** Taps a share button and waits until its background work is back on the screen. */
	private static void share(GameActivity game, int id) throws InterruptedException {
		tap(game, id);
		Dialog wait = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 500 && wait.isShowing(); i++) {
			Thread.sleep(10);
			idle(10);
		}
	}

	/**
	 * Runs a share twice. The first time no app with that package is installed, so the install
	 * alert appears and nothing starts. Then the package is installed through the shadow package
	 * manager, and the second share must send an ACTION_SEND intent to that package, with text
	 * that names the letter count and the keys, and with a stream that points at a non-empty file.
	 */
	private void shareAsksForAppThenSends(int id, String appPackage, String appName) throws InterruptedException {
		GameActivity game = play();
		share(game, id);
		assertEquals("Please install " + appName + ".", latestAlertMessage());
		assertNull(shadowOf(game).getNextStartedActivity());

		PackageInfo app = new PackageInfo();
		app.packageName = appPackage;
		shadowOf(context.getPackageManager()).installPackage(app);
		share(game, id);
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(appPackage, sent.getPackage());
		// Joins the texts of keys 1 to 14 in order, so the shared text must list the letters in
		// on-screen key order.
		StringBuilder keys = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			keys.append(key(game, i).getText());
		}
		// "3 letters" is the length of "RED", the first puzzle's answer.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("(3 letters) Possible Letters: " + keys + "\n"));
		assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void twitterShareAsksForTheAppThenSendsThePuzzle() throws InterruptedException {
		shareAsksForAppThenSends(R.id.ivTwitter, "com.twitter.android", "Twitter");
		assertTrue(SharedPrefHelper.getTweeter(context));
	}

	@Test
	public void facebookShareAsksForTheAppThenSendsThePuzzle() throws InterruptedException {
		shareAsksForAppThenSends(R.id.ivFB, "com.facebook.katana", "Facebook");
		assertTrue(SharedPrefHelper.getFaceBooker(context));
	}

	@Test
	public void simplifyHidesEveryWrongKeyOnlyWithACount() {
		GameActivity game = play();
		tap(game, R.id.tvSimplify);
		assertEquals("You have no hints left", ShadowToast.getTextOfLatestToast());

		SharedPrefHelper.addSimplifyCount(context, 1);
		tap(game, R.id.tvSimplify);
		confirm();
		int visible = 0;
		for (int i = 1; i <= 14; i++) {
			if (key(game, i).getVisibility() == View.VISIBLE) {
				visible++;
				assertTrue("RED".contains(key(game, i).getText()));
			}
		}
		assertTrue(visible >= 3);
		assertEquals(0, SharedPrefHelper.getSimplifyCount(context));
		assertTrue(SharedPrefHelper.getSimplify(context));
		assertEquals("0", text(game, R.id.tvSimplify));
	}

	@Test
	public void wrongAnswerMarksTheSlotsAndASlotTapGivesItsLetterBack() {
		// On the unshuffled first level keys 1, 2 and 3 hold R, E and D, so tapping 1, 3, 2 types
		// "RDE". That fills all three slots wrongly: each is marked selected and no result screen
		// starts.
		GameActivity game = play();
		tap(key(game, 1));
		tap(key(game, 3));
		tap(key(game, 2));
		LinearLayout slots = game.findViewById(R.id.llAnsChar);
		for (int i = 0; i < 3; i++) {
			assertTrue(slots.getChildAt(i).isSelected());
		}
		assertNull(shadowOf(game).getNextStartedActivity());

		// Tapping a filled slot empties it, shows its key again and clears the wrong mark from the
		// other slots.
		tap(slots.getChildAt(0));
		assertEquals("", ((TextView) slots.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, key(game, 1).getVisibility());
		assertFalse(slots.getChildAt(1).isSelected());
	}

	@Test
	public void countdownTurnsRedAndKeepsItsTimeAcrossPauseAndLeaving() {
		MainActivity home = launch();
		tap(home, R.id.ivPlay);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		GameActivity game = controller.get();
		TextView timer = game.findViewById(R.id.tvLocalTimer);
		assertEquals("60", timer.getText().toString());
		assertEquals(R.drawable.green_bg, shadowOf(timer.getBackground()).getCreatedFromResId());
		// 50.5 s from 60 leaves 10; the extra half second lets the tick due at the 50 s mark run.
		// At 10 the background has turned red.
		idle(50_500);
		assertEquals("10", timer.getText().toString());
		assertEquals(R.drawable.red_bg, shadowOf(timer.getBackground()).getCreatedFromResId());

		// Pausing saves the 10 seconds left and stops the count, so 5 s later the timer still
		// reads 10; after resuming, 3.5 s bring it down to 7.
		controller.pause();
		assertEquals(10, SharedPrefHelper.getLastSaveTime(context));
		idle(5_000);
		assertEquals("10", timer.getText().toString());
		controller.resume();
		idle(3_500);
		assertEquals("7", timer.getText().toString());

		tap(game, R.id.ivHome);
		assertTrue(game.isFinishing());
		// Runs the finished activity through the rest of its lifecycle before play() opens a new
		// game, which must start from the saved 7.
		controller.pause().stop().destroy();
		assertEquals("7", text(play(), R.id.tvLocalTimer));
	}

	@Test
	public void refreshEmptiesTheSlotsAndGivesTheKeysBack() {
		GameActivity game = play();
		tap(key(game, 1));
		tap(key(game, 2));
		tap(game, R.id.ivRefresh);
		LinearLayout slots = game.findViewById(R.id.llAnsChar);
		for (int i = 0; i < 3; i++) {
			assertEquals("", ((TextView) slots.getChildAt(i)).getText().toString());
		}
		assertEquals(View.VISIBLE, key(game, 1).getVisibility());
		assertEquals(View.VISIBLE, key(game, 2).getVisibility());
	}

	@Test
	public void revealPlacesACorrectLetterThatATapCannotTakeBack() {
		GameActivity game = play();
		tap(game, R.id.tvRevel);
		confirm();
		LinearLayout slots = game.findViewById(R.id.llAnsChar);
		TextView revealed = null;
		for (int i = 0; i < 3; i++) {
			TextView slot = (TextView) slots.getChildAt(i);
			if (slot.getText().length() > 0) {
				assertNull(revealed);
				assertEquals("" + "RED".charAt(i), slot.getText().toString());
				revealed = slot;
			}
		}
		tap(revealed);
		assertEquals(1, revealed.getText().length());
		assertEquals("2", text(game, R.id.tvRevel));
		assertTrue(SharedPrefHelper.getRevel(context));

		SharedPrefHelper.addRevelCount(context, -2);
		tap(game, R.id.tvRevel);
		assertEquals("You have no hints left", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeHidesOneWrongKey() {
		GameActivity game = play();
		tap(game, R.id.tvRemoveChar);
		confirm();
		int hidden = 0;
		for (int i = 1; i <= 14; i++) {
			if (key(game, i).getVisibility() != View.VISIBLE) {
				hidden++;
				assertFalse("RED".contains(key(game, i).getText()));
			}
		}
		assertEquals(1, hidden);
		assertEquals("2", text(game, R.id.tvRemoveChar));
		assertTrue(SharedPrefHelper.getRemove(context));

		SharedPrefHelper.addRemoveCount(context, -2);
		tap(game, R.id.tvRemoveChar);
		assertEquals("You have no hints left", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hintCountsStartAtThreeThreeZeroNeverGoBelowZeroAndLevelFiveGrantsASimplify() {
		GameActivity game = play();
		assertEquals("3", text(game, R.id.tvRevel));
		assertEquals("3", text(game, R.id.tvRemoveChar));
		assertEquals("0", text(game, R.id.tvSimplify));
		SharedPrefHelper.delete1SimplifyCount(context);
		assertEquals(0, SharedPrefHelper.getSimplifyCount(context));
		SharedPrefHelper.addRemoveCount(context, -3);
		SharedPrefHelper.delete1RemoveCount(context);
		assertEquals(0, SharedPrefHelper.getRemoveCount(context));
		SharedPrefHelper.addRevelCount(context, -3);
		SharedPrefHelper.delete1RevelCount(context);
		assertEquals(0, SharedPrefHelper.getRevelCount(context));

		SharedPrefHelper.setLevelPos(context, 3);
		solve(play());
		assertEquals(1, SharedPrefHelper.getSimplifyCount(context));
	}

	@Test
	public void magnifierZoomsAPictureCopyAndBackOnlyWhenOn() {
		GameActivity game = play();
		FrameLayout main = game.findViewById(R.id.flMain);
		int children = main.getChildCount();
		// Dispatched directly and followed by 600 ms of idling, twice the 300 ms that tap() waits.
		game.findViewById(R.id.ivPic1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle(600);
		assertEquals(children + 1, main.getChildCount());
		assertEquals(1.5f, main.getChildAt(children).getScaleX(), 0.01f);
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, main.getHeight() - 1, 0));
		idle(600);
		assertEquals(children, main.getChildCount());

		SharedPrefHelper.setMagnifierChk(context, false);
		game = play();
		assertNull(shadowOf((View) game.findViewById(R.id.ivPic1)).getOnTouchListener());
	}

	@Test
	public void shareWithoutAConnectionShowsTheInternetAlert() throws InterruptedException {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		share(play(), R.id.ivTwitter);
		assertEquals("Please check your internet connection.", latestAlertMessage());
	}

	@Test
	public void soundsPlayOnlyWithSoundEffectsOn() {
		GameActivity game = play();
		tap(key(game, 1));
		SoundPool pool = ReflectionHelpers.getField(game, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.slidemove));

		SharedPrefHelper.setSFXVolumeChk(context, false);
		game = play();
		assertNull(ReflectionHelpers.getField(game, "soundPool"));
		assertNull(ReflectionHelpers.getField(game, "mpWinSound"));
	}
}
