package com.briletia.magnifyingglass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import app.dialog.ActionDialog;
import app.dialog.AllowAccessDialog;
import app.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog3;
import app.dialog.SpotAdDialog;
import app.dialog.UnlockProDialog;
import app.util.DateUtils;
import com.Torvinix.ada65w1f5as1.BannerAdLoader;
import com.Torvinix.ada65w1f5as1.InsideAdLoader;
import com.Torvinix.insidead.InsideAdManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.BannerAdManager;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.RateUsManager;
import com.briletia.template.RemoteConfigLoader;
import com.briletia.template.RewardAds;
import com.briletia.template.TwitterHelper;
import com.briletia.template.TwitterManager;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity registers itself as click, long-press, billing, dialog and ad callback, so those
 * events all arrive on this instance.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener, Callback, BannerFragment.RefreshCallback, LanguageDialog.LanguageChangeListener, PurchasesUpdatedListener, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {
    // smoothing factor of the low-pass filter on the sensor values
    private static final double ALPHA = 0.35;
    AppPreferences appUtils;
    public static Purchase lastPurchase;
    MagnifierController appState;
    AllowAccessDialog permissionDialog;
    UnlockProDialog rateDialog;
    OrientationTimer countDownTimer;
    SensorManager sensorManager;
    ImageView firstImageView;
    ImageView secondImageView;
    int addBannerValue;
    int screenWidth;
    int screenHeight;
    Date startDate;
    public PermissionDialog adDialog;
    public PermissionDialog2 adController;
    MediaPlayer mediaPlayer;
    RelativeLayout adContainer;
    AnimatorSet animatorSet;
    ObjectAnimator animFlashOn, animFlashOff;
    ObjectAnimator pulseAnimator;
    OnboardingFragment adBanner;
    ExitDialog billingHelper;
    ActionDialog rateUsDialog;
    public FirebaseAnalytics analytics;
    List sensorList;
    Context appContext;
    BillingClient billingClient;
    AdHelper adUtils;
    Button flashButton = null;
    Button secondButton = null;
    Button thirdButton = null;
    Button fourthButton = null;
    Button fifthButton = null;
    int counter = 0;
    ProgressBar progressBar = null;
    LinearLayout topLayout = null;
    LinearLayout bottomLayout = null;
    CameraPreview cameraPreview = null;
    FreezeCaptureCallback adHelper = null;
    FreezeSaver freezeSaver = null;
    List<Integer> menuIds = new ArrayList<>();
    TwitterHelper prefsManager = TwitterHelper.getInstance2();
    boolean rateUsShown = false;
    Animation animation = null;
    int[] coordinates = null;
    long lastClickTime = 0, lastShownTime = 0;
    InterstitialAd interstitialAd;
    // Ad rotation runs every 30 seconds; the one-second tick does nothing, so only onFinish
    // matters.
    final AdTimer adTimer = new AdTimer(30 * 1000, 1000);
    // Filter state starts at 0, 0 and 1, so the first few events only partly reach the real
    // readings.
    private double filteredX = 0;
    private double filteredY = 0;
    private double scaleFactor = 1;
    boolean adDataLoaded = false;
    boolean adRequested = false;
    boolean billingReady = false;
    boolean purchaseRestored = false;
    int adAttempts = 0;
    ImageView previewImage;
    ContactDialog storagePermissionDialog;
    long launchCountSnapshot = 0L;
    boolean isCapturing = false;
    boolean interstitialShown = false;
    boolean adDialogShown = false;
    int adFailCount = 0;
    // Minute of the hour (0–59) recorded in onStop; onRestart subtracts it from the current minute
    // and compares the result with the rate-us session minimum.
    int pendingAction;
    Button lockButton = null;
    Button flashButton2 = null;
    Button freeButton = null;

    /*
     * Returns a screen orientation constant: 0 landscape, 1 portrait,
     * 8 reverse landscape, 9 reverse portrait.
     */
    static int getDisplayRotation(Magnifying magnifying) {
        Display display = magnifying.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point p = new Point();
        p.x = display.getWidth();
        p.y = display.getHeight();
        int orientation = 1;
        // While the unlock dialog is reported as showing, the result is always 1 and the display
        // is not inspected.
        if (!magnifying.appUtils.getUnlockDialogShowing(magnifying)) {
            // Rotation 1 or 3 is a quarter turn from the natural orientation. A wider-than-tall
            // display then means landscape, where 1 maps to 0 and 3 maps to 8. Otherwise 1 maps to
            // 9 and 3 keeps 1.
            if (rotation != 0 && rotation != 2) {
                if (p.x > p.y) {
                    if (rotation != 1) {
                        return 8;
                    }
                    return 0;
                }
                if (rotation != 1) {
                    return orientation;
                }
            } else {
                // Rotation 0 or 2 with a wider-than-tall display means a landscape-natural device,
                // where 0 maps to 0 and 2 maps to 8. Otherwise 0 keeps 1 and 2 falls through to 9.
                if (p.x > p.y) {
                    if (rotation != 0) {
                        return 8;
                    }
                    return 0;
                }
                if (rotation == 0) {
                    return orientation;
                }
            }
            orientation = 9;
        }
        return orientation;
    }

    // Smooths the first three sensor values and rotates adContainer so it counter-rotates against
    // the device tilt. This listener, not the activity's own, drives the rotation.
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onSensorChanged(SensorEvent event) {
            double newFilteredX = event.values[0];
            double newFilteredY = event.values[1];
            double newScaleFactor = event.values[2];
            // Low-pass filter: each event moves the stored value 35% toward the new reading. From
            // 0 with steady readings of 10 it goes 3.5, then 5.775, then about 7.25.
            filteredX += ALPHA * (newFilteredX - filteredX);
            filteredY += ALPHA * (newFilteredY - filteredY);
            scaleFactor += ALPHA * (newScaleFactor - scaleFactor);
            double axisLimit;
            // The orientation is recomputed on every sensor event. Landscape and reverse landscape
            // shift the angle by a quarter and three quarters of a turn, and every other value,
            // including both portraits, uses no offset.
            switch (getDisplayRotation(Magnifying.this)) {
                case 0: // landscape
                    axisLimit = 0.5;
                    break;
                case 8: // reverse landscape
                    axisLimit = 1.5;
                    break;
                default:
                    axisLimit = 0;
                    break;
            }
            // atan2 lies in (-π, π], so with axisLimit 0 the angle falls in [0, 360), with 0.5 in
            // [90, 450) and with 1.5 in [270, 630). For example, x = 0 and y = 9.8 give atan2 = 0
            // and an angle of 180 in portrait.
            double angleInDegrees = (axisLimit - Math.atan2(filteredX, filteredY) / Math.PI + 1.0) * 180;
            if (!Double.isNaN(angleInDegrees)) {
                // A single subtraction is enough because no branch exceeds 630. Exactly 360 is
                // left as is, and a NaN angle skips the wrap.
                if (angleInDegrees > 360)
                    angleInDegrees -= 360;
            }
            if (!isSdkAtLeast(21)) {
                // Below API 21 the container is put on a hardware layer (2 is
                // View.LAYER_TYPE_HARDWARE) before it is rotated.
                adContainer.setLayerType(2, null);
            }
            // The angle is negated so the container turns against the measured tilt.
            adContainer.setRotation((float) -angleInDegrees);

        }
    };

    // Applies background images, sizes, margins and visibility to the toolbar buttons, labels and
    // progress bar, then reapplies the camera colour effect. The views, appState screen sizes and
    // prefs must already be set before this is called.
    static void setupViews2(Magnifying magnifying) {
        MagnifierController appState = magnifying.appState;

        if (appState.prefs.getBoolean("ImageStablizer", false)) {
            appState.settingsLayout.setVisibility(View.VISIBLE);
        } else {
            appState.settingsLayout.setVisibility(View.GONE);
        }

        TextView textView = magnifying.findViewById(R.id.new_text);
        textView.setText(magnifying.getResources().getString(R.string.new_text));
        // One reference is reused for every decoded image below, and each decode replaces it.
        WeakReference<Bitmap> bitmap = null;
        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.front_camera));
        } catch (Exception e) {

            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }

        if (magnifying.isSdkAtLeast(16)) {
            appState.changeCameraButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
        } else {
            appState.changeCameraButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
        }

        RelativeLayout.LayoutParams changeCameraButtonLayoutParams = (RelativeLayout.LayoutParams) appState.changeCameraButton.getLayoutParams();
        // Sizes scale from a 320x480 baseline, with multiplication before the integer division to
        // keep precision. With screenHeight 1920, 35/480 gives 140 px. With screenWidth 1080,
        // 5/320 gives 16 px after truncating 16.875.
        changeCameraButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        changeCameraButtonLayoutParams.width = ((appState.screenHeight * 35) / 480);
        changeCameraButtonLayoutParams.setMargins(0, 0, (appState.screenWidth * 5) / 320, 0);
        appState.changeCameraButton.setLayoutParams(changeCameraButtonLayoutParams);

        // rateUsButton is looked up here, so the sizing and rate-us setup below apply to the
        // btnRateUs view.
        appState.rateUsButton = magnifying.findViewById(R.id.btnRateUs);

        RelativeLayout.LayoutParams rateUsButtonLayoutParams = (RelativeLayout.LayoutParams) appState.rateUsButton.getLayoutParams();
        rateUsButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        rateUsButtonLayoutParams.width = ((appState.screenHeight * 35) / 480);
        rateUsButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, ((appState.screenHeight * 2) / 480), 0, 0);
        appState.rateUsButton.setLayoutParams(rateUsButtonLayoutParams);

        // The rate button is prepared only while "dontshowagain" is false and "plus_one_layout" is
        // even. Counts 0, 2 and 4 show it and 1 and 3 skip it, and negative odd values also skip
        // since -1 % 2 is -1.
        long l = appState.prefs.getLong("plus_one_layout", 0);
        if (!appState.prefs.getBoolean("dontshowagain", false) && (((l % 2) == 0))) {
            // rateUsShown becomes true even when the button stays hidden because the magnifier is
            // active.
            magnifying.rateUsShown = true;

            try {
                bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.rate_us_1));
                WeakReference<Bitmap> selected = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.rate_us));
                // Here API 16 itself takes the setBackgroundDrawable path, unlike the
                // isSdkAtLeast(16) checks elsewhere. Both set the same background.
                if (Build.VERSION.SDK_INT > 16) {
                    appState.rateUsButton.setBackground(appState.createPressedSelector(bitmap.get(), selected.get()));
                } else {
                    appState.rateUsButton.setBackgroundDrawable(appState.createPressedSelector(bitmap.get(), selected.get()));
                }
            } catch (Exception e) {
                if (appState.debugLogging) {
                    e.printStackTrace();
                }
            }
            // The button becomes visible only when the magnifier is inactive as well.
            if ((appState.magnifierOn == false) && (appState.prefs.getBoolean("dontshowagain", false) == false)) {
                appState.rateUsButton.setVisibility(View.VISIBLE);
            }
            appState.rateUsButton.setOnClickListener(magnifying);
            appState.rateUsButton.setPadding(0, (appState.screenHeight * 20) / 480, 0, 0);
        }
        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_off));
            WeakReference<Bitmap> selected = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_on));
            if (Build.VERSION.SDK_INT > 16) {
                appState.flashToggleButton.setBackground(appState.createFlashSelector(bitmap.get(), selected.get()));
            } else {
                appState.flashToggleButton.setBackgroundDrawable(appState.createFlashSelector(bitmap.get(), selected.get()));
            }
        } catch (Exception e) {

            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        // With "MagnifyingModeon" set, torchOn is cleared before the flash button's
        // selected state is derived from it below.
        if (appState.prefs.getBoolean("MagnifyingModeon", false)) {
            appState.torchOn = false;
        }
        RelativeLayout.LayoutParams flashToggleButtonLayoutParams = (RelativeLayout.LayoutParams) appState.flashToggleButton.getLayoutParams();
        flashToggleButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        flashToggleButtonLayoutParams.width = flashToggleButtonLayoutParams.height;
        flashToggleButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, 0, 0, (appState.screenHeight * 10) / 480);
        appState.flashToggleButton.setLayoutParams(flashToggleButtonLayoutParams);
        // The flash button is selected exactly when torchOn is false.
        appState.flashToggleButton.setSelected(!appState.torchOn);
        // Without flash support the flash button gets no click listener and turns INVISIBLE, which
        // keeps its layout space, unlike GONE.
        if (appState.isFlashSupported(appState.camera)) {
            appState.flashToggleButton.setOnClickListener(magnifying);
        } else {
            appState.flashToggleButton.setVisibility(View.INVISIBLE);
        }

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.removeads));
            if (magnifying.isSdkAtLeast(16)) {
                appState.removeAdsButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            } else {
                appState.removeAdsButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        if (appState.prefs.getBoolean("MagnifyingModeon", false)) {
            appState.torchOn = false;
        }
        RelativeLayout.LayoutParams removeAdsButtonLayoutParams = (RelativeLayout.LayoutParams) appState.removeAdsButton.getLayoutParams();
        removeAdsButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        removeAdsButtonLayoutParams.width = removeAdsButtonLayoutParams.height;
        removeAdsButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, 0, 0, (appState.screenHeight * 10) / 480);
        appState.removeAdsButton.setLayoutParams(removeAdsButtonLayoutParams);

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.take_picture));
            if (magnifying.isSdkAtLeast(16)) {
                appState.flashButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            } else {
                appState.flashButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams flashButtonLayoutParams = (RelativeLayout.LayoutParams) appState.flashButton.getLayoutParams();
        flashButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        flashButtonLayoutParams.width = flashButtonLayoutParams.height;
        flashButtonLayoutParams.setMargins(0, 0, (appState.screenWidth * 5) / 320, (appState.screenHeight * 5) / 480);
        appState.flashButton.setLayoutParams(flashButtonLayoutParams);

        WeakReference<Bitmap> selector = null;
        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.auto_focus_off));
            selector = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.auto_focus_on));
            if (magnifying.isSdkAtLeast(16)) {
                MagnifierController.overlayLayout.setBackground(appState.createFlashSelector(bitmap.get(), selector.get()));
            } else {
                MagnifierController.overlayLayout.setBackgroundDrawable(appState.createFlashSelector(bitmap.get(), selector.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams overlayButtonLayoutParams = (RelativeLayout.LayoutParams) MagnifierController.overlayLayout.getLayoutParams();
        overlayButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        overlayButtonLayoutParams.width = overlayButtonLayoutParams.height;
        overlayButtonLayoutParams.setMargins((appState.screenWidth * 2) / 320, 0, 0, 0);
        MagnifierController.overlayLayout.setLayoutParams(overlayButtonLayoutParams);

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.settings));
            if (magnifying.isSdkAtLeast(16)) {
                magnifying.flashButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            } else {
                magnifying.flashButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams flashButtonLayoutParams2 = (RelativeLayout.LayoutParams) magnifying.flashButton.getLayoutParams();
        flashButtonLayoutParams2.height = ((appState.screenHeight * 35) / 480);
        flashButtonLayoutParams2.width = flashButtonLayoutParams2.height;
        flashButtonLayoutParams2.setMargins((appState.screenWidth * 5) / 320, ((appState.screenHeight * 2) / 480), 0, 0);
        magnifying.flashButton.setLayoutParams(flashButtonLayoutParams2);

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.negative_off));
            selector = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.negative_on));
            if (magnifying.isSdkAtLeast(16)) {
                appState.contrastButton.setBackground(appState.createFlashSelector(bitmap.get(), selector.get()));
            } else {
                appState.contrastButton.setBackgroundDrawable(appState.createFlashSelector(bitmap.get(), selector.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams videoUnlockButtonLayoutParams = (RelativeLayout.LayoutParams) appState.contrastButton.getLayoutParams();
        videoUnlockButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        videoUnlockButtonLayoutParams.width = videoUnlockButtonLayoutParams.height;
        videoUnlockButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, ((appState.screenHeight * 2) / 480), 0, 0);
        appState.contrastButton.setLayoutParams(videoUnlockButtonLayoutParams);

        // The video unlock button is shown only while getNegative returns true.
        if (!magnifying.appUtils.getNegative(magnifying)) {
            appState.contrastButton.setVisibility(View.GONE);
        } else {
            appState.contrastButton.setVisibility(View.VISIBLE);
        }

        try {
            // Parameters are only applied between stopPreview and startPreview. RuntimeException
            // from the camera calls is caught so layout setup continues.
            if (appState.camera != null) {
                appState.camera.stopPreview();
                try {
                    // The inner catch lets setParameters and startPreview still run if setting the
                    // colour effect throws. The button's selected state mirrors whether the
                    // negative effect was requested.
                    if ((magnifying.cameraPreview != null) && (appState.negativeEffectOn)) {
                        appState.cameraParameters.setColorEffect(Parameters.EFFECT_NEGATIVE);
                        appState.contrastButton.setSelected(true);
                    } else {
                        appState.cameraParameters.setColorEffect(Parameters.EFFECT_NONE);
                        appState.contrastButton.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appState.camera.setParameters(appState.cameraParameters);
                appState.camera.startPreview();
            }
        } catch (RuntimeException e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }

        magnifying.progressBar.setProgressDrawable(magnifying.getResources().getDrawable(R.drawable.seekbar_gradiant));
        RelativeLayout.LayoutParams progressBarLayoutParams = (RelativeLayout.LayoutParams) magnifying.progressBar.getLayoutParams();
        // The progress bar spans 220/320 of the width, for example 742 px of 1080, and 20/480 of
        // the height.
        progressBarLayoutParams.width = ((appState.screenWidth * 220) / 320);
        progressBarLayoutParams.height = ((appState.screenHeight * 20) / 480);
        magnifying.progressBar.setLayoutParams(progressBarLayoutParams);

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.magnifying_glass_deactive));
            if (magnifying.isSdkAtLeast(16)) {
                magnifying.secondButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            } else {
                magnifying.secondButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams secondButtonLayoutParams = (RelativeLayout.LayoutParams) magnifying.secondButton.getLayoutParams();
        secondButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        secondButtonLayoutParams.width = secondButtonLayoutParams.height;
        secondButtonLayoutParams.setMargins(0, 0, (appState.screenWidth * 5) / 320, 0);
        magnifying.secondButton.setLayoutParams(secondButtonLayoutParams);


        magnifying.bottomLayout = magnifying.findViewById(R.id.linearTxtPreviewLayout);

        TextView textView1 = magnifying.findViewById(R.id.txtNoPreviewAvailable);
        // Text scales from 11 at 320 dp of screen width. At 411 dp it becomes about 14.1.
        textView1.setTextSize((11.0f * appState.screenWidthDp) / 320);
        textView1.setTextColor(Color.WHITE);
        textView1.setText(magnifying.getResources().getString(R.string.magnifierMsg_1));
        LinearLayout.LayoutParams components = (android.widget.LinearLayout.LayoutParams) textView1.getLayoutParams();
        components.width = (appState.screenWidth * 140) / 320;
        components.setMargins(0, appState.screenHeight * 3 / 480, 0, 0);
        textView1.setLayoutParams(components);

        ImageView imageView = magnifying.findViewById(R.id.imgMagnifyingIcon);

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.magnifying_glass_deactive));
            if (magnifying.isSdkAtLeast(16)) {
                imageView.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            } else {
                imageView.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }

        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = ((appState.screenHeight * 20) / 480);
        layoutParams.width = layoutParams.height;
        layoutParams.setMargins((appState.screenWidth * 5) / 320, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        // The icon's selected state follows magnifierOn at the moment this runs.
        imageView.setSelected(appState.magnifierOn);

        TextView textView2 = magnifying.findViewById(R.id.txtClosingBracket);
        textView2.setTextSize((11.0f * appState.screenWidthDp) / 320);
        textView2.setTextColor(Color.WHITE);
        textView2.setText(magnifying.getResources().getString(R.string.magnifierMsg_2));
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) textView2.getLayoutParams();
        params.width = (appState.screenWidth * 130) / 320;
        params.setMargins((appState.screenWidth * 4) / 320, appState.screenHeight * 3 / 480, 0, 0);
        textView2.setLayoutParams(params);

    }

    public void setupViews() {
        // Registers this activity in the shared MagnifierController and resets its per-screen
        // flags before any views are bound.
        appState.context = this;
        appState.currentActivity = this;
        appState.hasPreview = true;
        appState.backPressed = false;
        appState.freezeActive = false;
        appState.bannerReady = false;
        appState.flashRequested = true;
        appState.twitterManager = null;

        appState.exitAdLayout = findViewById(R.id.relativeBottom);
        appState.flashLayout = findViewById(R.id.FlashLayout);
        appState.topBar = findViewById(R.id.linearSettingsScreenAds);
        appState.zoomLayout = findViewById(R.id.rel_button);

        appState.logoView = findViewById(R.id.staticAdds);

        MagnifierController.overlayLayout=findViewById(R.id.linearAutoFocus);
        appState.closeIcon = findViewById(R.id.btnChristmasCookie);
        appState.leftLayout = findViewById(R.id.spotads_layout);

        appState.bottomBar = findViewById(R.id.animatedview);

        previewImage = findViewById(R.id.img_arrow);

        if(appUtils.getVideoCountFeature(this)<6)
        {
            // This hint bounce moves the arrow down by 5% of the parent's height and back. At 500
            // ms per pass with five reverse repeats it runs six passes, about 3 s, and ends at its
            // start position before the fade.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.05f);
            translateAnimation.setDuration(500);
            translateAnimation.setRepeatCount(5);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation startAnimation = AnimationUtils.loadAnimation(Magnifying.this, R.anim.fade);
                    previewImage.startAnimation(startAnimation);
                    startAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the fade the arrow leaves the layout, so the hint plays once
                            // per setupViews call.
                            previewImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // setAnimation only attaches the animation, which plays when the view is next drawn.
            previewImage.setAnimation(translateAnimation);
        }
        // The ad strip is hidden with RemoveAds or once all_spot_clicked is set. Otherwise the
        // side layout slides in only while the video count is 3 or less.
        if (appState.prefs.getBoolean("RemoveAds", false) || appState.prefs.getBoolean("all_spot_clicked", false)) {
            appState.bottomBar.setVisibility(View.GONE);
        } else {
            if (appUtils.getVideoCount(this) <= 3) {
                animateViewIn(appState.leftLayout);
            }
        }

        // Help is flagged only on the very first launch: launch_count is still 0, the install is
        // fresh and the first-install flag is still set. Clearing that flag stops it from
        // triggering again.
        if (appState.prefs.getLong("launch_count", 0) == 0 && isFreshInstall() && appUtils.getFirstInstall(this)) {
            appUtils.setFirstInstall(this, false);
            appUtils.setHelpShown(this, true);

        } else {
            appUtils.setHelpShown(this, false);
        }

        captureIndicator = findViewById(R.id.imgsideaaro);

        appState.removeAdsButton = findViewById(R.id.btnRemoveAds);

        adContainer = findViewById(R.id.rel_arrow);

        appState.settingsLayout = findViewById(R.id.rel_stabilizer);


        appState.volumeZoomOn = appState.prefs.getBoolean("VolumeZoom", false);

        // Without RemoveAds or the stabilizer unlock, both stored toggles are forced to false and
        // persisted. A setting kept from an earlier unlock therefore does not survive losing it.
        if (appState.prefs.getBoolean("RemoveAds", false) || appUtils.getStabilizer(this)) {
            appState.stabilizerOn = appState.prefs.getBoolean("ImageStablizer", false);

        } else {
            appState.prefsEditor.putBoolean("ImageStablizer", false);
            appState.prefsEditor.apply();

            appState.stabilizerOn = false;
        }

        if (appState.prefs.getBoolean("RemoveAds", false) || appUtils.getStabilizer(this)) {
            appState.crystalClearOn = appState.prefs.getBoolean("crystalClearMode", false);
        } else {
            appState.prefsEditor.putBoolean("crystalClearMode", false);
            appState.prefsEditor.apply();

            appState.crystalClearOn = false;
        }

        appState.autoLightOn = appState.prefs.getBoolean("AutoLightMode", false);
        appState.magnifierOn = appState.prefs.getBoolean("Maginfying", false);
        appState.freezeEnabled = appState.prefs.getBoolean("Freeze", true);
        appState.purchased = appState.prefs.getBoolean("RemoveAds", false);
        appState.frontAdsEnabled = appState.prefs.getBoolean("Quettra", true);
        checkFirstLaunchLanguage();


        Handler initHandler = new Handler();
        Runnable initTwitter = new Runnable() {
            @Override
            public void run() {
                if (isNetworkConnected()) {
                    prefsManager.initialize();
                }
            }
        };
        // This runs once, 1.5 s later. If the device is offline at that moment, TwitterHelper is
        // not initialized by this call and no retry is scheduled here.
        initHandler.postDelayed(initTwitter, 1500);

        mediaPlayer = MediaPlayer.create(this, R.raw.button_sound);
        cameraPreview = findViewById(R.id.view_container_layout);

        if (appState.languageEnabled) {


            if (appState.settingsDialog == null) {
                if (cameraPreview == null) {
                    cameraPreview = findViewById(R.id.view_container_layout);
                }
                appState.settingsDialog = new BannerFragment(this, R.style.Theme_Gangully, cameraPreview, this);
            }
            if(appState.prefs.getInt("languagePopupShown",0)>=1){
                appState.settingsDialog.buildBannerSize(this);
                appState.settingsDialog.show();
            }else{
                // The count is only staged here. The apply() on the same shared editor a few lines
                // below commits it, so the first visit just records the count and the dialog
                // appears from the second visit on.
                appState.prefsEditor.putInt("languagePopupShown", appState.prefs.getInt("languagePopupShown",0)+1 );

            }

        }

        if (!appState.debugLogging) {
            // Outside debug logging, uncaught exceptions on every thread go to RewardAds instead
            // of the previous default handler.
            Thread.setDefaultUncaughtExceptionHandler(new RewardAds());
        }


        // lastClickTime holds the incremented launch_count_spotad value, which rises on every
        // setupViews call.
        lastClickTime = appState.prefs.getLong("launch_count_spotad", 0) + 1;
        appState.prefsEditor.putLong("launch_count_spotad", lastClickTime);
        appState.prefsEditor.apply();
        launchCountSnapshot = appUtils.getAdsLaunchCount(this.appContext);

        Handler glideInitHandler = new Handler();
        Runnable glideInitRunnable = new Runnable() {
            @Override
            public void run() {
                // After 500 ms, this finishes the activity stored in appState.topActivity, hides
                // the splash and then applies the deferred checks below.
                if (appState.topActivity != null) {
                    appState.topActivity.finish();


                }

                LinearLayout linearSplash = findViewById(R.id.linearSplash);
                linearSplash.setVisibility(View.GONE);
                if (isNetworkConnected() && !appState.languageEnabled) {

                    // The rate-us flow runs only when online and when language selection is not
                    // active.
                    RateUsManager manager = new RateUsManager();
                    manager.handleLaunch(Magnifying.this, Magnifying.this);
                }
                if (appState.magnifierOn) {
                    if (topLayout == null) {
                        topLayout = findViewById(R.id.linearMagnifyingOff);
                    }
                    topLayout.setVisibility(View.VISIBLE);
                    setMagnifierVisible(appState.magnifierOn);
                    if (appState.flashButton == null) {
                        appState.flashButton = findViewById(R.id.btnTakePicture);
                    }
                }
                // The rotation update applies only while fewer than four videos are counted and
                // RemoveAds is not set.
                if (appUtils.getVideoCount(appContext)<4&&!appState.prefs.getBoolean("RemoveAds",false) ) {
                    updateRotationState(adDataLoaded);


                }
            }
        };
        glideInitHandler.postDelayed(glideInitRunnable, 500);

        // The counter is computed on every call but stored only when language selection is off.
        long counter = appState.prefs.getLong("plus_one_layout", 0);
        counter++;
        if (!appState.languageEnabled) {
            appState.prefsEditor.putLong("plus_one_layout", counter);
            appState.prefsEditor.apply();
        }

        if (!appState.languageEnabled) {
            appState.savedBrightness = getScreenBrightness();
        }

        // Stores this app's own version name. A lookup failure is only printed, leaving any
        // earlier stored value in place.
        try {
            PackageInfo pinfo = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
            String versionName = pinfo.versionName;
            appState.prefsEditor.putString("versionName", versionName);
            appState.prefsEditor.apply();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Static reference to this activity, held by MagnifierController.
        MagnifierController.magnifier = this;
        // Purchasers move from the non-purchase topic to the purchase topic. The non-purchase path
        // only subscribes.
        if (!appState.prefs.getBoolean("RemoveAds",false))
         FirebaseMessaging.getInstance().subscribeToTopic("user_non_purchase");
        else
        {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_non_purchase");
            FirebaseMessaging.getInstance().subscribeToTopic("user_purchase");
        }
        interstitialAd = new InterstitialAd(this);
    }

    public void createCameraDialog() {
        permissionDialog = new AllowAccessDialog(this, this, R.style.Gangully);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.allow_access_dialog);
        // Taps outside the dialog do not dismiss it.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.callback = this;
    }

    public void createPermissionDialog() {
        storagePermissionDialog = new ContactDialog(this, this, R.style.Gangully);
        storagePermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        storagePermissionDialog.setContentView(R.layout.contact_dialog);
        storagePermissionDialog.setCanceledOnTouchOutside(false);
        storagePermissionDialog.callback = this;
    }

    // Places the banner in appState.topBar and does nothing while offline. The two branches differ
    // only in the flag passed to loadBanner and the listener attached.
    public void updateAdBanner(boolean isEnable) {
        if (isEnable) {

            if (isNetworkConnected()) {
                boolean adEnableCondition = appState.bannerReady;
                if (adManager.isAdMissing()) {
                    adManager.loadBanner(Magnifying.this, true);
                    appState.topBar.addView(adManager.adView);

                } else if (adManager.hasAd() && appState.canRequestAd) {


                    // A view that already has a parent cannot be added to another ViewGroup, since
                    // addView throws IllegalStateException. The reused adView is detached first.
                    if (adManager.adView.getParent() != null) {
                        ((ViewGroup) adManager.adView.getParent()).removeView(adManager.adView);
                    }
                    appState.topBar.removeAllViews();
                    appState.topBar.addView(adManager.adView);
                    // Portrait shows the banner and hides the logo. Landscape does the reverse,
                    // with topBar INVISIBLE so it keeps its layout space.
                    if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        appState.logoView.setVisibility(View.GONE);
                        appState.topBar.setVisibility(View.VISIBLE);
                    } else {
                        appState.logoView.setVisibility(View.VISIBLE);
                        appState.topBar.setVisibility(View.INVISIBLE);
                    }

                } else {

                    adManager.loadBanner(Magnifying.this, true);
                    appState.topBar.removeAllViews();
                    appState.topBar.addView(adManager.adView);
                }
                adManager.setListener(new BannerAdListener(Magnifying.this));
            }
        } else {
            if (isNetworkConnected()) {
                boolean adEnableCondition = appState.bannerReady;

                if (adManager.isAdMissing()) {
                    adManager.loadBanner(Magnifying.this, false);
                    appState.topBar.addView(adManager.adView);

                } else if (adManager.hasAd() && appState.canRequestAd) {


                    if (adManager.adView.getParent() != null) {
                        ((ViewGroup) adManager.adView.getParent()).removeView(adManager.adView);
                    }
                    appState.topBar.removeAllViews();
                    appState.topBar.addView(adManager.adView);

                    if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        appState.logoView.setVisibility(View.GONE);
                        appState.topBar.setVisibility(View.VISIBLE);
                    } else {
                        appState.logoView.setVisibility(View.VISIBLE);
                        appState.topBar.setVisibility(View.INVISIBLE);
                    }

                } else {
                    adManager.loadBanner(Magnifying.this, false);
                    appState.topBar.removeAllViews();
                    appState.topBar.addView(adManager.adView);
                }
                adManager.setListener(new MagnifyingAdLoadListener(Magnifying.this));
            }

        }

    }

    // Captures a still through appState.camera. On Android 6.0 and later, runtime permissions are
    // checked first: a missing camera permission returns silently, and a missing storage
    // permission opens a dialog and returns without capturing. A capture happens only when neither
    // magnifierOn nor busy is set, cameraAvailable is set and more than 0 MB of storage is
    // reported.
    public void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPerm = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            if (cameraPerm != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            int storagePerm = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePerm != PackageManager.PERMISSION_GRANTED) {
                if (appState.prefs.getBoolean("NeveraskStorage", false)) {

                    if (adController != null && adController.isShowing()) {
                        adController.dismiss();
                        adController = null;
                    }
                    createStorageDialog(Magnifying.this);
                    // dialogOpen stays true until the dialog's dismiss listener clears
                    // it.
                    appState.dialogOpen = true;
                    // createStorageDialog must assign adController, because show() is called on it
                    // straight away.
                    adController.show();
                    adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            appState.dialogOpen = false;

                        }
                    });
                } else {
                    if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                        storagePermissionDialog.dismiss();
                    }

                    createPermissionDialog();

                    storagePermissionDialog.show();
                    appState.dialogOpen = true;
                    storagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            appState.dialogOpen = false;

                        }
                    });
                }

                return;
            }

            // Calls refused by tryAcquireAdGate(1000) are dropped before anything is counted or
            // moved.
            if (!appState.tryAcquireAdGate(1000)) {
                return;
            }

            // The capture count rises for every call that passes the gate, even when a later check
            // stops the capture.
            int imgCapCount = appUtils.getImgCapCount(appContext);
            appUtils.setImgCapCount(appContext, ++imgCapCount);

            slideViewIn(findViewById(R.id.relativeBottom));
            slideViewUp(findViewById(R.id.relativeTop));

            if (!(appState.magnifierOn || appState.busy)) {
                if (appState.cameraAvailable) {

                    appState.flashLayout.setVisibility(View.GONE);
                    appState.zoomLayout.setVisibility(View.GONE);

                    if (getAvailableStorageMb() <= 0)
                        return;

                    // Scene mode is reset to auto only where the camera lists scene modes. Any
                    // failure is swallowed and printed only with debug logging on.
                    if (appState.flashSupported && appState.steadyPhotoSupported && appState.stabilizerOn) {
                        try {
                            if (appState.cameraParameters.getSupportedSceneModes() != null) {
                                appState.cameraParameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                            }
                        } catch (Exception e) {
                            if (appState.debugLogging) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Auto flash needs flash support, the AutoLightMode preference (autoLightOn)
                    // and torchOn off.
                    if (appState.flashSupported && appState.isFlashSupported(appState.camera) && (appState.flashSupported) && appState.autoLightOn && !appState.torchOn) {
                        appState.cameraParameters.setFlashMode(appState.cameraParameters.FLASH_MODE_AUTO);

                    }
                    // A rejected parameter set is only printed, and the capture still goes ahead.
                    try {
                        appState.camera.setParameters(appState.cameraParameters);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    this.isCapturing = true;
                    if (cameraPreview != null && appState.camera != null) {
                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            appState.leftLayout.setVisibility(View.GONE);

                        }
                    }

                    // Each capture gets a fresh FreezeSaver. Touch on the preview is disabled and
                    // the settings panel hidden before it is created.
                    if (freezeSaver != null) {
                        freezeSaver = null;
                    }

                    if (freezeSaver == null) {
                        cameraPreview.disableTouch();

                        if (appState.settingsLayout.getVisibility() == View.VISIBLE) {
                            appState.settingsLayout.setVisibility(View.INVISIBLE);
                        }
                        freezeSaver = new FreezeSaver(cameraPreview, this);
                    }


                    resetViews();

                    if (appState.lockLeftLayout && !appState.purchased) {
                        appState.leftLayout.setEnabled(false);
                        appState.leftLayout.setVisibility(View.GONE);
                    }
                    try {
                        // Only the JPEG callback is passed; the shutter and raw callbacks are
                        // null. The indicator is hidden only if takePicture did not throw.
                        appState.camera.takePicture(null, null, freezeSaver);
                        captureIndicator.setVisibility(View.INVISIBLE);

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        restartPreview();
                    }
                    // The completion listener is attached after takePicture returns. onFinished
                    // restarts the preview.
                    freezeSaver.callback = new FreezeSaver.FreezeListener() {
                        @Override
                        public void onFinished() {
                            restartPreview();

                        }
                    };
                }
            }
        } else {
            // Before 6.0, permissions are granted at install, so no runtime checks are made. The
            // flow matches the branch above, except that the bars slide only after the storage
            // check passes and zoomLayout is not hidden.
            if (!appState.tryAcquireAdGate(1000)) {
                return;
            }

            int imgCapCount = appUtils.getImgCapCount(appContext);
            appUtils.setImgCapCount(appContext, ++imgCapCount);

            if (!(appState.magnifierOn || appState.busy)) {
                if (appState.cameraAvailable) {

                    appState.flashLayout.setVisibility(View.GONE);

                    if (getAvailableStorageMb() <= 0)
                        return;
                    slideViewIn(findViewById(R.id.relativeBottom));
                    slideViewUp(findViewById(R.id.relativeTop));

                    if (appState.flashSupported && appState.steadyPhotoSupported && appState.stabilizerOn) {
                        try {
                            if (appState.cameraParameters.getSupportedSceneModes() != null) {
                                appState.cameraParameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                            }
                        } catch (Exception e) {
                            if (appState.debugLogging) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (appState.flashSupported && appState.isFlashSupported(appState.camera) && (appState.flashSupported) && appState.autoLightOn && !appState.torchOn) {
                        appState.cameraParameters.setFlashMode(appState.cameraParameters.FLASH_MODE_AUTO);

                    }
                    try {
                        appState.camera.setParameters(appState.cameraParameters);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    if (cameraPreview != null && appState.camera != null) {
                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            appState.leftLayout.setVisibility(View.GONE);

                        }
                    }


                    if (freezeSaver != null) {
                        freezeSaver = null;
                    }

                    if (freezeSaver == null) {

                        cameraPreview.disableTouch();

                        if (appState.settingsLayout.getVisibility() == View.VISIBLE) {
                            appState.settingsLayout.setVisibility(View.INVISIBLE);

                        }
                        freezeSaver = new FreezeSaver(cameraPreview, this);
                    }

                    resetViews();

                    if (appState.lockLeftLayout && !appState.purchased) {
                        appState.leftLayout.setEnabled(false);
                        appState.leftLayout.setVisibility(View.GONE);
                    }

                    try {
                        appState.camera.takePicture(null, null, freezeSaver);
                        captureIndicator.setVisibility(View.INVISIBLE);

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    freezeSaver.callback = new FreezeSaver.FreezeListener() {
                        @Override
                        public void onFinished() {
                            restartPreview();
                        }
                    };
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Read once and declared final so the delayed Remove Ads runnables can use it after
        // onClick has returned.
        final int screenHeight = appState.screenHeight;
        // Runtime permissions exist only from API 23, so only this branch checks the camera
        // permission. No button action below runs until the permission is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Once the user has chosen not to be asked again, showAdDialog is shown instead of
                // the permission dialog, and the click stops here.
                if (appState.prefs.getBoolean("NeveraskCamera", false)) {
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
                appState.dialogOpen = true;
                permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        appState.dialogOpen = false;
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
                            if (Magnifying.this.mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            // On this path the network is checked before any purchase lookup.
                            // Without a connection only the no-internet dialog appears.
                            if (isNetworkConnected()) {
                                // restoreInAppPurchase is called only when the stored RemoveAds
                                // flag is false, because of short-circuit evaluation.
                                if (appState.prefs.getBoolean("RemoveAds", false) || restoreInAppPurchase()) {
                                    appState.removeAdsButton.setVisibility(View.GONE);
                                    appState.purchased = true;
                                    appState.removeAdsButton.setVisibility(View.GONE);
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
                                        appState.leftLayoutEnabled = false;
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (appState.cameraAvailable) {
                        // The switch counter is incremented before the rate-us check further down,
                        // so that check sees the new value. On the 3rd, 6th, 9th switch the count
                        // is a multiple of 3.
                        appUtils.setChangeCameraAutoLight(appContext, (appUtils.getChangeCameraAutoLight(appContext)) + 1);
                        pulseView(view);

                        // For users with ads, the side layout is hidden while the camera switches.
                        // It is shown again 250 ms after the switch.
                        if ((cameraPreview != null) && (appState.camera != null)) {
                            if (!appState.prefs.getBoolean("RemoveAds", false))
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
                                if (appState.flashSupported) {
                                    // Flash support is checked only after switchCamera has run.
                                    // The flash button is offered or withdrawn to match the camera
                                    // now in use.
                                    if (appState.isFlashSupported(appState.camera)) {
                                        menuIds.add(R.id.btnToggleFlash);
                                        appState.flashToggleButton.setVisibility(View.VISIBLE);
                                        appState.flashToggleButton.setOnClickListener(Magnifying.this);

                                        // When torchOn is set, the flash button is
                                        // reset to unselected and toggleFlash is called straight
                                        // after the switch.
                                        if (appState.torchOn) {
                                            appState.flashToggleButton.setSelected(false);
                                            cameraPreview.toggleFlash();
                                        }
                                    }
                                } else {
                                    if (appState.isFlashSupported(appState.camera)) {
                                        if (menuIds.contains(R.id.btnToggleFlash)) {
                                            // indexOf returns an int, so this calls remove(int)
                                            // and removes by position. Passing the resource id
                                            // straight to remove would treat it as an index. The
                                            // contains check keeps indexOf from returning -1, and
                                            // only the first occurrence is removed.
                                            menuIds.remove(menuIds.indexOf(R.id.btnToggleFlash));
                                        }
                                        appState.flashToggleButton.setVisibility(View.INVISIBLE);
                                        appState.flashToggleButton.setOnClickListener(null);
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
                                // settle before the controls, side layout and ad spot return.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        trackEvent("Enable 2");
                                        showControls();
                                        if ((cameraPreview != null) && (appState.camera != null)) {
                                            // The ad spot comes back only for users without
                                            // RemoveAds who have not yet clicked all spots.
                                            if (!appState.prefs.getBoolean("RemoveAds", false) && !appState.prefs.getBoolean("all_spot_clicked",false)) {
                                                appState.leftLayout.setVisibility(View.VISIBLE);

                                                loadSpotAd();
                                            }
                                        }

                                        // Without flash on the camera now in use, the close
                                        // button is hidden and its listener removed, undoing what
                                        // showControls may have set.
                                        if (!appState.flashSupported) {
                                            appState.flashToggleButton.setVisibility(View.INVISIBLE);
                                            appState.flashToggleButton.setOnClickListener(null);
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
                                if (appState.prefs.getBoolean("RemoveAds", false)) {
                                    if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                        ActionDialog rt = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
                                        rt.show();
                                    }
                                } else {
                                    ActionDialog rt = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (appState.settingsDialog == null) {
                        // The settings dialog is built once and kept on appState for later clicks.
                        // It cannot be cancelled by back or an outside touch, so it must close
                        // through its own controls.
                        appState.settingsDialog = new BannerFragment(appState.context, R.style.Theme_Gangully, cameraPreview, Magnifying.this);
                        appState.settingsDialog.setCancelable(false);
                        appState.settingsDialog.setCanceledOnTouchOutside(false);
                    }
                    if (!appState.settingsDialog.isShowing()) {
                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    pulseView(view);

                    if ((cameraPreview != null) && (appState.camera != null)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (appState.cameraAvailable) {
                                    if (appState.flashSupported) {
                                        if (appState.isFlashSupported(appState.camera)) {
                                            // The button's selected state mirrors the result of
                                            // toggleFlash, so it follows the actual torch state
                                            // rather than the tap count.
                                            if (cameraPreview.toggleFlash()) {
                                                appState.flashToggleButton.setSelected(true);
                                            } else {
                                                appState.flashToggleButton.setSelected(false);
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

                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        // The check is strict: when free space equals the size limit, capture does
                        // not start and the fallback runs instead.
                        if (getAvailableStorageMb() > appUtils.getSizeCameraAmp(Magnifying.this)) {
                            takePhoto();
                        } else if (Build.VERSION.SDK_INT < 18) {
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
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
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
                                    if (!appState.cameraAvailable) {
                                        menuIds.add(R.id.btnTakePicture);
                                    }
                                } else {
                                    appState.magnifierOn = true;
                                    setMagnifierVisible(appState.magnifierOn);
                                    cameraPreview.showBottomBar();
                                    cameraPreview.showTopBar();
                                    flashButton.setVisibility(View.VISIBLE);

                                    if (appState.cameraAvailable) {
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
                                    long AndroidVersion = appState.prefs.getLong("plus_one_layout", 0);
                                    if (!appState.prefs.getBoolean("dontshowagain", false) && AndroidVersion % 2 == 0)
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
                    if (appState.magnifierOn || !appState.negativeSupported) {
                        return;
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    pulseView(view);
                    if ((cameraPreview != null) && (appState.camera != null)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The negative effect is available to users who removed ads or who
                                // unlocked it separately. Everyone else is sent to the unlock flow
                                // below.
                                if (appState.prefs.getBoolean("RemoveAds", false) || appUtils.getNegative(appContext)) {
                                    if (appState.cameraAvailable) {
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
                                                            if (appState.prefs.getBoolean("RemoveAds", false)) {
                                                                if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                                                    ActionDialog rt = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
                                                                    rt.show();
                                                                }
                                                            } else {
                                                                ActionDialog rt = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    pulseView(view);
                    if ((cameraPreview != null) && (appState.camera != null)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (appState.cameraAvailable) {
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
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
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    pulseView(view);

                    if (appState.rateUsButton != null) {
                        appState.rateUsButton.setVisibility(View.GONE);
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
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            // Same outcome as the branch above with the condition inverted. This
                            // path skips the network check and tries restoreInAppPurchase
                            // directly.
                            if (!appState.prefs.getBoolean("RemoveAds", false) && !restoreInAppPurchase()) {
                                appState.getAnalytics(Magnifying.this).logEvent("home_remove_ads_click", new Bundle());
                                appState.showRemoveAdsDialog(Magnifying.this, Magnifying.this);
                            } else {
                                appState.removeAdsButton.setVisibility(View.GONE);
                                appState.purchased = true;
                                appState.removeAdsButton.setVisibility(View.GONE);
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
                                    appState.leftLayoutEnabled = false;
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
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                if (appState.cameraAvailable) {
                    // This path keeps the switch counter through the activity itself rather than
                    // appContext. Both must point at the same stored value.
                    appUtils.setChangeCameraAutoLight(this, (appUtils.getChangeCameraAutoLight(this)) + 1);
                    pulseView(view);

                    if ((cameraPreview != null) && (appState.camera != null)) {
                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            appState.leftLayout.setVisibility(View.GONE);
                        }
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraPreview.switchCamera();
                            if (appState.flashSupported) {
                                if (appState.isFlashSupported(appState.camera)) {
                                    menuIds.add(R.id.btnToggleFlash);
                                    appState.flashToggleButton.setVisibility(View.VISIBLE);
                                    appState.flashToggleButton.setOnClickListener(Magnifying.this);

                                    if (appState.torchOn) {
                                        appState.flashToggleButton.setSelected(false);
                                        cameraPreview.toggleFlash();
                                    }
                                }
                            } else {
                                if (appState.isFlashSupported(appState.camera)) {
                                    if (menuIds.contains(R.id.btnToggleFlash)) {
                                        menuIds.remove(menuIds.indexOf(R.id.btnToggleFlash));
                                    }
                                    appState.flashToggleButton.setVisibility(View.INVISIBLE);
                                    appState.flashToggleButton.setOnClickListener(null);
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
                                    showControls();
                                    if ((cameraPreview != null) && (appState.camera != null)) {
                                        if (!appState.prefs.getBoolean("RemoveAds", false)&& !appState.prefs.getBoolean("all_spot_clicked",false)) {
                                            appState.leftLayout.setVisibility(View.VISIBLE);
                                            loadSpotAd();
                                        }
                                    }

                                    if (!appState.flashSupported) {
                                        appState.flashToggleButton.setVisibility(View.INVISIBLE);
                                        appState.flashToggleButton.setOnClickListener(null);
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
                            if (appState.prefs.getBoolean("RemoveAds", false)) {
                                if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                    ActionDialog rt = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
                                    rt.show();
                                }
                            } else {
                                ActionDialog rt = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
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
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                if (appState.settingsDialog == null) {
                    appState.settingsDialog = new BannerFragment(appState.context, R.style.Theme_Gangully, cameraPreview, Magnifying.this);
                    appState.settingsDialog.setCancelable(false);
                    appState.settingsDialog.setCanceledOnTouchOutside(false);

                }
                if (!appState.settingsDialog.isShowing()) {
                    if (!appState.prefs.getBoolean("RemoveAds", false)) {
                        if (appUtils.getVideoCount(this) < 3 && appState.rewardAd.isLoaded()) {
                            appState.rewardAd.show();
                        }
                    }
                    showDelayedDialogs(view);
                }
                break;

            case R.id.btnToggleFlash:
                if (appState.context == null) {
                    appState.context = this;
                }
                if (!appState.tryAcquireAdGate(1000))
                    return;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                pulseView(view);

                if ((cameraPreview != null) && (appState.camera != null)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (appState.cameraAvailable) {
                                if (appState.flashSupported) {
                                    if (appState.isFlashSupported(appState.camera)) {
                                        if (cameraPreview.toggleFlash()) {
                                            appState.flashToggleButton.setSelected(true);
                                        } else {
                                            appState.flashToggleButton.setSelected(false);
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

                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (getAvailableStorageMb() > appUtils.getSizeCameraAmp(this)) {
                        takePhoto();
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

                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (appState.magnifierOn) {
                                appState.magnifierOn = false;
                                setMagnifierVisible(appState.magnifierOn);
                                if (!appState.cameraAvailable) {
                                    menuIds.add(R.id.btnTakePicture);
                                }
                            } else {
                                appState.magnifierOn = true;
                                setMagnifierVisible(appState.magnifierOn);
                                cameraPreview.showBottomBar();
                                cameraPreview.showTopBar();
                                flashButton.setVisibility(View.VISIBLE);

                                if (appState.cameraAvailable) {
                                    if (Camera.getNumberOfCameras() > 1)
                                        menuIds.add(R.id.btnChangeCamera);
                                    menuIds.add(R.id.btnTakePicture);
                                }
                                if (appUtils.getNegative(Magnifying.this)) {
                                    menuIds.add(R.id.btnContrast);
                                }
                                long AndroidVersion = appState.prefs.getLong("plus_one_layout", 0);
                                if (!appState.prefs.getBoolean("dontshowagain", false) && AndroidVersion % 2 == 0)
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
                if (appState.magnifierOn || !appState.negativeSupported) {
                    return;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                pulseView(view);
                if ((cameraPreview != null) && (appState.camera != null)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (appState.prefs.getBoolean("RemoveAds", false) || appUtils.getNegative(appContext)) {
                                // On this path, when cameraAvailable is false nothing happens at
                                // all. The no-flash dialog appears only when camera parameters or
                                // the camera are missing.
                                if (appState.cameraAvailable) {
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
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                if ((cameraPreview != null) && (appState.camera != null)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (appState.cameraAvailable) {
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
                if (mediaPlayer != null) {
                    mediaPlayer.start();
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
                if (mediaPlayer != null) {
                    mediaPlayer.start();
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
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }

                if (appState.rateUsButton != null) {
                    appState.rateUsButton.setVisibility(View.GONE);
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

    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFontScale((Context) this);
        appContext = this.getApplicationContext();
        setContentView(R.layout.activity_magnifying);
        InsideAdLoader.setContext(this);
        loadbanner();
        appUtils = new AppPreferences();
        appUtils.setRewardedVideoShow(this, false);
        appState = MagnifierController.getInstance();
        // The dialog counter starts at zero on every create, so limits based on it apply per
        // launch.
        appState.dialogCount = 0;
        topLayout = (LinearLayout) findViewById(R.id.linearMagnifyingOff);
        setupViews();
        // Binds the magnifier buttons and starts the camera or asks for its permission.
        initMagnifierScreen();

        // Analytics and crash collection are enabled only after the policy is accepted; until then
        // the analytics field stays null and users of it must check for that.
        if (appUtils.getAcceptPolicy(appContext)) {
            // Obtain the FirebaseAnalytics instance.
            analytics = FirebaseAnalytics.getInstance(this);
            analytics.setAnalyticsCollectionEnabled(true);
            Fabric.with(appContext, new Crashlytics());
            FirebaseCrash.setCrashCollectionEnabled(true);
        }

        // Snapshot taken at create time; later changes to appState.adsShown do not update it.
        adDataLoaded = appState.adsShown;

        appState.rewardAd = new InterstitialAd(this);
        String rewardAdUnitId;
        // The interstitial unit id comes from resources only when appState.adsShown is set;
        // otherwise a fixed id is used.
        if (appState.adsShown) {
            rewardAdUnitId = getResources().getString(R.string.interstitial_ad_id);
        } else {
            rewardAdUnitId = "ca-app-pub-3940256099942544/1033173712";
        }
        appState.rewardAd.setAdUnitId(rewardAdUnitId);
        new AdRequest.Builder().build();
        InterstitialAd mInterstitialAd = appState.rewardAd;

        appState.rewardAd.setAdListener(new MagnifyingAdListener(this));
        RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader(this);
        remoteConfigLoader.fetchRemoteConfig();

        setupBilling();

        // Lazily creates the shared banner manager so later activities reuse the same instance and
        // its adView.
        if (BannerAdManager.instance == null) {
            BannerAdManager.instance = new BannerAdManager();
        }
        adManager = BannerAdManager.instance;

        // The flag is written before the check runs, so the installer event is logged at most once
        // per install, even if the check throws.
        if (!appUtils.getPlayStore(this)) {
            appUtils.setPlayStore(this, true);
            // Valid only when an installer is known and it is neither a package installer nor adb
            int isValid = 1;
            Context context = (Context) new WeakReference<>(this).get();
            if (context != null) {
                try {
                    String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                    if (!TextUtils.isEmpty(installerPackageName)) {
                        // On API 24+ (N), an install through the system package installer counts
                        // as invalid, as do "adb", an empty installer name, a null context or any
                        // exception.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (TextUtils.equals(installerPackageName, "com.google.android.packageinstaller") || TextUtils.equals(installerPackageName, "com.android.packageinstaller"))) {
                            isValid = 0;
                        }
                        if (TextUtils.equals(installerPackageName, "adb")) {
                            isValid = 0;
                        }
                    } else
                        isValid = 0;
                } catch (Throwable th) {
                    isValid = 0;
                }
            } else {
                isValid = 0;
            }
            if (isValid != 0) {
                if (appState.analytics == null) appState.analytics = FirebaseAnalytics.getInstance(this);
                FirebaseAnalytics firebaseAnalytics = appState.analytics;
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent("rv_valid", bundle);
            } else {
                if (appState.analytics == null) appState.analytics = FirebaseAnalytics.getInstance(this);
                FirebaseAnalytics firebaseAnalytics2 = appState.analytics;
                Bundle bundle2 = new Bundle();
                firebaseAnalytics2.logEvent("rv_invalid", bundle2);
            }
        }
    }


    BannerAdManager adManager;

    @Override
    protected void onDestroy() {
        // These two counters are cleared on every destroy, so they only count within one run of
        // the app.
        SharedPreferences prefs = this.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.remove("imgcapcount");
        preferencesEditor.apply();
        SharedPreferences prefs2 = this.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs2.edit();
        editor.remove("contrastcount");
        editor.apply();
        // Records in both preference stores that the activity was destroyed after the like button
        // was used.
        if(appState.prefs.getBoolean("isLikeClicked",false) || appUtils.getIsLikeBtnClicked(appContext)){
            appUtils.setOnDestroy(appContext,true);
            appState.prefsEditor.putBoolean("isonDestroyCalled",true);
            appState.prefsEditor.apply();
        }
        // Destroys the banner and blocks further ad requests, because the shared manager outlives
        // this activity.
        if (adManager.adView != null) {
            adManager.adView.destroy();
            adManager.adView = null;
            MagnifierController.getInstance().canRequestAd = false;
        }
        // killProcess ends the process, so nothing after it runs; all static and singleton state
        // starts fresh on the next launch.
        super.onDestroy();
        appState.debugEnabled = false;
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    @Override
    protected void onResume() {
        super.onResume();

        int height, canvasWidth;
        height = this.appState.screenHeight;
        appContext = this.getApplicationContext();
        canvasWidth = this.appState.screenWidth;
        ((RelativeLayout) findViewById(R.id.relativeRoot)).setKeepScreenOn(true);



        // Runs for 11 s with 1 s ticks. A new timer is created on every resume.
        countDownTimer = new OrientationTimer(11000, 1000);
        countDownTimer.start();
        appState.removeAdsButton.setOnClickListener(this);


        if (appState.hasPreview) {
            if (appState.prefs.getBoolean("RemoveAds", false)) {

                appState.removeAdsButton.setVisibility(View.GONE);
            } else {
                appState.removeAdsButton.setVisibility(View.VISIBLE);
            }
            // The free-video area shows while the feature video count is at most 5 and ads are not
            // removed. Otherwise its listeners are detached so hidden views can't react to clicks.
            // resetViews uses "< 6", which is the same limit for ints.
            if (appUtils.getVideoCountFeature(this) <= 5 && !appState.prefs.getBoolean("RemoveAds", false)) {
                appState.zoomLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_free).setOnClickListener(this);
                findViewById(R.id.img_free).setOnClickListener(this);
            } else {
                appState.zoomLayout.setVisibility(View.GONE);
                appState.zoomLayout.setOnClickListener(null);
                findViewById(R.id.btn_free).setOnClickListener(null);
                findViewById(R.id.img_free).setOnClickListener(null);
            }
            if (appState.twitterManager == null) {
                appState.twitterManager = TwitterManager.getInstance(this);
            }

            loadSpotAd();

            // The background task runs only while fewer than 4 videos have been counted.
            if (appUtils.getVideoCount(this.getApplicationContext()) < 4) {
                new BackgroundTimeTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }

            appState.currentActivity = this;
            appState.context = this;
            try {
                restoreState();
                // The key "Maginfying" must keep this exact spelling, because the flash-mode
                // branches below write the same key.
                boolean isMagnifyingModeOn = appState.prefs.getBoolean("Maginfying", false);
                if (isMagnifyingModeOn) {

                    if (appState.cameraAvailable) {
                        // The camera switch entry is added only when more than one camera exists.
                        if (Camera.getNumberOfCameras() > 1) {
                            menuIds.add(R.id.btnChangeCamera);
                        }

                        menuIds.add(R.id.btnTakePicture);
                    }
                    boolean isContrastMode = appUtils.getNegative(this);
                    if (isContrastMode) {
                        menuIds.add(R.id.btnContrast);
                    }

                    long counter = appState.prefs.getLong("plus_one_layout", 0);

                    // Offers rate-us only when the prompt was not dismissed and the counter is
                    // even: for 0, 2 and 4 it shows, for 1 and 3 it doesn't.
                    if (appState.prefs.getBoolean("dontshowagain", false) == false && counter % 2 == 0) {
                        menuIds.add(R.id.btnRateUs);
                    }


                }
            } catch (Exception e) {

                if (appState.debugLogging) {
                    e.printStackTrace();
                }

            }
            if (appState.prefs.getBoolean("MagnifyingModeon", false)) {
                appState.torchOn = false;
            }
            try {
                // Both branches copy the stored flash mode into appState.magnifierOn and mirror it
                // under "Maginfying", so the magnifying check above sees it on the next resume.
                if (appState.prefs.getBoolean("FlashModeon", false)) {

                    appState.magnifierOn = true;
                    setMagnifierVisible(appState.magnifierOn);
                    cameraPreview.showBottomBar();
                    cameraPreview.showTopBar();

                    if (flashButton != null) {
                        flashButton.setVisibility(View.VISIBLE);
                    }

                    appState.prefsEditor.putBoolean("Maginfying",
                            appState.magnifierOn);
                    appState.prefsEditor.apply();

                } else {

                    appState.magnifierOn = false;
                    setMagnifierVisible(appState.magnifierOn);
                    cameraPreview.showBottomBar();
                    cameraPreview.showTopBar();

                    if (flashButton != null) {
                        flashButton.setVisibility(View.VISIBLE);
                    }
                    appState.prefsEditor.putBoolean("Maginfying",
                            appState.magnifierOn);
                    appState.prefsEditor.apply();

                }
            } catch (Exception e) {
                if (appState.debugLogging) {
                    e.printStackTrace();
                }
            }

            //first check camera permission
            if (Build.VERSION.SDK_INT >=23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    if (adDialog != null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                        storagePermissionDialog.dismiss();
                    }
                    if (adController != null && adController.isShowing()) {
                        adController.dismiss();
                    }
                }
            }

            if (appState.prefs.getBoolean("MagnifyingModeon", false)) {
                appState.torchOn = false;

                try {

                    Bitmap off = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_off);

                    Bitmap on = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_on);

                    // setBackground needs API 16+; this path uses it above 16 and the older setter
                    // otherwise.
                    if (Build.VERSION.SDK_INT > 16) {
                        appState.flashToggleButton.setBackground(appState.createFlashSelector(new WeakReference<Bitmap>(off).get(), new WeakReference<Bitmap>(on).get()));
                    } else {
                        appState.flashToggleButton.setBackgroundDrawable(appState.createFlashSelector(new WeakReference<Bitmap>(off).get(), new WeakReference<Bitmap>(on).get()));
                    }
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appState.flashToggleButton.getLayoutParams();

                    // Sizes scale from a 320x480 reference. For height 1920 and width 1080, the
                    // button is 160x160 px, the left margin is 5*1080/320 = 16 and the bottom
                    // margin is 10*1920/480 = 40. Multiplying before dividing keeps integer
                    // truncation to the last step.
                    layoutParams.height = (40 * height) / 480;
                    layoutParams.width = layoutParams.height;
                    layoutParams.setMargins((5 * canvasWidth) / 320, 0, 0, (10 * height) / 480);
                    appState.flashToggleButton.setLayoutParams(layoutParams);
                    // torchOn was just set to false above, so the button always ends
                    // up selected here.
                    appState.flashToggleButton.setSelected(appState.torchOn == false);
                    // INVISIBLE keeps the button's layout space when the camera has no flash.
                    if (appState.isFlashSupported(appState.camera)) {
                        appState.flashToggleButton.setOnClickListener(this);

                    } else {
                        appState.flashToggleButton.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    if (appState.debugLogging) {
                        e.printStackTrace();
                    }
                }
            }

        }
        long currentTimeMills = System.currentTimeMillis();
        int orientation = appContext.getResources().getConfiguration().orientation;
        // Applies only on API 23 to 27. In portrait, the root is pushed down by the status bar
        // height when that is taller than 24 dp. In other orientations the margin is reset to 0,
        // so a portrait margin does not carry over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int statusBarHeight = 0;
                // getIdentifier returns 0 when the dimen is missing; the height then stays 0 and
                // no margin is added.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                int newtoolbarheight = dpToPx(24);
                if (statusBarHeight > newtoolbarheight) {
                    RelativeLayout overlay = findViewById(R.id.relativeRoot);

                    RelativeLayout.LayoutParams res = (RelativeLayout.LayoutParams) findViewById(R.id.relativeRoot).getLayoutParams();
                    res.setMargins(0, statusBarHeight, 0, 0);
                    overlay.setLayoutParams(res);
                }
            } else {
                RelativeLayout overlay = findViewById(R.id.relativeRoot);

                RelativeLayout.LayoutParams res = (RelativeLayout.LayoutParams) findViewById(R.id.relativeRoot).getLayoutParams();
                res.setMargins(0, 0, 0, 0);
                overlay.setLayoutParams(res);
            }
        }
        if (appUtils.getSizeCameraAmp(this) == 1) {
            updatePictureLimit();
        }


        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
        // The "don't show like us" flag is cleared once the stored version is above 74, so the
        // prompt can return.
        if (appUtils.getDontShowLikeUsVersion(appContext) && appUtils.getDontShowLikeUsVersionVersion(appContext) > 74) {
            appUtils.setDontShowLikeUsVersion(appContext, false);
        }
        final Handler rateFlashhandler = new Handler();
        // After 1 s, the flash layout is shown unless ads are removed or the 30-day expiry is set.
        // In landscape it also shows the logo and hides the top bar.
        rateFlashhandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!appState.prefs.getBoolean("RemoveAds", false) && !new AppPreferences().getExpire30Days(Magnifying.this)) {
                    appState.flashLayout.setVisibility(View.VISIBLE);
                    if (appState.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        appState.logoView.setVisibility(View.VISIBLE);
                        appState.topBar.setVisibility(View.GONE);
                    }
                }
            }
        }, 1000);
        /********** Dynamic Topic Subscription start****************/
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TipsTopicListener(this));

        if (hasInAppPurchase()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_non_purchase");
            FirebaseMessaging.getInstance().subscribeToTopic("user_purchase");
        }
        /********** Dynamic Topic Subscription ends****************/
    }

    // Must run after setContentView: addContentView adds the banner container next to the inflated
    // layout instead of replacing it.
    public void loadbanner()
    {
        RelativeLayout mBannerContainer = new  RelativeLayout(this);

        mBannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams mRelativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addContentView(mBannerContainer, mRelativeParams2);
        BannerAdLoader.loadBannerAd(this, mBannerContainer);
    }

    public static int dpToPx(float dp){
        // Uses the system display metrics, not the activity's resources. Example: at 420 dpi, 24
        // dp gives 420/160*24 = 63 px.
        return Math.round(Resources.getSystem().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT * dp);
    }
    // LinkedHashMap keeps insertion order, so the JSON starts with hash3. saveHashesOrdered writes
    // hash1 to hash5 in order instead. Both write "hashString" in the "test" file, so the last
    // call wins.
    private void saveHashes(Context context) {

        // Creating LinkedHashMap
        LinkedHashMap<String, Object> unsortedHashMap = new LinkedHashMap<>();

        unsortedHashMap.put("hash3_nagative",  appUtils.getNegative(context));
        unsortedHashMap.put("hash1_stabilizer",  appUtils.getStabilizer(context));
        unsortedHashMap.put("hash2_crastal", appUtils.getCrystal(context));
        unsortedHashMap.put("hash4_auto",  appUtils.getAutoFocus(context));
        unsortedHashMap.put("hash5_volume",  appUtils.getVolumeZoom(context));

        // Convert to JSON
        String jsonString = new Gson().toJson(unsortedHashMap);

        // Save to SharedPreferences
        SharedPreferences prefs = getSharedPreferences("test", MODE_PRIVATE);
        prefs.edit().putString("hashString", jsonString).apply();
    }
    private void saveHashesOrdered(Context context) {

        // Creating LinkedHashMap
        LinkedHashMap<String, Object> unsortedHashMap = new LinkedHashMap<>();

        unsortedHashMap.put("hash1_stabilizer", appUtils.getStabilizer(context));
        unsortedHashMap.put("hash2_crastal",  appUtils.getCrystal(context));
        unsortedHashMap.put("hash3_nagative", appUtils.getNegative(context));
        unsortedHashMap.put("hash4_auto",  appUtils.getAutoFocus(context));
        unsortedHashMap.put("hash5_volume",  appUtils.getVolumeZoom(context));

        // Convert to JSON
        String jsonString = new Gson().toJson(unsortedHashMap);

        // Save to SharedPreferences
        SharedPreferences prefs = getSharedPreferences("test", MODE_PRIVATE);
        prefs.edit().putString("hashString", jsonString).apply();
    }

    AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp for the adaptive banner. For example, 1080 px at density
        // 2.625 gives 411 dp, truncated.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity, adWidth);
    }

    // Logs an analytics event with no parameters.
    void trackEvent(String event) {
        appState.getAnalytics(this).logEvent(event, new Bundle());
    }

    // The click listeners call this to pulse a button of this activity.
    static void animateButtonPress(Magnifying magnifying, View view) {
        magnifying.pulseView(view);
    }

    private void pulseView(final View view) {
        // Shrinks the view to half size around its centre, then the end listener grows it back.
        // The whole pulse takes twice appState.threshold ms.
        ScaleAnimation anim = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(appState.threshold);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation anim2 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim2.setDuration(appState.threshold);
                anim2.setInterpolator(new LinearInterpolator());
                view.startAnimation(anim2);
            }
        });
    }

    // Hides the on-screen controls. Views not yet cached in appState are looked up by id on first
    // use and stored for later calls.
    private void resetViews() {
        if (MagnifierController.overlayLayout != null) {
            MagnifierController.overlayLayout.setVisibility(View.GONE);
        }
        final List<Integer> identifiers = new ArrayList<Integer>();
        hideViewsExcept(menuIds, identifiers);
        if (appState.exitAdLayout != null) {
            appState.exitAdLayout.setVisibility(View.GONE);
        }
        if (appState.flashButton != null) {
            appState.flashButton.setVisibility(View.GONE);
        } else {
            appState.flashButton = (Button) findViewById(R.id.btnTakePicture);
            appState.flashButton.setVisibility(View.GONE);
        }

        if (appState.changeCameraButton != null) {
            appState.changeCameraButton.setVisibility(View.INVISIBLE);
        } else {
            appState.changeCameraButton = (Button) findViewById(R.id.btnChangeCamera);
            appState.changeCameraButton.setVisibility(View.INVISIBLE);
        }
        if (MagnifierController.overlayLayout == null) {
            MagnifierController.overlayLayout = (RelativeLayout) findViewById(R.id.linearAutoFocus);
        }
        // overlayLayout is static, so it keeps the first view found. It ends up INVISIBLE here,
        // even if it was set GONE above.
        MagnifierController.overlayLayout.setVisibility(View.INVISIBLE);
        if (appState.contrastButton != null) {
            appState.contrastButton.setVisibility(View.GONE);
        }
        if (appState.zoomLayout != null && appUtils.getVideoCountFeature(this) < 6) {
            appState.zoomLayout.setVisibility(View.GONE);
        }
        if (appState.removeAdsButton != null) {

            appState.removeAdsButton.setVisibility(View.GONE);
        }
        // The left layout is disabled and hidden only while the overlay is visible and pro is not
        // unlocked.
        if (appState.lockLeftLayout && !appState.purchased) {
            appState.leftLayout.setEnabled(false);
            appState.leftLayout.setVisibility(View.GONE);
        }
    }

    // Rebuilds control visibility from the current state. The flash id is filtered out of menuIds
    // before showViews runs, so an unsupported flash is never shown.
    private void showControls() {
        if (appUtils == null) {
            appUtils = new AppPreferences();
        }
        if (MagnifierController.overlayLayout != null) {
            MagnifierController.overlayLayout.setFocusableInTouchMode(true);
            MagnifierController.overlayLayout.setFocusable(true);
            MagnifierController.overlayLayout.setVisibility(View.VISIBLE);
            MagnifierController.overlayLayout.setEnabled(true);
        }
        if (!appState.isFlashSupported(appState.camera) || !appState.flashSupported) {// flash not supported or not available
            try {
                if (menuIds.contains(R.id.btnToggleFlash)) {
                    // This removes by index via indexOf. Passing the id straight to remove would
                    // call remove(int) and treat the resource id as a position. The contains check
                    // keeps the index at zero or above.
                    menuIds.remove(menuIds.indexOf(R.id.btnToggleFlash));
                }
            } catch (ArrayIndexOutOfBoundsException ae) {
                if (appState.debugLogging)
                    ae.printStackTrace();
            }
        }
        if (MagnifierController.overlayLayout != null) {
            MagnifierController.overlayLayout.setVisibility(View.VISIBLE);
        }
        showViews(menuIds);
        if (appState.lockLeftLayout && !appState.purchased) {
            appState.leftLayout.setEnabled(true);
            if (appState.prefs.getBoolean("RemoveAds", false)) {
                appState.leftLayout.setVisibility(View.GONE);
            } else {
                appState.leftLayout.setVisibility(View.VISIBLE);
            }
        }
        if (appState.flashButton != null)
            appState.flashButton.setVisibility(View.VISIBLE);
        if (appState.exitAdLayout != null)
            appState.exitAdLayout.setVisibility(View.VISIBLE);
        if (appState.changeCameraButton != null)
            appState.changeCameraButton.setVisibility(View.VISIBLE);

        if (appState.rateUsButton != null) {
            if (!rateUsShown) {
                appState.rateUsButton.setVisibility(View.GONE);
            }
        }
        if (appState.contrastButton != null) {
            if (appState.negativeSupported) {
                appState.contrastButton.setOnClickListener(this);
                if (appUtils.getNegative(this)) {
                    if (appState.contrastButton != null)
                        appState.contrastButton.setVisibility(View.VISIBLE);
                } else {
                    if (appState.contrastButton != null)
                        appState.contrastButton.setVisibility(View.GONE);
                }
            } else {
                if (appState.contrastButton != null)
                    appState.contrastButton.setVisibility(View.GONE);
            }
        }

        if (appState.removeAdsButton != null) {
            if (!appState.prefs.getBoolean("RemoveAds", false)) {
                appState.removeAdsButton.setVisibility(View.VISIBLE);
            } else {
                appState.removeAdsButton.setVisibility(View.GONE);
            }
        }

        if (appState.zoomLayout != null) {
            // The zoom layout shows only while the video count is below 6 and ads are active. For
            // example, a count of 5 shows it and a count of 6 hides it.
            if (appUtils.getVideoCountFeature(this) < 6 && !appState.prefs.getBoolean("RemoveAds", false)) {
                appState.zoomLayout.setVisibility(View.VISIBLE);
            } else {
                appState.zoomLayout.setVisibility(View.GONE);
            }
        }
    }

    // Hides controls and stops keeping the screen on. When cameraAvailable is false,
    // changeCameraButton and flashButton must already be bound. When magnifierOn is true,
    // contrastButton must already be bound.
    @TargetApi(21)
    private void hideControls() {
        RelativeLayout relRootLayout = (RelativeLayout) findViewById(R.id.relativeRoot);
        if (relRootLayout != null) {
            relRootLayout.setKeepScreenOn(false);
        }

        if (!appState.cameraAvailable)
            appState.changeCameraButton.setVisibility(View.INVISIBLE);

        if (!appState.cameraAvailable) {
            appState.changeCameraButton.setVisibility(View.INVISIBLE);
            appState.flashButton.setVisibility(View.INVISIBLE);
        }
        if (appState.magnifierOn) {
            appState.contrastButton.setVisibility(View.INVISIBLE);
        }
        if (appState.rateUsButton != null) {
            if (!rateUsShown) {
                appState.rateUsButton.setVisibility(View.GONE);
                rateUsShown = false;
            }
        }

       RelativeLayout relTopLayout = (RelativeLayout) this.findViewById(R.id.relativeTop);

        // The bars animate out only when photoSaved is false. Otherwise they keep their current
        // position.
        if (!appState.photoSaved) {
            slideViewUp(relTopLayout);
        }

        RelativeLayout relBottomLayout = (RelativeLayout) this.findViewById(R.id.relativeBottom);
        if (!appState.photoSaved) {
            slideViewIn(relBottomLayout);
        }

    }

    // Re-applies all saved state to the screen. The order matters: menuIds is cleared and rebuilt
    // before showViews, and camera start is attempted before the flash button reads
    // appState.camera.
    @TargetApi(23)
    private void restoreState() {

        interstitialShown = appState.prefs.getBoolean("dontshowagain", false);

        int screenHeight = appState.screenHeight;
        appState.language = appState.prefs.getString("language", appState.language);
        if (appUtils.getStabilizer(getApplicationContext())) {
            new SensorRegistrationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (appState.toast == null) {
            appState.toast = Toast.makeText(appState.context, getResources().getString(R.string.imgSavedSuccessfully), Toast.LENGTH_LONG);
        }
        setLocale(appState.language);
        // The camera is started only when a preview exists and no camera is held yet. On API 23
        // and above it starts only when the camera permission check returns PERMISSION_GRANTED.
        if (cameraPreview != null && appState.camera == null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Once "NeveraskCamera" is set, the custom dialog from showAdDialog
                        // replaces the permission prompt.
                        if (appState.prefs.getBoolean("NeveraskCamera", false)) {
                            showAdDialog();
                        } else {
                            // Any dialog already showing is dismissed before a new one is created,
                            // so at most one permission dialog is on screen.
                            if (adController != null && adController.isShowing()) {
                                adController.dismiss();
                            }
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            createCameraDialog();
                            permissionDialog.show();
                            appState.dialogOpen = true;
                            // dialogOpen stays true until this dialog is dismissed.
                            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    appState.dialogOpen = false;
                                }
                            });
                        }
                    } else {
                        cameraPreview.startCamera();
                    }
                } else {
                    cameraPreview.startCamera();
                }
            } catch (IOException e) {
                if (appState.debugLogging)
                    e.printStackTrace();
            }
        }

        if (appState.prefs == null) {
            appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            appState.prefsEditor = appState.prefs.edit();
        }

        if (cameraPreview != null) {
            cameraPreview.showBottomBar();
            cameraPreview.showTopBar();
        }
        // "Maginfying" is the stored key as written. Changing its spelling would stop this line
        // from reading the saved value.
        appState.magnifierOn = appState.prefs.getBoolean("Maginfying", false);
        if (appState.magnifierOn) {
            if (appState.contrastButton == null)
                appState.contrastButton = (Button) findViewById(R.id.btnContrast);
            if (appUtils.getNegative(this)) {
                appState.contrastButton.setVisibility(View.INVISIBLE);
            } else {
                appState.contrastButton.setVisibility(View.GONE);
            }
            if (appState.rateUsButton != null) {
                appState.rateUsButton.setVisibility(View.INVISIBLE);
            }
            if (appState.flashButton == null)
                appState.flashButton = (Button) findViewById(R.id.btnTakePicture);
        }
        // With a single camera there is nothing to switch to, so the change-camera button is
        // hidden.
        if (Camera.getNumberOfCameras() == 1) {
            if (appState.changeCameraButton == null)
                appState.changeCameraButton = (Button) findViewById(R.id.btnChangeCamera);
            appState.changeCameraButton.setVisibility(View.INVISIBLE);
        }
        // The flash toggle is visible only when flash is supported, flashSupported is set and a
        // camera is open. Without the camera permission it is always hidden.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (appState.flashToggleButton == null)
                    appState.flashToggleButton = (Button) findViewById(R.id.btnToggleFlash);

                appState.flashToggleButton.setVisibility(View.INVISIBLE);
            } else {
                if (appState.flashToggleButton == null)
                    appState.flashToggleButton = (Button) findViewById(R.id.btnToggleFlash);

                if (!appState.isFlashSupported(appState.camera)) { // Flash is not supported in this device
                    appState.flashToggleButton.setVisibility(View.INVISIBLE);
                } else if (appState.flashSupported && appState.camera != null) {
                    // Flash is supported in current device
                    appState.flashToggleButton.setOnClickListener(this);
                    appState.flashToggleButton.setVisibility(View.VISIBLE);
                } else {
                    appState.flashToggleButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (appState.flashToggleButton == null)
                appState.flashToggleButton = (Button) findViewById(R.id.btnToggleFlash);

            if (!appState.isFlashSupported(appState.camera)) {
                appState.flashToggleButton.setVisibility(View.INVISIBLE);
            } else if (appState.flashSupported && appState.camera != null) {
                // Flash is supported in current device
                appState.flashToggleButton.setVisibility(View.VISIBLE);
            } else {
                appState.flashToggleButton.setVisibility(View.INVISIBLE);
            }
        }

        // This is a second permission pass made after the buttons are bound. On API 23 and above,
        // the help dialog appears only once the permission is granted.
        if (isSdkAtLeast(23)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (!appState.prefs.getBoolean("HelpShown", false)) {
                    showHelpDialog();
                }
            } else {
                if (appState.prefs.getBoolean("NeveraskCamera", false)) {
                    showAdDialog();
                } else {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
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
            }
        } else {

            // Below API 23 no runtime permission exists, so onboarding is added directly as a
            // full-screen fragment tagged "Helpdilog_fragment".
            if (!appState.prefs.getBoolean("HelpShown", false)) {
                adBanner = new OnboardingFragment(this);
                adBanner.setStyle(0, R.style.FullScreenDialog);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(adBanner, "Helpdilog_fragment");
                ft.commit();
            }

        }
        if (!appState.cameraAvailable) {
            appState.changeCameraButton.setVisibility(View.INVISIBLE);
        }
        if (appState.rateUsButton != null) {
            // The default here is true, so a missing "dontshowagain" key also hides the settings
            // button.
            if (appState.prefs.getBoolean("dontshowagain", true)) {
                appState.rateUsButton.setVisibility(View.GONE);
                rateUsShown = false;
            }
        }
        try {
            // menuIds is cleared so that repeated calls do not add the same ids twice.
            menuIds.clear();

        } catch (Exception exe) {
            if (appState.debugLogging)
                exe.printStackTrace();
        }

        // btnRateUs joins the menu only when "dontshowagain" is false and "plus_one_layout" is
        // even. The default of 0 counts as even. For example, a value of 4 includes it and a value
        // of 3 omits it.
        long randomSequenceValue = appState.prefs.getLong("plus_one_layout", 0);
        if (!appState.prefs.getBoolean("dontshowagain", false) && randomSequenceValue % 2 == 0) {

            if (appState.cameraAvailable) {
                if (appState.isFlashSupported(appState.camera))  // Flash is supported in the Device
                    coordinates = new int[]{R.id.btnChangeCamera, R.id.btnContrast, R.id.btnToggleFlash, R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnTakePicture, R.id.btnRateUs,};
                else
                    coordinates = new int[]{R.id.btnChangeCamera, R.id.btnContrast, R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnTakePicture, R.id.btnRateUs};
            } else {
                coordinates = new int[]{R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnRateUs};
            }
        } else {

            if (appState.cameraAvailable) {
                if (appState.isFlashSupported(appState.camera))  // Flash is supported in the Device
                    coordinates = new int[]{R.id.btnChangeCamera, R.id.btnContrast, R.id.btnToggleFlash, R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnTakePicture,};
                else
                    coordinates = new int[]{R.id.btnChangeCamera, R.id.btnContrast, R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnTakePicture};
            } else {
                coordinates = new int[]{R.id.btnSettings, R.id.btnMagnifyingOnOff};
            }
        }


        // Magnifying mode with the banner enabled overrides every earlier choice with a fixed set
        // of four buttons.
        if (appState.magnifierOn && appState.cameraAvailable) {
            coordinates = new int[]{R.id.btnContrast, R.id.btnToggleFlash, R.id.btnSettings, R.id.btnMagnifyingOnOff};
        }
        for (int i = 0; i < coordinates.length; i++) {
            int iRel = coordinates[i];

            // The contrast button is only added when negative mode is available
            if (iRel == R.id.btnContrast) {
                if (appUtils.getNegative(this)) {

                    menuIds.add(coordinates[i]);
                }
            } else {
                menuIds.add(coordinates[i]);
            }
        }


        showViews(menuIds);

        if (appState.progressBar != null)
            appState.progressBar.setVisibility(View.INVISIBLE);

        try {
            //if ads are removed the buttons need to be adjusted
            if (appState.prefs.getBoolean("RemoveAds", false)) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                // The bottom margin scales with screen height at 5 pixels per 480. For example, a
                // height of 1920 gives a margin of 20.
                linearParams.setMargins(0, 0, 0, (screenHeight * 5) / 480);
                appState.exitAdLayout.setLayoutParams(linearParams);
                appState.logoView.setVisibility(View.INVISIBLE);
                appState.topBar.setVisibility(View.INVISIBLE);
                appState.flashLayout.setVisibility(View.GONE); // ads is not displaying
            } else {// ads is active
                if (!appUtils.getExpire30Days(this)) {
                    adjustLayoutForOrientation();

                } else {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                    //Adjusting the layout for the tablets
                    if (isTablet()) {
                        // Tablets get 5 extra pixels, so a height of 1920 gives a margin of 25.
                        linearParams.setMargins(0, 0, 0, ((screenHeight * 5) / 480) + 5);
                    } else {
                        linearParams.setMargins(0, 0, 0, (screenHeight * 5) / 480);
                    }
                    appState.exitAdLayout.setLayoutParams(linearParams);
                    appState.logoView.setVisibility(View.INVISIBLE);
                    appState.topBar.setVisibility(View.INVISIBLE);
                    appState.flashLayout.setVisibility(View.GONE); // ads is not displaying
                }
            }
        } catch (NullPointerException e) {
            if (appState.debugLogging)
                e.printStackTrace();
        }

        // With "FlashModeon" set, the preview stops receiving touch events.
        if (appState.prefs.getBoolean("FlashModeon", false)) {
            cameraPreview.setOnTouchListener(null);
        }
        if (appState.negativeSupported) {
            if (appUtils.getNegative(this)) {
                appState.contrastButton.setVisibility(View.VISIBLE);

            } else {
                appState.contrastButton.setVisibility(View.GONE);
            }
        } else {
            appState.contrastButton.setVisibility(View.GONE);
        }


        MagnifierController.overlayLayout.setFocusable(true);
        MagnifierController.overlayLayout.setFocusableInTouchMode(true);
        // initializing is cleared 2000 ms later on the thread that created the Handler. Code that
        // checks it ignores input during this window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appState.initializing = false;
            }
        }, 2000);


        // Every condition must hold for the rate-us prompt. The capture count must be a multiple
        // of 3 (0, 3, 6, ...), a network must be available, photoSaved must be true, and both
        // waiting periods must have passed.
        if (isDateExpired(appUtils.getCalendarDate(appState.context)) && !appUtils.getDontShowLikeUsVersion(appState.context)) {
            if (!interstitialShown && appUtils.getImgCapCount(appState.context) % 3 == 0 && appState.isNetworkAvailable()) {
                if (!appUtils.getShowLikeUs(appState.context)) {
                    if ((appState.photoSaved) && (isFirstPeriodExpired() && isSecondPeriodExpired())) {
                        // After "not now", the prompt returns only when the stored date is before
                        // today and the not-now count is still below the remotely supplied limit.
                        if ( !appUtils.getNotShowLikeUs(appState.context)|| (isBeforeToday(appUtils.getCalendarDate(appState.context)) && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context))) {
                            Dialog fragment = null;
                            // Users who removed ads see the prompt only when
                            // getRateUsShowPurchaseUser is true. Otherwise the method returns
                            // here, which is safe because this block is its last statement.
                            if (appState.prefs.getBoolean("RemoveAds", false)) {
                                if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                    fragment = new ActionDialog(appState.context, R.style.Theme_Gangully);
                                } else
                                    return;
                            } else {
                                fragment = new ActionDialog(appState.context, R.style.Theme_Gangully);
                            }
                            fragment.show();

                        }

                    }
                }
            }
        }
    }

	// Shows one promo for another app in leftLayout, unless ads are removed, the 30-day flag is
	// set, or no candidates remain.
	private void loadSpotAd() {
		SharedPreferences prefs=appState.prefs;
		// A "RemoveAds" purchase hides and disables the spot layout and skips the ad timer.
		if(prefs.getBoolean("RemoveAds", false))  {
			appState.leftLayout.setVisibility(View.GONE);
			appState.leftLayout.setEnabled(false);
			return;
		}

		if(appUtils.getExpire30Days(this))  {
			appState.leftLayout.setVisibility(View.GONE);
		}
		else  {
			List list = new ArrayList();
			// Which apps are candidates depends on the API level, so the list and the rotation
			// differ between devices.
			if(Build.VERSION.SDK_INT >= 23){
				list.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
				list.add("com.briletia.child.lock.kids.parental.control.free");
			}
			else if(Build.VERSION.SDK_INT >= 19)  {
				list.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
			}
			list.add("com.briletia.applock.protect.lock.app");
	 		list.add("com.briletia.speed_booster_junk_cleaner");
			list.add("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
			list.add("com.briletia.flashlight");
			list.add("com.briletia.mirror");
			list.add("com.briletia.photo.vault.hide.photo.safe");

			// Drop apps that are installed or whose spot ad was already clicked
	 		for(int i=list.size()-1; i>=0; i--) {
				// The "clicked" flag for each app is stored under its package name with "1"
				// appended.
				if(isPackageInstalled(getApplicationContext(), (String)list.get(i)) ||prefs.getBoolean(""+((String)list.get(i) + "1"),false)){
					list.remove(i);
				}
			}
			// Once every candidate is installed or clicked, "all_spot_clicked" is saved and the
			// layout stays hidden.
			if(list.size() == 0)  {

				appState.prefsEditor.putBoolean("all_spot_clicked", true);
				appState.prefsEditor.apply();

				appState.leftLayout.setVisibility(View.GONE);
			}
			else {
				appState.leftLayout.setVisibility(View.VISIBLE);
				if(list.size()==0) {
					appState.leftLayout.setVisibility(View.GONE);
				}
				else {
					// Rotate through the remaining apps
					int x=(int) lastClickTime;
					// Worked example with 3 apps left: a lastClickTime of 7 gives 7 % 3 = 1, so
					// index 0 is shown; 6 gives 0, which wraps to the last index, 2.
					x = x % list.size();
					if(x == 0)
						x=list.size()-1;
					else
						x=x-1;
					String flashName = (String)list.get(x);

					switch (flashName){
						case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
							showFlashAlertAd(flashName);
							break;

						case "com.briletia.applock.protect.lock.app":
							showSearchBadgeAd(flashName);
							break;

						case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
							showSleepTimerSpotAd(flashName);
							break;
			case "com.briletia.photo.vault.hide.photo.safe":
				showPhotovaultSpotAd(flashName);
				break;
						case "com.briletia.flashlight":
							showSpotAd(flashName);
							break;
			case "com.briletia.child.lock.kids.parental.control.free":
				showHappylockSpotAd(flashName);
				break;
			case "com.briletia.mirror":
				showMirrorSpotAd(flashName);
				break;
			case "com.briletia.speed_booster_junk_cleaner":
				showSpeedBoosterSpotAd(flashName);
				break;

						default:
							appState.leftLayout.setVisibility(View.GONE);
							break;
					}
				}

			}
			// The timer is started only on the path where candidates were checked.
			adTimer.start();
		}
	}


	// Binds the magnifier controls, starts the camera or asks for permission, and shows the expiry
	// and rate-us dialogs.
	private void initMagnifierScreen() {
		// A screen height of 0 means the size has not been measured yet.
		if(appState.screenHeight == 0)
			appState.updateScreenMetrics(this);

		appState.flashButton = (Button) findViewById(R.id.btnTakePicture);
		appState.changeCameraButton = (Button) findViewById(R.id.btnChangeCamera);
		appState.contrastButton = (Button) findViewById(R.id.btnContrast);
		cameraPreview = (CameraPreview) findViewById(R.id.view_container_layout);

		// This runs 150 ms later, so the camera-start block at the end of this method has already
		// run by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = appState.screenHeight;
				int width = appState.screenWidth;
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearMoveZoom);
				TextView testRuler = (TextView) findViewById(R.id.txtZoomX);
				cameraPreview.setZoomViews(linearLayout, testRuler);

				flashButton2 = (Button) findViewById(R.id.btnFreezeSave);
				lockButton = (Button) findViewById(R.id.btnFreezeExit);

				appState.exitAdLayout = (RelativeLayout) findViewById(R.id.relativeBottom);
				appState.flashLayout = (RelativeLayout)findViewById( R.id.FlashLayout);
				appState.topBar = (RelativeLayout)findViewById( R.id.linearSettingsScreenAds);
				appState.logoView = (ImageView) findViewById(R.id.staticAdds);

				// With only one camera there is nothing to switch to, so the switch button is
				// hidden.
				if(Camera.getNumberOfCameras() == 1 || !appState.cameraAvailable) {
					appState.changeCameraButton.setVisibility(View.INVISIBLE);
				}
				else
					appState.changeCameraButton.setOnClickListener(Magnifying.this);
				appState.flashToggleButton = (Button) findViewById(R.id.btnToggleFlash);
				// A RuntimeException from the flash check is only logged, so layout goes on and
				// flashSupported keeps its previous value.
				try {
					appState.flashSupported = appState.isFlashSupported(appState.camera);
				} catch (RuntimeException e2) {
					e2.printStackTrace();
				}

				// The capture button is hidden when no free storage is reported.
				if(!appState.cameraAvailable || getAvailableStorageMb() <= 0)
					appState.flashButton.setVisibility(View.INVISIBLE);
				else
					appState.flashButton.setOnClickListener(Magnifying.this);

				MagnifierController.overlayLayout.setOnClickListener(Magnifying.this);
				MagnifierController.overlayLayout.setVisibility(View.VISIBLE);
				flashButton = (Button) findViewById(R.id.btnSettings);

				flashButton.setOnClickListener(Magnifying.this);

				if(appState.negativeSupported) {
					appState.contrastButton.setOnClickListener(Magnifying.this);
					if(appUtils.getNegative(Magnifying.this))
						appState.contrastButton.setVisibility(View.VISIBLE);
					else
						appState.contrastButton.setVisibility(View.GONE);
				}
				else
					appState.contrastButton.setVisibility(View.GONE);
				Magnifying.this.progressBar = (ProgressBar) Magnifying.this.findViewById(R.id.progressBrightness);
				appState.progressBar = progressBar;
				appState.progressBar.setProgress(appState.savedBrightness);
				cameraPreview.setBrightness(appState.savedBrightness);
				secondButton = (Button) findViewById(R.id.btnMagnifyingOnOff);

	            secondButton.setOnClickListener(Magnifying.this);


				// topLayout and captureIndicator must already be assigned when this runnable runs.
				topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.relativeRoot);
				relativeLayout.setOnClickListener(Magnifying.this);
				cameraPreview.setLongPressListener( Magnifying.this);
				if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					RelativeLayout.LayoutParams bInfovalues =(RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
					// Landscape sizes scale from a 320-wide base: a width of 640 gives height 200,
					// width 20, top margin 190 and right margin 10.
					bInfovalues.height = (100 * width)/320;
					bInfovalues.width = (10 * width)/320;
					bInfovalues.setMargins(0,(95 * width)/320,(5 * width)/320,0);
					captureIndicator.setLayoutParams(bInfovalues);
				}else{
					RelativeLayout.LayoutParams bInfovalues =(RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
					// Portrait scales height from a 480 base and width from 320: a height of 800
					// gives height 280 and top margin 263; a width of 480 gives width 27.
					bInfovalues.height = (168 * height)/480;
					bInfovalues.width = (18 * width)/320;
					bInfovalues.setMargins(0,(158 * height)/480,(5 * width)/320,0);
					captureIndicator.setLayoutParams(bInfovalues);

				}

				if(appState.prefs.getBoolean("RemoveAds", false)) {
					appState.logoView.setVisibility(View.INVISIBLE);
					appState.topBar.setVisibility(View.INVISIBLE);
					appState.flashLayout.setVisibility(View.GONE);
				}

				if(appState.prefs.getBoolean("RemoveAds", false)) {
					appState.logoView.setVisibility(View.INVISIBLE);
					appState.topBar.setVisibility(View.INVISIBLE);
					appState.flashLayout.setVisibility(View.GONE);
				}
				else if(!appUtils.getExpire30Days(Magnifying.this) && appState.prefs.getBoolean("HelpShown", false)) {
					if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						appState.flashLayout.setVisibility(View.VISIBLE);
						appState.topBar.setVisibility(View.VISIBLE);
						if (appState.bannerShown && isNetworkConnected() ) {
							appState.logoView.setVisibility(View.GONE);
						} else {
							if (appState.bannerShown) {
								appState.bannerShown = false;
							}
							appState.logoView.setVisibility(View.VISIBLE);
							appState.topBar.setVisibility(View.INVISIBLE);
						}
					} else {
						appState.flashLayout.setVisibility(View.VISIBLE);
						appState.topBar.setVisibility(View.INVISIBLE);
						appState.logoView.setVisibility(View.VISIBLE);
					}
				}

					if(MagnifierController.overlayLayout != null && appState.overlaySelected){
						MagnifierController.overlayLayout.setSelected(true);
					}
				// The buttons are bound only now, so their images and sizes are applied here too.
				setupViews2(Magnifying.this);

			}
		}, 150);

		// The camera is started only when none is open yet.
		if (cameraPreview != null && appState.camera == null) {
			try {
				if(Build.VERSION.SDK_INT>=23)
				{

					// From API 23 the camera permission is checked at runtime before starting.
					if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
					{
						cameraPreview.startCamera();
					}
					else
					{
						if (appState.prefs.getBoolean("NeveraskCamera", false)) {

							showAdDialog();
						} else {
							// Open dialogs are dismissed first so two prompts are never stacked.
							if(adController!=null && adController.isShowing()){
								adController.dismiss();
							}
							if(permissionDialog!=null && permissionDialog.isShowing()){
								permissionDialog.dismiss();
							}

							createCameraDialog();
							permissionDialog.show();
							appState.dialogOpen = true;
							// The flag is cleared however the dialog is closed.
							permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									appState.dialogOpen = false;
								}
							});

						}
					}

				}
				else
				{
					cameraPreview.startCamera();

				}
			} catch (IOException e) {
				if (appState.debugLogging)
					e.printStackTrace();
			}
		}

		if(isDateExpired()) {
			if(appUtils.getExpire30Days(this)){
				appUtils.setVideoCount(this,1);
			}
			if(appUtils.getExpire30Days(this) && !appState.suppressExpiryDialog ){

                if (!appUtils.getDialogShowing(this)) {
                    // The flag is cleared before the dialog is shown, so it appears once per
                    // expiry.
                    appUtils.setExpire30Days(this, false);
                    if (billingHelper != null && billingHelper.isShowing()) {
                        billingHelper.dismiss();
                        billingHelper = null;
                    }
                    billingHelper = new ExitDialog(Magnifying.this, R.style.DialogCustomTheme, this);
                    // The window animation is set before show() so it applies to opening.
                    WindowManager.LayoutParams adParams = billingHelper.getWindow().getAttributes();
                    adParams.windowAnimations = R.style.MyAnimation_Window1;
                    billingHelper.show();
                }
			}

		}
		// The rate-us dialog needs both the like click and an earlier onDestroy; users who removed
		// ads see it only if getRateUsShowPurchaseUser allows.
		if(appUtils.getIsLikeBtnClicked(appContext) &&	 appUtils.getOnDestroy(appContext)) {
			Dialog rateUsDialog3=null;

			if(appState.prefs.getBoolean("RemoveAds", false))	{
				if (appUtils.getRateUsShowPurchaseUser(appState.context)) {

					rateUsDialog3 = new RateUsDialog3(this, R.style.Theme_Gangully);
					rateUsDialog3.show();
					adDialogShown = true;
				}
			}
			else
			{
				rateUsDialog3 = new RateUsDialog3(this, R.style.Theme_Gangully);
				rateUsDialog3.show();
				adDialogShown = true;
			}

			// Both flags are reset in prefs and through appUtils so the dialog is not shown again
			// on the next start.
			appState.prefsEditor.putBoolean("isLikeClicked",false);
			appState.prefsEditor.putBoolean("isonDestroyCalled",false);
			appState.prefsEditor.apply();
			appUtils.setIsLikeBtnClicked(appContext,false);
		}
	}

    public void showInterstitialAd() {
        // interstitialRequested is set when a load starts, and nothing in this class clears it. So at most
        // one interstitial request starts per state object.
        if (!appState.interstitialRequested) {
            if (!appState.prefs.getBoolean("RemoveAds", false)) {
                // No request is made while offline or while getRewardedVideoShow reports true.
                // This return comes before the counters are touched, so neither counter advances.
                if (!isNetworkConnected() || appUtils.getRewardedVideoShow(this))
                    return;


                boolean homeAdLiseIs = false;
                // This value is read before the increment below, so the modulo check uses the
                // value as it stood before this call.
                int adsFrequencyId = appState.prefs.getInt("ads_frequency", 1);

                // mopub_frequency goes up on every call that gets past the guards above. Because
                // coverv2 is the value read before this increment, ads_frequency only starts to
                // advance from the third such call.
                int coverv2 = appState.prefs.getInt("mopub_frequency", 1);
                appState.prefsEditor.putInt("mopub_frequency", coverv2 + 1);
                appState.prefsEditor.apply();

                // Comma-separated launch counts that show an ad; the last entry is the frequency divisor
                String cover = appUtils.getInterstitialAd(appContext);
                // Entries before the last are launch counts that trigger an ad, and the last entry
                // is the frequency divisor. For "3,7,5", launch counts 3 and 7 show an ad, and
                // otherwise one shows when ads_frequency is a multiple of 5. A non-numeric entry
                // throws NumberFormatException, and a last entry of 0 makes the modulo below throw
                // ArithmeticException.
                String[] iAdCount = cover.split(",");
                int size = iAdCount.length;
                List<Long> coverList = new ArrayList<>();
                for (int i = 0; i < size - 1; i++) {
                    coverList.add(Long.valueOf(iAdCount[i]));
                }

                long adslaunchCount = appState.prefs.getLong("launch_count", 0);
                if (coverv2 > 2) {
                    appState.prefsEditor.putInt("ads_frequency", appState.prefs.getInt("ads_frequency", 1) + 1);
                    appState.prefsEditor.apply();
                }


                for (Long s : coverList) {
                    // The Long is unboxed here, so this compares numbers rather than object
                    // identity. Each matching entry starts a new load and replaces interstitialAd.
                    if (s == adslaunchCount) {
                        if (!appState.adsSuspended) {
                            appState.interstitialRequested = true;
                            interstitialAd = new InterstitialAd(appContext);
                            interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    if (!isCapturing) {
                                        // The 200 ms delay lets the closed ad's window go away
                                        // before the bars are restored.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                                            appState.topBar.setVisibility(View.VISIBLE);
                                                            // In portrait, the logo stays hidden only when a
                                                            // landscape ad was shown and the device is still
                                                            // online. Otherwise the flag is cleared and the logo
                                                            // comes back.
                                                            if (appState.bannerShown && isNetworkConnected()) {
                                                                appState.logoView.setVisibility(View.GONE);
                                                            } else {
                                                                if (appState.bannerShown) {
                                                                    appState.bannerShown = false;
                                                                }
                                                                appState.logoView.setVisibility(View.VISIBLE);
                                                                appState.topBar.setVisibility(View.INVISIBLE);
                                                            }
                                                        } else {
                                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                                            appState.topBar.setVisibility(View.INVISIBLE);
                                                            appState.logoView.setVisibility(View.VISIBLE);
                                                        }
                                                        adjustLayoutForOrientation();
                                                    }
                                                }
                                                , 200L);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // adFailCount is shared by both listeners and is only reset by
                                    // a successful load. So a request is retried at most three
                                    // times after its first failure.
                                    adFailCount++;
                                    if (adFailCount < 4) {
                                        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        interstitialAd.loadAd(adRequest);
                                    }
                                }

                                @Override
                                public void onAdLoaded() {
                                    adFailCount = 0;
                                    // A loaded ad is dropped, not queued, while the ad dialog is
                                    // open.
                                    if (!adDialogShown) {
                                        // From API 23 on, camera access is a runtime grant. The ad
                                        // is shown only once it has been granted, so it never
                                        // covers the permission prompt.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                                if (!appState.skipInterstitial) {
                                                    interstitialAd.show();
                                                }
                                            }
                                        } else {
                                            if (!appState.skipInterstitial) {
                                                interstitialAd.show();
                                            }
                                        }

                                    }
                                }
                            });
                            homeAdLiseIs = true;
                        }

                    }
                }

                // The frequency rule applies only when no launch-count entry matched.
                if (!homeAdLiseIs) {
                    int adCount = Integer.parseInt(iAdCount[size - 1]);
                    if (adsFrequencyId % adCount == 0) {
                        if (!appState.adsSuspended) {
                            appState.interstitialRequested = true;
                            interstitialAd = new InterstitialAd(appContext);
                            interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    if (!isCapturing) {
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                                            appState.topBar.setVisibility(View.VISIBLE);
                                                            if (appState.bannerShown && isNetworkConnected()) {
                                                                appState.logoView.setVisibility(View.GONE);
                                                            } else {
                                                                if (appState.bannerShown) {
                                                                    appState.bannerShown = false;
                                                                }
                                                                appState.logoView.setVisibility(View.VISIBLE);
                                                                appState.topBar.setVisibility(View.INVISIBLE);
                                                            }
                                                        } else {
                                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                                            appState.topBar.setVisibility(View.INVISIBLE);
                                                            appState.logoView.setVisibility(View.VISIBLE);
                                                        }
                                                        adjustLayoutForOrientation();
                                                    }
                                                }
                                                , 200L);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    adFailCount++;
                                    if (adFailCount < 4) {
                                        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        interstitialAd.loadAd(adRequest);
                                    }

                                }

                                @Override
                                public void onAdLoaded() {
                                    adFailCount = 0;
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                            if (!appState.skipInterstitial) {
                                                interstitialAd.show();
                                            }
                                        }
                                    } else {
                                        if (!appState.skipInterstitial) {
                                            interstitialAd.show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // With ads removed, the slot is hidden (GONE) and disabled, and no click listener is set. When
    // the bitmap fails to decode, the error is caught and the slot is still shown with its
    // previous image.
    void showHappylockSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(View.GONE);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.happylock_spotad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setVisibility(View.VISIBLE);
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        // This cast requires leftLayout to sit in a RelativeLayout. The margins are in pixels: 7
        // on top and 10 on the right.
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new ImageClickListener(this, key));
    }


    public void showLanguageToast() {
        // The stored language wins, and the current one is kept when none is stored. updateLocale
        // runs before inflation so the toast is built after the locale change.
        appState.language = appState.prefs.getString("language", appState.language);
        updateLocale();

        LayoutInflater inflater = (LayoutInflater) this.appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.language_toast,
                null);

        Toast toast = new Toast(appContext);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showMirrorSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(View.GONE);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.mirror_spot_ads));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        this.appState.leftLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new LightClickListener(this, key));
    }

    public void startFreeButtonAnimation() {
        if (this.freeButton != null) {
            this.freeButton = null;
        }
        this.freeButton = (Button) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.btn_free);
        // Below API 21, the button is moved to a hardware layer (type 2) for the animation and set
        // back to none (type 0) in onAnimationEnd.
        if (!isSdkAtLeast(21)) {
            this.freeButton.setLayerType(2, null);
        }

        // The pivot is the horizontal middle of the content area, at its bottom edge. Width 100
        // with 10 px padding on each side gives content 80 and pivotX 40 + 10 = 50. The halving is
        // integer division, so odd widths round down. Before layout, width and height are 0 and
        // the pivot falls on the paddings.
        int width = (this.freeButton.getWidth() - this.freeButton.getPaddingLeft()) - this.freeButton.getPaddingRight();
        float pivotX = ((float) (width / 2)) + ((float) this.freeButton.getPaddingLeft());
        float pivotY = (float) (this.freeButton.getHeight() - this.freeButton.getPaddingBottom());
        // With ads removed, any running wobble is ended and zoomLayout is hidden. This happens
        // before new animators are built, so none start.
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            AnimatorSet animatorSet2 = this.animatorSet;
            if (animatorSet2 != null) {
                animatorSet2.end();
            }
            this.appUtils.setVideoCountFeature(this, 6);
            this.appState.zoomLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // The rotation swings between -11 and +11 degrees three times within the 900 ms set
        // duration, returning to 0 between swings and at the end.
        this.animFlashOn = ObjectAnimator.ofFloat(this.freeButton, "rotation", 0.0f, -1.0f, -3.0f, -5.0f, -7.0f, -9.0f, -11.0f, -9.0f, -7.0f, -5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f, 7.0f, 9.0f, 11.0f, 9.0f, 7.0f, 5.0f, 3.0f, 1.0f, 0.0f, -1.0f, -3.0f, -5.0f, -7.0f, -9.0f, -11.0f, -9.0f, -7.0f, -5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f, 7.0f, 9.0f, 11.0f, 9.0f, 7.0f, 5.0f, 3.0f, 1.0f, 0.0f, -1.0f, -3.0f, -5.0f, -7.0f, -9.0f, -11.0f, -9.0f, -7.0f, -5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f, 7.0f, 9.0f, 11.0f, 9.0f, 7.0f, 5.0f, 3.0f, 1.0f, 0.0f);
        // Each of these single-value animators runs from the view's current pivot to the computed
        // one, in step with the rotation.
        this.animFlashOff = ObjectAnimator.ofFloat(this.freeButton, "pivotX", pivotX);
        this.pulseAnimator = ObjectAnimator.ofFloat(this.freeButton, "pivotY", pivotY);
        AnimatorSet animatorSet3 = new AnimatorSet();
        this.animatorSet = animatorSet3;
        animatorSet3.setDuration(900L);
        this.animatorSet.playTogether(new Animator[]{this.animFlashOn, this.animFlashOff, this.pulseAnimator});
        this.animatorSet.start();
        // The listener is attached after start(), so onAnimationStart has already passed. Only
        // onAnimationEnd does any work.
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isSdkAtLeast(21)) {
                    freeButton.setLayerType(0, null);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showPhotovaultSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(View.GONE);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.photovault_spotad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        this.appState.leftLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new ScanClickListener(this, key));
    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showSpeedBoosterSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(View.GONE);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.speed_booster_spot_ads));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        this.appState.leftLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new FilterClickListener(this, key));
    }

    // Today is formatted and parsed back so both dates carry no time of day and the difference is
    // whole days. A stored date equal to today gives a difference of 0 and counts as expired, and
    // an unparseable stored date also counts as expired. Only ParseException is caught.
    public boolean isFirstPeriodExpired() {

        String mydate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        String askMeLaterDays = appUtils.getAskMeLikeDays(this);

        Date date1 = null, date2 = null;
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        try {
            date1 = dates.parse(mydate);
            date2 = dates.parse(askMeLaterDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 == null || date2 == null) {
            return true;
        }

        long difference = date2.getTime() - date1.getTime();

        return difference <= 0;

    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showSleepTimerSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(View.GONE);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.sleeptimer_spotad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setVisibility(View.VISIBLE);
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new ZoomClickListener(this, key));
    }

    // Returns false when there is no active network, and when one exists but is not connected.
    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Uses the same day-level comparison as isFirstPeriodExpired, but against the like-us date.
    public boolean isSecondPeriodExpired() {

        String mydate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        String likeUsLaterDate = appUtils.getDateForLikeUs(this);
        Date date1 = null, date2 = null;
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        try {
            date1 = dates.parse(mydate);
            date2 = dates.parse(likeUsLaterDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 == null || date2 == null) {
            return true;
        }

        long difference = date2.getTime() - date1.getTime();

        return difference <= 0;

    }

    // Any non-empty result returns true. The loop body returns on its first entry, so only that
    // entry is compared for removeAds() and only its purchase token is stored as purchaseToken.
    public boolean restoreInAppPurchase() {

        Purchase.PurchasesResult purchasesResult = this.billingClient.queryPurchases("inapp");

        if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().size() <= 0) {
            return false;
        }
        for (Purchase purchase : purchasesResult.getPurchasesList()) {
            if (purchase.getSku().equalsIgnoreCase(this.appState.removeAdsProductId)) {
                removeAds();
            }
            if (this.appState.prefs != null) {
                this.appState.prefsEditor.putString("purchaseToken", purchase.getPurchaseToken());
                this.appState.prefsEditor.apply();
                return true;
            }
            return true;
        }
        return false;
    }

    // Unlike restoreInAppPurchase, this scans every entry and stores nothing.
    public boolean hasInAppPurchase() {

        Purchase.PurchasesResult purchasesResult = this.billingClient.queryPurchases("inapp");

        if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().size() <= 0) {
            return false;
        }
        for (Purchase purchase : purchasesResult.getPurchasesList()) {
            if (purchase.getSku().equalsIgnoreCase(this.appState.removeAdsProductId)) {
                return true;
            }
        }
        return false;
    }

    public void restartPreview()
    {
        // The capture flag is cleared first so the preview counts as live again before it is
        // restarted.
        isCapturing = false;
        appState.previewFrozen = false;
        captureIndicator.setVisibility(View.VISIBLE);

        appState.tryAcquireAdGate(1000);
        try {

            // startPreview can throw RuntimeException on a camera in a bad state. It is caught so
            // the rest of the UI is still restored.
            if (cameraPreview != null && appState.camera != null)
                appState.camera.startPreview();// Restart Camera Preview

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (cameraPreview != null)
            cameraPreview.enableTouch(); // enable camera touch


        // show left
        if (appState.leftLayout != null)
        {
            // The left layout is shown only while the video count is under 3 and ads are not
            // removed. At 3 or more it is hidden. With ads removed and a count under 3, its
            // visibility is left as it was.
            if(appUtils.getVideoCount(this)<3)
            {
                if (!appState.prefs.getBoolean("RemoveAds",false))
                    appState.leftLayout.setVisibility(View.VISIBLE);
            }
            else
                appState.leftLayout.setVisibility(View.GONE);
        }

        // show zoom layout
        if (appState.zoomLayout != null)
        {
            // This follows the same rule as the left layout, with a threshold of 6 on the feature
            // video count.
            if(appUtils.getVideoCountFeature(this)<6)
            {
                if (!appState.prefs.getBoolean("RemoveAds",false))
                    appState.zoomLayout.setVisibility(View.VISIBLE);
            }
            else
                appState.zoomLayout.setVisibility(View.GONE);
        }

        // show image stabilizer layout
        if (appState.settingsLayout != null && appState.prefs.getBoolean("ImageStablizer",false))
            appState.settingsLayout.setVisibility(View.VISIBLE);

        // These buttons are hidden on every restart, whatever state they were left in.
        if (flashButton2!=null)
            flashButton2.setVisibility(View.GONE);

        if (lockButton!=null)
            lockButton.setVisibility(View.GONE);



        if (appState.zoomLayout != null)
        {
            if(appUtils.getVideoCount(this)<3)
            {
                if (cameraPreview != null && appState.camera != null && !appState.prefs.getBoolean("RemoveAds",false))
                    appState.leftLayout.setVisibility(View.VISIBLE);
            }
            else
                appState.leftLayout.setVisibility(View.GONE);

        }

        showControls();

        long lengthremains=appState.prefs.getLong("plus_one_layout",0);

        // The settings button is hidden when "dontshowagain" is true (the default when unset) and
        // the stored counter is odd, e.g. 3 hides it and 4 does not.
        if (appState.rateUsButton!=null && appState.prefs.getBoolean("dontshowagain",true)&&(lengthremains%2!=0))
        {
            appState.rateUsButton.setVisibility(View.GONE);
            rateUsShown=false;
        }

        cameraPreview.showTopBar();
        cameraPreview.showBottomBar();
        (new Handler()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // This runs 500 ms after the restart. Flash is forced off when torchOn
                // is false. When it is true, torch is preferred and on is used only if torch is
                // not listed.
                if (cameraPreview != null && appState.cameraParameters!= null && appState.camera!= null)
                {      if(appState.isFlashSupported(appState.camera)&&appState.flashSupported && appState.autoLightOn == true &&  appState.torchOn==false)
                {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    try
                    {
                        appState.camera.setParameters(appState.cameraParameters);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    if(appState.isFlashSupported(appState.camera)&&appState.flashSupported && appState.autoLightOn == true &&  appState.torchOn==true)
                    {
                        if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH))
                            appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        else if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON))
                            appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        try
                        {
                            appState.camera.setParameters(appState.cameraParameters);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                }


                    if (appState.flashSupported && appState.steadyPhotoSupported && appState.stabilizerOn)
                    {
                        try
                        {
                            if (appState.cameraParameters.getSupportedSceneModes() != null) {
                                appState.cameraParameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                            }
                        }
                        catch (Exception e)
                        {
                            if (appState.debugLogging)
                                e.printStackTrace();
                        }
                    }



                    if (appState.negativeSupported && appState.contrastButton.isSelected())
                    {
                        // set color effect
                        appState.cameraParameters.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
                        try
                        {
                            appState.camera.setParameters(appState.cameraParameters);
                        } catch (RuntimeException e)
                        {
                            // After a rejected setParameters call, the parameters are read back
                            // from the camera, so later changes start from what the camera
                            // accepted.
                            appState.cameraParameters = null;
                            appState.cameraParameters = appState.camera.getParameters();

                            if (appState.debugLogging)
                                e.printStackTrace();
                        }
                    }

                    try
                    {
                        if (cameraPreview != null && appState.camera != null)
                            appState.camera.startPreview();// Restart Camera Preview
                    } catch (RuntimeException e)
                    {
                        e.printStackTrace();
                    }

                }

                try
                {
                    appState.camera.setParameters(appState.cameraParameters);
                }
                catch (RuntimeException e)
                {
                    if (appState.debugLogging)  e.printStackTrace();
                }

                // paramsUpdating is cleared only at the end of this delayed task, after every
                // parameter write above has been tried.
                appState.paramsUpdating = false;
            }
        }, 500);

        // The ad spot is shown at most once, while adSpotShown is still false and the left layout
        // exists.
        if(appState.adSpotShown==false)
        {
            if(appState.leftLayout!=null)
            {
                loadSpotAd();
            }
        }
        if (!appState.prefs.getBoolean("RemoveAds",false))
            adjustLayoutForOrientation();
        // The remove-ads button is shown exactly when ads are not removed.
        if (!appState.prefs.getBoolean("RemoveAds",false))
            appState.removeAdsButton.setVisibility(View.VISIBLE);
        else
            appState.removeAdsButton.setVisibility(View.GONE);

        try
        {
            if(appState.isFlashSupported(appState.camera)&&appState.flashSupported && cameraPreview != null && appState.cameraParameters != null)
            {
                // A torch or on flash mode is turned off at once and the same mode is set again
                // 200 ms later. The restore is skipped if the parameters have been cleared in the
                // meantime.
                if (appState.cameraParameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    appState.camera.setParameters(appState.cameraParameters);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (appState.cameraParameters!= null)
                            {
                                appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                appState.camera.setParameters(appState.cameraParameters);
                            }
                        }
                    },200);

                }
                else if (appState.cameraParameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON))
                {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    appState.camera.setParameters(appState.cameraParameters);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (appState.cameraParameters!= null)
                            {
                                appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                appState.camera.setParameters(appState.cameraParameters);
                            }
                        }
                    },200);

                }

            }
        }
        catch (Exception e)
        {
            if (appState.debugLogging)  e.printStackTrace();
        }


        ////////////

    }

    public int getScreenBrightness()
    {
        int screenBrightnessValue = 0;

        try
        {
            // When the setting is missing, 0 is returned, which reads the same as the lowest
            // brightness.
            screenBrightnessValue = android.provider.Settings.System.getInt(appContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {

        }
        return screenBrightnessValue;
    }


    public void updatePictureLimit()
    {
        try
        {

            if (appState.camera != null && appState.camera.getParameters()!=null)
            {
                List<Camera.Size> pictureSize = appState.camera.getParameters().getSupportedPictureSizes();
                List<Integer> pictureSizeWidth = new ArrayList<Integer>();
                List<Integer> pictureSizeHeight = new ArrayList<Integer>();
                for (int i = 0; i < pictureSize.size(); i++)
                {
                    Camera.Size size = pictureSize.get(i);
                    int width = size.width;
                    int height = size.height;
                    pictureSizeWidth.add(width);
                    pictureSizeHeight.add(height);
                }
                if (pictureSizeWidth.size() != 0 && pictureSizeHeight.size() != 0)
                {
                    // This multiplies the largest width by the largest height, which need not come
                    // from the same listed size, then integer-divides by 1,024,000. For example,
                    // 4000 × 3000 = 12,000,000 → 11, which is above 10, so 30 is stored. 3264 ×
                    // 2448 = 7,990,272 → 7, so 10 is stored.
                    if (((int) Collections.max(pictureSizeWidth) * (int) Collections.max(pictureSizeHeight)) / 1024000 > 10)
                        (new AppPreferences()).setSizeCameraAmp(this, 30);
                    else
                        (new AppPreferences()).setSizeCameraAmp(this, 10);
                    // Returning here keeps the default of 10 below from overwriting the value just
                    // stored. An empty size list or any exception also ends with 10.
                    return;
                }

            }

            (new AppPreferences()).setSizeCameraAmp(this, 10);
        }
        catch (Exception e)
        {
            (new AppPreferences()).setSizeCameraAmp(this, 10);
            if (appState.debugLogging) e.printStackTrace();
        }
    }

    public long getAvailableStorageMb()
    {
        long sizeAvailable = 0;
        try
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            stat.restat(Environment.getExternalStorageDirectory().getPath());

            // Both factors are cast to long before multiplying, so large volumes do not overflow
            // int arithmetic.
            sizeAvailable = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());

        }
        catch (Exception e) {
            e.printStackTrace();
            sizeAvailable = -1;
        }
        // Bytes are converted to whole MiB by integer division, e.g. 2,000 blocks × 4,096 bytes =
        // 8,192,000 bytes → 7. Values of 1 or less skip the division, so the -1 failure marker and
        // 0 are returned unchanged.
        return sizeAvailable > 1 ? sizeAvailable / (1024 * 1024) : sizeAvailable;
    }

    public void handleRotation()
    {
        // Check your current display orientation
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // only when the natural orientation of the device is portrait
        if ( ((rotation ==  Surface.ROTATION_0) || (rotation ==  Surface.ROTATION_180)) && (height > width)
                ||
                ((rotation ==  Surface.ROTATION_90) || (rotation ==  Surface.ROTATION_270)) && (width > height) ) {
            // Only ROTATION_270 gives the reversed layout; the other three rotations give the
            // default one. Every rotation is followed by a refresh, and only while the flash
            // settings view is showing.
            switch(rotation) {
                case Surface.ROTATION_0:


                    if (appState.settingsDialog != null && appState.settingsDialog.isShowing())
                    {

                        appState.settingsDialog.applyDefaultLayout();
                        appState.settingsDialog.refreshPromo();


                    }
                    break;
                case Surface.ROTATION_90:


                    if (appState.settingsDialog != null && appState.settingsDialog.isShowing())
                    {
                        appState.settingsDialog.applyDefaultLayout();
                        appState.settingsDialog.refreshPromo();


                    }
                    break;
                case Surface.ROTATION_180:


                    if (appState.settingsDialog != null && appState.settingsDialog.isShowing())
                    {

                        appState.settingsDialog.applyDefaultLayout();
                        appState.settingsDialog.refreshPromo();

                    }
                    break;
                case Surface.ROTATION_270:
                    if (appState.settingsDialog != null && appState.settingsDialog.isShowing())
                    {

                        appState.settingsDialog.applyReversedLayout();
                        appState.settingsDialog.refreshPromo();


                    }
                    break;
                default:
                    break;
            }

            adjustLayoutForOrientation();
        }
    }



    public void showHelpDialog(){


        adBanner = new  OnboardingFragment(this);
        // The help fragment is added under the tag "Helpdilog_fragment" with the full-screen
        // dialog style.
        adBanner.setStyle(0, com.magnifier.tool.flashlight.bigglass.R.style.FullScreenDialog);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(adBanner,"Helpdilog_fragment");
        transaction.commit();


    }

    public void setupBilling(){
        BillingClient.Builder builder=BillingClient.newBuilder(Magnifying.this);

        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient=builder.build();
        // Purchases are checked as soon as the billing client is built.
        checkPurchases();
    }

    public boolean isFreshInstall() {
        try {

            // Equal first-install and last-update times mean the package has not been updated
            // since it was installed. A missing package also gives false.
            if (appContext.getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime == appContext.getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime)
                return true;
            else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isTablet(){
        boolean isTablet = false;
        // Both the large and the xlarge screen-size buckets count as tablet.
        isTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        isTablet |= ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return isTablet;
    }

    public void showNextAd(){
        List<String> bannerAds = new ArrayList<>(Arrays.asList(appUtils.getBannerAdsList(appContext).trim().split(",")));
        int loop = bannerAds.size();

        // Below API M, the "hl" code is filtered out. Below KitKat, "st" is filtered out as well.
        // From M upward the list is kept as read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // After a removal the next element shifts into slot i, so both i and loop step
                // back to recheck that slot and keep the bound equal to the list size.
                for (int i = 0; i < loop; i++) {
                    if (bannerAds.get(i).equalsIgnoreCase("hl")) {
                        bannerAds.remove(i);
                        loop--;
                        i--;
                    }
                }

            }
            else {

                for (int i = 0; i < loop; i++) {
                    if (bannerAds.get(i).equalsIgnoreCase("hl") || bannerAds.get(i).equalsIgnoreCase("st")) {
                        bannerAds.remove(i);
                        loop--;
                        i--;
                    }
                }

            }


        }
        // removing banners already installed

        for (int i=bannerAds.size()-1;i>=0;i--){

            // The list is walked from the end so a removal never shifts an unchecked entry. An
            // entry is dropped when its package is installed or its package's preference flag is
            // set.
            if(isAppInstalled(appContext, bannerAds.get(i)) || appState.prefs.getBoolean(getPackageForCode(bannerAds.get(i)),false)) {
                bannerAds.remove(i);
            }



        }

        // When every entry has been filtered out, the stored default code decides which single
        // banner is shown.
        if(bannerAds.size()==0){

            // adding default banner in case array is null

            String defaultBannerStr=appUtils.getBannerAdsDefault(appContext);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                    for (int i = 0; i < bannerAds.size(); i++) {
                        if (bannerAds.get(i).equalsIgnoreCase("hl") || bannerAds.get(i).equalsIgnoreCase("st")) {
                            bannerAds.remove(i);
                            loop--;
                            i--;
                        }
                    }

                    if (defaultBannerStr.equalsIgnoreCase("hl") || defaultBannerStr.equalsIgnoreCase("st")) {
                        defaultBannerStr = "";
                    }

                }
                else{

                    for (int i = 0; i < bannerAds.size(); i++) {
                        if (bannerAds.get(i).equalsIgnoreCase("hl")) {
                            bannerAds.remove(i);
                            loop--;
                            i--;
                        }
                    }

                    if (defaultBannerStr.equalsIgnoreCase("hl")) {
                        defaultBannerStr = "";
                    }

                }


            }
            // A code not listed here shows no banner.
            switch (defaultBannerStr) {
                case "st":
                    showSleepTimerAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                    break;
                case "hl":
                    showHappyLockBanner("com.briletia.child.lock.kids.parental.control.free");
                    break;
                case "al":
                    showAppLockBanner("com.briletia.applock.protect.lock.app");
                    break;
                case "fa":
                    showLandFlashlightBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
                    break;

                case "fl":
                    showFlashlightPromo("com.briletia.flashlight");
                    break;
                case "mi":
                    showLandMirrorBanner("com.briletia.mirror");
                    break;
                case "sbjc":
                    showSpeedBoosterLandAd("com.briletia.speed_booster_junk_cleaner");
                    break;
                case "ph":
                    showPhotoVaultBanner("com.briletia.photo.vault.hide.photo.safe");
                    break;

            }
        }

        if (bannerAds.size() != 0) {
            // The cast applies to lastClickTime before the modulo, so the index is taken from the
            // truncated int. z is the entry just before bannerIndex, wrapping to the end. For
            // example, with 3 entries, lastClickTime 4 → index 1 → z 0, and lastClickTime 3 → index 0 →
            // z 2.
            int bannerIndex = (int) lastClickTime % bannerAds.size();


            int z = 0;
            if (bannerIndex == 0)
                z = bannerAds.size() - 1;
            else
                z = bannerIndex -1;

            // The codes are compared case-sensitively here, while the filters above ignore case.
            if (bannerAds.get(z).equals("st"))
                showSleepTimerAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");

            else if (bannerAds.get(z).equals("hl"))
                showHappyLockBanner("com.briletia.child.lock.kids.parental.control.free");
            else if (bannerAds.get(z).equals("al"))
                showAppLockBanner("com.briletia.applock.protect.lock.app");
            else if (bannerAds.get(z).equals("fa"))
                showLandFlashlightBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");


            else if (bannerAds.get(z).equals("sbjc"))
                showSpeedBoosterLandAd("com.briletia.speed_booster_junk_cleaner");

            else if (bannerAds.get(z).equals("fl"))
                showFlashlightPromo("com.briletia.flashlight");

            else if (bannerAds.get(z).equals("mi"))
                showLandMirrorBanner("com.briletia.mirror");


            else if (bannerAds.get(z).equals("ph"))
                showPhotoVaultBanner("com.briletia.photo.vault.hide.photo.safe");
        }


    }

    // ORIENTATION CHANGE

    public void adjustLayoutForOrientation() {
        // The switch has no default branch. Any orientation other than landscape or portrait
        // leaves every view unchanged.
        int currentOrient = appContext.getResources().getConfiguration().orientation;
        int topMargin = 0;
        switch (currentOrient) {
            case Configuration.ORIENTATION_LANDSCAPE:
                appState.updateScreenMetrics(this);
                int screenHeight = appState.screenHeight;
                int screenWidth = appState.screenWidth;

                RelativeLayout relativeLayout = findViewById(R.id.relativeRoot);
                // Landscape resets the root margins to zero. This undoes the status-bar top margin
                // that portrait may have set, which would otherwise stay after rotation.
                RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) findViewById(R.id.relativeRoot).getLayoutParams();
                rel_btn.setMargins(0, 0, 0, 0);
                relativeLayout.setLayoutParams(rel_btn);

                RelativeLayout.LayoutParams relativeParams001 = (RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
                // Sizes scale against a 320-wide baseline, and multiplying before dividing keeps
                // integer precision. For a width of 1080, height = 100*1080/320 = 337 and width =
                // 10*1080/320 = 33.
                relativeParams001.height = 100 * screenWidth / 320;
                relativeParams001.width = 10 * screenWidth / 320;
                relativeParams001.setMargins(0, 95 * (screenWidth) / 320, 5 * (screenWidth) / 320, 0);
                captureIndicator.setLayoutParams(relativeParams001);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without camera permission only the top bar and logo are hidden. The ad-area
                    // margins are not touched in that case.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        appState.topBar.setVisibility(View.INVISIBLE);
                        appState.logoView.setVisibility(View.INVISIBLE);
                    } else {
                        // The ad layout applies only while ads are not removed and the video count
                        // is at most 3. Otherwise the exit-ad layout sits near the bottom with a
                        // small margin, and the logo, top bar and flash controls are hidden.
                        if (!appState.prefs.getBoolean("RemoveAds", false) && appUtils.getVideoCount(this) <= 3) {
                            RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                            // Screens no taller than referenceHeight get the larger bottom margin:
                            // 54/320 of the width here, against 45/320 on taller screens.
                            if (screenHeight <= appState.referenceHeight)
                                rel_txt001.setMargins(0, 0, 0, 54 * (screenWidth) / 320);
                            else
                                rel_txt001.setMargins(0, 0, 0, 45 * (screenWidth) / 320);
                            appState.exitAdLayout.setLayoutParams(rel_txt001);
                            RelativeLayout.LayoutParams relativeParams02 = (RelativeLayout.LayoutParams) appState.logoView.getLayoutParams();
                            relativeParams02.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            if (screenHeight <= appState.referenceHeight)
                                relativeParams02.height = 62 * (screenWidth) / 320;
                            else
                                relativeParams02.height = 45 * (screenWidth) / 320;
                            appState.logoView.setLayoutParams(relativeParams02);

                            // When getExpire30Days is true, the flash, top bar and logo are all
                            // GONE and give up their space. Otherwise the top bar is only
                            // INVISIBLE, so it still takes room.
                            if(appUtils.getExpire30Days(this))
                            {
                                appState.flashLayout.setVisibility(View.GONE);
                                appState.topBar.setVisibility(View.GONE);
                                appState.logoView.setVisibility(View.GONE);
                            }else
                            {
                                appState.flashLayout.setVisibility(View.VISIBLE);
                                appState.topBar.setVisibility(View.INVISIBLE);
                                appState.logoView.setVisibility(View.VISIBLE);
                            }


                            // The pending flag is cleared after one write, so the counter changes
                            // at most once per request.
                            if (appState.addBannerPending) {
                                addBannerValue = appState.prefs.getInt("Addbanner", 1);
                                int newBannerValue = addBannerValue;
                                // A stored value of 1 stays 1, and any other value drops by one.
                                // For example, 3 becomes 2.
                                if (newBannerValue != 1) newBannerValue = newBannerValue - 1;
                                appState.prefsEditor.putInt("Addbanner", newBannerValue);
                                appState.prefsEditor.apply();
                                appState.addBannerPending = false;
                            }
                            refreshBannerAd();

                        } else {
                            RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                            // The margin is 5/480 of the height, for example 20 px when the height
                            // is 1920.
                            rel_txt001.setMargins(0, 0, 0, 5 * screenHeight / 480);
                            appState.exitAdLayout.setLayoutParams(rel_txt001);
                            appState.logoView.setVisibility(View.INVISIBLE);
                            appState.topBar.setVisibility(View.INVISIBLE);
                            appState.flashLayout.setVisibility(View.GONE);
                        }
                    }

                } else if (!appState.prefs.getBoolean("RemoveAds", false) && appUtils.getVideoCount(this) <= 3) {
                    RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                    if (screenHeight <= appState.referenceHeight)
                        rel_txt001.setMargins(0, 0, 0, 48 * (screenWidth) / 320);
                    else
                        rel_txt001.setMargins(0, 0, 0, 45 * (screenWidth) / 320);
                    appState.exitAdLayout.setLayoutParams(rel_txt001);
                    RelativeLayout.LayoutParams relativeParams02 = (RelativeLayout.LayoutParams) appState.logoView.getLayoutParams();
                    relativeParams02.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (screenHeight <= appState.referenceHeight)
                        relativeParams02.height = 55 * (screenWidth) / 320;
                    else
                        relativeParams02.height = 45 * (screenWidth) / 320;
                    appState.logoView.setLayoutParams(relativeParams02);

                    if(appUtils.getExpire30Days(this))
                    {
                        appState.flashLayout.setVisibility(View.GONE);
                        appState.topBar.setVisibility(View.GONE);
                        appState.logoView.setVisibility(View.GONE);
                    }else
                    {
                        appState.flashLayout.setVisibility(View.VISIBLE);
                        appState.topBar.setVisibility(View.INVISIBLE);
                        appState.logoView.setVisibility(View.VISIBLE);
                    }


                    if (appState.addBannerPending) {
                        addBannerValue = appState.prefs.getInt("Addbanner", 1);
                        int newBannerValue = addBannerValue;
                        if (newBannerValue != 1) newBannerValue = newBannerValue - 1;
                        appState.prefsEditor.putInt("Addbanner", newBannerValue);
                        appState.prefsEditor.apply();
                        appState.addBannerPending = false;
                    }
                    refreshBannerAd();
                } else {
                    RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                    rel_txt001.setMargins(0, 0, 0, 5 * screenHeight / 480);
                    appState.exitAdLayout.setLayoutParams(rel_txt001);
                    appState.logoView.setVisibility(View.INVISIBLE);
                    appState.topBar.setVisibility(View.INVISIBLE);
                    appState.flashLayout.setVisibility(View.GONE);
                }

                if (MagnifierController.isTablet(appContext)) {
                    // For a landscape tablet 1920 wide, the value is 1920 - (480 + 100) = 1340. A
                    // phone of the same width gets 1920 - (480 + 50) = 1390.
                    appState.touchLimit = (appState.screenWidth) - ((appState.screenWidth) / 4 + 100);
                } else {
                    appState.touchLimit = (appState.screenWidth) - ((appState.screenWidth) / 4 + 50);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                appState.updateScreenMetrics(this);
                int screenHeight2 = appState.screenHeight;
                int screenWidth2 = appState.screenWidth;

                // The status bar height is read only on API 23 up to, but not including, API 28.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    int resourceId = getResources().getIdentifier("status_bar_height",
                            "dimen", "android");
                    // getIdentifier returns 0 when the resource does not exist. The margin then
                    // stays 0 and the root is not moved.
                    if (resourceId > 0) {
                        topMargin = getResources().
                                getDimensionPixelSize(resourceId);
                    } else {
                        topMargin = 0;
                    }
                    // Push the root layout below a tall status bar
                    if (topMargin > dpToPx(24)) {
                        relativeLayout = findViewById(R.id.relativeRoot);
                        rel_btn = (RelativeLayout.LayoutParams) findViewById(R.id.relativeRoot).getLayoutParams();
                        rel_btn.setMargins(0, topMargin, 0, 0);
                        relativeLayout.setLayoutParams(rel_btn);
                    }
                }
                relativeParams001 = (RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
                // Portrait scales height against a 480 baseline and width against 320. For
                // 1920x1080, height = 168*1920/480 = 672 and width = 18*1080/320 = 60.
                relativeParams001.height = 168 * (screenHeight2) / 480;
                relativeParams001.width = 18 * (screenWidth2) / 320;
                relativeParams001.setMargins(0, 158 * (screenHeight2) / 480, 5 * (screenWidth2) / 320, 0);
                captureIndicator.setLayoutParams(relativeParams001);
                if (isSdkAtLeast(Build.VERSION_CODES.M)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            appState.topBar.setVisibility(View.INVISIBLE);
                            appState.logoView.setVisibility(View.INVISIBLE);
                        } else {
                            if (!appState.prefs.getBoolean("RemoveAds", false) && appUtils.getVideoCount(this) <= 3) {

                                boolean isAd = appState.bannerShown;
                                RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();

                                // The bottom margin follows the banner ad height, and is 10 px
                                // less while a promo is showing.
                                if (isAd)
                                    rel_txt001.setMargins(0, 0, 0, getAdSize(this).getHeightInPixels(this) - 10);
                                else
                                    rel_txt001.setMargins(0, 0, 0, getAdSize(this).getHeightInPixels(this));
                                appState.exitAdLayout.setLayoutParams(rel_txt001);

                                RelativeLayout.LayoutParams relativeParams02 = (RelativeLayout.LayoutParams) appState.logoView.getLayoutParams();
                                relativeParams02.width = ViewGroup.LayoutParams.MATCH_PARENT;

                                // Phones, and screens no taller than referenceHeight, use 42/480
                                // of the height. For example, 42*1920/480 = 168. Tall tablets get
                                // their height from DateUtils.scale instead.
                                if (screenHeight2 <= appState.referenceHeight || !isTablet())
                                    relativeParams02.height = 42 * (screenHeight2) / 480;
                                else
                                    relativeParams02.height = DateUtils.scale(screenHeight2, 45, 480, 2);


                                appState.logoView.setLayoutParams(relativeParams02);
                                refreshInterstitial();
                            } else {
                                RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                                rel_txt001.setMargins(0, 0, 0, 5 * screenHeight2 / 480);
                                appState.exitAdLayout.setLayoutParams(rel_txt001);
                                appState.logoView.setVisibility(View.INVISIBLE);
                                appState.topBar.setVisibility(View.INVISIBLE);
                                appState.flashLayout.setVisibility(View.GONE);
                            }

                        }
                    }
                } else if (!appState.prefs.getBoolean("RemoveAds", false) && appUtils.getVideoCount(this) <= 3) {

                    boolean isAd = appState.bannerShown;
                    RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();

                    // On this path the margin is 10 px below the banner height when a promo shows
                    // or on a phone. It is 10 px above the banner height on a tablet with no
                    // promo.
                    if (isAd || !isTablet())
                        rel_txt001.setMargins(0, 0, 0, getAdSize(this).getHeightInPixels(this) - 10);
                    else
                        rel_txt001.setMargins(0, 0, 0, getAdSize(this).getHeightInPixels(this) + 10);

                    appState.exitAdLayout.setLayoutParams(rel_txt001);

                    RelativeLayout.LayoutParams relativeParams02 = (RelativeLayout.LayoutParams) appState.logoView.getLayoutParams();
                    relativeParams02.width = ViewGroup.LayoutParams.MATCH_PARENT;


                    if (screenHeight2 <= appState.referenceHeight)
                        relativeParams02.height = 41 * (screenHeight2) / 480;
                    else
                        relativeParams02.height = 45 * (screenHeight2) / 480;

                    appState.logoView.setLayoutParams(relativeParams02);
                    refreshInterstitial();
                } else {
                    RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();
                    rel_txt001.setMargins(0, 0, 0, 5 * (screenHeight2) / 480);
                    appState.exitAdLayout.setLayoutParams(rel_txt001);
                    appState.logoView.setVisibility(View.INVISIBLE);
                    appState.topBar.setVisibility(View.INVISIBLE);
                    appState.flashLayout.setVisibility(View.GONE);
                }

                if (MagnifierController.isTablet(appContext)) {
                    // Portrait subtracts a quarter of the height minus the offset. For a tablet
                    // 1920 tall: 1920 - (480 - 100) = 1540. A phone of the same height gets 1920 -
                    // (480 - 50) = 1490.
                    appState.touchLimit = (appState.screenHeight) - ((appState.screenHeight) / 4 - 100);
                } else {
                    appState.touchLimit = (appState.screenHeight) - ((appState.screenHeight) / 4 - 50);
                }
                break;
        }
    }

    // PROMO BANNER

    public void showPromoBanner() {
        // The online and offline branches run the same filter and rotation. Offline additionally
        // removes the top bar from the layout with GONE.
        if (isNetworkConnected()) {
            if (!appState.bannerShown || !isNetworkConnected()) {
                if (appState.bannerShown) {
                    appState.bannerShown = false;
                    appState.topBar.setVisibility(View.INVISIBLE);
                }

                // This is called before the list is built, so it runs even when no banner is left
                // to show.
                showDelayedAd();
                // The codes come from a comma-separated string. Only the whole string is trimmed,
                // so an entry with a space after a comma will not match any code. The list is
                // wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and
                // remove would throw on it.
                List<String> bannerList = new ArrayList<>(Arrays.asList(appUtils.getBannerAdsList(appContext).trim().split(",")));
                int size = bannerList.size();
                // Below API 23, "hl" is dropped from the rotation. Below API 19, "st" is dropped
                // as well.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Removing shifts the next element into the current slot. Decrementing
                        // both index and size makes that element be checked next. For ["hl", "hl",
                        // "fa"], both "hl" entries go and ["fa"] remains.
                        for (int index = 0; index < size; index++) {
                            if (bannerList.get(index).equalsIgnoreCase("hl")) {
                                bannerList.remove(index);
                                size = size - 1;
                                index = index - 1;
                            }
                        }
                    } else {
                        for (int index = 0; index < size; index++) {
                            if (bannerList.get(index).equalsIgnoreCase("hl") || bannerList.get(index).equalsIgnoreCase("st")) {
                                bannerList.remove(index);
                                size = size - 1;
                                index = index - 1;
                            }
                        }
                    }
                }
                // This runs from the end backwards, so each removal shifts only items that have
                // already been checked.
                for (int uninstalledCount = bannerList.size() - 1; uninstalledCount >= 0; uninstalledCount--) {
                    // An entry is dropped when isAppInstalled reports it, or when the preference
                    // keyed by getPackageForCode for that code is true.
                    if (isAppInstalled(appContext, bannerList.get(uninstalledCount)) || appState.prefs.getBoolean(getPackageForCode(bannerList.get(uninstalledCount)), false)) {
                        bannerList.remove(uninstalledCount);
                    }
                }
                // When every code has been filtered out, the single code from getBannerAdsDefault
                // decides the banner instead of the rotation.
                if (bannerList.size() == 0) {
                    String bannerType = appUtils.getBannerAdsDefault(appContext);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            for (int index = 0; index < bannerList.size(); index++) {
                                if (bannerList.get(index).equalsIgnoreCase("hl")) {
                                    bannerList.remove(index);
                                    size = size - 1;
                                    index = index - 1;
                                }
                            }
                        } else {
                            for (int index = 0; index < bannerList.size(); index++) {
                                if (bannerList.get(index).equalsIgnoreCase("hl") || bannerList.get(index).equalsIgnoreCase("st")) {
                                    bannerList.remove(index);
                                    size = size - 1;
                                    index = index - 1;
                                }
                            }
                        }
                        if (bannerType.equalsIgnoreCase("hl") || (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && bannerType.equalsIgnoreCase("st"))) {
                            bannerType = "";
                        }
                    }
                    // A code that matches no case shows nothing.
                    switch (bannerType) {
                        case "st":
                            showSleepTimerBanner("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                            break;
                        case "hl":
                            showKidsLockBanner("com.briletia.child.lock.kids.parental.control.free");
                            break;
                        case "fa":
                            showFlashAlertBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
                            break;
                        case "fl":
                            showFlashlightBanner("com.briletia.flashlight");
                            break;
                        case "mi":
                            showMirrorBanner("com.briletia.mirror");
                            break;
                        case "sbjc":
                            showSpeedBoosterAd("com.briletia.speed_booster_junk_cleaner");
                            break;
                        case "al":
                            showPromoBanner("com.briletia.applock.protect.lock.app");
                            break;
                        case "ph":
                            showPhotoVaultBanner2("com.briletia.photo.vault.hide.photo.safe");
                            break;
                    }
                }
                // With the list empty there is nothing to rotate, so the method stops after any
                // default banner.
                if (bannerList.size() == 0)
                    return;
                // The cast applies to lastClickTime alone, before the modulo. The result then moves
                // back one slot and wraps. With size 3: lastClickTime 7 gives 7%3 = 1, so index 0.
                // lastClickTime 6 gives 0, which wraps to index 2.
                int index = (int) lastClickTime % bannerList.size();
                if (index == 0) {
                    index = bannerList.size() - 1;
                } else {
                    index = index - 1;
                }
                // These comparisons are case-sensitive, while the filters above ignore case. A
                // code must be lowercase to be shown.
                if (bannerList.get(index).equals("st")) {
                    showSleepTimerBanner("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                } else if (bannerList.get(index).equals("hl")) {
                    showKidsLockBanner("com.briletia.child.lock.kids.parental.control.free");
                } else if (bannerList.get(index).equals("fa")) {
                    showFlashAlertBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
                } else if (bannerList.get(index).equals("fl")) {
                    showFlashlightBanner("com.briletia.flashlight");
                } else if (bannerList.get(index).equals("mi")) {
                    showMirrorBanner("com.briletia.mirror");
                } else if (bannerList.get(index).equals("sbjc")) {
                    showSpeedBoosterAd("com.briletia.speed_booster_junk_cleaner");
                } else if (bannerList.get(index).equals("al")) {
                    showPromoBanner("com.briletia.applock.protect.lock.app");
                } else if (bannerList.get(index).equals("ph")) {
                    showPhotoVaultBanner2("com.briletia.photo.vault.hide.photo.safe");
                }
            } else {
                // While a promo is already showing, the top bar is shown and the logo hidden. The
                // ad banner is refreshed only if the help dialog has not been shown yet.
                appState.topBar.setVisibility(View.VISIBLE);
                appState.logoView.setVisibility(View.INVISIBLE);
                if (!appUtils.getHelpDialogShown(appContext))
                    updateAdBanner(adDataLoaded);
            }
        } else {
            // Offline the top bar is GONE, so it takes no space while the promo rotation below
            // runs.
            appState.topBar.setVisibility(View.GONE);
            List<String> bannerList = new ArrayList<>(Arrays.asList(appUtils.getBannerAdsList(appContext).trim().split(",")));
            int size = bannerList.size();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    for (int index = 0; index < size; index++) {
                        if (bannerList.get(index).equalsIgnoreCase("hl")) {
                            bannerList.remove(index);
                            size = size - 1;
                            index = index - 1;
                        }
                    }
                } else {
                    for (int index = 0; index < size; index++) {
                        if (bannerList.get(index).equalsIgnoreCase("hl") || bannerList.get(index).equalsIgnoreCase("st")) {
                            bannerList.remove(index);
                            size = size - 1;
                            index = index - 1;
                        }
                    }
                }
            }
            for (int uninstalledCount = bannerList.size() - 1; uninstalledCount >= 0; uninstalledCount--) {
                if (isAppInstalled(appContext, bannerList.get(uninstalledCount)) || appState.prefs.getBoolean(getPackageForCode(bannerList.get(uninstalledCount)), false)) {
                    bannerList.remove(uninstalledCount);
                }
            }
            if (bannerList.size() == 0) {
                String bannerType = appUtils.getBannerAdsDefault(appContext);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        for (int index = 0; index < bannerList.size(); index++) {
                            if (bannerList.get(index).equalsIgnoreCase("hl")) {
                                bannerList.remove(index);
                                size = size - 1;
                                index = index - 1;
                            }
                        }
                    } else {
                        for (int index = 0; index < bannerList.size(); index++) {
                            if (bannerList.get(index).equalsIgnoreCase("hl") || bannerList.get(index).equalsIgnoreCase("st")) {
                                bannerList.remove(index);
                                size = size - 1;
                                index = index - 1;
                            }
                        }
                    }
                    if (bannerType.equalsIgnoreCase("hl") || (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && bannerType.equalsIgnoreCase("st"))) {
                        bannerType = "";
                    }
                }
                switch (bannerType) {
                    case "st":
                        showSleepTimerBanner("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                        break;
                    case "hl":
                        showKidsLockBanner("com.briletia.child.lock.kids.parental.control.free");
                        break;
                    case "fa":
                        showFlashAlertBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
                        break;
                    case "fl":
                        showFlashlightBanner("com.briletia.flashlight");
                        break;
                    case "mi":
                        showMirrorBanner("com.briletia.mirror");
                        break;
                    case "sbjc":
                        showSpeedBoosterAd("com.briletia.speed_booster_junk_cleaner");
                        break;
                    case "al":
                        showPromoBanner("com.briletia.applock.protect.lock.app");
                        break;
                    case "ph":
                        showPhotoVaultBanner2("com.briletia.photo.vault.hide.photo.safe");
                        break;
                }
            }
            if (bannerList.size() == 0)
                return;
            // This uses the same rotation as the online path: lastClickTime modulo the list size,
            // shifted back one and wrapped to the last slot on 0.
            int index = (int) lastClickTime % bannerList.size();
            if (index == 0) {
                index = bannerList.size() - 1;
            } else {
                index = index - 1;
            }
            if (bannerList.get(index).equals("st")) {
                showSleepTimerBanner("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
            } else if (bannerList.get(index).equals("hl")) {
                showKidsLockBanner("com.briletia.child.lock.kids.parental.control.free");
            } else if (bannerList.get(index).equals("fa")) {
                showFlashAlertBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
            } else if (bannerList.get(index).equals("fl")) {
                showFlashlightBanner("com.briletia.flashlight");
            } else if (bannerList.get(index).equals("mi")) {
                showMirrorBanner("com.briletia.mirror");
            } else if (bannerList.get(index).equals("sbjc")) {
                showSpeedBoosterAd("com.briletia.speed_booster_junk_cleaner");
            } else if (bannerList.get(index).equals("al")) {
                showPromoBanner("com.briletia.applock.protect.lock.app");
            } else if (bannerList.get(index).equals("ph")) {
                showPhotoVaultBanner2("com.briletia.photo.vault.hide.photo.safe");
            }
        }
    }

    // LOCALE UPDATE

    public void updateLocale() {
        // The language code is passed straight to Locale.
        Locale locale = new Locale(appState.language);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        // Both the locale field and setLocale are written, so readers of either see the new
        // language.
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
        Configuration config = resources.getConfiguration();
        Locale myLocale = new Locale(appState.language);
        config.setLocale(myLocale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Apply the same locale to the stored context's resources
        Resources activityRes = appContext.getResources();
        // The stored context may hold a separate Resources object. It gets the same locale so
        // strings loaded through it match the screen's own resources.
        Configuration activityConf = activityRes.getConfiguration();
        activityConf.setLocale(myLocale);
        activityRes.updateConfiguration(activityConf, activityRes.getDisplayMetrics());
    }

    public void refreshBannerAd() {
        // Once getExpire30Days is true, flashLayout is hidden and no banner is requested. Before
        // that, a banner is shown only while appState.autoRotate is true.
        if (!appUtils.getExpire30Days(Magnifying.this)) {
            if (appState.autoRotate == false) return;
            showNextAd();
        } else {
            appState.flashLayout.setVisibility(View.GONE);
        }
    }

    public void refreshInterstitial() {
        if (!appUtils.getExpire30Days(Magnifying.this)) {
            // While appState.bannerShown is set, as it is until the flash settings dialog is
            // dismissed, no promo banner is shown.
            if (appState.autoRotate == false || appState.bannerShown) return;
            showPromoBanner();
        } else {
            appState.flashLayout.setVisibility(View.GONE);
            appState.logoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handlePermissionDenied(int requestCode, List<String> permissions) {
        // 112 is the camera request and 113 the storage request, matching the "NeveraskCamera" and
        // "NeveraskStorage" keys they record.
        if (requestCode == 112) {
            // Remember "never ask again" only when no rationale is to be shown
            Boolean shouldShowRationale = false;
            String[] perms = new String[permissions.size()];
            permissions.toArray(perms);
            for (String perm : perms) {
                // On Android a denied permission with no rationale to show means the user chose
                // not to be asked again. A single permission still needing rationale is enough to
                // skip the "Neverask" flag.
                shouldShowRationale |= shouldShowRequestPermissionRationale(perm);
            }
            if (!shouldShowRationale) {
                if (adDialog != null) {
                    // The preferences and their editor are created lazily here when appState has
                    // not set them yet.
                    if (appState.prefs == null) {
                        appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                        appState.prefsEditor = appState.prefs.edit();
                    }
                    appState.prefsEditor.putBoolean("NeveraskCamera", true);
                    appState.prefsEditor.apply();
                    createCameraDialog(Magnifying.this);
                    appState.dialogOpen = true;
                    adDialog.show();
                    adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.dialogOpen = false;
                        }
                    });
                    return;
                } else {
                    // This branch shows the dialog first and then falls through to store the flag
                    // below. The other branch stores the flag first and returns.
                    if (appState.prefs == null) {
                        appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                        appState.prefsEditor = appState.prefs.edit();
                    }
                    // createCameraDialog assigns adDialog, so adDialog is non-null by the time
                    // show() is called here.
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
                appState.prefsEditor.putBoolean("NeveraskCamera", true);
                appState.prefsEditor.apply();
            }
        } else if (requestCode == 113) {
            Boolean shouldShowRationale = false;
            String[] perms = new String[permissions.size()];
            permissions.toArray(perms);
            for (String perm : perms) {
                shouldShowRationale |= shouldShowRequestPermissionRationale(perm);
            }
            if (!shouldShowRationale) {
                if (adController != null) {
                    if (appState.prefs == null) {
                        appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                        appState.prefsEditor = appState.prefs.edit();
                    }
                    appState.prefsEditor.putBoolean("NeveraskStorage", true);
                    appState.prefsEditor.apply();
                    createStorageDialog(Magnifying.this);
                    appState.dialogOpen = true;
                    adController.show();
                    adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.dialogOpen = false;
                        }
                    });
                    return;
                } else {
                    if (appState.prefs == null) {
                        appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                        appState.prefsEditor = appState.prefs.edit();
                    }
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
                appState.prefsEditor.putBoolean("NeveraskStorage", true);
                appState.prefsEditor.apply();
            }
        }
    }

    /**
     // Applies a font scaling override to the application context.
     //
     @param context The context to which font scaling should be applied.
     **/
    public void applyFontScale(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The configuration comes from this activity's resources but is written into the passed
        // context's resources.
        Configuration config = getResources().getConfiguration();

        // This forces the text scale to 1.0 whatever the user's system setting is. With
        // scaledDensity then equal to density, sp and dp give the same size; a density of 2.0
        // gives a scaledDensity of 2.0.
        config.fontScale = 1.0f;

        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = config.fontScale * metrics.density;

        Resources resources = context.getResources();
        resources.updateConfiguration(config, metrics);
    }



    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchasesList) {

    }

        /**
     // Shows the given views by setting their visibility to VISIBLE and enabled to true.
     //
     @param viewIds List of view IDs to be shown.
     **/
    public void showViews(List<Integer> viewIds) {
        for (int id : viewIds) {
            View view = findViewById(id);
            if (view != null) {
                // The change-camera button is left as it is, neither shown nor enabled, when the
                // banner flag is off or the device reports only one camera.
                if(view.getId() == R.id.btnChangeCamera && (!appState.cameraAvailable || Camera.getNumberOfCameras() == 1 ) ){
                }else {
                    view.setVisibility(View.VISIBLE);
                    view.setEnabled(true);
                }
            }


        }
    }
    /**
     // Hides all views in viewIds except those specified in excludeViewIds by setting their visibility to GONE
     // and disabling them.
     //
     @param viewIds List of view IDs to be hidden.
     @param excludeViewIds List of view IDs to be excluded from hiding.
     **/
    public void hideViewsExcept(List<Integer> viewIds, List<Integer> excludeViewIds) {
        for (int id : viewIds) {
            // Excluded ids are left untouched rather than shown. Ids with no view in this layout
            // are skipped.
            if (excludeViewIds.contains(id)) {
                continue;
            }
            View view = findViewById(id);
            if (view != null) {
                    view.setVisibility(View.GONE);
                    view.setEnabled(false);
            }
        }
    }


    /**
     // Shows one of two interstitial ads once the app has been launched more than once.
     //
     @param isRotating selects which of the two interstitial ads is shown.
     **/
    public void updateRotationState(boolean isRotating) {
        // This local value shadows the launchCount field and is read from the "launch_count"
        // preference, defaulting to 0. Either interstitial appears only from the second recorded
        // launch onward.
        long launchCount = appState.prefs.getLong("launch_count", 0);

        if (launchCount > 1) {
            if (isRotating) {
                showInterstitialAd2();
            } else {
                showInterstitialAd();
            }
        }
    }



    /**
     * Checks whether the auto-rotate setting is enabled on the device.
     *
     * @param context The application or activity context.
     * @return {@code true} if accelerometer-based auto-rotation is on, {@code false} otherwise.
     */
    public boolean isAutoRotateEnabled(Activity context) {
        int autoRotateSetting = 0;
        try {
            autoRotateSetting = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION // "accelerometer_rotation"
            );
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // A missing setting leaves the value at 0, which reads as auto-rotate off. Only 1 means
        // on.
        return autoRotateSetting == 1;
    }


    /**
     // Checks if a specified app is installed on the device.
     //
     @param context The context used for package management.
     @param appName The abbreviated name of the app to check.
     @return true if the app is installed, false otherwise.
     **/
    public boolean isAppInstalled(Context context, String appName) {
        try {
            String packageName = null;
            // Map the short app name to its corresponding package name
            switch (appName) {
                case "hl":
                    packageName = "com.briletia.child.lock.kids.parental.control.free";
                    break;
                case "st":
                    packageName = "com.rvapwwwwpstudios.sleep.timer.off.music.relax";
                    break;
                case "al":
                    packageName = "com.briletia.applock.protect.lock.app";
                    break;
                case "fa":
                    packageName = "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight";
                    break;
                case "fl":
                    packageName = "com.briletia.flashlight";
                    break;
                case "mi":
                    packageName = "com.briletia.mirror";
                    break;
                case "sbjc":
                    packageName = "com.briletia.speed_booster_junk_cleaner";
                    break;
                case "ph":
                    packageName = "com.briletia.photo.vault.hide.photo.safe";
                    break;

            }

            // Try to get the installed application's info
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true; // App is installed
        } catch (PackageManager.NameNotFoundException e) {
            return false; // App is not installed
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Checks if the language settings have not been set previously and checks managing the system's default locale.
    public void checkFirstLaunchLanguage() {
        // Check if the device is running Android Nougat or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Check if this is the first launch
            if (appState.prefs.getBoolean("firstTime", true)) {
                // firstTime is cleared before the language check. If the system language is not in
                // localeCodes, the early return below leaves the preference unset and this path
                // never runs again.
                appState.prefsEditor.putBoolean("firstTime", false);
                appState.prefsEditor.apply();

                appState.loadLocales();
                // LocaleList.getDefault().get(0) is the user's top system language. Only its bare
                // language code is matched against the supported codes.
                if (!appState.localeCodes.contains(LocaleList.getDefault().get(0).getLanguage())) {
                    return;
                }else {
                    // Save the default system language
                    appState.prefsEditor.putString("language", LocaleList.getDefault().get(0).getLanguage());
                    appState.prefsEditor.apply();
                }

                appState.language = appState.prefs.getString("language", appState.language);

                setLocale(LocaleList.getDefault().get(0).getLanguage());
                setLanguage(LocaleList.getDefault().get(0).getLanguage());
            } else {
                appState.language = appState.prefs.getString("language", appState.language);
                setLocale(appState.language);
            }
        } else {
            // Check if the device is running a version below Android Nougat
            if (appState.prefs.getBoolean("firstTime", true)) {
                appState.prefsEditor.putBoolean("firstTime", false);
                appState.prefsEditor.apply();

                appState.loadLocales();
                if (!appState.localeCodes.contains(Locale.getDefault().getLanguage())) {
                    return;
                }else {
                    // Save the default system language
                    appState.prefsEditor.putString("language", Locale.getDefault().getLanguage());
                    appState.prefsEditor.apply();
                }

                setLocale(Locale.getDefault().getLanguage());
                setLanguage(Locale.getDefault().getLanguage());

            } else {
                appState.language = appState.prefs.getString("language", appState.language);
                setLocale(appState.language);
            }
        }
    }

    // Updates the video unlock button after a single camera permission result.
    @Override
    public void handlePermissionGranted(int requestCode, List<String> perms) {
        if (requestCode == 112) {

            // Only a single-permission result changes the button. It is visible when help has been
            // shown and hidden otherwise.
            if (perms.size() == 1) {
                if (appUtils.getHelpShown(Magnifying.this)) {
                    if (appState.contrastButton == null) {
                        return;
                    }
                    appState.contrastButton.setVisibility(View.VISIBLE);
                } else {
                    if (appState.contrastButton == null) {
                        return;
                    }
                    appState.contrastButton.setVisibility(View.GONE);
                }
            }

        }
    }

    // Initializes and sets up the dialog for requesting camera permission.
    public void createCameraDialog(Activity context) {
        // Any previous dialog is dismissed before the field is replaced, so its window is not left
        // open with no reference to it.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        adDialog = new PermissionDialog(context, context, R.style.Gangully);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not close the dialog, so it closes only through its own controls.
        adDialog.setCanceledOnTouchOutside(false);
    }

    public void animateViewIn(View view) {
        Handler handler = new Handler();
        // The entrance animation starts 1000 ms after this call, and the view keeps its current
        // look until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet  = new AnimatorSet();


                // The seven values of each animator are spread evenly over 880 ms, roughly 147 ms
                // per step. Alpha stays 0 for the first step and is fully opaque by about 293 ms,
                // while the scale overshoots to 1.2, 0.8, 1.1 and 0.9 before settling at 1.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha",
                        0f,0f,1f, 1f,1, 1, 1);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                        0f,0f, 1.2f, 0.8f, 1.1f,0.9f, 1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                        0f,0f, 1.2f, 0.8f, 1.1f,0.9f, 1f);


                animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
                animatorSet.setDuration(880);
                animatorSet.start();
            }
        }, 1000);

    }


    /**
     // Checks if a specific package is installed on the device.
     //
     @param context     The context used for package management.
     @param packageName The package name of the app to check.
     @return true if the app is installed, false otherwise.
     **/
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Try to get the installed application's info
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true; // App is installed
        } catch (PackageManager.NameNotFoundException e) {
            return false; // App is not installed
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
    // Checks if the given date has been reached based on the current date.
    //
    @param likeUsDayAfterNotNow The date to check in format "dd/MM/yyyy".
    @return false if the input is empty or the date is in the future, true otherwise
    (including today and dates that cannot be parsed).
    **/
    public boolean isDateExpired(String likeUsDayAfterNotNow) {
        // Return false if the input date is empty
        if (likeUsDayAfterNotNow.equalsIgnoreCase("")) {
            return false;
        }

        // Define the date format
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Get today's date as a string
        String triggerDate = sdf.format(new Date());

        Date todayDate = null, thepastDate = null;

        try {
            // Parse today's date and the input date
            todayDate = sdf.parse(triggerDate);
            thepastDate = sdf.parse(likeUsDayAfterNotNow);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Return true if parsing failed or if the past date is before or equal to today
        if (thepastDate == null || todayDate == null) return true;

        // Both dates were parsed from "dd/MM/yyyy" text, so the time of day is dropped and only
        // whole days compare. An input equal to today gives a difference of 0 and counts as
        // reached; tomorrow gives a positive value and does not.
        long difference = thepastDate.getTime() - todayDate.getTime();
        return difference <= 0;
    }


    /**
     // Updates the ad banner after a delay of 500 milliseconds,
     // unless the help dialog has been shown.
     **/
    public void showDelayedAd() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The help-dialog flag is read when the runnable fires 500 ms later, not when it
                // is posted.
                if(!appUtils.getHelpDialogShown(appContext)) {
                    updateAdBanner(adDataLoaded);
                }
            }
        }, 500);
    }


    // Sets up the dialog for requesting storage permission.
