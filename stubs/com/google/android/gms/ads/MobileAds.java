// Stand-in for the Google Mobile Ads SDK (AdMob), not the real SDK. Only the members the app
// calls. Ads never fill: every load ends in onAdFailedToLoad / onRewardedVideoAdFailedToLoad
// with AdRequest.ERROR_CODE_NO_FILL, posted to the main Looper. Only a test's own call to
// setTestFill(true) makes later loads fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

	private static volatile boolean testFill;

	private MobileAds() {
	}

	/**
	 * Does nothing and ignores the app code; the real call starts the SDK.
	 */
	public static void initialize(Context context, String applicationCode) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new LocalRewardedVideoAd();
	}

	/** Test-only hook, not in the real SDK: true makes every later ad load fill. */
	public static void setTestFill(boolean fill) {
		testFill = fill;
	}

	static boolean fills() {
		return testFill;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static final class LocalRewardedVideoAd implements RewardedVideoAd {
		private RewardedVideoAdListener listener;
		private boolean loaded;
		private boolean destroyed;

		@Override
		public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
		}

		@Override
		public void loadAd(String adUnitId, AdRequest request) {
			final boolean fill = fills();
			post(() -> {
				if (destroyed) {
					return;
				}
				loaded = fill;
				if (listener == null) {
					return;
				}
				if (fill) {
					listener.onRewardedVideoAdLoaded();
				} else {
					listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			});
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void show() {
			if (!loaded || destroyed) {
				return;
			}
			loaded = false;
			final RewardItem item = new RewardItem() {
			};
			// Posts the whole callback sequence at once with no video shown; the real SDK spreads
			// these over playback.
			post(() -> { if (live()) listener.onRewardedVideoAdOpened(); });
			post(() -> { if (live()) listener.onRewardedVideoStarted(); });
			post(() -> { if (live()) listener.onRewarded(item); });
			post(() -> { if (live()) listener.onRewardedVideoCompleted(); });
			post(() -> { if (live()) listener.onRewardedVideoAdClosed(); });
		}

		private boolean live() {
			return !destroyed && listener != null;
		}

		@Override
		public void destroy(Context context) {
			destroyed = true;
			loaded = false;
		}
	}
}
