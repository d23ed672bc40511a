package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Millennial Media interstitial, which is not served: it only logs each call.
 * No ad is fetched or shown.
 */
public class MMInterstitial {

	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
		Log.i("MMInterstitial", "setApid " + apid);
	}

	public void fetch() {
		Log.i("MMInterstitial", "fetch");
	}

	public void display() {
		Log.i("MMInterstitial", "display");
	}
}
