/*
 * Shows the result of a roll: the best and latest counts from the k_table database, plus a random
 * hint picked from the speed and curve that Kawara passes in. onCreate does the work in one pass.
 * It reads the extras, queries and closes the database, picks the hint, styles the buttons and
 * starts the ad view. The buttons lead back to the throw screen, to an app promotion wall or to a
 * share chooser. The options menu flips the volume and vib preferences, and back asks for
 * confirmation before returning to Kawara_top.
 */
package jp.valnevio.android.kawara;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

import jp.adresult.ADResultView;
import jp.adresult.AdCallback;
import jp.co.cyberagent.applipromotion.AppliPromotionWallActivity;

public class Kawara_anim extends Activity implements View.OnClickListener, AdCallback {  // AdCallbackインタフェースを実装する。

	private static final String TAG = "GMO_Ads_anim";  // ログ出力のタグ。
	
	/**
	 * Opened in onCreate only for the two queries and closed right after them.
	 */
	SQLiteDatabase mydb ;
	/**
	 * Index into the hints array, chosen by the speed and curve bands below.
	 */
	int ran = 0;
	Button btn1;
	Button btn2;
	Button btn3;

	private TextView kekka;
	private TextView hint1;
	private TextView saikou;
	/**
	 * text holds the best count and text2 the latest, each a number followed by the string_mai
	 * suffix, or empty when the table has no rows.
	 */
	StringBuilder text;
	StringBuilder text2;

	private final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";  // 管理画面で払い出されたAdUnitIdを設定。
	  
	
	SharedPreferences sp;
	boolean volume_on;
	boolean vib_on;

	/**
	 * Read from the power and bure extras; 0 if an extra is absent.
	 */
	float speed;
	float curve;
	boolean more_apps_true;

