package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad SDK, which is not served: it only logs each call, so a run shows
 * where the app reaches its ads. No ad network is contacted.
 */
public class AppBrain {

	private static final AdService ads = new AdService();

	public static void init(Context context) {
		Log.i("AppBrain", "init");
	}

	public static AdService getAds() {
		return ads;
	}
}
