// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. The instance comes from
// MobileAds.getRewardedVideoAdInstance and never fills unless a test calls MobileAds.setTestFill.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
	void setRewardedVideoAdListener(RewardedVideoAdListener listener);

	void loadAd(String adUnitId, AdRequest request);

	boolean isLoaded();

	void show();

	void destroy(Context context);
}
