/*
 * Reacts to banner load results by toggling the house-ad image and the right-hand layout held in
 * the host's shared app state. After a successful load in portrait, it shows the right layout and
 * lifts the exit-ad layout above the banner. In landscape, the house ad stays visible instead. A
 * failed load always falls back to the house ad.
 */
package app.dialog;

import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.briletia.template.BannerAdManager;

class BannerAdListener implements BannerAdManager.AdEventListener {

    final BannerFragment host;
    BannerAdListener(BannerFragment host) {
        this.host = host;
    }

    @Override
    public void onAdLoaded() {
        // Users with "RemoveAds" set keep the current layout untouched.
        if (host.appState.prefs.getBoolean("RemoveAds", false))
            return;

        int orientation = host.getContext().getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            host.appState.houseAdImage.setVisibility(View.GONE);
            host.appState.rightLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) host.appState.exitAdLayout.getLayoutParams();
            // The bottom margin is the banner height in pixels minus 10, so a 50-pixel banner
            // gives a margin of 40.
            adLayoutParams.setMargins(0, 0, 0, host.buildBannerSize(host.activity).getHeightInPixels(host.context) - 10);
            host.appState.exitAdLayout.setLayoutParams(adLayoutParams);
        } else {
            host.appState.houseAdImage.setVisibility(View.VISIBLE);
            host.appState.rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // GONE frees the right layout's space here, while the landscape branch uses INVISIBLE,
        // which keeps the space.
        host.appState.houseAdImage.setVisibility(View.VISIBLE);
        host.appState.rightLayout.setVisibility(View.GONE);
    }
}
