/*
 * Keeps the Audience Network inside native ad in static fields. setContext stores the context,
 * loadFbInsideAd creates and loads a new NativeAd into mFbNativeInside, and InsideAdManager reads
 * that field to decide whether to show or load. setContext must be called first, because until
 * then every load returns at once.
 */
package com.Torvinix.ada65w1f5as1;

import android.content.Context;

import com.Torvinix.utils.LogUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Inside ad: keeps the context given by the host screen and the Audience Network native
 * ad that LacheNActivity shows for TYPE "mFbNativeInside".
 */
public class InsideAdLoader {

    /**
     * True from just before the listener is set until onError or onAdLoaded runs for that ad.
     */
    private static boolean isFbNativeLoading = false;
    /**
     * Static, so it keeps the context until setContext is called again, even after the screen that
     * passed it is gone.
     */
    private static Context mContext;

    /**
     * Replaced at the start of each load, so it can refer to an ad that is still loading. Readers
     * check isAdLoaded before showing it.
     */
    public static NativeAd mFbNativeInside;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Loads the inside native ad with the context set by setContext. One load runs at a time;
     * onError and onAdLoaded both clear the flag.
     */
    public static void loadFbInsideAd() {
        if (mContext == null) {
            return;
        }
        if (isFbNativeLoading) {
            return;
        }
        String id = "YOUR_FB_NATIVE_PLACEMENT_ID";
        mFbNativeInside = new NativeAd(mContext, id);
        isFbNativeLoading = true;
        mFbNativeInside.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                isFbNativeLoading = false;
                LogUtils.d("fbinside ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isFbNativeLoading = false;
                LogUtils.d("fbinside ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The result arrives only through the listener above. Nothing is shown from here; showing
        // is left to InsideAdManager.
        mFbNativeInside.loadAd();
    }
}
