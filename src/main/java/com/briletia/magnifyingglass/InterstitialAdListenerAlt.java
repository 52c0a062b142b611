/*
 * Handles the interstitial ad held by Magnifying through its InterstitialLoader, with the same
 * close and retry handling as InterstitialAdListener2. On close, after 200 ms and unless a capture
 * is running, it restores the flash layout, logo and top bar for the current orientation. Failures
 * share adFailCount and stop retrying once it reaches 4. On load it shows the ad unless
 * skipInterstitial is set, but unlike InterstitialAdListener2 it ignores adDialogShown.
 */
package com.briletia.magnifyingglass;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdListenerAlt extends AdListener {

	final Magnifying.InterstitialLoader parent;

	InterstitialAdListenerAlt(final Magnifying.InterstitialLoader loader) {
		this.parent = loader;
	}

	@Override
	public void onAdClosed() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (parent.magnifying.isCapturing) {
					// do nothing here.
				} else {
					if (parent.magnifying.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						parent.magnifying.appState.flashLayout.setVisibility(View.VISIBLE);
						parent.magnifying.appState.topBar.setVisibility(View.VISIBLE);
						// In portrait the top bar stays only if a banner was shown and the network
						// is up. Otherwise bannerShown is cleared and the logo returns, while the
						// bar keeps its space.
						if (!parent.magnifying.appState.bannerShown || !parent.magnifying.isNetworkConnected()) {
							if (parent.magnifying.appState.bannerShown) {
								parent.magnifying.appState.bannerShown = false;
							}
							parent.magnifying.appState.logoView.setVisibility(View.VISIBLE);
							parent.magnifying.appState.topBar.setVisibility(View.INVISIBLE);
						} else {
							parent.magnifying.appState.logoView.setVisibility(View.GONE);
						}
					} else {
						parent.magnifying.appState.flashLayout.setVisibility(View.VISIBLE);
						parent.magnifying.appState.topBar.setVisibility(View.INVISIBLE);
						parent.magnifying.appState.logoView.setVisibility(View.VISIBLE);
					}

					parent.magnifying.adjustLayoutForOrientation();
				}
			}
		}, 200);

	}

	@Override
	public void onAdFailedToLoad(int error) {
		// Starting from 0 after a load, three failures each trigger a reload and the fourth ends
		// the attempts.
		parent.magnifying.adFailCount++;
		if (parent.magnifying.adFailCount < 4) {
			AdRequest ar = new AdRequest.Builder().build();
			parent.magnifying.interstitialAd.loadAd(ar);
		}
	}

	@Override
	public void onAdLoaded() {
		parent.magnifying.adFailCount = 0;

		if (!parent.magnifying.appState.skipInterstitial) {
			// On API 23+ the ad is shown only with camera permission granted. Older versions show
			// it without the check.
			if (Build.VERSION.SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(parent.magnifying, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					parent.magnifying.interstitialAd.show();
				}

			} else {

				parent.magnifying.interstitialAd.show();
			}
		}
	}

}
