/*
 * Holds one lazily created shared instance that carries app-wide flags, view and camera
 * references, screen metrics and preference handles, together with helpers that use them. The
 * helpers open the store listing, show the remove-ads, unlock-video, loading and alert dialogs,
 * rate-limit ad requests with a timed gate, probe camera flash support, build state drawables,
 * measure screen size and orientation, cache the analytics object and build the language list.
 * Most helpers read context or currentActivity, so callers must assign those on the instance
 * before use. The two unlock-video dialogs share one dismiss handler that clears stored dialog
 * flags and then shows or hides the free-video button.
 */
package com.briletia.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.BannerFragment;
import app.dialog.MainScreen;
import app.dialog.RewardDialog;
import app.dialog.RewardedVideoDialog;
import app.dialog.TwitterPostDialog;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.magnifyingglass.Magnifying;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Singleton that holds app-wide shared state and configuration.
 * Central controller for app-wide state and shared camera/UI helpers. */
public class MagnifierController {

    /**
     * The one shared instance, assigned by getInstance; rateApp and the dismiss listeners reach
     * state through it rather than through this.
     */
    private static volatile MagnifierController instance;
    /**
     * Static, so it lives as long as the class, independent of which activity is showing.
     */
    public static RelativeLayout overlayLayout;
    public static Magnifying magnifier;
    public Camera camera = null;

    public Animation blinkAnimation = null;
    public Camera.Parameters cameraParameters = null;

    public Button flashButton = null;
    public Button zoombutton = null;
    public Button frontbutton = null;
    public Button rotatebutton = null;
    public Button rateUsButton = null;
    public Button ad_button = null;
    public RelativeLayout rvLayout = null, rightLayout = null, bottomBar, topBar, zoomLayout, exitAdLayout, flashLayout, flashButtonLayout, settingsLayout;
    public boolean frontCam;
    /**
     * Read by nearly every helper here (resources, system services, dialogs); it is null until a
     * caller assigns it.
     */
    public Context context = null;
    public ImageView logoView;
    public boolean hasUnlockDialog;
    public RewardDialog proVideoDialog;
    public MainScreen removeAdsDialog;
    TwitterPostDialog dialog;
    public RewardedVideoDialog frequencyVideoDialog;
    /**
     * Created with the instance through the no-argument constructor, so it posts to the looper of
     * the thread that first calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Posted by tryAcquireAdGate after the cooldown; reopening the gate is its only effect.
     */
    private Runnable resetAdGate = new Runnable() {
        @Override
        public void run() {
            canRequestAd = true;
        }
    };
    /**
     * True while an ad request may start. Writing it directly bypasses the cooldown that
     * tryAcquireAdGate schedules.
     */
    public boolean canRequestAd = true;
    public ImageView closeIcon;
    public boolean promoShowing;
    public int imageCount = 0;
    public int progressValue = 50;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int referenceHeight = 1920;
    /**
     * After updateScreenMetrics it is at least 1, so screenWidthDp never exceeds screenWidth.
     */
    public float screenDensity = 0;
    public float screenWidthDp = 0;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;
    public boolean autoEnabled = true;

    public ProgressBar progressBar = null;
    public boolean resultAvailable;
    public Toast toast = null;
    public BannerFragment settingsDialog = null;
    public Activity topActivity = null;
    /**
     * Used as the window owner by showAlert and showLoadingDialog and as the display source by
     * getScreenOrientation, so it must be set before those run.
     */
    public Activity currentActivity = null;
    public boolean stabilizerOn = false;

    public boolean isPremium;
    public boolean premiumDialogShown = false;

    public boolean focusObject = false;

    public boolean cameraAvailable = true;
    public boolean torchOn = true;
    public boolean frontAdsEnabled = true;
    public boolean flashSupported = true;
    public boolean rewardedButtonEnabled = true;

    public boolean adsEnabled = true;
    public boolean purchased = false;

    /**
     * Kept between showAlert calls so that a second call made while it is visible shows nothing
     * new.
     */
    Dialog alertDialog = null;
    public int dialogCount = 0;

    public boolean backPressed;

    public TwitterManager twitterManager;

    public FirebaseAnalytics analytics;

