/*
 * Stand-in for the AdResult ad banner service's callback interface (stubs/, not the vendor's
 * code). The activities that show the banner implement it.
 */
package jp.adresult;

public interface AdCallback {
	void didFailToReceiveAdWithError();

	void didReceiveAd();

	void didReceiveEmptyAd();
}
