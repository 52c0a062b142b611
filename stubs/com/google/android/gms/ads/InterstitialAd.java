// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. Never fills (see MobileAds):
// loadAd posts onAdFailedToLoad(ERROR_CODE_NO_FILL); isLoaded() stays false and show() does
// nothing. (The real SDK throws when setAdUnitId is called twice; this one does not.)
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		final boolean fill = MobileAds.fills();
		MobileAds.post(() -> {
			loaded = fill;
			if (adListener == null) {
				return;
			}
			if (fill) {
				adListener.onAdLoaded();
			} else {
				adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		// When test-filled, only onAdClosed is posted, with no onAdOpened, unlike the real SDK.
		loaded = false;
		MobileAds.post(() -> {
			if (adListener != null) {
				adListener.onAdClosed();
			}
		});
	}
}