    /**
     * Field initializers run before the constructor body, so the null initializer of
     * removeAdsProductId does not override this value.
     */
    private MagnifierController() {
        removeAdsProductId = "com.magnifier.removeads";
    }

    public boolean isVariable = false;
    public boolean dataFetched = false;
    public String base64EncodedPublicKey = null;
    public boolean showFunSettingsButton = false;
    public String removeAdsProductId = null;

    public boolean debugLogging = false;

    public boolean autoPopupTapEnabled = true;
    public boolean imageHasText = false;

    public boolean debugEnabled = false;
    public boolean couponEnabled = false;
    public boolean ratingViewShowing = false;

    public InterstitialAd interstitialAd;
    public InterstitialAd rewardAd;

    public float scaleFactor;

    public boolean autoRotate = true;

    public boolean granted = false;

    public boolean isPlus = false;
    public boolean hasAdsHide = false;
    public boolean imageAvailable = false;
    public boolean autoConfigLoaded = false;

    public boolean uploadInProgress = false;

    public boolean autoConfigEnabled = false;
    public boolean cancelApproved = false;

    public boolean isGalleryButtonEnabled = false;

    public boolean lastImageIsDetected = false;

    public boolean isExportEnabled = false;

    public boolean fromHistory = false;

    /**
     * Default language code; loadLocales fills the lists of codes offered alongside it.
     */
    public String language = "en";
    public boolean firstZoomLaunch = true;
    /**
     * Parallel to localeNames: entry i of each refers to the same language. Both stay null until
     * loadLocales runs.
     */
    public List<String> localeCodes;
    public List<String> localeNames;

    public ImageView houseAdImage;

    public boolean enableResult = true;
    public boolean viewObjectBounds = true;
    public boolean isLockEnabled = false;

    // Main screen views, looked up by Magnifying
    public Button flashToggleButton, changeCameraButton, removeAdsButton, contrastButton;
    public RelativeLayout leftLayout, settingsAdsLayout;
    public View adBannerLayout;

    // Mirrors of the default-preferences switches: "AutoLightMode", "Freeze", "Maginfying",
    // "VolumeZoom" and "crystalClearMode". The purchase flag of "RemoveAds" is purchased.
    public boolean autoLightOn, freezeEnabled, magnifierOn, volumeZoomOn, crystalClearOn;

    /** Base duration of the button and dialog animations, in ms. */
    public int threshold = 100;
    /** Saved image path of the last capture. */
    public String savedImagePath;
    /** Screen brightness (0-255) before the auto light changed it. */
    public int savedBrightness;
    /** Touch-Y limit in px below which the preview ignores swipes. */
    public int touchLimit;
    /** Cleared by CameraPreview whenever the camera is released. */
    public Object cameraSession;

    public boolean useBackCamera = true;
    public boolean autoFocusSupported, negativeEffectOn, noCameraDialogShown, controlsLocked, touchDisabled, keepCameraOnDestroy;
    public boolean negativeSupported, steadyPhotoSupported, photoSaved, videoUnlockEnabled;
    public boolean stabilizerAllowed = true, autoLightAvailable = true, flashAllowed = true;
    public boolean leftLayoutEnabled, lockLeftLayout;
    public boolean adsShown, bannerShown, bannerReady, addBannerPending, adFallbackEnabled, adSpotEnabled, adSpotShown;
    public boolean interstitialRequested, skipInterstitial, adsSuspended, interstitialLoaded, isShowingAd, isBackgrounded;
    public boolean busy, isProcessing, dialogOpen, exitDialogShowing, unlockProShowing, removeAdsDialogOpen, promoDialogOpen, flashDialogOpen;
    public boolean videoAdShowing, isPro, promoEnabled, settingsOpen, languageEnabled, overlaySelected, previewStarted;
    public boolean previewFrozen, cameraReleased, paused, layoutChanged, staticAdHidden, initializing, paramsUpdating;
    public boolean autoFocusEnabled, flashRequested, freezeActive, hasPreview, suppressExpiryDialog, shareHidden;

