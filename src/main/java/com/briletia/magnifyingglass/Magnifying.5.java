package com.briletia.magnifyingglass;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialog2;
import app.dialog.ShutterDialog;

import com.Torvinix.ada65w1f5as1.Banawindfknanager;
import com.Torvinix.ada65w1f5as1.Insgehager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdsManager;
import com.briletia.template.AppPreferences;
import com.briletia.template.BannerAdManager;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.RemoteConfigLoader;
import com.briletia.template.TwitterManager;
import io.fabric.sdk.android.Fabric;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Main screen activity: it wires the camera preview, ads, billing, sensor input and the permission
 * and contact dialogs into one place, and shares state through the MagnifierController singleton.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements android.view.View.OnClickListener,
        CameraPreview.LongPressListener, SensorEventListener, Callback, ShutterDialog.ShutterListener,
        LanguageHelper.LanguageChangeListener, com.android.billingclient.api.n, AllowAccessDialog.AllowCallback,
        AdsManager.AdsListener, ContactDialog.ContactCallback {

    // Static, so it is shared by every instance and lasts until the process ends, which onDestroy
    // forces.
    public static com.android.billingclient.api.m billingItem;

    MagnifierController appState;
    SensorManager sensorManager;
    AllowAccessDialog permissionDialog;
    ContactDialog storagePermissionDialog;
    public PermissionDialog adDialog;
    public PermissionDialog2 adController;
    com.android.billingclient.api.d_2 billingClient;
    public FirebaseAnalytics analytics;
    AppPreferences appUtils;
    CaptureTimer countDownTimer;


    ObjectAnimator animFlashOff;
    ObjectAnimator pulseAnimator;

    Button flashButton = null;
    Button secondButton = null;
    Button flashButton2 = null;
    LinearLayout topLayout = null;
    CameraPreview cameraPreview = null;
    FreezeCaptureCallback adHelper = null;
    FreezeSaver autoFocusCallback = null;
    List<Integer> menuIds = new ArrayList<>();
    int[] coordinates = null;

    long lastRefreshTime = 0;
    private double filteredX = 0;
    private double filteredY = 0;
    private double scaleFactor = 1;
    boolean adDataLoaded = false;

    int UnlockCounter = 0;
    boolean adDialogShown = false;
    OnboardingFragment adBanner;
    AnimatorSet animatorSet;
    Context appContext;
    Date startDate;

    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFontScale((Context) this);
        appContext = this.getApplicationContext();
        setContentView(com.Torvinix.R.style.Base_TextAppearance_AppCompat_SearchResult_Title);
        Insgehager.setmContext(this);
        loadbanner();
        appUtils = new AppPreferences();
        appUtils.setRewardedVideoShow(this, false);
        appState = MagnifierController.getInstance();
        // The dialog counter starts at zero on every create, so limits based on it apply per
        // launch.
        appState.dialogCount = 0;
        topLayout = (LinearLayout) findViewById(R.id.linearMagnifyingOff);
        setupViews();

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
        countDownTimer = new CaptureTimer(11000, 1000);
        countDownTimer.start();
        appState.shareButton.setOnClickListener(this);


        if (appState.menuEnabled) {
            if (appState.prefs.getBoolean("RemoveAds", false)) {

                appState.shareButton.setVisibility(View.GONE);
            } else {
                appState.shareButton.setVisibility(View.VISIBLE);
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
            if (appState.callback == null) {
                appState.callback = TwitterManager.getInstance3(this);
            }

            showAdSpot();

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

                    if (appState.bannerEnabled) {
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
                appState.interstitialEnabled = false;
            }
            try {
                // Both branches copy the stored flash mode into appState.flashMode and mirror it
                // under "Maginfying", so the magnifying check above sees it on the next resume.
                if (appState.prefs.getBoolean("FlashModeon", false)) {

                    appState.flashMode = true;
                    setMagnifierVisible(appState.flashMode);
                    cameraPreview.showBottomBar();
                    cameraPreview.showTopBar();

                    if (flashButton != null) {
                        flashButton.setVisibility(View.VISIBLE);
                    }

                    appState.prefsEditor.putBoolean("Maginfying",
                            appState.flashMode);
                    appState.prefsEditor.apply();

                } else {

                    appState.flashMode = false;
                    setMagnifierVisible(appState.flashMode);
                    cameraPreview.showBottomBar();
                    cameraPreview.showTopBar();

                    if (flashButton != null) {
                        flashButton.setVisibility(View.VISIBLE);
                    }
                    appState.prefsEditor.putBoolean("Maginfying",
                            appState.flashMode);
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
                appState.interstitialEnabled = false;

                try {

                    Bitmap off = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_off);

                    Bitmap on = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flash_on);

                    // setBackground needs API 16+; this path uses it above 16 and the older setter
                    // otherwise.
                    if (Build.VERSION.SDK_INT > 16) {
                        appState.closeButton.setBackground(appState.createFlashSelector(new WeakReference<Bitmap>(off).get(), new WeakReference<Bitmap>(on).get()));
                    } else {
                        appState.closeButton.setBackgroundDrawable(appState.createFlashSelector(new WeakReference<Bitmap>(off).get(), new WeakReference<Bitmap>(on).get()));
                    }
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appState.closeButton.getLayoutParams();

                    // Sizes scale from a 320x480 reference. For height 1920 and width 1080, the
                    // button is 160x160 px, the left margin is 5*1080/320 = 16 and the bottom
                    // margin is 10*1920/480 = 40. Multiplying before dividing keeps integer
                    // truncation to the last step.
                    layoutParams.height = (40 * height) / 480;
                    layoutParams.width = layoutParams.height;
                    layoutParams.setMargins((5 * canvasWidth) / 320, 0, 0, (10 * height) / 480);
                    appState.closeButton.setLayoutParams(layoutParams);
                    // interstitialEnabled was just set to false above, so the button always ends
                    // up selected here.
                    appState.closeButton.setSelected(appState.interstitialEnabled == false);
                    // INVISIBLE keeps the button's layout space when the camera has no flash.
                    if (appState.isFlashSupported(appState.camera)) {
                        appState.closeButton.setOnClickListener(this);

                    } else {
                        appState.closeButton.setVisibility(View.INVISIBLE);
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
        FirebaseInstanceId.getInstance().getInstanceId().a(new TipsTopicListener(this));

        if (hasInAppPurchase()) {
            FirebaseMessaging.getInstance().b("user_non_purchase");
            FirebaseMessaging.getInstance().a("user_purchase");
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
        Banawindfknanager.loadBannerAd(this, mBannerContainer);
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

    private AdSize getBannerAdSize(Activity activity) {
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

        if (appState.rateButton != null) {
            appState.rateButton.setVisibility(View.INVISIBLE);
        } else {
            appState.rateButton = (Button) findViewById(R.id.btnChangeCamera);
            appState.rateButton.setVisibility(View.INVISIBLE);
        }
        if (MagnifierController.overlayLayout == null) {
            MagnifierController.overlayLayout = (RelativeLayout) findViewById(R.id.linearAutoFocus);
        }
        // overlayLayout is static, so it keeps the first view found. It ends up INVISIBLE here,
        // even if it was set GONE above.
        MagnifierController.overlayLayout.setVisibility(View.INVISIBLE);
        if (appState.videoUnlockButton != null) {
            appState.videoUnlockButton.setVisibility(View.GONE);
        }
        if (appState.zoomLayout != null && appUtils.getVideoCountFeature(this) < 6) {
            appState.zoomLayout.setVisibility(View.GONE);
        }
        if (appState.shareButton != null) {

            appState.shareButton.setVisibility(View.GONE);
        }
        // The left layout is disabled and hidden only while the overlay is visible and pro is not
        // unlocked.
        if (appState.overlayVisible && !appState.proUnlocked) {
            appState.leftLayout.setEnabled(false);
            appState.leftLayout.setVisibility(View.GONE);
        }
    }

}
