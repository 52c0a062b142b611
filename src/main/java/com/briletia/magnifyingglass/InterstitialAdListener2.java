/*
 * Drives the interstitial ad held by Magnifying through its InterstitialLoader. On load it shows
 * the ad when allowed, on failure it requests another, and on close it restores the screen chrome.
 * Load and failure share adFailCount on Magnifying, so after a reset the retries stop once the
 * count reaches 4. Close handling is deferred 200 ms and does nothing while a capture is running.
 */
package com.briletia.magnifyingglass;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdListener2 extends AdListener {

	final Magnifying.InterstitialLoader parent;

	InterstitialAdListener2(final Magnifying.InterstitialLoader loader) {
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
						// Portrait keeps the top bar only when a banner was shown and the network
						// is still up. Otherwise it clears bannerShown and brings the logo back,
						// and INVISIBLE hides the bar while keeping its space.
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
		// With the count at 0 after a load, failures 1 to 3 each send a fresh request and the
		// fourth stops retrying.
		parent.magnifying.adFailCount++;
		if (parent.magnifying.adFailCount < 4) {
			AdRequest ar = new AdRequest.Builder().build();
			parent.magnifying.interstitialAd.loadAd(ar);
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onAdLoaded() {
		parent.magnifying.adFailCount = 0;
		// Shows only when not told to skip and when no ad dialog is up. It also needs either an
		// SDK below M as judged by isSdkAtLeast, or API 23+ with camera permission granted.
		if (!parent.magnifying.appState.skipInterstitial && !parent.magnifying.adDialogShown
				&& (!parent.magnifying.isSdkAtLeast(Build.VERSION_CODES.M) || Build.VERSION.SDK_INT >= 23
						&& ContextCompat.checkSelfPermission(parent.magnifying, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
			parent.magnifying.interstitialAd.show();
		}
	}

}
