package com.ralvanix.dark.labs.bf4guns;

import android.content.Context;
import android.content.Intent;

/**
 * Counts the app's launches and, after a few, asks the user to recommend it to friends.
 */
public class Recommend {

	public static void app_launched(Context context) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				context.getString(R.string.share_text) + context.getPackageName());
		Rate.prompt(context, "recommend", 7, R.string.recommend_title, R.string.recommend_message,
				R.string.recommend_button, Intent.createChooser(sharingIntent, "Share with friends"));
	}
}
