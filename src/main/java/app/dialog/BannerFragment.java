/*
 * Shows a settings dialog whose rows switch camera features (stabilizer, crystal clear, auto
 * light, freeze, volume zoom), pick a startup mode and a language, and open share, store, rating
 * and remove-ads actions, next to a strip that holds either a banner ad or a rotating house ad.
 * onCreate inflates the layout, starts billing, bumps a persisted launch counter and publishes the
 * ad views into the shared MagnifierController singleton. onStart then calls bindViews, which
 * looks up views and attaches listeners, and refreshSettingsIcons, which sizes and draws them,
 * before it gates locked features and picks an ad. Feature state lives in that singleton and its
 * SharedPreferences editor; taps write through at once, and onDismiss saves again and pushes
 * settings to the camera. House ads come from a comma-separated code list that is filtered by API
 * level, installed packages and a per-package opened flag, then indexed by the launch counter,
 * with separate show methods for landscape and portrait.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.magnifyingglass.CameraPreview;
import com.briletia.magnifyingglass.LanguageDialog;
import com.briletia.template.AppPreferences;
import com.briletia.template.BannerAdManager;
import com.briletia.template.BillingManager;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Extends Dialog and serves as its own touch listener for the toggle images and the close row, its
 * own dismiss listener, the language dialog's change listener and a spinner listener. No view or
 * featureConfig exists until Dialog.onCreate has run on the first show(), so the public methods
 * that reach views must not be called before that.
 */
