/*
 * Shows a help screen with a header sized from the screen dimensions held by the
 * MagnifierController singleton, plus one cross-promotion card for another app. onCreate sets up
 * the shared preferences, logs an analytics event, swaps messaging topic subscriptions, hides two
 * layout sections when ads are removed or expired, and increments a stored visit counter. onStart
 * then binds the card views, calls showNextPromo with that counter, and lays out the header.
 * showNextPromo filters a comma-separated list of short app codes and hands one code's package
 * string to a show…Promo method, which fills the card and wires the install button. Pressing back
 * reopens Magnifying and finishes this screen.
 */
package com.briletia.magnifyingglass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card views in appIcon, appName, appSummary and installButton are bound in onStart and then
 * filled by whichever show…Promo method showNextPromo picks.
 */
public class FaQ_activity extends AppCompatActivity {
    RelativeLayout closeButton;
    TextView helpText;
    Button settingsBackButton;
    TextView settingsTitle;
    RelativeLayout topBar;
     TextView appSummary;
     ImageView appIcon;
     TextView appName;
     Button installButton;
     MediaPlayer player;
    /**
     * Loaded from AppPreferences and incremented in onCreate, then used in onStart as the rotation
     * index that chooses which promoted app is shown.
     */
    long visitCount;
    AppPreferences adManager;
    /**
     * Held weakly, so get() can return null once the bitmap has been collected; stays null if
     * decoding threw.
     */
    WeakReference<Bitmap> cachedBitmap = null;
    /**
     * Runs after onCreate, so adManager, visitCount and the controller's prefs are already set
     * when showNextPromo reads them here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        appIcon=(ImageView)findViewById(R.id.app_icon);
        appName=(TextView) findViewById(R.id.txt_app_nam);
        appSummary=(TextView) findViewById(R.id.txt_str_1);
        installButton=(Button)findViewById(R.id.btn_install);
        RelativeLayout staticLayout=(RelativeLayout) findViewById(R.id.rel_static);
        // Must run after the four card views above are bound, because every show…Promo method
        // writes to them directly.
        showNextPromo(visitCount);

        topBar = (RelativeLayout) findViewById(R.id.header_setting);
        this.settingsBackButton = (Button) findViewById(R.id.btnSettingsBack);
        this.topBar.setBackgroundColor(Color.rgb(77, 105, 255));
        ViewGroup.LayoutParams layoutParams = this.topBar.getLayoutParams();
        MagnifierController.getInstance();
        // Header height is 88/960 of the screen height, e.g. 1920 px tall gives 1920 * 88 / 960 =
        // 176 px.
        layoutParams.height = (MagnifierController.getInstance().screenHeight * 88) / 960;

        try {
            MagnifierController.getInstance();
            // Decoded through the controller's stored context; any exception is only printed,
            // which leaves cachedBitmap null and skips the background step below.
            cachedBitmap = new WeakReference<>(BitmapFactory.decodeResource(MagnifierController.getInstance().context.getResources(), R.drawable.back));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Each SDK branch sets the same BitmapDrawable built from the decoded back image as the
        // button background.
        if(cachedBitmap!=null)
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                settingsBackButton.setBackground(new BitmapDrawable(getResources(), cachedBitmap.get()));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                settingsBackButton.setBackground(new BitmapDrawable(getResources(), cachedBitmap.get()));
            } else {
                settingsBackButton.setBackground(new BitmapDrawable(getResources(), cachedBitmap.get()));
            }
        }
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) this.settingsBackButton.getLayoutParams();
        MagnifierController.getInstance();
        // The back button is square, sized at 15/480 of the screen height, e.g. 960 px gives 960 *
        // 15 / 480 = 30 px on each side.
        backButtonParams.height = (MagnifierController.getInstance().screenHeight * 15) / 480;
        MagnifierController.getInstance();
        backButtonParams.width = (MagnifierController.getInstance().screenHeight * 15) / 480;
        MagnifierController.getInstance();
        // Left margin is 20/640 of the screen width with integer division, e.g. 1080 px gives
        // 21600 / 640 = 33 px; the top margin below is 5/480 of the height, 20 px on a 1920 px
        // screen.
        int left = (MagnifierController.getInstance().screenWidth * 20) / 640;
        MagnifierController.getInstance();
        backButtonParams.setMargins(left, (MagnifierController.getInstance().screenHeight * 5) / 480, 0, 0);
        this.settingsBackButton.setLayoutParams(backButtonParams);
        this.settingsTitle = (TextView) findViewById(R.id.txtSettingsTitle);
        TextView textView = this.settingsTitle;
        MagnifierController.getInstance();
        // setTextSize(float) uses sp, scaled so a 320 dp wide screen gets 20 sp and a 360 dp
        // screen gets 360 * 20 / 320 = 22.5 sp.
        textView.setTextSize((MagnifierController.getInstance().screenWidthDp * 20.0f) / 320.0f);
        this.settingsTitle.setTextColor(Color.rgb(255, 255, 255));
        closeButton=(RelativeLayout)findViewById(R.id.close_setting);
        // Clicks on the close area go to FaqClickListener, which is given this activity.
        closeButton.setOnClickListener(new FaqClickListener(this));
        helpText=(TextView)findViewById(R.id.txt_str6);
        // From API 21 onward the regular help string is shown; older versions get the alternate
        // string resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helpText.setText(getResources().getString(R.string.faqtxt7));
        } else {
            helpText.setText(getResources().getString(R.string.faqtxt7__below));
        }



    }


    // Shrinks the view and scales it back up as click feedback
    void animateClick(final View view) {


        // Scales to half size around the view's own center over 50 ms.
        ScaleAnimation scale = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(50);
        scale.setInterpolator(new LinearInterpolator());

        view.startAnimation(scale);

        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the shrink ends, a second 50 ms animation scales from half back to full
                // size, so the whole press effect takes about 100 ms.
                ScaleAnimation scale2 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale2.setDuration(50);
                scale2.setInterpolator(new LinearInterpolator());
                view.startAnimation(scale2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Returns false when the system reports no active network, otherwise that network's connected
     * state; the install click handlers call this before saving their clicked flag.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }
    /**
     * Picks the app to promote: reads the code list, drops codes barred on older API levels, drops
     * apps that are installed or already clicked, and then either uses the default code when
     * nothing is left or rotates through what remains using visitCount.
     */
    public void showNextPromo(long visitCount) {

        // Copied into an ArrayList because the list returned by Arrays.asList is fixed-size and
        // the filters below remove entries.
        List<String> activeAds = (new ArrayList<String>(Arrays.asList(adManager.getNativeAdsList(this).trim().split(","))));
        int count = activeAds.size();
        String code;
        // Below API 23, "hl" is dropped; below API 19, "st" is dropped as well, both matched
        // without regard to case.
        if(Build.VERSION.SDK_INT < 23) {
            if (Build.VERSION.SDK_INT >= 19) {
                for( int i=0;i<count;i++){
                    if(activeAds.get(i).equalsIgnoreCase("hl")){
                        activeAds.remove(i);
                        // After a removal, count shrinks and i steps back so the element that
                        // shifted into slot i is checked too, e.g. [hl, hl, al] removes both hl
                        // entries and keeps al.
                        count--;
                        i--;
                    }
                }
            }
            else{
                for( int i=0;i<count;i++){
                    if(activeAds.get(i).equalsIgnoreCase("hl")||activeAds.get(i).equalsIgnoreCase("st")){
                        activeAds.remove(i);
                        count--;
                        i--;
                    }
                }
            }
        }

        // Drop apps that are already installed or whose install button was already used
        for(int i=activeAds.size()-1;i>=0;i--){
            // The clicked flag key is the app's package name with "2" appended, which matches the
            // string each show…Promo method receives and stores on an install click; an unknown
            // code gives a null package and so the key "null2". The loop runs backward so removals
            // never shift entries that have not been visited yet.
            if(isAppInstalled(this,activeAds.get(i))||MagnifierController.getInstance().prefs.getBoolean(getPackageForCode(activeAds.get(i))+"2",false))
                activeAds.remove(i);
        }
        // When every listed app was filtered out, the default code from AppPreferences is used
        // instead.
        if (activeAds.size() == 0) {
            code=adManager.getNativeAdsDefault(this);
            if(Build.VERSION.SDK_INT < 23) {
                if (Build.VERSION.SDK_INT >= 19) {
                    for( int i=0;i<activeAds.size();i++){
                        if(activeAds.get(i).equalsIgnoreCase("hl")){
                            activeAds.remove(i);
                            count--;
                            i--;
                        }
                    }
                    // On API 19 to 22 a default of "hl" is blanked, and the blank string matches
                    // no case in the switch below, so the card is left unfilled.
                    if(code.equalsIgnoreCase("hl")) code="";


                }
                else{
                    for( int i=0;i<activeAds.size();i++){
                        if(activeAds.get(i).equalsIgnoreCase("hl")||activeAds.get(i).equalsIgnoreCase("st")){
                            activeAds.remove(i);
                            count--;
                            i--;
                        }
                    }
                    // Below API 19 a default of "hl" or "st" is blanked in the same way.
                    if(code.equalsIgnoreCase("hl")||code.equalsIgnoreCase("st")) code="";

                }
            }

        // Each case passes the package string with "2" appended; that string becomes the
        // preference key written when the install button is tapped.
        switch (code) {
            case "st":
                showSleepTimerPromo("com.rvapwwwwpstudios.sleep.timer.off.music.relax2");
                break;
            case "hl":
                showHappyLockPromo("com.briletia.child.lock.kids.parental.control.free2");
                break;
            case "al":
                showApplockPromo("com.briletia.applock.protect.lock.app2");
                break;
            case "fa":
                showFlashAlertsPromo("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight2");
                break;
            case "fl":
                showFlashlightPromo("com.briletia.flashlight2");
                break;
            case "sbjc":
                showSpeedBoosterPromo("com.briletia.speed_booster_junk_cleaner2");
                break;
            case "mi":
                showMirrorPromo("com.briletia.mirror2");
                break;
            case "ph":
                showPhotoVaultPromo("com.briletia.photo.vault.hide.photo.safe2");
                break;
        }

    }
        // Rotation index: visitCount modulo the list size, minus one, with a remainder of 0 mapped
        // to the last entry. For three entries, visits 1, 2, 3 and 4 pick indexes 0, 1, 2 and 0.
        if (activeAds.size() != 0) {
            if ((int) visitCount % activeAds.size() == 0)
                code = activeAds.get(activeAds.size() - 1);
            else
                code = activeAds.get((int) visitCount % activeAds.size() - 1);

            // Codes are compared case-sensitively here, and a code matching none of these leaves
            // the card as it is.
            if (code.equals("st"))
                showSleepTimerPromo("com.rvapwwwwpstudios.sleep.timer.off.music.relax2");
            else if (code.equals("hl"))
                showHappyLockPromo("com.briletia.child.lock.kids.parental.control.free2");
            else if (code.equals("al"))
                showApplockPromo("com.briletia.applock.protect.lock.app2");
            else if (code.equals("fa"))
                showFlashAlertsPromo("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight2");
            else if (code.equals("sbjc"))
                showSpeedBoosterPromo("com.briletia.speed_booster_junk_cleaner2");
            else if (code.equals("fl"))
                showFlashlightPromo("com.briletia.flashlight2");
            else if (code.equals("mi"))
                showMirrorPromo("com.briletia.mirror2");
            else if (code.equals("ph"))
                showPhotoVaultPromo("com.briletia.photo.vault.hide.photo.safe2");

        }

    }

