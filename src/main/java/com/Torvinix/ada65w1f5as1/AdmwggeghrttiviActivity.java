/*
 * Renders the AdMob native start ad that StartAdManager leaves in a shared static field. onCreate
 * reads that field and closes at once when it is empty. Otherwise it wraps the inflated layout in
 * a UnifiedNativeAdView, fills headline, body and call-to-action, and binds the ad. The back image
 * finishes the activity.
 */
package com.Torvinix.ada65w1f5as1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.magnifier.tool.flashlight.bigglass.R;

/**
 * Full-screen host for the AdMob native start ad that StartAdManager stored. Views are found by tag,
 * as in LacheNActivity.
 */
public class AdmwggeghrttiviActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set. setContentView follows
        // later in this method, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        UnifiedNativeAd nativeAd = StartAdManager.mUnifiedNativeAd;
        // With no stored ad the activity closes before any content is set, so nothing is drawn.
        if (nativeAd == null) {
            finish();
            return;
        }
        // The layout is placed inside the ad view so the SDK can find the registered asset views
        // within it.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(this);
        View inflate = View.inflate(this, R.layout.admob_native_start, null);
        adView.addView(inflate);
        setContentView(adView);

        // Each lookup depends on the layout carrying these exact tags. A missing tag yields null,
        // and the setText calls below would then fail.
        TextView nativeAdTitle = inflate.findViewWithTag("find_native_ad_title");
        TextView nativeAdBody = inflate.findViewWithTag("find_native_ad_body");
        TextView nativeAdCallToAction = inflate.findViewWithTag("find_native_ad_call_to_action");
        ImageView ivBack = inflate.findViewWithTag("find_iv_back");

        nativeAdTitle.setText(nativeAd.getHeadline());
        nativeAdBody.setText(nativeAd.getBody());
        nativeAdCallToAction.setText(nativeAd.getCallToAction());

        // Only the call-to-action view is registered as clickable, as in LacheNActivity.
        adView.setCallToActionView(nativeAdCallToAction);
        // The ad is bound after its asset view is registered, so the call-to-action set just above
        // is included in the binding.
        adView.setNativeAd(nativeAd);

        // Back only finishes this screen. The stored ad stays in StartAdManager until a later load
        // replaces it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
