/*
 * Handles the shutter action of a magnifier activity: capturePicture checks runtime permissions on
 * Android 6.0 and later, shows one of two storage-permission dialogs when storage access is
 * missing, and otherwise sets up the camera and takes a photo. Shared state lives in appState,
 * which holds flags such as busy, magnifierOn, cameraAvailable and dialogOpen, plus the camera and
 * its parameters. A capture runs in a fixed order: gate check, state checks, storage check, scene
 * and flash setup, parameter push, counter update, hiding views, callback creation and
 * takePicture. restartPreview runs once the callback reports onCaptureDone.
 */
package com.briletia.magnifyingglass;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.dialog.AllowAccessDialog;
import app.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.PermissionDialog2;
import com.google.android.gms.ads.InterstitialAd;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterHelper;
import java.util.Date;
import java.util.List;

/**
 * The activity implements several listener interfaces, so it is passed as the callback wherever
 * dialogs, ads, billing, sensors and the camera preview report back.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApi"})
public class Magnifying extends androidx.fragment.app.FragmentActivity implements
        View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener, Callback,
        BannerFragment.RefreshCallback, LanguageDialog.LanguageChangeListener, com.android.billingclient.api.PurchasesUpdatedListener,
        AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {

    // Magnifying buttons
    Button flashButton = null, secondButton = null, thirdButton = null;
    LinearLayout bottomLayout = null;

    ImageView previewImage;
    CameraPreview cameraPreview = null;
    // Holds the FreezeCaptureCallback for the current shot; capturePicture replaces it on every
    // capture and attaches the listener that restarts the preview.
    FreezeCaptureCallback adHelper = null;
    ContactDialog storagePermissionDialog;
    FreezeSaver freezeSaver = null;
    TwitterHelper prefsManager = TwitterHelper.getInstance();
    InterstitialAd interstitialAd;
    boolean rateUsShown = false;
    Animation animation = null;
    public PermissionDialog2 adController;
    private double scaleFactor = 1.0;
    // isCapturing is set just before takePicture on the API 23+ path and cleared again if
    // takePicture throws there.
    boolean adDataLoaded = false, isCapturing = false;
    int clickCount = 0;
    int storedValue;
    Date storedDate;
MagnifierController appState;
    com.android.billingclient.api.BillingClient billingClient;
    ImageView captureIndicator;
    List sensorList;
    CaptureTimer countDownTimer;
    ObjectAnimator pulseAnimator,animFlashOff;
AppPreferences appUtils;
    public static com.android.billingclient.api.Purchase lastPurchase;

    public void capturePicture() { // takes a picture once camera and storage permissions are granted
        // Runtime permission checks apply only from API 23. Older devices skip straight to the
        // capture path in the else branch.
        if (Build.VERSION.SDK_INT >= 23) {
            final int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(Magnifying.this,
                    Manifest.permission.CAMERA);
            // A missing camera permission ends the call silently, with no dialog and no request.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            final int storagePermission = androidx.core.content.ContextCompat.checkSelfPermission(Magnifying.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                // The stored flag defaults to false when absent, so the createPermissionDialog
                // branch is the one taken until the preference is written as true.
                final boolean alwaysAsk = appState.prefs.getBoolean("NeveraskStorage", false);
                if (alwaysAsk) {
                    // Any dialog already held in adController is closed and dropped first, so a
                    // repeated tap does not stack a second copy over it.
                    if (adController != null && adController.isShowing()) {
                        adController.dismiss();
                        adController = null;
                    }
                    createStorageDialog(Magnifying.this);
                    // dialogOpen stays true while either storage dialog is visible, and each
                    // dialog's dismiss listener clears it.
                    appState.dialogOpen = true;
                    adController.show();
                    adController.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(final DialogInterface ultimateViewImageView) {
                            appState.dialogOpen = false;
                        }
                    });
                } else {
                    // Same pattern as the other branch, but an open storagePermissionDialog is
                    // only dismissed and its reference is kept until createPermissionDialog runs.
                    if (null != storagePermissionDialog && storagePermissionDialog.isShowing()) {
                        storagePermissionDialog.dismiss();
                    }
                    createPermissionDialog();
                    storagePermissionDialog.show();
                    appState.dialogOpen = true;
                    storagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(final DialogInterface ultimateViewImageView) {
                            appState.dialogOpen = false;
                        }
                    });
                }
            } else {
                // When the gate refuses, nothing happens. The argument passed is 1000
                // milliseconds' worth of value as a long.
                if (!appState.tryAcquireAdGate(1000L)) return;
                // Capture proceeds only when the app is not busy, magnifier mode is off and a
                // camera is available. Otherwise the method ends with no effect.
                if (!appState.busy
                        && !appState.magnifierOn
                        && appState.cameraAvailable) {
                    // Both overlay layouts are hidden before the shot on this path.
                    appState.flashLayout.setVisibility(View.GONE);
                    appState.zoomLayout.setVisibility(View.GONE);

                    final long availableMb = getAvailableStorageMb();
                    // Zero or negative free space aborts before any camera parameter is changed.
                    if (availableMb <= 0) {
                        return;
                    }

                    // Scene mode is forced to "auto" only when both capability flags and the
                    // stabilizer toggle are on and the device returns a non-null list of scene
                    // modes.
                    if (appState.flashSupported && appState.steadyPhotoSupported) {
                        if (appState.stabilizerOn) {
                            try {
                                final List imageColor = appState.cameraParameters.getSupportedSceneModes();
                                if (imageColor != null) {
                                    appState.cameraParameters.setSceneMode("auto");
                                }
                            } catch (Exception e) {
                                if (appState.debugLogging) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Auto flash is requested only when auto light is enabled and the torch is
                    // off, so a lit torch keeps its current flash mode.
                    if (appState.flashSupported && appState.isFlashSupported(appState.camera)) {
                        if (appState.flashSupported
                                && appState.autoLightOn
                                && !appState.torchOn) {
                            appState.cameraParameters.setFlashMode("auto");
                        }
                    }
                    // The edited parameters are pushed in one call. A rejected set is printed and
                    // the capture still goes ahead with whatever the camera already has.
                    try {
                        appState.camera.setParameters(appState.cameraParameters);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    isCapturing = true;
                    // The persisted capture count is bumped before the shot, so a stored 4 becomes
                    // 5 even if takePicture later throws.
                    int captureCount = this.appUtils.getImgCapCount(Magnifying.this);
                    this.appUtils.setImgCapCount(Magnifying.this, ++captureCount);
                    if (cameraPreview != null && appState.camera != null) {
                        // leftLayout is hidden unless the RemoveAds preference is true, and only
                        // when both the preview and the camera exist.
                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            appState.leftLayout.setVisibility(View.GONE);
                        }
                    }
                    // Together with the null check below, this always builds a fresh
                    // FreezeCaptureCallback. Touch on the preview is disabled before the new
                    // callback takes it.
                    if (adHelper != null) {
                        adHelper = null;
                    }
                    if (adHelper == null) {
                        cameraPreview.disableTouch();
                        adHelper = new FreezeCaptureCallback(cameraPreview,
                            Magnifying.this);
                    }
                    resetViews();
                    // A locked left layout on an unpurchased app is also disabled, not just
                    // hidden.
                    if (appState.lockLeftLayout
                            && !appState.purchased) {
                        appState.leftLayout.setEnabled(false);
                        appState.leftLayout.setVisibility(View.GONE);
                    }
                    try {
                        // The new callback goes in as the third argument. The capture indicator is
                        // hidden only if the call returns without throwing.
                        appState.camera.takePicture(null, null,
                                adHelper);
                        captureIndicator.setVisibility(View.INVISIBLE);
                    } catch (RuntimeException e) {
                        // On failure the flag is cleared and the preview restarted at once, since
                        // no callback will arrive to do it.
                        e.printStackTrace();
                        isCapturing = false;
                        restartPreview();
                    }

                    // The listener is attached after takePicture returns; its onCaptureDone
                    // restarts the preview when the callback signals completion.
                    adHelper.actionListener = new FreezeCaptureCallback.FreezeActionListener() {

                        @Override
                        public void onCaptureDone() {
                            restartPreview();
                        }
                    };
                }
            }
        } else {
                // Pre-API 23 path: no permission checks, but the same gate must pass first.
                if (!appState.tryAcquireAdGate(1000L)) return;
                // Unlike the newer path, this one also requires previewStarted. It leaves
                // zoomLayout visible and never sets isCapturing.
                if (!appState.busy &&
                        appState.previewStarted &&
                        !appState.magnifierOn && appState.cameraAvailable) {
                    appState.flashLayout.setVisibility(View.GONE);

                    // The same storage rule applies: zero or negative free megabytes end the call.
                    final long availableMb = this.getAvailableStorageMb();
                    if (availableMb <= 0) {
                        return;
                    }

                    // Scene-mode setup matches the newer path, with errors printed only under
                    // debugLogging.
                    if (appState.flashSupported && appState.steadyPhotoSupported) {
                        if (appState.stabilizerOn) {
                            try {
                                final List imageColor = appState.cameraParameters.getSupportedSceneModes();
                                if (imageColor != null) {
                                    appState.cameraParameters.setSceneMode("auto");
                                }
                            } catch (Exception e) {
                                if(appState.debugLogging) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                    // The flash rule is the same: auto only with auto light on and the torch off.
                    if (appState.flashSupported && appState.isFlashSupported(appState.camera)) {
                        if (appState.flashSupported && appState.autoLightOn && !appState.torchOn) {
                            appState.cameraParameters.setFlashMode("auto");
                        }
                    }
                    try {
                        appState.camera.setParameters(appState.cameraParameters);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // The capture count rises by one here as well, before the shot.
                    int captureCount = this.appUtils.getImgCapCount(Magnifying.this);
                    this.appUtils.setImgCapCount(Magnifying.this, ++captureCount);
                    if (cameraPreview != null && appState.camera != null) {
                        if (!appState.prefs.getBoolean("RemoveAds", false)) {
                            appState.leftLayout.setVisibility(View.GONE);
                        }
                    }
                    // A new FreezeCaptureCallback is created for every capture, after touch on the
                    // preview is disabled.
                    if (adHelper != null) {
                        adHelper = null;
                    }
                    if (adHelper == null) {
                        cameraPreview.disableTouch();
                        adHelper = new FreezeCaptureCallback(cameraPreview, Magnifying.this);
                    }
                    resetViews();
                    if (appState.lockLeftLayout && !appState.purchased) {
                        appState.leftLayout.setEnabled(false);
                        appState.leftLayout.setVisibility(View.GONE);
                    }
                    // If takePicture throws here, the exception is only printed. No flag is reset
                    // and the preview is not restarted in this branch.
                    try {
                        appState.camera.takePicture(null, null, adHelper);
                        captureIndicator.setVisibility(View.INVISIBLE);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // The listener restarts the preview once the capture callback finishes.
                    adHelper.actionListener = new FreezeCaptureCallback.FreezeActionListener() {
                        @Override
                        public void onCaptureDone() {
                            restartPreview();
                        }
                    };
                }
        }
    }
}
