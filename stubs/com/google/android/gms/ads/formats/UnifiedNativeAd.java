// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. Only a test-filled load
// (MobileAds.setTestFill) ever hands one out.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

	public abstract String getHeadline();

	public abstract String getBody();

	public abstract String getCallToAction();

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
	}
}
