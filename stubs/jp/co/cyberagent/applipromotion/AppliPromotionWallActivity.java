/*
 * Stand-in for the AppliPromotion promotion wall (stubs/, not the vendor's code): a plain screen
 * in place of the wall of promoted apps that the service would load.
 */
package jp.co.cyberagent.applipromotion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppliPromotionWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("More apps");
		setContentView(text);
	}
}
