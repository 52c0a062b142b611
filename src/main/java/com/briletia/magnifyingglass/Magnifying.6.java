package com.briletia.magnifyingglass;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.a_2;
import app.dialog.AllowAccessDialog;
import app.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog;
import app.dialog.UnlockProDialog;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main magnifier screen. It drives the camera preview, the button bars, the permission and
 * onboarding dialogs, the rate-us prompt and the ad and billing callbacks it registers for.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.c_2 implements View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener, Callback, BannerFragment.ShutterListener, LanguageDialog.LanguageChangeListener, com.android.billingclient.api.n, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {

    public static com.android.billingclient.api.m lastPurchase;
    MagnifierController appState;
    SensorManager sensorManager;
    ImageView previewImage;
    AllowAccessDialog permissionDialog;
    OnboardingFragment adBanner;
    AnimatorSet animatorSet;
    Button flashButton = null;
    Button secondButton = null;
    Button lockButton = null;
    Button buttonV = null;
    ObjectAnimator animFlashOff, pulseAnimator;
    ProgressBar progressBar = null;
    CameraPreview cameraPreview = null;
    FreezeCaptureCallback adHelper = null;
    List<Integer> menuIds = new ArrayList<Integer>();
    boolean rateUsShown = false;
    Animation animation = null;
    CaptureTimer countDownTimer;
    Context appContext;
    UnlockProDialog rateDialog;
    long lastPromptTime = 0;
    ExitDialog exitDialog;
    public PermissionDialog2 adController;
    public FirebaseAnalytics analytics;
    com.android.billingclient.api.d_2 billingClient;
    AppPreferences appUtils;
    List sensorList;
    Date startDate;
    boolean adDataLoaded = false;
    boolean isCapturing = false;
    boolean interstitialShown = false;
    boolean adDialogShown = false;
    int[] coordinates = null;
    long lastClickTime = 0;
    int counter;

    // Registers the accelerometer listener off the main thread
    class SensorRegistrationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Any failure here is swallowed so that missing sensor hardware never stops the
            // screen. The stack trace is printed only when debugLogging is on.
            try {
                if (getPackageManager().hasSystemFeature("android.hardware.sensor.accelerometer")) {
                    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                    sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                    // Only the first accelerometer is registered. An empty list leaves no listener
                    // registered.
                    if (sensorList.size() > 0) {
                        sensorManager.registerListener(sensorListener, (Sensor) sensorList.get(0), SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            } catch (Exception e) {
                if (appState.debugLogging)
                    e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
        if (!appState.isFlashSupported(appState.camera) || !appState.flashAvailable) {// flash not supported or not available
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
        if (appState.controlsVisible && !appState.proUnlocked) {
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
        if (appState.rateButton != null)
            appState.rateButton.setVisibility(View.VISIBLE);

        if (appState.settingsButton != null) {
            if (!rateUsShown) {
                appState.settingsButton.setVisibility(View.GONE);
            }
        }
        if (appState.videoUnlockButton != null) {
            if (appState.videoUnlockAvailable) {
                appState.videoUnlockButton.setOnClickListener(this);
                if (appUtils.getNegative(this)) {
                    if (appState.videoUnlockButton != null)
                        appState.videoUnlockButton.setVisibility(View.VISIBLE);
                } else {
                    if (appState.videoUnlockButton != null)
                        appState.videoUnlockButton.setVisibility(View.GONE);
                }
            } else {
                if (appState.videoUnlockButton != null)
                    appState.videoUnlockButton.setVisibility(View.GONE);
            }
        }

        if (appState.shareButton != null) {
            if (!appState.prefs.getBoolean("RemoveAds", false)) {
                appState.shareButton.setVisibility(View.VISIBLE);
            } else {
                appState.shareButton.setVisibility(View.GONE);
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

    // Hides controls and stops keeping the screen on. When bannerEnabled is false, rateButton and
    // flashButton must already be bound. When magnifyingEnabled is true, videoUnlockButton must
    // already be bound.
    @TargetApi(21)
    private void hideControls() {
        RelativeLayout relRootLayout = (RelativeLayout) findViewById(R.id.relativeRoot);
        if (relRootLayout != null) {
            relRootLayout.setKeepScreenOn(false);
        }

        if (!appState.bannerEnabled)
            appState.rateButton.setVisibility(View.INVISIBLE);

        if (!appState.bannerEnabled) {
            appState.rateButton.setVisibility(View.INVISIBLE);
            appState.flashButton.setVisibility(View.INVISIBLE);
        }
        if (appState.magnifyingEnabled) {
            appState.videoUnlockButton.setVisibility(View.INVISIBLE);
        }
        if (appState.settingsButton != null) {
            if (!rateUsShown) {
                appState.settingsButton.setVisibility(View.GONE);
                rateUsShown = false;
            }
        }

       RelativeLayout relTopLayout = (RelativeLayout) this.findViewById(R.id.relativeTop);

        // The bars animate out only when flashWasOn is false. Otherwise they keep their current
        // position.
        if (!appState.flashWasOn) {
            animateTopBar(relTopLayout);
        }

        RelativeLayout relBottomLayout = (RelativeLayout) this.findViewById(R.id.relativeBottom);
        if (!appState.flashWasOn) {
            animateBottomBar(relBottomLayout);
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
        showLanguage(appState.language);
        // The camera is started only when a preview exists and no camera is held yet. On API 23
        // and above it starts only when the camera permission check returns PERMISSION_GRANTED.
        if (cameraPreview != null && appState.camera == null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (a_2.a(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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
                            appState.permissionDialogShowing = true;
                            // permissionDialogShowing stays true until this dialog is dismissed.
                            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    appState.permissionDialogShowing = false;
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
        appState.magnifyingEnabled = appState.prefs.getBoolean("Maginfying", false);
        if (appState.magnifyingEnabled) {
            if (appState.videoUnlockButton == null)
                appState.videoUnlockButton = (Button) findViewById(R.id.btnContrast);
            if (appUtils.getNegative(this)) {
                appState.videoUnlockButton.setVisibility(View.INVISIBLE);
            } else {
                appState.videoUnlockButton.setVisibility(View.GONE);
            }
            if (appState.settingsButton != null) {
                appState.settingsButton.setVisibility(View.INVISIBLE);
            }
            if (appState.flashButton == null)
                appState.flashButton = (Button) findViewById(R.id.btnTakePicture);
        }
        // With a single camera there is nothing to switch to, so the change-camera button is
        // hidden.
        if (Camera.getNumberOfCameras() == 1) {
            if (appState.rateButton == null)
                appState.rateButton = (Button) findViewById(R.id.btnChangeCamera);
            appState.rateButton.setVisibility(View.INVISIBLE);
        }
        // The flash toggle is visible only when flash is supported, flashAvailable is set and a
        // camera is open. Without the camera permission it is always hidden.
        if (Build.VERSION.SDK_INT >= 23) {
            if (a_2.a(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (appState.closeButton == null)
                    appState.closeButton = (Button) findViewById(R.id.btnToggleFlash);

                appState.closeButton.setVisibility(View.INVISIBLE);
            } else {
                if (appState.closeButton == null)
                    appState.closeButton = (Button) findViewById(R.id.btnToggleFlash);

                if (!appState.isFlashSupported(appState.camera)) { // Flash is not supported in this device
                    appState.closeButton.setVisibility(View.INVISIBLE);
                } else if (appState.flashAvailable && appState.camera != null) {
                    // Flash is supported in current device
                    appState.closeButton.setOnClickListener(this);
                    appState.closeButton.setVisibility(View.VISIBLE);
                } else {
                    appState.closeButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (appState.closeButton == null)
                appState.closeButton = (Button) findViewById(R.id.btnToggleFlash);

            if (!appState.isFlashSupported(appState.camera)) {
                appState.closeButton.setVisibility(View.INVISIBLE);
            } else if (appState.flashAvailable && appState.camera != null) {
                // Flash is supported in current device
                appState.closeButton.setVisibility(View.VISIBLE);
            } else {
                appState.closeButton.setVisibility(View.INVISIBLE);
            }
        }

        // This is a second permission pass made after the buttons are bound. On API 23 and above,
        // the help dialog appears only once the permission is granted.
        if (isSdkAtLeast(23)) {
            if (a_2.a(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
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
                    appState.permissionDialogShowing = true;
                    permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.permissionDialogShowing = false;
                        }
                    });
                }
            }
        } else {

            // Below API 23 no runtime permission exists, so onboarding is added directly as a
            // full-screen fragment tagged "Helpdilog_fragment".
            if (!appState.prefs.getBoolean("HelpShown", false)) {
                adBanner = new OnboardingFragment(this);
                adBanner.b(0, R.style.FullScreenDialog);
                androidx.fragment.app.o ft = u().a();
                ft.a(adBanner, "Helpdilog_fragment");
                ft.a();
            }

        }
        if (!appState.bannerEnabled) {
            appState.rateButton.setVisibility(View.INVISIBLE);
        }
        if (appState.settingsButton != null) {
            // The default here is true, so a missing "dontshowagain" key also hides the settings
            // button.
            if (appState.prefs.getBoolean("dontshowagain", true)) {
                appState.settingsButton.setVisibility(View.GONE);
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

            if (appState.bannerEnabled) {
                if (appState.isFlashSupported(appState.camera))  // Flash is supported in the Device
                    coordinates = new int[]{R.id.btnChangeCamera, R.id.btnContrast, R.id.btnToggleFlash, R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnTakePicture, R.id.btnRateUs,};
                else
                    coordinates = new int[]{R.id.btnChangeCamera, R.id.btnContrast, R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnTakePicture, R.id.btnRateUs};
            } else {
                coordinates = new int[]{R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnRateUs};
            }
        } else {

            if (appState.bannerEnabled) {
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
        if (appState.magnifyingEnabled && appState.bannerEnabled) {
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
        if (appState.videoUnlockAvailable) {
            if (appUtils.getNegative(this)) {
                appState.videoUnlockButton.setVisibility(View.VISIBLE);

            } else {
                appState.videoUnlockButton.setVisibility(View.GONE);
            }
        } else {
            appState.videoUnlockButton.setVisibility(View.GONE);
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
        // of 3 (0, 3, 6, ...), a network must be available, flashWasOn must be true, and both
        // waiting periods must have passed.
        if (isDateExpired(appUtils.getCalendarDate(appState.context)) && !appUtils.getDontShowLikeUsVersion(appState.context)) {
            if (!interstitialShown && appUtils.getImgCapCount(appState.context) % 3 == 0 && appState.isNetworkAvailable()) {
                if (!appUtils.getShowLikeUs(appState.context)) {
                    if ((appState.flashWasOn) && (isFirstPeriodExpired() && isSecondPeriodExpired())) {
                        // After "not now", the prompt returns only when the stored date is before
                        // today and the not-now count is still below the remotely supplied limit.
                        if ( !appUtils.getNotShowLikeUs(appState.context)|| (isBeforeToday(appUtils.getNotNowDate(appState.context)) && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context))) {
                            Dialog fragment = null;
                            // Users who removed ads see the prompt only when
                            // getRateUsShowPurchaseUser is true. Otherwise the method returns
                            // here, which is safe because this block is its last statement.
                            if (appState.prefs.getBoolean("RemoveAds", false)) {
                                if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                    fragment = new RateUsDialog(appState.context, R.style.Theme_Gangully);
                                } else
                                    return;
                            } else {
                                fragment = new RateUsDialog(appState.context, R.style.Theme_Gangully);
                            }
                            fragment.show();

                        }

                    }
                }
            }
        }
    }

}
