/*
 * Stand-in for the AdResult ad banner view (stubs/, not the vendor's code). It is a plain view in
 * the layout. There is no ad network here, so every request tells the callback that no ad came.
 */
package jp.adresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ADResultView extends View {
	private AdCallback callback;

	public ADResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The refresh interval and the site id only matter to an ad network; there is none here.
	 */
	public void setInterval(int interval) {
	}

	public void setSid(String sid) {
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	public void requestFreshAd() {
		callback.didFailToReceiveAdWithError();
	}
}
