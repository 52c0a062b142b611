package com.briletia.magnifyingglass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.dialog.AllowAccessDialog;
import app.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.d;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.template.AdHelper;
import com.briletia.template.AppCallback;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener, CameraPreview.CameraListener,
        SensorEventListener, AppCallback, BannerFragment.ShutterListener, LanguageDialog.LanguageChangeListener,
        PurchasesUpdatedListener, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {

    boolean adDataLoaded = false;
    // This field is static, so it is shared across all instances of this activity.
    public static Purchase lastPurchase;
    Context appContext;
    boolean isCapturing = false;
    boolean adDialogShown = false;
    MagnifierController appState;
    AppPreferences appUtils;
    ExitDialog billingHelper;
    AllowAccessDialog permissionDialog;
    public FirebaseAnalytics analytics;
    InterstitialAd interstitialAd;
    MediaPlayer mediaPlayer;
    long lastInteractionTime = 0L;
    Button flashButton = null, secondButton = null, lockButton = null, freeButton = null;
    int counter, adFailCount = 0;
    ProgressBar progressBar = null;
    LinearLayout topLayout = null, bottomLayout = null;
    CameraPreview cameraPreview = null;
    PreviewOverlay previewOverlay = null;
    PreviewOverlayHelper previewOverlayHelper = null;
    d billingClient;
    private double filteredY = 0;
    List<Integer> menuIds = new ArrayList<Integer>();
    int[] intValueArray = null;
    final TimeoutTimer adTimer = new TimeoutTimer(30000, 1000);

    public void showInterstitialAd() {
        // adRequested is set when a load starts, and nothing in this class clears it. So at most
        // one interstitial request starts per state object.
        if (!appState.adRequested) {
            if (!appState.prefs.getBoolean("RemoveAds", false)) {
                // No request is made while offline or while getRewardedVideoShow reports true.
                // This return comes before the counters are touched, so neither counter advances.
                if (!isNetworkConnected() || appUtils.getRewardedVideoShow(this))
                    return;


                boolean homeAdLiseIs = false;
                // This value is read before the increment below, so the modulo check uses the
                // value as it stood before this call.
                int adsFrequencyId = appState.prefs.getInt("ads_frequency", 1);

                // mopub_frequency goes up on every call that gets past the guards above. Because
                // coverv2 is the value read before this increment, ads_frequency only starts to
                // advance from the third such call.
                int coverv2 = appState.prefs.getInt("mopub_frequency", 1);
                appState.prefsEditor.putInt("mopub_frequency", coverv2 + 1);
                appState.prefsEditor.apply();

                // Comma-separated launch counts that show an ad; the last entry is the frequency divisor
                String cover = appUtils.getInterstitialAd(appContext);
                // Entries before the last are launch counts that trigger an ad, and the last entry
                // is the frequency divisor. For "3,7,5", launch counts 3 and 7 show an ad, and
                // otherwise one shows when ads_frequency is a multiple of 5. A non-numeric entry
                // throws NumberFormatException, and a last entry of 0 makes the modulo below throw
                // ArithmeticException.
                String[] iAdCount = cover.split(",");
                int size = iAdCount.length;
                List<Long> coverList = new ArrayList<>();
                for (int i = 0; i < size - 1; i++) {
                    coverList.add(Long.valueOf(iAdCount[i]));
                }

                long adslaunchCount = appState.prefs.getLong("launch_count", 0);
                if (coverv2 > 2) {
                    appState.prefsEditor.putInt("ads_frequency", appState.prefs.getInt("ads_frequency", 1) + 1);
                    appState.prefsEditor.apply();
                }


                for (Long s : coverList) {
                    // The Long is unboxed here, so this compares numbers rather than object
                    // identity. Each matching entry starts a new load and replaces interstitialAd.
                    if (s == adslaunchCount) {
                        if (!appState.adsDisabled) {
                            appState.adRequested = true;
                            interstitialAd = new InterstitialAd(appContext);
                            interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            appState.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    if (!isCapturing) {
                                        // The 200 ms delay lets the closed ad's window go away
                                        // before the bars are restored. Orientation 1 is portrait.
                                        // Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (appContext.getResources().getConfiguration().orientation == 1) {
                                                            appState.flashLayout.setVisibility(0);
                                                            appState.topBar.setVisibility(0);
                                                            // In portrait, the logo stays hidden only when a
                                                            // landscape ad was shown and the device is still
                                                            // online. Otherwise the flag is cleared and the logo
                                                            // comes back.
                                                            if (appState.landscapeAdShown && isNetworkConnected()) {
                                                                appState.logoView.setVisibility(8);
                                                            } else {
                                                                if (appState.landscapeAdShown) {
                                                                    appState.landscapeAdShown = false;
                                                                }
                                                                appState.logoView.setVisibility(0);
                                                                appState.topBar.setVisibility(4);
                                                            }
                                                        } else {
                                                            appState.flashLayout.setVisibility(0);
                                                            appState.topBar.setVisibility(4);
                                                            appState.logoView.setVisibility(0);
                                                        }
                                                        adjustLayoutForOrientation();
                                                    }
                                                }
                                                , 200L);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // adFailCount is shared by both listeners and is only reset by
                                    // a successful load. So a request is retried at most three
                                    // times after its first failure.
                                    adFailCount++;
                                    if (adFailCount < 4) {
                                        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        interstitialAd.loadAd(adRequest);
                                    }
                                }

                                @Override
                                public void onAdLoaded() {
                                    adFailCount = 0;
                                    // A loaded ad is dropped, not queued, while the ad dialog is
                                    // open.
                                    if (!adDialogShown) {
                                        // From API 23 on, camera access is a runtime grant. The ad
                                        // is shown only once it has been granted, so it never
                                        // covers the permission prompt.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                                if (!appState.adBlocked) {
                                                    appState.interstitialAd.show();
                                                }
                                            }
                                        } else {
                                            if (!appState.adBlocked) {
                                                appState.interstitialAd.show();
                                            }
                                        }

                                    }
                                }
                            });
                            homeAdLiseIs = true;
                        }

                    }
                }

                // The frequency rule applies only when no launch-count entry matched.
                if (!homeAdLiseIs) {
                    int adCount = Integer.parseInt(iAdCount[size - 1]);
                    if (adsFrequencyId % adCount == 0) {
                        if (!appState.adsDisabled) {
                            appState.adRequested = true;
                            interstitialAd = new InterstitialAd(appContext);
                            interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            appState.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    if (!isCapturing) {
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (appContext.getResources().getConfiguration().orientation == 1) {
                                                            appState.flashLayout.setVisibility(0);
                                                            appState.topBar.setVisibility(0);
                                                            if (appState.landscapeAdShown && isNetworkConnected()) {
                                                                appState.logoView.setVisibility(8);
                                                            } else {
                                                                if (appState.landscapeAdShown) {
                                                                    appState.landscapeAdShown = false;
                                                                }
                                                                appState.logoView.setVisibility(0);
                                                                appState.topBar.setVisibility(4);
                                                            }
                                                        } else {
                                                            appState.flashLayout.setVisibility(0);
                                                            appState.topBar.setVisibility(4);
                                                            appState.logoView.setVisibility(0);
                                                        }
                                                        adjustLayoutForOrientation();
                                                    }
                                                }
                                                , 200L);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    adFailCount++;
                                    if (adFailCount < 4) {
                                        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        interstitialAd.loadAd(adRequest);
                                    }

                                }

                                @Override
                                public void onAdLoaded() {
                                    adFailCount = 0;
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                            if (!appState.adBlocked) {
                                                appState.interstitialAd.show();
                                            }
                                        }
                                    } else {
                                        if (!appState.adBlocked) {
                                            appState.interstitialAd.show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // With ads removed, the slot is hidden (GONE) and disabled, and no click listener is set. When
    // the bitmap fails to decode, the error is caught and the slot is still shown with its
    // previous image.
    void showHappylockSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(8);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.happylock_spotad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setVisibility(0);
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        // This cast requires leftLayout to sit in a RelativeLayout. The margins are in pixels: 7
        // on top and 10 on the right.
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new ImageClickListener(this, key));
    }


    public void showLanguageToast() {
        // The stored language wins, and the current one is kept when none is stored. updateLocale
        // runs before inflation so the toast is built after the locale change.
        appState.language = appState.prefs.getString("language", appState.language);
        updateLocale();

        LayoutInflater inflater = (LayoutInflater) this.appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(com.Torvinix.R.style.Base_TextAppearance_AppCompat_Title,
                null);

        Toast toast = new Toast(appContext);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showMirrorSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(8);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.mirror_spot_ads));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        this.appState.leftLayout.setVisibility(0);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new LightClickListener(this, key));
    }

    AnimatorSet animatorSet;
    ObjectAnimator animFlashOn;
    ObjectAnimator animFlashOff;
    ObjectAnimator pulseAnimator;
    public void startFreeButtonAnimation() {
        if (this.freeButton != null) {
            this.freeButton = null;
        }
        this.freeButton = (Button) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.btn_free);
        // Below API 21, the button is moved to a hardware layer (type 2) for the animation and set
        // back to none (type 0) in onAnimationEnd.
        if (!isSdkAtLeast(21)) {
            this.freeButton.setLayerType(2, null);
        }

        // The pivot is the horizontal middle of the content area, at its bottom edge. Width 100
        // with 10 px padding on each side gives content 80 and pivotX 40 + 10 = 50. The halving is
        // integer division, so odd widths round down. Before layout, width and height are 0 and
        // the pivot falls on the paddings.
        int width = (this.freeButton.getWidth() - this.freeButton.getPaddingLeft()) - this.freeButton.getPaddingRight();
        float pivotX = ((float) (width / 2)) + ((float) this.freeButton.getPaddingLeft());
        float pivotY = (float) (this.freeButton.getHeight() - this.freeButton.getPaddingBottom());
        // With ads removed, any running wobble is ended and zoomLayout is hidden. This happens
        // before new animators are built, so none start.
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            AnimatorSet animatorSet2 = this.animatorSet;
            if (animatorSet2 != null) {
                animatorSet2.end();
            }
            this.appUtils.setVideoCountFeature(this, 6);
            this.appState.zoomLayout.setVisibility(4);
            return;
        }
        // The rotation swings between -11 and +11 degrees three times within the 900 ms set
        // duration, returning to 0 between swings and at the end.
        this.animFlashOn = ObjectAnimator.ofFloat(this.freeButton, "rotation", 0.0f, -1.0f, -3.0f, -5.0f, -7.0f, -9.0f, -11.0f, -9.0f, -7.0f, -5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f, 7.0f, 9.0f, 11.0f, 9.0f, 7.0f, 5.0f, 3.0f, 1.0f, 0.0f, -1.0f, -3.0f, -5.0f, -7.0f, -9.0f, -11.0f, -9.0f, -7.0f, -5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f, 7.0f, 9.0f, 11.0f, 9.0f, 7.0f, 5.0f, 3.0f, 1.0f, 0.0f, -1.0f, -3.0f, -5.0f, -7.0f, -9.0f, -11.0f, -9.0f, -7.0f, -5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f, 7.0f, 9.0f, 11.0f, 9.0f, 7.0f, 5.0f, 3.0f, 1.0f, 0.0f);
        // Each of these single-value animators runs from the view's current pivot to the computed
        // one, in step with the rotation.
        this.animFlashOff = ObjectAnimator.ofFloat(this.freeButton, "pivotX", pivotX);
        this.pulseAnimator = ObjectAnimator.ofFloat(this.freeButton, "pivotY", pivotY);
        AnimatorSet animatorSet3 = new AnimatorSet();
        this.animatorSet = animatorSet3;
        animatorSet3.setDuration(900L);
        this.animatorSet.playTogether(new Animator[]{this.animFlashOn, this.animFlashOff, this.pulseAnimator});
        this.animatorSet.start();
        // The listener is attached after start(), so onAnimationStart has already passed. Only
        // onAnimationEnd does any work.
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isSdkAtLeast(21)) {
                    freeButton.setLayerType(0, null);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showPhotovaultSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(8);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.photovault_spotad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        this.appState.leftLayout.setVisibility(0);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new ScanClickListener(this, key));
    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showSpeedBoosterSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(8);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.speed_booster_spot_ads));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        this.appState.leftLayout.setVisibility(0);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new FilterClickListener(this, key));
    }

    // Today is formatted and parsed back so both dates carry no time of day and the difference is
    // whole days. A stored date equal to today gives a difference of 0 and counts as expired, and
    // an unparseable stored date also counts as expired. Only ParseException is caught.
    public boolean isFirstPeriodExpired() {

        String mydate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        String askMeLaterDays = appUtils.getAskMeLikeDays(this);

        Date date1 = null, date2 = null;
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        try {
            date1 = dates.parse(mydate);
            date2 = dates.parse(askMeLaterDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 == null || date2 == null) {
            return true;
        }

        long difference = date2.getTime() - date1.getTime();

        return difference <= 0;

    }

    // Same rules as showHappylockSpotAd, with a different image and click listener.
    void showSleepTimerSpotAd(String key) {
        if (this.appState.prefs.getBoolean("RemoveAds", false)) {
            this.appState.leftLayout.setVisibility(8);
            this.appState.leftLayout.setEnabled(false);
            return;
        }
        try {
            this.appState.closeIcon.setImageBitmap(BitmapFactory.decodeResource(this.appState.context.getResources(), com.magnifier.tool.flashlight.bigglass.R.drawable.sleeptimer_spotad));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.appState.leftLayout.setVisibility(0);
        this.appState.leftLayout.setClickable(true);
        this.appState.leftLayout.setEnabled(true);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) this.appState.leftLayout.getLayoutParams();
        marginParams.setMargins(0, 7, 10, 0);
        this.appState.leftLayout.setLayoutParams(marginParams);
        this.appState.leftLayout.setOnClickListener(new ZoomClickListener(this, key));
    }

    // Returns false when there is no active network, and when one exists but is not connected.
    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Uses the same day-level comparison as isFirstPeriodExpired, but against the like-us date.
    public boolean isSecondPeriodExpired() {

        String mydate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        String likeUsLaterDate = appUtils.getDateForLikeUs(this);
        Date date1 = null, date2 = null;
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        try {
            date1 = dates.parse(mydate);
            date2 = dates.parse(likeUsLaterDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 == null || date2 == null) {
            return true;
        }

        long difference = date2.getTime() - date1.getTime();

        return difference <= 0;

    }

    // Any non-empty result returns true. The loop body returns on its first entry, so only that
    // entry is compared for removeAds() and only its b() value is stored as purchaseToken.
    public boolean restoreInAppPurchase() {

        Purchase.PurchasesResult purchasesResult = this.billingClient.a("inapp");

        if (purchasesResult.a() == null || purchasesResult.a().size() <= 0) {
            return false;
        }
        for (Purchase purchase : purchasesResult.a()) {
            if (purchase.c().equalsIgnoreCase(this.appState.removeAdsProductId)) {
                removeAds();
            }
            if (this.appState.prefs != null) {
                this.appState.prefsEditor.putString("purchaseToken", purchase.b());
                this.appState.prefsEditor.apply();
                return true;
            }
            return true;
        }
        return false;
    }

    // Unlike restoreInAppPurchase, this scans every entry and stores nothing.
    public boolean hasInAppPurchase() {

        Purchase.PurchasesResult purchasesResult = this.billingClient.a("inapp");

        if (purchasesResult.a() == null || purchasesResult.a().size() <= 0) {
            return false;
        }
        for (Purchase purchase : purchasesResult.a()) {
            if (purchase.c().equalsIgnoreCase(this.appState.removeAdsProductId)) {
                return true;
            }
        }
        return false;
    }

}