// This method handles the creation of the storage permission dialog.
    public void createStorageDialog(Activity context) {
        if (adController != null && adController.isShowing()) {
            adController.dismiss();
        }
        adController = new PermissionDialog2(context, context, R.style.Gangully);
        adController.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adController.setCanceledOnTouchOutside(false);
    }

    /**
     * Slides a view down by a distance scaled to the screen height and keeps it there.
     */
    public void slideViewIn(View pickleView) {
        int screenHeight = appState.screenHeight;
        if (pickleView != null) {
            TranslateAnimation animation;
            // Adjust pixel distance based on SDK version for animation
            if (isSdkAtLeast(11)) {
                // Integer arithmetic multiplies before dividing, so a 1920 px screen gives 1920 *
                // 80 / 480 = 320 px. View.getY exists only from API 11, so the older branch starts
                // from 0.
                animation = new TranslateAnimation(0, 0, 0, pickleView.getY() + (screenHeight) * 80 / 480);
            } else {
                animation = new TranslateAnimation(0, 0, 0, 0 + (screenHeight) * 80 / 480);
            }
            animation.setDuration(500);
            // setFillAfter keeps the view drawn at the end offset. The view's layout position
            // itself is not moved.
            animation.setFillAfter(true);
            pickleView.startAnimation(animation);
        }
    }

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

            if (appState.contrastButton != null && appUtils.getNegative(this)) {
                animateViewIn(appState.contrastButton);
            }

            if (appState.cameraAvailable) {
                animateViewIn(appState.changeCameraButton);
            }

            if (MagnifierController.overlayLayout != null) {
                slideViewIn(MagnifierController.overlayLayout);
            }

            if (appState.cameraAvailable) {
                slideViewIn(appState.flashButton);
            }

            topLayout.setVisibility(View.VISIBLE);

            if (appState.rateUsButton != null) {
                appState.rateUsButton.setVisibility(View.GONE);
            }

            if (appState.contrastButton != null) {
                appState.contrastButton.setVisibility(View.INVISIBLE);
            }

            if (appState.zoomLayout != null) {
                appState.zoomLayout.setVisibility(View.GONE);
            }

            if (appState.removeAdsButton != null) {
                appState.removeAdsButton.setVisibility(View.GONE);
            }

        } else {
            // Show UI elements
            if (appState.contrastButton != null && appUtils.getNegative(this)) {
                slideOutView(appState.contrastButton);
            }

            if (appState.cameraAvailable) {
                slideOutView(appState.changeCameraButton);
            }

            slideInView(MagnifierController.overlayLayout);

            if (appState.cameraAvailable) {
                slideInView(appState.flashButton);
            }

            // The true branch uses topLayout directly, so this lookup only covers the false
            // branch.
            if (topLayout == null) {
                topLayout = (LinearLayout) findViewById(R.id.linearMagnifyingOff);
            }

            topLayout.setVisibility(View.GONE);

            if (appState.negativeSupported) {
                appState.contrastButton.setOnClickListener(this);
                if (appUtils.getNegative(this)) {
                    if (appState.contrastButton != null) {
                        appState.contrastButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (appState.contrastButton != null) {
                        appState.contrastButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (appState.contrastButton != null) {
                    appState.contrastButton.setVisibility(View.GONE);
                }
            }

            // The settings button appears when "dontshowagain" is unset and the "plus_one_layout"
            // counter is even. For example, 0, 2 and 4 show it and 1 and 3 do not. A missing
            // counter reads as 0, which is even.
            if (!appState.prefs.getBoolean("dontshowagain", false) && appState.prefs.getLong("plus_one_layout", 0) % 2 == 0) {
                if (appState.rateUsButton != null) {
                    appState.rateUsButton.setVisibility(View.VISIBLE);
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

            if (appState.removeAdsButton != null && !appState.prefs.getBoolean("RemoveAds", false)) {
                appState.removeAdsButton.setVisibility(View.VISIBLE);
            }
        }

        // With the banner disabled, both buttons are made INVISIBLE after either branch, so they
        // keep their layout space but are never seen.
        if (!appState.cameraAvailable) {
            appState.changeCameraButton.setVisibility(View.INVISIBLE);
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
        calendarDateString = DateUtils.formatNow(sdf);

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
            animate = new TranslateAnimation(0, 0, DateUtils.scale(height , 80, 480, 0), 0);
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
                        if (skuDetails.getSku().equalsIgnoreCase(appState.removeAdsProductId)) {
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

    // Pulses the view first, then opens settingsDialog after threshold * 2 ms so the pulse can
    // play.
    public void showDelayedDialogs(View view) {
        pulseView(view);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                appState.settingsDialog.buildBannerSize(Magnifying.this);
                appState.settingsDialog.show();
                appState.settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // This listener replaces the one the settings dialog sets on itself, so
                        // its own dismiss step (saving the toggles, restarting the preview) runs here.
                        ((BannerFragment) arg0).onDismiss(arg0);
                        appState.flashDialogOpen = false;
                        // settingsDialog is cleared on dismiss, so a later call needs a new
                        // instance assigned to appState first.
                        appState.settingsDialog = null;
                        // The launch count rises by exactly one each time the flash settings
                        // dialog closes.
                        launchCount = appUtils.getAdsLaunchCount(appContext) + 1;
                        appUtils.setAdsLaunchCount(appContext, launchCount);

                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            if (!appState.shareHidden) {
                                appState.removeAdsButton.setVisibility(View.VISIBLE);
                            } else {
                                appState.removeAdsButton.setVisibility(View.GONE);
                            }
                        } else {
                            appState.removeAdsButton.setVisibility(View.GONE);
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
                                                            ActionDialog rateUsDialog = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
                                                            rateUsDialog.show();
                                                        } else {
                                                            // Users who removed ads see the rate-us dialog only
                                                            // when getRateUsShowPurchaseUser allows it.
                                                            if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                                                ActionDialog rateUsDialog = new ActionDialog(Magnifying.this, R.style.Theme_Gangully);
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
        // Only a result whose response code is 0 leads to queryOwnedPurchases. Any other value,
        // and the second callback, do nothing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == 0 ){

                    Magnifying.this.queryOwnedPurchases();

                }

            }

            @Override
            public void onBillingServiceDisconnected() {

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
                // When getExpire30Days returns true, the touch neither opens the store nor sets
                // the link_clicked preference.
                if (!appUtils.getExpire30Days(Magnifying.this)) {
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
    // reads to decide whether the remove-ads button is shown.
    public void removeAds() {

        appState.purchased = true;
        appState.removeAdsButton.setVisibility(View.GONE);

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

        appState.contrastButton.setVisibility(View.VISIBLE);
        MagnifierController.overlayLayout.setVisibility(View.VISIBLE);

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

        FirebaseMessaging.getInstance().unsubscribeFromTopic("user_non_purchase");

        FirebaseMessaging.getInstance().subscribeToTopic("user_purchase");

        appState.purchased = true;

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

        appState.contrastButton.setVisibility(View.VISIBLE);
        MagnifierController.overlayLayout.setVisibility(View.VISIBLE);

        appState.showAlert(appState.context.getResources().getString(R.string.congratulations),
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
                if (!appUtils.getExpire30Days(Magnifying.this)) {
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

        ((TextView) findViewById(R.id.txt_help1)).setText(appState.context.getString(appState.cameraAvailable ? R.string.help_1 : R.string.help_1_1));
        ((TextView) findViewById(R.id.txt_help2)).setText(appState.context.getString(appState.cameraAvailable ? R.string.help_2 : R.string.help_2_1));

        ((TextView) findViewById(R.id.txt_help3)).setText(appState.context.getString(R.string.help_3));
        ((TextView) findViewById(R.id.new_text))
                .setText(getResources().getString(R.string.new_text));

        // The toast is built ahead of time. It has to be rebuilt here so it shows the current
        // language.
        appState.toast  = Toast.makeText(appContext,  appState.context.getResources().getString(R.string.imgSavedSuccessfully), Toast.LENGTH_LONG);

        ((TextView) findViewById(R.id.txtNoPreviewAvailable)).setText(appState.context.getString(R.string.magnifierMsg_1));
        TextView txtClosingBracket = ((TextView) findViewById(R.id.txtClosingBracket));

        txtClosingBracket.setText(appState.context.getString(R.string.magnifierMsg_2));

        txtClosingBracket.setText(getResources().getStringArray(R.array.closing_bracket_texts)[0]);

        // Overlay is square with side 40/480 of the screen height and a left margin of 2/320 of
        // the width. On 960x640 that gives a 80 px side and a 4 px margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MagnifierController.overlayLayout.getLayoutParams();
        lp.height = (width * (40)) / 480;
        lp.width = lp.height;
        lp.setMargins((height * (2)) / 320, 0, 0, 0);
        MagnifierController.overlayLayout.setLayoutParams(lp);

        appState.removeAdsButton.setOnClickListener(Magnifying.this);
        // A missing "RemoveAds" key counts as false, so the remove-ads button is shown until a purchase
        // or ad removal is stored.
        if (!appState.prefs.getBoolean("RemoveAds", false)){
            appState.removeAdsButton.setVisibility(View.VISIBLE);
        }else {
            appState.removeAdsButton.setVisibility(View.GONE);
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
                if (!appUtils.getExpire30Days(Magnifying.this)) {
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

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MagnifierController.overlayLayout.getLayoutParams();
        lp.height = (width * (35)) / 480;
        lp.width = lp.height;
        lp.setMargins((height * (2)) / 320, 0, 0, 0);
        MagnifierController.overlayLayout.setLayoutParams(lp);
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
                if (!appUtils.getExpire30Days(Magnifying.this)) {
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

    // Same pattern as the other banners. A touch does nothing while getExpire30Days returns true.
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
                if (!appUtils.getExpire30Days(Magnifying.this)) {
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


    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // TwitterManager receives every result, including codes that are handled below.
        super.onActivityResult(requestCode, resultCode, data);

        TwitterManager mgr = TwitterManager.getInstance(this);
        if (mgr != null) {
            mgr.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode)
        {
            // Returning from the activity started with code 1001 unfreezes the preview and hides
            // the freeze-mode buttons before restarting it.
            case 1001:
                appState.previewFrozen = false;
                if (flashButton2 != null && flashButton2.getVisibility()==View.VISIBLE) {
                    flashButton2.setVisibility(View.INVISIBLE);
                }

                if (lockButton != null && lockButton.getVisibility()==View.VISIBLE) {
                    lockButton.setVisibility(View.INVISIBLE);
                }

                restartPreview();
                Handler handler =new Handler();
                // The Handler binds to the current thread's looper, so the runnable runs on the UI
                // thread 500 ms later.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        appState.staticAdHidden = false;
                        appState.logoView.setVisibility(View.VISIBLE);
                        appState.topBar.setVisibility(View.GONE);


                    }
                },500);
                // Ad views are restored only when RemoveAds is false and the 30-day expiry flag is
                // not set.
                if (!appState.prefs.getBoolean("RemoveAds", false) && !new AppPreferences().getExpire30Days(Magnifying.this)) {
                    appState.flashLayout.setVisibility(View.VISIBLE);
                    final Configuration config = appState.context.getResources().getConfiguration();
                    // The runnable posted above runs after this block and sets logoView visible
                    // and the banner gone, whatever the orientation.
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        appState.logoView.setVisibility(View.VISIBLE);
                        appState.topBar.setVisibility(View.GONE);
                    } else {
                        adjustLayoutForOrientation();

                        appState.logoView.setVisibility(View.GONE);

                    }

                }
                break;
            case 114:
                if(ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (adDialog!=null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }
                }else {
                    // createCameraDialog must assign adDialog, because show() below uses the
                    // field.
                    if (adDialog == null) {
                        createCameraDialog(Magnifying.this);
                    }
                    adDialog.show();
                }
                    break;
                // Unlike code 114, the storage dialog is always rebuilt when the permission is
                // still missing.
                case 115:
                if(ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (adController!=null && adController.isShowing()) {
                        adController.dismiss();
                    }
                }else {
                    if (adController != null) {
                        adController.dismiss();
                        adController = null;
                    }
                    createStorageDialog(Magnifying.this);
                    adController.show();
                }
                break;

        }

    }

    @Override
    public void onBackPressed()
    {
        // Back handling has three states: a frozen preview is restarted, an open preview menu is
        // closed, and otherwise the default back behaviour runs.
        if (appState.previewFrozen) {

                restartPreview();
                Handler handler =new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (flashButton2 != null) {
                            flashButton2.setVisibility(View.GONE);
                        }

                        if (lockButton != null) {
                            lockButton.setVisibility(View.GONE);
                        }
                        if (!appState.prefs.getBoolean("RemoveAds", false) && !appUtils.getExpire30Days(Magnifying.this)) {
                            appState.flashLayout.setVisibility(View.VISIBLE);
                            final Configuration config = appState.context.getResources().getConfiguration();
                            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                appState.logoView.setVisibility(View.VISIBLE);
                                appState.topBar.setVisibility(View.GONE);
                            }
                        }



                        // Every return below skips the rate-us dialog. It appears only after the
                        // not-now date has passed and when all of the checks that follow succeed.
                        if (isDateExpired(appUtils.getLikeUsDayAfterNotNow(appState.context)))
                        {
                            if (appUtils.getDontShowLikeUsVersion(Magnifying.this))
                                return;

                            if (
                                    (!interstitialShown)
                                            && appUtils.getImgCapCount(Magnifying.this) % 3 == 0 && appState.isNetworkAvailable())
                            {
                                if (appUtils.getShowLikeUs(Magnifying.this))
                                    return;
                                // Both periods must have expired; if either has not, nothing is
                                // shown.
                                if(!isSecondPeriodExpired() || !isFirstPeriodExpired())
                                    return;

                                if (appUtils.getNotShowLikeUs(appState.context))
                                {
                                    if (!isBeforeToday(appUtils.getCalendarDate(appState.context)))
                                        return;
                                     // Reaching the remote limit already stops the dialog. With a
                                     // limit of 2, no dialog appears after the second not-now.
                                     if(appUtils.getNotNowCountForLikeUs(appState.context)>=appUtils.getNotNowCountForLikeUsFirebase(appState.context))
                                        return;
                                }
                                Dialog dialog;
                                // Users who removed ads see the dialog only if
                                // getRateUsShowPurchaseUser is true.
                                if (appState.prefs.getBoolean("RemoveAds", false)) {
                                    if(!appUtils.getRateUsShowPurchaseUser(appState.context))
                                        return;
                                    dialog =new ActionDialog(Magnifying.this,R.style.Theme_Gangully);
                                } else {
                                    dialog =new ActionDialog(Magnifying.this,R.style.Theme_Gangully);

                                }
                                dialog.show();
                            }
                        }

                    }
                },500);
            // Returning here skips super.onBackPressed, so a back press on a frozen preview only
            // restarts the preview and never leaves the activity.
            return;
        } else if(appState.magnifierOn) {
            appState.magnifierOn = false;
            if (appState.cameraAvailable) {
                // The change-camera button is added only when the device has more than one camera.
                if (Camera.getNumberOfCameras() > 1) {
                    menuIds.add(R.id.btnChangeCamera);
                }
                menuIds.add(R.id.btnTakePicture);
            }
            if (appUtils.getNegative(Magnifying.this)) {
                menuIds.add(R.id.btnContrast);
            }

            long plusOneValue = appState.prefs.getLong("plus_one_layout", 0);

            boolean dontShowAgain = appState.prefs.getBoolean("dontshowagain", false);
            // The rate button is added only while it has not been dismissed and plus_one_layout is
            // even; the default of 0 counts as even.
            if (!dontShowAgain && plusOneValue % 2 == 0) {
                menuIds.add(R.id.btnRateUs);
            }
            // magnifierOn was set to false just above, so this hides the magnifier menu.
            setMagnifierVisible(appState.magnifierOn);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        handleRotation();
        // With system auto-rotate off, the activity is locked to portrait.
        if (!isAutoRotateEnabled(Magnifying.this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        if (adBanner !=null && adBanner.getDialog()!=null && adBanner.getDialog().isShowing()) {
            adBanner.getDialog().dismiss();
            showHelpDialog();
        }

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ViewGroup.LayoutParams imageLayoutParams = appState.flashLayout.getLayoutParams();
        // Only in landscape with an aspect ratio above 1.9 is the ad container narrowed to 640/990
        // of the screen width. For example, 2340x1080 has a ratio of about 2.17 and gives 640 *
        // 2340 / 990 = 1512 px. Multiplying before dividing keeps the integer result from dropping
        // to zero.
        if (width > height && (float) width / (float) height > 1.9) {
            imageLayoutParams.width = (640 * width) / 990;
            appState.flashLayout.setGravity(14);
            appState.flashLayout.setLayoutParams(imageLayoutParams);
        }
        captureIndicator = findViewById(R.id.imgsideaaro);
        appState.bottomBar = findViewById(R.id.relativeBottom);
        appState.logoView = findViewById(R.id.staticAdds);
        // prefs may be null at this point, so the default shared preferences are used.
        if (appState.prefs == null) {
            appState.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }

        setLocale(appState.prefs.getString("language", appState.language));

        // Each open dialog is dismissed, rebuilt for the new layout and shown again. The create
        // methods must reassign the field, because show and setOnDismissListener act on the field
        // afterwards.
        if (null != storagePermissionDialog && storagePermissionDialog.isShowing()) {
            storagePermissionDialog.dismiss();
            createPermissionDialog();
            storagePermissionDialog.show();
            appState.dialogOpen = true;
            storagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogOpen = false;
                }
            });
        }

        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            createCameraDialog();
            permissionDialog.show();
            appState.dialogOpen = true;
            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogOpen = false;
                }
            });
        }
        if (null != adDialog && adDialog.isShowing()) {
            adDialog.dismiss();
            createCameraDialog(Magnifying.this);
            // dialogOpen is set before show here and after show above; in both cases the
            // dismiss listener clears it.
            appState.dialogOpen = true;
            adDialog.show();
            adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogOpen = false;
                }
            });
        }
        if (null != adController && adController.isShowing()) {
            adController.dismiss();
            createStorageDialog(Magnifying.this);
            appState.dialogOpen = true;
            adController.show();
            adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogOpen = false;
                }
            });
        }
        if (null != cameraPreview) {
            cameraPreview.updateRotation();
        }

        if (appState.previewFrozen) {
                appState.flashLayout.setVisibility(View.VISIBLE);
                restartPreview();

        }
        // The 600 ms delay is longer than the 500 ms animation, so visibility is reapplied only
        // after the bottom layout has finished animating.
        if (appState.magnifierOn) {
            if (bottomLayout == null) {
                bottomLayout = findViewById(R.id.linearTxtPreviewLayout);
            }
            // The animation is loaded once and reused; fillAfter keeps the bottom layout in its
            // end state.
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(appState.context, R.anim.magnifying_on_off);
                animation.setDuration(500);
                animation.setFillAfter(true);
            }
            bottomLayout.startAnimation(animation);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    setMagnifierVisible(appState.magnifierOn);
                }
            }, 600);
        }
        // A NullPointerException from the relayout is swallowed; the stack trace is printed only
        // when debug is set.
        try
        {
            appState.layoutChanged = true;
            adjustLayoutForOrientation();
        }
        catch (NullPointerException e)
        {
            if(appState.debugLogging)
                e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        prefsManager.handleCallbackIntent(intent);
    }

    @Override
    protected void onPause()
    {
        // Below API 23, permissions are granted at install, so cameraReleased is cleared without a
        // check.
        appState.paused = true;
        appContext = getApplicationContext();
        if (isSdkAtLeast(23)) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                appState.cameraReleased = false;
            }
        }
        else {
            appState.cameraReleased = false;
        }
        super.onPause();
        appState.layoutChanged=true;
        // "hh:mm" is a 12-hour clock without AM/PM, so 14:05 is stored as "02:05".
        DateFormat dateFormat = new SimpleDateFormat("hh:mm");
        appState.prefsEditor.putString("Backgoundtime", dateFormat.format(Calendar.getInstance().getTime()));
        appState.prefsEditor.apply();
        try
        {
            // A failure in hideControls is logged and does not stop the pause.
            hideControls();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** {@inheritDoc} */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission result first closes the camera access prompt.
        if (permissionDialog!=null && permissionDialog.isShowing())
            permissionDialog.dismiss();

        switch (requestCode) {
            // Codes 112 and 113 are passed on to AdHelper unchanged; 113 is the code onContact
            // uses for storage.
            case 112: {
                AdHelper.onRequestPermissionsResult(112, permissions, grantResults, Magnifying.this);
                break;
            }
            case 113:{
                AdHelper.onRequestPermissionsResult(113, permissions, grantResults, Magnifying.this);
                return;
            }
        }

    }


    /** {@inheritDoc} */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (flashButton2 != null && flashButton2.getVisibility()==View.VISIBLE) {
            flashButton2.setVisibility(View.INVISIBLE);
        }

        if (lockButton != null && lockButton.getVisibility()==View.VISIBLE) {
            lockButton.setVisibility(View.INVISIBLE);
        }
        if (appState.previewFrozen) {
            appState.previewFrozen = false;
            restartPreview();
            Handler handler =new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (appState.topBar.getVisibility() == View.VISIBLE) {
                        appState.logoView.setVisibility(View.GONE);
                    } else {
                        appState.logoView.setVisibility(View.GONE);
                        appState.topBar.setVisibility(View.VISIBLE);


                    }


                }
            },500);
            if (!appState.prefs.getBoolean("RemoveAds", false) && !new AppPreferences().getExpire30Days(Magnifying.this)) {
                appState.flashLayout.setVisibility(View.VISIBLE);
                final Configuration config = appState.context.getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    appState.logoView.setVisibility(View.VISIBLE);
                    appState.topBar.setVisibility(View.GONE);
                } else {
                    adjustLayoutForOrientation();
                    appState.logoView.setVisibility(View.GONE);
                }

            }
        }
        // Minute of the hour via Date.getMinutes. For example, stopped at minute 10 and restarted
        // at minute 25 gives 25 - 10 = 15, which is then compared with getSessionMinRateUs.
        final Date currentTime = new Date();
        counter = currentTime.getMinutes();

        if (counter - pendingAction >= appUtils.getSessionMinRateUs(this)) {
            // RateLiked is cleared before the dialog is shown, so it appears once per like.
            // IsLikeBtnClicked is cleared even when a purchase user is skipped.
            if (appUtils.getIsLikeBtnClicked(appContext) && appUtils.getRateLiked(appContext)) {
                appUtils.setRateLiked(Magnifying.this, false);
                Dialog dialog;
                if (appState.prefs.getBoolean("RemoveAds", false)) {
                    if (!appUtils.getRateUsShowPurchaseUser(appState.context)) {
                    } else {
                        dialog = new RateUsDialog3(this, R.style.Theme_Gangully);
                        dialog.show();
                        adDialogShown = true;
                    }

                } else {
                    dialog = new RateUsDialog3(this, R.style.Theme_Gangully);
                    dialog.show();
                    adDialogShown = true;
                }
                appUtils.setIsLikeBtnClicked(appContext, false);
            }
                  }

    }

    /** {@inheritDoc} */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Acts only when the screen orientation differs from the last value stored in clickCount,
        // so most sensor events return at once.
        if(clickCount != appState.getScreenOrientation())
        {
            clickCount = appState.getScreenOrientation();
            if(cameraPreview == null)
            {
                // If the preview is not found, the event is ignored and the lookup is tried again
                // on the next event.
                cameraPreview = findViewById(R.id.view_container_layout);
                if(cameraPreview == null)
                {
                    return;
                }
            }
            cameraPreview.updateRotation();
        }
    }

    // Holds the last screen orientation value seen by onSensorChanged and starts at 0.
    int clickCount = 0;

    ImageView captureIndicator;

    @Override
    protected void onStart() {
        super.onStart();
        InsideAdManager.showInsideAd(Magnifying.this);

        // The count grows on every onStart, including returns from the background, not only on
        // cold launches.
        launchCount = appUtils.getAdsLaunchCount(appContext) +1L;
        appUtils.setAdsLaunchCount(appContext, launchCount);
        try {
            appContext = getApplicationContext();
            adDataLoaded = appState.adsShown;
            // Failures while setting up views are swallowed and printed only in debug mode.
            setupViews2(this);
        } catch (Exception e) {
            if(appState.debugLogging)
                e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        adDialogShown = false;
        appContext = getApplicationContext();

        // The sensor listener is unregistered only when the stabilizer preference is on.
        if (appUtils.getStabilizer(getApplicationContext())) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        }

        // Cancels the capture countdown so it cannot fire while the activity is stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        appState.cameraReleased = true;
        try
        {
           // An applied colour effect is reset to none before the camera is released. Parameters
           // are fetched once and cached in appState.
           if(appState.negativeEffectOn)
           {
               // On API 23 and later, the camera is touched only while camera permission is still
               // granted.
               if(this.isSdkAtLeast(23)) {
                   // Here, thisActivity is the current activity
                   if (ContextCompat.checkSelfPermission(Magnifying.this,
                           Manifest.permission.CAMERA)
                           == PackageManager.PERMISSION_GRANTED)
                   {
                       if(appState.cameraParameters == null) {
                           appState.cameraParameters = appState.camera.getParameters();
                       }
                       appState.cameraParameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
                       appState.camera.setParameters(appState.cameraParameters);
                   }
               }else {
                   if(appState.cameraParameters == null) {
                       appState.cameraParameters = appState.camera.getParameters();
                   }
                   appState.cameraParameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
                   appState.camera.setParameters(appState.cameraParameters);
               }
           }

            if(cameraPreview != null) {
                cameraPreview.releaseCamera();
            }
        }
        catch (Exception e)
        {
            // If resetting the effect throws, the camera is still released.
            e.printStackTrace();
            if(cameraPreview != null) {
                cameraPreview.releaseCamera();
            }
        }

        startDate = new Date();
        pendingAction = startDate.getMinutes();
    }


    void showSleepTimerAd(final String key)
    {
        appState.logoView.setVisibility(View.VISIBLE);
        // setBackground needs API 16; older versions use setBackgroundDrawable.
        boolean atLeastJellyBean = isSdkAtLeast(16);
        try {
            if(atLeastJellyBean) {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_sleeptimer));
            } else {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_housead_sleeptimer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener reacts to every MotionEvent it receives and returns false, so the view's
        // own touch handling still runs. The key is stored only when a network connection exists.
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final String url = "https://play.store.example/store/apps/details?id=com.example.sleep.timer";
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                appState.context.startActivity(intent);
                if (isNetworkConnected()) {
                    appState.prefsEditor.putBoolean(key, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });
    }

    long launchCount = 0L;


    /** {@inheritDoc} */
    @Override
    @TargetApi(23)
    public void onLongPressed() {
        takePhoto();
    }

    void showSpeedBoosterAd(final String key)
    {
        appState.logoView.setVisibility(View.VISIBLE);
        if(isSdkAtLeast(16)) {

                try {
                    appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_speedbooster));
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
        else {
            try {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_speedbooster));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only this variant stops opening the store once the 30-day expiry flag is set.
                if(!appUtils.getExpire30Days(Magnifying.this)) {
                    final String url = "https://play.store.example/store/apps/details?id=com.example.speed_booster_junk_cleaner";
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(key, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onComplete() {

        // If either prefs or the editor is missing, both are rebuilt so the editor belongs to the
        // new prefs.
        if (null == appState.prefs || null == appState.prefsEditor) {
            appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            appState.prefsEditor = appState.prefs.edit();
        }

        appState.prefsEditor.putBoolean("HelpShown", true);
        appState.prefsEditor.apply();
        restoreInAppPurchase();

        // The banner is updated only with fewer than 4 videos watched, no RemoveAds, and the help
        // dialog not yet shown.
        if(appUtils.getVideoCount(appContext)<4 && !appState.prefs.getBoolean("RemoveAds", false)&& !appUtils.getHelpDialogShown(appContext))
            updateAdBanner(adDataLoaded);

    }


    void showSpeedBoosterLandAd(final String key)
    {
        appState.logoView.setVisibility(View.VISIBLE);
        // Below API 16 this variant sets no background, only the touch listener.
        if(isSdkAtLeast(16)) {
            try {
            appState.logoView.setBackground(getResources().getDrawable(R.drawable.land_housead_speedbooster));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            appState.logoView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    final String url = "https://play.store.example/store/apps/details?id=com.example.speed_booster_junk_cleaner";
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    appState.context.startActivity(intent);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(key, true);
                        appState.prefsEditor.apply();
                    }
                    return false;
                }
            });

    }

    @Override
    public void onContact() {
        // Asks for storage permission with code 113; the result comes back through
        // onRequestPermissionsResult.
        final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        AdHelper.requestPermissions(this, null, 113, permissions);
    }

    void showPhotoVaultBanner2(final String PROMOTION_FLAG) {
        appState.logoView.setVisibility(View.VISIBLE);
        // setBackground exists only from API 16 on, and older releases need setBackgroundDrawable.
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_photovalt));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_photovalt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the touch unconsumed, so other handlers still see it. The store
        // page opens only while getExpire30Days is false.
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.photo.vault.hide.photo.safe"));
                    appState.context.startActivity(i);
                    // The promotion flag is saved only when online, so an offline tap can be
                    // counted again later.
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(PROMOTION_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }


    void showSleepTimerBanner(final String PROMOTION_FLAG) {
        appState.logoView.setVisibility(View.VISIBLE);
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_sleeptimer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_sleeptimer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning false leaves the touch unconsumed. The store page opens only while
        // getExpire30Days is false, and the flag is saved only when online.
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.rvapwwwwpstudios.sleep.timer.off.music.relax"));
                    appState.context.startActivity(i);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(PROMOTION_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }


    public void setLanguage(String lang){
        // A code not listed leaves the language unchanged. Each listed code reads one fixed index
        // of the string array, so reordering that array changes which language is set.
        switch (lang){
            case "en": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[0]);
                break;
            case "pt": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[1]);
                break;
            case "ru": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[2]);
                break;
            case "fr": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[3]);
                break;
            case "de": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[4]);
                break;
            case "es": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[5]);
                break;
            case "vi": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[6]);
                break;
            case "ko": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[7]);
                break;
            case "it": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[8]);
                break;
            case "ja": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[9]);
                break;
            case "in": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[10]);
                break;
            case "th": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[11]);
                break;
            case "ms": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[12]);
                break;
            case "tr": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[13]);
                break;
            case "ar": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[14]);
                break;
            case "el": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[16]);
                break;
            case "cs": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[15]);
                break;
            case "hu": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[17]);
                break;
            case "iw": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[18]);
                break;
            case "nl": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[19]);
                break;
            case "pl": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[20]);
                break;
            case "ro": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[21]);
                break;
            case "zh": appUtils.setLanguage(this,getResources().getStringArray(R.array.language_names)[22]);
                break;
        }
    }

    public void setLocale(String localeName) {
        // This changes the configuration of appState.context's resources in place. Only resources
        // loaded afterwards use the new locale, and views already built keep their text.
        Locale locale = new Locale(localeName);
        Resources res = appState.context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    public void showAlertDialog(String title) {
        SpotAdDialog dialog = new SpotAdDialog(appState.context, R.style.DialogCustomTheme, title);
        dialog.show();
    }

    void showSearchBadgeAd(final String AD_FLAG){
        // With ads removed, the slot is hidden and disabled and no click listener is attached. The
        // same pattern applies in showFlashAlertAd and showSpotAd.
        if (appState.prefs.getBoolean("RemoveAds", false)){
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setEnabled(false);
            return;
        }else {
            try {
                Bitmap bm = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.applock_spotad);
                appState.closeIcon.setImageBitmap(bm);
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        appState.leftLayout.setVisibility(View.VISIBLE);
        appState.leftLayout.setClickable(true);
        appState.leftLayout.setEnabled(true);
        // The cast requires leftLayout to sit in a RelativeLayout. setMargins takes pixels, so 7
        // and 10 do not scale with screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.leftLayout.getLayoutParams();
        params.setMargins(0,7,10,0);
        appState.leftLayout.setLayoutParams(params);
        appState.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.searchbadge"));
                    appState.context.startActivity(i);
                    // The flag is stored only when online, so an offline click leaves it unset.
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(AD_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
            }
        });
    }

    void showFlashAlertAd(final String AD_FLAG2){
        if (appState.prefs.getBoolean("RemoveAds", false)){
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setEnabled(false);
            return;
        }else {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flashalert_spot_ad);
                appState.closeIcon.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        appState.leftLayout.setVisibility(View.VISIBLE);
        appState.leftLayout.setClickable(true);
        appState.leftLayout.setEnabled(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.leftLayout.getLayoutParams();
        params.setMargins(0,7,10,0);
        appState.leftLayout.setLayoutParams(params);
        appState.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash alert page opens only while getExpire30Days is false, and AD_FLAG2 is
                // saved only when online.
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.flashalertsonincoming"));
                    appState.context.startActivity(i);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(AD_FLAG2, true);
                        appState.prefsEditor.apply();
                    }
                }
            }
        });
    }


    public boolean isDateExpired() {
        int videoCount = 0;
        videoCount = appUtils.getVideoCount(Magnifying.this);
        // The expiry check runs only after more than three videos. With three or fewer it always
        // returns false.
        if (videoCount > 3) {
            // Current time and stored time are both formatted with the same pattern. A stored
            // string in any other shape makes parse throw, and the method then returns false.
            final String currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
            final String previousDate = appUtils.getTimeDate(Magnifying.this);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            long different = 0;
            try {
                d1 = dateFormat.parse(currentDate);
                d2 = dateFormat.parse(previousDate);
                // The difference is stored minus current, so it is positive while the stored time
                // is still ahead. For example, 1 day 2 h ahead gives elapsedDays 1.
                different = d2.getTime() - d1.getTime();
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;
                int elapsedDays = (int) (different / daysInMilli);
                different = different % daysInMilli;
                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;
                long elapsedMinutes = different / minutesInMilli;
                different = different % minutesInMilli;
                long elapsedSeconds = different / secondsInMilli;
                // The stored time is already passed, so the period counts as expired. If a day or
                // more remains, it does not.
                if (d1.after(d2)) {
                    return true;
                } else if (elapsedDays >= 1) {
                    return false;
                }
                if (elapsedHours < 0 || elapsedMinutes < 0 || elapsedSeconds < 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void showInterstitialAd2() {
        // Stops before any counter moves if an interstitial is already requested, ads were
        // removed, there is no network, or a rewarded video is flagged. Because
        // interstitialRequested stays true, every later call returns here until BackgroundTimeTask
        // clears it.
        if (appState.interstitialRequested || (appState.prefs.getBoolean("RemoveAds",false)) || !isNetworkConnected() || appUtils.getRewardedVideoShow(Magnifying.this)) {
            return;
        }
        boolean isAdfrequencywise = false;
        int adsFrequency = appState.prefs.getInt("ads_frequency", 1);
        int AdsfrequencyForMopub = appState.prefs.getInt("mopub_frequency", 1);
        // mopub_frequency grows on every call that passes the guard. Once it has passed 2,
        // ads_frequency also advances on each call.
        appState.prefsEditor.putInt("mopub_frequency", AdsfrequencyForMopub+1);
        appState.prefsEditor.apply();
        String adsShow = appUtils.getInterstitialAd(appContext);
        // The setting is a comma list. Every entry but the last is a launch count and the last is
        // an interval. With "1,3,5,4", launches 1, 3 and 5 request an ad, and otherwise every
        // fourth ads_frequency value does. Every entry must parse as a number, and the last one
        // must be nonzero because it is used as a divisor.
        String[] frequencies = adsShow.split(",");
        // All entries but the last are launch counts; the last is the ad interval
        List<Long> frequencyList = new ArrayList<>();
        for (int i = 0; i < frequencies.length-1; i++) {
            long frequency = Long.parseLong(frequencies[i]);
            frequencyList.add(frequency);
        }
        long launchCounter = appState.prefs.getLong("launch_count", 0);
        if (AdsfrequencyForMopub > 2) {
            // This writes the stored value plus one, which equals adsFrequency + 1 because
            // adsFrequency was read above. For example, adsFrequency 3 with mopub_frequency 3
            // stores 4, and the write near the end of the method would also store 4.
            appState.prefsEditor.putInt("ads_frequency", (appState.prefs.getInt("ads_frequency", 1) + 1));
            appState.prefsEditor.apply();
        }
        // Only the first matching launch count is acted on. The break fires even when a suspended
        // ad or an open dialog stops the request, and in that case the interval check below still
        // runs.
        for (long freq:frequencyList) {
            if (freq == launchCounter) {
                if (!appState.adsSuspended  && !appUtils.getDialogShowing(this)) {
                    isAdfrequencywise = true;
                    // Set before the load starts so that a second call cannot create a parallel
                    // request.
                    appState.interstitialRequested = true;
                    interstitialAd = new InterstitialAd(appContext);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (!isCapturing) {
                                // The UI is restored 200 ms after the ad closes, and only when no
                                // capture is running. In portrait the top bar is shown; in
                                // landscape it is made invisible but still keeps its space.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                            appState.topBar.setVisibility(View.VISIBLE);
                                            // The house-ad logo stays hidden only while
                                            // bannerShown is set and the network is up. When
                                            // offline, the flag is cleared so the logo shows
                                            // again.
                                            if (appState.bannerShown && isNetworkConnected()) {
                                                appState.logoView.setVisibility(View.GONE);
                                            } else {
                                                if (appState.bannerShown) {
                                                    appState.bannerShown = false;
                                                }
                                                appState.logoView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                            appState.topBar.setVisibility(View.INVISIBLE);
                                            appState.logoView.setVisibility(View.VISIBLE);
                                        }
                                        adjustLayoutForOrientation();
                                    }
                                }, 200);
                            }
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // adFailCount is shared by both listeners and reset on a successful
                            // load. The load is retried while the count is 1, 2 or 3, so a request
                            // is attempted at most four times.
                            adFailCount = adFailCount + 1;
                            if (adFailCount < 4) {
                                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                            }
                        }
                        @Override
                        public void onAdLoaded() {
                            adFailCount = 0;
                            // The ad is shown only when no ad dialog is up, camera permission has
                            // been granted on Android 6 and later, and skipInterstitial is false.
                            // If any of these fails, the loaded ad is dropped without being shown.
                            if (!adDialogShown) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(Magnifying.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    } else if (!appState.skipInterstitial) {
                                        interstitialAd.show();
                                    }
                                } else if (!appState.skipInterstitial) {
                                    interstitialAd.show();
                                }
                            }
                        }
                    });
                }
                break;
            }
        }
        // Reached when no launch count matched or the matched one was blocked. adsFrequency is the
        // value read at the start, not any value written during this call.
        if (!isAdfrequencywise) {
            int adFrequencyForFlashAlert = Integer.parseInt(frequencies[frequencies.length-1]);
            if (adsFrequency % adFrequencyForFlashAlert == 0 && !appState.adsSuspended && !appUtils.getDialogShowing(this)) {
                isAdfrequencywise = true;
                appState.interstitialRequested = true;
                interstitialAd = new InterstitialAd(appContext);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (!isCapturing) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        appState.flashLayout.setVisibility(View.VISIBLE);
                                        appState.topBar.setVisibility(View.VISIBLE);
                                        if (appState.bannerShown && isNetworkConnected()) {
                                            appState.logoView.setVisibility(View.GONE);
                                        } else {
                                            if (appState.bannerShown) {
                                                appState.bannerShown = false;
                                            }
                                            appState.logoView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        appState.flashLayout.setVisibility(View.VISIBLE);
                                        appState.topBar.setVisibility(View.INVISIBLE);
                                        appState.logoView.setVisibility(View.VISIBLE);
                                    }
                                    adjustLayoutForOrientation();
                                }
                            }, 200);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adFailCount = adFailCount + 1;
                        if (adFailCount < 4) {
                            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                        }
                    }
                    @Override
                    public void onAdLoaded() {
                        adFailCount = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(Magnifying.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                return;
                            } else if (!appState.skipInterstitial) {
                                interstitialAd.show();
                            }
                        } else if (!appState.skipInterstitial) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        }
        // The counter only advances here when no ad was requested, so the value that triggered a
        // request is kept until the next call.
        if (!isAdfrequencywise) {
            appState.prefsEditor.putInt("ads_frequency", (adsFrequency+1));
            appState.prefsEditor.apply();
        }
    }

    void showSpotAd(final String AD_FLAG){
        if (appState.prefs.getBoolean("RemoveAds", false)){
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setEnabled(false);
            return;
        }else {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.spot_ad_flashlight);
                appState.closeIcon.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Here the margins are set before the view is made visible, the reverse of the other spot
        // ads, but the end state is the same.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.leftLayout.getLayoutParams();
        params.setMargins(0,7,10,0);
        appState.leftLayout.setLayoutParams(params);
        appState.leftLayout.setVisibility(View.VISIBLE);
        appState.leftLayout.setClickable(true);
        appState.leftLayout.setEnabled(true);
        appState.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flashlight page opens only while getExpire30Days is false, and AD_FLAG is
                // saved only when online.
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.freezeflashlight"));
                    appState.context.startActivity(i);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(AD_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
            }
        });
    }


    class BackgroundTimeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                // "Backgoundtime" holds only HH:mm, and "00:00" means no time was recorded. Both
                // parsed times fall on the same base day, so only the time of day is compared.
                Date startTime = format.parse(appState.prefs.getString("Backgoundtime", "00:00"));
                Date serverTime = format.parse(format.format(Calendar.getInstance().getTime()));
                if(!appState.prefs.getString("Backgoundtime", "00:00").equalsIgnoreCase("00:00")) {
                    long elapsed = serverTime.getTime() - startTime.getTime();
                    // A negative difference means midnight passed in between. For example, 23:58
                    // to 00:01 gives 2 min + 1 min = 3 min.
                    if(elapsed < 0) {
                        Date endOfDay = format.parse("24:00");
                        Date startOfDay = format.parse("00:00");
                        elapsed = ((endOfDay.getTime() - startTime.getTime()) + (serverTime.getTime() - startOfDay.getTime()));
                    }

                    // Whole days and hours are removed first, so x ends up as the minute remainder
                    // only. For example, 1 h 1 min leaves x = 1.
                    int x = (int) (elapsed / 86400000);
                    elapsed -= x * 86400000;
                    x = (int) (elapsed / (3600000));
                    elapsed -= x * 3600000;
                    x = (int) elapsed / 60000;
                    // Reload the interstitial after two or more minutes in the background
                    if(x >= 2) {
                        appState.interstitialRequested = false;
                        appState.skipInterstitial = false;
                        new InterstitialLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        // A short absence resets the stamp, so the next check starts from "no time
                        // recorded".
                        appState.prefsEditor.putString("Backgoundtime", "00:00");
                        appState.prefsEditor.apply();
                    }
                }
            }catch(Exception exception) {
                if(appState.debugLogging) {
                    exception.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

	public class OrientationTimer extends CountDownTimer {
		public OrientationTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			// The timer re-arms itself only while the video count feature is below 6, so the
			// free-button animation stops repeating after that.
			if (appUtils.getVideoCountFeature(Magnifying.this) < 6) {
				if (!appState.videoAdShowing)
					startFreeButtonAnimation();
				countDownTimer.start();
			}
		}

		@SuppressLint("SourceLockedOrientationActivity")
		@Override
		public void onTick(long millisUntilFinished) {


			// While the unlock dialog is up, the dialog is kept in portrait and the activity's
			// orientation is left untouched.
			if (appUtils.getUnlockDialogShowing(Magnifying.this) && appState.proVideoDialog != null) {
				appState.proVideoDialog.setPortrait();
			}
			if (!appUtils.getUnlockDialogShowing(Magnifying.this)) {
				if (isAutoRotateEnabled(Magnifying.this)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}
	class AdTimer extends CountDownTimer {
		public AdTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Returning here skips the restart at the end, so once ads are removed the rotation
			// stops for good.
			if (appState.prefs != null && appState.prefs.getBoolean("RemoveAds", false)) {
				// Remove-ads purchased — just hide banner
				appState.leftLayout.setVisibility(View.GONE);
				return;
			} else {
				List mLastClickTime = new ArrayList<>();
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
					mLastClickTime.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
					mLastClickTime.add("com.briletia.child.lock.kids.parental.control.free");
				}
				else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					// Below API 23 only the sleep timer entry is added
					mLastClickTime.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
				}
				mLastClickTime.add("com.briletia.applock.protect.lock.app");
				mLastClickTime.add("com.briletia.speed_booster_junk_cleaner");
				mLastClickTime.add("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
				mLastClickTime.add("com.briletia.flashlight");
				mLastClickTime.add("com.briletia.mirror");
				mLastClickTime.add("com.briletia.photo.vault.hide.photo.safe");
				// The wrap point uses the full list before installed apps are filtered out. With
				// the eight entries added on API 23 and up, the stored count cycles 1 to 7 and
				// then back to 1.
				if (appState.prefs.getLong("Spot_Refresh_count", 1) == mLastClickTime.size() - 1) {
					appState.prefsEditor.putLong("Spot_Refresh_count", 1);
					appState.prefsEditor.apply();
				} else {
					appState.prefsEditor.putLong("Spot_Refresh_count", appState.prefs.getLong("Spot_Refresh_count", 0) + 1);
					appState.prefsEditor.apply();
				}
				// The list is walked backwards so that removing an entry does not shift entries
				// not yet checked.
				for (int i = mLastClickTime.size() - 1; i >= 0; i--) {
					// An entry is dropped if its app is installed, or if the preference named by
					// the package plus "1" is set.
					if (isPackageInstalled(getApplicationContext(), (String) mLastClickTime.get(i)) || appState.prefs.getBoolean((String) mLastClickTime.get(i) + "1", false)) {
						mLastClickTime.remove(i);
					}
				}
					// With no candidates left, the all-clicked flag is stored and the slot is
					// hidden.
					if (mLastClickTime.size() == 0) {
						appState.prefsEditor.putBoolean("all_spot_clicked", true);
						appState.prefsEditor.apply();

						appState.leftLayout.setVisibility(View.GONE);

					} else {
						if (appState.prefs.getBoolean("RemoveAds", false)) {
							appState.leftLayout.setVisibility(View.GONE);
						} else {
							appState.leftLayout.setVisibility(View.VISIBLE);
						}

						if (mLastClickTime.size() != 0) {
							// A count of 1 to n-1 picks index count-1, and a remainder of 0 picks
							// the last entry. For example, with 3 candidates a count of 5 gives
							// index 1 and a count of 6 gives index 2.
							if ((int) appState.prefs.getLong("Spot_Refresh_count", 0) % mLastClickTime.size() == 0) {
								String mRecyclerCase = (String) mLastClickTime.get(mLastClickTime.size() - 1);
								switch (mRecyclerCase) {
									case "com.briletia.applock.protect.lock.app":
										showSearchBadgeAd("com.briletia.applock.protect.lock.app");
										break;
									case "com.briletia.child.lock.kids.parental.control.free":
										showHappylockSpotAd("com.briletia.child.lock.kids.parental.control.free");
										break;
									case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
										showFlashAlertAd("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
										break;
									case "com.briletia.flashlight":
										showSpotAd("com.briletia.flashlight");
										break;
									case "com.briletia.speed_booster_junk_cleaner":
										showSpeedBoosterSpotAd("com.briletia.speed_booster_junk_cleaner");
										break;
									case "com.briletia.mirror":
										showMirrorSpotAd("com.briletia.mirror");
										break;
									case "com.briletia.photo.vault.hide.photo.safe":
										showPhotovaultSpotAd("com.briletia.photo.vault.hide.photo.safe");
										break;
									case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
										showSleepTimerSpotAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
										break;
									default:
										appState.leftLayout.setVisibility(View.GONE);
										break;
								}
							} else {
								String mRecyclerCase = (String) mLastClickTime.get(((int) appState.prefs.getLong("Spot_Refresh_count", 0) % mLastClickTime.size()) - 1);
								switch (mRecyclerCase) {
									case "com.briletia.applock.protect.lock.app":
										showSearchBadgeAd("com.briletia.applock.protect.lock.app");
										break;
									case "com.briletia.child.lock.kids.parental.control.free":
										showHappylockSpotAd("com.briletia.child.lock.kids.parental.control.free");
										break;
									case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
										showFlashAlertAd("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
										break;
									case "com.briletia.flashlight":
										showSpotAd("com.briletia.flashlight");
										break;
									case "com.briletia.speed_booster_junk_cleaner":
										showSpeedBoosterSpotAd("com.briletia.speed_booster_junk_cleaner");
										break;
									case "com.briletia.mirror":
										showMirrorSpotAd("com.briletia.mirror");
										break;
									case "com.briletia.photo.vault.hide.photo.safe":
										showPhotovaultSpotAd("com.briletia.photo.vault.hide.photo.safe");
										break;
									case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
										showSleepTimerSpotAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
										break;
									default:
										appState.leftLayout.setVisibility(View.GONE);
										break;
								}
							}
						} else {
							appState.leftLayout.setVisibility(View.GONE);
						}

					}

			}
			// The timer restarts after each pass, so the promoted app changes every 30 seconds.
			adTimer.start();
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	class InterstitialLoader extends AsyncTask<Void, Void, Void> {
		// The ad listeners reach the activity through this field.
		final Magnifying magnifying = Magnifying.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done; everything happens in onPostExecute on the main thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Interstitials are considered only after more than 5 launches and while the 30-day
			// expiry flag is not set.
			if (appState.prefs.getLong("launch_count", 0) > 5 &&!appUtils.getExpire30Days(Magnifying.this)) {
				if (adDataLoaded) {
					if (appState.interstitialRequested || appState.prefs.getBoolean("RemoveAds",false) || !isNetworkConnected()) {
						return;
					}
					// The flag is set before loading so later runs of this task return early
					// instead of requesting a second ad.
					appState.interstitialRequested=true;
					interstitialAd = new InterstitialAd(Magnifying.this);
					interstitialAd.setAdUnitId(getResources().getString(com.magnifier.tool.flashlight.bigglass.R.string.interstitial_ad_id));
					AdRequest adRequest=new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
					interstitialAd.setAdListener(new InterstitialAdListener2(this));
				} else {

					/***
					 * This is for Google  Interstitial Display code
					 */
					if (appState.interstitialRequested || appState.prefs.getBoolean("RemoveAds",false) || !isNetworkConnected()) {
						return;
					}
					appState.interstitialRequested=true;
					interstitialAd.setAdListener(new InterstitialAdListenerAlt(this));
				}
			}
		}
	}
}
