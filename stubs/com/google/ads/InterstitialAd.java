// Stand-in for the legacy ad SDK's interstitial (ad services are not rebuilt): no ad is ever
// received, so isReady() stays false and the app's actions run at once.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * The failure reaches the listener inside this call, whereas the SDK answers later, once its
	 * network request returns.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
