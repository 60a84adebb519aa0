/*
 * Robolectric tests for the result screen Kawara_anim, built from an intent holding the float
 * extras "power" and "bure", which reads saved counts from k_table. The static helpers seed that
 * table, drive the options menu and read text views. KawaraTest and KawaraTopTest reuse these
 * helpers, so changing their signatures touches those files too.
 */
package jp.valnevio.android.kawara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class KawaraAnimTest {

	/**
	 * setup() runs the lifecycle through to a resumed, visible screen, so the views already hold
	 * their text when this returns; int arguments such as 30 widen to float extras.
	 */
	static Kawara_anim resultScreen(float power, float bure) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Kawara_anim.class)
				.putExtra("power", power).putExtra("bure", bure);
		return Robolectric.buildActivity(Kawara_anim.class, intent).setup().get();
	}

	static void saveScores(int... scores) {
		// The helper from Kawara_top creates k_table on first open, so rows can go in before any
		// screen exists.
		SQLiteDatabase db = new Kawara_top.MySQLiteOpenHelper(RuntimeEnvironment.getApplication())
				.getWritableDatabase();
		for (int score : scores) {
			ContentValues values = new ContentValues();
			values.put("Lank", score);
			db.insert("k_table", null, values);
		}
		db.close();
	}

	/** Opens the options menu as the screen prepares it and selects the item with this id. */
	static MenuItem select(Activity screen, int id) {
		RoboMenu menu = new RoboMenu(screen);
		// A fresh RoboMenu is filled on every call, so a second call returns an item whose title
		// and icon reflect the setting the first call changed.
		screen.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		return item;
	}

	static int iconOf(MenuItem item) {
		// Robolectric records the resource a drawable was created from, so icons compare against
		// R.drawable ids.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsLatestAndBestCountWithHint() {
		// Insertion order matters: 95 goes in last and is expected as the latest count, while 340
		// is the largest and is expected as the best.
		saveScores(120, 340, 95);
		Kawara_anim screen = resultScreen(30, 4);
		String unit = screen.getString(R.string.string_mai);
		assertEquals("95" + unit, text(screen, R.id.textView4));
		assertEquals("340" + unit, text(screen, R.id.textView3));
		List<String> hints = Arrays.asList(screen.getResources().getStringArray(R.array.hint1));
		// Speed 30 and curve 4 fall in the 25 row and the curve-3 column of the next test's table,
		// whose first index there is 14, so the hint is one of 14, 15 or 16.
		assertTrue(hints.subList(14, 17).contains(text(screen, R.id.textView2)));
	}

	@Test
	public void hintFollowsSpeedAndCurveBands() {
		// First hint index per speed band (rows) and curve band 0, 1, 3, 5 and 10 (columns).
		float[] speeds = { 24.99f, 25, 35, 40, 50, 55 };
		float[] curves = { 0.99f, 1, 3, 5, 10 };
		int[][] first = { { 0, 3, 6, 9, 9 }, { 11, 11, 14, 17, 20 }, { 22, 22, 25, 28, 31 },
				{ 33, 33, 36, 39, 42 }, { 44, 44, 47, 50, 53 }, { 66, 55, 58, 61, 64 } };
		String[] hints = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.hint1);
		assertEquals(69, hints.length);
		for (int s = 0; s < speeds.length; s++) {
			for (int c = 0; c < curves.length; c++) {
				int from = first[s][c];
				// The curve-10 column and the cell starting at 9 span two hints, the rest three.
				// With row 0's curve 5 and 10 sharing 9 and row 1's curve 0.99 and 1 sharing 11,
				// the bands tile 0 to 68 with no gap, which is why the array must hold 69.
				int size = c == 4 || from == 9 ? 2 : 3;
				List<String> band = Arrays.asList(hints).subList(from, from + size);
				String hint = text(resultScreen(speeds[s], curves[c]), R.id.textView2);
				assertTrue(speeds[s] + "/" + curves[c] + ": " + hint, band.contains(hint));
			}
		}
	}

	@Test
	public void retryOpensThrowScreen() {
		Kawara_anim screen = resultScreen(30, 4);
		screen.findViewById(R.id.button2).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Kawara.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void vibrationMenuTogglesSettingTitleAndIcon() {
		Kawara_anim screen = resultScreen(30, 4);
		// Item id 2 is the vibration entry; "vib" is read with the opposite default each time, so
		// the check cannot pass on the default alone.
		MenuItem item = select(screen, 2);
		assertEquals(false, PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("vib", true));
		assertEquals(screen.getString(R.string.menu_vib_ON), item.getTitle());
		assertEquals(R.drawable.mobile_star, iconOf(item));
		item = select(screen, 2);
		assertEquals(true, PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("vib", false));
		assertEquals(screen.getString(R.string.menu_vib_OFF), item.getTitle());
		assertEquals(R.drawable.mobile_cross, iconOf(item));
	}
}
