/*
 * Turns a flick of the phone into a throw and a roll. Accelerometer events are filtered into a
 * shake strength that starts a throw on the Kawara_play view. At least 200 ms later, the strength
 * and the sideways tilt become the roll's speed and curve. The view's getState() value decides
 * which step each event may take, and preferences keep a throw count and best strength across
 * launches. A tap in a result state resets the view and opens Kawara_anim with the speed and
 * curve.
 */
package jp.valnevio.android.kawara;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.util.List;

public class Kawara extends Activity implements SensorEventListener {

	public List<Sensor> sensors;
	public SensorManager manager;
	public Sensor s;
	/**
	 * Running low-pass estimate of gravity per axis, kept between events; it starts at zero, so
	 * the first readings after launch still show most of gravity as motion.
	 */
	private float[] currentOrientationValues = { 0.0f, 0.0f, 0.0f };
	private float[] currentAccelerationValues = { 0.0f, 0.0f, 0.0f };
	long startTime = 0;

	public Kawara_play view;

	public static final int STATE_INIT = 0;
	public static final int STATE_THROW = 1;
	public static final int STATE_ROLL = 2;
	public static final int STATE_RESULT = 3;
	public static final int STATE_RESULT2 = 4;
	public static final int STATE_RESULT3 = 5;

	SharedPreferences sp;
	boolean volume_on;
	boolean vib_on;
	private boolean visible = true;
	private boolean visible2 = true;
	private boolean visible3 = true;

	/**
	 * Strength of the latest event, |x|+|y| of the filtered acceleration, scaled up for weak
	 * players before it becomes speed.
	 */
	float power = 0;
	float max_power = 0;
	int setcount = 0;
	SharedPreferences.Editor editor;
	float speed;
	float curve;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		view = new Kawara_play(this);
		setContentView(view);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sp = PreferenceManager.getDefaultSharedPreferences(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		manager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);

		// Only the first accelerometer is used; with none, no events arrive and nothing here
		// starts a throw.
		sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			s = sensors.get(0);
			manager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
		}
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {

		// 精度の調整
		float throwThreshold = 20.0f;

		// 加速度センサーを使う
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Each axis moves 10% toward the new reading, so the estimate follows gravity and slow
			// tilt but not quick shakes.
			currentOrientationValues[0] = 0.1f * event.values[0] + 0.9f
					* currentOrientationValues[0];
			currentOrientationValues[1] = 0.1f * event.values[1] + 0.9f
					* currentOrientationValues[1];
			currentOrientationValues[2] = 0.1f * event.values[2] + 0.9f
					* currentOrientationValues[2];

			// Subtracting the estimate leaves the quick motion; held still with z at 9.8, the z
			// value settles near 0.
			currentAccelerationValues[0] = event.values[0]
					- currentOrientationValues[0];
			currentAccelerationValues[1] = event.values[1]
					- currentOrientationValues[1];
			currentAccelerationValues[2] = event.values[2]
					- currentOrientationValues[2];

			float x = currentAccelerationValues[0];
			float y = currentAccelerationValues[1];
			float z = currentAccelerationValues[2];
			// Only x and y count toward strength: x = 12 and y = -10 give power 22, which passes
			// the threshold of 20.
			x = Math.abs(x);
			y = Math.abs(y);

			// 回せと指示があってから
			power = x + y;
			Log.d("pwer000", String.valueOf(power));
			// A strong enough shake in STATE_INIT stamps the start time and asks the view to
			// throw; weaker events leave it waiting.
			if (view.getState() == STATE_INIT) {
				if (power >= throwThreshold) {
					startTime = System.currentTimeMillis();
					view.doThrow();
					Log.d("pwer1", String.valueOf(power));
				}
			}

			if (view.getState() == STATE_THROW) {

				// The roll uses the strength of the first event at least 200 ms after the throw,
				// not the one that triggered it.
				if (System.currentTimeMillis() - (startTime) >= 200) {
					Log.d("time2", String.valueOf((System.currentTimeMillis() - startTime)));
					// Count and best are reread from preferences on each roll, defaulting to 0, so
					// they carry over between launches.
					setcount = sp.getInt("SETCOUNT", 0);
					max_power = sp.getFloat("MAX_POWER", 0);

					// ROLL

					setcount = setcount + 1;

					if (max_power < power) {
						max_power = power;
					}

					Log.v("setcount", "setcount=" + setcount);
					Log.v("max_power", "max_power=" + max_power);

					editor = sp.edit();
					editor.putInt("SETCOUNT", setcount);
					editor.putFloat("MAX_POWER", max_power);
					editor.commit();

					// From the fifth roll on, players whose best is under 60 get a multiplier that
					// shrinks as the best grows: best 27 gives 2.4, so power 22 becomes 52.8;
					// fewer rolls or a best of 60 leaves power as is.
					if (setcount >= 5 && max_power < 60) {
						if (max_power <= 20) {
							power *= 3.0f;
							Log.v("Lv1", "Lv1_power=" + power);
						} else if (max_power < 25) {
							power *= 2.9f;
							Log.v("Lv2", "Lv2_power=" + power);
						} else if (max_power < 30) {
							power *= 2.4f;
							Log.v("Lv3", "Lv3_power=" + power);
						} else if (max_power < 35) {
							power *= 2.0f;
							Log.v("Lv4", "Lv4_power=" + power);
						} else if (max_power < 40) {
							power *= 1.8f;
							Log.v("Lv4", "Lv5_power=" + power);
						} else if (max_power < 45) {
							power *= 1.5f;
							Log.v("Lv4", "Lv6_power=" + power);
						} else if (max_power < 50) {
							power *= 1.4f;
							Log.v("Lv4", "Lv7_power=" + power);
						} else if (max_power < 55) {
							power *= 1.2f;
							Log.v("Lv4", "Lv8_power=" + power);
						} else if (max_power < 60) {
							power *= 1.1f;
							Log.v("Lv4", "Lv9_power=" + power);
						}
					}

					z = Math.abs(z);
					speed = power;
					curve = z;

					Log.d("pwer2", String.valueOf(power));
					Log.d("zzz", String.valueOf(z));

					view.doRoll(speed, curve);

				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		boolean handled = true;
		switch (motionEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// A tap in any result state resets the view, calls its database write and shows the
			// result screen; taps in other states are consumed and ignored.
			if (view.getState() == STATE_RESULT || view.getState() == STATE_RESULT2 || view.getState() == STATE_RESULT3) {
				view.doInit();
				view.database_write();
				
				// Speed and curve go along as the power and bure extras that Kawara_anim reads.
				Intent intent = new Intent(Kawara.this, Kawara_anim.class);

				intent.putExtra("power", speed);
				intent.putExtra("bure", curve);
				startActivity(intent);
			}
			handled = true;
			break;
		default:
			handled = super.onTouchEvent(motionEvent);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(this);
		view.stopSound();
		// Finishing here means any move away from this screen ends the activity.
		this.finish();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		switch (action) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			// Back key down is consumed and shows a confirmation; yes returns to Kawara_top,
			// clearing activities above it, and no just closes the dialog.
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

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A close item with id 0 is added on each call, but only the first one is visible, since
		// visible is cleared afterwards.
		MenuItem menuItemA = menu.add(Menu.NONE, 0, Menu.NONE,
				this.getString(R.string.menu_title));
		menuItemA.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menuItemA.setVisible(visible);
		visible = false;

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			moveTaskToBack(true);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
