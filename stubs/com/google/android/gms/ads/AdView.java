// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. A real ViewGroup that shows
// nothing; never fills (see MobileAds): loadAd posts onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Skips the real SDK's IllegalStateException when the ad size or ad unit id is unset.
	 */
	public void loadAd(AdRequest request) {
		final boolean fill = MobileAds.fills();
		MobileAds.post(() -> {
			if (destroyed || adListener == null) {
				return;
			}
			if (fill) {
				adListener.onAdLoaded();
			} else {
				adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
