/*
 * Tests the main menu under Robolectric and supplies helpers that the other tests use to start it,
 * to tap a button and read the activity it started, and to search the log. Ad calls are seen
 * through the tags and messages the ad classes log, and sound through the MediaPlayer and
 * AudioManager shadows. Each test starts with the music stream muted, which the menu raises to 5,
 * while an audible level is left as it is.
 */
package com.ralvanix.dark.labs.bf4guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private AudioManager audio;

	/**
	 * Muting first lets the first test see the menu raise the volume from zero to 5.
	 */
	@Before
	public void muteMusic() {
		audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	/** Starts the menu as the launcher does, the host knowing its media. */
	static MainMenu start() {
		// create() registers the media info first; the chained steps then match what setup() would
		// run.
		return create().start().postCreate(null).resume().visible().get();
	}

	static ActivityController<MainMenu> create() {
		// Every data source gets a 1000 ms duration and no preparation delay, so the shadow
		// MediaPlayer can prepare and play the menu's sound.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(MainMenu.class).create();
	}

	static boolean logged(String tag, String msg) {
		// Matches the exact message among all log lines with the tag, the way the ad classes write
		// them.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what the
		// latest tap started, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuShowsTitlePlaysLoadSoundAndShowsAds() {
		ActivityController<MainMenu> controller = create();
		// The title's font and animation are already set after create, before start.
		TextView title = controller.get().findViewById(R.id.textView1);
		assertTrue(shadowOf(title.getTypeface()).getFontDescription().getFamilyName()
				.endsWith("fonts/font.ttf"));
		assertNotNull(title.getAnimation());
		MainMenu menu = controller.start().postCreate(null).resume().visible().get();
		MediaPlayer player = ReflectionHelpers.getField(menu, "mediaPlayer");
		assertTrue(player.isPlaying());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(logged("MMAdView", "getAd"));

		assertFalse(logged("MMInterstitial", "display"));
		// The interstitial shows only after five seconds of looper time, so it is posted with a
		// delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(logged("MMInterstitial", "display"));

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// Back finishes the menu and also asks AppBrain for an interstitial.
		assertTrue(menu.isFinishing());
		assertTrue(logged("AppBrain", "showInterstitial"));
	}

	@Test
	public void audibleVolumeIsLeftAlone() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		start();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void socialAndMoreToggleTheirSubmenus() {
		MainMenu menu = start();
		View social = menu.findViewById(R.id.social_submenu);
		View plus = menu.findViewById(R.id.plus_submenu);
		// Both submenus start INVISIBLE, but a second tap hides them with GONE, so each check
		// compares against the exact state.
		assertEquals(View.INVISIBLE, social.getVisibility());
		assertEquals(View.INVISIBLE, plus.getVisibility());

		menu.findViewById(R.id.button4).performClick();
		assertEquals(View.VISIBLE, social.getVisibility());
		assertEquals(View.INVISIBLE, plus.getVisibility());
		menu.findViewById(R.id.button4).performClick();
		assertEquals(View.GONE, social.getVisibility());

		menu.findViewById(R.id.button5).performClick();
		assertEquals(View.VISIBLE, plus.getVisibility());
		menu.findViewById(R.id.button5).performClick();
		assertEquals(View.GONE, plus.getVisibility());
	}

	@Test
	public void submenuButtonsOpenMarketOfferWallShareAndPages() {
		MainMenu menu = start();
		menu.findViewById(R.id.button5).performClick();
		// category1 opens a market search for the publisher's apps, and category2 only shows the
		// AppBrain offer wall, which appears in the log.
		assertEquals("market://search?q=pub:%22Example%20Studio%22",
				click(menu, R.id.category1).getDataString());
		menu.findViewById(R.id.category2).performClick();
		assertTrue(logged("AppBrain", "showOfferWall"));

		menu.findViewById(R.id.button4).performClick();
		Intent chooser = click(menu, R.id.category3);
		// Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND, with the app name
		// as its subject.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(menu.getString(R.string.app_name),
				share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(click(menu, R.id.category4).getDataString().startsWith("https://plus.google.com/"));
		assertTrue(click(menu, R.id.category5).getDataString()
				.startsWith("https://www.facebook.com/"));
	}
}
