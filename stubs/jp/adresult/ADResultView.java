/*
 * Stand-in for the AdResult ad banner view (stubs/, not the vendor's code). It is a plain view in
 * the layout. There is no ad network here, so every request tells the callback that no ad came.
 */
package jp.adresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ADResultView extends View {
	private int interval;
	private String sid;
	private AdCallback callback;

	public ADResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	public void requestFreshAd() {
		if (callback != null) {
			callback.didFailToReceiveAdWithError();
		}
	}
}