    /**
     * Maps a short code to a package name and asks PackageManager for its ApplicationInfo; success
     * means installed, NameNotFoundException means not installed, and any other exception is
     * printed and also treated as not installed.
     */
    public boolean isAppInstalled(Context context, String code) {
        try {
            String packagename=null;
            switch (code) {
                case "st":packagename="com.rvapwwwwpstudios.sleep.timer.off.music.relax";break;
                case "hl":packagename="com.briletia.child.lock.kids.parental.control.free";break;
                case "al":packagename="com.briletia.applock.protect.lock.app";
                    break;
                case "fa":packagename="com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight";break;
                case "fl": packagename="com.briletia.flashlight";
                    break;
                case "sbjc":packagename="com.briletia.speed_booster_junk_cleaner";
                    break;
                case "mi":packagename="com.briletia.mirror";
                    break;
                case "ph":packagename="com.briletia.photo.vault.hide.photo.safe";
                    break;
            }
            // Flag 0 requests no extra metadata; only whether the lookup succeeds matters.
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Uses the same code-to-package table as isAppInstalled and returns null for a code not in it.
     */
    public String getPackageForCode(String code){


            String packagename=null;
            switch (code) {
                case "st":packagename="com.rvapwwwwpstudios.sleep.timer.off.music.relax";break;
                case "hl":packagename="com.briletia.child.lock.kids.parental.control.free";break;
                case "al":packagename="com.briletia.applock.protect.lock.app";
                    break;
                case "fa":packagename="com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight";break;
                case "fl": packagename="com.briletia.flashlight";
                    break;
                case "sbjc":packagename="com.briletia.speed_booster_junk_cleaner";
                    break;
                case "mi":packagename="com.briletia.mirror";
                    break;
                case "ph":packagename="com.briletia.photo.vault.hide.photo.safe";
                    break;
            }
            return packagename;

    }
    /**
     * Fills the card with this app's icon, name and summary and replaces the install listener. A
     * click opens the store page through a market: URI, falls back to a web URL when no activity
     * handles that, and then saves the given code as a true flag in the shared preferences, which
     * showNextPromo later reads to skip this app.
     */
    public void showApplockPromo(final String code) {
        appIcon.setImageResource(R.drawable.applock_ad);
        appName.setText(getResources().getString(R.string.applock_string));
        appSummary.setText(getResources().getString(R.string.static_str));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.applock.protect.lock.app")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.applock.protect.lock.app")));
                }
                // The flag is saved only while a network is connected, so a tap made offline
                // leaves the app eligible to be promoted again; apply() writes the preferences in
                // the background.
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }
            }
        });
    }
    /**
     * Same card and click flow as showApplockPromo, using the flash alerts drawable, strings and
     * store package.
     */
    public void showFlashAlertsPromo(final String code) {

        appIcon.setImageResource(R.drawable.flashalert_spot_ad);
        appName.setText(getResources().getString(R.string.fls_string));
        appSummary.setText(getResources().getString(R.string.static_str_fls));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight")));
                }
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }
            }
        });
    }
    /**
     * Same card and click flow as showApplockPromo, using the flashlight drawable, strings and
     * store package.
     */
    public void showFlashlightPromo(final String code) {
        appIcon.setImageResource(R.drawable.spot_ad_flashlight);
        appName.setText(getResources().getString(R.string.fl_string));
        appSummary.setText(getResources().getString(R.string.static_str_fl));

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.flashlight")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.flashlight")));
                }
                // As in the other promos, the clicked flag is stored under the passed code only
                // when isNetworkConnected returns true.
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }

            }
        });
    }
    /**
     * Same card and click flow as showApplockPromo, for the child lock app; showNextPromo removes
     * its code on devices below API 23.
     */
    public void showHappyLockPromo(final String code) {

        appIcon.setImageResource(R.drawable.happylock_spotad);
        appName.setText(getResources().getString(R.string.Happylock_string));
        appSummary.setText(getResources().getString(R.string.static_str_happy));

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.child.lock.kids.parental.control.free")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.child.lock.kids.parental.control.free")));
                }
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }

            }
        });
    }
    /**
     * Same card and click flow as showApplockPromo, using the mirror drawable, strings and store
     * package.
     */
    public void showMirrorPromo(final String code) {

        appIcon.setImageResource(R.drawable.mirror_spot_ads);
        appName.setText(getResources().getString(R.string.mr_string));
        appSummary.setText(getResources().getString(R.string.static_str_mr));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.mirror")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.mirror")));
                }
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }
            }
        });
    }
    /**
     * Same card and click flow as showApplockPromo, using the photo vault drawable, strings and
     * store package.
     */
    public void showPhotoVaultPromo(final String code) {

        appIcon.setImageResource(R.drawable.photovault_spotad);
        appName.setText(getResources().getString(R.string.photo_string));
        appSummary.setText(getResources().getString(R.string.static_str_photo));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.photo.vault.hide.photo.safe")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.photo.vault.hide.photo.safe")));
                }
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }
            }


        });
    }
    /**
     * Same card and click flow as showApplockPromo, for the sleep timer app; showNextPromo removes
     * its code on devices below API 19.
     */
    public void showSleepTimerPromo(final String code) {
        appIcon.setImageResource(R.drawable.sleeptimer_spotad);
        appName.setText(getResources().getString(R.string.sleep_string));
        appSummary.setText(getResources().getString(R.string.static_str_sleep));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.rvapwwwwpstudios.sleep.timer.off.music.relax")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.rvapwwwwpstudios.sleep.timer.off.music.relax")));
                }
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }
            }
        });
    }
    /**
     * Same card and click flow as showApplockPromo, using the speed booster drawable, strings and
     * store package.
     */
    public void showSpeedBoosterPromo(final String code) {
        appIcon.setImageResource(R.drawable.speed_booster_spot_ads);
        appName.setText(getResources().getString(R.string.sb_string));
        appSummary.setText(getResources().getString(R.string.static_str_sb));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.briletia.speed_booster_junk_cleaner")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.alkgndgnlasnglkn.com/store/apps/details?id="
                                    + "com.briletia.speed_booster_junk_cleaner")));
                }
                if (isNetworkConnected()) {
                    MagnifierController.getInstance().prefsEditor
                            .putBoolean(code, true);
                    MagnifierController.getInstance().prefsEditor.apply();
                }
            }
        });
    }

    /**
     * Instead of the default back behavior, explicitly starts Magnifying and closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent homeScreenIntent = new Intent(this, Magnifying.class);
        // CLEAR_TOP makes an existing Magnifying instance come to the front and closes every
        // activity above it in the task.
        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeScreenIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here or in onStart.
        setContentView(R.layout.setting_dialog_layout);

        adManager = new AppPreferences();
        // Initializes the mobile ads SDK with the app id read from string resources.
        MobileAds.initialize(this,getResources().getString(R.string.adMob_app_id));
        // Obtain the FirebaseAnalytics instance.

        FirebaseAnalytics.getInstance(this).logEvent("user_seen_activity_help", new Bundle());
        // Records in AppPreferences that the usage tips screen has been shown; the two topic calls
        // below move this install from the unseen topic to the seen one.
        adManager.setUsageTipsShow(this, true);
        FirebaseMessaging.getInstance().subscribeToTopic("usage_tips_seen");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("usage_tips_unseen");
        // Creates the shared preferences and their editor only when the controller has none yet;
        // both the check below and the click handlers depend on them being set.
        if (MagnifierController.getInstance().prefs == null) {
            MagnifierController.getInstance().prefs = PreferenceManager.getDefaultSharedPreferences(this);
            MagnifierController.getInstance().prefsEditor = MagnifierController.getInstance().prefs.edit();
        }

        // When ads were removed or have expired, the two sections that hold the ads and the
        // promotion card are hidden, though onStart still fills the card.
        if (MagnifierController.getInstance().prefs.getBoolean("RemoveAds", false) || adManager.getExpire30Days(this)) {
            findViewById(R.id.rel_ads).setVisibility(View.GONE);
            findViewById(R.id.mainview).setVisibility(View.GONE);
        }
        // The stored count is increased and written back before onStart runs, so a stored 4
        // becomes 5 and showNextPromo rotates with 5.
        visitCount = adManager.getAdsCountNativeAds(this);
        visitCount++;
        adManager.setAdsCountNativeAds(this, visitCount);
    }


}
