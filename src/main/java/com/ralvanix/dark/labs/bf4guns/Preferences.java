/*
 * Shows the settings screen from the preferences XML in full screen, writes the XML defaults into
 * the default shared preferences, and gives three entries click actions that open two external
 * pages and the AppBrain offer wall. A full-screen ad is fetched in onCreate and shown when a
 * 10-second countdown, run between onStart and onStop, ends, or when Back is pressed.
 */
package com.ralvanix.dark.labs.bf4guns;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.millennialmedia.android.MMInterstitial;

public class Preferences extends PreferenceActivity { 

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	private MMInterstitial mMInterstitial;
	
    /**
     * Ten-second countdown, twice the menu's 5 s; onTick does nothing, so the ad appears only at
     * onFinish.
     */
    timer timer = new timer (10000, 1000);
    
	  protected void onCreate(Bundle savedInstanceState) { 
	     super.onCreate(savedInstanceState);
  
	     // Must run before the findPreference calls below, which look up keys from this XML and
	     // return null for a key it lacks.
	     addPreferencesFromResource (R.xml.preferences);
	     
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		              WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     
         // Interstitial.
		 mMInterstitial = new MMInterstitial(this);
		 mMInterstitial.setApid("YOUR_MM_APID");
		 mMInterstitial.fetch(); 
	     
         // Obtener referencia a Preferencias.
        PreferenceManager.setDefaultValues (this, R.xml.preferences, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	     
       	// Appbrain ->
        // Before we display any ads, we need to initialize the AppBrain SDK
        AppBrain.init(this);
        // Now let's get the AdService, which the various ad formats are based on.
        final AdService ads = AppBrain.getAds();
        // Appbrain <-
	     Preference gplus_pref = findPreference ("gplus_pref");
	     gplus_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	      
	      @Override
	      public boolean onPreferenceClick(Preference preference) {
	    	  final Intent gplus = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000"));
	       startActivity (gplus);
	       // Returning true marks the click as handled.
	       return true;
	      }   
	     });
	     
	     Preference fb_pref = findPreference ("fb_pref");
	     fb_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	      
	      @Override
	      public boolean onPreferenceClick(Preference preference) {
	    	  final Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Example-Studio/000000000000000"));
	       startActivity (fb);
	       return true;
	      }   
	     });	     
               
	     Preference games_pref = findPreference ("games_pref");
	     games_pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	      
	      @Override
	      public boolean onPreferenceClick(Preference preference) {
	       // Reuses the AdService captured in onCreate.
	       ads.showOfferWall (Preferences.this);
	       return true;
	      }  
	     });
	     
	     
	  }
	  
		@Override
		public void onStart() {
			
			super.onStart();	
			timer.start();
		}
		
		@Override
		public void onStop() {
	
			super.onStop();
			// Stopping before onFinish cancels the ad, and the next onStart restarts the full 10
			// s.
			timer.cancel();
		}


		
		@Override
		public void onDestroy() {
			
			System.gc();
			super.onDestroy();
				
		}
		
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			if (keyCode == KeyEvent.KEYCODE_BACK) {		
		      	finish();
		      	System.gc();
		      	// After finish this sets the exit animation, then the full-screen ad fetched in
		      	// onCreate is shown; super still handles the key afterwards.
		      	overridePendingTransition(R.anim.fadeout,R.anim.fadein);
		      	mMInterstitial.display();
		      }
		
		    return super.onKeyDown(keyCode, event);
		}
		
		class timer extends CountDownTimer {
	    	
	    	public timer (long millisInFuture, long countDownInterval) {
	    		super (millisInFuture, countDownInterval);
	    	}
	    	@Override
	    	public void onFinish() {
	    		mMInterstitial.display();
	    	}
	    	@Override
	    	public void onTick(long millisUntilFinished) {
	    	}
}


	 
}