	SharedPreferences.Editor editor;
	    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim);
		// ミュージック音量を変更できるようにしておく。
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		kekka = findViewById(R.id.textView4);
		hint1 = findViewById(R.id.textView2);
		saikou = findViewById(R.id.textView3);
		btn1 = findViewById(R.id.button2);
		btn2 = findViewById(R.id.button3);
		btn3 = findViewById(R.id.more_apps2);
		final String[] hints = getResources().getStringArray(R.array.hint1);

	
		 //表示上の文字変化
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Relies on the launching intent carrying extras, as Kawara sets power and bure.
		speed = extras.getFloat("power", 0);
		curve = extras.getFloat("bure", 0);

		Kawara_top.MySQLiteOpenHelper helper = new Kawara_top.MySQLiteOpenHelper(this);

		  mydb = helper.getWritableDatabase();
		 
		  // 最高回数のテキスト作成
			Cursor ranklist = mydb.query("k_table", new String[]{"_id", "Lank"},null,null, null,null,  "Lank desc", "1");
			 // The query sorts by Lank descending with limit 1, so this loop runs at most once and
			 // text gets the highest Lank.
			 text = new StringBuilder();
			   while (ranklist.moveToNext()) {
			    text.append(ranklist.getInt(1));
			    text.append(getString(R.string.string_mai));
			   } 
			// 閉じる
			ranklist.close();
		  
			// 最新回数のテキスト作成
			   Cursor ranklist2 = mydb.query("k_table", new String[]{"_id", "Lank"},null,null, null,null,  "_id desc", "1");
			    // The same query sorted by _id descending picks the newest row, so text2 holds the
			    // most recent count, shown in kekka.
			    text2 = new StringBuilder();
			   while (ranklist2.moveToNext()) {
			      text2.append(ranklist2.getInt(1));
			      text2.append(getString(R.string.string_mai));
			   } 
			// 閉じる
			ranklist2.close();	
			// Both cursors are closed before the database, and no later code here touches mydb.
			mydb.close();

		
		kekka.setText(String
				.valueOf(text2));

		// 乱数のインスタンスを作る
		Random rnd = new Random();

		// Hints come in bands: speed splits at 25, 35, 40, 50 and 55, curve at 1, 3, 5 and 10, and
		// every curve of 10 or more shares one range. Each band draws from 2 or 3 neighbouring
		// indices. For example, speed 30 with curve 4 falls in speed < 35 and curve < 5, giving 14
		// + nextInt(3), so an index from 14 to 16.
		if (speed < 25) {
			// Only this slowest band gives curve under 1 and curve under 3 separate ranges.
			if (curve < 1) {
				ran = rnd.nextInt(3);// 0から2までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 3) {
				ran = rnd.nextInt(3) + 3;// 3から5までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 5) {
				ran = rnd.nextInt(3) + 6;// 6から8までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 10) {
				ran = rnd.nextInt(2) + 9;// 9から10までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 15) {
				ran = rnd.nextInt(2) + 9;// 9から10までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 20) {
				ran = rnd.nextInt(2) + 9;// 9から10までの乱数を返す
				hint1.setText(hints[ran]);
			} else {
				ran = rnd.nextInt(2) + 9;// 9から10までの乱数を返す
				hint1.setText(hints[ran]);
			}

		} else if (speed < 35) {
			if (curve < 1) {
				ran = rnd.nextInt(3) + 11;// 11から13までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 3) {
				ran = rnd.nextInt(3) + 11;// 11から13までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 5) {
				ran = rnd.nextInt(3) + 14;// 14から16までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 10) {
				ran = rnd.nextInt(3) + 17;// 17から19までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 15) {
				ran = rnd.nextInt(2) + 20;// 20から21までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 20) {
				ran = rnd.nextInt(2) + 20;// 20から21までの乱数を返す
				hint1.setText(hints[ran]);
			} else {
				ran = rnd.nextInt(2) + 20;// 20から21までの乱数を返す
				hint1.setText(hints[ran]);
			}

		} else if (speed < 40) {
			if (curve < 1) {
				ran = rnd.nextInt(3) + 22;// 22から24までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 3) {
				ran = rnd.nextInt(3) + 22;// 22から24までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 5) {
				ran = rnd.nextInt(3) + 25;// 25から27までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 10) {
				ran = rnd.nextInt(3) + 28;// 28から30までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 15) {
				ran = rnd.nextInt(2) + 31;// 31から32までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 20) {
				ran = rnd.nextInt(2) + 31;// 31から32までの乱数を返す
				hint1.setText(hints[ran]);
			} else {
				ran = rnd.nextInt(2) + 31;// 31から32までの乱数を返す
				hint1.setText(hints[ran]);
			}
		} else if (speed < 50) {
			if (curve < 1) {
				ran = rnd.nextInt(3) + 33;// 33から35までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 3) {
				ran = rnd.nextInt(3) + 33;// 33から35までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 5) {
				ran = rnd.nextInt(3) + 36;// 36から38までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 10) {
				ran = rnd.nextInt(3) + 39;// 39から41までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 15) {
				ran = rnd.nextInt(2) + 42;// 42から43までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 20) {
				ran = rnd.nextInt(2) + 42;// 42から43までの乱数を返す
				hint1.setText(hints[ran]);
			} else {
				ran = rnd.nextInt(2) + 42;// 42から43までの乱数を返す
				hint1.setText(hints[ran]);
			}
		} else if (speed < 55) {
			if (curve < 1) {
				ran = rnd.nextInt(3) + 44;// 44から46までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 3) {
				ran = rnd.nextInt(3) + 44;// 44から46までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 5) {
				ran = rnd.nextInt(3) + 47;// 47から49までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 10) {
				ran = rnd.nextInt(3) + 50;// 50から52までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 15) {
				ran = rnd.nextInt(2) + 53;// 53から54までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 20) {
				ran = rnd.nextInt(2) + 53;// 53から54までの乱数を返す
				hint1.setText(hints[ran]);
			} else {
				ran = rnd.nextInt(2) + 53;// 53から54までの乱数を返す
				hint1.setText(hints[ran]);
			}
		} else {
			// For speed 55 and above, the straightest throws use 66 to 68, the highest indices
			// here, so hints needs at least 69 entries.
			if (curve < 1) {
				ran = rnd.nextInt(3) + 66;// 66から68までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 3) {
				ran = rnd.nextInt(3) + 55;// 55から57までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 5) {
				ran = rnd.nextInt(3) + 58;// 58から60までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 10) {
				ran = rnd.nextInt(3) + 61;// 61から63までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 15) {
				ran = rnd.nextInt(2) + 64;// 64から65までの乱数を返す
				hint1.setText(hints[ran]);
			} else if (curve < 20) {
				ran = rnd.nextInt(2) + 64;// 64から65までの乱数を返す
				hint1.setText(hints[ran]);
			} else {
				ran = rnd.nextInt(2) + 64;// 64から65までの乱数を返す
				hint1.setText(hints[ran]);
			}
		}

		// The best count goes to saikou, and stays empty when no records exist.
		saikou.setText(String
				.valueOf(text));

		// more_apps_new defaults to true and selects which background the promotion button shows;
		// nothing in this class writes it.
		more_apps_true = sp.getBoolean("more_apps_new", true);
		if (more_apps_true) {
			btn3.setBackgroundResource(R.drawable.button5);
		} else {
			btn3.setBackgroundResource(R.drawable.button4);
		}
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		
		// The ad view is set up last and reports through the three callbacks at the end of the
		// class.
		ADResultView adview = findViewById(R.id.ADResultView);
		adview.setInterval(10000);
		adview.setSid("YOUR_ADRESULT_SID");
		adview.setCallback(this);
		adview.requestFreshAd();
		

	    
	}
	
	

	
	/**
	 * Routes taps on the three buttons registered in onCreate, by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button2:
			// Returns to the throw screen; if a Kawara is still in the stack, CLEAR_TOP closes the
			// activities above it, otherwise a new one starts.
			Intent intent = new Intent(Kawara_anim.this, Kawara.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.more_apps2:
			// Opens the promotion wall and replaces the default transition with its zoom and fade
			// animations.
			Intent intent3 = new Intent(Kawara_anim.this, AppliPromotionWallActivity.class);
			
			// Activityを呼び出す
	        startActivity(intent3);
	        // 画面のアニメーション(任意)
	        overridePendingTransition(R.anim.applipromotion_wall_animation_zoom_in_with_fade_in, R.anim.applipromotion_wall_animation_open_exit);
			break;
		case R.id.button3:

			// Shares the best count as plain text through a chooser; any exception while building
			// or starting it is caught and dropped, so the tap then does nothing.
			final Intent intent2 = new Intent();

			try {
				intent2.setAction(Intent.ACTION_SEND);
				intent2.setType("text/plain");
				intent2.putExtra(Intent.EXTRA_TEXT,
						this.getString(R.string.share_saikou)
								+ String.valueOf(text)
								+ this.getString(R.string.share_wari)
								+ this.getString(R.string.share_minna) + "market://search?q=pname:jp.valnevio.android.kawara");
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent2,
						this.getString(R.string.share_title)));
			} catch (Exception e) {
			}
			break;

		}
	}

	/**
	 * Menu items are added on each onPrepareOptionsMenu call; each flag is cleared after use, so
	 * only the first set of items shows.
	 */
	private boolean visible = true;
	private boolean visible2 = true;
	private boolean visible3 = true;

	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		switch (action) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			// Back key down opens the same confirmation as in Kawara: yes goes to Kawara_top with
			// CLEAR_TOP, no closes the dialog, and the event is consumed.
			case KeyEvent.KEYCODE_BACK:
				// ダイアログボタンの編集（OK→yes　cancel→no）
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setMessage(this.getString(R.string.dialog_msg));
				ad.setPositiveButton(this.getString(R.string.dialog_yes),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// YESを選択
								Intent intent = new Intent(getBaseContext(),
										Kawara_top.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
				ad.setNegativeButton(this.getString(R.string.dialog_no),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// NOを選択
							}
						});
				ad.show(); // ダイアログ表示
				return true;
			case KeyEvent.KEYCODE_MENU:
				break;
			}
		default:
		}
		// Other keys, and back key up, go to default handling.
		return super.dispatchKeyEvent(event);
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItemA = menu.add(Menu.NONE, 0, Menu.NONE,
				this.getString(R.string.menu_title));
		menuItemA.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menuItemA.setVisible(visible);
		visible = false;

		// The music item's label and icon show the action a tap will take: with volume on, which
		// is the default, it offers turning music off.
		volume_on = sp.getBoolean("volume", true);
		if (volume_on) {
			MenuItem menuItemB = menu.add(Menu.NONE, 1, Menu.NONE,
					this.getString(R.string.menu_music_OFF));
			menuItemB.setIcon(R.drawable.music_eighth_note_cross);
			menuItemB.setVisible(visible2);
			visible2 = false;
		} else {
			MenuItem menuItemB = menu.add(Menu.NONE, 1, Menu.NONE,
					this.getString(R.string.menu_music_ON));
			menuItemB.setIcon(R.drawable.music_eighth_note_star);
			menuItemB.setVisible(visible2);
			visible2 = false;
		}

		// The vibration item follows the same rule, using the vib preference with a default of
		// true.
		vib_on = sp.getBoolean("vib", true);
		if (vib_on) {
			MenuItem menuItemC = menu.add(Menu.NONE, 2, Menu.NONE,
					this.getString(R.string.menu_vib_OFF));
			menuItemC.setIcon(R.drawable.mobile_cross);
			menuItemC.setVisible(visible3);
			visible3 = false;
		} else {
			MenuItem menuItemC = menu.add(Menu.NONE, 2, Menu.NONE,
					this.getString(R.string.menu_vib_ON));
			menuItemC.setIcon(R.drawable.mobile_star);
			menuItemC.setVisible(visible3);
			visible3 = false;
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Item 0 moves the task to the background, and items 1 and 2 flip their preference. The tapped
	 * item is relabelled at once, because items added on later onPrepareOptionsMenu calls are
	 * hidden.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			moveTaskToBack(true);
			break;
		case 1:
			// For example, with volume true the item now offers music ON and false is stored;
			// commit writes the change before returning.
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

	

	/**
	 * Each ad callback only logs under TAG and takes no other action.
	 */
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
		Log.d(TAG, "didReceiveEmptyAd");
	}

	
	
}
