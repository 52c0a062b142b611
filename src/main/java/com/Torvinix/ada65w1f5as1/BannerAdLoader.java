/*
 * Builds a fresh AdView on every call and starts its load. The container is changed only from the
 * loaded callback, so it keeps showing what it had until a banner arrives, and stays as it is on
 * failure.
 */
package com.Torvinix.ada65w1f5as1;

import android.app.Activity;
import android.view.ViewGroup;

import com.Torvinix.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner ad: loads an AdMob banner and puts it into the container once it has loaded.
 */
public class BannerAdLoader {

    public static void loadBannerAd(Activity activity, final ViewGroup container) {
        // Either missing argument skips the load entirely, and no callback ever fires.
        if (activity == null || container == null) {
            return;
        }
        String id = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.d("admob banner ad is loaded and ready to be displayed!");
                // The container is cleared first so it holds only this banner, even if onAdLoaded
                // fires again for the same view.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failure is only logged and nothing retries, so the container stays as it was.
                LogUtils.d("admob banner ad is onAdFailedToLoad:errorCode=" + i);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
