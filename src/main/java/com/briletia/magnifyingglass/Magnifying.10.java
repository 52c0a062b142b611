package com.briletia.magnifyingglass;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.PermissionDialog;
import app.dialog.RateUsDialog;
import app.util.ScaleHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Main screen. It lays out the camera overlay for the current orientation and rotates the
 * cross-promotion banners.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.c_2 implements View.OnClickListener, CameraPreview.LongPressListener,
        SensorEventListener, Callback, RateUsDialog.ShutterListener, LanguageDialog.LanguageChangeListener,
        com.android.billingclient.api.n, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {
    int counter;
    ImageView captureIndicator;
    Button secondButton = null;
    Button flashButton2 = null;
    CameraPreview cameraPreview = null;
    ExitDialog billingHelper;
    MagnifierController appState;
    AppPreferences appUtils;
    Context appContext;
    long lastClickTime = 0;
    long tickCount = 0;
    int addBannerValue;
    // Created once per instance with the values 30000 and 1000. It is final, so it is never
    // swapped for another timer.
    final CountDownHelper adTimer = new CountDownHelper(30000, 1000);
    boolean adDataLoaded = false;
    public FirebaseAnalytics analytics;

    com.android.billingclient.api.d_2 billingClient;  // BILLING LIBRARY
    public static com.android.billingclient.api.m lastPurchase;
    AllowAccessDialog permissionDialog;
    public PermissionDialog adDialog;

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
                    appState.screenDensityDp = (appState.screenWidth) - ((appState.screenWidth) / 4 + 100);
                } else {
                    appState.screenDensityDp = (appState.screenWidth) - ((appState.screenWidth) / 4 + 50);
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
                        RelativeLayout relativeLayout = findViewById(R.id.relativeRoot);
                        RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) findViewById(R.id.relativeRoot).getLayoutParams();
                        rel_btn.setMargins(0, topMargin, 0, 0);
                        relativeLayout.setLayoutParams(rel_btn);
                    }
                }
                RelativeLayout.LayoutParams relativeParams001 = (RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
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

                                boolean isAd = appState.promoShowing;
                                RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();

                                // The bottom margin follows the banner ad height, and is 10 px
                                // less while a promo is showing.
                                if (isAd)
                                    rel_txt001.setMargins(0, 0, 0, getBannerAdSize(this).getHeightInPixels(this) - 10);
                                else
                                    rel_txt001.setMargins(0, 0, 0, getBannerAdSize(this).getHeightInPixels(this));
                                appState.exitAdLayout.setLayoutParams(rel_txt001);

                                RelativeLayout.LayoutParams relativeParams02 = (RelativeLayout.LayoutParams) appState.logoView.getLayoutParams();
                                relativeParams02.width = ViewGroup.LayoutParams.MATCH_PARENT;

                                // Phones, and screens no taller than referenceHeight, use 42/480
                                // of the height. For example, 42*1920/480 = 168. Tall tablets get
                                // their height from ScaleHelper.scaleByRatio instead.
                                if (screenHeight2 <= appState.referenceHeight || !isTablet())
                                    relativeParams02.height = 42 * (screenHeight2) / 480;
                                else
                                    relativeParams02.height = ScaleHelper.scaleByRatio(screenHeight2, 45, 480, 2);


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

                    boolean isAd = appState.promoShowing;
                    RelativeLayout.LayoutParams rel_txt001 = (RelativeLayout.LayoutParams) appState.exitAdLayout.getLayoutParams();

                    // On this path the margin is 10 px below the banner height when a promo shows
                    // or on a phone. It is 10 px above the banner height on a tablet with no
                    // promo.
                    if (isAd || !isTablet())
                        rel_txt001.setMargins(0, 0, 0, getBannerAdSize(this).getHeightInPixels(this) - 10);
                    else
                        rel_txt001.setMargins(0, 0, 0, getBannerAdSize(this).getHeightInPixels(this) + 10);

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
                    appState.screenDensityDp = (appState.screenHeight) - ((appState.screenHeight) / 4 - 100);
                } else {
                    appState.screenDensityDp = (appState.screenHeight) - ((appState.screenHeight) / 4 - 50);
                }
                break;
        }
    }

    // PROMO BANNER

    public void showPromoBanner() {
        // The online and offline branches run the same filter and rotation. Offline additionally
        // removes the top bar from the layout with GONE.
        if (isNetworkConnected()) {
            if (!appState.promoShowing || !isNetworkConnected()) {
                if (appState.promoShowing) {
                    appState.promoShowing = false;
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
                        bannerType = bannerList.get(0);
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
                            showSleepTimerSpotAdPlaceholder("com.briletia.applock.protect.lock.app");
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
                // The cast applies to tickCount alone, before the modulo. The result then moves
                // back one slot and wraps. With size 3: tickCount 7 gives 7%3 = 1, so index 0.
                // tickCount 6 gives 0, which wraps to index 2.
                int index = (int) tickCount % bannerList.size();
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
                    showSleepTimerSpotAdPlaceholder("com.briletia.applock.protect.lock.app");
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
                    bannerType = bannerList.get(0);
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
                        showSleepTimerSpotAdPlaceholder("com.briletia.applock.protect.lock.app");
                        break;
                    case "ph":
                        showPhotoVaultBanner2("com.briletia.photo.vault.hide.photo.safe");
                        break;
                }
            }
            if (bannerList.size() == 0)
                return;
            // This uses the same rotation as the online path: tickCount modulo the list size,
            // shifted back one and wrapped to the last slot on 0.
            int index = (int) tickCount % bannerList.size();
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
                showSleepTimerSpotAdPlaceholder("com.briletia.applock.protect.lock.app");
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
}
