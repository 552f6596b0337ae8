/*
 * Each solveWith() resets to the first puzzle and saves a last time, so the new game starts with
 * that many seconds, and the instant solve leaves the same number. The trophy is read from the
 * result intent's extra, where null means none. The G15 counter is the streak of solves with at
 * least 45 s left.
 */
package com.veldatra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** chkForTrophies, through solves of the first puzzle with a given number of seconds left. */
public class TrophyRulesTest extends AppTestBase {

	private String solveWith(int secondsLeft) {
		SharedPrefHelper.setLevelPos(context, 0);
		SharedPrefHelper.setLastSaveTime(context, secondsLeft);
		GameActivity game = play();
		solve(game);
		return shadowOf(game).getNextStartedActivity().getStringExtra("trophy");
	}

	@Test
	public void speedDemonWithinFiveSecondsAndThatSolveCountsInTheStreak() {
		assertNull(solveWith(54));
		assertEquals(1, SharedPrefHelper.getG15Counter(context));
		assertEquals("Speed Demon", solveWith(55));
		assertEquals(2, SharedPrefHelper.getG15Counter(context));
	}

	@Test
	public void fifthFastSolveInARowIsHighFiveAndASlowSolveResetsTheStreak() {
		SharedPrefHelper.setSpeedDemon(context, true);
		SharedPrefHelper.setG15Counter(context, 4);
		// With the streak at 4, a fifth solve with 45 s left is High Five; 44 s left earns nothing
		// and resets the streak.
		assertEquals("High Five", solveWith(45));
		assertNull(solveWith(44));
		assertEquals(0, SharedPrefHelper.getG15Counter(context));
	}

	@Test
	public void beatTheBuzzerAtFiveSecondsLeftAlsoResetsTheStreak() {
		assertNull(solveWith(6));
		SharedPrefHelper.setG15Counter(context, 3);
		assertEquals("Beat the buzzer", solveWith(5));
		assertEquals(0, SharedPrefHelper.getG15Counter(context));
	}

	@Test
	public void pointTrophiesComeOnePerSolveLowestFirstAndOnlyOnce() {
		SharedPrefHelper.setSpeedDemon(context, true);
		SharedPrefHelper.addTotalPoints(context, 30000);
		assertEquals("10k", solveWith(30));
		assertEquals("25k", solveWith(30));
		assertNull(solveWith(30));
	}
}
