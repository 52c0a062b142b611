// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. Never fills (see
// MobileAds): loadAd posts the AdListener's onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
	private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		nativeListener = builder.nativeListener;
		adListener = builder.adListener;
	}

	public void loadAd(AdRequest request) {
		final boolean fill = MobileAds.fills();
		MobileAds.post(() -> {
			if (fill) {
				if (nativeListener != null) {
					// A filled load hands out a fixed test ad, not ad content from a server.
					nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
						@Override
						public String getHeadline() {
							return "Test Ad";
						}

						@Override
						public String getBody() {
							return "Test ad body";
						}

						@Override
						public String getCallToAction() {
							return "Open";
						}
					});
				}
			} else if (adListener != null) {
				adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public static class Builder {
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
		private AdListener adListener;

		/**
		 * Context and ad unit id are ignored; the real builder uses them to request ads.
		 */
		public Builder(Context context, String adUnitId) {
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
			this.nativeListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			this.adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
