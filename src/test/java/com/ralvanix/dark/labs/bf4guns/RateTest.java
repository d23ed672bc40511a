/*
 * Checks the launch-count prompts that Rate and Recommend raise through Rate.prompt: the rate
 * dialog on the fifth menu start, the recommend dialog on the seventh, and how each button changes
 * later launches. Shown dialogs pile up in ShadowDialog within a test, so each size check counts
 * every dialog shown so far.
 */
package com.ralvanix.dark.labs.bf4guns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

	private static CharSequence latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	private static Intent press(Activity activity, int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper lets the click handler run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuAsksToRateAfterFiveLaunchesAndOpensTheMarketPage() {
		for (int i = 1; i < 5; i++) {
			MainMenuTest.start();
		}
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		MainMenu menu = MainMenuTest.start();
		// On the fifth start the rate count reaches 5, no longer below 5, so the dialog shows.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(menu.getString(R.string.rate_title), latestTitle());

		Intent market = press(menu, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.ralvanix.dark.labs.bf4guns",
				market.getDataString());
		MainMenuTest.start();
		// The positive button stored dontshowagain, so a sixth start shows no rate dialog, and the
		// recommend count is only 6 of 7.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void menuAsksToRecommendAfterSevenLaunchesAndShares() {
		MainMenu menu = null;
		for (int i = 1; i <= 7; i++) {
			menu = MainMenuTest.start();
			if (i == 5) {
				// At start five only the rate dialog shows, with the recommend count at 5 of 7;
				// Later resets the rate count to 0, so starts six and seven bring it only to 2,
				// and the recommend dialog at start seven is the second one shown.
				press(menu, AlertDialog.BUTTON_NEUTRAL);
			}
		}
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(menu.getString(R.string.recommend_title), latestTitle());

		Intent chooser = press(menu, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
	}

	@Test
	public void laterAsksAgainAfterMoreLaunchesAndNoThanksNever() {
		// A plain activity is enough, because prompt needs only a Context for its preferences and
		// its dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			Rate.app_launched(activity);
		}
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		press(activity, AlertDialog.BUTTON_NEUTRAL);
		// Later reset the count to 0: four more launches reach 4, still below 5, and the next one
		// reaches 5 and asks again.
		for (int i = 0; i < 4; i++) {
			Rate.app_launched(activity);
		}
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Rate.app_launched(activity);
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		press(activity, AlertDialog.BUTTON_NEGATIVE);
		// No thanks stores dontshowagain, so prompt returns before counting and never shows
		// another dialog.
		for (int i = 0; i < 10; i++) {
			Rate.app_launched(activity);
		}
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
