// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK: a plain container that
// keeps the ad and its call-to-action view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
	private View callToActionView;
	private UnifiedNativeAd nativeAd;

	public UnifiedNativeAdView(Context context) {
		super(context);
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	/**
	 * Only stores the ad; the real view also registers clicks and impressions.
	 */
	public void setNativeAd(UnifiedNativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
}
