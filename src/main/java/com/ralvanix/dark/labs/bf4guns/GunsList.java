/*
 * Runs a single weapon screen: the chosen gun's image is a button that fires from a 30-round
 * magazine, a reload button refills it from a reserve, and shaking the device can also fire. Each
 * shot or reload disables its controls and pauses the shaker, then a delayed runnable calls
 * activate() or reload() to restore them. Lifecycle callbacks read feature flags from default
 * preferences in onStart, pause and resume sounds and the shaker, and show an interstitial when a
 * 21-second timer ends. On pause, storeStatistics adds elapsed seconds and a per-weapon round
 * count to a DES-encrypted JSON file whose freshly generated key is serialized beside it.
 */
package com.ralvanix.dark.labs.bf4guns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import com.millennialmedia.android.MMInterstitial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONObject;

public class GunsList extends Activity {

	boolean ammo_key;
	private ShakeListener mShaker;
	private int ammunitions;
	private TextView infoTextView;
	/**
	 * Picks the gun image and is also the string key of this weapon's count in stats.dat.
	 */
	private int pos;
	/**
	 * Rounds left in the magazine; shoot() decrements it and the reload handler tops it up toward
	 * maxpatron.
	 */
	private int patron = 0;
	private int maxpatron = 0;
	/**
	 * Reserve rounds outside the magazine, shown after the slash in infoTextView.
	 */
	private int boezapas = 0;
	/**
	 * Keys into soundPoolMap used by playSound().
	 */
	int SHOT = 1;
	int EMPTY = 2;
	boolean vibration_key;
	boolean shake_key;
	boolean animation_key;
	private Vibrator vibe;
	private SoundPool soundPool;
	private SparseIntArray soundPoolMap;
	private Button mgun;
	private Button reload;
	int RELOAD = 3;
	private String SETTINGS;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private Bitmap bmp;
	/**
	 * Holds a start timestamp in milliseconds, set in onResume and after each save;
	 * storeStatistics briefly overwrites it with elapsed seconds.
	 */
	private long time;
	private MMInterstitial mMInterstitial;
	// Shows the interstitial ad after 21 seconds
	timer timer = new timer(21000L, 1000L);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guns_activity);

		// The weapon's index in Data.getFlattenedData(), sent by SectionActivity.
		pos = getIntent().getIntExtra("pos", 0);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Interstitial.
		mMInterstitial = new MMInterstitial(this);
		mMInterstitial.setApid("YOUR_MM_APID");
		mMInterstitial.fetch();

		// Loaded in the order SHOT, EMPTY, RELOAD, so each sound id equals its key, as the
		// pool's unload calls expect.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new SparseIntArray();
		soundPoolMap.put(SHOT, soundPool.load(this, R.raw.shot, 1));
		soundPoolMap.put(EMPTY, soundPool.load(this, R.raw.empty, 1));
		soundPoolMap.put(RELOAD, soundPool.load(this, R.raw.reload, 1));

		// A full magazine and three more in reserve.
		maxpatron = 30;
		patron = maxpatron;
		boezapas = 3 * maxpatron;
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setText(Integer.toString(patron) + " / "
				+ Integer.toString(boezapas));

		// The decoded bitmap is kept in bmp so onDestroy can recycle it.
		bmp = BitmapFactory.decodeResource(getResources(),
				Data.getFlattenedData().get(pos).image);
		mgun = (Button) findViewById(R.id.mgun);
		mgun.setBackground(new BitmapDrawable(getResources(), bmp));
		mgun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shoot();
			}
		});

		reload = (Button) findViewById(R.id.reload);
		reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With ammo_key on the reserve never runs out.
				int rounds = ammo_key ? maxpatron - patron : Math.min(
						maxpatron - patron, boezapas);
				// Example: with 12 left and 10 in reserve, rounds = min(30 - 12, 10) = 10, giving
				// 22 / 0. A zero result means a full magazine or, without ammo_key, an empty
				// reserve, and the click is ignored.
				if (rounds == 0) {
					return;
				}
				patron += rounds;
				if (!ammo_key) {
					boezapas -= rounds;
				}
				// Both buttons and the shaker stay off for the one-second rotate animation; the
				// posted reload() re-enables them and only then refreshes the counter text.
				mgun.setEnabled(false);
				reload.setEnabled(false);
				mShaker.pause();
				playSound(RELOAD);
				reload.startAnimation(AnimationUtils.loadAnimation(GunsList.this,
						R.anim.rotate));
				reload.postDelayed(new Runnable() {

					@Override
					public void run() {
						reload();
					}
				}, 1000);
			}
		});

		mShaker = new ShakeListener(this, new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				// Shake events fire only while shake_key is set, which onStart reads from
				// preferences.
				if (shake_key) {
					shoot();
				}
			}
		});
	}

	/**
	 * Fires one round, or plays the empty sound when the magazine is empty. The gun and the
	 * shaker wait for the shot to end; activate() re-enables them.
	 */
	void shoot() {
		// An empty magazine leaves the gun and shaker enabled, so repeated taps just repeat the
		// empty sound.
		if (patron == 0) {
			playSound(EMPTY);
			return;
		}
		patron--;
		infoTextView.setText(Integer.toString(patron) + " / "
				+ Integer.toString(boezapas));
		playSound(SHOT);
		if (vibration_key) {
			vibe.vibrate(100);
		}
		if (animation_key) {
			mgun.startAnimation(AnimationUtils.loadAnimation(this, R.anim.recoil));
		}
		// Taps and shakes are ignored until activate() runs 200 ms later, which caps firing at
		// about five shots per second.
		mgun.setEnabled(false);
		mShaker.pause();
		mgun.postDelayed(new Runnable() {

			@Override
			public void run() {
				activate();
			}
		}, 200);
	}

	@Override
	public void onStart() {
		super.onStart();

		timer.start();

		// Flags are re-read on every start, so preference changes made while this activity was
		// stopped take effect when it returns; unlimited ammo defaults to off, the rest to on.
		vibration_key = prefs.getBoolean("vibration_key", true);
		shake_key = prefs.getBoolean("shake_key", true);
		animation_key = prefs.getBoolean("animation_key", true);
		ammo_key = prefs.getBoolean("ammo_key", false);
		mShaker.resume();
		soundPool.resume(SHOT);
		soundPool.resume(RELOAD);
		soundPool.resume(EMPTY);
	}

	@Override
	public void onResume() {
		super.onResume();
		soundPool.autoResume();
		mShaker.resume();
		// Starts the play-time interval that storeStatistics measures on the next pause.
		time = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onPause() {
		// Any failure while saving, such as an unreadable key or a JSON error, is swallowed so the
		// activity still pauses.
		try {
			storeStatistics();
		} catch (Exception e) {
			// Do nothing
		}
		SharedPreferences prefs = this.getSharedPreferences(SETTINGS,
				Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("view_mode", ammunitions);
		prefsEditor.commit();
		mShaker.pause();
		soundPool.autoPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		SharedPreferences prefs = this.getSharedPreferences(SETTINGS,
				Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("view_mode", ammunitions);
		prefsEditor.commit();
		// Clearing vibration_key stops vibration until onStart reads the preference again.
		vibration_key = false;
		mShaker.pause();
		soundPool.pause(SHOT);
		soundPool.pause(RELOAD);
		soundPool.pause(EMPTY);
		vibe.cancel();
		// onStart restarts the timer from the full 21 seconds, so the interstitial appears only
		// after that long without a stop.
		timer.cancel();
		System.gc();
		super.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		mShaker.resume();
	}

	@Override
	public void onDestroy() {
		SharedPreferences prefs = this.getSharedPreferences(SETTINGS,
				Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("view_mode", ammunitions);
		prefsEditor.commit();
		vibe.cancel();
		vibration_key = false;
		mShaker.pause();
		soundPool.unload(SHOT);
		soundPool.unload(RELOAD);
		soundPool.unload(EMPTY);
		soundPool.release();
		bmp.recycle();
		bmp = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with a fade transition, then still passes the key to the
		// default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			System.gc();
			overridePendingTransition(R.anim.fadeout, R.anim.fadein);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void reload() {
		reload.clearAnimation();
		mgun.setEnabled(true);
		reload.setEnabled(true);
		mShaker.resume();
		infoTextView.setText(Integer.toString(patron) + " / "
				+ Integer.toString(boezapas));
	}

	public void activate() {
		mgun.setEnabled(true);
		mShaker.resume();
	}

	public void playSound(final int sound) {
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The music stream's current volume index is passed as both channel volumes, so a muted
		// music stream plays the sound silently.
		int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1,
				0, 1f);
	}

	void storeStatistics() throws Exception {
		File indexFile = new File(getFilesDir(), "index.dat");
		File statsFile = new File(getFilesDir(), "stats.dat");
		// Key file and stats file must have been written together
		if (statsFile.lastModified() - 5000 > indexFile.lastModified()
				|| indexFile.lastModified() > statsFile.lastModified() + 5000) {
			indexFile.delete();
			statsFile.delete();
		}
		JSONObject json = new JSONObject();
		byte[] jsonbyte;
		// The millisecond difference is divided as a long before rounding, so 4 900 ms become 4
		// seconds.
		time = Math.round((Calendar.getInstance().getTimeInMillis() - time) / 1000);
		// With no key file, or a stats.dat that can't be read, stats.dat is rewritten from fresh
		// totals.
		jsonbyte = indexFile.exists() ? (byte[]) readFromFile("stats.dat") : null;
		if (jsonbyte != null) {
			// The key read back from index.dat must be the one encrypt() wrote with this
			// ciphertext; otherwise decryption throws and onPause drops the save.
			json = new JSONObject(decrypt(jsonbyte));
			json.put("time", json.getInt("time") + time);
			if (!json.has(Integer.toString(pos)))
				json.put(Integer.toString(pos), 0);
			// Adds maxpatron - patron to this weapon's total; e.g. an existing 40 with 18 rounds
			// left becomes 40 + 30 - 18 = 52.
			json
					.put(Integer.toString(pos),
							json.getInt(Integer.toString(pos)) + maxpatron
									- patron);
			// encrypt() generates and saves a new key on each call, so index.dat and stats.dat are
			// rewritten together on every save.
			jsonbyte = encrypt(json.toString());
			writeToFile("stats.dat", jsonbyte);
		} else {
			json.put("time", time);
			if (!json.has(Integer.toString(pos)))
				json.put(Integer.toString(pos), 0);
			json.put(Integer.toString(pos), maxpatron - patron);
			jsonbyte = encrypt(json.toString());
			writeToFile("stats.dat", jsonbyte);
		}
		// Resetting to now makes the next save count only the time after this one.
		time = Calendar.getInstance().getTimeInMillis();
	}

	// ENCRYPTION METHODES & FILE I/O
	private byte[] encrypt(String text) throws Exception {
		// A fresh DES key per call is serialized into index.dat before encrypting, so once
		// stats.dat is written the key file matches the newest ciphertext.
		SecretKey sk = KeyGenerator.getInstance("DES").generateKey();
		writeToFile("index.dat", sk);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, sk);
		byte[] ciphertext = cipher.doFinal(text.getBytes());
		return ciphertext;
	}

	private String decrypt(byte[] ciphertext) throws Exception {
		SecretKey sk = (SecretKey) readFromFile("index.dat");
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, sk);
		String cleartext = new String(cipher.doFinal(ciphertext));
		return cleartext;
	}

	private Object readFromFile(String fileName) throws Exception {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object object = null;
		try {
			fis = openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				ois.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		return object;
	}

	private void writeToFile(String fileName, Object object) throws Exception {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(fileName, Activity.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
		} catch (Exception e) {
			// A failed write is passed on, so stats.dat is never written under a key that wasn't
			// saved.
			throw e;
		} finally {
			if (oos != null) {
				oos.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Inner class so onFinish can reach mMInterstitial; it ticks every second but does nothing
	 * until it ends.
	 */
	class timer extends CountDownTimer {
		public timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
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
