/*
 * Runs the start screen: it requests a banner and fetches a full-screen ad, starts the AppBrain
 * SDK, applies an asset font and a header animation, and wires buttons that open SectionActivity,
 * Preferences and Bullets, toggle two submenus, or send the user to external pages, a share
 * chooser or an offer wall. A one-shot sound plays through the music stream, and the player
 * follows the lifecycle: start in onCreate and onResume, pause in onPause, stop in onStop, prepare
 * again in onRestart, release in onDestroy. A countdown started in onStart shows the fetched
 * full-screen ad after 5 s unless onStop cancels it first.
 */
package com.ralvanix.dark.labs.bf4guns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;

public class MainMenu extends Activity {
	
	private MediaPlayer mediaPlayer;

	int LOAD = 1;
	
	private Button play;
	private Button options;
	private Button more;
	private Button cat1, cat2, cat3, cat4, cat5;
	private Button shots;
	private Button social;
	private TextView text;
	
	/**
	 * Five-second countdown with one-second ticks; only onFinish acts, and because it is started
	 * in onStart and cancelled in onStop, each return to the foreground gets a fresh 5 s before
	 * the full-screen ad.
	 */
	timer timer = new timer (5000, 1000);
	
	private MMAdView adView;
	
	AudioManager audioManager;
	
	private Typeface font;		
	
	private MMInterstitial mMInterstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		// Load view.
		setContentView(R.layout.menu_activity);
		
        // MMAdView
        adView = (MMAdView)findViewById(R.id.adView);
        MMRequest request = new MMRequest();
        adView.setMMRequest(request);
        adView.getAd();
        
		// Interstitial.		   
		mMInterstitial = new MMInterstitial(this);
		mMInterstitial.setApid("YOUR_MM_APID");
		// Fetching in onCreate gives the ad time to load before the timer's onFinish asks to
		// display it.
		mMInterstitial.fetch();
        
		// Appbrain ->
        // Before we display any ads, we need to initialize the AppBrain SDK
        AppBrain.init(this);
        // Now let's get the AdService, which the various ad formats are based on.
        final AdService ads = AppBrain.getAds();
        // Appbrain <-
		
		// Typographies.
		font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		
		// Text.
		text = (TextView) findViewById(R.id.textView1);
		text.setTypeface(font);
		
		// Animations.				
		Animation header = AnimationUtils.loadAnimation(this, R.anim.header);
		text.startAnimation(header);

		// Submenus rearrange.
		final RelativeLayout plusSubmenu = (RelativeLayout) findViewById(R.id.plus_submenu);
		// Starts INVISIBLE, which is not VISIBLE, so the first tap on the More button shows it;
		// INVISIBLE still keeps its layout space until a toggle sets GONE.
		plusSubmenu.setVisibility(View.INVISIBLE);
		
		final RelativeLayout socialSubmenu = (RelativeLayout) findViewById(R.id.social_submenu);
		socialSubmenu.setVisibility(View.INVISIBLE);
		
