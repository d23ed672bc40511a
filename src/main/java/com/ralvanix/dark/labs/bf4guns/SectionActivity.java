package com.ralvanix.dark.labs.bf4guns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Weapon list: the section titles of Data, each followed by its weapons. A tap on a weapon opens
 * GunsList with the weapon's index in Data.getFlattenedData().
 */
public class SectionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_activity);

		LinearLayout list = (LinearLayout) findViewById(R.id.list);
		// Sections and weapons come in the same order as the flattened list, so a running count
		// is the weapon's flat index.
		int index = 0;
		for (Pair<String, List<Composer>> section : Data.getAllData()) {
			TextView title = new TextView(this);
			title.setText(section.first);
			title.setTextSize(22);
			title.setTextColor(0xFFFFD54F);
			list.addView(title);

			for (Composer gun : section.second) {
				final int pos = index++;
				TextView row = new TextView(this);
				row.setText(gun.name);
				row.setTextSize(18);
				row.setTextColor(0xFFFFFFFF);
				row.setCompoundDrawablesWithIntrinsicBounds(gun.image, 0, 0, 0);
				row.setCompoundDrawablePadding(16);
				row.setPadding(16, 8, 0, 8);
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final Intent myIntent = new Intent(SectionActivity.this, GunsList.class);
						myIntent.putExtra("pos", pos);
						startActivity(myIntent);
						overridePendingTransition(R.anim.fadeout, R.anim.fadein);
					}
				});
				list.addView(row);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fadeout, R.anim.fadein);
		}
		return super.onKeyDown(keyCode, event);
	}
}
