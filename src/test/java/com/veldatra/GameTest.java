package com.veldatra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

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
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("RED"));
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
			TextView key = game.findViewById(game.getResources().getIdentifier("tvChar" + i, "id", game.getPackageName()));
			if (key.getVisibility() == View.VISIBLE) {
				visible++;
				assertTrue("RED".contains(key.getText()));
			}
		}
		assertTrue(visible >= 3);
		assertEquals(0, SharedPrefHelper.getSimplifyCount(context));
		assertTrue(SharedPrefHelper.getSimplify(context));
		assertEquals("0", text(game, R.id.tvSimplify));
	}
}
