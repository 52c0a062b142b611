/*
 * Start-ad flow with a fallback: loadStart tries an AdMob native ad and, only if that load fails,
 * an Audience Network native ad. A loaded AdMob ad goes into mUnifiedNativeAd, and
 * AdmwggeghrttiviActivity is started at once to show it. A loaded Audience Network ad goes into
 * mFbNativeStart, and LacheNActivity is started 500 ms later if the ad is still loaded. Both ads
 * are passed on through public static fields, so each launched activity shows whatever its field
 * holds when it reads it.
 */
package com.Torvinix.ada65w1f5as1;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.Torvinix.utils.LogUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * 开屏广告
 */
public class StartAdManager {

    private static boolean isFbNativeLoading = false;
    private static boolean fbVideoLoading = false;
    private static Context mContext;

    /**
     * Written by the AdMob loaded callback and read by AdmwggeghrttiviActivity, which finishes at
     * once when it is null.
     */
    public static UnifiedNativeAd mUnifiedNativeAd;

    public static NativeAd mFbNativeStart;//FbNative开屏广告类型

    /**
     * Entry point for the start ad. AdMob is tried first, and the Audience Network native ad is
     * loaded only when that fails.
     */
    public static void loadStart(Context context) {
        // Stored before the null check, so a null context also clears the context kept from an
        // earlier call.
        mContext = context;
        if (mContext == null) {
            return;
        }
        // The AdMob load has no loading flag, so each loadStart call starts another request.
        loadAdmobNative(context);
    }

    private static void loadFbStartAd(final Context context) {
        // Same rule as loadStart: a null context is stored and then ends the call.
        mContext = context;
        if (mContext == null) {
            return;
        }
        // The static flag allows one load at a time across all callers. Both onError and
        // onAdLoaded clear it.
        if (isFbNativeLoading) {
            return;
        }
        String id = "YOUR_FB_NATIVE_PLACEMENT_ID";
        // Stored statically so LacheNActivity can read it for TYPE "mFbNativeStart". Each
        // new load replaces it.
        mFbNativeStart = new NativeAd(context, id);
        isFbNativeLoading = true;
        mFbNativeStart.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                isFbNativeLoading = false;
                LogUtils.d("fbstart ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isFbNativeLoading = false;
                LogUtils.d("fbstart ad is loaded and ready to be displayed!");
                // Passes the context captured when this load began, which is not necessarily the
                // latest mContext.
                showFbNativeAct(context);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mFbNativeStart.loadAd();
    }


    private static void loadAdmobNative(final Context context) {
        String id = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
        // The loader requests only unified native ads, and the AdListener supplies the failure
        // path. A new loader is built for every request.
        AdLoader adLoader = new AdLoader.Builder(context, id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // This is stored before the null check, so a null result also clears the
                        // previous ad that AdmwggeghrttiviActivity would read.
                        mUnifiedNativeAd = unifiedNativeAd;
                        LogUtils.d("admob native start ad is loaded and ready to be displayed!");
                        if (mUnifiedNativeAd == null) {
                            return;
                        }
                        // No FLAG_ACTIVITY_NEW_TASK is set here, so context must be an Activity
                        // for this start to succeed.
                        Intent intent = new Intent(context, AdmwggeghrttiviActivity.class);
                        context.startActivity(intent);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        LogUtils.d("admob native start ad is onAdFailedToLoad:errorCode=" + i);
                        // This is the only path to the Audience Network start ad, and it reuses
                        // the same context.
                        loadFbStartAd(context);
                    }
                })
                .build();

        // The request names a test device. Success or failure arrives only through the callbacks
        // attached above.
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build());
    }


    private static void showFbNativeAct(final Context context) {
        // After 500 ms, isAdLoaded is checked again before launching. If the ad is no longer
        // loaded, nothing is shown. NEW_TASK allows the start from a non-Activity context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the delay ends. If a newer load replaced it in the
                // meantime, that newer ad's loaded state decides whether anything is launched.
                if (mFbNativeStart != null && mFbNativeStart.isAdLoaded()) {
                    Intent intent = new Intent(context, LacheNActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // TYPE tells LacheNActivity which static ad field to render.
                    intent.putExtra("TYPE", "mFbNativeStart");
                    context.startActivity(intent);
                }
            }
        }, 500);
    }
}
