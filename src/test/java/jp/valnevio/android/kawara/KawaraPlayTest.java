package jp.valnevio.android.kawara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class KawaraPlayTest {
	// Lower and upper bounds of doRoll's seven power and seven acceleration bands.
	static final float[] POWER = { 0, 25, 35, 40, 50, 55, 60, 100 };
	static final float[] CURVE = { 0, 1, 2, 3, 5, 10, 15, 30 };
	static final int[] ROLL_TICKS = { 2, 3, 4, 7, 9, 11, 13 };
	static final int[] VIBRATION = { 30, 60, 90, 120, 150, 180, 400 };
	static final String[] RESULT_IMAGE = { "result", "wareru_earth", "hibi_earth" };

	Context context = RuntimeEnvironment.getApplication();
	Locale locale = Locale.getDefault();

	/** Takes the place of the score's random draw: gives value, at most bound - 1, and keeps bound. */
	static class Draw extends Random {
		final int value;
		int bound;

		Draw(int value) {
			this.value = value;
		}

		@Override
		public int nextInt(int bound) {
			this.bound = bound;
			return Math.min(value, bound - 1);
		}
	}

	@Before
	public void setUp() {
		ShadowCanvasSurfaceView.addSound(context);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/** Gives the view its surface with the draw thread held back, so the test draws each tick. */
	static Kawara_play surface(Kawara_play view) throws Exception {
		Field thread = Kawara_play.class.getDeclaredField("thread");
		thread.setAccessible(true);
		thread.set(view, new Thread());
		view.surfaceCreated(view.getHolder());
		return view;
	}

	/** Throws and rolls, draws until the roll ends and once more; returns the roll's ticks. */
	static int roll(Kawara_play view, float power, float curve, Random draw) {
		view.rnd = draw;
		view.doThrow();
		view.doRoll(power, curve);
		int ticks = 0;
		for (; view.getState() == Kawara_play.STATE_ROLL; ticks++) {
			view.doDraw();
		}
		view.doDraw();
		return ticks;
	}

	static String frame(Kawara_play view) {
		return shadowOf(((ShadowCanvasSurfaceView) Shadow.extract(view)).frame).getDescription();
	}

	long vibration() {
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void patternsTileScoresByPowerAndAccelerationBands() throws Exception {
		// Within a power band the score falls as acceleration rises, and the bands in that order
		// run from 0 to 11000 with no gap or overlap. Each band bound is tried from both sides.
		int next = 0;
		for (int p = 0; p < 7; p++) {
			for (int a = 6; a >= 0; a--) {
				float power = a % 2 == 0 ? POWER[p] : POWER[p + 1] - 0.01f;
				float curve = p % 2 == 0 ? CURVE[a] : CURVE[a + 1] - 0.01f;
				Kawara_play view = surface(new Kawara_play(context));
				Draw draw = new Draw(0);
				assertEquals(ROLL_TICKS[p], roll(view, power, curve, draw));
				assertEquals(VIBRATION[p], vibration());
				assertEquals(next, view.ran);
				next += draw.bound;
				int state = p == 6 && a <= 2 ? Kawara_play.STATE_RESULT3 : Kawara_play.STATE_RESULT;
				assertEquals(state, view.getState());
				assertTrue(frame(view).contains("drawable/" + RESULT_IMAGE[state - 3] + "_en at"));
			}
		}
		assertEquals(11001, next);

		// Pattern 42 breaks the earth only above 10700.
		Kawara_play view = surface(new Kawara_play(context));
		roll(view, 60, 0, new Draw(4250));
		assertEquals(10700, view.ran);
		assertEquals(Kawara_play.STATE_RESULT3, view.getState());
		view = surface(new Kawara_play(context));
		roll(view, 60, 0, new Draw(4251));
		assertEquals(Kawara_play.STATE_RESULT2, view.getState());
		assertTrue(frame(view).contains("drawable/wareru_earth_en at"));
	}

	@Test
	public void rollStartsOnlyFromThrowAndResultOnlyReturnsToInit() throws Exception {
		Kawara_play view = surface(new Kawara_play(context));
		view.doRoll(70, 0);
		view.doInit();
		assertEquals(Kawara_play.STATE_INIT, view.getState());
		view.doDraw();
		assertTrue(frame(view).contains("drawable/bg at"));

		view.doThrow();
		view.doRoll(0, 0);
		view.doDraw();
		view.doThrow();
		view.doInit();
		view.doRoll(70, 0);
		assertEquals(Kawara_play.STATE_ROLL, view.getState());
		view.doDraw();
		assertEquals(Kawara_play.STATE_RESULT, view.getState());
		assertTrue(view.ran >= 30 && view.ran <= 34);
		view.doThrow();
		assertEquals(Kawara_play.STATE_RESULT, view.getState());
		view.doInit();
		assertEquals(Kawara_play.STATE_INIT, view.getState());
	}

	@Test
	public void soundAndVibrationOnlyWhileTheirSettingsAreOn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("volume", false)
				.putBoolean("vib", false).commit();
		Kawara_play view = surface(new Kawara_play(context));
		view.doThrow();
		view.doRoll(0, 0);
		view.doDraw();
		assertFalse(view.bgm.isPlaying());
		assertEquals(0, vibration());

		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
		view = surface(new Kawara_play(context));
		view.doThrow();
		view.doRoll(0, 0);
		view.doDraw();
		assertTrue(view.bgm.isPlaying());
		assertEquals(30, vibration());

		// A result stops the sound, and the next throw on the same view plays it again. The
		// player refuses calls in a wrong state, as the device's does.
		shadowOf(view.bgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		roll(view, 0, 0, new Draw(0));
		assertFalse(view.bgm.isPlaying());
		view.doInit();
		view.doThrow();
		view.doRoll(0, 0);
		view.doDraw();
		assertTrue(view.bgm.isPlaying());
	}

	@Test
	public void japaneseImagesOnlyForJapan() throws Exception {
		String[] suffix = { "", "_en", "_en" };
		Locale[] locales = { Locale.JAPAN, new Locale("ja"), Locale.US };
		for (int i = 0; i < locales.length; i++) {
			Locale.setDefault(locales[i]);
			Kawara_play view = surface(new Kawara_play(context));
			roll(view, 0, 0, new Draw(0));
			assertTrue(frame(view).contains("drawable/result" + suffix[i] + " at"));
			view = surface(new Kawara_play(context));
			roll(view, 60, 1, new Draw(0));
			assertTrue(frame(view).contains("drawable/hibi_earth" + suffix[i] + " at"));
		}
	}
}
