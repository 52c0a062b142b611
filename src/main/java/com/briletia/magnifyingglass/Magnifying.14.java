package com.briletia.magnifyingglass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.dialog.AllowAccessDialog;
import app.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.HelpFragment;
import app.dialog.InfoDialog;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog;
import app.dialog.RateUsDialog3;
import com.Torvinix.insidead.InsideAdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterHelper;
import com.briletia.template.t_manager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// The Magnifying activity: its lifecycle callbacks, the results of permission and camera requests,
// and the helpers that show the sleep-timer and speed-booster promotions.
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements
        View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener,
        Callback, BannerFragment.ShutterListener, LanguageDialog.LanguageChangeListener, com.android.billingclient.api.n,
        AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback
{
    // Static, so it is shared by every instance of this activity.
    public static com.android.billingclient.api.m lastPurchase;
    MagnifierController appState;
    SensorManager sensorManager;
    AllowAccessDialog permissionDialog;
    ContactDialog storagePermissionDialog;
    InterstitialAd interstitialAd;
    AppPreferences appUtils;
    ExitDialog exitDialog;
    InfoDialog infoDialog;
    HelpFragment adBanner;
    com.android.billingclient.api.d_2 billingClient;
    // Minute of the hour (0–59) recorded in onStop; onRestart subtracts it from the current minute
    // and compares the result with the rate-us session minimum.
    int pendingAction;
    Button flashButton = null;
    Button secondButton = null;
    Button flashButton2 = null;
    Button lockButton = null;
    Button buttonV = null;
    ProgressBar progressBar = null;
    LinearLayout bottomLayout = null;
    ImageView previewImage;
    CameraPreview cameraPreview = null;
    FreezeCaptureCallback freezeCallback = null;
    FreezeSaver autoFocusCallback = null;
    List<Integer> previousMenuIds = new ArrayList<>();
    TwitterHelper prefsManager = TwitterHelper.getInstance();

    private double scaleFactor = 1.0;
    Context appContext;
    Animation animation = null;
    CaptureTimer countDownTimer;
    int[] coordinates = null;
    List sensorList;
    public FirebaseAnalytics analytics;
    boolean adDataLoaded = false,isCapturing = false;
    boolean interstitialShown = false;
    boolean adDialogShown = false;
    public PermissionDialog adDialog;
    public PermissionDialog2 adController;
    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // t_manager receives every result, including codes that are handled below.
        super.onActivityResult(requestCode, resultCode, data);

        t_manager mgr = t_manager.getInstance3(this);
        // getInstance3 may return null, so forwarding is skipped in that case.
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
                        appState.bannerAdView.setVisibility(View.GONE);


                    }
                },500);
                // Ad views are restored only when RemoveAds is false and the 30-day expiry flag is
                // not set.
                if (!appState.prefs.getBoolean("RemoveAds", false) && !new AppPreferences().getExpire30Days(Magnifying.this)) {
                    appState.adContainer.setVisibility(View.VISIBLE);
                    final Configuration config = appState.context.getResources().getConfiguration();
                    // The runnable posted above runs after this block and sets logoView visible
                    // and the banner gone, whatever the orientation.
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        appState.logoView.setVisibility(View.VISIBLE);
                        appState.bannerAdView.setVisibility(View.GONE);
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
                            appState.adContainer.setVisibility(View.VISIBLE);
                            final Configuration config = appState.context.getResources().getConfiguration();
                            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                appState.logoView.setVisibility(View.VISIBLE);
                                appState.bannerAdView.setVisibility(View.GONE);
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
                                    dialog =new RateUsDialog(Magnifying.this,R.style.Theme_Gangully);
                                } else {
                                    dialog =new RateUsDialog(Magnifying.this,R.style.Theme_Gangully);

                                }
                                dialog.show();
                            }
                        }

                    }
                },500);
            // Returning here skips super.onBackPressed, so a back press on a frozen preview only
            // restarts the preview and never leaves the activity.
            return;
        } else if(appState.previewMenuOpen) {
            appState.previewMenuOpen = false;
            if (appState.cameraAvailable) {
                // The change-camera button is added only when the device has more than one camera.
                if (Camera.getNumberOfCameras() > 1) {
                    previousMenuIds.add(R.id.btnChangeCamera);
                }
                previousMenuIds.add(R.id.btnTakePicture);
            }
            if (appUtils.getNegative(Magnifying.this)) {
                previousMenuIds.add(R.id.btnContrast);
            }

            long plusOneValue = appState.prefs.getLong("plus_one_layout", 0);

            boolean dontShowAgain = appState.prefs.getBoolean("dontshowagain", false);
            // The rate button is added only while it has not been dismissed and plus_one_layout is
            // even; the default of 0 counts as even.
            if (!dontShowAgain && plusOneValue % 2 == 0) {
                previousMenuIds.add(R.id.btnRateUs);
            }
            // previewMenuOpen was set to false just above, so this hides the magnifier menu.
            setMagnifierVisible(appState.previewMenuOpen);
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
        if (adBanner !=null && adBanner.Y()!=null && adBanner.Y().isShowing()) {
            adBanner.Y().dismiss();
            showHelpDialog();
        }

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ViewGroup.LayoutParams imageLayoutParams = appState.adContainer.getLayoutParams();
        // Only in landscape with an aspect ratio above 1.9 is the ad container narrowed to 640/990
        // of the screen width. For example, 2340x1080 has a ratio of about 2.17 and gives 640 *
        // 2340 / 990 = 1512 px. Multiplying before dividing keeps the integer result from dropping
        // to zero.
        if (width > height && (float) width / (float) height > 1.9) {
            imageLayoutParams.width = (640 * width) / 990;
            appState.adContainer.setGravity(14);
            appState.adContainer.setLayoutParams(imageLayoutParams);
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
            appState.dialogShowing = true;
            storagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogShowing = false;
                }
            });
        }

        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            createCameraDialog();
            permissionDialog.show();
            appState.dialogShowing = true;
            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogShowing = false;
                }
            });
        }
        if (null != adDialog && adDialog.isShowing()) {
            adDialog.dismiss();
            createCameraDialog(Magnifying.this);
            // dialogShowing is set before show here and after show above; in both cases the
            // dismiss listener clears it.
            appState.dialogShowing = true;
            adDialog.show();
            adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogShowing = false;
                }
            });
        }
        if (null != adController && adController.isShowing()) {
            adController.dismiss();
            createStorageDialog(Magnifying.this);
            appState.dialogShowing = true;
            adController.show();
            adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    appState.dialogShowing = false;
                }
            });
        }
        if (null != cameraPreview) {
            cameraPreview.updateRotation();
        }

        if (appState.previewFrozen) {
                appState.adContainer.setVisibility(View.VISIBLE);
                restartPreview();

        }
        // The 600 ms delay is longer than the 500 ms animation, so visibility is reapplied only
        // after the bottom layout has finished animating.
        if (appState.previewMenuOpen) {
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
                    setMagnifierVisible(appState.previewMenuOpen);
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
            if(appState.debug)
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
                    if (appState.bannerAdView.getVisibility() == View.VISIBLE) {
                        appState.logoView.setVisibility(View.GONE);
                    } else {
                        appState.logoView.setVisibility(View.GONE);
                        appState.bannerAdView.setVisibility(View.VISIBLE);


                    }


                }
            },500);
            if (!appState.prefs.getBoolean("RemoveAds", false) && !new AppPreferences().getExpire30Days(Magnifying.this)) {
                appState.adContainer.setVisibility(View.VISIBLE);
                final Configuration config = appState.context.getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    appState.logoView.setVisibility(View.VISIBLE);
                    appState.bannerAdView.setVisibility(View.GONE);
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
                cameraPreview = findViewById(com.Torvinix.R.layout.abc_action_menu_item_layout);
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
            setupViews2();
        } catch (Exception e) {
            if(appState.debug)
                e.printStackTrace();
        }
    }

    Date startDate;

    @Override
    protected void onStop() {
        super.onStop();
        adDialogShown = false;
        appContext = getApplicationContext();

        // The sensor listener is unregistered only when the stabilizer preference is on.
        if (appUtils.getStabilizer(getApplicationContext())) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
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
           if(appState.colorEffectApplied)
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

    int counter;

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

    final CountDownHelper adTimer = new CountDownHelper(30000, 1000);

    /** {@inheritDoc} */
    @Override
    @TargetApi(23)
    public void onLongPressed() {
        capturePicture();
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
        AdHelper.onDoActionClicked(this, null, 113, permissions);
    }
}
