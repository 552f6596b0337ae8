/*
 * Checks the first launch and the first puzzle. Home must show the theme's background and logo,
 * set the first-load flag and run an ad dialog that is already closed. Solving level 1 saves the
 * points and the next level, then opens the result screen with the answer.
 */
package com.veldatra;

import static org.junit.Assert.*;

import android.app.ProgressDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsHomeWithThemeAndAdFlow() {
		MainActivity home = launch();
		assertNotNull(home.findViewById(R.id.background_view).getBackground());
		assertNotNull(((ImageView) home.findViewById(R.id.logo_view)).getDrawable());
		assertTrue(SharedPrefHelper.getAppFirsttimeLoad(context));
		ProgressDialog adDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertNotNull(adDialog);
		assertFalse(adDialog.isShowing());
	}

	@Test
	public void playSolvesFirstPuzzleAndShowsResult() {
		MainActivity home = launch();
		tap(home, R.id.ivPlay);
		GameActivity game = next(home, GameActivity.class);
		// level 1 is not shuffled: the answer "red" sits on the first three keys
		tap(game, R.id.tvChar1);
		tap(game, R.id.tvChar2);
		tap(game, R.id.tvChar3);
		int secondsLeft = Integer.parseInt(((TextView) game.findViewById(R.id.tvLocalTimer)).getText().toString());
		// Points are 10 for each second left, so a solve with 60 s left saves 600.
		assertEquals(10L * secondsLeft, SharedPrefHelper.getTotalPoints(context));
		assertEquals(1, SharedPrefHelper.getLevelPos(context));
		ResultActivity result = next(game, ResultActivity.class);
		LinearLayout answer = result.findViewById(R.id.llAnsDisplay);
		assertEquals(3, answer.getChildCount());
		// The third letter of "RED".
		assertEquals("D", ((TextView) answer.getChildAt(2)).getText().toString());
	}
}
