/*
 * Opens the weapon list from the menu's first button and checks that it places section titles
 * between the weapon rows, and that tapping a weapon opens GunsList with that weapon's index in
 * the flattened list.
 */
package com.ralvanix.dark.labs.bf4guns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

	@Test
	public void playListsSectionsAndOpensTheTappedWeapon() {
		Intent intent = MainMenuTest.click(MainMenuTest.start(), R.id.button1);
		SectionActivity list = Robolectric.buildActivity(SectionActivity.class, intent).setup()
				.get();

		ViewGroup rows = list.findViewById(R.id.list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			texts.add(((TextView) rows.getChildAt(i)).getText().toString());
		}
		// Seven section titles plus 83 weapon rows, all direct children of the list.
		assertEquals(7 + 83, texts.size());
		assertEquals("Assault Rifles", texts.get(0));
		assertEquals("AEK-971", texts.get(1));
		// The second title at row 16 means the first section holds rows 1 to 15; AKS-74U is then
		// flat index 15, the weapon that the other tests fire as 15.
		assertEquals("Carabines", texts.get(16));
		assertEquals("AKS-74U", texts.get(17));
		assertEquals("Sniper Rifles", texts.get(75));

		// SKS, in the last section, is the 75th weapon of the flattened list.
		TextView sks = (TextView) rows.getChildAt(texts.indexOf("SKS"));
		assertEquals(R.drawable.sks_s,
				shadowOf(sks.getCompoundDrawables()[0]).getCreatedFromResId());
		sks.performClick();
		Intent gun = shadowOf(list).getNextStartedActivity();
		assertEquals(GunsList.class.getName(), gun.getComponent().getClassName());
		// All seven titles sit above SKS, so its row is 74 + 7 = 81, and the pos sent is the row
		// less the titles above it.
		assertEquals(74, gun.getIntExtra("pos", -1));
		assertEquals("SKS", Data.getFlattenedData().get(74).name);
	}
}
