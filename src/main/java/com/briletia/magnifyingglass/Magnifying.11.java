package com.briletia.magnifyingglass;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.dialog.AllowAccessDialog;
import app.ui.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.PermissionDialog;
import app.dialog.RateUsDialog;
import app.ui.dialog.StoragePermissionDialog;
import app.dialog.UnlockProDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.magnifyingglass.LanguageDialog;
import com.briletia.template.MagnifierController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.FragmentActivity
        implements View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener,
        Callback, BannerFragment.RefreshCallback, PermissionHelper.PermissionCallbacks,
        com.android.billingclient.api.n, ExitDialog.Listener, LanguageDialog.LanguageChangeListener,
        AllowAccessDialog.Listener
         {

    Button flashButton = null;
    Button secondButton = null;
    Button lockButton = null;
    public StoragePermissionDialog adController;
    Button buttonV = null;
    public FirebaseAnalytics analytics;
    public PermissionDialog adDialog;
    int adFailCount = 0;
    AppPreferences appUtils;
    Context appContext;
    ContactDialog contactDialog;
    FreezeCaptureCallback adCallback = null;
    MediaPlayer mediaPlayer;
    MagnifierController appState;
    ProgressBar progressBar = null;
    LinearLayout bottomLayout = null;
    CameraPreview cameraPreview = null;
    Animation animation = null;
    int[] coordinates = null;
    CaptureTimer captureTimer;
    long launchCount = 0;
    private double filteredY = 0.0;
    SensorManager sensorManager;
    List sensorList;
    int counter;
    ExitDialog exitDialog;
    UnlockProDialog upgradeDialog;
    RelativeLayout adContainer;
    // Static, so the last purchase is shared by every instance of this activity for the life of
    // the process.
    public static com.android.billingclient.api.m purchase;
    com.android.billingclient.api.d_2 billingClient;
    boolean adDataLoaded = false;
    boolean interstitialShown = false;

    public void refreshBannerAd() {
        // Once getExpire30Days is true, flashLayout is hidden and no banner is requested. Before
        // that, a banner is shown only while appState.autoRotate is true.
        if (!appUtils.getExpire30Days(Magnifying.this)) {
            if (appState.autoRotate == false) return;
            showBannerAd();
        } else {
            appState.flashLayout.setVisibility(View.GONE);
        }
    }

    public void refreshInterstitial() {
        if (!appUtils.getExpire30Days(Magnifying.this)) {
            // While appState.adVisible is set, as it is until the flash settings dialog is
            // dismissed, no promo banner is shown.
            if (appState.autoRotate == false || appState.adVisible) return;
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
                    appState.dialogShowing = true;
                    adDialog.show();
                    adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.dialogShowing = false;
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
                    appState.dialogShowing = true;
                    adDialog.show();
                    adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.dialogShowing = false;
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
                    appState.dialogShowing = true;
                    adController.show();
                    adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.dialogShowing = false;
                        }
                    });
                    return;
                } else {
                    if (appState.prefs == null) {
                        appState.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                        appState.prefsEditor = appState.prefs.edit();
                    }
                    createStorageDialog(Magnifying.this);
                    appState.dialogShowing = true;
                    adController.show();
                    adController.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            appState.dialogShowing = false;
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

    // Pulses the view, then shows the flash settings dialog; on dismiss it updates the ad
    // buttons and layout and may offer the rate-us dialog.
    public void showDialogAfterDelay(View flashSettings) {
        pulseView(flashSettings);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appState.flashSettings.prepare(Magnifying.this);
                    appState.flashSettings.show();
                    appState.flashSettings.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // Each dismissal of the flash settings dialog counts as one more
                            // launch in appUtils.
                            launchCount = appUtils.getLaunchCount(appContext) + 1;
                            appUtils.setLaunchCount(appContext, launchCount);
                            appState.adVisible = false;
                            // The dialog is nulled on dismiss, so the next call needs
                            // appState.flashSettings to be assigned again before prepare() runs.
                            appState.flashSettings = null;
                            if (!appState.prefs.getBoolean("RemoveAds",false)) {
                                if (!appState.removeAdsHidden)
                                    appState.shareButton.setVisibility(View.VISIBLE);
                                else
                                    appState.shareButton.setVisibility(View.GONE);
                            } else {
                                appState.shareButton.setVisibility(View.GONE);
                            }
                            adjustLayoutForOrientation();
                            String likeUsDate = appUtils.getLikeUsDayAfterNotNow(appState.context);
                            if (isDateExpired(likeUsDate)) {
                                if (!appUtils.getDontShowLikeUsVersion(Magnifying.this)) {
                                    if (!interstitialShown && appUtils.getChangeCameraAutoLight(Magnifying.this) != 0) {
                                        // The counter is reset to 0 just before the dialog opens,
                                        // so the prompt can recur only after the counter climbs
                                        // back to 3, 6, 9 and so on. The zero check above keeps a
                                        // fresh counter (0 % 3 == 0) from triggering it.
                                        if (appUtils.getChangeCameraAutoLight(Magnifying.this) % 3 == 0) {
                                            if (appState.isOnline()) {
                                                if (!appUtils.getShowLikeUs(Magnifying.this)) {
                                                    if (isFirstPeriodExpired()) {
                                                        if (isSecondPeriodExpired()) {
                                                            if (!appUtils.getNotShowLikeUs(appState.context)
                                                                    || (isBeforeToday(appUtils.getCalendarDate(appState.context))
                                                                    && appUtils.getNotNowCountForLikeUs(appState.context) < appUtils.getNotNowCountForLikeUsFirebase(appState.context))) {
                                                                appUtils.setChangeCameraAutoLight(Magnifying.this, 0);
                                                                // Users who removed ads see the rate-us dialog only
                                                                // when getRateUsShowPurchaseUser allows it.
                                                                if (!appState.prefs.getBoolean("RemoveAds",false)) {
                                                                    Dialog alert = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                                                    alert.show();
                                                                } else if (appUtils.getRateUsShowPurchaseUser(appState.context)) {
                                                                    Dialog alert = new RateUsDialog(Magnifying.this, R.style.Theme_Gangully);
                                                                    alert.show();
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
                            // In portrait the promo banner shows only while promo is enabled,
                            // fewer than 4 videos are counted and ads are not removed. The block
                            // below updates the banner under the same video and ads conditions,
                            // whatever the promo setting.
                            if (!isPromoDisabled()) {
                                if ((orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                                    appState.logoView.setVisibility(View.VISIBLE);
                                    appState.topBar.setVisibility(View.GONE);
                                } else {
                                    if(appUtils.getVideoCount(appContext) < 4&& !appState.prefs.getBoolean("RemoveAds",false) ) {
                                        showPromoBanner();
                                    }
                                }
                            }
                            if ((orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                                appState.logoView.setVisibility(View.VISIBLE);
                                appState.topBar.setVisibility(View.GONE);
                            } else {
                                if(appUtils.getVideoCount(appContext) < 4&& !appState.prefs.getBoolean("RemoveAds",false)) {
                                    updateAdBanner(adDataLoaded);
                                }
                            }
                        }
                    });
            }
        }, appState.threshold * 2);
    }


    @Override
    public void a(com.android.billingclient.api.k billingResult, List<com.android.billingclient.api.m> purchasesList) {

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
                if(view.getId() == R.id.btnChangeCamera && (!appState.bannerEnabled || Camera.getNumberOfCameras() == 1 ) ){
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
                    if (appState.videoUnlockButton == null) {
                        return;
                    }
                    appState.videoUnlockButton.setVisibility(View.VISIBLE);
                } else {
                    if (appState.videoUnlockButton == null) {
                        return;
                    }
                    appState.videoUnlockButton.setVisibility(View.GONE);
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
        adController = new StoragePermissionDialog(context, context, R.style.Gangully);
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
}
