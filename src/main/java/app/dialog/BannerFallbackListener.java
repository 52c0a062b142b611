/*
 * Another banner result handler with the same layout logic. On load it skips ad-free users; in
 * portrait it hides the house ad and shows the right layout above the banner, and in landscape it
 * keeps the house ad. On failure it shows the house ad and removes the right layout.
 */
package app.dialog;

import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.briletia.template.BannerAdManager;

class BannerFallbackListener implements BannerAdManager.AdEventListener {

    final BannerFragment host;
    BannerFallbackListener(BannerFragment host) {
        this.host = host;
    }

    @Override
    public void onAdLoaded() {
        // The "RemoveAds" preference short-circuits the whole load handling.
        if (host.appState.prefs.getBoolean("RemoveAds", false))
            return;

        int orientation = host.getContext().getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            host.appState.houseAdImage.setVisibility(View.GONE);
            host.appState.rightLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) host.appState.exitAdLayout.getLayoutParams();
            // The margin equals the banner's pixel height less 10, for example 90 pixels gives 80.
            adLayoutParams.setMargins(0, 0, 0, host.buildBannerSize(host.activity).getHeightInPixels(host.context) - 10);
            host.appState.exitAdLayout.setLayoutParams(adLayoutParams);
        } else {
            host.appState.houseAdImage.setVisibility(View.VISIBLE);
            host.appState.rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // Uses GONE rather than INVISIBLE, so the right layout gives up its space after a failure.
        host.appState.houseAdImage.setVisibility(View.VISIBLE);
        host.appState.rightLayout.setVisibility(View.GONE);
    }
}
