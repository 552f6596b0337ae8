/*
 * Checks the result screen both as the game opens it after a solve and as built straight from an
 * Intent with "ans" and "trophy" extras. The saved level position decides what the screen adds:
 * bonus chests, an ad dialog or neither. hints() sums the three saved hint counts so that a
 * chest's reward can be measured. The game carries on when it receives RESULT_OK through the
 * shadow's receiveResult.
 */
package com.veldatra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ResultTest extends AppTestBase {

	private static ResultActivity show(Intent intent) {
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	private int hints() {
		return SharedPrefHelper.getRevelCount(context) + SharedPrefHelper.getRemoveCount(context) + SharedPrefHelper.getSimplifyCount(context);
	}

	@Test
	public void resultRollsTheScoreThenShowsItPaddedAndNextPuzzleFollows() {
		GameActivity game = play();
		solve(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		ResultActivity result = show(intent);
		assertFalse(text(result, R.id.tvComment).isEmpty());
		assertEquals("SPEED DEMON", text(result, R.id.tvTrophy));
		assertEquals(View.VISIBLE, visibility(result, R.id.ivTrophyCup));
		assertEquals(View.GONE, visibility(result, R.id.btnNextPuzzle));
		idle(4_100);
		LinearLayout digits = result.findViewById(R.id.llScoreDisplay);
		StringBuilder score = new StringBuilder();
		for (int i = 0; i < digits.getChildCount(); i++) {
			score.append(((TextView) digits.getChildAt(i)).getText());
		}
		assertEquals(String.format("%05d", SharedPrefHelper.getTotalPoints(context)), score.toString());

		tap(result, R.id.btnNextPuzzle);
		assertTrue(result.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("Level 2", text(game, R.id.tvLevel));
		assertEquals("60", text(game, R.id.tvLocalTimer));
		assertEquals(4, ((LinearLayout) game.findViewById(R.id.llAnsChar)).getChildCount());
	}

	@Test
	public void bonusChestsAtTheTwentiethLevelGrantOneHintForTheFirstChestOnly() {
		// Position 19 is the twentieth puzzle. Opening the second chest hides its image and shows
		// "1" with one more hint in total; a later tap on the first chest leaves it closed and
		// gives nothing.
		SharedPrefHelper.setLevelPos(context, 19);
		GameActivity game = play();
		solve(game);
		ResultActivity result = next(game, ResultActivity.class);
		assertEquals(View.VISIBLE, visibility(result, R.id.flBonus));
		int before = hints();
		tap(result, R.id.ivChest2);
		assertEquals(View.GONE, visibility(result, R.id.ivChest2));
		assertEquals(View.VISIBLE, visibility(result, R.id.tvChest2));
		assertEquals("1", text(result, R.id.tvChest2));
		assertEquals(before + 1, hints());
		tap(result, R.id.ivChest1);
		assertEquals(View.VISIBLE, visibility(result, R.id.ivChest1));
		assertEquals(before + 1, hints());
	}

	@Test
	public void adRunsOnTheSeventhLevelsResult() {
		SharedPrefHelper.setLevelPos(context, 6);
		GameActivity game = play();
		solve(game);
		int dialogs = ShadowDialog.getShownDialogs().size();
		ResultActivity result = next(game, ResultActivity.class);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		Dialog ad = ShadowDialog.getLatestDialog();
		assertFalse(ad.isShowing());
		assertEquals(View.GONE, visibility(result, R.id.flBonus));
	}

	/**
	 * Builds the screen straight from an Intent at the given saved position, then checks whether
	 * the chests show and whether any dialog was added.
	 */
	private void assertCadence(int levelsSolved, String trophy, boolean chests, boolean ad) {
		SharedPrefHelper.setLevelPos(context, levelsSolved);
		int dialogs = ShadowDialog.getShownDialogs().size();
		ResultActivity result = show(new Intent(context, ResultActivity.class).putExtra("ans", "RED").putExtra("trophy", trophy));
		assertEquals(chests, visibility(result, R.id.flBonus) == View.VISIBLE);
		assertEquals(ad, ShadowDialog.getShownDialogs().size() > dialogs);
	}

	@Test
	public void chestsComeBeforeTheAdAndNeitherAfterCompletionOrOffCadence() {
		assertCadence(140, null, true, false);
		assertCadence(8, null, false, false);
		assertCadence(140, ResultActivity.PUZZLE_MASTER_KEY, false, false);
		assertCadence(14, ResultActivity.PUZZLE_MASTER_KEY, false, false);
	}

	@Test
	public void solvingTheLastPuzzleCompletesTheGameAndPlayShowsItAgain() {
		SharedPrefHelper.setLevelPos(context, Config.picWordList.size() - 1);
		GameActivity game = play();
		solve(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ResultActivity.PUZZLE_MASTER_KEY, intent.getStringExtra("trophy"));
		ResultActivity result = show(intent);
		assertEquals("YOU HAVE SOLVED ALL THE PUZZLE!", text(result, R.id.tvM));
		assertEquals("Home", text(result, R.id.btnNextPuzzle));
		tap(result, R.id.btnNextPuzzle);
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(game.isFinishing());

		MainActivity home = launch();
		tap(home, R.id.ivPlay);
		assertEquals("YOU HAVE SOLVED ALL THE PUZZLE!", text(next(home, ResultActivity.class), R.id.tvM));
	}
}
