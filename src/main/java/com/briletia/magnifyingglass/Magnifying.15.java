package com.briletia.magnifyingglass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.ui.dialog.CustomThemeDialog;
import com.briletia.magnifyingglass.LanguageDialog;
import app.dialog.SpotAdDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Main screen activity. It hosts the camera preview and receives preview, sensor, dialog, shutter,
 * language and ad callbacks, so every callback runs against the same shared appState.
 */
@SuppressLint({"ClickableViewAccessibility", "ShowToast","NewApfsettingi"})
public class Magnifying extends FragmentActivity implements View.OnClickListener, CameraPreview.PreviewListener,
        SensorEventListener, Callback, ContactDialog.ContactCallback, BannerFragment.ShutterListener, com.android.billingclient.api.n,
        AllowAccessDialog.AllowCallback, AdHelper.AdsListener, LanguageDialog.DialogListener
{

    Context appContext;
    AppPreferences appUtils;
    MagnifierController appState;
    public FirebaseAnalytics analytics;
    InterstitialAd interstitialAd;
    Date startDate;
    int screenWidth;
    int screenHeight;
    Button flashButton = null, secondButton = null, flashButton2 = null, lockButton = null, fifthButton = null;
    int adFailCount = 0;
    CameraPreview cameraPreview = null;
    com.android.billingclient.api.d_2 billingClient;
    AllowAccessDialog permissionDialog;
    CustomThemeDialog billingHelper;
    // Static, so the value is shared by all instances and outlives this activity.
    public static com.android.billingclient.api.m lastPurchase = null;
    int[] coordinates = null;
    SensorManager sensorManager;
    List sensorList;
    // lastUpdate and filteredY start at zero before any sensor reading.
    long lastUpdate = 0;
    private double filteredY = 0.0;
    boolean adDataLoaded = false,isCapturing = false;
    boolean adDialogShown = false;

    void showPhotoVaultBanner2(final String PROMOTION_FLAG) {
        appState.logoView.setVisibility(View.VISIBLE);
        // setBackground exists only from API 16 on, and older releases need setBackgroundDrawable.
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_photovalt));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_photovalt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the touch unconsumed, so other handlers still see it. The store
        // page opens only while getExpire30Days is false.
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.photo.vault.hide.photo.safe"));
                    appState.context.startActivity(i);
                    // The promotion flag is saved only when online, so an offline tap can be
                    // counted again later.
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(PROMOTION_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }


    void showSleepTimerBanner(final String PROMOTION_FLAG) {
        appState.logoView.setVisibility(View.VISIBLE);
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                appState.logoView.setBackground(getResources().getDrawable(R.drawable.housead_sleeptimer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                appState.logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.housead_sleeptimer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning false leaves the touch unconsumed. The store page opens only while
        // getExpire30Days is false, and the flag is saved only when online.
        appState.logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.rvapwwwwpstudios.sleep.timer.off.music.relax"));
                    appState.context.startActivity(i);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(PROMOTION_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
                return false;
            }
        });
    }


    public void setLanguage(String lang){
        // A code not listed leaves the language unchanged. Each listed code reads one fixed index
        // of the string array, so reordering that array changes which language is set.
        switch (lang){
            case "en": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[0]);
                break;
            case "pt": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[1]);
                break;
            case "ru": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[2]);
                break;
            case "fr": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[3]);
                break;
            case "de": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[4]);
                break;
            case "es": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[5]);
                break;
            case "vi": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[6]);
                break;
            case "ko": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[7]);
                break;
            case "it": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[8]);
                break;
            case "ja": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[9]);
                break;
            case "in": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[10]);
                break;
            case "th": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[11]);
                break;
            case "ms": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[12]);
                break;
            case "tr": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[13]);
                break;
            case "ar": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[14]);
                break;
            case "el": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[14]);
                break;
            case "cs": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[15]);
                break;
            case "hu": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[17]);
                break;
            case "iw": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[18]);
                break;
            case "nl": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[19]);
                break;
            case "pl": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[20]);
                break;
            case "ro": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[21]);
                break;
            case "zh": appUtils.setLanguage(this,getResources().getStringArray(com.Torvinix.R.attr.actionBarTabBarStyle)[22]);
                break;
        }
    }

    public void setLocale(String localeName) {
        // This changes the configuration of appState.context's resources in place. Only resources
        // loaded afterwards use the new locale, and views already built keep their text.
        Locale locale = new Locale(localeName);
        Resources res = appState.context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    public void showAlertDialog(String title) {
        SpotAdDialog dialog = new SpotAdDialog(appState.context, R.style.DialogCustomTheme, title);
        dialog.show();
    }

    void showSearchBadgeAd(final String AD_FLAG){
        // With ads removed, the slot is hidden and disabled and no click listener is attached. The
        // same pattern applies in showFlashAlertAd and showSpotAd.
        if (appState.prefs.getBoolean("RemoveAds", false)){
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setEnabled(false);
            return;
        }else {
            try {
                Bitmap bm = BitmapFactory.decodeResource(appState.context.getResources(), com.Torvinix.R.id.search_badge);
                appState.closeIcon.setImageBitmap(bm);
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        appState.leftLayout.setVisibility(View.VISIBLE);
        appState.leftLayout.setClickable(true);
        appState.leftLayout.setEnabled(true);
        // The cast requires leftLayout to sit in a RelativeLayout. setMargins takes pixels, so 7
        // and 10 do not scale with screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.leftLayout.getLayoutParams();
        params.setMargins(0,7,10,0);
        appState.leftLayout.setLayoutParams(params);
        appState.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.searchbadge"));
                    appState.context.startActivity(i);
                    // The flag is stored only when online, so an offline click leaves it unset.
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(AD_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
            }
        });
    }

    void showFlashAlertAd(final String AD_FLAG2){
        if (appState.prefs.getBoolean("RemoveAds", false)){
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setEnabled(false);
            return;
        }else {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.flashalert_spot_ad);
                appState.closeIcon.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        appState.leftLayout.setVisibility(View.VISIBLE);
        appState.leftLayout.setClickable(true);
        appState.leftLayout.setEnabled(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.leftLayout.getLayoutParams();
        params.setMargins(0,7,10,0);
        appState.leftLayout.setLayoutParams(params);
        appState.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash alert page opens only while getExpire30Days is false, and AD_FLAG2 is
                // saved only when online.
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.flashalertsonincoming"));
                    appState.context.startActivity(i);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(AD_FLAG2, true);
                        appState.prefsEditor.apply();
                    }
                }
            }
        });
    }


    public boolean isDateExpired() {
        int videoCount = 0;
        videoCount = appUtils.getVideoCount(Magnifying.this);
        // The expiry check runs only after more than three videos. With three or fewer it always
        // returns false.
        if (videoCount > 3) {
            // Current time and stored time are both formatted with the same pattern. A stored
            // string in any other shape makes parse throw, and the method then returns false.
            final String currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
            final String previousDate = appUtils.getTimeDate(Magnifying.this);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            long different = 0;
            try {
                d1 = dateFormat.parse(currentDate);
                d2 = dateFormat.parse(previousDate);
                // The difference is stored minus current, so it is positive while the stored time
                // is still ahead. For example, 1 day 2 h ahead gives elapsedDays 1.
                different = d2.getTime() - d1.getTime();
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;
                int elapsedDays = (int) (different / daysInMilli);
                different = different % daysInMilli;
                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;
                long elapsedMinutes = different / minutesInMilli;
                different = different % minutesInMilli;
                long elapsedSeconds = different / secondsInMilli;
                // The stored time is already passed, so the period counts as expired. If a day or
                // more remains, it does not.
                if (d1.after(d2)) {
                    return true;
                } else if (elapsedDays >= 1) {
                    return false;
                }
                if (elapsedHours < 0 || elapsedMinutes < 0 || elapsedSeconds < 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void showInterstitialAd2() {
        // Stops before any counter moves if an interstitial is already requested, ads were
        // removed, there is no network, or a rewarded video is flagged. Because
        // interstitialRequested stays true, every later call returns here until BackgroundTimeTask
        // clears it.
        if (appState.interstitialRequested || (appState.prefs.getBoolean("RemoveAds",false)) || !isNetworkConnected() || appUtils.getRewardedVideoShow(Magnifying.this)) {
            return;
        }
        boolean isAdfrequencywise = false;
        int adsFrequency = appState.prefs.getInt("ads_frequency", 1);
        int AdsfrequencyForMopub = appState.prefs.getInt("mopub_frequency", 1);
        // mopub_frequency grows on every call that passes the guard. Once it has passed 2,
        // ads_frequency also advances on each call.
        appState.prefsEditor.putInt("mopub_frequency", AdsfrequencyForMopub+1);
        appState.prefsEditor.apply();
        String adsShow = appUtils.getInterstitialAd(appContext);
        // The setting is a comma list. Every entry but the last is a launch count and the last is
        // an interval. With "1,3,5,4", launches 1, 3 and 5 request an ad, and otherwise every
        // fourth ads_frequency value does. Every entry must parse as a number, and the last one
        // must be nonzero because it is used as a divisor.
        String[] frequencies = adsShow.split(",");
        // All entries but the last are launch counts; the last is the ad interval
        List<Long> frequencyList = new ArrayList<>();
        for (int i = 0; i < frequencies.length-1; i++) {
            long frequency = Long.parseLong(frequencies[i]);
            frequencyList.add(frequency);
        }
        long launchCounter = appState.prefs.getLong("launch_count", 0);
        if (AdsfrequencyForMopub > 2) {
            // This writes the stored value plus one, which equals adsFrequency + 1 because
            // adsFrequency was read above. For example, adsFrequency 3 with mopub_frequency 3
            // stores 4, and the write near the end of the method would also store 4.
            appState.prefsEditor.putInt("ads_frequency", (appState.prefs.getInt("ads_frequency", 1) + 1));
            appState.prefsEditor.apply();
        }
        // Only the first matching launch count is acted on. The break fires even when a suspended
        // ad or an open dialog stops the request, and in that case the interval check below still
        // runs.
        for (long freq:frequencyList) {
            if (freq == launchCounter) {
                if (!appState.adsSuspended  && !appUtils.getDialogShowing(this)) {
                    isAdfrequencywise = true;
                    // Set before the load starts so that a second call cannot create a parallel
                    // request.
                    appState.interstitialRequested = true;
                    interstitialAd = new InterstitialAd(appContext);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (!isCapturing) {
                                // The UI is restored 200 ms after the ad closes, and only when no
                                // capture is running. In portrait the top bar is shown; in
                                // landscape it is made invisible but still keeps its space.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                            appState.topBar.setVisibility(View.VISIBLE);
                                            // The house-ad logo stays hidden only while
                                            // hideHouseAd is set and the network is up. When
                                            // offline, the flag is cleared so the logo shows
                                            // again.
                                            if (appState.hideHouseAd && isNetworkConnected()) {
                                                appState.logoView.setVisibility(View.GONE);
                                            } else {
                                                if (appState.hideHouseAd) {
                                                    appState.hideHouseAd = false;
                                                }
                                                appState.logoView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            appState.flashLayout.setVisibility(View.VISIBLE);
                                            appState.topBar.setVisibility(View.INVISIBLE);
                                            appState.logoView.setVisibility(View.VISIBLE);
                                        }
                                        adjustLayoutForOrientation();
                                    }
                                }, 200);
                            }
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // adFailCount is shared by both listeners and reset on a successful
                            // load. The load is retried while the count is 1, 2 or 3, so a request
                            // is attempted at most four times.
                            adFailCount = adFailCount + 1;
                            if (adFailCount < 4) {
                                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                            }
                        }
                        @Override
                        public void onAdLoaded() {
                            adFailCount = 0;
                            // The ad is shown only when no ad dialog is up, camera permission has
                            // been granted on Android 6 and later, and skipInterstitial is false.
                            // If any of these fails, the loaded ad is dropped without being shown.
                            if (!adDialogShown) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(Magnifying.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    } else if (!appState.skipInterstitial) {
                                        interstitialAd.show();
                                    }
                                } else if (!appState.skipInterstitial) {
                                    interstitialAd.show();
                                }
                            }
                        }
                    });
                }
                break;
            }
        }
        // Reached when no launch count matched or the matched one was blocked. adsFrequency is the
        // value read at the start, not any value written during this call.
        if (!isAdfrequencywise) {
            int adFrequencyForFlashAlert = Integer.parseInt(frequencies[frequencies.length-1]);
            if (adsFrequency % adFrequencyForFlashAlert == 0 && !appState.adsSuspended && !appUtils.getDialogShowing(this)) {
                isAdfrequencywise = true;
                appState.interstitialRequested = true;
                interstitialAd = new InterstitialAd(appContext);
                interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (!isCapturing) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        appState.flashLayout.setVisibility(View.VISIBLE);
                                        appState.topBar.setVisibility(View.VISIBLE);
                                        if (appState.hideHouseAd && isNetworkConnected()) {
                                            appState.logoView.setVisibility(View.GONE);
                                        } else {
                                            if (appState.hideHouseAd) {
                                                appState.hideHouseAd = false;
                                            }
                                            appState.logoView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        appState.flashLayout.setVisibility(View.VISIBLE);
                                        appState.topBar.setVisibility(View.INVISIBLE);
                                        appState.logoView.setVisibility(View.VISIBLE);
                                    }
                                    adjustLayoutForOrientation();
                                }
                            }, 200);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adFailCount = adFailCount + 1;
                        if (adFailCount < 4) {
                            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                        }
                    }
                    @Override
                    public void onAdLoaded() {
                        adFailCount = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(Magnifying.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                return;
                            } else if (!appState.skipInterstitial) {
                                interstitialAd.show();
                            }
                        } else if (!appState.skipInterstitial) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        }
        // The counter only advances here when no ad was requested, so the value that triggered a
        // request is kept until the next call.
        if (!isAdfrequencywise) {
            appState.prefsEditor.putInt("ads_frequency", (adsFrequency+1));
            appState.prefsEditor.apply();
        }
    }

    void showSpotAd(final String AD_FLAG){
        if (appState.prefs.getBoolean("RemoveAds", false)){
            appState.leftLayout.setVisibility(View.GONE);
            appState.leftLayout.setEnabled(false);
            return;
        }else {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(appState.context.getResources(), R.drawable.spot_ad_flashlight);
                appState.closeIcon.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Here the margins are set before the view is made visible, the reverse of the other spot
        // ads, but the end state is the same.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appState.leftLayout.getLayoutParams();
        params.setMargins(0,7,10,0);
        appState.leftLayout.setLayoutParams(params);
        appState.leftLayout.setVisibility(View.VISIBLE);
        appState.leftLayout.setClickable(true);
        appState.leftLayout.setEnabled(true);
        appState.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flashlight page opens only while getExpire30Days is false, and AD_FLAG is
                // saved only when online.
                if (!appUtils.getExpire30Days(Magnifying.this)) {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.alkgndgnlasnglkn.com/store/apps/details?id=com.briletia.freezeflashlight"));
                    appState.context.startActivity(i);
                    if (isNetworkConnected()) {
                        appState.prefsEditor.putBoolean(AD_FLAG, true);
                        appState.prefsEditor.apply();
                    }
                }
            }
        });
    }

    class SensorRegistrationTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)){
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                    if(sensorList.size() > 0) {
                        sensorManager.registerListener(Magnifying.this.accelerometerListener,(Sensor) sensorList.get(0), SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            }catch(Exception exception) {
                // Failures are swallowed; the stack trace is printed only when debugLogging is on.
                if(appState.debugLogging){
                    exception.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    class BackgroundTimeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                // "Backgoundtime" holds only HH:mm, and "00:00" means no time was recorded. Both
                // parsed times fall on the same base day, so only the time of day is compared.
                Date startTime = format.parse(appState.prefs.getString("Backgoundtime", "00:00"));
                Date serverTime = format.parse(format.format(Calendar.getInstance().getTime()));
                if(!appState.prefs.getString("Backgoundtime", "00:00").equalsIgnoreCase("00:00")) {
                    long elapsed = serverTime.getTime() - startTime.getTime();
                    // A negative difference means midnight passed in between. For example, 23:58
                    // to 00:01 gives 2 min + 1 min = 3 min.
                    if(elapsed < 0) {
                        Date endOfDay = format.parse("24:00");
                        Date startOfDay = format.parse("00:00");
                        elapsed = ((endOfDay.getTime() - startTime.getTime()) + (serverTime.getTime() - startOfDay.getTime()));
                    }

                    // Whole days and hours are removed first, so x ends up as the minute remainder
                    // only. For example, 1 h 1 min leaves x = 1.
                    int x = (int) (elapsed / 86400000);
                    elapsed -= x * 86400000;
                    x = (int) (elapsed / (3600000));
                    elapsed -= x * 3600000;
                    x = (int) elapsed / 60000;
                    // Reload the interstitial after two or more minutes in the background
                    if(x >= 2) {
                        appState.interstitialRequested = false;
                        appState.skipInterstitial = false;
                        new InterstitialLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        // A short absence resets the stamp, so the next check starts from "no time
                        // recorded".
                        appState.prefsEditor.putString("Backgoundtime", "00:00");
                        appState.prefsEditor.apply();
                    }
                }
            }catch(Exception exception) {
                if(appState.debugLogging) {
                    exception.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