		// AudioManager.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int Volumen = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A muted music stream is raised to level 5 with flags 0, so no volume UI appears; any
		// non-zero level is left unchanged.
		if(Volumen==0){
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,5,0);
		}
		// Hardware volume keys now change the music stream while this activity is in front, the
		// stream the menu sound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Play button.
		play = (Button) findViewById(R.id.button1);		
		play.setTypeface(font);
		play.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				final Intent myIntent = new Intent (MainMenu.this, SectionActivity.class);
				startActivity (myIntent);
				// Called right after startActivity so these two animations replace the default
				// transition for this launch.
				overridePendingTransition(R.anim.fadeout,R.anim.fadein);
				
			}
		});
		
		// Options button.
		options = (Button) findViewById(R.id.button2);
		options.setTypeface(font);
		options.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent myIntent = new Intent (MainMenu.this, Preferences.class);
				startActivity (myIntent);
				overridePendingTransition(R.anim.fadeout,R.anim.fadein);
				
			}
		});
		
		// Shots button.
		shots = (Button) findViewById(R.id.button3);
		shots.setTypeface(font);
		shots.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent myIntent = new Intent (MainMenu.this, Bullets.class);
				startActivity (myIntent);
				overridePendingTransition(R.anim.fadeout,R.anim.fadein);
				
			}
		});
		
		// Social button.
		social = (Button) findViewById(R.id.button4);
		social.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding uses GONE, so the submenu also gives up its layout space.
				if(socialSubmenu.getVisibility() == View.VISIBLE){
					socialSubmenu.setVisibility(View.GONE);	
					}else {
					socialSubmenu.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		// More button.
		more = (Button) findViewById(R.id.button5);
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle as the social submenu: VISIBLE goes to GONE, anything else to VISIBLE.
				if(plusSubmenu.getVisibility() == View.VISIBLE){
					plusSubmenu.setVisibility(View.GONE);	
					}else {
					plusSubmenu.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		// Category 1.		
		cat1 = (Button) findViewById(R.id.category1);
		cat1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:%22Example%20Studio%22"));
				startActivity(more);
				
			}
		});
		
		// Category 2.		
		cat2 = (Button) findViewById(R.id.category2);
		cat2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the AdService obtained once in onCreate and captured as a final local.
				ads.showOfferWall (MainMenu.this);	
			}
		});
		
		// Category 3.		
		cat3 = (Button) findViewById(R.id.category3);
		cat3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			    sharingIntent.setType("text/plain");
			    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, MainMenu.this.getString(R.string.app_name));
			    sharingIntent.putExtra(Intent.EXTRA_TEXT, "BF 4 Guns free download - https://play.google.com/store/apps/details?id=com.example.bf4guns");
			    // The chooser lets the user pick any app that accepts plain-text sends; the
			    // subject is the app name resource.
			    startActivity(Intent.createChooser(sharingIntent, "Share with friends"));	
			}
		});
		
		// Category 4.		
		cat4 = (Button) findViewById(R.id.category4);
		cat4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent gplus = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000"));
				startActivity(gplus);	
			}
		});
		
		// Category 5.		
		cat5 = (Button) findViewById(R.id.category5);
		cat5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Example-Studio/000000000000000"));
				startActivity(fb);	
			}
		});
		
        // Music on load activity.
		
		mediaPlayer = MediaPlayer.create(this, R.raw.load);  		
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
		 public void onPrepared(MediaPlayer mp) {
		  mediaPlayer.setLooping(false);
		  mediaPlayer.start();
		 }
		});			
		// MediaPlayer.create returns an already prepared player, so playback starts here directly;
		// with looping off the sound plays once.
		if (mediaPlayer!=null){
			mediaPlayer.start();			
		}
		
		Rate.app_launched(this);
		Recommend.app_launched(this);
	}
	

	
	@Override
	public void onStart() {
		
		super.onStart();	
		timer.start();
	}
	
	@Override
	public void onResume() {
		
		// Starts the sound on every resume: after onPause it continues from the pause point, after
		// onStop and onRestart it plays from the start.
		if (mediaPlayer!=null){
			mediaPlayer.start();			
		}		
		
		super.onResume();
	}	
	
	
	public void onPause() {
		
		super.onPause();
		mediaPlayer.pause();
			
	}
	
	@Override
	public void onStop() {

		super.onStop();
		// Cancelling here keeps the countdown from showing the full-screen ad while the activity
		// is not visible.
		timer.cancel();
		
		mediaPlayer.stop();
		
		System.gc();
	}
	
	@Override
	public void onRestart() {
		
		super.onRestart();
		// onStop stopped the player, so it is prepared again before onResume starts it.
		try {
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
	
		super.onDestroy();	
		// Releases the player for good; a new one exists only after another onCreate.
		mediaPlayer.release();
		mediaPlayer = null;
		System.gc();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Back finishes the activity and then asks AppBrain to show its interstitial; super still
		// receives the key, so the default back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
	      	finish();
	      	System.gc();
	     // Appbrain Back.
	     AppBrain.getAds().showInterstitial(this);			   
	  }	
	   return super.onKeyDown(keyCode, event);
	}
	
	
	class timer extends CountDownTimer {
		
		public timer (long millisInFuture, long countDownInterval) {
			super (millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// mMInterstitial is set in onCreate and the countdown only starts in onStart, so it is
			// already assigned when this runs.
			mMInterstitial.display();
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
