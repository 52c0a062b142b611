/*
 * Reacts to banner results from BannerAdManager by switching the owning Magnifying screen between
 * its logo and its top bar, and records whether a banner is showing in the shared appState. A
 * failure restores the logo at once. A successful load waits the delay from appUtils, scaled by
 * 1000 to milliseconds. Then, only in portrait and only when the RemoveAds preference is off, it
 * shows the top bar and lifts the exit ad layout above the banner.
 */
package com.briletia.magnifyingglass;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

class BannerAdListener implements com.briletia.template.BannerAdManager.AdEventListener  {
    final Magnifying owner;

    BannerAdListener(final Magnifying owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // On failure the logo takes the banner's place, and bannerShown false tells the
        // interstitial listeners that no banner holds the top bar.
        owner.appState.logoView.setVisibility(View.VISIBLE);
        owner.appState.topBar.setVisibility(View.GONE);
        owner.appState.bannerShown = false;
    }

    @Override
    public void onAdLoaded() {
        try {
        	new Handler().postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			if (!owner.appState.prefs.getBoolean("RemoveAds", false)) {
        				if(owner.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	   	    				owner.appState.logoView.setVisibility(View.GONE);
        	   	    				owner.appState.topBar.setVisibility(View.VISIBLE);
        	   	    				RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) owner.appState.exitAdLayout.getLayoutParams();
        	   	    				// The bottom margin is the adaptive banner height plus 10 px
        	   	    				// on tablets and minus 10 px otherwise; a 90 px banner gives
        	   	    				// 100 or 80.
        	   	    				bp.setMargins(0, 0, 0, (owner.isTablet()) ? owner.getAdSize(owner).getHeightInPixels(owner) + 10 : owner.getAdSize(owner).getHeightInPixels(owner) - 10);
        	   	    				owner.appState.exitAdLayout.setLayoutParams(bp);
        	   	    				owner.appState.bannerShown = true;
        				} else {
        	   	    				owner.appState.logoView.setVisibility(View.VISIBLE);
        	   	    				owner.appState.topBar.setVisibility(View.INVISIBLE);
        	   	    				owner.appState.bannerShown = false;
        				}
        			}
        		}
        	}, owner.appUtils.getBannerDelay(owner.appContext) * 1000L);
		} catch (Exception e) {
			if (owner.appState.debugLogging) {
				e.printStackTrace();
			}
		}
    }

}
