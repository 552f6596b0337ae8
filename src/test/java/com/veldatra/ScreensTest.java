/*
 * Checks the Options and Trophies screens opened from home. The option toggles write their values
 * at once and show them again on reopening; Trophies shows as selected what a solve just earned.
 * Both screens finish from their home button, and Options also from back.
 */
package com.veldatra;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import org.junit.Test;

public class ScreensTest extends AppTestBase {

	@Test
	public void optionsAreSavedAtOnceAndRestoredOnReopen() {
		MainActivity home = launch();
		tap(home, R.id.ivOption);
		OptionsActivity options = next(home, OptionsActivity.class);
		ToggleButton magnifier = options.findViewById(R.id.tblMagnifier);
		ToggleButton sound = options.findViewById(R.id.tblSFXVolume);
		assertTrue(magnifier.isChecked() && sound.isChecked());
		magnifier.performClick();
		assertFalse(SharedPrefHelper.getMagnifierChk(context));
		sound.performClick();
		assertFalse(SharedPrefHelper.getSFXVolumeChk(context));
		tap(options, R.id.ivHome);
		assertTrue(options.isFinishing());

		tap(home, R.id.ivOption);
		options = next(home, OptionsActivity.class);
		assertFalse(((ToggleButton) options.findViewById(R.id.tblMagnifier)).isChecked());
		assertFalse(((ToggleButton) options.findViewById(R.id.tblSFXVolume)).isChecked());
		options.onBackPressed();
		assertTrue(options.isFinishing());
	}

	@Test
	public void trophiesEarnedInPlayShowSelectedAndTapsDescribeThem() {
		solve(play());
		MainActivity home = launch();
		tap(home, R.id.ivTrophies);
		TrophiesActivity trophies = next(home, TrophiesActivity.class);
		assertEquals(View.VISIBLE, visibility(trophies, R.id.llExtreme));
		assertEquals(View.GONE, visibility(trophies, R.id.llPoints));
		trophies.findViewById(R.id.btnPoints).performClick();
		assertTrue(trophies.findViewById(R.id.btnPoints).isSelected());
		assertEquals(View.GONE, visibility(trophies, R.id.llExtreme));
		assertEquals(View.VISIBLE, visibility(trophies, R.id.llPoints));

		Button speedDemon = trophies.findViewById(R.id.btnSpeedDemon);
		Button highFive = trophies.findViewById(R.id.btnHighFive);
		assertTrue(speedDemon.isSelected());
		assertFalse(highFive.isSelected());
		highFive.performClick();
		assertEquals(context.getString(R.string.high_five), latestAlertMessage());
		speedDemon.performClick();
		assertEquals("Already archieved", latestAlertMessage());
		tap(trophies, R.id.ivHome);
		assertTrue(trophies.isFinishing());
	}
}
