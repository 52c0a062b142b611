package com.briletia.magnifyingglass;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import app.core.util.helper.DateUtils;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog;
import app.dialog.SettingsDialog;
import app.dialog.UnlockProDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener,
        CameraPreview.LongPressListener,
        SensorEventListener,
        Callback,
        SettingsDialog.RefreshCallback,
        LanguageDialog.LanguageChangeListener, PurchasesUpdatedListener,
        AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {

    // Application variables
    MagnifierController appState;
    SensorManager sensorManager;
    List sensorList;
    int counter;
    int index = 0;

    ExitDialog closeDialog;
    AllowAccessDialog permissionDialog;
    ContactDialog storagePermissionDialog;
    public PermissionDialog adDialog;
    public PermissionDialog2 adController;
    InterstitialAd interstitialAd;
    public FirebaseAnalytics analytics;
    boolean interstitialShown = false;
    boolean adDataLoaded = false;
    AppPreferences appUtils;
    Context appContext;
    // UI components
    LinearLayout topLayout = null;
    LinearLayout bottomLayout = null;
    RelativeLayout adContainer;
    Button secondButton = null;
    Button flashButton = null;
    ProgressBar progressBar = null;
    CameraPreview cameraPreview = null;
    ImageView previewImage;
    int[] coordinates = null;

    // Animation components
    Animation animation = null;
    UnlockProDialog rateDialog;
    CaptureTimer countDownTimer;
    BillingClient billingClient;
    FreezeCaptureCallback adHelper = null;
    boolean rateUsShown = false;
    AnimatorSet animatorSet;
    long launchCount = 0;
    OnboardingFragment adBanner;
    public static Purchase lastPurchase;


    // Sensor components
    private double filteredX = 0;
    private double filteredY = 0;

    MediaPlayer mediaPlayer;


    // Registers the accelerometer off the main thread. It registers sensorListener, not this
    // activity. Any failure is swallowed and printed only when debugLogging is set.
    class SensorRegistrationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Try to register the sensor only if the device has an accelerometer
            try {
                // Without the accelerometer feature, sensorManager and sensorList keep their
                // previous values, which are null on a first run.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                    sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                    // Only the first accelerometer in the list is used. An empty list registers
                    // nothing.
                    if (sensorList.size() > 0) {
                        sensorManager.registerListener(sensorListener,
                                (Sensor) sensorList.get(0),
                                SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            } catch (Exception e) {
                if (appState.debugLogging) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    // true hides the controls and shows the magnifying-off layout with a fade. false reverses this
    // and reapplies the rate, zoom and share visibility rules.
    public void setMagnifierVisible(boolean b) {
        if (b) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            topLayout.startAnimation(anim);

            // The blink animation is created once and kept in appState, so later calls reuse the
            // same instance.
            if (appState.blinkAnimation == null) {
                appState.blinkAnimation = AnimationUtils.loadAnimation(appState.context, R.anim.magnifying_on_off);
            }

            // Duration and fill-after are set on every call because the shared instance may have
            // been changed elsewhere. Fill-after keeps bottomLayout in the animation's end state.
            appState.blinkAnimation.setDuration(500);
            appState.blinkAnimation.setFillAfter(true);
            if (bottomLayout != null) {
                bottomLayout.startAnimation(appState.blinkAnimation);
            }

            if (appState.videoUnlockButton != null && appUtils.getNegative(this)) {
                animateViewIn(appState.videoUnlockButton);
            }

            if (appState.bannerEnabled) {
                animateViewIn(appState.rateButton);
            }

            if (MagnifierController.overlayLayout != null) {
                slideViewIn(MagnifierController.overlayLayout);
            }

            if (appState.bannerEnabled) {
                slideViewIn(appState.flashButton);
            }

            topLayout.setVisibility(View.VISIBLE);

            if (appState.settingsButton != null) {
                appState.settingsButton.setVisibility(View.GONE);
            }

            if (appState.videoUnlockButton != null) {
                appState.videoUnlockButton.setVisibility(View.INVISIBLE);
            }

            if (appState.zoomLayout != null) {
                appState.zoomLayout.setVisibility(View.GONE);
            }

            if (appState.shareButton != null) {
                appState.shareButton.setVisibility(View.GONE);
            }

        } else {
            // Show UI elements
            if (appState.videoUnlockButton != null && appUtils.getNegative(this)) {
                slideOutView(appState.videoUnlockButton);
            }

            if (appState.bannerEnabled) {
                slideOutView(appState.rateButton);
            }

            slideInView(MagnifierController.overlayLayout);

            if (appState.bannerEnabled) {
                slideInView(appState.flashButton);
            }

            // The true branch uses topLayout directly, so this lookup only covers the false
            // branch.
            if (topLayout == null) {
                topLayout = (LinearLayout) findViewById(R.id.linearMagnifyingOff);
            }

            topLayout.setVisibility(View.GONE);

            if (appState.videoUnlockAvailable) {
                appState.videoUnlockButton.setOnClickListener(this);
                if (appUtils.getNegative(this)) {
                    if (appState.videoUnlockButton != null) {
                        appState.videoUnlockButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (appState.videoUnlockButton != null) {
                        appState.videoUnlockButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (appState.videoUnlockButton != null) {
                    appState.videoUnlockButton.setVisibility(View.GONE);
                }
            }

            // The settings button appears when "dontshowagain" is unset and the "plus_one_layout"
            // counter is even. For example, 0, 2 and 4 show it and 1 and 3 do not. A missing
            // counter reads as 0, which is even.
            if (!appState.prefs.getBoolean("dontshowagain", false) && appState.prefs.getLong("plus_one_layout", 0) % 2 == 0) {
                if (appState.settingsButton != null) {
                    appState.settingsButton.setVisibility(View.VISIBLE);
                }
                rateUsShown = true;
            }

            if (appState.zoomLayout != null) {
                // At a video count of 6 or more, zoomLayout visibility is left as it was, not
                // hidden.
                if (appUtils.getVideoCountFeature(this) < 6) {
                    if (!appState.prefs.getBoolean("RemoveAds", false)) {
                        appState.zoomLayout.setVisibility(View.VISIBLE);
                    } else {
                        appState.zoomLayout.setVisibility(View.GONE);
                    }
                }
            }

            if (appState.zoomLayout != null) {
                if (appUtils.getVideoCountFeature(this) < 6) {
                    if (!appState.prefs.getBoolean("RemoveAds", false)) {
                        appState.zoomLayout.setVisibility(View.VISIBLE);
                    } else {
                        appState.zoomLayout.setVisibility(View.GONE);
                    }
                }
            }

            if (appState.shareButton != null && !appState.prefs.getBoolean("RemoveAds", false)) {
                appState.shareButton.setVisibility(View.VISIBLE);
            }
        }

        // With the banner disabled, both buttons are made INVISIBLE after either branch, so they
        // keep their layout space but are never seen.
        if (!appState.bannerEnabled) {
            appState.rateButton.setVisibility(View.INVISIBLE);
            appState.flashButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Helper method to check SDK version
     */
    public boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * Returns true when the given date is today or earlier, or when a date cannot be parsed.
     */
    public boolean isBeforeToday(String dateString) {
        String calendarDateString;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        calendarDateString = DateUtils.formatCurrentDate(sdf);

        Date calendarDate = null;
        Date targetDate = null;

        try {
            calendarDate = sdf.parse(calendarDateString);
            targetDate = sdf.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (targetDate != null && calendarDate != null) {
            long startTime = calendarDate.getTime();
            long endTime = targetDate.getTime();
            long diffTime = (endTime - startTime);

            if (diffTime <= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    // Starts the view one sixth of the screen height below its current Y and animates it back to
    // its own position. For example, a height of 1920 gives 1920 * 80 / 480 = 320 px. Multiplying
    // before dividing keeps the integer result exact for heights that divide evenly.
    public void slideInView(View view) {
        int height = appState.screenHeight;
        int width = appState.screenWidth;

        TranslateAnimation animate;
        if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            animate = new TranslateAnimation(0, 0, view.getY() + (height * 80) / 480, 0);
        } else {
            animate = new TranslateAnimation(0, 0, DateUtils.scaleOffset(height , 80, 480, 0), 0);
        }

        animate.setDuration(500);
        // Fill-after keeps the view at the animation's end position once it finishes.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // Any existing promo dialog is dismissed and dropped first, so at most one instance exists at
    // a time.
    public void showPromoDialog() {
        if (rateDialog != null) {
            if (rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            rateDialog = null;
        }

        rateDialog = new UnlockProDialog(this, R.style.DialogCustomTheme, this);
        rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the promo dialog marks videoAdShowing as true, whatever the dialog did.
                appState.promoDialogOpen = false;
                appState.videoAdShowing = true;
            }
        });
        rateDialog.show();
    }

    public void showAdDialog() {

        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
            adDialog = null;
        }

        // createCameraDialog(this) is expected to assign adDialog; show() is called on it
        // immediately after.
        createCameraDialog(this);
        appState.dialogOpen = true;
        adDialog.show();
        // The dismiss listener is attached after show(). It only runs when the dialog closes.
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                appState.dialogOpen = false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // Volume keys zoom only while "VolumeZoom" is set. Only ACTION_DOWN is consumed. Key
        // repeat delivers further ACTION_DOWN events, so holding a volume key keeps zooming.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN && appState.prefs.getBoolean("VolumeZoom", false)) {
                    cameraPreview.zoomIn();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN && appState.prefs.getBoolean("VolumeZoom", false)) {
                    cameraPreview.zoomOut();
                    return true;
                }
                return false;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    // Mirror of slideInView. The view starts one sixth of the screen height above its position and
    // slides down into place.
    public void slideOutView(View view) {
        int height = appState.screenHeight;

        TranslateAnimation animate;
        if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            animate = new TranslateAnimation(0, 0, view.getY() - (height * 80) / 480, 0);
        } else {
            animate = new TranslateAnimation(0, 0, 0 - (height * 80) / 480, 0);
        }

        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // Shows the house-ad image on logoView and makes a touch on it open the store listing.
    void showPromoBanner(final String key) {
        appState.logoView.setVisibility(View.VISIBLE);
        // setBackground exists from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_applock));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_applock));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The store page opens only while getExpire30Days is false.
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    // Launch Play Store
                    Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.applock.protect.lock.app"));
                    appState.context.startActivity(openPlayStore);

                    // The key is recorded only while a network is connected, so offline taps leave
                    // it unset.
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(key, true);
                        appState.prefsEditor.apply();
                    }
                }
                // Returning false leaves the touch unconsumed, so other handling on logoView still
                // runs.
                return false;
            }
        });
    }

    // Maps a short code to a store package name. An unknown code returns null. A null code throws
    // NullPointerException, because a switch on a String dereferences it.
    public String getPackageForCode(String code) {
        String targetPackage = null;

        switch (code) {
            case "st":
                targetPackage = "com.rvapwwwwpstudios.sleep.timer.off.music.relax";
                break;
            case "hl":
                targetPackage = "com.briletia.child.lock.kids.parental.control.free";
                break;
            case "al":
                targetPackage = "com.briletia.applock.protect.lock.app";
                break;
            case "fa":
                targetPackage = "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight";
                break;
            case "fl":
                targetPackage = "com.briletia.flashlight";
                break;
            case "mi":
                targetPackage = "com.briletia.mirror";
                break;
            case "sbjc":
                targetPackage = "com.briletia.speed_booster_junk_cleaner";
                break;
            case "ph":
                targetPackage = "com.briletia.photo.vault.hide.photo.safe";
                break;
        }

        return targetPackage;
    }

    public void queryOwnedPurchases() {
        // Query the details of the remove-ads product.
        List<String> skuList = new ArrayList<>();
        skuList.add(appState.removeAdsProductId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");
        // Only an OK response is scanned for the remove-ads product. A disconnected service falls
        // back to checkPurchases(). Any other response code is ignored.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Process the result.
                    for (SkuDetails skuDetails : list) {
                        if (skuDetails.a().equalsIgnoreCase(appState.removeAdsProductId)) {
                            BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                            flowParams.setSkuDetails(skuDetails);
                            flowParams.build();
                        }
                    }
                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    checkPurchases();
                }
            }
        });
    }

    // Pulses the view first, then opens flashSettings after threshold * 2 ms so the pulse can
    // play.
    public void showDelayedDialogs(View view) {
        pulseView(view);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                appState.flashSettings.attach(Magnifying.this);
                appState.flashSettings.show();
                appState.flashSettings.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        appState.flashDialogOpen = false;
                        // flashSettings is cleared on dismiss, so a later call needs a new
                        // instance assigned to appState first.
                        appState.flashSettings = null;
                        // The launch count rises by exactly one each time the flash settings
                        // dialog closes.
                        launchCount = appUtils.getAdsLaunchCount(appContext) + 1;
                        appUtils.setAdsLaunchCount(appContext, launchCount);

                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            if (!appState.shareHidden) {
                                appState.shareButton.setVisibility(View.VISIBLE);
                            } else {
                                appState.shareButton.setVisibility(View.GONE);
                            }
                        } else {
                            appState.shareButton.setVisibility(View.GONE);
                        }

                        adjustLayoutForOrientation();
                        // An onboarding dialog still showing is closed and replaced by the help
                        // dialog.
                        if (adBanner != null && adBanner.getDialog() != null && adBanner.getDialog().isShowing()) {
                            adBanner.getDialog().dismiss();
                            showHelpDialog();
                        }

                        if (appUtils.getStabilizer(getApplicationContext())) {
                            new SensorRegistrationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        // From API 23, each permission or ad dialog still showing is dismissed,
                        // rebuilt and shown again. Each one sets dialogOpen back to true.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                                storagePermissionDialog.dismiss();
                                createPermissionDialog();
                                storagePermissionDialog.show();
                                appState.dialogOpen = true;
                                storagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        appState.dialogOpen = false;
                                    }
                                });
                            }

                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                                createCameraDialog();
                                permissionDialog.show();
                                appState.dialogOpen = true;
                                permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        appState.dialogOpen = false;
                                    }
                                });
                            }

                            if (adDialog != null && adDialog.isShowing()) {
                                adDialog.dismiss();
                                createCameraDialog(Magnifying.this);
                                appState.dialogOpen = true;
                                adDialog.show();
                                adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        appState.dialogOpen = false;
                                    }
                                });
                            }

                            if (adController != null && adController.isShowing()) {
                                adController.dismiss();
                                createStorageDialog(Magnifying.this);
                                appState.dialogOpen = true;
                                adController.show();
                                adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        appState.dialogOpen = false;
                                    }
                                });
                            }
                        }

                        // Show Rate Us dialog if conditions are met
                        if (!appState.dialogOpen && isDateExpired(appUtils.getLikeUsDayAfterNotNow(appState.context))) {
                            if (!appUtils.getDontShowLikeUsVersion(Magnifying.this) && !interstitialShown) {
                                // The camera light counter must be non-zero and a multiple of 3.
                                // For example, 3, 6 and 9 qualify and 0 and 4 do not. It is reset
                                // to 0 once the remaining checks pass.
                                if (appUtils.getChangeCameraAutoLight(Magnifying.this) != 0) {
                                    if (appUtils.getChangeCameraAutoLight(Magnifying.this) % 3 == 0) {
                                        if (appState.isNetworkAvailable()) {
                                            if (!appUtils.getShowLikeUs(Magnifying.this)) {
                                                if (isSecondPeriodExpired() && isFirstPeriodExpired()) {
                                                    // When the limit applies, the date must have passed and the count stay below the limit
                                                    boolean canShowRateUs = !appUtils.getNotShowLikeUs(appState.context)
                                                            || (isBeforeToday(appUtils.getCalendarDate(appState.context))
                                                            && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context));
                                                    // When the "not show" flag is off, the dialog may
                                                    // show. When it is on, the stored calendar date must
                                                    // be today or earlier and the not-now count must
                                                    // stay below its remote limit.
                                                    if (canShowRateUs) {
                                                        appUtils.setChangeCameraAutoLight(Magnifying.this, 0);
                                                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                                                            RateUsDialog rateUsDialog = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                                            rateUsDialog.show();
                                                        } else {
                                                            // Users who removed ads see the rate-us dialog only
                                                            // when getRateUsShowPurchaseUser allows it.
                                                            if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                                                RateUsDialog rateUsDialog = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                                                rateUsDialog.show();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        int orientation = appState.context.getResources().getConfiguration().orientation;
                        // Offline in landscape, the logo replaces the top bar. Offline in
                        // portrait, the promo banner shows while the video count is below 4 and
                        // ads are not removed.
                        if (!isNetworkConnected()) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                appState.logoView.setVisibility(View.VISIBLE);
                                appState.topBar.setVisibility(View.GONE);
                            } else {
                                if (appUtils.getVideoCount(appContext) < 4 && !appState.prefs.getBoolean("RemoveAds", false)) {
                                    showPromoBanner();
                                }
                            }
                        }

                        // The landscape swap runs again whether or not the device is online. In
                        // portrait, the ad banner refreshes with adDataLoaded under the same
                        // video-count and ads condition.
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            appState.logoView.setVisibility(View.VISIBLE);
                            appState.topBar.setVisibility(View.GONE);
                        } else {
                            if (appUtils.getVideoCount(appContext) < 4 && !appState.prefs.getBoolean("RemoveAds", false)) {
                                updateAdBanner(adDataLoaded);
                            }
                        }
                    }
                });
            }
        }, appState.threshold * 2);
    }
}
