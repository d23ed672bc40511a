/*
 * Tests the firing screen under Robolectric: it opens the screen by flat weapon index, taps fire
 * and reload while advancing the main looper past their re-enable delays, and checks the magazine
 * and reserve text, sounds, vibration, animation, settings, shake firing and the stats files
 * written on pause. BulletsTest reuses launch and the static fire. Settings go into the default
 * shared preferences before the screen is opened or restarted.
 */
package com.ralvanix.dark.labs.bf4guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GunsListTest {

	private ActivityController<GunsList> controller;
	private GunsList gun;

	/** Opens the firing screen for the weapon at pos, as SectionActivity does. */
	static ActivityController<GunsList> launch(int pos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GunsList.class);
		intent.putExtra("pos", pos);
		// setup() runs create, start and resume, so the returned screen is visible and ready for
		// taps.
		return Robolectric.buildActivity(GunsList.class, intent).setup();
	}

	private void open(int pos) {
		controller = launch(pos);
		gun = controller.get();
	}

	private static void set(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(key, value).commit();
	}

	private void fire(int rounds) {
		fire(gun, rounds);
	}

	/** Taps the gun rounds times, waiting each time until activate() re-enables it. */
	static void fire(GunsList gun, int rounds) {
		for (int i = 0; i < rounds; i++) {
			gun.findViewById(R.id.mgun).performClick();
			// The first test shows the fire button stays disabled for 200 ms after a shot; without
			// this idle every later tap would hit a disabled button and fire nothing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	private void reload() {
		gun.findViewById(R.id.reload).performClick();
		// Reload disables both buttons, and one second of looper time brings them back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String count() {
		return ((TextView) gun.findViewById(R.id.infoTextView)).getText().toString();
	}

	private boolean played(int sound) {
		// soundPool is read by reflection from GunsList so its shadow can report which raw
		// resources were played.
		SoundPool pool = ReflectionHelpers.getField(gun, "soundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	private boolean vibrated() {
		return shadowOf((Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds() > 0;
	}

	@Test
	public void firingAndReloadingChangeTheCountWithSounds() {
		open(15);
		Button mgun = gun.findViewById(R.id.mgun);
		assertEquals(R.drawable.aks74u_s, shadowOf(mgun.getBackground()).getCreatedFromResId());
		// The text reads magazine / reserve; weapon 15 starts with 30 in the magazine and 90 in
		// reserve.
		assertEquals("30 / 90", count());

		mgun.performClick();
		assertEquals("29 / 90", count());
		assertTrue(played(R.raw.shot));
		assertTrue(vibrated());
		assertNotNull(mgun.getAnimation());
		assertFalse(mgun.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(mgun.isEnabled());

		Button reload = gun.findViewById(R.id.reload);
		reload.performClick();
		assertTrue(played(R.raw.reload));
		assertFalse(reload.isEnabled());
		assertFalse(mgun.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(reload.isEnabled());
		assertTrue(mgun.isEnabled());
		// Reloading after one shot refills the magazine from the reserve: 29 + 1 = 30 and 90 - 1 =
		// 89.
		assertEquals("30 / 89", count());
	}

	@Test
	public void emptyMagazineAndReserveStopFiringAndReloading() {
		open(0);
		fire(30);
		assertFalse(played(R.raw.empty));
		// The 31st tap finds the magazine empty, so the count stays 0 / 90 and the empty sound
		// plays instead of a shot.
		fire(1);
		assertEquals("0 / 90", count());
		assertTrue(played(R.raw.empty));

		for (int i = 0; i < 3; i++) {
			reload();
			fire(30);
		}
		// Each of the three reloads takes 30 from the reserve of 90, so after 3 × 30 more shots
		// both numbers are zero and a further reload changes nothing.
		assertEquals("0 / 0", count());
		reload();
		assertEquals("0 / 0", count());
	}

	@Test
	public void settingsTurnOffVibrationAndAnimationAndGiveEndlessAmmo() {
		set("vibration_key", false);
		set("animation_key", false);
		set("ammo_key", true);
		open(0);
		fire(10);
		assertFalse(vibrated());
		assertNull(gun.findViewById(R.id.mgun).getAnimation());
		reload();
		// With ammo_key on, ten shots and a reload still show 30 / 90, so the reserve is not drawn
		// down.
		assertEquals("30 / 90", count());
	}

	@Test
	public void aHardShakeFiresOnlyWhenShakeIsOn() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		open(0);

		// 12 on x with 9.8 on z gives sqrt(144 + 96.04) ≈ 15.5 m/s², about 1.6 g, under
		// ShakeListener's 2.5 g threshold, so nothing fires; 40 gives about 41.2 m/s², roughly 4.2
		// g, which fires one shot.
		shake(sensors, accelerometer, 12f);
		assertEquals("30 / 90", count());
		shake(sensors, accelerometer, 40f);
		assertEquals("29 / 90", count());

		set("shake_key", false);
		// Cycling the lifecycle makes the screen pick up shake_key; the idle clears the 200 ms
		// lock left by the previous shot, so an unchanged count means shaking is off and not that
		// the button was still disabled.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		shake(sensors, accelerometer, 40f);
		assertEquals("29 / 90", count());
	}

	private static void shake(SensorManager sensors, Sensor accelerometer, float x) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, 0f, 9.8f})
				.setTimestamp(System.nanoTime()).build());
	}

	@Test
	public void leavingTheScreenWritesTheStatsFiles() {
		open(0);
		fire(3);
		controller.pause();
		// Pausing alone is enough to write both index.dat and stats.dat into the app's files
		// directory.
		assertTrue(new File(gun.getFilesDir(), "index.dat").exists());
		assertTrue(new File(gun.getFilesDir(), "stats.dat").exists());
	}
}
