// Stand-in for the Facebook Audience Network SDK, not the real SDK. Never fills:
// loadAd posts onError(this, AdError.NO_FILL); isAdLoaded() stays false and the ad texts are null.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
	private NativeAdListener listener;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(NativeAdListener listener) {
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

	public String getAdvertiserName() {
		return null;
	}

	public String getAdBodyText() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	/**
	 * Wires nothing; the real SDK registers these views for clicks and impressions.
	 */
	public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView,
			List<View> clickableViews) {
	}
}
