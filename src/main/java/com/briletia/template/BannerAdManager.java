/*
 * Builds and loads an anchored adaptive banner AdView for an activity, retries on failure and
 * passes the final outcome to an AdEventListener. The width comes from a stored ad size, or from
 * the screen width in dp when the stored size is 0. Retries count on dialogCount in the
 * MagnifierController singleton, which also gets bannerShown on success. Callbacks skip the
 * listener when it is null, so setListener has to run before a result arrives for it to hear it.
 */
package com.briletia.template;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.magnifier.tool.flashlight.bigglass.R;

public class BannerAdManager {

	public AdView adView;
	private AdRequest adRequest;
	private AdEventListener listener;
	private AppPreferences utils = new AppPreferences();

	public static BannerAdManager instance;

	public interface AdEventListener {
		void onAdLoaded();

		void onAdFailedToLoad(int errorCode);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	public void loadBanner(final Activity activity, Boolean webService) {
		if (adView != null) {
			adView = null;
		}
		// adsShown picks the ad unit: the banner_id string resource when true, otherwise a fixed
		// built-in unit id.
		Boolean adsShown = MagnifierController.getInstance().adsShown;
		adView = new AdView(activity);
		
		if (utils == null) {
			utils = new AppPreferences();
		}
		int mAdSize = 0;
		mAdSize = utils.getAdSizeStore(activity);

		if (mAdSize == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;

			// Pixels divided by density give the width in dp; 1080 px at density 2.625 gives 411.
			mAdSize = (int) (outMetrics.widthPixels / density);

		} else {
			mAdSize = (utils.getAdSizeStore(activity));
		}
	     adView.setAdSize(AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, mAdSize));

		if (adsShown) {
			adView.setAdUnitId(activity.getResources().getString(R.string.banner_id));
		} else {
			adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
		}

		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int error) {
				// Each failure raises the shared dialogCount, which is not reset on load here.
				// From 0, two reloads happen and the third failure destroys the view, so
				// isAdMissing turns true, before the listener hears of it.
				MagnifierController.getInstance().dialogCount++;
				if (MagnifierController.getInstance().dialogCount < 3) {
					adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				} else {
					if (adView != null) {
						adView.destroy();
						adView = null;
					}
					if (listener != null)
						listener.onAdFailedToLoad(error);
				}
			}

			@Override
			public void onAdLoaded() {
				MagnifierController.getInstance().bannerShown = true;
				if (listener != null)
					listener.onAdLoaded();
			}

		});

	}

	public boolean isAdMissing() {
		return adView == null;
	}

	public boolean hasAd() {
		return adView != null;
	}
}
