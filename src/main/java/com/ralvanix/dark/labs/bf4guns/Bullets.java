/*
 * Shows the player's saved shooting statistics: total play time, plus one row per gun with its
 * bullet count, and a preview image that changes when a gun row is tapped. onCreate reads
 * stats.dat, decrypts it with a key object stored in index.dat, and parses the result as JSON. It
 * then takes out "time", sorts the remaining gun entries and fills two parallel text columns. A
 * countdown started in onStart and cancelled in onStop shows an interstitial ad after ten seconds
 * on screen, and the back key also shows it while closing. Loading errors are caught in onCreate
 * and only printed, so row building stops where the failure happens and the fonts are still
 * applied.
 */
package com.ralvanix.dark.labs.bf4guns;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.millennialmedia.android.MMInterstitial;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.json.JSONObject;

public class Bullets extends Activity {

	/**
	 * Loaded once from assets in onCreate and applied to the menu labels and to every generated
	 * row.
	 */
	private Typeface font;
	private RelativeLayout menuLayout;
	/**
	 * Counts down for 10000 ms with 1000 ms ticks; it is started in onStart and cancelled in
	 * onStop, so the ad fires only after ten continuous seconds on screen.
	 */
	timer timer = new timer(10000, 1000);
	/**
	 * Fetched in onCreate and displayed later, either by the timer's onFinish or by the back key.
	 */
	private MMInterstitial mMInterstitial;
	/**
	 * Shows the first sorted gun's image at load, then whichever gun row was last tapped.
	 */
	private ImageView statsGunPreview; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bullets_activity);
		
		
					// The ad is requested before the stats load so it has time to arrive before
					// display is called.
					mMInterstitial = new MMInterstitial(this);
					mMInterstitial.setApid("YOUR_MMEDIA_APID");
					mMInterstitial.fetch();
					
		statsGunPreview = (ImageView) findViewById(R.id.statsGunPreview);
		menuLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		
		try 
		{
			int totalSeconds = 0;
			JSONObject json = getStatistics();
			// An empty object means one of the data files is missing. finish() does not stop this
			// method, and the getInt("time") lookup that follows then throws, which the catch
			// below absorbs.
			if (json.length()==0)
			{
				Toast.makeText(getApplicationContext(), "Play & Shoot first",
				Toast.LENGTH_SHORT).show(); 
				finish();
			}
			//convert seconds to time
			totalSeconds = json.getInt("time");
			// Example: 3725 seconds gives secs 5, mins 2 and hrs 1, shown as "1h:2m:5s". Hours
			// wrap at 24, so 90000 seconds shows as 1h.
			int secs = totalSeconds % 60;
		    int mins = (totalSeconds / 60) % 60;
		    int hrs = (totalSeconds / 60 / 60) % 24;
			TextView tview;
			tview=(TextView)findViewById(R.id.statsTime);
			tview.setText(Integer.toString(hrs) + "h:" + Integer.toString(mins) + "m:" + Integer.toString(secs) + "s");
			
			// Removing "time" leaves only gun entries, so the loop below can treat every remaining
			// key as a gun index.
			json.remove("time");
			//create list and store them in the list
			
			//class calls called Stats for comparators
			class Stats
			{
				/**
				 * Holds the JSON key, which is a gun index in text form such as "12", not a
				 * display name.
				 */
				String gunname="";
				int  bullets=0;
			}
			
			Stats x;
			List<Stats> list = new ArrayList<Stats>();
			// JSONObject does not guarantee key order, which is why the list is sorted afterwards.
			for (int i=0; i < json.length(); i++)
			{
				x=new Stats();
				x.gunname = json.names().getString(i);
	            x.bullets = json.getInt(json.names().getString(i));
	            list.add(x);
			}
			
			//get sorted data based on gun name
		
			Collections.sort(list, new Comparator<Stats>()
			{
				    @Override
				    public int compare(Stats lhs, Stats rhs)
				    {
					    // This compares the keys as text, so "10" sorts before "2". It only sets
					    // the order among guns with equal bullet counts.
					    return lhs.gunname.compareToIgnoreCase(rhs.gunname);
				    }
			});
	    		  
			//get sorted data based on the ammo
			Collections.sort(list, new Comparator<Stats>()
			{
				    @Override
				    public int compare(Stats lhs, Stats rhs)
				    {
					    // Returns -1 when lhs has more bullets, so the largest counts come first.
					    return lhs.bullets == rhs.bullets ? 0 : lhs.bullets > rhs.bullets ? -1 : 1;
				    }
			});
						
			//store them in user interface based on the index order
			
			for(int i=0; i<list.size(); i++)
			{
				TextView txtView = new TextView(this);
				String tocon = list.get(i).gunname;
				txtView.setText(convertGunNameToFriendlyRead(tocon));
				
				// The tag holds the drawable base name for the click handler. A key that is not
				// numeric throws here and ends the row building.
				txtView.setTag(getImageName(Integer.parseInt(tocon)));
				txtView.setOnClickListener(new View.OnClickListener() 
				{		
					@Override
					public void onClick(View v) 
					{
						// Looks up a drawable by the name stored in the tapped view's tag, so each
						// row carries its own image without capturing the loop index.
						statsGunPreview.setImageResource(getResources().getIdentifier((String)v.getTag(), "drawable", getApplicationContext().getPackageName() ));		
					}
				});
																
				// The name column is right-aligned and the count column left-aligned, so each row
				// reads as a pair across the two layouts.
				txtView.setGravity(Gravity.RIGHT);
				LinearLayout lview=(LinearLayout)findViewById(R.id.weapon);
				lview.addView(txtView);
				
				txtView = new TextView(this);
				txtView.setText(Integer.toString(list.get(i).bullets));
				txtView.setGravity(Gravity.LEFT);
				LinearLayout bview=(LinearLayout)findViewById(R.id.bullets);
				bview.addView(txtView);
				
				if (i==0)
				{
					// The initial preview uses the "indicators_" prefix plus the raw key, not the
					// name from getImageName that the click handler uses.
					statsGunPreview.setImageResource(getResources().getIdentifier("indicators_"+list.get(i).gunname , "drawable", getApplicationContext().getPackageName() ));		
				}
			}
			
			//clear the list
			list.clear();
		
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// apply typeface to the main menu layout	
		font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		// Only direct TextView children of the menu layout get the font; nested views are not
		// visited.
		for (int i = 0; i < menuLayout.getChildCount(); i++)
		{		
			if (menuLayout.getChildAt(i) instanceof TextView) 
			{
				((TextView) menuLayout.getChildAt(i)).setTypeface(font);
			}
		}
		
		//apply typeface to the outer layout of stats objects
		for (int i=0; i < ((LinearLayout)findViewById(R.id.weapon)).getChildCount(); i++)
		{
			if (((LinearLayout)findViewById(R.id.weapon)).getChildAt(i) instanceof TextView) 
			{
				((TextView) ((LinearLayout)findViewById(R.id.weapon)).getChildAt(i)).setTypeface(font);
				((TextView) ((LinearLayout)findViewById(R.id.weapon)).getChildAt(i)).setShadowLayer(1.5f, -1, 1, Color.BLACK);
			}
			
			// The instanceof check also covers the case where the bullets column has fewer
			// children, because getChildAt then returns null.
			if (((LinearLayout)findViewById(R.id.bullets)).getChildAt(i) instanceof TextView) 
			{
			  ((TextView) ((LinearLayout)findViewById(R.id.bullets)).getChildAt(i)).setTypeface(font);
			  ((TextView) ((LinearLayout)findViewById(R.id.bullets)).getChildAt(i)).setShadowLayer(1.5f, -1, 1, Color.BLACK);
			}
			
		}
		
		
	}
	
	    @Override
	   public void onStart() {             
	       super.onStart();

	       // start() restarts the full ten-second countdown each time the screen becomes visible
	       // again.
	       timer.start();

	   }
	   

	   @Override
	    public void onStop() {

	       super.onStop();

	       // Cancelling here keeps the ad from being shown after the screen is no longer visible.
	       timer.cancel();

	   }
	   
	/**
	 * Returns an empty object unless both the key file and the data file exist; onCreate treats an
	 * empty result as "no stats yet".
	 */
	private JSONObject getStatistics() throws Exception
	{
		//if stats not available, return empty json
		File indexFile = new File(getFilesDir(), "index.dat");	
		File statsFile = new File(getFilesDir(), "stats.dat");	
		JSONObject json=new JSONObject();
		if (indexFile.exists() && statsFile.exists ())
		{
			// The data file holds a serialized byte array of ciphertext, which decrypt turns into
			// JSON text.
			byte [] jsonbyte = (byte[])readFromFile("stats.dat");
			json = new JSONObject(decrypt(jsonbyte));
		}
		
		return json;
	}
	
	//based on gun name index, provide gun readable name
	String convertGunNameToFriendlyRead(String s)
	{
		// Maps the text indices "0" to "82" to display names. Any other string is returned
		// unchanged, so an unknown key still shows as its number.
		if(s.equals("0")) s="AEK-971";
		else if(s.equals("1")) s="AK-74M";
		else if(s.equals("2")) s="AN-94";
		else if(s.equals("3")) s="F2000";
		else if(s.equals("4")) s="FAMAS";
		else if(s.equals("5")) s="G3A3";
		else if(s.equals("6")) s="M16A4";
		else if(s.equals("7")) s="M416";
		else if(s.equals("8")) s="SCAR-L";
		else if(s.equals("9")) s="ACE-23";
		else if(s.equals("10")) s="AK-12";
		else if(s.equals("11")) s="CZ-805";
		else if(s.equals("12")) s="AUG-A3";
		else if(s.equals("13")) s="QBZ-95";
		else if(s.equals("14")) s="SAR-21";
		else if(s.equals("15")) s="AKS-74U";
		else if(s.equals("16")) s="G36C";
		else if(s.equals("17")) s="G53";
		else if(s.equals("18")) s="M4";
		else if(s.equals("19")) s="SCAR-H";
		else if(s.equals("20")) s="SG553";
		else if(s.equals("21")) s="ACE 52 CQB";
		else if(s.equals("22")) s="A-91";
		else if(s.equals("23")) s="ACW-R";
		else if(s.equals("24")) s="ACE 21 CQB";
		else if(s.equals("25")) s="AKU-12";
		else if(s.equals("26")) s="M240B";
		else if(s.equals("27")) s="M249";
		else if(s.equals("28")) s="M27 IAR";
		else if(s.equals("29")) s="M60";
		else if(s.equals("30")) s="MG36";
		else if(s.equals("31")) s="PKP Pecheneg";
		else if(s.equals("32")) s="RPK-74M";
		else if(s.equals("33")) s="LSAT";
		else if(s.equals("34")) s="MG4";
		else if(s.equals("35")) s="QBB-95";
		else if(s.equals("36")) s="RPK-12";
		else if(s.equals("37")) s="Type 88 LMG";
		else if(s.equals("38")) s="U-100 mk5";
		else if(s.equals("39")) s="44 Magnum";
		else if(s.equals("40")) s="93R";
		else if(s.equals("41")) s="G17";
		else if(s.equals("42")) s="M9";
		else if(s.equals("43")) s="MP1911";
		else if(s.equals("44")) s="MP412 REX";
		else if(s.equals("45")) s="MP443";
		else if(s.equals("46")) s="CZ-75";
		else if(s.equals("47")) s="P226";
		else if(s.equals("48")) s="FN57";
		else if(s.equals("49")) s="QSZ-92";
		else if(s.equals("50")) s="870 MCS";
		else if(s.equals("51")) s="M1014";
		else if(s.equals("52")) s="SAIGA-12K";
		else if(s.equals("53")) s="SPAS-12";
		else if(s.equals("54")) s="USAS-12";
		else if(s.equals("55")) s="Hawk 12G";
		else if(s.equals("56")) s="Shorty 12G";
		else if(s.equals("57")) s="UTS 15";
		else if(s.equals("58")) s="AS VAL";
		else if(s.equals("59")) s="M5K";
		else if(s.equals("60")) s="MP7";
		else if(s.equals("61")) s="P90";
		else if(s.equals("62")) s="PP-19";
		else if(s.equals("63")) s="PP-2000";
		else if(s.equals("64")) s="UMP-45";
		else if(s.equals("65")) s="CBJ-MS";
		else if(s.equals("66")) s="CZ-3A1";
		else if(s.equals("67")) s="PDW-R";
		else if(s.equals("68")) s="UMP-9";
		else if(s.equals("69")) s="L96";
		else if(s.equals("70")) s="M39";
		else if(s.equals("71")) s="M40A5";
		else if(s.equals("72")) s="M417";
		else if(s.equals("73")) s="M98B";
		else if(s.equals("74")) s="SKS";
		else if(s.equals("75")) s="SV98";
		else if(s.equals("76")) s="SVD";
		else if(s.equals("77")) s="ACE 53 SV";
		else if(s.equals("78")) s="JNG-90";
		else if(s.equals("79")) s="Scout Elite";
		else if(s.equals("80")) s="SRR-61";
		else if(s.equals("81")) s="RFB";
		else if(s.equals("82")) s="MK11 Mod 0";
    
		return s;
	}
	
