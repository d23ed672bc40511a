/*
 * Opens the options screen from the menu's second button and checks the defaults of its four
 * switches, the links and offer wall behind its other preferences, and the interstitial shown when
 * Back closes it.
 */
package com.ralvanix.dark.labs.bf4guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private static Intent clickPreference(Preferences screen, String key) {
		Preference preference = screen.findPreference(key);
		// Calls the preference's click listener directly instead of tapping a list row, then
		// returns the activity it started, or null if none.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void optionsShowSettingsWithDefaultsAndLinks() {
		Intent intent = MainMenuTest.click(MainMenuTest.start(), R.id.button2);
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		Preferences screen = Robolectric.buildActivity(Preferences.class, intent).setup().get();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		assertTrue(prefs.getBoolean("vibration_key", false));
		assertTrue(prefs.getBoolean("shake_key", false));
		assertTrue(prefs.getBoolean("animation_key", false));
		// Three switches default on and endless ammo defaults off; each fallback is the opposite
		// of the expected value, so a missing key would fail the check.
		assertFalse(prefs.getBoolean("ammo_key", true));

		assertTrue(clickPreference(screen, "gplus_pref").getDataString()
				.startsWith("https://plus.google.com/"));
		assertTrue(clickPreference(screen, "fb_pref").getDataString()
				.startsWith("https://www.facebook.com/"));
		// games_pref starts no activity, so its effect shows only in the log.
		clickPreference(screen, "games_pref");
		assertTrue(MainMenuTest.logged("AppBrain", "showOfferWall"));

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertTrue(MainMenuTest.logged("MMInterstitial", "display"));
	}
}
