package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad service, which is not served: it only logs each ad it is asked to
 * show.
 */
public class AdService {

	public void showOfferWall(Context context) {
		Log.i("AppBrain", "showOfferWall");
	}

	public void showInterstitial(Context context) {
		Log.i("AppBrain", "showInterstitial");
	}
}
