package com.briletia.magnifyingglass;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.ui.common.BannerFragment;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.google.firebase.messaging.FirebaseMessaging;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.AppState;
import com.briletia.template.Callback;

/**
 * Main magnifier activity. It receives camera long presses, sensor, billing, dialog, ad and banner
 * callbacks. Each show...Banner method puts one promotional image on appState.logoView and
 * replaces any touch listener set there before.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener, Callback, BannerFragment.ShutterListener, LanguageDialog.DialogListener, n, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback{

    Button secondButton = null;

    long lastTimestamp = 0;

    CameraPreview cameraPreview = null;
    Context appContext;
    // Static, so the value is shared by every instance of this activity and outlives any single
    // one.
    public static m lastPurchase;
    MediaPlayer mediaPlayer;
    AppPreferences appUtils;
    int counter;
    AppState appState;
    RelativeLayout containerLayout;
    ObjectAnimator animator;
    d_2 billingClient;
    private double lastValue = 0.0;
    boolean isReady = false;

    // Shows the app-lock promo on logoView. A touch opens its store page. The preference named by
    // link_clicked is set to true only when the device reports a network connection, so a tap
    // while offline is not recorded.
    void showAppLockBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        // setBackground exists from Jelly Bean on. Older devices use setBackgroundDrawable
        // instead.
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_applock));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_housead_applock));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.applock.protect.lock.app"));
                appState.context.startActivity(intent);
                if (isNetworkConnected()) {
                    appState.prefsEditor.putBoolean(link_clicked, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });

    }

    public void checkPurchases() {
        // Only a result whose a() is 0 leads to queryOwnedPurchases. Any other value, and the
        // second callback, do nothing.
        billingClient.a(new i() {
            @Override
            public void a(k billingResult) {

                if (billingResult.a() == 0 ){

                    Magnifying.this.queryOwnedPurchases();

                }

            }

            @Override
            public void a() {

            }
        });


    }

    // Slides the view up by 80/480 of the screen height and keeps it there (setFillAfter). On a
    // 960 px tall screen that is 960*80/480 = 160 px. The multiply runs before the integer divide,
    // so small heights do not truncate to 0 early.
    public void slideViewUp(View view) {
        int density = appState.screenHeight;
        if (view != null) {
            TranslateAnimation slide;
            // getY() needs Honeycomb. Without it the offset is measured from 0 instead of the
            // view's current position.
            if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                slide = new TranslateAnimation(0, 0, 0, view.getY() - (density * (80) / 480));
            } else {
                slide = new TranslateAnimation(0, 0, 0, 0 - (density * (80) / 480));
            }
            slide.setDuration(500);
            slide.setFillAfter(true);
            view.startAnimation(slide);

        }


    }
    void showFlashAlertBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_flashalert));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_flashalert));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.Flash.Alerts.LED.Call.SMS.Flashlight"));
                appState.context.startActivity(intent);
                if (isNetworkConnected()) {
                    appState.prefsEditor.putBoolean(link_clicked, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });

    }
    void showLandFlashlightBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_flashlight));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_housead_flashlight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.Flash.Alerts.LED.Call.SMS.Flashlight"));
                appState.context.startActivity(intent);
                if (isNetworkConnected()) {
                    appState.prefsEditor.putBoolean(link_clicked, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });

    }

    void showFlashlightBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_flashlight));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_flashlight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When shouldBlockClick returns true, the touch neither opens the store nor sets
                // the link_clicked preference.
                if (!appUtils.shouldBlockClick(Magnifying.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.flashlight"));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(link_clicked, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Switches the UI to the ad-free state. It also persists "RemoveAds", which onLanguageChanged
    // reads to decide whether the share button is shown.
    public void removeAds() {

        appState.adsRemoved = true;
        appState.shareButton.setVisibility(View.GONE);

        appState.prefsEditor.putBoolean("RemoveAds", true);
        appState.prefsEditor.apply();

        appUtils.setVideoCountFeature(Magnifying.this, 6);
        appState.logoView.setVisibility(View.INVISIBLE);
        appState.topBar.setVisibility(View.INVISIBLE);
        appState.flashLayout.setVisibility(View.GONE);
        appState.zoomLayout.setVisibility(View.GONE);

        // Turns on the stabilizer, crystal, negative, auto-focus and volume-zoom features together
        // with the ad removal.
        appUtils.setStabilizer(Magnifying.this, true);
        appUtils.setCrystal(Magnifying.this, true);
        appUtils.setNegative(Magnifying.this, true);
        appUtils.setAutoFocus(Magnifying.this, true);
        appUtils.setVolumeZoom(Magnifying.this, true);

        appState.videoUnlockButton.setVisibility(View.VISIBLE);
        AppState.overlayLayout.setVisibility(View.VISIBLE);

        // When leftLayout has not been looked up yet, it is fetched by id and only hidden.
        // canRequestAd is changed only on the non-null path.
        if (appState.leftLayout != null) {
            appState.canRequestAd = false;
            appState.leftLayout.setEnabled(false);
            appState.leftLayout.setClickable(false);
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setAlpha(0);
            appState.leftLayout.setOnClickListener(null);
        } else {
            appState.leftLayout = (RelativeLayout) findViewById(R.id.spotads_layout);
            appState.leftLayout.setVisibility(View.GONE);
        }

        // Runs after all the flags above are set, so the start and resume steps see the ad-free
        // state.
        onStart();
        onResume();
     }

    void showFlashlightPromo(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_flashlight));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_housead_flashlight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.flashlight"));
                appState.context.startActivity(intent);
                if (isNetworkConnected()) {
                    appState.prefsEditor.putBoolean(link_clicked, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });
    }
    // Applies a completed purchase. It does the same feature unlocks as removeAds, then shows a
    // congratulation dialog and adjusts layouts that exist only in some screens.
    public void applyPurchase() {

        FirebaseMessaging.getInstance().b("user_non_purchase");

        FirebaseMessaging.getInstance().a("user_purchase");

        appState.adsRemoved = true;

        // The same "RemoveAds" key removeAds uses, so either path leaves the same stored state.
        appState.prefsEditor.putBoolean("RemoveAds", true);
        appState.prefsEditor.apply();

        appUtils.setVideoCountFeature(Magnifying.this, 6);
        appState.logoView.setVisibility(View.INVISIBLE);
        appState.topBar.setVisibility(View.INVISIBLE);
        appState.flashLayout.setVisibility(View.GONE);
        appState.zoomLayout.setVisibility(View.GONE);

        appUtils.setStabilizer(Magnifying.this, true);
        appUtils.setCrystal(Magnifying.this, true);
        appUtils.setNegative(Magnifying.this, true);
        appUtils.setAutoFocus(Magnifying.this, true);
        appUtils.setVolumeZoom(Magnifying.this, true);

        appState.videoUnlockButton.setVisibility(View.VISIBLE);
        AppState.overlayLayout.setVisibility(View.VISIBLE);

        appState.showMessageDialog(appState.context.getResources().getString(R.string.congratulations),
                appState.context.getResources().getString(R.string.youHavePurchasedInapp), true);


        // Bottom margin is 5/480 of the screen height, for example 960*5/480 = 10 px. The params
        // object is changed in place.
        if (appState.exitAdLayout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, appState.screenHeight * 5 / 480);
        }

        if (appState.leftLayout != null) {
            appState.canRequestAd = false;
            appState.leftLayout.setEnabled(false);
            appState.leftLayout.setClickable(false);
            appState.leftLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 18)
                appState.leftLayout.setAlpha(0);
        }

        // flashButtonLayout may not exist in every layout, hence the null check.
        if (appState.flashButtonLayout != null) {
            appState.flashButtonLayout.setVisibility(View.GONE);
        }
    }

    void showKidsLockBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        // Alternate between the two banner images on each call
        if (appUtils.getBannerShow(appContext)) {
            appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.happylock_banner_ads_01));
            appUtils.setBannerShow(appContext, false);
        } else {
            appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.happylock_banner_ads_02));
            appUtils.setBannerShow(appContext, true);
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!appUtils.shouldBlockClick(Magnifying.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.child.lock.kids.parental.control.free"));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(link_clicked, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    void showHappyLockBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        // Alternate between the two banner images on each call
        if (appUtils.getBannerShow(appContext)) {
            appUtils.setBannerShow(Magnifying.this, false);
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_happylock_1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            appUtils.setBannerShow(Magnifying.this, true);
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_happylock_2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.child.lock.kids.parental.control.free"));
                appState.context.startActivity(intent);
                if (isNetworkConnected()) {
                    appState.prefsEditor.putBoolean(link_clicked, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });
    }
    // Re-applies every language-dependent text after a language change and rebuilds the
    // saved-image toast with the new strings.
    @Override
    public void onLanguageChanged() {

        // width holds the screen height and height holds the screen width. Sizes below scale
        // height against a 480 baseline and width against a 320 baseline.
        int width = appState.screenHeight, height = appState.screenWidth;

        ((TextView) findViewById(R.id.txt_help1)).setText(appState.context.getString(appState.bannerEnabled ? R.string.help_1 : R.string.help_1_1));
        ((TextView) findViewById(R.id.txt_help2)).setText(appState.context.getString(appState.bannerEnabled ? R.string.help_2 : R.string.help_2_1));

        ((TextView) findViewById(R.id.txt_help3)).setText(appState.context.getString(R.string.help_3));
        ((TextView) findViewById(R.id.new_text))
                .setText(getResources().getString(R.string.new_text));

        // The toast is built ahead of time. It has to be rebuilt here so it shows the current
        // language.
        appState.toast  = Toast.makeText(appContext,  appState.context.getResources().getString(R.string.imgSavedSuccessfully), Toast.LENGTH_LONG);

        ((TextView) findViewById(R.id.txtNoPreviewAvailable)).setText(appState.context.getString(R.string.magnifierMsg_1));
        TextView txtClosingBracket = ((TextView) findViewById(R.id.txtClosingBracket));

        txtClosingBracket.setText(appState.context.getString(R.string.magnifierMsg_2));

        txtClosingBracket.setText(getResources().getStringArray(com.Torvinix.R.attr.actionBarTabStyle)[0]);

        // Overlay is square with side 40/480 of the screen height and a left margin of 2/320 of
        // the width. On 960x640 that gives a 80 px side and a 4 px margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) AppState.overlayLayout.getLayoutParams();
        lp.height = (width * (40)) / 480;
        lp.width = lp.height;
        lp.setMargins((height * (2)) / 320, 0, 0, 0);
        AppState.overlayLayout.setLayoutParams(lp);

        appState.shareButton.setOnClickListener(Magnifying.this);
        // A missing "RemoveAds" key counts as false, so the share button is shown until a purchase
        // or ad removal is stored.
        if (!appState.prefs.getBoolean("RemoveAds", false)){
            appState.shareButton.setVisibility(View.VISIBLE);
        }else {
            appState.shareButton.setVisibility(View.GONE);
        }

    }

    void showMirrorBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_mirror));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_mirror));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!appUtils.shouldBlockClick(Magnifying.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.mirror"));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(link_clicked, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }
    // Lighter re-apply than onLanguageChanged. Here the overlay side is 35/480 of the screen
    // height instead of 40/480, for example 960*35/480 = 70 px.
    @Override
    public void refresh() {

        int width = appState.screenHeight, height = appState.screenWidth;

        appState.toast  = Toast.makeText(appContext,  appState.context.getResources().getString(R.string.imgSavedSuccessfully), Toast.LENGTH_LONG);

        ((TextView) findViewById(R.id.txtNoPreviewAvailable)).setText(appState.context.getString(R.string.magnifierMsg_1));
        ((TextView) findViewById(R.id.txtClosingBracket)).setText(appState.context.getString(R.string.magnifierMsg_2));
        ((TextView) findViewById(R.id.new_text))
                .setText(appState.context.getString(R.string.new_text));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) AppState.overlayLayout.getLayoutParams();
        lp.height = (width * (35)) / 480;
        lp.width = lp.height;
        lp.setMargins((height * (2)) / 320, 0, 0, 0);
        AppState.overlayLayout.setLayoutParams(lp);
    }

    void showLandMirrorBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_mirror));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_housead_mirror));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!appUtils.shouldBlockClick(Magnifying.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.mirror"));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(link_clicked, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }
    @Override
    public void onAllow() {

        // 112 is the request code that identifies this camera request when the result comes back.
        // The same number has to be checked wherever the result is handled.
        AdHelper.requestPermissions(this, null, 112, new String[]{"android.permission.CAMERA"});

    }

    // Same pattern as the other banners. A touch does nothing while shouldBlockClick returns true.
    void showPhotoVaultBanner(final String link_clicked) {
        appState.logoView.setVisibility(View.VISIBLE);
        boolean VERSION = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (VERSION) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_photovalt));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_housead_photovalt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!appUtils.shouldBlockClick(Magnifying.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.sampledev.photo.vault.hide.photo.safe"));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(link_clicked, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });

    }

    // Accuracy changes are ignored. Only sensor values are used.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

}
