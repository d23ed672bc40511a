/*
 * Fires with weapons on the firing screen, leaves it, then opens the stats screen from the menu's
 * third button and checks the totals per weapon, their order, the preview picture and the case
 * with no stats. GunsListTest does the launching and firing and MainMenuTest does the menu tap, so
 * these checks depend on their timing and lifecycle steps. Robolectric gives each test fresh app
 * files, so the second test sees no stats.
 */
package com.ralvanix.dark.labs.bf4guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BulletsTest {

	/** Fires rounds with the weapon at pos, then leaves its screen. */
	private static void play(int pos, int rounds) {
		ActivityController<GunsList> gun = GunsListTest.launch(pos);
		GunsListTest.fire(gun.get(), rounds);
		// Leaving through pause is what writes the stats files, as GunsListTest's last test shows;
		// without it the shots fired here would not reach the stats screen.
		gun.pause().stop().destroy();
	}

	private static Bullets openShots() {
		Intent intent = MainMenuTest.click(MainMenuTest.start(), R.id.button3);
		return Robolectric.buildActivity(Bullets.class, intent).setup().get();
	}

	/**
	 * The weapon and bullets columns are parallel, so the same row index pairs a name with its
	 * count.
	 */
	private static String text(Bullets shots, int column, int row) {
		return ((TextView) ((ViewGroup) shots.findViewById(column)).getChildAt(row)).getText()
				.toString();
	}

	private static int preview(Bullets shots) {
		return shadowOf(((ImageView) shots.findViewById(R.id.statsGunPreview)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void shotsAddUpPerWeaponMostFirstWithPictures() {
		play(15, 3);
		play(2, 5);
		// Weapon 15 fires 3 + 4 = 7 rounds over two visits and weapon 2 fires 5, so weapon 15
		// comes first with the summed 7: counts add up across visits and rows sort most first.
		play(15, 4);
		Bullets shots = openShots();

		assertTrue(((TextView) shots.findViewById(R.id.statsTime)).getText().toString()
				.matches("0h:0m:\\d+s"));
		assertEquals(2, ((ViewGroup) shots.findViewById(R.id.weapon)).getChildCount());
		assertEquals("AKS-74U", text(shots, R.id.weapon, 0));
		assertEquals("7", text(shots, R.id.bullets, 0));
		assertEquals("AN-94", text(shots, R.id.weapon, 1));
		assertEquals("5", text(shots, R.id.bullets, 1));
		// The preview starts on the top row's weapon; tapping row 1 switches it to that row's
		// picture.
		assertEquals(R.drawable.indicators_15, preview(shots));

		((ViewGroup) shots.findViewById(R.id.weapon)).getChildAt(1).performClick();
		assertEquals(R.drawable.an94, preview(shots));
	}

	@Test
	public void withoutStatsShotsAsksToPlayAndCloses() {
		// Nothing was fired in this test, so the screen shows a toast and finishes itself.
		Bullets shots = openShots();
		assertEquals("Play & Shoot first", ShadowToast.getTextOfLatestToast());
		assertTrue(shots.isFinishing());
	}
}