@SuppressLint({"NewApi", "ShowToast"})
public class BannerFragment extends Dialog implements View.OnTouchListener, DialogInterface.OnDismissListener,
        LanguageDialog.LanguageChangeListener, AdapterView.OnItemSelectedListener {
    // Startup-mode spinner, looked up in bindViews; a tap on the startup row opens it through
    // performClick.
    private Spinner modeSpinner;
    // Created on the first language-row tap and reused for later taps, with this dialog set as its
    // change listener each time.
    LanguageDialog languageDialog;
    // Optional; run at the end of onLanguageChanged after every label and size has been redone.
    // When it is null nobody is notified.
    private RefreshCallback refreshCallback;
    // Created in onCreate, so it is null until the dialog has been shown once. bindViews, the
    // feature gates and the house-ad rotation read unlock flags, promo lists and expiry through
    // it.
    AppPreferences featureConfig;
    // Created in onCreate; each click handler recreates it when it finds it null, before calling
    // start().
    MediaPlayer clickSound;
    // Billing connection opened in onCreate; its isPurchased() is read by the delayed check in
    // onStart and again by the restore path of the remove-ads tap.
    private BillingManager adManager;
    // Points at the static BannerAdManager.instance, so a banner loaded while an earlier dialog
    // was open can be reused by showAd.
    private BannerAdManager adBanner;
    // Keeps at most one usage-tips dialog: a new tap dismisses and drops the old one, and the
    // dismiss listener clears this field.
    private SoundDialog usageTipsDialog;
    private RelativeLayout rootLayout = null;
    private Button backButton = null;
    // Switch images that show on_switch or off_switch to mirror a flag in appState; the ones that
    // respond go through this class's onTouch, which tells them apart by view id.
    private ImageView crystalClearToggle = null, autoLightToggle = null, stabilizerToggle = null, freezeToggle = null, volumeZoomToggle = null;
    private TextView titleText = null, selectedModeText = null;
    // This singleton is shared with the rest of the app. The dialog reads feature flags from it
    // and publishes view references into it (houseAdImage, rightLayout, settingsAdsLayout) in
    // onCreate.
    MagnifierController appState = MagnifierController.getInstance();
    // Row containers looked up in bindViews, except shareRow, which refreshSettingsIcons looks up
    // itself. Rows for features that are locked or not supported on the device are set GONE.
    private RelativeLayout stabilizerRow = null, crystalClearRow = null, autoLightRow = null, topBar = null, bothRow = null,
            shareRow = null, moreAppsRow = null, rateUsRow = null, freezeRow = null, removeAdsRow = null, languageRow = null,
            volumeZoomRow = null, closeRow = null, usageTipsRow = null;
    // Holds each decoded bitmap only weakly; every decode is wrapped in a BitmapDrawable on the
    // next statement, and that drawable keeps the bitmap alive. A decode that throws leaves the
    // previous reference, so the previous image is drawn instead.
    private WeakReference<Bitmap> bitmapRef = null;
    private ImageView rateUsIcon = null;
    // Set by the delayed check in onStart when billing reports a purchase that the RemoveAds
    // preference does not yet hold; it turns the remove-ads tap into a restore.
    private boolean restoreMode = false;
    // Chooses between the remove-ads and restore icons in refreshSettingsIcons; it is cleared
    // together with restoreMode being set.
    private boolean showRemoveAdsIcon = true;
    // Launch count read and incremented in onCreate; both house-ad rotations use it to pick one
    // promo per launch.
    private long launchCount = 0L;
    // Copied from appState.adsShown in onCreate and handed to showAd, where it selects the
    // loadBanner flag and the listener class.
    private boolean bannerMode = false;
    // Context and Activity from the constructor; context serves resources, preferences, intents
    // and connectivity, activity serves billing, banner loading and the pro and remove-ads
    // dialogs.
    Context context;
    Activity activity;

    // Landscape house ad rotation
    private void applyPromoRotation() {
        // In landscape the house ad takes the place of the banner container; INVISIBLE keeps the
        // banner's space in the layout while it is not shown.
        if (appState.rightLayout.getVisibility() == View.VISIBLE) {
            appState.rightLayout.setVisibility(View.INVISIBLE);
        }
        if (appState.houseAdImage.getVisibility() != View.VISIBLE) {
            appState.houseAdImage.setVisibility(View.VISIBLE);
        }
        if (!featureConfig.getExpire30Days(context)) {
            if (appState.promoEnabled) {
                // Only the whole string is trimmed before splitting, so entries must not carry
                // spaces around the commas or they will not match the codes below. Example:
                // "al,hl,mi" gives the list [al, hl, mi].
                ArrayList<String> promos = new ArrayList<>(Arrays.asList(featureConfig.getBannerAdsList(context).trim().split(",")));
                int noOfElements = promos.size();

                // API filter: below API 23, code hl is dropped on API 19 to 22, and both hl and st
                // are dropped below API 19. Example: on API 21 the list [al, hl, mi] becomes [al,
                // mi].
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        for (int i = 0; i < noOfElements; i++) {
                            // A removal shifts the next element into slot i, so both i and the
                            // loop bound are stepped back to look at that slot again.
                            if (promos.get(i).equalsIgnoreCase("hl")) {
                                promos.remove(i);
                                noOfElements--;
                                i--;
                            }
                        }
                    } else {
                        for (int i = 0; i < noOfElements; i++) {
                            if (promos.get(i).equalsIgnoreCase("hl") || promos.get(i).equalsIgnoreCase("st")) {
                                promos.remove(i);
                                noOfElements--;
                                i--;
                            }
                        }
                    }
                }

                // Drop promotions whose app is installed or was already opened from a promo
                for (int i = promos.size() - 1; i >= 0; i--) {
                    // Walking from the end means a removal never shifts an element that is still
                    // to be visited. The preference key is the package name from
                    // packageForFeature, the same key this class's house-ad touch listeners write
                    // after opening a store page with a network up.
                    if (isPackageInstalled(context, promos.get(i)) || appState.prefs.getBoolean(packageForFeature(promos.get(i)), false)) {
                        promos.remove(i);
                    }
                }

                // When every code was filtered out, the configured default code is used instead;
                // on the old API levels it is blanked for the same codes the filter drops, so it
                // cannot show a promo those levels exclude.
                if (promos.size() == 0) {
                    String defaultPromo = featureConfig.getBannerAdsDefault(context);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            for (int i = 0; i < promos.size(); i++) {
                                if (promos.get(i).equalsIgnoreCase("hl") || promos.get(i).equalsIgnoreCase("st")) {
                                    promos.remove(i);
                                    noOfElements--;
                                    i--;
                                }
                            }
                            if (defaultPromo.equalsIgnoreCase("hl") || defaultPromo.equalsIgnoreCase("st")) {
                                defaultPromo = "";
                            }
                        } else {
                            for (int i = 0; i < promos.size(); i++) {
                                if (promos.get(i).equalsIgnoreCase("hl")) {
                                    promos.remove(i);
                                    noOfElements--;
                                    i--;
                                }
                            }
                            if (defaultPromo.equalsIgnoreCase("hl")) {
                                defaultPromo = "";
                            }
                        }
                    }

                    // A code not listed here shows no house ad, and houseAdImage stays as it was
                    // made visible above.
                    switch (defaultPromo) {
                        case "st":
                            showSleepTimerAdFor("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                            break;
                        case "hl":
                            showChildLockAd("com.briletia.child.lock.kids.parental.control.free");
                            break;
                        case "al":
                            showLandApplockAd();
                            break;
                        case "fa":
                            showLandFlashlightAd();
                            break;
                        case "fl":
                            showLandFlashlightLinkAd();
                            break;
                        case "mi":
                            showLandMirrorAd();
                            break;
                        case "sbjc":
                            showLandSpeedBoosterAd();
                            break;
                        case "ph":
                            showLandPhotoVaultAd();
                            break;
                        default:
                            break;
                    }
                }
                if (promos.size() != 0) {
                    // Pick the promotion for this launch
                    int position = (int) launchCount % promos.size();
                    int index;
                    if (position == 0) {
                        index = promos.size() - 1;
                    } else {
                        index = position - 1;
                    }
                    // Codes map to the landscape show methods; a code with no branch here shows
                    // nothing beyond the house-ad image made visible at the top.
                    if (promos.get(index).equals("st")) {
                        showSleepTimerAdFor("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                    } else if (promos.get(index).equals("hl")) {
                        showChildLockAd("com.briletia.child.lock.kids.parental.control.free");
                    } else if (promos.get(index).equals("al")) {
                        showLandApplockAd();
                    } else if (promos.get(index).equals("fa")) {
                        showLandFlashlightAd();
                    } else if (promos.get(index).equals("sbjc")) {
                        showLandSpeedBoosterAd();
                    } else if (promos.get(index).equals("fl")) {
                        showLandFlashlightLinkAd();
                    } else if (promos.get(index).equals("mi")) {
                        showLandMirrorAd();
                    } else if (promos.get(index).equals("ph")) {
                        showLandPhotoVaultAd();
                    }
                }
            }
        } else {
            // After the 30-day expiry the landscape path chooses no house ad and takes
            // appState.flashLayout out of the layout.
            appState.flashLayout.setVisibility(View.GONE);
        }
    }

    // Puts a banner into appState.rightLayout when a network is up; with no network nothing
    // changes. The two branches differ only in the second loadBanner argument and in which
    // listener class is registered afterwards.
    public void showAd(boolean bannerMode) {
        if (bannerMode) {
            if (isNetworkAvailable()) {
                // A fresh load is requested when the manager reports a missing ad, has no ad, or
                // appState.adFallbackEnabled is off; otherwise the banner view it already holds is
                // reused as is.
                if (adBanner.isAdMissing() || !adBanner.hasAd() || !appState.adFallbackEnabled) {
                    adBanner.loadBanner(activity, true);
                    appState.rightLayout.removeAllViews();
                    appState.rightLayout.addView(adBanner.adView);
                } else {
                    // A View can have only one parent, so the reused adView is detached from its
                    // previous container before addView puts it here.
                    if (adBanner.adView.getParent() != null)
                        ((ViewGroup) adBanner.adView.getParent()).removeView(adBanner.adView);
                    appState.rightLayout.removeAllViews();
                    appState.rightLayout.addView(adBanner.adView);

                    // Portrait shows the banner and removes the house ad from the layout;
                    // landscape shows the house ad and keeps the banner INVISIBLE, holding its
                    // space.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        appState.houseAdImage.setVisibility(View.GONE);
                        appState.rightLayout.setVisibility(View.VISIBLE);
                    } else {
                        appState.houseAdImage.setVisibility(View.VISIBLE);
                        appState.rightLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // The listener is set after both the load and the reuse path, so it is in place
                // whichever way the banner got here; the non-banner branch below registers
                // BannerAdListener instead.
                adBanner.setListener(new BannerFallbackListener(BannerFragment.this));
            }
        } else {
            if (isNetworkAvailable()) {
                if (adBanner.isAdMissing() || !adBanner.hasAd() || !appState.adFallbackEnabled) {
                    adBanner.loadBanner(activity, false);
                    appState.rightLayout.removeAllViews();
                    appState.rightLayout.addView(adBanner.adView);
                } else {
                    if (adBanner.adView.getParent() != null)
                        ((ViewGroup) adBanner.adView.getParent()).removeView(adBanner.adView);
                    appState.rightLayout.removeAllViews();
                    appState.rightLayout.addView(adBanner.adView);
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        appState.houseAdImage.setVisibility(View.GONE);
                        appState.rightLayout.setVisibility(View.VISIBLE);
                    } else {
                        appState.houseAdImage.setVisibility(View.VISIBLE);
                        appState.rightLayout.setVisibility(View.INVISIBLE);
                    }
                }
                adBanner.setListener(new BannerAdListener(BannerFragment.this));
            }
        }
    }

    // Called by LanguageDialog once a language is chosen. bindViews and refreshSettingsIcons run
    // first so views are reattached and resized, then each label is reloaded from appState.context
    // resources, so the text follows whatever locale those resources now carry.
    @Override
    @SuppressLint("ShowToast")
    public void onLanguageChanged() {
        bindViews();
        refreshSettingsIcons();
        ((TextView) findViewById(R.id.txtStabilizerText))
                .setText(appState.context.getResources().getString(R.string.txtStabilizer));
        ((TextView) findViewById(R.id.txtCrystalClearModeText))
                .setText(appState.context.getResources().getStringArray(R.array.crystal_clear_label_size)[0]);
        ((TextView) findViewById(R.id.txtAutoLightBelowText))
                .setText(appState.context.getResources().getString(R.string.txtAutoLightBelow));
        ((TextView) findViewById(R.id.txtAutoLightText))
                .setText(appState.context.getResources().getString(R.string.txtAutoLight));
        ((TextView) findViewById(R.id.txtVolumzoomMode))
                .setText(appState.context.getResources().getString(R.string.txtZoom));
        ((TextView) findViewById(R.id.txtFreezeText))
                .setText(appState.context.getResources().getString(R.string.txtFreeze));
        ((TextView) findViewById(R.id.txtLanguage))
                .setText(appState.context.getResources().getString(R.string.txtLanguage));
        ((TextView) findViewById(R.id.selectedLanguage)).setText(featureConfig.getSelectedLanguageName(context));
        ((TextView) findViewById(R.id.txtShareText))
                .setText(appState.context.getResources().getString(R.string.txtShareText));
        ((TextView) findViewById(R.id.txtRemoveAds))
                .setText(appState.context.getResources().getString(R.string.txtRemoveAdsText));
        ((TextView) findViewById(R.id.txtMoreText))
                .setText(appState.context.getResources().getString(R.string.txtMoreText));
        ((TextView) findViewById(R.id.txtRateUsText))
                .setText(appState.context.getResources().getString(R.string.txtRateUsText));
        ((TextView) findViewById(R.id.txtSettingsTitle))
                .setText(appState.context.getResources().getString(R.string.settings_title));
        ((TextView) findViewById(R.id.txtstatupMode))
                .setText(appState.context.getResources().getString(R.string.txtstatupMode));
        ((TextView) findViewById(R.id.txtVolumzoomMode)).setText(appState.context.getString(R.string.volume_zoom));

        // A long toast with the saved-image message is rebuilt in the new language and stored on
        // appState; the second assignment replaces the first, so the stored toast ends up built
        // from this dialog's context.
        Context context1 = appState.context;
        appState.toast = Toast.makeText(context1, context1.getResources().getString(R.string.imgSavedSuccessfully), Toast.LENGTH_LONG);

        Context context12 = context;
        appState.toast = Toast.makeText(context12, context12.getResources().getString(R.string.imgSavedSuccessfully), Toast.LENGTH_LONG);

        // The callback runs last, after every label here has been rewritten, so the caller redraws
        // against finished text.
        if (refreshCallback != null) {
            refreshCallback.refresh();
        }
    }

    // Runs once, on the first show(). setContentView must come first because every findViewById in
    // this class, including those in onStart, needs the inflated layout.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settings);
        adManager = new BillingManager(activity);
        adManager.connect(false);
        // bannerMode is fixed here for the life of this dialog; later changes to appState.adsShown
        // are not picked up.
        bannerMode = appState.adsShown;
        clickSound = MediaPlayer.create(context, R.raw.button_sound);

        setOnDismissListener(BannerFragment.this);
        // featureConfig must exist before onStart, whose bindViews and feature gates read unlock
        // flags through it.
        featureConfig = new AppPreferences();
        appState.settingsOpen = true;

        // The banner manager is a process-wide static, created here only when nothing has made one
        // yet, so a loaded banner outlives this dialog and showAd can reuse it.
        if (BannerAdManager.instance == null) {
            BannerAdManager.instance = new BannerAdManager();
        }
        adBanner = BannerAdManager.instance;
        // The remove-ads row starts visible; the delayed check in onStart hides it again for users
        // whose RemoveAds preference is set.
        RelativeLayout removeAds = (RelativeLayout) findViewById(R.id.relativeRemoveAds);
        removeAds.setVisibility(View.VISIBLE);

        // Falls back to the default SharedPreferences when the shared state has none yet.
        if (appState.prefs == null) {
            appState.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // The saved language code, or appState.language when none is saved, is applied to the
        // shared resources before any text is read from them.
        setLocale(appState.prefs.getString("language", appState.language));
        // Launch counter: a stored 4 becomes 5, is written back with apply() and drives the
        // house-ad pick for this dialog.
        launchCount = appState.prefs.getLong("launch_count_spotad", 0L) + 1L;
        appState.prefsEditor.putLong("launch_count_spotad", launchCount);
        appState.prefsEditor.apply();

        // These three views are published into appState because the ad and house-ad methods reach
        // them only through appState; they must be set before onStart calls refreshPromo.
        appState.settingsAdsLayout = (RelativeLayout) findViewById(R.id.settingscreenadss);
        appState.houseAdImage = (ImageView) findViewById(R.id.imgstaticAddss);
        appState.rightLayout = (RelativeLayout) findViewById(R.id.relAdview);
    }

    // Runs each time the dialog is shown. It reapplies the locale and side insets, rebuilds and
    // redraws the rows, enforces which paid features may stay on, schedules the purchase check and
    // then picks an ad.
    @Override
    protected void onStart() {
        super.onStart();

        ScrollView scrollVieww = (ScrollView) findViewById(R.id.scrollViewSettings);

        // appState.language is refreshed from the saved code, with en as the default.
        appState.language = appState.prefs.getString("language", "en");

        if (appState.prefs == null) {
            appState.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        setLocale(appState.prefs.getString("language", appState.language));

        int orientation = context.getResources().getConfiguration().orientation;
        // Inset handling applies only on API 23 to 27; other levels keep the margins from the
        // layout file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_main);
                RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                relativeParams1.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(relativeParams1);
            } else {
                // In landscape both side margins get the platform's status_bar_height dimen, or 0
                // when the lookup finds no resource. Example: a 72 px status bar gives 72 px on
                // the left and 72 px on the right.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_main);
                RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                relativeParams1.setMargins(statusBarHeight, 0, statusBarHeight, 0);
                linearLayout.setLayoutParams(relativeParams1);
            }
        }
        // bindViews must run before refreshSettingsIcons: it assigns the view fields that
        // refreshSettingsIcons resizes, which start out null.
        bindViews();
        refreshSettingsIcons();
        appState.context.getResources().getConfiguration().locale.getDisplayLanguage().equalsIgnoreCase("arabic");

        // Without the RemoveAds purchase, a feature whose unlock flag is off is forced off in both
        // preferences and appState, so a stored on-state cannot survive the feature being locked.
        if (!appState.prefs.getBoolean("RemoveAds", false)) {

            if (!featureConfig.getCrystal(context)) {
                appState.prefsEditor.putBoolean("crystalClearMode", false);
                appState.prefsEditor.apply();
                appState.crystalClearOn = false;
            }

            if (!featureConfig.getStabilizer(context)) {
                appState.prefsEditor.putBoolean("ImageStablizer", false);
                appState.prefsEditor.apply();
                appState.stabilizerOn = false;
            }

        } else {
            // With the purchase, all five feature flags are set true and the stabilizer, crystal
            // and volume rows are shown, overriding whatever bindViews just hid.
            featureConfig.setCrystal(context, true);
            featureConfig.setStabilizer(context, true);
            featureConfig.setNegative(context, true);
            featureConfig.setAutoFocus(context, true);
            featureConfig.setVolumeZoom(context, true);

            stabilizerToggle.setVisibility(View.VISIBLE);
            stabilizerRow.setVisibility(View.VISIBLE);
            crystalClearRow.setVisibility(View.VISIBLE);
            crystalClearToggle.setVisibility(View.VISIBLE);
            volumeZoomRow.setVisibility(View.VISIBLE);
            volumeZoomToggle.setVisibility(View.VISIBLE);
        }

        // Runs 300 ms later, so isPurchased is read after the billing connection begun in onCreate
        // has had that long. The label text changes at once, but refreshSettingsIcons has already
        // run, so a changed showRemoveAdsIcon shows only on the next redraw.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (appState.prefs.getBoolean("RemoveAds", false)) {
                    findViewById(R.id.relativeRemoveAds).setVisibility(View.GONE);
                } else {
                    if (adManager.isPurchased()) {
                        ((TextView) findViewById(R.id.txtRemoveAds)).setText(appState.context.getString(R.string.txtRestoreInApp));
                        showRemoveAdsIcon = false;
                        restoreMode = true;
                    }
                }
            }

        }, 300L);

        // An ad is picked only for users without RemoveAds and before the 30-day expiry; otherwise
        // the whole ad area is taken out of the layout.
        if (!appState.prefs.getBoolean("RemoveAds", false) && !featureConfig.getExpire30Days(appState.context)) {
            refreshPromo();
        } else {
            appState.settingsAdsLayout.setVisibility(View.GONE);
        }
    }

    // Stores the context and activity; the views, featureConfig, billing and the banner manager
    // are all set up later, in onCreate.
    public BannerFragment(Context context, int theme, CameraPreview cameraPreview, Activity activity) {
        super(context, theme);
        this.context = context;
        TwitterHelper.getInstance2();
        this.activity = activity;
    }

    // Landscape photo-vault house ad; tap handling is in PhotoVaultStoreTouchListener. A failed
    // drawable load is printed and leaves the previous background.
    @SuppressLint("ClickableViewAccessibility")
    private void showLandPhotoVaultAd() {
        // setBackground exists from API 16; older levels get the same drawable through the
        // deprecated setBackgroundDrawable. A failed load is printed and the old background stays.
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_photovalt));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.land_housead_photovalt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each show method replaces the touch listener left by the previous house ad, so only the
        // promo being shown reacts to touches.
        appState.houseAdImage.setOnTouchListener(new PhotoVaultStoreTouchListener(this));
    }

    // Portrait speed-booster house ad, chosen by code sbjc in applyPortraitPromo: it sets the
    // image, sizes the strip and opens the store page on touch.
    @SuppressLint("ClickableViewAccessibility")
    private void showSpeedBoosterAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(getContext().getResources().getDrawable(R.drawable.housead_speedbooster));
            } else {
                appState.houseAdImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.housead_speedbooster));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The strip spans the full width and its height is a fraction of the screen width: 45/320
        // when screenHeight exceeds referenceHeight, 50/320 otherwise. Example: width 1080 gives
        // 151 px or 168 px after integer truncation.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        // Does nothing after the 30-day expiry. It returns false, so the touch is left unconsumed
        // for the view's own handling.
        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.speed_booster_junk_cleaner"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        // The key is this promo's package name, the value packageForFeature
                        // returns for sbjc, so the rotation filter drops this promo on later
                        // launches. It is written only when a network is up.
                        appState.prefsEditor.putBoolean("com.briletia.speed_booster_junk_cleaner", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Landscape speed-booster ad for code sbjc. Below API 16 no background is set at all, so the
    // strip keeps its previous image while the new touch listener still applies.
    @SuppressLint("ClickableViewAccessibility")
    private void showLandSpeedBoosterAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_speedbooster));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appState.houseAdImage.setOnTouchListener(new SpeedBoosterLinkListener(this));
    }

    // Portrait photo-vault ad for code ph. Unlike most portrait ads it leaves the strip's current
    // size alone.
    @SuppressLint("ClickableViewAccessibility")
    private void showPhotoVaultAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(getContext().getResources().getDrawable(R.drawable.housead_photovalt));
            } else {
                appState.houseAdImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.housead_photovalt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    // Same store-page and opened-flag handling as the other portrait ads, keyed by
                    // this promo's package name so the filter can drop it later.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.photo.vault.hide.photo.safe"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        appState.prefsEditor.putBoolean("com.briletia.photo.vault.hide.photo.safe", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Portrait sleep-timer ad for code st, sized like the other portrait strips from screen width
    // and referenceHeight.
    @SuppressLint("ClickableViewAccessibility")
    private void showSleepTimerAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.housead_sleeptimer));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.housead_sleeptimer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.rvapwwwwpstudios.sleep.timer.off.music.relax"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        appState.prefsEditor.putBoolean("com.rvapwwwwpstudios.sleep.timer.off.music.relax", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Sizes, colors and fills the rows from the raw pixel screen size held in appState. Sizes are
    // integer fractions of height or width, so they truncate; the examples below assume a 1080 x
    // 1920 screen. Requires bindViews to have set the view fields first.
    private void refreshSettingsIcons() {
        int height = appState.screenHeight, width = appState.screenWidth;

        // Near-square screens, with height/width between 0.73 and 1.3, base their text sizes on a
        // third of the width. Example: 1400 x 1600 gives ratio 1.14 and screenWidthDp 466. Other
        // shapes keep the value set elsewhere.
        double scale = (float) height / width;
        if (scale < 1.3 && scale > .73) {
            appState.screenWidthDp = width / 3;
        }
        Resources res = context.getResources();

        //Top Bar
        topBar.setBackgroundColor(Color.rgb(77, 105, 255));
        // Shared row height: 1920 * 88 / 960 = 176 px, reused for most rows below and for the top
        // bar.
        int rowHeight = height * 88 / 960;
        topBar.getLayoutParams().height = rowHeight;

        rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        //Back Button
        try {
            // Each image is decoded from resources, held weakly in bitmapRef and wrapped at once
            // in a BitmapDrawable; if decoding throws, the exception is printed and the previous
            // bitmap is used.
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.back));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This null check only matters on the first decode, since bitmapRef starts null; later
        // uses rely on an earlier decode having set it.
        if (bitmapRef != null) {
            backButton.setBackground(new BitmapDrawable(res, bitmapRef.get()));
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Back button is square, 1920 * 15 / 480 = 60 px, with a left margin of 1080 * 20 / 640 =
        // 33 px and a top margin of 1920 * 5 / 480 = 20 px.
        int backButtonSize = height * 15 / 480;
        layoutParams.height = backButtonSize;
        layoutParams.width = backButtonSize;
        int defaultMargin = width * 20 / 640;
        int smallTopMargin = height * 5 / 480;
        layoutParams.setMargins(defaultMargin, smallTopMargin, 0, 0);
        backButton.setLayoutParams(layoutParams);

        //Title Text
        titleText.setTextSize(appState.screenWidthDp * 20.0F / 320.0F);
        titleText.setTextColor(Color.rgb(255, 255, 255));

        //Usage Tips
        ImageView imgusagetips = (ImageView) findViewById(R.id.imgusagetips);
        TextView txtusagetips = (TextView) findViewById(R.id.txtusageTps);
        LinearLayout.LayoutParams layoutParams_usuage = (LinearLayout.LayoutParams) usageTipsRow.getLayoutParams();
        layoutParams_usuage.height = rowHeight;
        // Row spacing: 1920 * 10 / 480 = 40 px above each row that uses it.
        int rowMargin = height * 10 / 480;
        layoutParams_usuage.setMargins(0, rowMargin, 0, 0);
        usageTipsRow.setLayoutParams(layoutParams_usuage);
        //Icon
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.ic_help_24px));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable background = new BitmapDrawable(res, bitmapRef.get());
        // Icons are tinted dark gray through tintDrawable, which alters the drawable it is given.
        background = tintDrawable(background, Color.rgb(82, 82, 82));
        imgusagetips.setImageDrawable(background);
        RelativeLayout.LayoutParams layoutParams_usuagetips = (RelativeLayout.LayoutParams) imgusagetips.getLayoutParams();
        // Icon side: 1080 * 22 / 320 = 74 px, shared by every row icon below.
        int iconSize = width * 22 / 320;
        layoutParams_usuagetips.height = iconSize;
        layoutParams_usuagetips.width = iconSize;
        layoutParams_usuagetips.setMargins(defaultMargin, 0, 0, 0);
        imgusagetips.setLayoutParams(layoutParams_usuagetips);
        //Text
        txtusagetips.setText(appState.context.getResources().getString(R.string.usage_tips));
        // Text size comes from item 1 of crystal_clear_label_size parsed as an integer, scaled by
        // screenWidthDp / 320. Example: 14 at screenWidthDp 360 gives 15.75 sp. A non-integer
        // entry throws NumberFormatException.
        txtusagetips.setTextSize(appState.screenWidthDp
                * Integer.parseInt(context.getResources().getStringArray(R.array.crystal_clear_label_size)[1])
                / 320.0F);
        txtusagetips.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParams_usuagetipsText = (RelativeLayout.LayoutParams) txtusagetips.getLayoutParams();
        // Text margins: 1080 * 15 / 320 = 50 px on the left and 1080 * 5 / 480 = 11 px on top.
        int textMargin = width * 15 / 320;
        int twMargin = width * 5 / 480;
        layoutParams_usuagetipsText.setMargins(textMargin, twMargin, 0, 0);
        txtusagetips.setLayoutParams(layoutParams_usuagetipsText);

        //Stabilizer
        LinearLayout.LayoutParams layoutParamsStab = (LinearLayout.LayoutParams) stabilizerRow.getLayoutParams();
        // Replaces the taller height bindViews gave the stabilizer row with the shared 176 px row
        // height.
        layoutParamsStab.height = rowHeight;
        layoutParamsStab.setMargins(0, smallTopMargin, 0, 0);
        stabilizerRow.setLayoutParams(layoutParamsStab);
        //Icon
        ImageView imagestab = (ImageView) findViewById(R.id.imgStabilizerIcon);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.stabilizer_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable background2 = new BitmapDrawable(res, bitmapRef.get());
        background2 = tintDrawable(background2, Color.rgb(82, 82, 82));
        imagestab.setImageDrawable(background2);
        RelativeLayout.LayoutParams layoutParamsstab = (RelativeLayout.LayoutParams) imagestab.getLayoutParams();
        layoutParamsstab.height = iconSize;
        layoutParamsstab.width = iconSize;
        layoutParamsstab.setMargins(defaultMargin, 0, 0, 0);
        imagestab.setLayoutParams(layoutParamsstab);
        //Text
        TextView text = (TextView) findViewById(R.id.txtStabilizerText);
        // setTextSize(float) is in sp; a base of 15 at screenWidthDp 360 gives 16.875 sp.
        text.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        text.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsStabText = (RelativeLayout.LayoutParams) text.getLayoutParams();
        layoutParamsStabText.setMargins(textMargin, twMargin, 0, 0);
        text.setLayoutParams(layoutParamsStabText);
        //Toggle
        try {
            // The switch image mirrors appState.stabilizerOn; onTouch swaps it on each accepted
            // tap.
            if (!appState.stabilizerOn) {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.off_switch));
            } else {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.on_switch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stabilizerToggle.setImageDrawable(new BitmapDrawable(res, bitmapRef.get()));
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) stabilizerToggle.getLayoutParams();
        // Toggle size: 1920 * 37 / 960 = 74 px high and 1080 * 100 / 690 = 156 px wide, with the
        // 33 px default margin on the right.
        int toggleHeight = height * 37 / 960;
        layoutParams1.height = toggleHeight;
        int toggleWidth = width * 100 / 690;
        layoutParams1.width = toggleWidth;
        layoutParams1.setMargins(0, 0, defaultMargin, 0);
        stabilizerToggle.setLayoutParams(layoutParams1);

        //Crystal Clear Mode
        ImageView imagecrystalmode = (ImageView) findViewById(R.id.imgCrystalClearMode);
        TextView txt_crystal = (TextView) findViewById(R.id.txtCrystalClearModeText);
        LinearLayout.LayoutParams layoutParamsCrystal = (LinearLayout.LayoutParams) crystalClearRow.getLayoutParams();
        layoutParamsCrystal.height = rowHeight;
        layoutParamsCrystal.setMargins(0, rowMargin, 0, 0);
        crystalClearRow.setLayoutParams(layoutParamsCrystal);
        //Icon
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.crystal_clear_mode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable backgroundgray = new BitmapDrawable(res, bitmapRef.get());
        backgroundgray = tintDrawable(backgroundgray, Color.rgb(82, 82, 82));
        imagecrystalmode.setImageDrawable(backgroundgray);
        RelativeLayout.LayoutParams layoutParams_crystal_icon = (RelativeLayout.LayoutParams) imagecrystalmode.getLayoutParams();
        layoutParams_crystal_icon.height = iconSize;
        layoutParams_crystal_icon.width = iconSize;
        layoutParams_crystal_icon.setMargins(defaultMargin, 0, 0, 0);
        imagecrystalmode.setLayoutParams(layoutParams_crystal_icon);
        //Text
        txt_crystal.setText(appState.context.getResources().getStringArray(R.array.crystal_clear_label_size)[0]);
        // Item 0 of crystal_clear_label_size is the label and item 1 its size, so each language
        // keeps its label and size together.
        txt_crystal.setTextSize(appState.screenWidthDp
                * Integer.parseInt(context.getResources().getStringArray(R.array.crystal_clear_label_size)[1])
                / 320.0F);
        txt_crystal.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParams_crystal_text = (RelativeLayout.LayoutParams) txt_crystal.getLayoutParams();
        layoutParams_crystal_text.setMargins(textMargin, twMargin, 0, 0);
        txt_crystal.setLayoutParams(layoutParams_crystal_text);
        //Toggle
        try {
            if (!appState.crystalClearOn) {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.off_switch));
            } else {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.on_switch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        crystalClearToggle.setImageDrawable(new BitmapDrawable(res, bitmapRef.get()));
        RelativeLayout.LayoutParams layoutParamsCrystal_toggle = (RelativeLayout.LayoutParams) crystalClearToggle.getLayoutParams();
        layoutParamsCrystal_toggle.height = toggleHeight;
        layoutParamsCrystal_toggle.width = toggleWidth;
        layoutParamsCrystal_toggle.setMargins(0, 0, defaultMargin, 0);
        crystalClearToggle.setLayoutParams(layoutParamsCrystal_toggle);

        //Auto Light
        LinearLayout.LayoutParams layoutParamsAutoLight = (LinearLayout.LayoutParams) autoLightRow.getLayoutParams();
        layoutParamsAutoLight.height = rowHeight;
        layoutParamsAutoLight.setMargins(0, rowMargin, 0, 0);
        autoLightRow.setLayoutParams(layoutParamsAutoLight);
        //Icon
        ImageView autoicon = (ImageView) findViewById(R.id.imgAutoLight);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.auto_light_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable background23 = new BitmapDrawable(res, bitmapRef.get());
        background23 = tintDrawable(background23, Color.rgb(82, 82, 82));
        autoicon.setImageDrawable(background23);
        RelativeLayout.LayoutParams layoutParamsAutoicon = (RelativeLayout.LayoutParams) autoicon.getLayoutParams();
        layoutParamsAutoicon.height = iconSize;
        layoutParamsAutoicon.width = iconSize;
        // Of the row icons here, the auto-light icon gets the 20 px top margin; most others sit at
        // the top of their row.
        layoutParamsAutoicon.setMargins(defaultMargin, smallTopMargin, 0, 0);
        autoicon.setLayoutParams(layoutParamsAutoicon);
        //Text
        TextView autotext = (TextView) findViewById(R.id.txtAutoLightText);
        autotext.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        autotext.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsAutotext = (RelativeLayout.LayoutParams) autotext.getLayoutParams();
        layoutParamsAutotext.setMargins(textMargin, twMargin, 0, 0);
        autotext.setLayoutParams(layoutParamsAutotext);
        TextView autobelowtext = (TextView) findViewById(R.id.txtAutoLightBelowText);
        // The line under the auto-light label uses 8/320 of screenWidthDp and a lighter gray, 4.5
        // sp at screenWidthDp 180.
        autobelowtext.setTextSize(appState.screenWidthDp * 8.0F / 320.0F);
        autobelowtext.setTextColor(Color.rgb(106, 106, 106));
        RelativeLayout.LayoutParams layoutParamsAutobelowtext = (RelativeLayout.LayoutParams) autobelowtext.getLayoutParams();
        layoutParamsAutobelowtext.setMargins(textMargin, twMargin, 0, 0);
        autobelowtext.setLayoutParams(layoutParamsAutobelowtext);
        //Toggle
        try {
            if (!appState.autoLightOn) {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.off_switch));
            } else {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.on_switch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        autoLightToggle.setImageDrawable(new BitmapDrawable(res, bitmapRef.get()));
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) autoLightToggle.getLayoutParams();
        layoutParams6.height = toggleHeight;
        layoutParams6.width = toggleWidth;
        layoutParams6.setMargins(0, 0, defaultMargin, 0);
        autoLightToggle.setLayoutParams(layoutParams6);

        //FreezeRow
        LinearLayout.LayoutParams FreezeLayoutParams = (LinearLayout.LayoutParams) freezeRow.getLayoutParams();
        FreezeLayoutParams.height = rowHeight;
        FreezeLayoutParams.setMargins(0, rowMargin, 0, 0);
        freezeRow.setLayoutParams(FreezeLayoutParams);
        //Icon
        ImageView imageFreeze = (ImageView) findViewById(R.id.imgFreeze);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.freeze));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable backgroundFreeze = new BitmapDrawable(res, bitmapRef.get());
        backgroundFreeze = tintDrawable(backgroundFreeze, Color.rgb(82, 82, 82));
        imageFreeze.setImageDrawable(backgroundFreeze);
        RelativeLayout.LayoutParams layoutParamsImageFreeze = (RelativeLayout.LayoutParams) imageFreeze.getLayoutParams();
        layoutParamsImageFreeze.height = iconSize;
        layoutParamsImageFreeze.width = iconSize;
        layoutParamsImageFreeze.setMargins(defaultMargin, 0, 0, 0);
        imageFreeze.setLayoutParams(layoutParamsImageFreeze);
        //Text
        TextView freezetext = (TextView) findViewById(R.id.txtFreezeText);
        freezetext.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        freezetext.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsfreezetext = (RelativeLayout.LayoutParams) freezetext.getLayoutParams();
        layoutParamsfreezetext.setMargins(textMargin, twMargin, 0, 0);
        freezetext.setLayoutParams(layoutParamsfreezetext);
        //FreezeToggle
        try {
            // Without a camera the freeze switch shows off, whatever appState.freezeEnabled holds.
            if (appState.cameraAvailable) {
                if (!appState.freezeEnabled) {
                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                            R.drawable.off_switch));
                } else {
                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                            R.drawable.on_switch));
                }
            } else {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.off_switch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        freezeToggle.setImageDrawable(new BitmapDrawable(res, bitmapRef.get()));
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) freezeToggle.getLayoutParams();
        layoutParams7.height = toggleHeight;
        layoutParams7.width = toggleWidth;
        layoutParams7.setMargins(0, 0, defaultMargin, 0);
        freezeToggle.setLayoutParams(layoutParams7);

        //VolumzoomRow
        LinearLayout.LayoutParams VolumzoomLayoutParams = (LinearLayout.LayoutParams) volumeZoomRow.getLayoutParams();
        VolumzoomLayoutParams.height = rowHeight;
        VolumzoomLayoutParams.setMargins(0, rowMargin, 0, 0);
        volumeZoomRow.setLayoutParams(VolumzoomLayoutParams);
        //Icon
        ImageView imageVolumzoom = (ImageView) findViewById(R.id.imgVolumzoomMode);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.volumeicon_1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable backgroundVolumzoom = new BitmapDrawable(res, bitmapRef.get());
        backgroundVolumzoom = tintDrawable(backgroundVolumzoom, Color.rgb(82, 82, 82));
        imageVolumzoom.setImageDrawable(backgroundVolumzoom);
        RelativeLayout.LayoutParams layoutParamsimageVolumzoom = (RelativeLayout.LayoutParams) imageVolumzoom.getLayoutParams();
        layoutParamsimageVolumzoom.height = iconSize;
        layoutParamsimageVolumzoom.width = iconSize;
        layoutParamsimageVolumzoom.setMargins(defaultMargin, 0, 0, 0);
        imageVolumzoom.setLayoutParams(layoutParamsimageVolumzoom);
        //Text
        TextView Volumzoomtext = (TextView) findViewById(R.id.txtVolumzoomMode);
        Volumzoomtext.setTextSize(appState.screenWidthDp * 14.0F / 320.0F);
        Volumzoomtext.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsVolumzoomtext = (RelativeLayout.LayoutParams) Volumzoomtext.getLayoutParams();
        layoutParamsVolumzoomtext.setMargins(textMargin, twMargin, 0, 0);
        Volumzoomtext.setLayoutParams(layoutParamsVolumzoomtext);

        // Polish and Greek labels get a fixed size, 20 on tablets and 12 otherwise, replacing the
        // scaled size set above.
        if (appState.prefs.getString("language", appState.language).equalsIgnoreCase("pl")) {
            Volumzoomtext.setTextSize(MagnifierController.isTablet(activity) ? 20.0F : 12.0F);
        }
        if (appState.prefs.getString("language", appState.language).equalsIgnoreCase("el")) {
            Volumzoomtext.setTextSize(MagnifierController.isTablet(activity) ? 20.0F : 12.0F);
        }

        //VolumzoomToggle
        try {
            // Volume zoom follows the same rule: the off image without a camera, otherwise the
            // state in appState.volumeZoomOn.
            if (appState.cameraAvailable) {
                if (!appState.volumeZoomOn) {
                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                            R.drawable.off_switch));
                } else {
                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                            R.drawable.on_switch));
                }
            } else {
                bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                        R.drawable.off_switch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        volumeZoomToggle.setImageDrawable(new BitmapDrawable(res, bitmapRef.get()));
        RelativeLayout.LayoutParams layoutParamsVolumzoomToggle = (RelativeLayout.LayoutParams) volumeZoomToggle.getLayoutParams();
        layoutParamsVolumzoomToggle.height = toggleHeight;
        layoutParamsVolumzoomToggle.width = toggleWidth;
        layoutParamsVolumzoomToggle.setMargins(0, 0, defaultMargin, 0);
        volumeZoomToggle.setLayoutParams(layoutParamsVolumzoomToggle);

        //Startup mode row
        LinearLayout.LayoutParams BothLayoutParams = (LinearLayout.LayoutParams) bothRow.getLayoutParams();
        BothLayoutParams.height = rowHeight;
        BothLayoutParams.setMargins(0, rowMargin, 0, 0);
        bothRow.setLayoutParams(BothLayoutParams);
        //Icon
        ImageView imageBoth = (ImageView) findViewById(R.id.imgBoth);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.startup));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable backgroundBoth = new BitmapDrawable(res, bitmapRef.get());
        backgroundBoth = tintDrawable(backgroundBoth, Color.rgb(82, 82, 82));
        imageBoth.setImageDrawable(backgroundBoth);
        RelativeLayout.LayoutParams layoutParamsImageBoth = (RelativeLayout.LayoutParams) imageBoth.getLayoutParams();
        layoutParamsImageBoth.height = iconSize;
        layoutParamsImageBoth.width = iconSize;
        layoutParamsImageBoth.setMargins(defaultMargin, 0, 0, 0);
        imageBoth.setLayoutParams(layoutParamsImageBoth);
        //Text
        TextView txtBothtext = (TextView) findViewById(R.id.txtstatupMode);
        txtBothtext.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        txtBothtext.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamstxtBoth = (RelativeLayout.LayoutParams) txtBothtext.getLayoutParams();
        layoutParamstxtBoth.setMargins(textMargin, twMargin, 0, 0);
        txtBothtext.setLayoutParams(layoutParamstxtBoth);
        // A tap anywhere on the startup row plays the click sound and opens the spinner's dropdown
        // through performClick.
        bothRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickSound == null) {
                    clickSound = MediaPlayer.create(context, R.raw.button_sound);
                }
                clickSound.start();
                modeSpinner.performClick();
            }
        });

        //Spinner
        TextView selectedmode = (TextView) findViewById(R.id.txtselectedmode);
        selectedmode.setTextSize(appState.screenWidthDp * 8.0F / 320.0F);
        selectedmode.setTextColor(Color.rgb(106, 106, 106));
        RelativeLayout.LayoutParams layoutParamsselectedmode = (RelativeLayout.LayoutParams) selectedmode.getLayoutParams();
        layoutParamsselectedmode.setMargins(textMargin, twMargin, 0, 0);
        selectedmode.setLayoutParams(layoutParamsselectedmode);

        ImageView imageDropdown = (ImageView) findViewById(R.id.img_spinner);
        // Tapping the arrow image plays the click sound; this handler does nothing else.
        imageDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSound == null) {
                    clickSound = MediaPlayer.create(context, R.raw.button_sound);
                }
                clickSound.start();
            }
        });
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.spinner_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable background1 = new BitmapDrawable(res, bitmapRef.get());
        background1 = tintDrawable(background1, Color.rgb(82, 82, 82));
        imageDropdown.setBackground(background1);
        RelativeLayout.LayoutParams layoutParamsspinner = (RelativeLayout.LayoutParams) imageDropdown.getLayoutParams();
        layoutParamsspinner.height = backButtonSize;
        // Arrow image: 60 px high (backButtonSize) and 1080 * 11 / 320 = 37 px wide, with a right
        // margin equal to the 74 px icon size.
        layoutParamsspinner.width = width * 11 / 320;
        layoutParamsspinner.setMargins(0, rowMargin, iconSize, 0);
        imageDropdown.setLayoutParams(layoutParamsspinner);
        RelativeLayout.LayoutParams layoutParamsSelectedmode = (RelativeLayout.LayoutParams) modeSpinner.getLayoutParams();
        layoutParamsSelectedmode.setMargins(textMargin, twMargin, defaultMargin, 0);
        modeSpinner.setLayoutParams(layoutParamsSelectedmode);
        appState.loadLocales();

        //Language Row
        LinearLayout.LayoutParams languageLayoutParams = (LinearLayout.LayoutParams) languageRow.getLayoutParams();
        // The language row is shorter, 1920 * 68 / 960 = 136 px, with an 80 px top margin from
        // 1920 * 20 / 480.
        languageLayoutParams.height = height * 68 / 960;
        languageLayoutParams.setMargins(0, height * 20 / 480, 0, 0);
        languageRow.setLayoutParams(languageLayoutParams);
        languageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickSound == null) {
                    clickSound = MediaPlayer.create(context, R.raw.button_sound);
                }
                clickSound.start();
                // The language dialog opens after 3 threshold. One instance is kept and reused,
                // with this dialog as its listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The saved locale is reapplied first, so the language dialog opens in the
                        // language currently saved.
                        setLocale(appState.prefs.getString("language", appState.language));
                        if (languageDialog == null) {
                            languageDialog = new LanguageDialog(context, R.style.Theme_Gangully, false, BannerFragment.this);
                        }
                        languageDialog.setCanceledOnTouchOutside(false);
                        languageDialog.setChangeListener(BannerFragment.this);
                        languageDialog.show();
                    }

                }, appState.threshold * 3);
            }
        });

        //Icon
        ImageView imgLanguage = (ImageView) findViewById(R.id.imgLanguage);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.globe_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable background21 = new BitmapDrawable(res, bitmapRef.get());
        background21 = tintDrawable(background21, Color.rgb(82, 82, 82));
        imgLanguage.setImageDrawable(background21);
        RelativeLayout.LayoutParams layoutParamslanguageicon = (RelativeLayout.LayoutParams) imgLanguage.getLayoutParams();
        layoutParamslanguageicon.height = iconSize;
        layoutParamslanguageicon.width = iconSize;
        layoutParamslanguageicon.setMargins(defaultMargin, 0, 0, 0);
        imgLanguage.setLayoutParams(layoutParamslanguageicon);
        //Text
        TextView txtlangauge = (TextView) findViewById(R.id.txtLanguage);
        txtlangauge.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        txtlangauge.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamslanguagtxt = (RelativeLayout.LayoutParams) txtlangauge.getLayoutParams();
        layoutParamslanguagtxt.setMargins(textMargin, twMargin, 0, 0);
        txtlangauge.setLayoutParams(layoutParamslanguagtxt);
        TextView SelectedLanguage = (TextView) findViewById(R.id.selectedLanguage);
        float startsize;
        // Language code in gets a base of 13 instead of 15: at screenWidthDp 360 that is 14.625 sp
        // against 16.875 sp.
        if (appState.prefs.getString("language", appState.language).equalsIgnoreCase("in")) {
            startsize = appState.screenWidthDp * 13.0F;
        } else {
            startsize = appState.screenWidthDp * 15.0F;
        }
        SelectedLanguage.setTextSize(startsize / 320.0F);
        SelectedLanguage.setText(featureConfig.getSelectedLanguageName(context));
        SelectedLanguage.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsLanguage = (RelativeLayout.LayoutParams) SelectedLanguage.getLayoutParams();
        layoutParamsLanguage.setMargins(textMargin, twMargin, textMargin, 0);
        SelectedLanguage.setLayoutParams(layoutParamsLanguage);

        //Share Row
        shareRow = (RelativeLayout) findViewById(R.id.relativeShare);
        // shareRow is looked up just above rather than in bindViews, so it stays null until this
        // method has run once.
        LinearLayout.LayoutParams sharelayoutParams = (LinearLayout.LayoutParams) shareRow.getLayoutParams();
        sharelayoutParams.height = rowHeight;
        sharelayoutParams.setMargins(0, rowMargin, 0, 0);
        shareRow.setLayoutParams(sharelayoutParams);
        shareRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        //Icon
        ImageView imageShare = (ImageView) findViewById(R.id.imgShare);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.share));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable backgroundshare = new BitmapDrawable(res, bitmapRef.get());
        backgroundshare = tintDrawable(backgroundshare, Color.rgb(82, 82, 82));
        imageShare.setImageDrawable(backgroundshare);
        RelativeLayout.LayoutParams layoutParamsimageShare = (RelativeLayout.LayoutParams) imageShare.getLayoutParams();
        layoutParamsimageShare.height = iconSize;
        layoutParamsimageShare.width = iconSize;
        // Share and more-apps icons sit lower, 1920 * 12 / 480 = 48 px from the top of their rows.
        int iconTopMargin = height * 12 / 480;
        layoutParamsimageShare.setMargins(defaultMargin, iconTopMargin, 0, 0);
        imageShare.setLayoutParams(layoutParamsimageShare);
        //Text
        TextView textViewShare = (TextView) findViewById(R.id.txtShareText);
        textViewShare.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        textViewShare.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamstextViewShare = (RelativeLayout.LayoutParams) textViewShare.getLayoutParams();
        layoutParamstextViewShare.setMargins(textMargin, twMargin, 0, 0);
        textViewShare.setLayoutParams(layoutParamstextViewShare);

        //Remove Ads Row
        if (!appState.purchased) {
            // Guarded by the same appState.purchased test under which bindViews assigns
            // removeAdsRow; only its top margin is set, not its height.
            LinearLayout.LayoutParams removeAdslLayoutParams = (LinearLayout.LayoutParams) removeAdsRow.getLayoutParams();
            removeAdslLayoutParams.setMargins(0, rowMargin, 0, 0);
            removeAdsRow.setLayoutParams(removeAdslLayoutParams);
            //Icon
            ImageView imageremoveads = (ImageView) findViewById(R.id.imgRemoveAds);
            try {
                // showRemoveAdsIcon picks the remove-ads icon, or the restore icon once the
                // delayed purchase check has cleared it.
                if (showRemoveAdsIcon) {
                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                            R.drawable.remove_ads));
                } else {
                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                            R.drawable.restore_inapp_purchase));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Drawable background3 = new BitmapDrawable(res, bitmapRef.get());
            background3 = tintDrawable(background3, Color.rgb(82, 82, 82));
            imageremoveads.setImageDrawable(background3);
            RelativeLayout.LayoutParams layoutParamsImageRemoveAds = (RelativeLayout.LayoutParams) imageremoveads.getLayoutParams();
            layoutParamsImageRemoveAds.height = iconSize;
            layoutParamsImageRemoveAds.width = iconSize;
            layoutParamsImageRemoveAds.setMargins(defaultMargin, smallTopMargin, 0, 0);
            imageremoveads.setLayoutParams(layoutParamsImageRemoveAds);
            //Text
            TextView removeadstext = (TextView) findViewById(R.id.txtRemoveAds);
            removeadstext.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
            removeadstext.setTextColor(Color.rgb(82, 82, 82));
            RelativeLayout.LayoutParams layoutParamsRemoveadstext = (RelativeLayout.LayoutParams) removeadstext.getLayoutParams();
            // The remove-ads label's top margin is taken from width, 1080 * 12 / 480 = 27 px.
            layoutParamsRemoveadstext.setMargins(textMargin, width * 12 / 480, 0, 0);
            removeadstext.setLayoutParams(layoutParamsRemoveadstext);
        }
        //More Apps Row
        LinearLayout.LayoutParams moreAppLayoutParams = (LinearLayout.LayoutParams) moreAppsRow.getLayoutParams();
        moreAppLayoutParams.height = rowHeight;
        moreAppLayoutParams.setMargins(0, rowMargin, 0, 0);
        moreAppsRow.setLayoutParams(moreAppLayoutParams);
        //Icon
        ImageView imagemoreicon = (ImageView) findViewById(R.id.imgMore);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.more));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable background4 = new BitmapDrawable(res, bitmapRef.get());
        background4 = tintDrawable(background4, Color.rgb(82, 82, 82));
        imagemoreicon.setImageDrawable(background4);
        RelativeLayout.LayoutParams layoutParamsImageMore = (RelativeLayout.LayoutParams) imagemoreicon.getLayoutParams();
        layoutParamsImageMore.height = iconSize;
        layoutParamsImageMore.width = iconSize;
        layoutParamsImageMore.setMargins(defaultMargin, iconTopMargin, 0, 0);
        imagemoreicon.setLayoutParams(layoutParamsImageMore);
        //Text
        TextView morerapptext = (TextView) findViewById(R.id.txtMoreText);
        morerapptext.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        morerapptext.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsmorerapptext = (RelativeLayout.LayoutParams) morerapptext.getLayoutParams();
        layoutParamsmorerapptext.setMargins(textMargin, twMargin, 0, 0);
        morerapptext.setLayoutParams(layoutParamsmorerapptext);

        //Rate Us Row
        LinearLayout.LayoutParams ratusLayoutParams = (LinearLayout.LayoutParams) rateUsRow.getLayoutParams();
        ratusLayoutParams.height = rowHeight;
        ratusLayoutParams.setMargins(0, rowMargin, 0, 0);
        rateUsRow.setLayoutParams(ratusLayoutParams);
        //Icon
        rateUsIcon = (ImageView) findViewById(R.id.imgRateUs);
        try {
            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                    R.drawable.rate_us_setting));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Rate Us icon is blue once dontshowagain is saved, matching the tint the Rate Us tap
        // applies, and gray before that.
        if (appState.prefs.getBoolean("dontshowagain", false)) {
            Drawable background6 = new BitmapDrawable(res, bitmapRef.get());
            background6 = tintDrawable(background6, Color.rgb(0, 126, 255));
            rateUsIcon.setImageDrawable(background6);
        } else {
            Drawable background5 = new BitmapDrawable(res, bitmapRef.get());
            background5 = tintDrawable(background5, Color.rgb(82, 82, 82));
            rateUsIcon.setImageDrawable(background5);
        }
        RelativeLayout.LayoutParams layoutParamsImageRateUs = (RelativeLayout.LayoutParams) rateUsIcon.getLayoutParams();
        layoutParamsImageRateUs.height = iconSize;
        layoutParamsImageRateUs.width = iconSize;
        layoutParamsImageRateUs.setMargins(defaultMargin, 0, 0, 0);
        rateUsIcon.setLayoutParams(layoutParamsImageRateUs);
        //Text
        TextView rateustext = (TextView) findViewById(R.id.txtRateUsText);
        rateustext.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
        rateustext.setTextColor(Color.rgb(82, 82, 82));
        RelativeLayout.LayoutParams layoutParamsrateustext = (RelativeLayout.LayoutParams) rateustext.getLayoutParams();
        layoutParamsrateustext.setMargins(textMargin, twMargin, 0, 0);
        rateustext.setLayoutParams(layoutParamsrateustext);
    }

    // Portrait house ad rotation
    private void applyPortraitPromo() {
        // Portrait takes the banner container out of the layout while a house ad is chosen. The
        // code list, API filter, installed-or-opened filter, default fallback and launch-based
        // pick follow the landscape rotation, but the codes map to the portrait show methods.
        appState.rightLayout.setVisibility(View.GONE);
        ArrayList<String> promos = new ArrayList<>(Arrays.asList(featureConfig.getBannerAdsList(context).trim().split(",")));
        int noOfElements = promos.size();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                for (int i = 0; i < noOfElements; i++) {
                    if (promos.get(i).equalsIgnoreCase("hl")) {
                        promos.remove(i);
                        noOfElements--;
                        i--;
                    }
                }
            } else {
                for (int i = 0; i < noOfElements; i++) {
                    if (promos.get(i).equalsIgnoreCase("hl") || promos.get(i).equalsIgnoreCase("st")) {
                        promos.remove(i);
                        noOfElements--;
                        i--;
                    }
                }
            }
        }

        // Drop promotions whose app is installed or was already opened from a promo
        for (int i = promos.size() - 1; i >= 0; i--) {
            // Example: with promos [al, mi] and the mirror package installed, this loop drops mi
            // and leaves [al].
            if (isPackageInstalled(context, promos.get(i)) || appState.prefs.getBoolean(packageForFeature(promos.get(i)), false)) {
                promos.remove(i);
            }
        }

        // Only an empty list reaches the default; a default of hl, or of st below API 19, is
        // blanked on the old levels and then matches no case.
        if (promos.size() == 0) {
            String defaultPromo = featureConfig.getBannerAdsDefault(context);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    for (int i = 0; i < promos.size(); i++) {
                        if (promos.get(i).equalsIgnoreCase("hl") || promos.get(i).equalsIgnoreCase("st")) {
                            promos.remove(i);
                            noOfElements--;
                            i--;
                        }
                    }
                    if (defaultPromo.equalsIgnoreCase("hl") || defaultPromo.equalsIgnoreCase("st")) {
                        defaultPromo = "";
                    }
                } else {
                    for (int i = 0; i < promos.size(); i++) {
                        if (promos.get(i).equalsIgnoreCase("hl")) {
                            promos.remove(i);
                            noOfElements--;
                            i--;
                        }
                    }
                    if (defaultPromo.equalsIgnoreCase("hl")) {
                        defaultPromo = "";
                    }
                }
            }

            // Default codes go to the portrait show methods; an empty or unknown code shows no
            // house ad.
            switch (defaultPromo) {
                case "st":
                    showSleepTimerAd();
                    break;
                case "hl":
                    showChildLockBanner();
                    break;
                case "al":
                    showApplockAd();
                    break;
                case "fa":
                    showFlashAlertAd();
                    break;
                case "fl":
                    showFlashlightAd();
                    break;
                case "mi":
                    showMirrorAd();
                    break;
                case "sbjc":
                    showSpeedBoosterAd();
                    break;
                case "ph":
                    showPhotoVaultAd();
                    break;
                default:
                    break;
            }
        }

        // Example: launchCount 5 with 2 promos gives position 1 and index 0, the first promo;
        // launchCount 6 gives position 0 and index 1, the second.
        if (promos.size() != 0) {
            // Pick the promotion for this launch
            int position = (int) launchCount % promos.size();
            int index;
            if (position == 0) {
                index = promos.size() - 1;
            } else {
                index = position - 1;
            }
            if (promos.get(index).equals("st")) {
                showSleepTimerAd();
            } else if (promos.get(index).equals("hl")) {
                showChildLockBanner();
            } else if (promos.get(index).equals("al")) {
                showApplockAd();
            } else if (promos.get(index).equals("fa")) {
                showFlashAlertAd();
            } else if (promos.get(index).equals("sbjc")) {
                showSpeedBoosterAd();
            } else if (promos.get(index).equals("fl")) {
                showFlashlightAd();
            } else if (promos.get(index).equals("mi")) {
                showMirrorAd();
            } else if (promos.get(index).equals("ph")) {
                showPhotoVaultAd();
            }
        }
    }

    // MULTIPLY multiplies each color channel by the tint, so white areas take the tint and black
    // stays black. Example: white under (82, 82, 82) becomes (82, 82, 82). The filter goes on the
    // drawable passed in, which is the same object returned.
    private Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    // Turns the display width into dp for an adaptive banner size in the current orientation.
    // Example: 1080 px at density 3.0 gives 360 dp. It reads the full display width, not the width
    // of the dialog's ad container.
    public AdSize buildBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity,
                (int) (outMetrics.widthPixels / outMetrics.density));
    }

    // Saves the five feature unlock flags as JSON under hashString in the test preferences file.
    // LinkedHashMap keeps insertion order, so this JSON starts with the crystal key; the two
    // variants below differ only in that order. The argument feeds the getters, while the write
    // uses this.context.
    private void saveFeatureHashes(Context context) {
        LinkedHashMap<String, Object> adMap = new LinkedHashMap<>();
        adMap.put("hash2_crastal", featureConfig.getCrystal(context));
        adMap.put("hash4_auto", featureConfig.getAutoFocus(context));
        adMap.put("hash3_nagative", featureConfig.getNegative(context));
        adMap.put("hash1_stabilizer", featureConfig.getStabilizer(context));
        adMap.put("hash5_volume", featureConfig.getVolumeZoom(context));
        String json = new Gson().toJson(adMap);
        this.context.getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("hashString", json).apply();
    }

    // Shrinks the view to half size about its center, then grows it back. The full pulse takes 2
    // threshold.
    void animatePulse(final View view) {
        // Pivots of 0.5 relative to the view itself make it shrink toward its center; the shrink
        // lasts appState.threshold with a linear rate.
        ScaleAnimation a = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        a.setDuration(appState.threshold);
        a.setInterpolator(new LinearInterpolator());
        view.startAnimation(a);

        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grow-back animation is started only when the shrink ends, chaining the two
                // halves into one pulse.
                ScaleAnimation b = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                b.setDuration(appState.threshold);
                b.setInterpolator(new LinearInterpolator());
                view.startAnimation(b);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    // Same save as saveFeatureHashes with the stabilizer key first; called when a locked
    // stabilizer toggle is tapped.
    private void saveFeatureHashesStabilizerFirst(Context context) {
        LinkedHashMap<String, Object> adMap = new LinkedHashMap<>();
        adMap.put("hash1_stabilizer", featureConfig.getStabilizer(context));
        adMap.put("hash2_crastal", featureConfig.getCrystal(context));
        adMap.put("hash4_auto", featureConfig.getAutoFocus(context));
        adMap.put("hash3_nagative", featureConfig.getNegative(context));
        adMap.put("hash5_volume", featureConfig.getVolumeZoom(context));
        String json = new Gson().toJson(adMap);
        this.context.getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("hashString", json).apply();
    }

    // Same save with the volume-zoom key first; called when a locked volume-zoom toggle is tapped.
    private void saveFeatureHashesVolumeFirst(Context context) {
        LinkedHashMap<String, Object> adMap = new LinkedHashMap<>();
        adMap.put("hash5_volume", featureConfig.getVolumeZoom(context));
        adMap.put("hash4_auto", featureConfig.getAutoFocus(context));
        adMap.put("hash3_nagative", featureConfig.getNegative(context));
        adMap.put("hash1_stabilizer", featureConfig.getStabilizer(context));
        adMap.put("hash2_crastal", featureConfig.getCrystal(context));
        String json = new Gson().toJson(adMap);
        this.context.getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("hashString", json).apply();
    }

    // Looks up the views, shows or hides each feature row from unlock flags and device abilities
    // in appState, and attaches click and touch listeners. It runs again on each language change;
    // setting a listener replaces the previous one, so handlers do not pile up.
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        // Screen metrics are measured only while the width is still 0; the row heights below
        // depend on them.
        if (appState.screenWidth == 0) appState.updateScreenMetrics(context);
        final int height = appState.screenHeight;

        // Top Bar
        topBar = (RelativeLayout) findViewById(R.id.header_setting);
        rootLayout = (RelativeLayout) findViewById(R.id.linearRootSettings);
        backButton = (Button) findViewById(R.id.btnSettingsBack);

        closeRow = (RelativeLayout) findViewById(R.id.close_setting);
        // The close row and the toggle images route to this class's onTouch, which picks its
        // action by view id.
        closeRow.setOnTouchListener(this);
        titleText = (TextView) findViewById(R.id.txtSettingsTitle);

        //Image Stabilizer
        stabilizerRow = (RelativeLayout) findViewById(R.id.relativeStabilizer);
        stabilizerToggle = (ImageView) findViewById(R.id.btnStabilizerOnOff);
        // The stabilizer row needs both its unlock flag and appState.stabilizerAllowed. Shown rows
        // get 1920 * 88 / 480 = 352 px here, which refreshSettingsIcons then replaces with the 176
        // px row height; hidden rows get 0.
        if (featureConfig.getStabilizer(context) && appState.stabilizerAllowed) {
            stabilizerToggle.setOnTouchListener(this);
            stabilizerRow.getLayoutParams().height = height * 88 / 480;
            stabilizerToggle.setVisibility(View.VISIBLE);
            stabilizerRow.setVisibility(View.VISIBLE);
        } else {
            stabilizerRow.getLayoutParams().height = 0;
            stabilizerToggle.setVisibility(View.GONE);
            stabilizerRow.setVisibility(View.GONE);
        }
        //Crystal Clear
        crystalClearRow = (RelativeLayout) findViewById(R.id.relativeCrystalClearMode);
        crystalClearToggle = (ImageView) findViewById(R.id.btnCrystalClearModeOnOff);
        // The crystal toggle gets its touch listener even while hidden, so it responds as soon as
        // the row is shown.
        crystalClearToggle.setOnTouchListener(this);
        if (featureConfig.getCrystal(context)) {
            crystalClearRow.setVisibility(View.VISIBLE);
            crystalClearToggle.setVisibility(View.VISIBLE);
        } else {
            crystalClearRow.setVisibility(View.GONE);
            crystalClearToggle.setVisibility(View.GONE);
        }
        //Usage Tips
        usageTipsRow = (RelativeLayout) findViewById(R.id.relativeusagetips);
        usageTipsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the current usage-tips dialog before opening a fresh one.
                if (usageTipsDialog != null) {
                    if (usageTipsDialog.isShowing()) {
                        usageTipsDialog.dismiss();
                    }
                    usageTipsDialog = null;
                }
                usageTipsDialog = new SoundDialog(context, R.style.Theme_Gangullysetting, activity);
                usageTipsDialog.show();
                usageTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        usageTipsDialog = null;
                    }
                });
            }
        });
        //Auto Light
        autoLightRow = (RelativeLayout) findViewById(R.id.relativeAutoLight);
        autoLightToggle = (ImageView) findViewById(R.id.btnAutoLightOnOff);
        // Auto light needs both flash support and auto-light availability; the startup-mode row
        // below uses the same test.
        if (appState.flashSupported && appState.autoLightAvailable) {
            autoLightToggle.setOnTouchListener(this);
            autoLightRow.getLayoutParams().height = height * 88 / 480;
            autoLightRow.setVisibility(View.VISIBLE);
            autoLightToggle.setVisibility(View.VISIBLE);
        } else {
            autoLightRow.getLayoutParams().height = 0;
            autoLightRow.setVisibility(View.GONE);
            autoLightToggle.setVisibility(View.GONE);
        }
        //Startup mode
        bothRow = (RelativeLayout) findViewById(R.id.relativeBoth);
        selectedModeText = (TextView) findViewById(R.id.txtselectedmode);
        modeSpinner = (Spinner) findViewById(R.id.spinnerStartupMode);
        ImageView img_spinner = (ImageView) findViewById(R.id.img_spinner);
        // Spinner items come from startup_modes; the saved position and label are restored, with
        // item 1 as the label when none is saved.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                getContext().getResources().getStringArray(R.array.startup_modes));
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        modeSpinner.setAdapter(dataAdapter);
        modeSpinner.setSelection(appState.prefs.getInt("lastposition", 0));
        selectedModeText.setText(appState.prefs.getString("textvalue", getContext().getResources().getStringArray(R.array.startup_modes)[1]));

        if (appState.flashSupported && appState.autoLightAvailable) {
            // Each selection saves one of BothModeon, FlashModeon or MagnifyingModeon as true and
            // the other two as false, plus the position and label. Positions 0 and 1 need a camera
            // and flash, position 2 only a camera; otherwise nothing is saved and the label stays.
            modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    switch (pos) {
                        case 0:
                            if (appState.cameraAvailable && appState.flashSupported) {
                                appState.prefsEditor.putBoolean("BothModeon", true);
                                appState.prefsEditor.putBoolean("FlashModeon", false);
                                appState.prefsEditor.putBoolean("MagnifyingModeon", false);
                                appState.prefsEditor.putInt("lastposition", 0);
                                appState.prefsEditor.putString("textvalue", parent.getItemAtPosition(0).toString());
                                appState.prefsEditor.apply();
                                selectedModeText.setText(parent.getItemAtPosition(0).toString());
                            }
                            break;

                        case 1:
                            if (appState.cameraAvailable && appState.flashSupported) {
                                appState.prefsEditor.putBoolean("BothModeon", false);
                                appState.prefsEditor.putBoolean("FlashModeon", true);
                                appState.prefsEditor.putBoolean("MagnifyingModeon", false);
                                appState.prefsEditor.putInt("lastposition", 1);
                                appState.prefsEditor.putString("textvalue", parent.getItemAtPosition(1).toString());
                                appState.prefsEditor.apply();
                                selectedModeText.setText(parent.getItemAtPosition(1).toString());
                            }
                            break;

                        case 2:
                            if (appState.cameraAvailable) {
                                appState.prefsEditor.putBoolean("BothModeon", false);
                                appState.prefsEditor.putBoolean("FlashModeon", false);
                                appState.prefsEditor.putBoolean("MagnifyingModeon", true);
                                appState.prefsEditor.putInt("lastposition", 2);
                                appState.prefsEditor.putString("textvalue", parent.getItemAtPosition(2).toString());
                                appState.prefsEditor.apply();
                                selectedModeText.setText(parent.getItemAtPosition(2).toString());
                            }
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            bothRow.getLayoutParams().height = height * 88 / 480;
            bothRow.setVisibility(View.VISIBLE);
        } else {
            bothRow.getLayoutParams().height = 0;
            bothRow.setVisibility(View.GONE);
        }

        //More Apps
        moreAppsRow = (RelativeLayout) findViewById(R.id.relativeMoreApps);
        moreAppsRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickSound == null) {
                    clickSound = MediaPlayer.create(context, R.raw.button_sound);
                }
                clickSound.start();
                // Both the icon and its label pulse together while the delayed action waits.
                animatePulse((ImageView) findViewById(R.id.imgMore));
                animatePulse((TextView) findViewById(R.id.txtMoreText));

                // The pulse takes 2 threshold and the action waits 4, so the animation finishes
                // before the store page opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The network is checked when the delayed action runs, not at tap time;
                        // offline, a no-internet dialog is shown instead.
                        if (isNetworkAvailable()) {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.ajwglnaskgnalsnglbaslg.com/store/apps/developer?id=asglkaleglnaslng"));
                            context.startActivity(i);
                        } else {
                            appState.showNoInternetDialog(true);
                        }
                    }

                }, appState.threshold * 4);
            }
        });

        //Rate us
        rateUsRow = (RelativeLayout) findViewById(R.id.relativeRateUs);
        rateUsRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickSound == null) {
                    clickSound = MediaPlayer.create(context, R.raw.button_sound);
                }
                clickSound.start();
                animatePulse(rateUsIcon);
                animatePulse((TextView) findViewById(R.id.txtRateUsText));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetworkAvailable()) {
                            // Rating hides the main screen's rate button when one is registered
                            // and saves dontshowagain and rateusones as true.
                            Button rateUsButton = appState.rateUsButton;
                            if (rateUsButton != null)
                                rateUsButton.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = appState.prefsEditor;
                            if (editor != null) {
                                editor.putBoolean("dontshowagain", true);
                                appState.prefsEditor.putBoolean("rateusones", true);
                                appState.prefsEditor.apply();
                            }

                            String appPackageName = context.getPackageName();
                            // The market URI for this app's own package is tried first; if no
                            // activity handles it, the store web page is opened instead.
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                                        ("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.kajwbjasnglanwgl.com/store/apps/details?id="
                                                + appPackageName)));
                            }

                            // The icon's current drawable is retinted blue, the same look
                            // refreshSettingsIcons gives it once dontshowagain is saved.
                            Drawable background = rateUsIcon.getDrawable();
                            tintDrawable(background, Color.rgb(0, 126, 255));
                            rateUsIcon.setImageDrawable(background);
                        } else {
                            appState.showNoInternetDialog(true);
                        }
                    }

                }, appState.threshold * 4);
            }
        });

        //Freeze
        freezeRow = (RelativeLayout) findViewById(R.id.relativeFreeze);
        freezeToggle = (ImageView) findViewById(R.id.btnFreezeOnOff);
        // Without a camera the freeze row is hidden and gets no touch listener.
        if (!appState.cameraAvailable) {
            freezeRow.setVisibility(View.GONE);
        } else {
            freezeRow.setVisibility(View.VISIBLE);
            freezeToggle.setOnTouchListener(this);
        }

        //Volume zoom
        volumeZoomRow = (RelativeLayout) findViewById(R.id.relativeVolumzoomMode);
        volumeZoomToggle = (ImageView) findViewById(R.id.btnVolumzoomModeOnOff);
        // Volume zoom needs its unlock flag and a camera; otherwise its row is hidden and its
        // toggle gets no listener.
        if (featureConfig.getVolumeZoom(context) && appState.cameraAvailable) {
            volumeZoomRow.setVisibility(View.VISIBLE);
            volumeZoomToggle.setOnTouchListener(this);
        } else {
            volumeZoomRow.setVisibility(View.GONE);
        }

        //Remove Ads
        if (!appState.purchased) {
            // The remove-ads row and its listener exist only while appState.purchased is false.
            removeAdsRow = (RelativeLayout) findViewById(R.id.relativeRemoveAds);
            removeAdsRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickSound == null) {
                        clickSound = MediaPlayer.create(context, R.raw.button_sound);
                    }
                    clickSound.start();
                    animatePulse((ImageView) findViewById(R.id.imgRemoveAds));
                    animatePulse((TextView) findViewById(R.id.txtRemoveAds));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNetworkAvailable()) {
                                // restoreMode, set by the delayed check in onStart, makes this tap
                                // a restore. A successful restore saves RemoveAds, unlocks all
                                // five features, shows the locked rows and wires their toggles,
                                // and hides several main-screen layouts.
                                if (restoreMode) {
                                    if (adManager.isPurchased()) {
                                        removeAdsRow.setVisibility(View.GONE);

                                        appState.purchased = true;
                                        appState.removeAdsButton.setVisibility(View.GONE);
                                        appState.prefsEditor.putBoolean("RemoveAds", true);
                                        appState.prefsEditor.apply();
                                        featureConfig.setPurchaseType(context, 6);
                                        appState.exitAdLayout.setVisibility(View.INVISIBLE);
                                        appState.flashLayout.setVisibility(View.GONE);
                                        appState.zoomLayout.setVisibility(View.GONE);
                                        stabilizerToggle.setVisibility(View.VISIBLE);
                                        stabilizerRow.setVisibility(View.VISIBLE);
                                        crystalClearRow.setVisibility(View.VISIBLE);
                                        crystalClearToggle.setVisibility(View.VISIBLE);
                                        volumeZoomRow.setVisibility(View.VISIBLE);
                                        volumeZoomToggle.setVisibility(View.VISIBLE);
                                        stabilizerToggle.setOnTouchListener(BannerFragment.this);
                                        volumeZoomToggle.setOnTouchListener(BannerFragment.this);
                                        featureConfig.setStabilizer(context, true);
                                        featureConfig.setCrystal(context, true);
                                        featureConfig.setNegative(context, true);
                                        featureConfig.setAutoFocus(context, true);
                                        featureConfig.setVolumeZoom(context, true);
                                        appState.contrastButton.setVisibility(View.VISIBLE);
                                        MagnifierController.overlayLayout.setVisibility(View.VISIBLE);

                                        appState.showAlert(
                                                appState.context.getResources().getString(R.string.congratulations), appState.context.getResources().getString(R.string.inAppRestored), true);
                                        // After the restore the bottom layout gets a 1920 * 5 /
                                        // 480 = 20 px bottom margin.
                                        RelativeLayout bottomLayout = appState.exitAdLayout;
                                        if (bottomLayout != null) {
                                            ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams())
                                                    .setMargins(0, 0, 0, height * 5 / 480);
                                        }

                                        // The left layout is disabled, made non-clickable, hidden
                                        // and made fully transparent, and leftLayoutEnabled
                                        // records that.
                                        RelativeLayout leftLayout = appState.leftLayout;
                                        if (leftLayout != null) {
                                            appState.leftLayoutEnabled = false;
                                            leftLayout.setEnabled(false);
                                            appState.leftLayout.setClickable(false);
                                            appState.leftLayout.setVisibility(View.GONE);
                                            appState.leftLayout.setAlpha(0.0F);
                                        }
                                    } else {
                                        // Billing reported no purchase, so a nothing-to-restore
                                        // alert is shown and no state changes.
                                        appState.showAlert(appState.context.getResources().getString(R.string.dialogTitle), appState.context.getResources().getString(R.string.NoProductsToBeRestored), true);
                                    }
                                } else {
                                    // Without restoreMode the tap logs an analytics event and
                                    // opens the remove-ads purchase dialog.
                                    appState.getAnalytics(context).logEvent("settings_remove_ads_click", new Bundle());
                                    appState.showRemoveAdsDialog(activity, activity);
                                }
                            } else {
                                appState.showNoInternetDialog(true);
                            }
                        }

                    }, appState.threshold * 4);
                }
            });
        }
        ScrollView scrollVieww = (ScrollView) findViewById(R.id.scrollViewSettings);
        // Each bind scrolls the list back to the top, including after a language change.
        scrollVieww.fullScroll(View.FOCUS_UP);

        //Language
        languageRow = (RelativeLayout) findViewById(R.id.relativeLanguage);
    }

    // Portrait app-lock ad for code al, sized like the other portrait strips.
    @SuppressLint("ClickableViewAccessibility")
    private void showApplockAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(getContext().getResources().getDrawable(R.drawable.housead_applock));
            } else {
                appState.houseAdImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.housead_applock));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.applock.protect.lock.app"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        appState.prefsEditor.putBoolean("com.briletia.applock.protect.lock.app", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Landscape app-lock ad; tap handling is in AppLockLinkListener.
    @SuppressLint("ClickableViewAccessibility")
    private void showLandApplockAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_applock));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.land_housead_applock));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.houseAdImage.setOnTouchListener(new AppLockLinkListener(this));
    }

    // Portrait flash-alert ad. It leaves houseAdImage visibility to the caller, and its tap opens
    // the store page without the expiry check the other ads make.
    @SuppressLint("ClickableViewAccessibility")
    private void showFlashAlertAd() {
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(getContext().getResources().getDrawable(R.drawable.housead_flashalert));
            } else {
                appState.houseAdImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.housead_flashalert));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight"));
                appState.context.startActivity(i);
                if (isNetworkAvailable()) {
                    appState.prefsEditor.putBoolean("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight", true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });
    }

    // Landscape ad for code fa: it shows the flashlight image and hands touches to
    // FlashAlertsLinkListener.
    @SuppressLint("ClickableViewAccessibility")
    private void showLandFlashlightAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_flashlight));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.land_housead_flashlight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.houseAdImage.setOnTouchListener(new FlashAlertsLinkListener(this));
    }

    // Portrait ad for code fl, sized like the other portrait strips.
    @SuppressLint("ClickableViewAccessibility")
    private void showFlashlightAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(getContext().getResources().getDrawable(R.drawable.housead_flashlight));
            } else {
                appState.houseAdImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.housead_flashlight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.flashlight"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        appState.prefsEditor.putBoolean("com.briletia.flashlight", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Landscape ad for code fl: the same image as code fa, but touches go to
    // FlashlightLinkListener instead.
    @SuppressLint("ClickableViewAccessibility")
    private void showLandFlashlightLinkAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_flashlight));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.land_housead_flashlight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.houseAdImage.setOnTouchListener(new FlashlightLinkListener(this));
    }

    // Portrait child-lock ad for code hl. It sets its image through setBackgroundDrawable on every
    // API level, where most show methods choose by API.
    @SuppressLint("ClickableViewAccessibility")
    private void showChildLockBanner() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        // The bannerShow flag flips on each call, so successive shows alternate images: true shows
        // image 01 and stores false, false shows image 02 and stores true.
        if (featureConfig.getBannerShow(context)) {
            appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.happylock_banner_ads_01));
            featureConfig.setBannerShow(context, false);
        } else {
            appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.happylock_banner_ads_02));
            featureConfig.setBannerShow(context, true);
        }

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.child.lock.kids.parental.control.free"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        appState.prefsEditor.putBoolean("com.briletia.child.lock.kids.parental.control.free", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Portrait mirror ad for code mi; unlike most portrait ads it writes the new size back with
    // setLayoutParams.
    @SuppressLint("ClickableViewAccessibility")
    private void showMirrorAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(getContext().getResources().getDrawable(R.drawable.housead_mirror));
            } else {
                appState.houseAdImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.housead_mirror));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) appState.houseAdImage.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (appState.screenHeight > appState.referenceHeight) {
            layoutParams1.height = appState.screenWidth * 45 / 320;
        } else {
            layoutParams1.height = appState.screenWidth * 50 / 320;
        }

        appState.houseAdImage.setLayoutParams(layoutParams1);
        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!featureConfig.getExpire30Days(context)) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.mirror"));
                    appState.context.startActivity(i);
                    if (isNetworkAvailable()) {
                        appState.prefsEditor.putBoolean("com.briletia.mirror", true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }

    // Landscape mirror ad; tap handling is in MirrorStoreTouchListener.
    @SuppressLint("ClickableViewAccessibility")
    private void showLandMirrorAd() {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_mirror));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getDrawable(R.drawable.land_housead_mirror));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.houseAdImage.setOnTouchListener(new MirrorStoreTouchListener(this));
    }

    // Sets the callback run at the end of onLanguageChanged; passing null stops the notification.
    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    // True only when there is an active network that reports itself connected; no active network
    // gives false.
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // True when the device's API level is at least the given one; the show methods use it to
    // choose between setBackground and setBackgroundDrawable.
    public boolean isSdkAtLeast(int buildVersion) {
        return Build.VERSION.SDK_INT >= buildVersion;
    }

    // Maps a promo code to its package name and asks PackageManager about it: found means true,
    // NameNotFoundException means false. The mapping must match packageForFeature, since the
    // rotation filter applies both to the same code.
    public boolean isPackageInstalled(Context context, String promotion) {
        try {
            String packageName = null;
            switch (promotion) {
                case "st":
                    packageName = "com.rvapwwwwpstudios.sleep.timer.off.music.relax";
                    break;
                case "hl":
                    packageName = "com.briletia.child.lock.kids.parental.control.free";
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
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Returns the package name for a promo code, or null for a code with no case. The same string
    // is the preference key the house-ad touch listeners set after opening a store page.
    public String packageForFeature(String promotion) {
        String packageName = null;
        switch (promotion) {
            case "st":
                packageName = "com.rvapwwwwpstudios.sleep.timer.off.music.relax";
                break;
            case "hl":
                packageName = "com.briletia.child.lock.kids.parental.control.free";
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
        return packageName;
    }

    // Landscape child-lock ad for code hl, alternating two images through the bannerShow flag as
    // the portrait version does. preferenceKey is the package name the rotation passes in, so the
    // opened flag written on touch is the one the filter reads. Its touch skips the expiry check.
    @SuppressLint("ClickableViewAccessibility")
    void showChildLockAd(final String preferenceKey) {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        if (featureConfig.getBannerShow(context)) {
            featureConfig.setBannerShow(context, false);
            try {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_happylock_1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            featureConfig.setBannerShow(context, true);
            try {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_happylock_2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.child.lock.kids.parental.control.free"));
                appState.context.startActivity(i);
                if (isNetworkAvailable()) {
                    appState.prefsEditor.putBoolean(preferenceKey, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });
    }

    // Landscape sleep-timer ad for code st; like showChildLockAd it takes the opened-flag key from
    // the caller and skips the expiry check on touch.
    @SuppressLint("ClickableViewAccessibility")
    void showSleepTimerAdFor(final String preferenceKey) {
        appState.houseAdImage.setVisibility(View.VISIBLE);
        boolean currentapiVersion2_ = isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
        try {
            if (currentapiVersion2_) {
                appState.houseAdImage.setBackground(context.getResources().getDrawable(R.drawable.land_housead_sleeptimer));
            } else {
                appState.houseAdImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.land_housead_sleeptimer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appState.houseAdImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.rvapwwwwpstudios.sleep.timer.off.music.relax"));
                appState.context.startActivity(i);
                if (isNetworkAvailable()) {
                    appState.prefsEditor.putBoolean(preferenceKey, true);
                    appState.prefsEditor.apply();
                }
                return false;
            }
        });
    }

    // Sets the locale of appState.context's resources, which the app shares, so later string
    // lookups through them use lang. Example: fr selects the French resources where they exist,
    // and the default ones otherwise.
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = appState.context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    // Builds one explicit text/plain share intent for each activity that accepts ACTION_SEND and
    // offers them in a chooser: the first becomes the chooser's main intent, the rest go in
    // EXTRA_INITIAL_INTENTS. At least one target must remain, since remove(0) on an empty list
    // throws IndexOutOfBoundsException.
    public void shareApp() {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.twitter_msg));
        share.putExtra(Intent.EXTRA_SUBJECT, "Magnifying Glass - thought you would like it!");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(share, 0)) {
            String packageName = info.activityInfo.packageName;
            Intent targetedShare = new Intent(Intent.ACTION_SEND);
            targetedShare.setType("text/plain");
            targetedShare.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.twitter_msg));
            targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Magnifying Glass - thought you would like it!");
            targetedShare.setPackage(packageName);
            // One package is kept out of the target list.
            if (!packageName.equals("com.facebook.katana")) {
                targetedShareIntents.add(targetedShare);
            }
        }
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getContext().getResources().getString(R.string.share_on));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
        context.startActivity(chooserIntent);
    }

    // Portrait ad entry point; after the 30-day expiry it shows nothing. Online with no loaded
    // banner, the house ad shows at once and showAd runs 1 s later; with a banner loaded showAd
    // runs now; offline only the house ad is shown.
    public void loadAdIfNeeded() {
        if (!featureConfig.getExpire30Days(context)) {
            if (isNetworkAvailable()) {
                if (!adBanner.hasAd()) {
                    applyPortraitPromo();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAd(bannerMode);
                        }
                    }, 1000L);
                } else {
                    showAd(bannerMode);
                }
            } else {
                applyPortraitPromo();
            }
        }
    }

    // Reapplies insets and ads for the current orientation, but only on API 23 to 27; other levels
    // are left as they are, ads included.
    public void applyDefaultLayout() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_main);
                RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                relativeParams1.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(relativeParams1);
                if (appState.houseAdImage.getVisibility() == View.VISIBLE) {
                    appState.houseAdImage.setVisibility(View.INVISIBLE);
                }
                if (appState.rightLayout.getVisibility() != View.VISIBLE) {
                    appState.rightLayout.setVisibility(View.VISIBLE);
                }
                // loadAdIfNeeded makes its own expiry and network checks, so this may show no ad.
                loadAdIfNeeded();
            } else {
                // Landscape chooses the house ad first, then insets both sides by the status bar
                // height and resets the top bar.
                applyPromoRotation();
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_main);
                RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                relativeParams1.setMargins(statusBarHeight, 0, statusBarHeight, 0);
                linearLayout.setLayoutParams(relativeParams1);
                topBar.setBackgroundColor(Color.rgb(77, 105, 255));
                // Same top bar height as refreshSettingsIcons: 1920 * 88 / 960 = 176 px.
                topBar.getLayoutParams().height = appState.screenHeight * 88 / 960;
            }
        }
    }

    // Chooses the ad path by orientation: portrait goes through loadAdIfNeeded, landscape straight
    // to the house-ad rotation. onStart calls it for users without RemoveAds before the 30-day
    // expiry.
    public void refreshPromo() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            loadAdIfNeeded();
        } else {
            applyPromoRotation();
        }
    }

    // Like applyDefaultLayout, but without touching ads. In landscape, only the right side
    // gets the status-bar inset.
    public void applyReversedLayout() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_main);
                RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                relativeParams1.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(relativeParams1);
            } else {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_main);
                RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                // Example: a 72 px status bar gives 0 on the left and 72 px on the right.
                relativeParams1.setMargins(0, 0, statusBarHeight, 0);
                linearLayout.setLayoutParams(relativeParams1);
                topBar.setBackgroundColor(Color.rgb(77, 105, 255));
                topBar.getLayoutParams().height = appState.screenHeight * 88 / 960;
            }
        }
    }

    // Before closing, the main screen's remove-ads button is shown only when the saved language is
    // en and RemoveAds is not set, and hidden otherwise.
    @Override
    public void onBackPressed() {
        if (appState.prefs.getString("language", appState.language).equalsIgnoreCase("en") && !appState.prefs.getBoolean("RemoveAds", false)) {
            appState.removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            appState.removeAdsButton.setVisibility(View.GONE);
        }
        dismiss();
        super.onBackPressed();
    }

    // Registered in onCreate, so it runs whenever the dialog is dismissed. It saves the toggle
    // states, updates the camera and re-enables the flash button.
    @Override
    public void onDismiss(DialogInterface arg0) {
        // All five states go out in one apply(); Quettra stores appState.frontAdsEnabled, which
        // this dialog does not change.
        appState.prefsEditor.putBoolean("ImageStablizer", appState.stabilizerOn);
        appState.prefsEditor.putBoolean("crystalClearMode", appState.crystalClearOn);
        appState.prefsEditor.putBoolean("AutoLightMode", appState.autoLightOn);
        appState.prefsEditor.putBoolean("Quettra", appState.frontAdsEnabled);
        appState.prefsEditor.putBoolean("Freeze", appState.freezeEnabled);
        appState.prefsEditor.apply();

        if (appState.cameraAvailable) {
            try {
                // The negative color effect is applied only when supported and the contrast button
                // is selected; exceptions from the camera are printed and not rethrown.
                if (appState.negativeSupported && appState.contrastButton.isSelected()) {
                    appState.cameraParameters.setColorEffect("negative");
                    appState.camera.setParameters(appState.cameraParameters);
                }

                if (appState.camera != null) {
                    // The preview is restarted and the autofocus move callback cleared.
                    appState.camera.startPreview();
                    appState.camera.setAutoFocusMoveCallback(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flash button stays disabled while appState.dialogOpen is set.
        if (!appState.dialogOpen) {
            appState.flashButton.setEnabled(true);
        }
    }

    // Spinner selections are handled by the listener bindViews attaches to the spinner, so this
    // and onNothingSelected do nothing.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    // Shared touch handler for the toggle images and the close row; only ACTION_DOWN passes the
    // first test. For a known id the event is consumed even when appState.tryAcquireAdGate turns
    // the tap away; other ids return false.
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View arg0, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (arg0.getId()) {
                case R.id.btnAutoLightOnOff:
                    // appState.tryAcquireAdGate is asked with 1500 ms before this toggle acts; a
                    // false answer drops the tap.
                    if (appState.tryAcquireAdGate(1500L)) {
                        if (clickSound == null) {
                            clickSound = MediaPlayer.create(context, R.raw.button_sound);
                        }
                        clickSound.start();

                        // The auto-light change counter goes up on each accepted tap, before
                        // camera and flash are checked. Example: a stored 2 becomes 3.
                        featureConfig.setChangeCameraAutoLight(context, featureConfig.getChangeCameraAutoLight(context) + 1);
                        if (appState.cameraAvailable) {
                            if (appState.flashSupported) {
                                try {
                                    if (!appState.autoLightOn) {
                                        // Turning on needs autoLightAvailable; without it the tap
                                        // is consumed with no change.
                                        if (!appState.autoLightAvailable) {
                                            return true;
                                        }
                                        appState.autoLightOn = true;
                                        bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.on_switch));
                                        autoLightToggle.setImageDrawable(new BitmapDrawable(appState.context.getResources(), bitmapRef.get()));
                                        appState.prefsEditor.putBoolean("AutoLightMode", appState.autoLightOn);
                                        appState.prefsEditor.apply();
                                    } else {
                                        appState.autoLightOn = false;
                                        bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.off_switch));
                                        autoLightToggle.setImageDrawable(new BitmapDrawable(context.getResources(), bitmapRef.get()));
                                        appState.prefsEditor.putBoolean("AutoLightMode", appState.autoLightOn);
                                        appState.prefsEditor.apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Without a camera each toggle shows the same camera-and-flash alert
                            // instead of changing state.
                            appState.showAlert(appState.context.getResources().getString(R.string.dialogTitle), appState.context.getResources().getString(R.string.youNeedCamerAndFlash), true);
                        }
                    }
                    return true;

                case R.id.btnCrystalClearModeOnOff:
                    if (appState.tryAcquireAdGate(1500L)) {
                        if (clickSound == null) {
                            clickSound = MediaPlayer.create(context, R.raw.button_sound);
                        }
                        clickSound.start();
                        if (appState.cameraAvailable) {
                            try {
                                // Without RemoveAds and with crystal clear locked, the tap saves
                                // the feature flags, records crystal as the current feature and
                                // opens the pro dialog instead of toggling.
                                if (!appState.prefs.getBoolean("RemoveAds", false) && !featureConfig.getCrystal(context)) {
                                    saveFeatureHashes(activity);
                                    featureConfig.setCurrentFeature(context, "current feature crystal");
                                    appState.showProVideoDialog(context, activity);
                                } else {
                                    if (!appState.crystalClearOn) {
                                        appState.crystalClearOn = true;
                                        bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.on_switch));
                                    } else {
                                        appState.crystalClearOn = false;
                                        bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.off_switch));
                                    }
                                    crystalClearToggle.setImageDrawable(new BitmapDrawable(context.getResources(), bitmapRef.get()));
                                    appState.prefsEditor.putBoolean("crystalClearMode", appState.crystalClearOn);
                                    appState.prefsEditor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            appState.showAlert(appState.context.getResources().getString(R.string.dialogTitle), appState.context.getResources().getString(R.string.youNeedCamerAndFlash), true);
                        }
                    }
                    return true;

                case R.id.btnFreezeOnOff:
                    // Freeze uses a 1000 ms gate and has no unlock check.
                    if (appState.tryAcquireAdGate(1000L)) {
                        if (clickSound == null) {
                            clickSound = MediaPlayer.create(context, R.raw.button_sound);
                        }
                        clickSound.start();
                        if (appState.cameraAvailable) {
                            try {
                                if (!appState.freezeEnabled) {
                                    appState.freezeEnabled = true;
                                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.on_switch));
                                } else {
                                    appState.freezeEnabled = false;
                                    bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.off_switch));
                                }
                                freezeToggle.setImageDrawable(new BitmapDrawable(context.getResources(), bitmapRef.get()));
                                appState.prefsEditor.putBoolean("Freeze", appState.freezeEnabled);
                                appState.prefsEditor.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            appState.showAlert(appState.context.getResources().getString(R.string.dialogTitle), appState.context.getResources().getString(R.string.youNeedCamerAndFlash), true);
                        }
                    }
                    return true;

                case R.id.btnStabilizerOnOff:
                    if (appState.tryAcquireAdGate(1500L)) {
                        if (clickSound == null) {
                            clickSound = MediaPlayer.create(context, R.raw.button_sound);
                        }
                        clickSound.start();
                        if (appState.cameraAvailable) {
                            // Without stabilizerAllowed the tap is consumed and nothing changes.
                            if (appState.stabilizerAllowed) {
                                try {
                                    if (!appState.prefs.getBoolean("RemoveAds", false) && !featureConfig.getStabilizer(context)) {
                                        saveFeatureHashesStabilizerFirst(context);
                                        featureConfig.setCurrentFeature(context, "current feature stabilizer");
                                        appState.showProVideoDialog(context, activity);
                                    } else {
                                        if (!appState.stabilizerOn) {
                                            appState.stabilizerOn = true;
                                            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                                                    R.drawable.on_switch));
                                            // Turning the stabilizer on also shows
                                            // appState.settingsLayout, and turning it off hides
                                            // it.
                                            appState.settingsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            appState.stabilizerOn = false;
                                            bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(),
                                                    R.drawable.off_switch));
                                            appState.settingsLayout.setVisibility(View.GONE);
                                        }
                                        stabilizerToggle.setImageDrawable(new BitmapDrawable(context.getResources(), bitmapRef.get()));
                                        appState.prefsEditor.putBoolean("ImageStablizer", appState.stabilizerOn);
                                        appState.prefsEditor.apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            appState.showAlert(appState.context.getResources().getString(R.string.dialogTitle), appState.context.getResources().getString(R.string.youNeedCamerAndFlash), true);
                        }
                    }
                    return true;

                case R.id.btnVolumzoomModeOnOff:
                    if (appState.tryAcquireAdGate(1500L)) {
                        if (clickSound == null) {
                            clickSound = MediaPlayer.create(context, R.raw.button_sound);
                        }
                        clickSound.start();
                        if (appState.cameraAvailable) {
                            try {
                                // Locked volume zoom opens the pro dialog the same way, saving the
                                // JSON with the volume key first.
                                if (!appState.prefs.getBoolean("RemoveAds", false) && !featureConfig.getVolumeZoom(context)) {
                                    saveFeatureHashesVolumeFirst(context);
                                    featureConfig.setCurrentFeature(context, "current feature volumezoom");
                                    appState.showProVideoDialog(context, activity);
                                } else {
                                    if (!appState.volumeZoomOn) {
                                        appState.volumeZoomOn = true;
                                        bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.on_switch));
                                    } else {
                                        appState.volumeZoomOn = false;
                                        bitmapRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.off_switch));
                                    }
                                    volumeZoomToggle.setImageDrawable(new BitmapDrawable(context.getResources(), bitmapRef.get()));
                                    appState.prefsEditor.putBoolean("VolumeZoom", appState.volumeZoomOn);
                                    appState.prefsEditor.apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            appState.showAlert(appState.context.getResources().getString(R.string.dialogTitle), appState.context.getResources().getString(R.string.youNeedCamerAndFlash), true);
                        }
                    }
                    return true;

                case R.id.close_setting:
                    if (appState.tryAcquireAdGate(1000L)) {
                        if (clickSound == null) {
                            clickSound = MediaPlayer.create(context, R.raw.button_sound);
                        }
                        clickSound.start();
                        // The back button pulses, and dismiss() runs 600 ms later, which in turn
                        // triggers onDismiss.
                        animatePulse(backButton);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }

                        }, 600L);
                    }
                    return true;

                default:
                    break;
            }
        }
        return false;
    }

    // Implemented by callers that must redraw after a language change; registered through
    // setRefreshCallback.
    public interface RefreshCallback {
        void refresh();
    }
}
