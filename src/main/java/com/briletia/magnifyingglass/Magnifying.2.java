package com.briletia.magnifyingglass;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.dialog.AllowAccessDialog;
import app.ui.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.PermissionDialog;
import app.dialog.UnlockProDialog;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppUtils;
import com.briletia.template.BannerAdManager;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.RateUsManager;
import com.briletia.template.RewardAds;
import com.briletia.template.TwitterHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main magnifier screen. It serves as its own click, long-press, sensor, dialog and ad listener,
 * so dialogs and helpers built here get this activity as their callback.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener, CameraPreview.LongPressListener,
        SensorEventListener, Callback, BannerFragment.ShutterListener, LanguageHelper.LanguageChangeListener,
        com.android.billingclient.api.n, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {
    public static com.android.billingclient.api.m purchase;
    MagnifierController appState;
    ImageView captureIndicator;
    ImageView previewImage;
    int permissionState;
    AllowAccessDialog permissionDialog;
    ContactDialog storagePermissionDialog;
    public PermissionDialog adController;
    InterstitialAd interstitialAd;
    public FirebaseAnalytics firebaseAnalytics;
    AppUtils appUtils;
    ExitDialog exitDialog;
    UnlockProDialog unlockProDialog;
    CaptureTimer captureTimer;
    List itemList;
    RelativeLayout adContainer;
    MediaPlayer mediaPlayer;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    AnimatorSet animatorSet;
    Context appContext;
    com.android.billingclient.api.d_2 billingClient;
    BannerAdManager adManager;
    int selectedPosition;
    Date launchDate;
    Button settingsButton = null;
    Button menuButton = null;
    Button browseButton = null;
    Button captureButton = null;
    int clickCount = 0;
    ProgressBar progressBar = null;
    LinearLayout topLayout = null;
    LinearLayout bottomLayout = null;
    CameraPreview cameraPreview = null;
    FocusHelper focusHelper = null;
    FreezeSaver autoFocusCallback = null;
    List<Integer> valueList = new ArrayList<>();
    TwitterHelper prefsManager = TwitterHelper.getInstance();
    boolean isInitialized = false;
    Animation buttonAnimation = null;
    long lastClickTime = 0L;
    long launchCountSnapshot = 0L;
    private double lastX = 0.0;
    private double lastY = 0.0;
    private double scale = 1.0;
    boolean adDataLoaded = false;
    boolean isCapturing = false;
    boolean isDialogShown = false;
    int retryCount = 0;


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
        appState.callback = null;

        appState.exitAdLayout = findViewById(R.id.relativeBottom);
        appState.flashLayout = findViewById(com.Torvinix.R.layout.abc_alert_dialog_material);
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

        appState.shareButton = findViewById(R.id.btnRemoveAds);

        adContainer = findViewById(R.id.rel_arrow);

        appState.settingsLayout = findViewById(R.id.rel_stabilizer);


        appState.volumeZoomOn = appState.prefs.getBoolean("VolumeZoom", false);

        // Without RemoveAds or the stabilizer unlock, both stored toggles are forced to false and
        // persisted. A setting kept from an earlier unlock therefore does not survive losing it.
        if (appState.prefs.getBoolean("RemoveAds", false) || appUtils.getStabilizer(this)) {
            appState.flashOn = appState.prefs.getBoolean("ImageStablizer", false);

        } else {
            appState.prefsEditor.putBoolean("ImageStablizer", false);
            appState.prefsEditor.apply();

            appState.flashOn = false;
        }

        if (appState.prefs.getBoolean("RemoveAds", false) || appUtils.getStabilizer(this)) {
            appState.torchOn = appState.prefs.getBoolean("crystalClearMode", false);
        } else {
            appState.prefsEditor.putBoolean("crystalClearMode", false);
            appState.prefsEditor.apply();

            appState.torchOn = false;
        }

        appState.cameraReady = appState.prefs.getBoolean("AutoLightMode", false);
        appState.magnifyingOn = appState.prefs.getBoolean("Maginfying", false);
        appState.freezeOn = appState.prefs.getBoolean("Freeze", true);
        appState.removeAdsOn = appState.prefs.getBoolean("RemoveAds", false);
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
        cameraPreview = findViewById(com.Torvinix.R.layout.abc_action_menu_item_layout);

        if (appState.languageEnabled) {


            if (appState.shutterDialog == null) {
                if (cameraPreview == null) {
                    cameraPreview = findViewById(com.Torvinix.R.layout.abc_action_menu_item_layout);
                }
                appState.shutterDialog = new BannerFragment(this, R.style.Theme_Gangully, cameraPreview, this);
            }
            if(appState.prefs.getInt("languagePopupShown",0)>=1){
                appState.shutterDialog.buildBannerSize(this);
                appState.shutterDialog.show();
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
                if (appState.magnifyingOn) {
                    if (topLayout == null) {
                        topLayout = findViewById(R.id.linearMagnifyingOff);
                    }
                    topLayout.setVisibility(View.VISIBLE);
                    setMagnifierVisible(appState.magnifyingOn);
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
            appState.lastCheckedStatus = getScreenBrightness();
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
        permissionDialog.setContentView(com.Torvinix.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu);
        // Taps outside the dialog do not dismiss it.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.callback = this;
    }

    public void createPermissionDialog() {
        storagePermissionDialog = new ContactDialog(this, this, R.style.Gangully);
        storagePermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        storagePermissionDialog.setContentView(com.Torvinix.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle);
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
    // magnifyingOn nor busy is set, bannerEnabled is set and more than 0 MB of storage is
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
                    // permissionDialogOpen stays true until the dialog's dismiss listener clears
                    // it.
                    appState.permissionDialogOpen = true;
                    // createStorageDialog must assign adController, because show() is called on it
                    // straight away.
                    adController.show();
                    adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            appState.permissionDialogOpen = false;

                        }
                    });
                } else {
                    if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
                        storagePermissionDialog.dismiss();
                    }

                    createPermissionDialog();

                    storagePermissionDialog.show();
                    appState.permissionDialogOpen = true;
                    storagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            appState.permissionDialogOpen = false;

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

            if (!(appState.magnifyingOn || appState.busy)) {
                if (appState.bannerEnabled) {

                    appState.flashLayout.setVisibility(View.GONE);
                    appState.zoomLayout.setVisibility(View.GONE);

                    if (getAvailableStorageMb() <= 0)
                        return;

                    // Scene mode is reset to auto only where the camera lists scene modes. Any
                    // failure is swallowed and printed only with debug logging on.
                    if (appState.flashSupported && appState.videoShowing && appState.flashOn) {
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
                    // Auto flash needs flash support, the AutoLightMode preference (cameraReady)
                    // and interstitialEnabled off.
                    if (appState.flashSupported && appState.isFlashSupported(appState.camera) && (appState.flashSupported) && appState.cameraReady && !appState.interstitialEnabled) {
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
                    if (autoFocusCallback != null) {
                        autoFocusCallback = null;
                    }

                    if (autoFocusCallback == null) {
                        cameraPreview.disableTouch();

                        if (appState.settingsLayout.getVisibility() == View.VISIBLE) {
                            appState.settingsLayout.setVisibility(View.INVISIBLE);
                        }
                        autoFocusCallback = new FreezeSaver(cameraPreview, this);
                    }


                    resetViews();

                    if (appState.hideFlashButton && !appState.removeAdsOn) {
                        appState.leftLayout.setEnabled(false);
                        appState.leftLayout.setVisibility(View.GONE);
                    }
                    try {
                        // Only the JPEG callback is passed; the shutter and raw callbacks are
                        // null. The indicator is hidden only if takePicture did not throw.
                        appState.camera.takePicture(null, null, autoFocusCallback);
                        captureIndicator.setVisibility(View.INVISIBLE);

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // The completion listener is attached after takePicture returns. onFinished
                    // restarts the preview.
                    autoFocusCallback.callback = new FreezeSaver.FreezeListener() {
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

            if (!(appState.magnifyingOn || appState.busy)) {
                if (appState.bannerEnabled) {

                    appState.flashLayout.setVisibility(View.GONE);

                    if (getAvailableStorageMb() <= 0)
                        return;
                    slideViewIn(findViewById(R.id.relativeBottom));
                    slideViewUp(findViewById(R.id.relativeTop));

                    if (appState.flashSupported && appState.videoShowing && appState.flashOn) {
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
                    if (appState.flashSupported && appState.isFlashSupported(appState.camera) && (appState.flashSupported) && appState.cameraReady && !appState.interstitialEnabled) {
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


                    if (autoFocusCallback != null) {
                        autoFocusCallback = null;
                    }

                    if (autoFocusCallback == null) {

                        cameraPreview.disableTouch();

                        if (appState.settingsLayout.getVisibility() == View.VISIBLE) {
                            appState.settingsLayout.setVisibility(View.INVISIBLE);

                        }
                        autoFocusCallback = new FreezeSaver(cameraPreview, this);
                    }

                    resetViews();

                    if (appState.hideFlashButton && !appState.removeAdsOn) {
                        appState.leftLayout.setEnabled(false);
                        appState.leftLayout.setVisibility(View.GONE);
                    }

                    try {
                        appState.camera.takePicture(null, null, autoFocusCallback);
                        captureIndicator.setVisibility(View.INVISIBLE);

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    autoFocusCallback.callback = new FreezeSaver.FreezeListener() {
                        @Override
                        public void onFinished() {
                            restartPreview();
                        }
                    };
                }
            }
        }

    }

}