/**
 * Maps indices 0 to 82 to drawable base names. Any other value yields its decimal text.
 */
String getImageName(int i)
	{
		String s = null;
		
		switch(i)	
    	{
    		case 0: s="aek971"; break;
    		case 1: s="ak74m"; break;
    		case 2: s="an94"; break;
    		case 3: s="f2000"; break;
    		case 4: s="famas"; break;
    		case 5: s="g3"; break;
    		case 6: s="m16a4"; break;
    		case 7: s="m416"; break;
    		case 8: s="scarl"; break;
    		case 9: s="ace23"; break;
    		case 10: s="ak12"; break;
    		case 11: s="cz805"; break;
    		case 12: s="auga3"; break;
    		case 13: s="qbz95"; break;
    		case 14: s="sar21"; break;
    		case 15: s="aks74u"; break;
    		case 16: s="g36c"; break;
    		case 17: s="g53"; break;
    		case 18: s="m4"; break;
    		case 19: s="scarh"; break;
    		case 20: s="sg553"; break;
    		case 21: s="ace52cqb"; break;
    		case 22: s="a91"; break;
    		case 23: s="acwr"; break;
    		case 24: s="ace21"; break;
    		case 25: s="aku12"; break;
    		case 26: s="m240b"; break;
    		case 27: s="m249"; break;
    		case 28: s="m27iar"; break;
    		case 29: s="m60"; break;
    		case 30: s="mg36"; break;
    		case 31: s="pkppecheneg"; break;
    		case 32: s="rpk74m"; break;
    		case 33: s="lsat"; break;
    		case 34: s="mg4"; break;
    		case 35: s="qbb95"; break;
    		case 36: s="rpk12"; break;
    		case 37: s="type88lmg"; break;
    		case 38: s="u100"; break;
    		case 39: s="r44magnum"; break;
    		case 40: s="r93r"; break;
    		case 41: s="g17"; break;
    		case 42: s="m9"; break;
    		case 43: s="mp1911"; break;
    		case 44: s="mp412rex"; break;
    		case 45: s="mp443"; break;
    		case 46: s="cz75"; break;
    		case 47: s="p226"; break;
    		case 48: s="fn57"; break;
    		case 49: s="qsz92"; break;
    		case 50: s="r870mcs"; break;
    		case 51: s="m1014"; break;
    		case 52: s="saiga12k"; break;
    		case 53: s="spas12"; break;
    		case 54: s="usas12"; break;
    		case 55: s="hawk12"; break;
    		case 56: s="shorty12g"; break;
    		case 57: s="uts15"; break;
    		case 58: s="asval"; break;
    		case 59: s="m5k"; break;
    		case 60: s="mp7"; break;
    		case 61: s="p90"; break;
    		case 62: s="pp19"; break;
    		case 63: s="pp2000"; break;
    		case 64: s="ump45"; break;
    		case 65: s="cbjms"; break;
    		case 66: s="cz3a1"; break;
    		case 67: s="pdwr"; break;
    		case 68: s="ump9"; break;
    		case 69: s="l96"; break;
    		case 70: s="m39"; break;
    		case 71: s="m40a5"; break;
    		case 72: s="m417"; break;
    		case 73: s="m98b"; break;
    		case 74: s="sks"; break;
    		case 75: s="sv98"; break;
    		case 76: s="svd"; break;
    		case 77: s="ace53sv"; break;
    		case 78: s="jng90"; break;
    		case 79: s="scoutelite"; break;
    		case 80: s="srr61"; break;
    		case 81: s="rfb"; break;
    		case 82: s="mk11mod"; break;
	    	default: s=Integer.toString(i); break;
    	}
		
		return s;
	}
	
	private String decrypt(byte[] b) throws Exception
	{
		SecretKey key;
		String cleartext;
		
		// The key file holds a serialized SecretKey object, read with the same helper as the data
		// file.
		key = (SecretKey)readFromFile("index.dat");		
		// "DES" without a mode or padding uses the provider's default transformation, and it must
		// match how stats.dat was written.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
	    // The bytes are decoded with the platform default charset. A wrong key or corrupt data
	    // makes doFinal throw, and that exception reaches the catch in onCreate.
	    cleartext = new String(cipher.doFinal(b));
	    
		return cleartext;
	}
	
	/**
	 * Deserializes one object from a file in the app's private storage. Open and read errors are
	 * printed and turn into a null result, while errors from close are thrown to the caller.
	 */
	private Object readFromFile(String filename) throws Exception 
	{	
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object object = null;

        try 
        {
            fis = openFileInput(filename);
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } 
        catch (Exception e) 
        {	
        	e.printStackTrace();
        } 
        finally 
        {
            if (ois != null) 
            {
                ois.close();
            }

            if (fis != null) 
            {
                fis.close();
            }
        }
        return object;
    }
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if (keyCode==KeyEvent.KEYCODE_BACK)
		    {			        	
		        finish();
		        System.gc();
		        // overridePendingTransition has to follow finish() directly to set this screen's
		        // exit animation.
		        overridePendingTransition(R.anim.fadeout,R.anim.fadein);	
    	        mMInterstitial.display();
		    }
			// Passing the event on lets the default back handling run as well.
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Named in lowercase, and the field above shares the name "timer" with it.
		 */
		class timer extends CountDownTimer

		{

		   public timer(long millisInFuture, long countDownInterval) {

			 super(millisInFuture, countDownInterval);

		  }

		 

		  @Override

		  public void onFinish() { 

      	       // Runs on the main thread once the ten seconds elapse without a cancel.
      	       mMInterstitial.display();
      }

		   

		  /**
		   * Intentionally empty; only completion matters.
		   */
		  @Override

		  public void onTick(long millisUntilFinished) {

		  }

		}
}
