package com.briletia.magnifyingglass;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import app.dialog.AllowAccessDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog;
import app.dialog.SettingsDialog;
import app.dialog.UnlockProDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.BannerAdManager;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity registers itself as click, long-press, billing, dialog and ad callback, so those
 * events all arrive on this instance.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener, Callback, SettingsDialog.RefreshCallback, LanguageHelper.LanguageChangeListener, com.android.billingclient.api.n, AllowAccessDialog.AllowCallback, BannerAdManager.AdsListener, UnlockProDialog.ContactCallback {
    // smoothing factor of the low-pass filter on the sensor values
    private static final double ALPHA = 0.35;
    AppPreferences appUtils;
    public static com.android.billingclient.api.m lastPurchase;
    MagnifierController appState;
    AllowAccessDialog permissionDialog;
    UnlockProDialog rateDialog;
    CaptureTimer countDownTimer;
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
    ExitDialog exitDialog;
    RateUsDialog rateUsDialog;
    public FirebaseAnalytics analytics;
    List sensorList;
    Context context;
    com.android.billingclient.api.d_2 billingClient;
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
    FreezeSaver autoFocusCallback = null;
    List<Integer> menuIds = new ArrayList<>();
    TwitterHelper prefsManager = TwitterHelper.getInstance2();
    boolean rateUsShown = false;
    Animation animation = null;
    int[] coordinates = null;
    long lastClickTime = 0, lastShownTime = 0;
    InterstitialAd interstitialAd;
    final CountDownHelper adTimer = new CountDownHelper(30000L, 1000L);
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
            if (!isApiAtLeast(21)) {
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

        if (magnifying.isApiAtLeast(16)) {
            appState.rateButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
        } else {
            appState.rateButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
        }

        RelativeLayout.LayoutParams rateButtonLayoutParams = (RelativeLayout.LayoutParams) appState.rateButton.getLayoutParams();
        // Sizes scale from a 320x480 baseline, with multiplication before the integer division to
        // keep precision. With screenHeight 1920, 35/480 gives 140 px. With screenWidth 1080,
        // 5/320 gives 16 px after truncating 16.875.
        rateButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        rateButtonLayoutParams.width = ((appState.screenHeight * 35) / 480);
        rateButtonLayoutParams.setMargins(0, 0, (appState.screenWidth * 5) / 320, 0);
        appState.rateButton.setLayoutParams(rateButtonLayoutParams);

        // settingsButton is looked up here, so the sizing and rate-us setup below apply to the
        // btnRateUs view.
        appState.settingsButton = magnifying.findViewById(R.id.btnRateUs);

        RelativeLayout.LayoutParams settingsButtonLayoutParams = (RelativeLayout.LayoutParams) appState.settingsButton.getLayoutParams();
        settingsButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        settingsButtonLayoutParams.width = ((appState.screenHeight * 35) / 480);
        settingsButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, ((appState.screenHeight * 2) / 480), 0, 0);
        appState.settingsButton.setLayoutParams(settingsButtonLayoutParams);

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
                // isApiAtLeast(16) checks elsewhere. Both set the same background.
                if (Build.VERSION.SDK_INT > 16) {
                    appState.settingsButton.setBackground(appState.createPressedSelector(bitmap.get(), selected.get()));
                } else {
                    appState.settingsButton.setBackgroundDrawable(appState.createPressedSelector(bitmap.get(), selected.get()));
                }
            } catch (Exception e) {
                if (appState.debugLogging) {
                    e.printStackTrace();
                }
            }
            // The button becomes visible only when the magnifier is inactive as well.
            if ((appState.magnifierActive == false) && (appState.prefs.getBoolean("dontshowagain", false) == false)) {
                appState.settingsButton.setVisibility(View.VISIBLE);
            }
            appState.settingsButton.setOnClickListener(magnifying);
            appState.settingsButton.setPadding(0, (appState.screenHeight * 20) / 480, 0, 0);
        }
        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_off));
            WeakReference<Bitmap> selected = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_on));
            if (Build.VERSION.SDK_INT > 16) {
                appState.closeButton.setBackground(appState.createFlashSelector(bitmap.get(), selected.get()));
            } else {
                appState.closeButton.setBackgroundDrawable(appState.createFlashSelector(bitmap.get(), selected.get()));
            }
        } catch (Exception e) {

            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        // With "MagnifyingModeon" set, interstitialEnabled is cleared before the close button's
        // selected state is derived from it below.
        if (appState.prefs.getBoolean("MagnifyingModeon", false)) {
            appState.interstitialEnabled = false;
        }
        RelativeLayout.LayoutParams closeButtonLayoutParams = (RelativeLayout.LayoutParams) appState.closeButton.getLayoutParams();
        closeButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        closeButtonLayoutParams.width = closeButtonLayoutParams.height;
        closeButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, 0, 0, (appState.screenHeight * 10) / 480);
        appState.closeButton.setLayoutParams(closeButtonLayoutParams);
        // The close button is selected exactly when interstitialEnabled is false.
        appState.closeButton.setSelected(!appState.interstitialEnabled);
        // Without flash support the close button gets no click listener and turns INVISIBLE, which
        // keeps its layout space, unlike GONE.
        if (appState.isFlashSupported(appState.camera)) {
            appState.closeButton.setOnClickListener(magnifying);
        } else {
            appState.closeButton.setVisibility(View.INVISIBLE);
        }

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.removeads));
            if (magnifying.isApiAtLeast(16)) {
                appState.shareButton.setBackground(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            } else {
                appState.shareButton.setBackgroundDrawable(new BitmapDrawable(magnifying.getResources(), bitmap.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        if (appState.prefs.getBoolean("MagnifyingModeon", false)) {
            appState.interstitialEnabled = false;
        }
        RelativeLayout.LayoutParams shareButtonLayoutParams = (RelativeLayout.LayoutParams) appState.shareButton.getLayoutParams();
        shareButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        shareButtonLayoutParams.width = shareButtonLayoutParams.height;
        shareButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, 0, 0, (appState.screenHeight * 10) / 480);
        appState.shareButton.setLayoutParams(shareButtonLayoutParams);

        try {
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.take_picture));
            if (magnifying.isApiAtLeast(16)) {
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
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), com.Torvinix.R.id.search_go_btn));
            selector = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), com.Torvinix.R.id.search_mag_icon));
            if (magnifying.isApiAtLeast(16)) {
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
            if (magnifying.isApiAtLeast(16)) {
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
            bitmap = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), com.Torvinix.R.id.shortcut));
            selector = new WeakReference<>(BitmapFactory.decodeResource(appState.context.getResources(), com.Torvinix.R.id.showCustom));
            if (magnifying.isApiAtLeast(16)) {
                appState.videoUnlockButton.setBackground(appState.createFlashSelector(bitmap.get(), selector.get()));
            } else {
                appState.videoUnlockButton.setBackgroundDrawable(appState.createFlashSelector(bitmap.get(), selector.get()));
            }
        } catch (Exception e) {
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams videoUnlockButtonLayoutParams = (RelativeLayout.LayoutParams) appState.videoUnlockButton.getLayoutParams();
        videoUnlockButtonLayoutParams.height = ((appState.screenHeight * 35) / 480);
        videoUnlockButtonLayoutParams.width = videoUnlockButtonLayoutParams.height;
        videoUnlockButtonLayoutParams.setMargins((appState.screenWidth * 5) / 320, ((appState.screenHeight * 2) / 480), 0, 0);
        appState.videoUnlockButton.setLayoutParams(videoUnlockButtonLayoutParams);

        // The video unlock button is shown only while getNegative returns true.
        if (!magnifying.appUtils.getNegative(magnifying)) {
            appState.videoUnlockButton.setVisibility(View.GONE);
        } else {
            appState.videoUnlockButton.setVisibility(View.VISIBLE);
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
                    if ((magnifying.cameraPreview != null) && (appState.negativeEnabled)) {
                        appState.cameraParameters.setColorEffect(Parameters.EFFECT_NEGATIVE);
                        appState.videoUnlockButton.setSelected(true);
                    } else {
                        appState.cameraParameters.setColorEffect(Parameters.EFFECT_NONE);
                        appState.videoUnlockButton.setSelected(false);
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
            if (magnifying.isApiAtLeast(16)) {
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
            if (magnifying.isApiAtLeast(16)) {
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
        // The icon's selected state follows magnifierActive at the moment this runs.
        imageView.setSelected(appState.magnifierActive);

        TextView textView2 = magnifying.findViewById(R.id.txtClosingBracket);
        textView2.setTextSize((11.0f * appState.screenWidthDp) / 320);
        textView2.setTextColor(Color.WHITE);
        textView2.setText(magnifying.getResources().getString(R.string.magnifierMsg_2));
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) textView2.getLayoutParams();
        params.width = (appState.screenWidth * 130) / 320;
        params.setMargins((appState.screenWidth * 4) / 320, appState.screenHeight * 3 / 480, 0, 0);
        textView2.setLayoutParams(params);

    }
}
