// Stand-in for the Facebook Audience Network SDK, not the real SDK. Never fills:
// loadAd posts onError(this, AdError.NO_FILL); isAdLoaded() stays false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
	private RewardedVideoAdListener listener;

	public RewardedVideoAd(Context context, String placementId) {
	}

	public void setAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		AudienceNetworkAds.post(() -> {
			if (listener != null) {
				listener.onError(this, AdError.NO_FILL);
			}
		});
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}
}
