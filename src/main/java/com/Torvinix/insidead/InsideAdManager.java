/*
 * Decides on each call between showing and loading. An inside ad that is loaded and is not the
 * last one shown starts LacheNActivity. Every other case asks InsideAdLoader for a new load, which
 * it skips while one is already running.
 */
package com.Torvinix.insidead;

import android.app.Activity;
import android.content.Intent;

import com.Torvinix.ada65w1f5as1.InsideAdLoader;
import com.Torvinix.ada65w1f5as1.LacheNActivity;
import com.facebook.ads.NativeAd;

/**
 * Shows the inside native ad when a new one is loaded; otherwise starts a load for a later call.
 */
public class InsideAdManager {

    // The ad last handed to LacheNActivity, so that it is not shown a second time.
    private static NativeAd shownAd;

    public static void showInsideAd(Activity activity) {
        NativeAd ad = InsideAdLoader.mFbNativeInside;
        if (ad != null && ad != shownAd && ad.isAdLoaded()) {
            shownAd = ad;
            Intent intent = new Intent(activity, LacheNActivity.class);
            intent.putExtra("TYPE", "mFbNativeInside");
            activity.startActivity(intent);
        } else {
            InsideAdLoader.loadFbInsideAd();
        }
    }
}
