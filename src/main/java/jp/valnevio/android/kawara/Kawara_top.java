/*
 * Title-screen activity that reads the highest stored Lank value from the local SQLite table and
 * keeps it in text for the share message. Its three buttons start the Kawara activity, open the
 * promotion wall, or send a plain-text share through a chooser. The options menu toggles the
 * "volume" and "vib" booleans in the default SharedPreferences, both read with a default of true.
 * It also registers itself as callback for an ad view and asks it for ads.
 */
package jp.valnevio.android.kawara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import jp.adresult.ADResultView;
import jp.adresult.AdCallback;
import jp.co.cyberagent.applipromotion.AppliPromotionSDK;
import jp.co.cyberagent.applipromotion.AppliPromotionWallActivity;

public class Kawara_top extends Activity implements View.OnClickListener,
		AdCallback {
	Button btn1, btn2, btn3;
	ADResultView adview;
	static final String DB_NAME = "kawaradata.db";
	/**
	 * Schema of the single table; onCreate and onUpgrade of the helper both run this statement.
	 */
	static final String CREATE_TABLE = "create table k_table ( _id integer primary key autoincrement, Lank integer  );";
	static final String DROP_TABLE = "drop table k_table;";
	static final int DB_VERSION = 1;
	SQLiteDatabase mydb;
	/**
	 * Holds the best score plus its unit string once onCreate has run, and stays empty when the
	 * table has no rows.
	 */
	StringBuilder text = null;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	boolean volume_on;
	boolean vib_on;
	private static final String TAG = "GMO_Ads";
	/**
	 * Each flag is true only until the first onPrepareOptionsMenu call, so only the first batch of
	 * added items is shown and items added on later calls are hidden.
	 */
	private boolean visible = true;
	private boolean visible2 = true;
	private boolean visible3 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The returned flag picks the more-apps button background and is saved under
		// "more_apps_new"; commit writes it synchronously before the buttons are wired.
		boolean isNewDay = AppliPromotionSDK.isFirstOnToday(this);
		AppliPromotionSDK.sendUUID(this);

		btn1 = findViewById(R.id.start);
		btn2 = findViewById(R.id.more_apps);
		btn3 = findViewById(R.id.share);

		editor = sp.edit();
		if (isNewDay) {
			btn2.setBackgroundResource(R.drawable.button5);
			editor.putBoolean("more_apps_new", true);
		} else {
			btn2.setBackgroundResource(R.drawable.button4);
			editor.putBoolean("more_apps_new", false);
		}
		editor.commit();
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		MySQLiteOpenHelper hlpr = new MySQLiteOpenHelper(getApplicationContext());
		mydb = hlpr.getWritableDatabase();
		String[] columns = { "_id", "Lank" };
		String selection = null;
		String[] selectionArgs = null;
		// Sorting by Lank descending with limit "1" returns at most one row, the maximum; for rows
		// with Lank 3 and 7 the loop appends 7 followed by the string_mai text.
		String orderBy = "Lank desc";
		String limitStr = "1";

		// best score only
		Cursor c1 = mydb.query("k_table", columns, selection, selectionArgs,
				null, null, orderBy, limitStr);
		text = new StringBuilder();
		while (c1.moveToNext()) {
			text.append(c1.getInt(1));
			text.append(getString(R.string.string_mai));
		}
		c1.close();
		// The database is opened only for this read and closed here, so no handle is kept open for
		// the rest of the activity.
		mydb.close();

		adview = findViewById(R.id.ADResultView);
		adview.setInterval(10000);
		adview.setSid("YOUR_ADRESULT_SID");
		adview.setCallback(this);
		adview.requestFreshAd();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			Intent intent1 = new Intent(this, Kawara.class);
			startActivity(intent1);
			break;
		case R.id.more_apps:
			Intent intent2 = new Intent(this, AppliPromotionWallActivity.class);
			startActivity(intent2);
			overridePendingTransition(
					R.anim.applipromotion_wall_animation_zoom_in_with_fade_in,
					R.anim.applipromotion_wall_animation_open_exit);
			break;
		case R.id.share:
			Intent intent = new Intent();
			try {
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Concatenates the prefix, the best-score text, two more fixed strings and a
				// market search URI; with an empty table the score part contributes nothing.
				String subject = getString(R.string.share_saikou) + text
						+ getString(R.string.share_wari)
						+ getString(R.string.share_minna)
						+ "market://search?q=pname:jp.valnevio.android.kawara";
				intent.putExtra(Intent.EXTRA_TEXT, subject);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent,
						getString(R.string.share_title)));
			} catch (Exception e) {
			}
			break;
		}
	}

	public static class MySQLiteOpenHelper extends SQLiteOpenHelper {
		public MySQLiteOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(DROP_TABLE);
			onCreate(db);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem itemA = menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.menu_title));
		itemA.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		itemA.setVisible(visible);
		visible = false;

		// Picks the label showing the action a tap will perform: when sound is on the item offers
		// turning it off.
		volume_on = sp.getBoolean("volume", true);
		if (volume_on) {
			MenuItem itemB = menu.add(Menu.NONE, 1, Menu.NONE,
					getString(R.string.menu_music_OFF));
			itemB.setIcon(R.drawable.music_eighth_note_cross);
			itemB.setVisible(visible2);
			visible2 = false;
		} else {
			MenuItem itemB = menu
					.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu_music_ON));
			itemB.setIcon(R.drawable.music_eighth_note_star);
			itemB.setVisible(visible2);
			visible2 = false;
		}

		vib_on = sp.getBoolean("vib", true);
		if (vib_on) {
			MenuItem itemC = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.menu_vib_OFF));
			itemC.setIcon(R.drawable.mobile_cross);
			itemC.setVisible(visible3);
			visible3 = false;
		} else {
			MenuItem itemC = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.menu_vib_ON));
			itemC.setIcon(R.drawable.mobile_star);
			itemC.setVisible(visible3);
			visible3 = false;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Sends the task to the background rather than finishing the activity.
			moveTaskToBack(true);
			break;
		case 1:
			// Reads the current value again instead of trusting volume_on, inverts it, and swaps
			// icon and title to match the new state.
			volume_on = sp.getBoolean("volume", true);
			editor = sp.edit();
			if (volume_on) {
				item.setIcon(R.drawable.music_eighth_note_star);
				item.setTitle(R.string.menu_music_ON);
				editor.putBoolean("volume", false);
			} else {
				item.setIcon(R.drawable.music_eighth_note_cross);
				item.setTitle(R.string.menu_music_OFF);
				editor.putBoolean("volume", true);
			}
			editor.commit();
			break;
		case 2:
			// Same toggle as the volume case, applied to the "vib" key.
			vib_on = sp.getBoolean("vib", true);
			editor = sp.edit();
			if (vib_on) {
				item.setIcon(R.drawable.mobile_star);
				item.setTitle(R.string.menu_vib_ON);
				editor.putBoolean("vib", false);
			} else {
				item.setIcon(R.drawable.mobile_cross);
				item.setTitle(R.string.menu_vib_OFF);
				editor.putBoolean("vib", true);
			}
			editor.commit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void didFailToReceiveAdWithError() {
		Log.d(TAG, "didFailToReceiveAdWithError");
	}

	@Override
	public void didReceiveAd() {
		Log.d(TAG, "didReceiveAd");
	}

	@Override
	public void didReceiveEmptyAd() {
		// An empty response triggers another request right away instead of waiting for the view's
		// interval.
		adview.requestFreshAd();
		Log.d(TAG, "didReceiveEmptyAd");
	}
}
