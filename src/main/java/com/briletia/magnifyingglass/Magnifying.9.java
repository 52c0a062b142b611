package com.briletia.magnifyingglass;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.SettingsDialog;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.c_2 implements View.OnClickListener, CameraPreview.Listener,
        SensorEventListener, Callback, ContactDialog.Listener, ImageHelper.Callback, com.android.billingclient.api.n,
        SettingsDialog.Listener, TwitterHelper.Listener, ExitDialog.Listener
{


    ////////////////////////////////// variables ///////////////////
    public static  com.android.billingclient.api.m lastPurchase;
    MagnifierController appState;
    SensorManager sensorManager;
    ImageView previewImage;
    ImageView focusImage;
    int lastOrientation;
    SettingsDialog settingsDialog;
    AppPreferences appUtils;

    ObjectAnimator animFlashOff, pulseAnimator;

    OnboardingFragment adBanner;
    Context appContext;
    com.android.billingclient.api.d_2 billingClient;
    int deviceRotation;
    Button flashButton = null;
    Button zoomButton = null;
    Button flashButton2 = null;
    Button lockButton = null;
    Button buttonV = null;
    LinearLayout bottomLayout = null;
    CameraPreview cameraPreview = null;
    FocusManager focusManager = null;

    AdHelper adManager = AdHelper.getInstance();
    boolean rateUsShown = false;
    Animation fadeAnimation = null;
    int[] viewLocation = null;
    long lastClickTime = 0L;
    long adRotation = 0L;
    private double offsetX = 0.0;
    private double offsetY = 0.0;
    private double scaleFactor = 1.0;
    boolean appPaused = false;
    boolean isCapturing = false;
    int clickCount = 0;

    public void restartPreview()
    {
        // The capture flag is cleared first so the preview counts as live again before it is
        // restarted.
        isCapturing = false;
        previewImage.setVisibility(View.VISIBLE);

        appState.tryAcquireAdGate(1000);
        try {

            // startPreview can throw RuntimeException on a camera in a bad state. It is caught so
            // the rest of the UI is still restored.
            if (cameraPreview != null && appState.camera != null)
                appState.camera.startPreview();// Restart Camera Preview

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (cameraPreview != null)
            cameraPreview.enableTouch(); // enable camera touch


        // show left
        if (appState.leftLayout != null)
        {
            // The left layout is shown only while the video count is under 3 and ads are not
            // removed. At 3 or more it is hidden. With ads removed and a count under 3, its
            // visibility is left as it was.
            if(appUtils.getVideoCount(this)<3)
            {
                if (!appState.prefs.getBoolean("RemoveAds",false))
                    appState.leftLayout.setVisibility(View.VISIBLE);
            }
            else
                appState.leftLayout.setVisibility(View.GONE);
        }

        // show zoom layout
        if (appState.zoomLayout != null)
        {
            // This follows the same rule as the left layout, with a threshold of 6 on the feature
            // video count.
            if(appUtils.getVideoCountFeature(this)<6)
            {
                if (!appState.prefs.getBoolean("RemoveAds",false))
                    appState.zoomLayout.setVisibility(View.VISIBLE);
            }
            else
                appState.zoomLayout.setVisibility(View.GONE);
        }

        // show image stabilizer layout
        if (appState.settingsLayout != null && appState.prefs.getBoolean("ImageStablizer",false))
            appState.settingsLayout.setVisibility(View.VISIBLE);

        // These buttons are hidden on every restart, whatever state they were left in.
        if (flashButton2!=null)
            flashButton2.setVisibility(View.GONE);

        if (lockButton!=null)
            lockButton.setVisibility(View.GONE);



        if (appState.zoomLayout != null)
        {
            if(appUtils.getVideoCount(this)<3)
            {
                if (cameraPreview != null && appState.camera != null && !appState.prefs.getBoolean("RemoveAds",false))
                    appState.leftLayout.setVisibility(View.VISIBLE);
            }
            else
                appState.leftLayout.setVisibility(View.GONE);

        }

        showControls();

        long lengthremains=appState.prefs.getLong("plus_one_layout",0);

        // The settings button is hidden when "dontshowagain" is true (the default when unset) and
        // the stored counter is odd, e.g. 3 hides it and 4 does not.
        if (appState.settingsButton!=null && appState.prefs.getBoolean("dontshowagain",true)&&(lengthremains%2!=0))
        {
            appState.settingsButton.setVisibility(View.GONE);
            rateUsShown=false;
        }

        cameraPreview.showTopBar();
        cameraPreview.showBottomBar();
        (new Handler()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // This runs 500 ms after the restart. Flash is forced off when interstitialEnabled
                // is false. When it is true, torch is preferred and on is used only if torch is
                // not listed.
                if (cameraPreview != null && appState.cameraParameters!= null && appState.camera!= null)
                {      if(appState.isFlashSupported(appState.camera)&&appState.flashSupported && appState.cameraReady == true &&  appState.interstitialEnabled==false)
                {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    try
                    {
                        appState.camera.setParameters(appState.cameraParameters);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    if(appState.isFlashSupported(appState.camera)&&appState.flashSupported && appState.cameraReady == true &&  appState.interstitialEnabled==true)
                    {
                        if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH))
                            appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        else if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON))
                            appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        try
                        {
                            appState.camera.setParameters(appState.cameraParameters);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                }


                    if (appState.flashSupported && appState.videoShowing && appState.flashOn)
                    {
                        try
                        {
                            if (appState.cameraParameters.getSupportedSceneModes() != null) {
                                appState.cameraParameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                            }
                        }
                        catch (Exception e)
                        {
                            if (appState.debugLogging)
                                e.printStackTrace();
                        }
                    }



                    if (appState.videoUnlockAvailable && appState.videoUnlockButton.isSelected())
                    {
                        // set color effect
                        appState.cameraParameters.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
                        try
                        {
                            appState.camera.setParameters(appState.cameraParameters);
                        } catch (RuntimeException e)
                        {
                            // After a rejected setParameters call, the parameters are read back
                            // from the camera, so later changes start from what the camera
                            // accepted.
                            appState.cameraParameters = null;
                            appState.cameraParameters = appState.camera.getParameters();

                            if (appState.debugLogging)
                                e.printStackTrace();
                        }
                    }

                    try
                    {
                        if (cameraPreview != null && appState.camera != null)
                            appState.camera.startPreview();// Restart Camera Preview
                    } catch (RuntimeException e)
                    {
                        e.printStackTrace();
                    }

                }

                try
                {
                    appState.camera.setParameters(appState.cameraParameters);
                }
                catch (RuntimeException e)
                {
                    if (appState.debugLogging)  e.printStackTrace();
                }

                // paramsUpdating is cleared only at the end of this delayed task, after every
                // parameter write above has been tried.
                appState.paramsUpdating = false;
            }
        }, 500);

        // The ad spot is shown at most once, while adSpotShown is still false and the left layout
        // exists.
        if(appState.adSpotShown==false)
        {
            if(appState.leftLayout!=null)
            {
                showAdSpot();
            }
        }
        if (!appState.prefs.getBoolean("RemoveAds",false))
            adjustLayoutForOrientation();
        // The share button is shown exactly when ads are not removed.
        if (!appState.prefs.getBoolean("RemoveAds",false))
            appState.shareButton.setVisibility(View.VISIBLE);
        else
            appState.shareButton.setVisibility(View.GONE);

        try
        {
            if(appState.isFlashSupported(appState.camera)&&appState.flashSupported && cameraPreview != null && appState.cameraParameters != null)
            {
                // A torch or on flash mode is turned off at once and the same mode is set again
                // 200 ms later. The restore is skipped if the parameters have been cleared in the
                // meantime.
                if (appState.cameraParameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    appState.camera.setParameters(appState.cameraParameters);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (appState.cameraParameters!= null)
                            {
                                appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                appState.camera.setParameters(appState.cameraParameters);
                            }
                        }
                    },200);

                }
                else if (appState.cameraParameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON))
                {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    appState.camera.setParameters(appState.cameraParameters);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (appState.cameraParameters!= null)
                            {
                                appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                appState.camera.setParameters(appState.cameraParameters);
                            }
                        }
                    },200);

                }

            }
        }
        catch (Exception e)
        {
            if (appState.debugLogging)  e.printStackTrace();
        }


        ////////////

    }

    public int getScreenBrightness()
    {
        int screenBrightnessValue = 0;

        try
        {
            // When the setting is missing, 0 is returned, which reads the same as the lowest
            // brightness.
            screenBrightnessValue = android.provider.Settings.System.getInt(appContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {

        }
        return screenBrightnessValue;
    }


    public void updatePictureLimit()
    {
        try
        {

            if (appState.camera != null && appState.camera.getParameters()!=null)
            {
                List<Camera.Size> pictureSize = appState.camera.getParameters().getSupportedPictureSizes();
                List<Integer> pictureSizeWidth = new ArrayList<Integer>();
                List<Integer> pictureSizeHeight = new ArrayList<Integer>();
                for (int i = 0; i < pictureSize.size(); i++)
                {
                    Camera.Size size = pictureSize.get(i);
                    int width = size.width;
                    int height = size.height;
                    pictureSizeWidth.add(width);
                    pictureSizeHeight.add(height);
                }
                if (pictureSizeWidth.size() != 0 && pictureSizeHeight.size() != 0)
                {
                    // This multiplies the largest width by the largest height, which need not come
                    // from the same listed size, then integer-divides by 1,024,000. For example,
                    // 4000 × 3000 = 12,000,000 → 11, which is above 10, so 30 is stored. 3264 ×
                    // 2448 = 7,990,272 → 7, so 10 is stored.
                    if (((int) Collections.max(pictureSizeWidth) * (int) Collections.max(pictureSizeHeight)) / 1024000 > 10)
                        (new AppPreferences()).setSizeCameraAmp(this, 30);
                    else
                        (new AppPreferences()).setSizeCameraAmp(this, 10);
                    // Returning here keeps the default of 10 below from overwriting the value just
                    // stored. An empty size list or any exception also ends with 10.
                    return;
                }

            }

            (new AppPreferences()).setSizeCameraAmp(this, 10);
        }
        catch (Exception e)
        {
            (new AppPreferences()).setSizeCameraAmp(this, 10);
            if (appState.debugLogging) e.printStackTrace();
        }
    }

    public long getAvailableStorageMb()
    {
        long sizeAvailable = 0;
        try
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            stat.restat(Environment.getExternalStorageDirectory().getPath());

            // Both factors are cast to long before multiplying, so large volumes do not overflow
            // int arithmetic.
            sizeAvailable = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());

        }
        catch (Exception e) {
            e.printStackTrace();
            sizeAvailable = -1;
        }
        // Bytes are converted to whole MiB by integer division, e.g. 2,000 blocks × 4,096 bytes =
        // 8,192,000 bytes → 7. Values of 1 or less skip the division, so the -1 failure marker and
        // 0 are returned unchanged.
        return sizeAvailable > 1 ? sizeAvailable / (1024 * 1024) : sizeAvailable;
    }

    public void handleRotation()
    {
        // Check your current display orientation
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // only when the natural orientation of the device is portrait
        if ( ((rotation ==  Surface.ROTATION_0) || (rotation ==  Surface.ROTATION_180)) && (height > width)
                ||
                ((rotation ==  Surface.ROTATION_90) || (rotation ==  Surface.ROTATION_270)) && (width > height) ) {
            // Only ROTATION_270 gives the reversed layout; the other three rotations give the
            // default one. Every rotation is followed by a refresh, and only while the flash
            // settings view is showing.
            switch(rotation) {
                case Surface.ROTATION_0:


                    if (appState.flashSettings != null && appState.flashSettings.isShowing())
                    {

                        appState.flashSettings.applyDefaultLayout();
                        appState.flashSettings.refreshLayout();


                    }
                    break;
                case Surface.ROTATION_90:


                    if (appState.flashSettings != null && appState.flashSettings.isShowing())
                    {
                        appState.flashSettings.applyDefaultLayout();
                        appState.flashSettings.refreshLayout();


                    }
                    break;
                case Surface.ROTATION_180:


                    if (appState.flashSettings != null && appState.flashSettings.isShowing())
                    {

                        appState.flashSettings.applyDefaultLayout();
                        appState.flashSettings.refreshLayout();

                    }
                    break;
                case Surface.ROTATION_270:
                    if (appState.flashSettings != null && appState.flashSettings.isShowing())
                    {

                        appState.flashSettings.applyReversedLayout();
                        appState.flashSettings.refreshLayout();


                    }
                    break;
                default:
                    break;
            }

            adjustLayoutForOrientation();
        }
    }



    public void showHelpDialog(){


        adBanner = new  OnboardingFragment(this);
        // The help fragment is added under the tag "Helpdilog_fragment" with the full-screen
        // dialog style.
        adBanner.b(0, com.magnifier.tool.flashlight.bigglass.R.style.FullScreenDialog);
        androidx.fragment.app.o transaction = u().a();
        transaction.a(adBanner,"Helpdilog_fragment");
        transaction.a();


    }

    public void setupBilling(){
        com.android.billingclient.api.d_2.b_2 builder=com.android.billingclient.api.d_2.a(Magnifying.this);

        builder.a(this);
        builder.b();
        billingClient=builder.a();
        // Purchases are checked as soon as the billing client is built.
        checkPurchases();
    }

    public boolean isFreshInstall() {
        try {

            // Equal first-install and last-update times mean the package has not been updated
            // since it was installed. A missing package also gives false.
            if (appContext.getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime == appContext.getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime)
                return true;
            else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isTablet(){
        boolean isTablet = false;
        // Both the large and the xlarge screen-size buckets count as tablet.
        isTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        isTablet |= ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return isTablet;
    }

    public void showNextAd(){
        List<String> bannerAds = new ArrayList<>(Arrays.asList(appUtils.getBannerAdsList(appContext).trim().split(",")));
        int loop = bannerAds.size();

        // Below API M, the "hl" code is filtered out. Below KitKat, "st" is filtered out as well.
        // From M upward the list is kept as read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // After a removal the next element shifts into slot i, so both i and loop step
                // back to recheck that slot and keep the bound equal to the list size.
                for (int i = 0; i < loop; i++) {
                    if (bannerAds.get(i).equalsIgnoreCase("hl")) {
                        bannerAds.remove(i);
                        loop--;
                        i--;
                    }
                }

            }
            else {

                for (int i = 0; i < loop; i++) {
                    if (bannerAds.get(i).equalsIgnoreCase("hl") || bannerAds.get(i).equalsIgnoreCase("st")) {
                        bannerAds.remove(i);
                        loop--;
                        i--;
                    }
                }

            }


        }
        // removing banners already installed

        for (int i=bannerAds.size()-1;i>=0;i--){

            // The list is walked from the end so a removal never shifts an unchecked entry. An
            // entry is dropped when its package is installed or its package's preference flag is
            // set.
            if(isAppInstalled(appContext, bannerAds.get(i)) || appState.prefs.getBoolean(getPackageForCode(bannerAds.get(i)),false)) {
                bannerAds.remove(i);
            }



        }

        // When every entry has been filtered out, the stored default code decides which single
        // banner is shown.
        if(bannerAds.size()==0){

            // adding default banner in case array is null

            String defaultBannerStr=appUtils.getBannerAdsDefault(appContext);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                    for (int i = 0; i < loop; i++) {
                        if (bannerAds.get(i).equalsIgnoreCase("hl") || bannerAds.get(i).equalsIgnoreCase("st")) {
                            bannerAds.remove(i);
                            loop--;
                            i--;
                        }
                    }

                    defaultBannerStr=bannerAds.get(0);

                }
                else{

                    for (int i = 0; i < loop; i++) {
                        if (bannerAds.get(i).equalsIgnoreCase("hl")) {
                            bannerAds.remove(i);
                            loop--;
                            i--;
                        }
                    }

                    defaultBannerStr=bannerAds.get(0);

                }


            }
            // A code not listed here shows no banner.
            switch (defaultBannerStr) {
                case "st":
                    showSleepTimerAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
                    break;
                case "hl":
                    showHappyLockBanner("com.briletia.child.lock.kids.parental.control.free");
                    break;
                case "al":
                    showAppLockBanner("com.briletia.applock.protect.lock.app");
                    break;
                case "fa":
                    showLandFlashlightBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
                    break;

                case "fl":
                    showFlashlightPromo("com.briletia.flashlight");
                    break;
                case "mi":
                    showLandMirrorBanner("com.briletia.mirror");
                    break;
                case "sbjc":
                    showSpeedBoosterLandAd("com.briletia.speed_booster_junk_cleaner");
                    break;
                case "ph":
                    showPhotoVaultBanner("com.briletia.photo.vault.hide.photo.safe");
                    break;

            }
        }

        if (bannerAds.size() != 0) {
            // The cast applies to adRotation before the modulo, so the index is taken from the
            // truncated int. z is the entry just before bannerIndex, wrapping to the end. For
            // example, with 3 entries, adRotation 4 → index 1 → z 0, and adRotation 3 → index 0 →
            // z 2.
            int bannerIndex = (int) adRotation % bannerAds.size();


            int z = 0;
            if (bannerIndex == 0)
                z = bannerAds.size() - 1;
            else
                z = bannerIndex -1;

            // The codes are compared case-sensitively here, while the filters above ignore case.
            if (bannerAds.get(z).equals("st"))
                showSleepTimerAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");

            else if (bannerAds.get(z).equals("hl"))
                showHappyLockBanner("com.briletia.child.lock.kids.parental.control.free");
            else if (bannerAds.get(z).equals("al"))
                showAppLockBanner("com.briletia.applock.protect.lock.app");
            else if (bannerAds.get(z).equals("fa"))
                showLandFlashlightBanner("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");


            else if (bannerAds.get(z).equals("sbjc"))
                showSpeedBoosterLandAd("com.briletia.speed_booster_junk_cleaner");

            else if (bannerAds.get(z).equals("fl"))
                showFlashlightPromo("com.briletia.flashlight");

            else if (bannerAds.get(z).equals("mi"))
                showLandMirrorBanner("com.briletia.mirror");


            else if (bannerAds.get(z).equals("ph"))
                showPhotoVaultBanner("com.briletia.photo.vault.hide.photo.safe");
        }


    }}
