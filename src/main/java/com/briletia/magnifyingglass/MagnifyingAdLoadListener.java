/*
 * Reacts to banner load events for Magnifying. It switches between the logo and the top bar and
 * keeps bannerShown in the shared MagnifierController in step.
 */
package com.briletia.magnifyingglass;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

class MagnifyingAdLoadListener implements com.briletia.template.BannerAdManager.AdEventListener {
    MagnifyingAdLoadListener(Magnifying activity) {
        owner = activity;
    }

    /**
     * On failure the logo replaces the top bar and bannerShown is cleared.
     */
    @Override
    public void onAdFailedToLoad(int error) {
        owner.appState.logoView.setVisibility(View.VISIBLE);
        owner.appState.topBar.setVisibility(View.GONE);
        owner.appState.bannerShown = false;
    }

    @Override
    public void onAdLoaded() {
        try {
            // The delay is getBannerDelay seconds in ms, for example 3 → 3000 ms. RemoveAds
            // users see no change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!owner.appState.prefs.getBoolean("RemoveAds", false)) {
                        int orientation = owner.appContext.getResources().getConfiguration().orientation;
                        // Only portrait shows the banner bar; landscape keeps the logo and clears
                        // bannerShown.
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            owner.appState.logoView.setVisibility(View.GONE);
                            owner.appState.topBar.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) owner.appState.exitAdLayout.getLayoutParams();
                            int bottomMargin = 0;
                            // The exit ad layout is lifted by the banner height plus 10 px on
                            // tablets and minus 10 px otherwise. For example, a 50 px banner gives
                            // 60 px or 40 px.
                            if (owner.isTablet()) {
                                bottomMargin = owner.getAdSize(owner).getHeightInPixels(owner) + 10;
                            } else {
                                bottomMargin = owner.getAdSize(owner).getHeightInPixels(owner) - 10;
                            }
                            newLayoutParams.setMargins(0, 0, 0, bottomMargin);

                            owner.appState.exitAdLayout.setLayoutParams(newLayoutParams);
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
            // The try covers only the scheduling call; exceptions thrown later inside the posted
            // task are not caught here.
            if (owner.appState.debugLogging) {
                e.printStackTrace();
            }
        }
    }

    final Magnifying owner;

}
