/*
 * Shows a Facebook Audience Network native ad that was loaded elsewhere, in a full-screen activity
 * with no title bar. The "TYPE" intent extra decides which static ad holder is read,
 * StartAdManager or InsideAdLoader; if there is no ad, the activity finishes. inflateFbAd builds
 * the ad view inside the container found by tag, fills its text, and registers the ad for clicks.
 * Timed Handler posts then reveal the close icon and, for the start type, count down to an
 * automatic finish.
 */
package com.Torvinix.ada65w1f5as1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class LacheNActivity extends Activity {

    /**
     * Ad taken from one of the static holders; onCreate only reaches inflateFbAd when it is
     * non-null.
     */
    private NativeAd mFbNative;

    private Handler mHandler;
    /**
     * Set from the intent in onCreate; inflateFbAd reads it again to pick the layout and to decide
     * on the countdown.
     */
    private String TYPE = "";

    private LinearLayout adView;
    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept in a field so that inflateFbAd can find the ad container by tag in this root view.
        inflate = View.inflate(this, R.layout.native_ad_activity, null);
        setContentView(inflate);

        // Expected values are "mFbNativeOut", "mFbNativeStart" or
        // "mFbNativeInside". Any other value finishes the activity at once.
        TYPE = getIntent().getStringExtra("TYPE");

        if (TYPE.equals("mFbNativeOut")) {
            // Nothing is shown for this type, so the activity closes.
            finish();
        } else if (TYPE.equals("mFbNativeStart")) {
            mFbNative = StartAdManager.mFbNativeStart;
            if (mFbNative != null) {
                inflateFbAd(mFbNative);
            } else {
                finish();
            }
        } else if (TYPE.equals("mFbNativeInside")) {
            mFbNative = InsideAdLoader.mFbNativeInside;
            if (mFbNative != null) {
                inflateFbAd(mFbNative);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled while the ad is shown.
    }

    private NativeAdLayout nativeAdContainer;

    /**
     * Views are looked up by tag rather than by id, so the inflated layouts must carry each of
     * these tags.
     */
    private void inflateFbAd(NativeAd nativeAd) {
        mHandler = new Handler();
        nativeAdContainer = inflate.findViewWithTag("native_ad_container");

        LayoutInflater inflater = LayoutInflater.from(this);
        // The start ad uses its own layout, and every other type that reaches here uses the item
        // layout.
        if ("mFbNativeStart".equals(TYPE)) {
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_start, nativeAdContainer, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_item, nativeAdContainer, false);
        }
        // Add the Ad view into the ad container.
        nativeAdContainer.addView(adView);


        // Create native UI using the ad metadata.
        // Add adChoices icon
        LinearLayout adChoicesContainer = adView.findViewWithTag("find_ad_choices_container");
        // The ad choices view is inserted at index 0 after the old children are removed, so only
        // one copy is shown.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        ImageView nativeAdIcon = adView.findViewWithTag("find_native_ad_icon");
        ImageView ivBack = adView.findViewWithTag("find_iv_back");
        TextView nativeAdTitle = adView.findViewWithTag("find_native_ad_title");
        TextView nativeAdBody = adView.findViewWithTag("find_native_ad_body");
        TextView nativeAdCallToAction = adView.findViewWithTag("find_native_ad_call_to_action");
        MediaView nativeAdMedia = adView.findViewWithTag("find_native_ad_media");

        // Set the text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is passed as clickable, so taps elsewhere on the ad view
        // do not open the ad.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        final TextView tv_time = adView.findViewWithTag("tv_time");
        if ("mFbNativeStart".equals(TYPE)) {
            // A one-element array lets the anonymous Runnable change the count. The first tick, at
            // 1 s, shows "5s", and the tick at 5 s shows "1s". At 6 s the count is 0, so the
            // activity finishes.
            final int[] countdown = {5};

            final Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countdown[0] == 0) {
                        finish();
                        return;
                    }

                    tv_time.setText(countdown[0] + "s");
                    countdown[0]--;

                    handler.postDelayed(this, 1000);
                }
            }, 1000);
        }

        // The close icon is made visible after 3 seconds. Until then, with back disabled, the
        // start ad's countdown is the only exit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivBack.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }
}
