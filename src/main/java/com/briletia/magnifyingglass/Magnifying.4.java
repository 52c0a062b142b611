package com.briletia.magnifyingglass;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog;
import app.dialog.SettingsDialog;
import app.dialog.UnlockProDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity behind the magnifier screen. onClick has two parallel switches: the first runs on API
 * 23 and later, once the camera permission is granted; the second runs on older releases, which
 * have no runtime permission step.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.c_2 implements View.OnClickListener, CameraPreview.LongPressListener,
        SensorEventListener, Callback, SettingsDialog.RefreshCallback,
        LanguageDialog.LanguageChangeListener, com.android.billingclient.api.n, AllowAccessDialog.AllowCallback,
        AdHelper.AdsListener, ContactDialog.ContactCallback {
    public static com.android.billingclient.api.m lastPurchase;
    public FirebaseAnalytics analytics;
    AppPreferences appUtils;
    Context appContext;
    Button flashButton = null;
    Button secondButton = null;
    Button lockButton = null;
    Button buttonV = null;
    ProgressBar progressBar = null;
    LinearLayout topLayout = null;
    LinearLayout bottomLayout = null;
    CameraPreview cameraPreview = null;
    FreezeCaptureCallback adHelper = null;
    FreezeSaver autoFocusCallback = null;
    // Ids of the buttons offered in the menu. Entries are added on each toggle and removed by
    // position, so an id can appear more than once.
    List<Integer> menuIds = new ArrayList<>();
    int i = 0;
    OnboardingFragment adBanner;
    AllowAccessDialog permissionDialog;
    ContactDialog storagePermissionDialog;
    UnlockProDialog rateDialog;
    boolean rateUsShown = false;
    com.android.billingclient.api.d_2 billingClient;
    int pendingAction;
    @SuppressWarnings("deprecation")
    SensorManager mSensorManager;
    CaptureTimer mCountDownTimer;
    MagnifierController appState;
    Animation animation = null;
    int[] coordinates = null;
    long lastClickTime = 0;
    final CountDownHelper adTimer = new CountDownHelper(30 * 1000, 1000); //30 seconds
    int counter;
    List sensors;
    MediaPlayer mp;
    ObjectAnimator animFlashOn;
    ObjectAnimator animFlashOff;
    ObjectAnimator pulseAnimator;
    private double mFilteredY = 0;
    private double dScaleFactor = 1;
    boolean dataLoaded = false;
    boolean isCapturing = false;
    Date firstDate;
    ImageView previewImage;
    ExitDialog billingHelper;
    boolean interstitialShown = false;
    boolean adDialogShown = false;
    public PermissionDialog2 adController;
    int clickCount = 0;

    @Override
    public void onClick(View view) {
        // Read once and declared final so the delayed Remove Ads runnables can use it after
        // onClick has returned.
        final int screenHeight = appState.screenHeight;
        // Runtime permissions exist only from API 23, so only this branch checks the camera
        // permission. No button action below runs until the permission is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result means the camera is not
            // allowed yet.
            if (ContextCompat.checkSelfPermission(Magnifying.this, "android.permission.CAMERA") != 0) {
                // Once the user has chosen not to be asked again, showAdDialog is shown instead of
                // the permission dialog, and the click stops here.
                if (appState.billingClient.getBoolean("NeveraskCamera", false)) {
                    showAdDialog();
                    return;
                }
                // An open permission dialog is dismissed before a new one is built, so repeated
                // taps never stack two of them.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }

                // createCameraDialog must leave permissionDialog non-null, because it is shown on
                // the next line.
                createCameraDialog();
                permissionDialog.show();
                // The flag stays true only while the dialog is on screen. The dismiss listener
                // below clears it however the dialog closes.
                appState.permissionDialogShowing = true;
                permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        appState.permissionDialogShowing = false;
                    }
                });
                return;
            }
            // While the zoom indicator is visible (neither INVISIBLE nor GONE), every button on
            // this screen is ignored. The older-API path makes the same check.
            if ((cameraPreview.zoomIndicatorLayout.getVisibility() != View.INVISIBLE && cameraPreview.zoomIndicatorLayout.getVisibility() != View.GONE)) {
                return;
            }
            switch (view.getId()) {
                case R.id.btnRemoveAds: {
                    pulseView(view);
                    // A no-argument Handler binds to the looper of the calling thread. onClick
                    // runs on the main thread, so every delayed runnable in this method also runs
                    // on the UI thread and may touch views.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // For Remove Ads the gate is checked inside the delayed runnable, not
                            // before it. A refused tap still plays the pulse but then does nothing
                            // else.
                            if (!appState.tryAcquireAdGate(1000))
                                return;
                            if (Magnifying.this.mp != null) {
                                mp.start();
                            }
                            // On this path the network is checked before any purchase lookup.
                            // Without a connection only the no-internet dialog appears.
                            if (isNetworkConnected()) {
                                // restoreInAppPurchase is called only when the stored RemoveAds
                                // flag is false, because of short-circuit evaluation.
                                if (appState.billingClient.getBoolean("RemoveAds", false) || restoreInAppPurchase()) {
                                    appState.shareButton.setVisibility(View.GONE);
                                    appState.adsRemoved = true;
                                    appState.shareButton.setVisibility(View.GONE);
                                    // The purchase is persisted under "RemoveAds", the key every
                                    // other branch reads to decide whether ads and locked features
                                    // apply.
                                    appState.prefsEditor.putBoolean("RemoveAds", true);
                                    appState.prefsEditor.apply();
                                    appState.zoomLayout.setVisibility(View.GONE);
                                    appState.logoView.setVisibility(View.INVISIBLE);
                                    appState.topBar.setVisibility(View.INVISIBLE);
                                    appState.flashLayout.setVisibility(View.GONE);
                                    // Every premium feature flag is switched on together, so a
                                    // restored purchase unlocks negative, auto focus, volume zoom
                                    // and the rest without separate unlocks.
                                    appUtils.setExpire30Days(Magnifying.this, true);
                                    appUtils.setCrystal(Magnifying.this, true);
                                    appUtils.setNegative(Magnifying.this, true);
                                    appUtils.setAutoFocus(Magnifying.this, true);
                                    appUtils.setVolumeZoom(Magnifying.this, true);
                                    appState.contrastButton.setVisibility(View.VISIBLE);
                                    MagnifierController.overlayLayout.setVisibility(View.VISIBLE);
                                    appState.showAlert(appState.context.getResources().getString(R.string.congratulations), appState.context.getResources().getString(R.string.inAppRestored), true);
                                    if (appState.exitAdLayout != null) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                                        // The bottom margin scales with screen height. Multiplying
                                        // before dividing keeps integer precision: 800 * 5 / 480 =
                                        // 8 px, while 800 / 480 * 5 would give 5 px. At 1920 px
                                        // the margin is 20 px.
                                        params.setMargins(0, 0, 0, screenHeight * 5 / 480);
                                    }

                                    if (appState.leftLayout != null) {
                                        appState.leftEnabled = false;
                                        appState.leftLayout.setEnabled(false);
                                        appState.leftLayout.setClickable(false);
                                        appState.leftLayout.setVisibility(View.GONE);
                                        // setAlpha exists only from API 11 (HONEYCOMB), so older
                                        // releases rely on GONE alone.
                                        if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                                            appState.leftLayout.setAlpha(0);
                                        }
                                    }
                                } else {
                                    appState.getAnalytics(Magnifying.this).logEvent("home_remove_ads_click", new Bundle());
                                    appState.showRemoveAdsDialog(Magnifying.this, Magnifying.this);
                                }
                            } else {
                                appState.showNoInternetDialog(true);
                            }
                        }
                    }, 300);
                    break;
                }

                case R.id.btnChangeCamera:
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    // The gate is already consumed at this point. A switch while the magnifier is
                    // on, or with no preview or camera, is silently dropped.
                    if (appState.magnifierOn || cameraPreview == null || appState.camera == null) {
                        return;
                    }
                    if (mp != null) {
                        mp.start();
                    }
                    if (appState.bannerEnabled) {
                        // The switch counter is incremented before the rate-us check further down,
                        // so that check sees the new value. On the 3rd, 6th, 9th switch the count
                        // is a multiple of 3.
                        appUtils.setChangeCameraAutoLight(appContext, (appUtils.getChangeCameraAutoLight(appContext)) + 1);
                        pulseView(view);

                        // For users with ads, the side layout is hidden while the camera switches.
                        // It is shown again 250 ms after the switch.
                        if ((cameraPreview != null) && (appState.camera != null)) {
                            if (!appState.billingClient.getBoolean("RemoveAds", false))
                            {
                                appState.leftLayout.setVisibility(View.GONE);
                            }
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The switch runs 3 * threshold ms after the tap. The rate-us
                                // check below runs synchronously, so it is evaluated before the
                                // camera has actually changed.
                                cameraPreview.switchCamera();
                                if (appState.flashAvailable) {
                                    // Flash support is checked only after switchCamera has run.
                                    // The flash button is offered or withdrawn to match the camera
                                    // now in use.
                                    if (appState.hasFlash(appState.camera)) {
                                        menuIds.add(R.id.btnToggleFlash);
                                        appState.closeButton.setVisibility(View.VISIBLE);
                                        appState.closeButton.setOnClickListener(Magnifying.this);

                                        // When interstitialEnabled is set, the flash button is
                                        // reset to unselected and toggleFlash is called straight
                                        // after the switch.
                                        if (appState.interstitialEnabled) {
                                            appState.closeButton.setSelected(false);
                                            cameraPreview.toggleFlash();
                                        }
                                    }
                                } else {
                                    if (appState.hasFlash(appState.camera)) {
                                        if (menuIds.contains(R.id.btnToggleFlash)) {
                                            // indexOf returns an int, so this calls remove(int)
                                            // and removes by position. Passing the resource id
                                            // straight to remove would treat it as an index. The
                                            // contains check keeps indexOf from returning -1, and
                                            // only the first occurrence is removed.
                                            menuIds.remove(menuIds.indexOf(R.id.btnToggleFlash));
                                        }
                                        appState.closeButton.setVisibility(View.INVISIBLE);
                                        appState.closeButton.setOnClickListener(null);
                                    }
                                }
                                // Unless rate-us has been shown in this session, the rate button
                                // is taken out of the menu list after each switch.
                                if (!rateUsShown) {

                                    if (menuIds.contains(R.id.btnRateUs)) {
                                        try {
                                            menuIds.remove(menuIds.indexOf(R.id.btnRateUs));
                                        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                resetViews();


                                Handler handler = new Handler();
                                // Runs 250 ms after the switch, which gives resetViews time to
                                // settle before the side layout and ad spot return.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        trackEvent("Enable 2");
                                        if ((cameraPreview != null) && (appState.camera != null)) {
                                            // The ad spot comes back only for users without
                                            // RemoveAds who have not yet clicked all spots.
                                            if (!appState.billingClient.getBoolean("RemoveAds", false) && !appState.billingClient.getBoolean("all_spot_clicked",false)) {
                                                appState.leftLayout.setVisibility(View.VISIBLE);

                                                showAdSpot();
                                            }
                                        }

                                        // With the ad spot disabled, the close button is hidden
                                        // and its listener removed, undoing what the flash branch
                                        // above may have set.
                                        if (!appState.adSpotEnabled) {
                                            appState.closeButton.setVisibility(View.INVISIBLE);
                                            appState.closeButton.setOnClickListener(null);
                                        }
                                    }
                                }, 250);
                            }
                        }, 3 * appState.threshold);


                        //dialog open here
                        if (isDateExpired(appUtils.getLikeUsDayAfterNotNow(appState.context)) && !appUtils.getDontShowLikeUsVersion(Magnifying.this) && !interstitialShown && appUtils.getChangeCameraAutoLight(Magnifying.this) != 0 && appUtils.getChangeCameraAutoLight(Magnifying.this) % 3 == 0 && appState.isNetworkAvailable() && !appUtils.getShowLikeUs(Magnifying.this) && isFirstPeriodExpired() && isSecondPeriodExpired()) {
                            // The outer condition needs every rate-us gate to pass: a nonzero
                            // switch count that is a multiple of 3, no interstitial shown, a
                            // network connection and both waiting periods expired. This inner
                            // check then allows the dialog if "not show" is unset, or if the
                            // stored calendar date is before today and the not-now count is still
                            // under the remote limit.
                            if (!appUtils.getNotShowLikeUs(appState.context) || (isBeforeToday(appUtils.getCalendarDate(appState.context)) && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context))) {
                                // The counter resets as soon as the inner check passes, even for
                                // purchasers who are not shown the dialog. The next chance is
                                // therefore three switches later.
                                appUtils.setChangeCameraAutoLight(Magnifying.this, 0);
                                // Users who removed ads see the dialog only when
                                // getRateUsShowPurchaseUser allows it. All other users see it
                                // unconditionally here.
                                if (appState.billingClient.getBoolean("RemoveAds", false)) {
                                    if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                        RateUsDialog rt = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                        rt.show();
                                    }
                                } else {
                                    RateUsDialog rt = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                    rt.show();
                                }
                            }
                        }
                    } else {
                        appState.showNoFlashDialog();
                    }
                    break;

                case R.id.btnSettings:
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    if (mp != null) {
                        mp.start();
                    }
                    if (appState.flashSettings == null) {
                        // The settings dialog is built once and kept on appState for later clicks.
                        // It cannot be cancelled by back or an outside touch, so it must close
                        // through its own controls.
                        appState.flashSettings = new SettingsDialog(appState.context, R.style.Theme_Gangully, cameraPreview, Magnifying.this);
                        appState.flashSettings.setCancelable(false);
                        appState.flashSettings.setCanceledOnTouchOutside(false);
                    }
                    if (!appState.flashSettings.isShowing()) {
                        if (!appState.billingClient.getBoolean("RemoveAds", false)) {
                            // Users with ads may be shown a loaded reward ad before settings open,
                            // at most while their video count is below 3.
                            if (appUtils.getVideoCount(this) < 3 && appState.rewardAd.isLoaded()) {
                                appState.rewardAd.show();
                            }
                        }
                        showDelayedDialogs(view);
                    }
                    break;

                case R.id.btnToggleFlash:
                    // Set before anything else because the dialogs opened from this branch use
                    // appState.context.
                    if (appState.context == null) {
                        appState.context = this;
                    }
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    if (mp != null) {
                        mp.start();
                    }
                    pulseView(view);

                    if ((cameraPreview != null) && (appState.camera != null)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (appState.bannerEnabled) {
                                    if (appState.flashAvailable) {
                                        if (appState.hasFlash(appState.camera)) {
                                            // The button's selected state mirrors the result of
                                            // toggleFlash, so it follows the actual torch state
                                            // rather than the tap count.
                                            if (cameraPreview.toggleFlash()) {
                                                appState.closeButton.setSelected(true);
                                            } else {
                                                appState.closeButton.setSelected(false);
                                            }
                                        }
                                    }
                                } else {
                                    appState.showNoFlashDialog();
                                }
                            }
                        }, 3 * appState.threshold);
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appState.showNoFlashDialog();
                            }
                        }, 3 * appState.threshold);
                    }
                    break;

                case R.id.btnTakePicture:
                    // With the magnifier on, a capture tap only raises isProcessing. No sound
                    // plays and no capture starts.
                    if (appState.magnifierOn) {
                        appState.isProcessing = true;
                    } else {

                        if (mp != null) {
                            mp.start();
                        }
                        // The check is strict: when free space equals the size limit, capture does
                        // not start and the fallback runs instead.
                        if (getAvailableStorageMb() > appUtils.getSizeCameraAmp(Magnifying.this)) {
                            startCapture();
                        } else if (Build.VERSION.SDK_INT < 18) {
                            onNoStorageSpace();
                            Toast.makeText(this, getResources().getString(R.string.txtNoStorageSpace), Toast.LENGTH_SHORT).show();
                        } else {
                            takePhoto();
                        }
                    }
                    break;
                case R.id.btnMagnifyingOnOff:
                    // The gate wraps the whole branch here instead of returning early. A refused
                    // tap gives neither sound nor pulse.
                    if (appState.tryAcquireAdGate(1000)) {
                        if (mp != null) {
                            mp.start();
                        }
                        pulseView(view);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The toggle happens threshold ms after the tap. The saved state
                                // is written only after the views have been updated.
                                if (appState.magnifierOn) {
                                    appState.magnifierOn = false;
                                    setMagnifierVisible(appState.magnifierOn);
                                    if (!appState.bannerEnabled) {
                                        menuIds.add(R.id.btnTakePicture);
                                    }
                                } else {
                                    appState.magnifierOn = true;
                                    setMagnifierVisible(appState.magnifierOn);
                                    cameraPreview.showBottomBar();
                                    cameraPreview.showTopBar();
                                    flashButton.setVisibility(View.VISIBLE);

                                    if (appState.bannerEnabled) {
                                        // Change camera is offered only on devices with more than
                                        // one camera.
                                        if (Camera.getNumberOfCameras() > 1)
                                            menuIds.add(R.id.btnChangeCamera);
                                        menuIds.add(R.id.btnTakePicture);
                                    }
                                    if (appUtils.getNegative(Magnifying.this)) {
                                        menuIds.add(R.id.btnContrast);
                                    }
                                    // A missing "plus_one_layout" reads as 0, which counts as
                                    // even, so the rate button is added unless "dontshowagain" is
                                    // set.
                                    long AndroidVersion = appState.billingClient.getLong("plus_one_layout", 0);
                                    if (!appState.billingClient.getBoolean("dontshowagain", false) && AndroidVersion % 2 == 0)
                                        menuIds.add(R.id.btnRateUs);
                                }

                                // The key is spelled "Maginfying"; any code that reads this state
                                // back must use the same spelling.
                                appState.prefsEditor.putBoolean("Maginfying", appState.magnifierOn);
                                appState.prefsEditor.apply();
                            }
                        }, appState.threshold);
                    }
                    break;
                case R.id.btnContrast:
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    // Contrast is refused while the magnifier is on or when video unlock is
                    // unavailable. The gate has already been consumed by then.
                    if (appState.magnifierOn || !appState.videoUnlockAvailable) {
                        return;
                    }
                    if (mp != null) {
                        mp.start();
                    }
                    pulseView(view);
                    if ((cameraPreview != null) && (appState.camera != null)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The negative effect is available to users who removed ads or who
                                // unlocked it separately. Everyone else is sent to the unlock flow
                                // below.
                                if (appState.billingClient.getBoolean("RemoveAds", false) || appUtils.getNegative(appContext)) {
                                    if (appState.bannerEnabled) {
                                        if ((appState.cameraParameters != null)) {
                                            if ((appState.camera != null)) {
                                                // The preview is stopped before the effect changes
                                                // and restarted at the end. startPreview still runs
                                                // if setParameters throws, because the exception is
                                                // caught.
                                                appState.camera.stopPreview();

                                                if (cameraPreview.toggleNegativeEffect()) {
                                                    // The contrast count grows only when the effect is
                                                    // switched on. The rate-us check runs only when it
                                                    // is switched off.
                                                    appUtils.setContrastCount(appContext, (appUtils.getContrastCount(appContext)) + 1);
                                                    appState.contrastButton.setSelected(true);
                                                } else {
                                                    appState.contrastButton.setSelected(false);
                                                    // Unlike the camera-switch path, this check has no
                                                    // nonzero test and never resets the contrast count.
                                                    // It fires whenever the count is a multiple of 3 at
                                                    // switch-off time.
                                                    if (isDateExpired(appUtils.getLikeUsDayAfterNotNow(appState.context)) && !appUtils.getDontShowLikeUsVersion(Magnifying.this) && !interstitialShown && appUtils.getContrastCount(Magnifying.this) % 3 == 0 && appState.isNetworkAvailable() && !appUtils.getShowLikeUs(Magnifying.this) && isFirstPeriodExpired() && isSecondPeriodExpired()) {
                                                        if (!appUtils.getNotShowLikeUs(appState.context) || (isBeforeToday(appUtils.getCalendarDate(appState.context)) && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context))) {
                                                            if (appState.billingClient.getBoolean("RemoveAds", false)) {
                                                                if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                                                    RateUsDialog rt = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                                                    rt.show();
                                                                }
                                                            } else {
                                                                RateUsDialog rt = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                                                rt.show();
                                                            }
                                                        }
                                                    }
                                                }

                                                try {
                                                    appState.camera.setParameters(appState.cameraParameters);
                                                } catch (RuntimeException e) {
                                                    e.printStackTrace();
                                                }


                                                appState.camera.startPreview();
                                            }
                                        }
                                    } else {
                                        appState.showNoFlashDialog();
                                    }
                                } else {
                                    // The requested feature is recorded before the pro video
                                    // dialog opens.
                                    saveHashes(Magnifying.this);
                                    appUtils.setCurrentFeature(Magnifying.this, "current feature negative");
                                    appState.showProVideoDialog(Magnifying.this, Magnifying.this);
                                }
                            }
                        }, 3 * appState.threshold);
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                appState.showNoFlashDialog();
                            }
                        }, 3 * appState.threshold);
                    }
                    break;

                case R.id.linearAutoFocus:
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    if (appState.magnifierOn) {
                        return;
                    }
                    if (mp != null) {
                        mp.start();
                    }
                    pulseView(view);
                    if ((cameraPreview != null) && (appState.camera != null)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (appState.bannerEnabled) {
                                    // The overlay's selected state is the stored toggle: selected
                                    // means auto focus is on, and both branches keep appState and
                                    // the preview in step with it.
                                    if (MagnifierController.overlayLayout.isSelected()) {
                                        appState.autoFocusEnabled = false;
                                        MagnifierController.overlayLayout.setSelected(false);
                                        cameraPreview.refreshAutoFocus(false);
                                    } else {
                                        appState.autoFocusEnabled = true;
                                        MagnifierController.overlayLayout.setSelected(true);
                                        cameraPreview.refreshAutoFocus(true);
                                    }
                                } else {
                                    appState.showNoFlashDialog();
                                }
                            }
                        }, 3 * appState.threshold);
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                appState.showNoFlashDialog();
                            }
                        }, 3 * appState.threshold);
                    }
                    break;

                case R.id.btn_free:
                    // Once help has been shown, the free gift button does nothing, not even the
                    // gate or sound.
                    if (appUtils.getHelpShown(Magnifying.this))
                        return;
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    if (mp != null) {
                        mp.start();
                    }
                    saveHashesOrdered(Magnifying.this);
                    // Analytics is created lazily on first use, so the event below never hits a
                    // null instance.
                    if (appState.analytics == null) {
                        appState.analytics = FirebaseAnalytics.getInstance(Magnifying.this);
                    }
                    appState.analytics.logEvent("free_gift_btn_click", new Bundle());
                    // From a feature video count of 2 upward, the pro video dialog is shown.
                    // Counts of 0 or 1 get the promo dialog.
                    if (appUtils.getVideoCountFeature(this) > 1)
                        appState.showProVideoDialog(Magnifying.this, Magnifying.this);
                    else
                        showPromoDialog();
                    break;

                // Same handling as btn_free, so the image and the button behave identically.
                case R.id.img_free:
                    if (appUtils.getHelpShown(Magnifying.this))
                        return;
                    if (!appState.tryAcquireAdGate(1000))
                        return;
                    if (mp != null) {
                        mp.start();
                    }
                    saveHashesOrdered(Magnifying.this);
                    if (appState.analytics == null) {
                        appState.analytics = FirebaseAnalytics.getInstance(Magnifying.this);
                    }
                    appState.analytics.logEvent("free_gift_btn_click", new Bundle());
                    if (appUtils.getVideoCountFeature(this) > 1)
                        appState.showProVideoDialog(Magnifying.this, Magnifying.this);
                    else
                        showPromoDialog();
                    break;


                // Rate us is not gated by tryAcquireAdGate, so every tap opens the store.
                case R.id.btnRateUs: {
                    if (mp != null) {
                        mp.start();
                    }
                    pulseView(view);

                    if (appState.settingsButton != null) {
                        appState.settingsButton.setVisibility(View.GONE);
                    }
                    // The flags are written before the store is opened. They are saved even if
                    // this activity is stopped once the other app comes forward.
                    if (appState.prefsEditor != null) {
                        appState.prefsEditor.putBoolean("dontshowagain", true);
                        appState.prefsEditor.putBoolean("rateusones", true);
                        appState.prefsEditor.apply();

                    }
                    final String appPackageName = getPackageName();
                    try {
                        // If no activity handles the https form, the http form is tried. An
                        // ActivityNotFoundException from that second start is not caught.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id=" + appPackageName)));
                    }
                    rateUsShown = false;
                    {
                        appState.prefsEditor.putBoolean("dontshowagain", true);
                        appState.prefsEditor.putBoolean("rateusones", true);
                        appState.prefsEditor.apply();
                    }
                    break;
                }
            }
            // Returning here keeps the older-API switch below from also handling the same click.
            return;
        }

        // Reached only below API 23, where the camera permission is granted at install time, so no
        // permission check comes first.
        if ((cameraPreview.zoomIndicatorLayout.getVisibility() != View.INVISIBLE && cameraPreview.zoomIndicatorLayout.getVisibility() != View.GONE)) {
            return;
        }
        switch (view.getId()) {

            case R.id.btnRemoveAds: {
                pulseView(view);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (appState.tryAcquireAdGate(1000)) {
                            if (mp != null) {
                                mp.start();
                            }
                            // Same outcome as the branch above with the condition inverted. This
                            // path skips the network check and tries restoreInAppPurchase
                            // directly.
                            if (!appState.billingClient.getBoolean("RemoveAds", false) && !restoreInAppPurchase()) {
                                appState.getAnalytics(Magnifying.this).logEvent("home_remove_ads_click", new Bundle());
                                appState.showRemoveAdsDialog(Magnifying.this, Magnifying.this);
                            } else {
                                appState.shareButton.setVisibility(View.GONE);
                                appState.adsRemoved = true;
                                appState.shareButton.setVisibility(View.GONE);
                                appState.prefsEditor.putBoolean("RemoveAds", true);
                                appState.prefsEditor.apply();
                                appState.zoomLayout.setVisibility(View.GONE);
                                appState.logoView.setVisibility(View.INVISIBLE);
                                appState.topBar.setVisibility(View.INVISIBLE);
                                appState.flashLayout.setVisibility(View.GONE);
                                appUtils.setExpire30Days(Magnifying.this, true);
                                appUtils.setCrystal(Magnifying.this, true);
                                appUtils.setNegative(Magnifying.this, true);
                                appUtils.setAutoFocus(Magnifying.this, true);
                                appUtils.setVolumeZoom(Magnifying.this, true);
                                appState.contrastButton.setVisibility(View.VISIBLE);
                                MagnifierController.overlayLayout.setVisibility(View.VISIBLE);
                                appState.showAlert(appState.context.getResources().getString(R.string.congratulations), appState.context.getResources().getString(R.string.inAppRestored), true);
                                if (appState.exitAdLayout != null) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                                    params.setMargins(0, 0, 0, screenHeight * 5 / 480);
                                }

                                if (appState.leftLayout != null) {
                                    appState.leftEnabled = false;
                                    appState.leftLayout.setEnabled(false);
                                    appState.leftLayout.setClickable(false);
                                    appState.leftLayout.setVisibility(View.GONE);
                                    if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                                        appState.leftLayout.setAlpha(0);
                                    }
                                }
                            }
                        }
                    }
                }, 300);
                break;
            }

            case R.id.btnChangeCamera:
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (appState.magnifierOn || cameraPreview == null || appState.camera == null) {
                    return;
                }
                if (mp != null) {
                    mp.start();
                }
                if (appState.bannerEnabled) {
                    // This path keeps the switch counter through the activity itself rather than
                    // appContext. Both must point at the same stored value.
                    appUtils.setChangeCameraAutoLight(this, (appUtils.getChangeCameraAutoLight(this)) + 1);
                    pulseView(view);

                    if ((cameraPreview != null) && (appState.camera != null)) {
                        if (!appState.billingClient.getBoolean("RemoveAds", false)) {
                            appState.leftLayout.setVisibility(View.GONE);
                        }
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraPreview.switchCamera();
                            if (appState.flashAvailable) {
                                if (appState.hasFlash(appState.camera)) {
                                    menuIds.add(R.id.btnToggleFlash);
                                    appState.closeButton.setVisibility(View.VISIBLE);
                                    appState.closeButton.setOnClickListener(Magnifying.this);

                                    if (appState.interstitialEnabled) {
                                        appState.closeButton.setSelected(false);
                                        cameraPreview.toggleFlash();
                                    }
                                }
                            } else {
                                if (appState.hasFlash(appState.camera)) {
                                    if (menuIds.contains(R.id.btnToggleFlash)) {
                                        menuIds.remove(menuIds.indexOf(R.id.btnToggleFlash));
                                    }
                                    appState.closeButton.setVisibility(View.INVISIBLE);
                                    appState.closeButton.setOnClickListener(null);
                                }
                            }
                            if (!rateUsShown) {

                                if (menuIds.contains(R.id.btnRateUs)) {
                                    try {
                                        menuIds.remove(menuIds.indexOf(R.id.btnRateUs));
                                    } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            resetViews();


                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    trackEvent("Enable 2");
                                    if ((cameraPreview != null) && (appState.camera != null)) {
                                        if (!appState.billingClient.getBoolean("RemoveAds", false)&& !appState.billingClient.getBoolean("all_spot_clicked",false)) {
                                            appState.leftLayout.setVisibility(View.VISIBLE);
                                            showAdSpot();
                                        }
                                    }

                                    if (!appState.adSpotEnabled) {
                                        appState.closeButton.setVisibility(View.INVISIBLE);
                                        appState.closeButton.setOnClickListener(null);
                                    }
                                }
                            }, 250);
                        }
                    }, 3 * appState.threshold);


                    //dialog open here
                    if (isDateExpired(appUtils.getLikeUsDayAfterNotNow(appState.context)) && !appUtils.getDontShowLikeUsVersion(Magnifying.this) && !interstitialShown && appUtils.getChangeCameraAutoLight(Magnifying.this) != 0 && appUtils.getChangeCameraAutoLight(Magnifying.this) % 3 == 0 && appState.isNetworkAvailable() && !appUtils.getShowLikeUs(Magnifying.this) && isFirstPeriodExpired() && isSecondPeriodExpired()) {
                        // Same rate-us conditions as the API 23 path: a nonzero switch count that
                        // is a multiple of 3 plus all gates, then the "not show" or date-and-count
                        // check.
                        if (!appUtils.getNotShowLikeUs(appState.context) || (isBeforeToday(appUtils.getCalendarDate(appState.context)) && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context))) {
                            appUtils.setChangeCameraAutoLight(this, 0);
                            if (appState.billingClient.getBoolean("RemoveAds", false)) {
                                if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                    RateUsDialog rt = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                    rt.show();
                                }
                            } else {
                                RateUsDialog rt = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                rt.show();
                            }
                        }
                    }
                } else {
                    appState.showNoFlashDialog();
                }
                break;

            case R.id.btnSettings:
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (mp != null) {
                    mp.start();
                }
                if (appState.flashSettings == null) {
                    appState.flashSettings = new SettingsDialog(appState.context, R.style.Theme_Gangully, cameraPreview, Magnifying.this);
                    appState.flashSettings.setCancelable(false);
                    appState.flashSettings.setCanceledOnTouchOutside(false);

                }
                if (!appState.flashSettings.isShowing()) {
                    if (!appState.billingClient.getBoolean("RemoveAds", false)) {
                        if (appUtils.getVideoCount(this) < 3 && appState.rewardAd.isLoaded()) {
                            appState.rewardAd.show();
                        }
                    }
                    // This path calls showDialogAfterDelay where the API 23 path calls
                    // showDelayedDialogs.
                    showDialogAfterDelay(view);
                }
                break;

            case R.id.btnToggleFlash:
                if (appState.context == null) {
                    appState.context = this;
                }
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (mp != null) {
                    mp.start();
                }
                pulseView(view);

                if ((cameraPreview != null) && (appState.camera != null)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (appState.bannerEnabled) {
                                if (appState.flashAvailable) {
                                    if (appState.hasFlash(appState.camera)) {
                                        if (cameraPreview.toggleFlash()) {
                                            appState.closeButton.setSelected(true);
                                        } else {
                                            appState.closeButton.setSelected(false);
                                        }
                                    }
                                }
                            } else {
                                appState.showNoFlashDialog();
                            }
                        }
                    }, 3 * appState.threshold);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appState.showNoFlashDialog();
                        }
                    }, 3 * appState.threshold);
                }
                break;

            case R.id.btnTakePicture:
                if (appState.magnifierOn) {
                    appState.isProcessing = true;
                } else {

                    if (mp != null) {
                        mp.start();
                    }
                    // On this path a shortage below API 18 shows only the toast, without calling
                    // onNoStorageSpace.
                    if (getAvailableStorageMb() > appUtils.getSizeCameraAmp(this)) {
                        startCapture();
                    } else if (Build.VERSION.SDK_INT < 18) {
                        Toast.makeText(this, getResources().getString(R.string.txtNoStorageSpace), Toast.LENGTH_SHORT).show();
                    } else {
                        takePhoto();
                    }
                }
                break;
            case R.id.btnMagnifyingOnOff:
                if (appState.tryAcquireAdGate(1000)) {
                    // On this path the pulse starts before the sound. The API 23 path plays the
                    // sound first.
                    pulseView(view);

                    if (mp != null) {
                        mp.start();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (appState.magnifierOn) {
                                appState.magnifierOn = false;
                                setMagnifierVisible(appState.magnifierOn);
                                if (!appState.bannerEnabled) {
                                    menuIds.add(R.id.btnTakePicture);
                                }
                            } else {
                                appState.magnifierOn = true;
                                setMagnifierVisible(appState.magnifierOn);
                                cameraPreview.showBottomBar();
                                cameraPreview.showTopBar();
                                flashButton.setVisibility(View.VISIBLE);

                                if (appState.bannerEnabled) {
                                    if (Camera.getNumberOfCameras() > 1)
                                        menuIds.add(R.id.btnChangeCamera);
                                    menuIds.add(R.id.btnTakePicture);
                                }
                                if (appUtils.getNegative(Magnifying.this)) {
                                    menuIds.add(R.id.btnContrast);
                                }
                                long AndroidVersion = appState.billingClient.getLong("plus_one_layout", 0);
                                if (!appState.billingClient.getBoolean("dontshowagain", false) && AndroidVersion % 2 == 0)
                                    menuIds.add(R.id.btnRateUs);
                            }

                            appState.prefsEditor.putBoolean("Maginfying", appState.magnifierOn);
                            appState.prefsEditor.apply();
                        }
                    }, appState.threshold);
                }
                break;
            case R.id.btnContrast:
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (appState.magnifierOn || !appState.videoUnlockAvailable) {
                    return;
                }
                if (mp != null) {
                    mp.start();
                }
                pulseView(view);
                if ((cameraPreview != null) && (appState.camera != null)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (appState.billingClient.getBoolean("RemoveAds", false) || appUtils.getNegative(appContext)) {
                                // On this path, when bannerEnabled is false nothing happens at
                                // all. The no-flash dialog appears only when camera parameters or
                                // the camera are missing.
                                if (appState.bannerEnabled) {
                                    if ((appState.cameraParameters != null)) {
                                        if ((appState.camera != null)) {
                                            appState.camera.stopPreview();

                                            // This path neither counts contrast toggles nor checks
                                            // for the rate-us dialog.
                                            if (cameraPreview.toggleNegativeEffect()) {
                                                appState.contrastButton.setSelected(true);
                                            } else {
                                                appState.contrastButton.setSelected(false);
                                            }

                                            try {
                                                appState.camera.setParameters(appState.cameraParameters);
                                            } catch (RuntimeException e) {
                                                e.printStackTrace();
                                            }


                                            appState.camera.startPreview();
                                        } else {
                                            appState.showNoFlashDialog();
                                        }
                                    } else {
                                        appState.showNoFlashDialog();
                                    }
                                }
                            } else {
                                saveHashes(Magnifying.this);
                                // appContext is used here where the API 23 path passes the
                                // activity. Both store the same feature marker before the pro
                                // video dialog.
                                appUtils.setCurrentFeature(appContext, "current feature negative");
                                appState.showProVideoDialog(Magnifying.this, Magnifying.this);
                            }
                        }
                    }, 3 * appState.threshold);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            appState.showNoFlashDialog();
                        }
                    }, 3 * appState.threshold);
                }
                break;

            case R.id.linearAutoFocus:
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (appState.magnifierOn) {
                    return;
                }
                pulseView(view);
                if (mp != null) {
                    mp.start();
                }
                if ((cameraPreview != null) && (appState.camera != null)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (appState.bannerEnabled) {
                                // Same toggle as the API 23 path: the overlay's selected state
                                // decides whether auto focus is turned on or off.
                                if (MagnifierController.overlayLayout.isSelected()) {
                                    appState.autoFocusEnabled = false;
                                    MagnifierController.overlayLayout.setSelected(false);
                                    cameraPreview.refreshAutoFocus(false);
                                } else {
                                    appState.autoFocusEnabled = true;
                                    MagnifierController.overlayLayout.setSelected(true);
                                    cameraPreview.refreshAutoFocus(true);
                                }
                            } else {
                                appState.showNoFlashDialog();
                            }
                        }
                    }, 3 * appState.threshold);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            appState.showNoFlashDialog();
                        }
                    }, 3 * appState.threshold);
                }
                break;

            case R.id.btn_free:
                if (appUtils.getHelpShown(Magnifying.this))
                    return;
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (mp != null) {
                    mp.start();
                }
                saveHashesOrdered(Magnifying.this);
                if (appState.analytics == null) {
                    appState.analytics = FirebaseAnalytics.getInstance(Magnifying.this);
                }
                appState.analytics.logEvent("free_gift_btn_click", new Bundle());
                if (appUtils.getVideoCountFeature(this) > 1)
                    appState.showProVideoDialog(Magnifying.this, Magnifying.this);
                else
                    showPromoDialog();
                break;

            case R.id.img_free:
                if (appUtils.getHelpShown(Magnifying.this))
                    return;
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (mp != null) {
                    mp.start();
                }
                saveHashesOrdered(Magnifying.this);
                if (appState.analytics == null) {
                    appState.analytics = FirebaseAnalytics.getInstance(Magnifying.this);
                }
                appState.analytics.logEvent("free_gift_btn_click", new Bundle());
                if (appUtils.getVideoCountFeature(this) > 1)
                    appState.showProVideoDialog(Magnifying.this, Magnifying.this);
                else
                    showPromoDialog();
                break;


            // As on the API 23 path, rate us skips the gate and writes its flags before leaving
            // for the store.
            case R.id.btnRateUs: {
                pulseView(view);
                if (mp != null) {
                    mp.start();
                }

                if (appState.settingsButton != null) {
                    appState.settingsButton.setVisibility(View.GONE);
                }
                if (appState.prefsEditor != null) {
                    appState.prefsEditor.putBoolean("dontshowagain", true);
                    appState.prefsEditor.putBoolean("rateusones", true);
                    appState.prefsEditor.apply();

                }
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id=" + appPackageName)));
                }
                rateUsShown = false;
                {
                    appState.prefsEditor.putBoolean("dontshowagain", true);
                    appState.prefsEditor.putBoolean("rateusones", true);
                    appState.prefsEditor.apply();
                }
                break;
            }
        }
    }
}
