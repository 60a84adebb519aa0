/*
 * Stand-in for the AppliPromotion app-promotion SDK (stubs/, not the vendor's code). It keeps the
 * date of its last call in the app's preferences; there is no promotion server to report to.
 */
package jp.co.cyberagent.applipromotion;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppliPromotionSDK {
	private static final String PREFS = "applipromotion";
	private static final String LAST_DAY = "last_day";

	/**
	 * True on the first call of a calendar day, false on later calls that day.
	 */
	public static boolean isFirstOnToday(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		boolean first = !today.equals(prefs.getString(LAST_DAY, null));
		prefs.edit().putString(LAST_DAY, today).commit();
		return first;
	}

	/**
	 * The service would register the device here; with no server there is nothing to send.
	 */
	public static void sendUUID(Context context) {
	}
}
