package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Millennial Media banner view, which is not served: an empty view that layouts
 * can inflate, logging each call. No ad is fetched or shown.
 */
public class MMAdView extends View {

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMMRequest(MMRequest request) {
		Log.i("MMAdView", "setMMRequest");
	}

	public void getAd() {
		Log.i("MMAdView", "getAd");
	}
}
