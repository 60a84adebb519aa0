/*
 * Robolectric tests for the title screen Kawara_top and the parts the result screen shares with
 * it, reusing KawaraAnimTest's helpers to build that screen, seed scores and drive menus. Tests
 * cover launch and the first-of-day flag "more_apps_new", shown through the more-apps button
 * background, plus the share chooser carrying the best count and the promotion wall with its
 * transitions. They also cover the close and music menu items and the logging of failed ad
 * requests. The flag one title screen sets is read by later screens in the same test, so the order
 * in which screens are created matters.
 */
package jp.valnevio.android.kawara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import jp.adresult.ADResultView;
import jp.co.cyberagent.applipromotion.AppliPromotionWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KawaraTopTest {
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Starts the app as the launcher does, from the package's launch intent. */
	static Kawara_top title() {
		// The intent is the package's launch intent as declared in the manifest, not a bare one.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jp.valnevio.android.kawara");
		return Robolectric.buildActivity(Kawara_top.class, launch).setup().get();
	}

	static int backgroundOf(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void launchOpensTitleScreenMarkingFirstLaunchOfDay() {
		Kawara_top screen = title();
		assertNotNull(screen.findViewById(R.id.start));
		assertNotNull(screen.findViewById(R.id.share));
		assertTrue(screen.findViewById(R.id.ADResultView) instanceof ADResultView);
		assertEquals(R.drawable.button5, backgroundOf(screen, R.id.more_apps));
		// The first launch of the day sets "more_apps_new" and shows button5; the second launch in
		// the same test falls on the same day, so it clears the flag and shows button4.
		assertTrue(sp.getBoolean("more_apps_new", false));

		screen = title();
		assertEquals(R.drawable.button4, backgroundOf(screen, R.id.more_apps));
		assertEquals(false, sp.getBoolean("more_apps_new", true));
	}

	@Test
	public void startOpensThrowScreen() {
		// The throw screen plays R.raw.kawara, so its media info is registered before the screen
		// is built.
		ShadowCanvasSurfaceView.addSound(RuntimeEnvironment.getApplication());
		Intent next = click(title(), R.id.start);
		// Building from the started intent shows that it leads to a throw screen waiting at INIT.
		Kawara screen = Robolectric.buildActivity(Kawara.class, next).setup().get();
		assertEquals(Kawara.STATE_INIT, screen.view.getState());
	}

	@Test
	public void shareSendsBestScoreFromTitleAndResult() {
		// The best is 250, not the last-saved 90, so the share text must carry the largest count.
		KawaraAnimTest.saveScores(40, 250, 90);
		Activity[] screens = { title(), KawaraAnimTest.resultScreen(30, 4) };
		int[] buttons = { R.id.share, R.id.button3 };
		for (int i = 0; i < screens.length; i++) {
			Intent chooser = click(screens[i], buttons[i]);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			String text = send.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.contains("250" + screens[i].getString(R.string.string_mai)));
			assertTrue(text, text.contains("market://search?q=pname:jp.valnevio.android.kawara"));
		}
	}

	@Test
	public void moreAppsOpensWallFromTitleAndResult() {
		Kawara_top top = title();
		// Only one title launch has run so far, so the result screen still sees the first-of-day
		// flag and shows button5; after a second title launch it shows button4.
		assertEquals(R.drawable.button5, backgroundOf(KawaraAnimTest.resultScreen(30, 4), R.id.more_apps2));
		title();
		Kawara_anim result = KawaraAnimTest.resultScreen(30, 4);
		assertEquals(R.drawable.button4, backgroundOf(result, R.id.more_apps2));

		Activity[] screens = { top, result };
		int[] buttons = { R.id.more_apps, R.id.more_apps2 };
		for (int i = 0; i < screens.length; i++) {
			Intent next = click(screens[i], buttons[i]);
			assertEquals(AppliPromotionWallActivity.class.getName(), next.getComponent().getClassName());
			// A resolved activity means the wall is declared in the manifest, not only started by
			// class name.
			assertNotNull(screens[i].getPackageManager().resolveActivity(next, 0));
			// These are the animations the screen passed to overridePendingTransition when it
			// opened the wall.
			assertEquals(R.anim.applipromotion_wall_animation_zoom_in_with_fade_in,
					shadowOf(screens[i]).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.applipromotion_wall_animation_open_exit,
					shadowOf(screens[i]).getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void closeMovesTaskToBackOnEachScreen() {
		ShadowCanvasSurfaceView.addSound(RuntimeEnvironment.getApplication());
		Activity[] screens = { title(), Robolectric.buildActivity(Kawara.class).setup().get(),
				KawaraAnimTest.resultScreen(30, 4) };
		for (Activity screen : screens) {
			// Menu item 0 is the close entry on all three screens.
			KawaraAnimTest.select(screen, 0);
			assertTrue(shadowOf(screen).isTaskMovedToBack());
		}
	}

	@Test
	public void musicMenuTogglesSettingTitleAndIcon() {
		Kawara_top screen = title();
		// Item 1 toggles "volume"; each read uses the opposite default, so the default alone
		// cannot pass.
		MenuItem item = KawaraAnimTest.select(screen, 1);
		assertEquals(false, sp.getBoolean("volume", true));
		assertEquals(screen.getString(R.string.menu_music_ON), item.getTitle());
		assertEquals(R.drawable.music_eighth_note_star, KawaraAnimTest.iconOf(item));
		item = KawaraAnimTest.select(screen, 1);
		assertEquals(true, sp.getBoolean("volume", false));
		assertEquals(screen.getString(R.string.menu_music_OFF), item.getTitle());
		assertEquals(R.drawable.music_eighth_note_cross, KawaraAnimTest.iconOf(item));
	}

	@Test
	public void adViewHearsNoAdAndTitleAsksAgainOnEmptyAd() {
		Kawara_top screen = title();
		KawaraAnimTest.resultScreen(30, 4);
		// The ad view fails every request, and each screen logs that once under its own tag; the
		// title's empty-ad callback requests again, which gives a second failure.
		assertEquals(1, failures("GMO_Ads"));
		assertEquals(1, failures("GMO_Ads_anim"));
		screen.didReceiveEmptyAd();
		assertEquals(2, failures("GMO_Ads"));
	}

	static long failures(String tag) {
		// Counts only entries whose message is exactly didFailToReceiveAdWithError.
		return ShadowLog.getLogsForTag(tag).stream()
				.filter(log -> log.msg.equals("didFailToReceiveAdWithError")).count();
	}
}
