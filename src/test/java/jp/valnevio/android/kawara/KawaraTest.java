/*
 * Robolectric tests for the throw screen Kawara and its Kawara_play view, driven by accelerometer
 * samples sent through the shadow SensorManager, with ShadowCanvasSurfaceView supplying the
 * surface. A swing is one sample that arms the throw and a second, after the time gate, that
 * starts the roll. The view then either draws the roll on its own thread or the test steps it with
 * doDraw. Tests check the stored throw count and best power, the scaling from the fifth throw, the
 * score saved on touch, and the back dialog on the throw and result screens.
 */
package jp.valnevio.android.kawara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class KawaraTest {
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

	@Before
	public void setUp() {
		// The view plays R.raw.kawara, and ShadowMediaPlayer needs that source's media info
		// registered before a player can prepare it.
		ShadowCanvasSurfaceView.addSound(context);
	}

	/** Opens the throw screen on a device with an accelerometer, the host's part. */
	ActivityController<Kawara> throwScreen() {
		// The sensor is added after create and before start and resume, and only when the list
		// lacks one, so calling this again within one test adds no duplicate.
		ActivityController<Kawara> controller = Robolectric.buildActivity(Kawara.class).create();
		SensorManager manager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
			shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		return controller.start().resume();
	}

	static void sample(Kawara screen, float x, float z) {
		// Only x and z are set; y is always 0.
		shadowOf(screen.manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(screen.s).setValues(new float[] { x, 0, z }).build());
	}

	/** A swing: one sample arms the throw (power 22.5), one after the gate rolls it (power 20.25). */
	static void swing(Kawara screen, float z) throws InterruptedException {
		sample(screen, 25, 0);
		// Without this wait the second sample only re-arms: two back-to-back samples at 25 leave
		// the state at THROW in the threshold test.
		Thread.sleep(210);
		sample(screen, 25, z);
	}

	static void touch(Activity screen) {
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void swingThrowsThenRolls() throws Exception {
		Kawara screen = throwScreen().get();
		sample(screen, 25, 0);
		assertEquals(Kawara.STATE_THROW, screen.view.getState());
		Thread.sleep(210);
		// A z of 10 becomes a curve of 9 here, and a z of 5 gives a bure of 4.5 in the touch test.
		sample(screen, 25, 10);
		assertEquals(Kawara.STATE_ROLL, screen.view.getState());
		assertEquals(1, sp.getInt("SETCOUNT", 0));
		assertEquals(20.25f, sp.getFloat("MAX_POWER", 0), 0.01f);
		assertEquals(9f, screen.curve, 0.01f);
	}

	@Test
	public void drawThreadPlaysRollToResult() throws Exception {
		Kawara screen = throwScreen().get();
		Kawara_play view = screen.view;
		// Calling surfaceCreated directly, without KawaraPlayTest.surface, lets the view's own
		// draw thread run the roll.
		view.surfaceCreated(view.getHolder());
		swing(screen, 0);
		// Polls for up to five seconds, 50 waits of 100 ms, then waits half a second more so the
		// result frame is drawn before it is checked.
		for (int i = 0; i < 50 && view.getState() == Kawara.STATE_ROLL; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		assertEquals(Kawara.STATE_RESULT, view.getState());
		assertTrue(view.ran >= 30 && view.ran <= 34);
		assertTrue(KawaraPlayTest.frame(view).contains("drawable/result_en at"));
		assertEquals(30, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The draw loop has ended by the time the surface's images are recycled.
		Field field = Kawara_play.class.getDeclaredField("thread");
		field.setAccessible(true);
		// The thread is read before surfaceDestroyed so the check holds the loop that was running,
		// whatever teardown does to the field.
		Thread thread = (Thread) field.get(view);
		view.surfaceDestroyed(view.getHolder());
		assertFalse(thread.isAlive());
	}

	@Test
	public void touchOnResultSavesScoreAndOpensResultScreen() throws Exception {
		Kawara screen = throwScreen().get();
		// Here the draw thread is held back, and the loop below steps the roll with doDraw.
		KawaraPlayTest.surface(screen.view);
		swing(screen, 5);
		// A touch while rolling starts no screen; only a touch after the result does.
		touch(screen);
		assertNull(shadowOf(screen).getNextStartedActivity());
		while (screen.view.getState() == Kawara.STATE_ROLL) {
			screen.view.doDraw();
		}
		touch(screen);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Kawara_anim.class.getName(), next.getComponent().getClassName());
		// The extras carry the swing's power of 20.25 and the curve of 4.5 from z 5.
		assertEquals(20.25f, next.getFloatExtra("power", 0), 0.01f);
		assertEquals(4.5f, next.getFloatExtra("bure", 0), 0.01f);
		SQLiteDatabase db = new Kawara_top.MySQLiteOpenHelper(context).getReadableDatabase();
		Cursor rows = db.query("k_table", new String[] { "Lank" }, null, null, null, null, null);
		// Exactly one row is saved, and it equals the view's score.
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(screen.view.ran, rows.getInt(0));
		assertTrue(screen.view.ran >= 15 && screen.view.ran <= 19);
		rows.close();
		db.close();
	}

	@Test
	public void throwNeedsThresholdAndGateAndScalesFromFifthThrow() throws Exception {
		ActivityController<Kawara> controller = throwScreen();
		Kawara screen = controller.get();
		// An x of 22 stays below the throw threshold, while 25 arms it.
		sample(screen, 22, 0);
		assertEquals(Kawara.STATE_INIT, screen.view.getState());
		sample(screen, 25, 0);
		sample(screen, 25, 0);
		assertEquals(Kawara.STATE_THROW, screen.view.getState());
		controller.pause();

		// Stored SETCOUNT and MAX_POWER before the throw, and the factor on the power of 20.25.
		float[][] cases = { { 0, 0, 1 }, { 3, 32, 1 }, { 4, 32, 2 }, { 4, 0, 2.9f }, { 4, 60, 1 } };
		// Worked cases: below five throws the factor stays 1, even with a best of 32. On the fifth
		// throw a best of 32 doubles 20.25 to 40.5, a best of 0 gives 58.725, and a best of 60
		// leaves 20.25.
		for (float[] c : cases) {
			sp.edit().putInt("SETCOUNT", (int) c[0]).putFloat("MAX_POWER", c[1]).commit();
			controller = throwScreen();
			swing(controller.get(), 0);
			assertEquals(20.25f * c[2], controller.get().speed, 0.01f);
			assertEquals((int) c[0] + 1, sp.getInt("SETCOUNT", 0));
			// MAX_POWER keeps the larger of the stored best and the unscaled 20.25, so a scaled
			// value such as 40.5 is not what gets stored.
			assertEquals(Math.max(c[1], 20.25f), sp.getFloat("MAX_POWER", 0), 0.01f);
			controller.pause();
		}
	}

	@Test
	public void backAsksBeforeReturningToTitle() {
		Activity[] screens = { throwScreen().get(), KawaraAnimTest.resultScreen(30, 4) };
		for (Activity screen : screens) {
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			// True means the back key was consumed instead of finishing the screen.
			assertTrue(screen.dispatchKeyEvent(back));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// Idling the main looper runs what the button posted, so the dismissal has taken
			// effect before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertNull(shadowOf(screen).getNextStartedActivity());

			screen.dispatchKeyEvent(back);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(Kawara_top.class.getName(), next.getComponent().getClassName());
			// CLEAR_TOP brings back the existing title screen and clears the screens above it in
			// the task.
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
