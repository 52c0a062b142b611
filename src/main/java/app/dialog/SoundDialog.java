package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.google.firebase.messaging.FirebaseMessaging;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import app.util.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog that promotes one app, chosen from a comma-separated list of short codes in
 * AppPreferences. It skips apps that are installed or whose install button was already pressed,
 * and rotates through the rest using a counter that goes up each time the dialog is created.
 * onStart relies on onCreate having already set appPreferences, counter and controller.prefs.
 */
public class SoundDialog extends Dialog {

    ImageView appIcon;
    TextView appNameText,descriptionText;
    RelativeLayout headerLayout,closeLayout;
    Button backButton,installButton;
    Context context;
    TextView titleText,faqText;
    AppPreferences appPreferences;
    long counter;
    MediaPlayer mediaPlayer;
    MagnifierController controller = MagnifierController.getInstance();
    WeakReference<Bitmap> iconCache = null;



    @Override
    protected void onStart() {
        super.onStart();
        RelativeLayout relStaticads = (RelativeLayout) findViewById(R.id.rel_static);
        installButton = (Button) findViewById(R.id.btn_install);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        appNameText = (TextView) findViewById(R.id.txt_app_nam);
        descriptionText = (TextView) findViewById(R.id.txt_str_1);
        String itemClicked = null;
        // Only the ends of the whole string are trimmed, so the codes must not have spaces after
        // the commas, e.g. "al,fl,mi". A code like " fl" would match neither the filters nor the
        // switch.
        String nativeAdOrder = appPreferences.getNativeAdsList(context);
        nativeAdOrder = nativeAdOrder.trim();
        List<String> items = new ArrayList<String>(Arrays.asList(nativeAdOrder.split(",")));
        int size = items.size();
        // Before API 23, "hl" is dropped on API 19 to 22, and both "hl" and "st" are dropped below
        // 19. From API 23 up, the list is kept as read.
        if (Build.VERSION.SDK_INT < 23) {
            if (Build.VERSION.SDK_INT >= 19) {
                for (int i = 0; i < size; i++) {
                    if (items.get(i).equalsIgnoreCase("hl")) {
                        // After each removal, size and i are both stepped back so the element that
                        // shifted into slot i is checked next and the loop does not run past the
                        // end.
                        items.remove(i);
                        size--;
                        i--;
                    }
                }
            } else {

                for (int i = 0; i < size; i++) {
                    if (items.get(i).equalsIgnoreCase("hl") || items.get(i).equalsIgnoreCase("st")) {
                        items.remove(i);
                        size--;
                        i--;
                    }
                }

            }
        }
        // Drop apps that are already installed or whose ad was already opened
        for (int i = items.size() - 1; i >= 0; i--) {
            Context context11 = context;
            boolean appInstalled = false;
            String appName = null;
            try {
                switch (items.get(i)) {
                    case "st":
                        appName = "com.rvapwwwwpstudios.sleep.timer.off.music.relax";
                        break;
                    case "hl":
                        appName = "com.briletia.child.lock.kids.parental.control.free";
                        break;
                    case "al":
                        appName = "com.briletia.applock.protect.lock.app";
                        break;
                    case "fa":
                        appName = "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight";
                        break;
                    case "sbjc":
                        appName = "com.briletia.speed_booster_junk_cleaner";
                        break;
                    case "fl":
                        appName = "com.briletia.flashlight";
                        break;
                    case "mi":
                        appName = "com.briletia.mirror";
                        break;
                    case "ph":
                        appName = "com.briletia.photo.vault.hide.photo.safe";
                        break;
                }
                // Here NameNotFoundException means the package is not installed. Any other
                // exception is logged and is also treated as not installed.
                PackageManager pm = context11.getPackageManager();
                pm.getApplicationInfo(appName, 0);
                appInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The key is the package name with "2" appended. This is the same key the show methods
            // store when the install button is pressed, so an app pressed once leaves the rotation
            // even if it is not installed.
            if (appInstalled || controller.prefs.getBoolean(appName + "2", false)) {
                items.remove(i);
            }
        }

        if (items.size() == 0) {
            // This default code is used only when every listed app was filtered out.
            itemClicked = appPreferences.getNativeAdsDefault(context);

            if (Build.VERSION.SDK_INT < 23) {
                if (Build.VERSION.SDK_INT >= 19) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).equalsIgnoreCase("hl")) {
                            items.remove(i);
                            size--;
                            i--;
                        }
                    }
                } else {

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).equalsIgnoreCase("hl") || items.get(i).equalsIgnoreCase("st")) {
                            items.remove(i);
                            size--;
                            i--;
                        }
                    }

                }
                if (itemClicked.equalsIgnoreCase("hl") || (Build.VERSION.SDK_INT < 19 && itemClicked.equalsIgnoreCase("st"))) {
                    itemClicked = "";
                }
            }


            // A code that matches no case leaves the ad views with their layout content.
            switch (itemClicked) {
                case "st":
                    showSleepTimer("com.rvapwwwwpstudios.sleep.timer.off.music.relax2");
                    break;
                case "hl":
                    showChildLock("com.briletia.child.lock.kids.parental.control.free2");
                    break;
                case "al":
                    showApplock("com.briletia.applock.protect.lock.app2");
                    break;
                case "fa":
                    showFlashAlert("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight2");
                    break;
                case "sbjc":
                    showSpeedBooster("com.briletia.speed_booster_junk_cleaner2");
                    break;
                case "fl":
                    showFlashlight("com.briletia.flashlight2");
                    break;
                case "mi":
                    showMirror("com.briletia.mirror2");
                    break;
                case "ph":
                    showPhotoVault("com.briletia.photo.vault.hide.photo.safe2");
                    break;
            }
        }


        // Rotate through the remaining apps using the open counter
        if (items.size() != 0) {
            // The cast applies to counter before the modulo. A remainder of 0 maps to the last
            // item, so counters 1..n pick items 0..n-1 in order. With 3 items, counter 7 gives a=1
            // (first item) and counter 6 gives a=3 (last item).
            int a = (int) counter % items.size();
            if (a == 0) {
                a = items.size();
            }
            if (items.get(a - 1).equals("st")) {
                showSleepTimer("com.rvapwwwwpstudios.sleep.timer.off.music.relax2");
            } else if (items.get(a - 1).equals("hl")) {
                showChildLock("com.briletia.child.lock.kids.parental.control.free2");
            } else if (items.get(a - 1).equals("al")) {
                showApplock("com.briletia.applock.protect.lock.app2");
            } else if (items.get(a - 1).equals("fa")) {
                showFlashAlert("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight2");
            } else if (items.get(a - 1).equals("sbjc")) {
                showSpeedBooster("com.briletia.speed_booster_junk_cleaner2");
            } else if (items.get(a - 1).equals("fl")) {
                showFlashlight("com.briletia.flashlight2");
            } else if (items.get(a - 1).equals("mi")) {
                showMirror("com.briletia.mirror2");
            } else if (items.get(a - 1).equals("ph")) {
                showPhotoVault("com.briletia.photo.vault.hide.photo.safe2");
            }
        }
        // Screen metrics must be refreshed before the sizes below read screenHeight, screenWidth
        // and screenWidthDp.
        controller.updateScreenMetrics(context);
        headerLayout = (RelativeLayout) findViewById(R.id.header_setting);
        backButton = (Button) findViewById(R.id.btnSettingsBack);
        headerLayout.setBackgroundColor(Color.rgb(77, 105, 255));
        ViewGroup.LayoutParams headerLayoutParams = headerLayout.getLayoutParams();
        // The header height is 88 px on a 960 px tall reference screen. For example, screenHeight
        // 1920 gives 176.
        headerLayoutParams.height = (int) (88 * controller.screenHeight / 960);
        try {
            // If decoding fails, the error is logged and iconCache keeps its previous value. When
            // that value is still null, the back button keeps its layout background.
            iconCache = new WeakReference<Bitmap>(BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.back));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (iconCache != null) {
            backButton.setBackground(new BitmapDrawable(context.getResources(), iconCache.get()));
        }
        RelativeLayout.LayoutParams backbuttonParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // The back button is a square, 15/480 of the screen height. For example, 1920 gives 60 px.
        backbuttonParams.width = backbuttonParams.height = (int) (15 * controller.screenHeight / 480);
        // The left margin scales against a 640-wide reference. For example, width 1080 gives 33
        // px, since 33.75 is truncated.
        backbuttonParams.setMargins((int) (20 * controller.screenWidth / 640), (int) (5 * controller.screenHeight / 480), 0, 0);
        backButton.setLayoutParams(backbuttonParams);
        titleText = (TextView) findViewById(R.id.txtSettingsTitle);
        // The title is 20 sp on a 320 dp wide screen and scales linearly, so 360 dp gives 22.5.
        titleText.setTextSize(20.0f * controller.screenWidthDp / 320.0f);
        titleText.setTextColor(Color.rgb(255, 255, 255));
        closeLayout = (RelativeLayout)findViewById(R.id.close_setting);
        closeLayout.setOnClickListener(new SoundDismissClickListener2(SoundDialog.this));
        faqText = (TextView) findViewById(R.id.txt_str6);
        // API 21 and up show a different FAQ string from older versions.
        if (Build.VERSION.SDK_INT >= 21)
            faqText.setText(context.getResources().getString(R.string.faqtxt7));
        else
            faqText.setText(context.getResources().getString(R.string.faqtxt7__below));
    }


    /**
     * The context is kept for preferences, package lookups, network checks and starting the store
     * activities.
     */
    public SoundDialog(Context context, int theme, Activity act) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Shrinks the view to half size around its centre over 50 ms, then grows it back over another
     * 50 ms once the first animation ends.
     */
    void animatePress(final View view) {
        ScaleAnimation scaleAnim =
                new ScaleAnimation(1, 0.5f, 1, 0.5f
                        , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(50);
        scaleAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(scaleAnim);

        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleInAnim =
                        new ScaleAnimation(0.5f, 1, 0.5f, 1
                                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleInAnim.setDuration(50);
                scaleInAnim.setInterpolator(new LinearInterpolator());
                view.startAnimation(scaleInAnim);
            }

            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_dialog_layout);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Locks this dialog's window to portrait.
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        getWindow().setAttributes(lp);
        appPreferences = new AppPreferences();
        appPreferences.setUsageTipsShow(context, true);
        FirebaseMessaging.getInstance().subscribeToTopic("usage_tips_seen");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("usage_tips_unseen");

        // The shared preferences and editor are created here only if the controller has none yet.
        // The ad filter in onStart and the install clicks both need them.
        if (controller.prefs == null) {
            controller.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            controller.prefsEditor = controller.prefs.edit();
        }

        // With ads removed or the 30-day flag set, both ad containers are hidden. The ad is still
        // chosen and filled in onStart.
        if (controller.prefs.getBoolean("RemoveAds", false) || appPreferences.getExpire30Days(context)) {
            findViewById(R.id.rel_ads).setVisibility(View.GONE);
            findViewById(R.id.mainview).setVisibility(View.GONE);
        }

        // The counter is incremented and saved before onStart reads it, so it is at least 1
        // whenever it is used. A stored 0 gives 1, which selects the first remaining item.
        counter = appPreferences.getAdsCountNativeAds(context);
        counter = counter + 1;
        appPreferences.setAdsCountNativeAds(context, counter);
    }


    /**
     * Fills the shared icon, name and description views and wires the install button. Every show
     * method follows this pattern and differs only in resources and package. The last show method
     * called decides what the button opens.
     */
    public void showApplock(final String key) {
        appIcon.setImageResource(R.drawable.applock_ad);
        DateUtils.setText(context, R.string.applock_string, appNameText);
        DateUtils.setText(context, R.string.static_str, descriptionText);

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: URI opens the store app. If no activity handles it, the web
                    // details page is opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.applock.protect.lock.app")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.applock.protect.lock.app")));
                }
                // The key is written only when a network is connected, so an offline press keeps
                // the app in rotation. apply() saves it asynchronously.
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }

            }
        });

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, meaning there is no default network, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showFlashAlert(final String key) {
        appIcon.setImageResource(R.drawable.flashalert_spot_ad);
        DateUtils.setText(context, R.string.fls_string, appNameText);
        DateUtils.setText(context, R.string.static_str_fls, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }
            }
        });

    }


    public void showFlashlight(final String key) {
        appIcon.setImageResource(R.drawable.spot_ad_flashlight);
        DateUtils.setText(context, R.string.fl_string, appNameText);
        DateUtils.setText(context, R.string.static_str_fl, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.flashlight")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.flashlight")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }

            }
        });

    }

    public void showChildLock(final String key) {
        appIcon.setImageResource(R.drawable.happylock_spotad);
        DateUtils.setText(context, R.string.Happylock_string, appNameText);
        DateUtils.setText(context, R.string.static_str_happy, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.child.lock.kids.parental.control.free")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.child.lock.kids.parental.control.free")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }

            }
        });

    }


    public void showMirror(final String key) {
        appIcon.setImageResource(R.drawable.mirror_spot_ads);
        DateUtils.setText(context, R.string.mr_string, appNameText);
        DateUtils.setText(context, R.string.static_str_mr, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.mirror")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.mirror")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }
            }
        });

    }

    public void showPhotoVault(final String key) {
        appIcon.setImageResource(R.drawable.photovault_spotad);
        DateUtils.setText(context, R.string.photo_string, appNameText);
        DateUtils.setText(context, R.string.static_str_photo, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.photo.vault.hide.photo.safe")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.photo.vault.hide.photo.safe")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }
            }
        });

    }

    public void showSleepTimer(final String key) {
        appIcon.setImageResource(R.drawable.sleeptimer_spotad);
        DateUtils.setText(context, R.string.sleep_string, appNameText);
        DateUtils.setText(context, R.string.static_str_sleep, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rvapwwwwpstudios.sleep.timer.off.music.relax")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.rvapwwwwpstudios.sleep.timer.off.music.relax")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }
            }
        });

    }
    public void showSpeedBooster(final String key) {
        appIcon.setImageResource(R.drawable.speed_booster_spot_ads);
        DateUtils.setText(context, R.string.sb_string, appNameText);
        DateUtils.setText(context, R.string.static_str_sb, descriptionText);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.briletia.speed_booster_junk_cleaner")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.speed_booster_junk_cleaner")));
                }
                if (isNetworkAvailable()) {
                    controller.prefsEditor.putBoolean(key, true);
                    controller.prefsEditor.apply();
                }

            }
        });

    }
}
