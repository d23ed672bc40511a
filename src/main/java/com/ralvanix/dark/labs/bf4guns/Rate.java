package com.ralvanix.dark.labs.bf4guns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, after a few, asks the user to rate it on the market.
 */
public class Rate {

	public static void app_launched(Context context) {
		Intent rate = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		prompt(context, "rate", 5, R.string.rate_title, R.string.rate_message,
				R.string.rate_button, rate);
	}

	/**
	 * Counts this launch in the named preferences and, from the given launch on, asks the user:
	 * the positive button starts the intent and, like "no, thanks", never asks again; "later"
	 * starts the count anew. Recommend asks through here too.
	 */
	static void prompt(final Context context, String name, int launchesUntilPrompt, int title,
			int message, int button, final Intent intent) {
		final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		int launches = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launches).commit();
		if (launches < launchesUntilPrompt) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						context.startActivity(intent);
					}
				})
				.setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putInt("launch_count", 0).commit();
					}
				})
				.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