    /**
     * Static, but it dereferences instance and its context, so getInstance must have run and
     * context must be set. The number 74 is stored through AppPreferences before the store is
     * opened.
     */
    public static void rateApp() {
        new AppPreferences().setRateUsVersionCode(instance.context, 74);

        // The market: URI is handled by an installed store app. When no activity can take it,
        // startActivity throws ActivityNotFoundException and the web address below is tried
        // instead.
        try {
            instance.context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + instance
                                    .context.getPackageName())
                    )
            );
        } catch (ActivityNotFoundException anfe) {
            // This second start is outside any try, so an ActivityNotFoundException here reaches
            // the caller.
            instance.context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "http://play.kajwbjasnglanwgl.com/store/apps/details?id="
                                            + instance.context.getPackageName()
                            ))
            );
        }
    }

    public static boolean isTablet(Context context) {
        // The screenLayout size bits are 3 for large and 4 for xlarge, so this holds for large and
        // xlarge screens only.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // A large screen gives true only when densityDpi equals one of the listed buckets. For
        // example, 480 dpi (DENSITY_XXHIGH) returns true, while 120 dpi matches none and falls
        // through to the final false.
        if (xlarge) {
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT)  return true;
            if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
            {
                return true;
            } else if(metrics.densityDpi == DisplayMetrics.DENSITY_TV)
            {
                return true;
            } else if(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
            {
                return true;
            } else if(metrics.densityDpi == DisplayMetrics.DENSITY_280)
            {
                return true;
            } else if(metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
            {
                return true;
            }
            else if(metrics.densityDpi == DisplayMetrics.DENSITY_400)
            {
                return true;
            }
            else if(metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
            {
                return true;
            }
            else if(metrics.densityDpi == DisplayMetrics.DENSITY_560)
            {
                return true;
            }
            else if(metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
            {
                return true;
            }
        }
        else
        {
            return false;
        }

        return false;
    }

    /**
     * The instance is created lazily on first call. Members such as context, currentActivity and
     * ad_button start null; context and currentActivity must be assigned by callers before the
     * methods that use them.
     */
    public static MagnifierController getInstance() {

        // The first call constructs the instance, and later calls return the same object with
        // every field as the app last set it.
        if(instance==null)
        {
            instance = new MagnifierController();
        }
        return instance;
    }

    /**
     * With animation false, FLAG_ACTIVITY_NO_ANIMATION asks the system to skip the transition for
     * the started activity. With true, the enter and exit animations come from the app resources.
     */
    public void openActivity(Activity activity, Class<?> activityClass, boolean animation) {
        Intent intent = new Intent(activity, activityClass);
        if (animation) {
            activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        }else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
    }

    public void showRemoveAdsDialog(final Context context, final Activity activity) {
        // Any earlier dialog is dismissed and dropped first, so the field refers to at most one
        // remove-ads dialog.
        if (removeAdsDialog != null) {
            if (removeAdsDialog.isShowing()) removeAdsDialog.dismiss();
            removeAdsDialog = null;
        }
        removeAdsDialog = new MainScreen(context, R.style.DialogCustomTheme, activity);
        // The window animation is set on the attributes before show so the opening uses it.
        removeAdsDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
        removeAdsDialog.show();
        removeAdsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The close event is logged only when the stored video count is exactly 1. Both
                // stored dialog flags are cleared on every dismiss.
                if (new AppPreferences().getVideoCount(context) == 1) {
                    instance.getAnalytics(context).logEvent("remove_ads_close", new Bundle());
                }
                new AppPreferences().setRewardedVideoShow(activity, false);
                new AppPreferences().setUnlockDialogShowing(activity, false);
            }
        });


    }

    /**
     * It follows the same replace-then-show pattern as showRemoveAdsDialog, but dismissal goes
     * through onUnlockVideoDialogDismissed.
     */
    public void showProVideoDialog(final Context context, final Activity activity) {
        if (proVideoDialog != null) {
            if (proVideoDialog.isShowing()) proVideoDialog.dismiss();
            proVideoDialog = null;
        }
        proVideoDialog = new RewardDialog(context, R.style.DialogCustomTheme, activity);
        proVideoDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
        proVideoDialog.show();
        proVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onUnlockVideoDialogDismissed(context, activity);
            }
        });
    }

    /**
     * Identical in flow to showProVideoDialog, with a RewardedVideoDialog kept in its own field,
     * so both unlock dialogs can exist at once.
     */
    public void showFrequencyVideoDialog(final Context context, final Activity activity) {
        if (frequencyVideoDialog != null) {
            if (frequencyVideoDialog.isShowing()) frequencyVideoDialog.dismiss();
            frequencyVideoDialog = null;
        }
        frequencyVideoDialog = new RewardedVideoDialog(context, R.style.DialogCustomTheme, activity);
        frequencyVideoDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
        frequencyVideoDialog.show();
        frequencyVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onUnlockVideoDialogDismissed(context, activity);
            }
        });
    }

    // Shared dismiss handling of the unlock video dialogs
    private void onUnlockVideoDialogDismissed(Context context, Activity activity) {
        // Analytics is logged only when the feature video count equals 1. The unlock-on-pro-click
        // preference then picks which of the two close event names is sent.
        if (new AppPreferences().getVideoCountFeature(context) == 1) {
            if (new AppPreferences().getUnlockOnProClick(context)) {
                instance.getAnalytics(context).logEvent("unlock_pro_feature_video_close_frequency", new Bundle());
            } else {
                instance.getAnalytics(context).logEvent("unlock_pro_feature_video_close", new Bundle());
            }
        }
        instance.hasUnlockDialog = false;
        new AppPreferences().setRewardedVideoShow(activity, false);
        new AppPreferences().setUnlockDialogShowing(activity, false);
        // The ad button is shown only when both the in-memory flag and the stored preference allow
        // it. ad_button is the free-video button of the activity that showed the dialog.
        if (instance.ad_button == null) {
            // The lookup runs only while the field is null, so a later call from another activity
            // keeps the first activity's button. The first activity's layout must contain
            // btn_free, or the setVisibility calls below throw NullPointerException.
            instance.ad_button = (Button) activity.findViewById(R.id.btn_free);
        }
        if (instance.rewardedButtonEnabled && new AppPreferences().isVideoButtonEnabled(activity)) {
            instance.ad_button.setVisibility(View.VISIBLE);
        } else {
            instance.ad_button.setVisibility(View.GONE);
        }
    }

    /**
     * The message is chosen by comparing the argument with the loading and tweetfailed strings;
     * any other text, including the posting string itself, shows the posting message. Only the
     * tweetfailed case passes true as the last argument.
     */
    public void showLoadingDialog(String messageId) {
        if (messageId.equals(context.getResources().getString(R.string.loading))) {
            dialog = new TwitterPostDialog(context, R.style.DialogCustomTheme, instance.currentActivity,
                    context.getResources().getString(R.string.loading), false);
        } else {
            if (messageId.equals(context.getResources().getString(R.string.tweetfailed))) {
                dialog = new TwitterPostDialog(context, R.style.DialogCustomTheme, instance.currentActivity,
                       context.getResources().getString(R.string.tweetfailed), true);
            } else {
                dialog = new TwitterPostDialog(context, R.style.DialogCustomTheme, instance.currentActivity,
                        context.getResources().getString(R.string.posting_on_twitter), false);
            }
        }
        // The field is overwritten without dismissing an earlier dialog, so dismissLoadingDialog
        // reaches only the most recent one.
        dialog.show();
    }

    public void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that is not showing
        // stays in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public void showAlert(String title, String message, boolean buttonCondition) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                instance.currentActivity);


        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle(title);
        // With false, back and outside touches do not dismiss it, so the OK button is the only way
        // out.
        alertDialogBuilder.setCancelable(buttonCondition);

        alertDialogBuilder.setPositiveButton(instance.currentActivity.getResources()
                .getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(
                    DialogInterface dialog,
                    int id) {

                dialog.cancel();
            }
        });

        // A first dialog is created only to give the isShowing check an object. When nothing is
        // visible, show below builds and displays a fresh dialog from the builder and replaces the
        // stored one.
        if (alertDialog == null) {
            // create alert dialog
            alertDialog = alertDialogBuilder.create();
        }
        // show it
        if (!alertDialog.isShowing()) {
            alertDialog = alertDialogBuilder.show();
            TextView textView = (TextView) alertDialog
                    .findViewById(android.R.id.message);
            // The message view exists because setMessage was called, but the title view may not,
            // hence the null check that follows.
            textView.setGravity(Gravity.CENTER);
            TextView alertTitle = (TextView) alertDialog
                    .findViewById(android.R.id.title);
            if (alertTitle != null) {
                alertTitle.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Unlike showAlert, nothing is kept between calls, so each call opens another dialog even if
     * one is already visible.
     */
    public void showNoInternetDialog(final boolean checkInternet) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(context.getResources().getString(R.string.problemConnectingInternet));
        dialogBuilder.setTitle(context.getResources().getString(R.string.dialogTitle));
        dialogBuilder.setCancelable(checkInternet);
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialogBuilder.show();
        TextView textView = (TextView) alertDialog
                .findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        TextView alertTitle = (TextView) alertDialog
                .findViewById(android.R.id.title);
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);
        }
    }

    /**
     * setCancelable is not called, so this dialog keeps the default cancelable behaviour.
     */
    public void showNoFlashDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(instance.context.getResources().getString(R.string.youNeedCamerAndFlash));
        dialogBuilder.setTitle(instance.context.getResources().getString(R.string.dialogTitle));
        dialogBuilder.setPositiveButton(instance.context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialogBuilder.show();
        TextView textView = (TextView) alertDialog
                .findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        TextView alertTitle = (TextView) alertDialog
                .findViewById(android.R.id.title);
        if (alertTitle != null) {
            alertTitle.setGravity(Gravity.CENTER);
        }
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The gate works as a one-shot latch. For example, tryAcquireAdGate(30000) returns true and
     * closes the gate, and every later call returns false until resetAdGate runs on the handler
     * thirty seconds later.
     */
    public boolean tryAcquireAdGate(long cooldownMs) {
        if (canRequestAd) {
            canRequestAd = false;
            handler.postDelayed(resetAdGate, cooldownMs);
            return true;
        }
        return false;
    }

    public boolean isFlashSupported(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // A null current flash mode means the camera reports no flash, so the supported-mode
            // list is not consulted.
            if (parameters.getFlashMode() == null) {
                return false;
            }
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            if (supportedFlashModes == null || supportedFlashModes.isEmpty()) {
                return false;
            }
            // A list holding only "off" means no usable flash. For example, [off] gives false,
            // while [off, torch] and [auto] give true.
            return supportedFlashModes.size() != 1 || !supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF);
        } catch (Exception e) {
            // Any exception from the camera, such as one from a released camera, is reported as no
            // flash; the stack trace is printed only when debugLogging is on.
            if (debugLogging) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * StateListDrawable uses the first entry whose states match, so bitmap2 shows while pressed
     * and bitmap3 otherwise when not selected. A view that is selected but not pressed matches
     * neither entry.
     */
    public StateListDrawable createPressedSelector(Bitmap bitmap2, Bitmap bitmap3) {
        StateListDrawable drawable = new StateListDrawable();
        try {
            drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bitmap2));
            drawable.addState(new int[]{-android.R.attr.state_selected}, new BitmapDrawable(context.getResources(), bitmap3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * The two entries cover selected and not selected, so every state maps to one bitmap. bitmap2
     * is drawn for the on (selected) look.
     */
    public StateListDrawable createFlashSelector(Bitmap bitmap2, Bitmap bitmap3) {
        StateListDrawable drawable = new StateListDrawable();
        try {
            drawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(context.getResources(), bitmap2));
            drawable.addState(new int[]{-android.R.attr.state_selected}, new BitmapDrawable(context.getResources(), bitmap3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Only the pending reopen is removed; a gate that is already closed stays closed until
     * canRequestAd is set true again.
     */
    public void cancelAdGate() {
        handler.removeCallbacks(resetAdGate);
    }

    /**
     * Needs currentActivity, because getScreenOrientation reads its display.
     */
    public void updateScreenMetrics(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int orientation = getScreenOrientation();
        // In landscape, swap so that the values refer to portrait
        if (orientation == 0 || orientation == 8) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        screenDensity = metrics.density;
        // Densities below 1 are raised to 1, so on a 0.75 screen the dp width equals the pixel
        // width.
        if (screenDensity < 1) screenDensity = 1;
        screenWidthDp = screenWidth / screenDensity;
    }

    /**
     * Returns the screen orientation constant for the current rotation:
     * 0 landscape, 1 portrait, 8 reverse landscape, 9 reverse portrait.
     */
    public int getScreenOrientation() {
        // The values 0 to 3 are the Surface rotations of 0, 90, 180 and 270 degrees. Comparing
        // them with the current width and height tells whether the natural orientation is portrait
        // or landscape.
        int rotation = currentActivity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // For example, a phone at rotation 1 with width greater than height passes the test as
        // natural portrait and returns 0. A tablet at rotation 0 with width greater than height
        // fails both tests and takes the landscape branch.
        if (((rotation == 0 || rotation == 2) && height > width)
                || ((rotation == 1 || rotation == 3) && width > height)) {
            // Device whose natural orientation is portrait
            switch (rotation) {
                case 0:
                    return 1;
                case 1:
                    return 0;
                case 2:
                    return 9;
                case 3:
                    return 8;
                default:
                    return 1;
            }
        } else {
            // Device whose natural orientation is landscape
            switch (rotation) {
                case 0:
                    return 0;
                case 1:
                    return 9;
                case 2:
                    return 8;
                case 3:
                    return 1;
                default:
                    return 0;
            }
        }
    }


    @SuppressLint("MissingPermission")
    public FirebaseAnalytics getAnalytics(Context context) {
        // The first context passed creates the cached object, and later calls return it whatever
        // context they pass.
        if(analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }





    public void loadLocales(){
        // Each language is tested by a substring search over the text of this whole list, such as
        // "[en, en_US, ...]". A language is added when its code appears in that text.
        Locale[] locales = DateFormat.getAvailableLocales();
        ArrayList<Locale> availableLocales = new ArrayList<Locale>(Arrays.asList(locales));
        // Both lists are replaced on every call, so earlier results are discarded rather than
        // merged.
        localeCodes = new ArrayList<String>();
        localeNames = new ArrayList<String>();

        if(availableLocales.toString().contains("en")){
            localeCodes.add("en");
            // Names come from fixed positions in R.array.language_names, so that array must keep
            // this index order. The list order is the order of these checks, not the array order.
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[0]);
        }

        if(availableLocales.toString().contains("ar")){
            localeCodes.add("ar");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[14]);
        }

        if(availableLocales.toString().contains("cs")){
            localeCodes.add("cs");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[15]);
        }

        if(availableLocales.toString().contains("de")){
            localeCodes.add("de");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[4]);
        }

        if(availableLocales.toString().contains("el")){
            localeCodes.add("el");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[16]);
        }

        if(availableLocales.toString().contains("es")){
            localeCodes.add("es");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[5]);
        }

        if(availableLocales.toString().contains("fr")){
            localeCodes.add("fr");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[3]);
        }

        if(availableLocales.toString().contains("iw")){
            localeCodes.add("iw");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[18]);
        }

        if(availableLocales.toString().contains("hu")){
            localeCodes.add("hu");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[17]);
        }

        if(availableLocales.toString().contains("in")){
            localeCodes.add("in");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[10]);
        }

        if(availableLocales.toString().contains("it")){
            localeCodes.add("it");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[8]);
        }

        if(availableLocales.toString().contains("ko")){
            localeCodes.add("ko");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[7]);
        }

        if(availableLocales.toString().contains("ja")){
            localeCodes.add("ja");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[9]);
        }

        if(availableLocales.toString().contains("ms")){
            localeCodes.add("ms");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[12]);
        }

        if(availableLocales.toString().contains("nl")){
            localeCodes.add("nl");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[19]);
        }

        if(availableLocales.toString().contains("pl")){
            localeCodes.add("pl");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[20]);
        }

        if(availableLocales.toString().contains("pt")){
            localeCodes.add("pt");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[1]);
        }

        if(availableLocales.toString().contains("ro")){
            localeCodes.add("ro");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[21]);
        }

        if(availableLocales.toString().contains("ru")){
            localeCodes.add("ru");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[2]);
        }

        if(availableLocales.toString().contains("th")){
            localeCodes.add("th");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[11]);
        }

        if(availableLocales.toString().contains("tr")){
            localeCodes.add("tr");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[13]);
        }

        if(availableLocales.toString().contains("vi")){
            localeCodes.add("vi");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[6]);
        }

        if(availableLocales.toString().contains("zh")){
            localeCodes.add("zh");
            localeNames.add(context.getResources().getStringArray(R.array.language_names)[22]);
        }
    }

}
