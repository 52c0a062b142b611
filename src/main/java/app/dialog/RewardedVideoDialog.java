/*
 * Runs a dialog that unlocks five features one rewarded video at a time, keeping progress in
 * AppPreferences as a video count where 1 to 5 name the next step and a value above 5 means all
 * are done. onCreate locks portrait, applies the saved language, registers this dialog as listener
 * on the Mobile Ads rewarded video instance and starts a preload; onStart then calls refreshTasks,
 * which rebuilds the five feature tiles through populateFeatures and the step panel for the
 * current count. A watch tap goes through onClick and watchVideo: a loaded ad is shown at once,
 * otherwise a VideoTimer polls once a second until the ad loads, the load fails or the tick
 * counter reaches ten, the last two ending in showNoVideoDialog. The ad callbacks share the flags
 * adLoading, adFailed, watchRequested, videoTimerRunning and rewardEarned with the timer, and
 * onRewarded advances the count, shows EffectUnlockDialog, refreshes the panel when that closes
 * and dismisses this dialog after the fifth video.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own click listener for the close and watch buttons and as the rewarded video
 * listener; it also implements OnDismissListener, whose onDismiss resets the same preference
 * values that the unlock dialog's dismiss path resets.
 */
public class RewardedVideoDialog extends Dialog implements View.OnClickListener, RewardedVideoAdListener, DialogInterface.OnDismissListener {

    /**
     * Post-reward dialog; refreshTasks leaves the current task alone while it is showing, and
     * onRewarded closes and drops any earlier instance before building a new one.
     */
    EffectUnlockDialog rewardDialog;

    /**
     * Spinner shown while watchVideo waits for an ad; every path that ends the wait (ad loaded, ad
     * shown, no-video dialog, teardown) dismisses it and sets this to null, so each use must check
     * for null first.
     */
    CircularAnimDialog loadingDialog;

    /**
     * Step layout currently inside stubContainer; refreshTasks replaces it according to the count,
     * and the language tweaks and task lookups after its first switch all read from it.
     */
    private View inflatedView;

    /**
     * Cached copy of the stored video count, reread in onCreate, onStart, refreshTasks and
     * onClick; the delayed watch runnable tests it for 1 to 5.
     */
    private int currentFeature;

    /**
     * Accessor for the persisted progress and dialog flags; every read of the video count in this
     * class goes through it.
     */
    AppPreferences prefsHelper = new AppPreferences();

    Activity activity;

    /**
     * True from a load request until the ad loads, the no-video dialog opens or a reward arrives;
     * watchVideo sends no new request while it is set. loadRewardedAd raises it before its own
     * checks, so it also stays true when no request goes out.
     */
    boolean adLoading = false;
    /**
     * Set on every VideoTimer tick and cleared when the wait ends; while it is true, watchVideo
     * ignores taps.
     */
    boolean videoTimerRunning = false;
    /**
     * Set by a watch tap; the timer shows a loaded ad only while this is true, and a failed load
     * ends the wait early only while it is true.
     */
    boolean watchRequested = false;
    /**
     * Set by onRewardedVideoAdFailedToLoad, cleared by a successful load or by showNoVideoDialog;
     * a tap while it is set goes straight to the no-video dialog instead of watchVideo.
     */
    boolean adFailed = false;
    /**
     * Raised in onRewarded and consumed in onRewardedVideoAdClosed, so the congratulation sound
     * plays once per rewarded showing.
     */
    boolean rewardEarned = false;
    /**
     * Shared controller singleton: supplies the language preference, the zoom layout hidden after
     * the last unlock, the analytics logger, the no-internet dialog and the click gate used in
     * onClick.
     */
    MagnifierController templateConfig = MagnifierController.getInstance();
    /**
     * Context given to the constructor; it serves resources, sounds, preferences and the ad
     * instance, while activity serves orientation, inflation and system services.
     */
    Context context;
    /**
     * Preference file named count1 holding booleans count1 to count5; each records that the panel
     * for that step has been shown once, so the previous step's done animation plays only on that
     * first showing.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Ten-minute countdown with one-second ticks, built only when fewer than six steps were done
     * at onCreate, so it is null once everything is unlocked; the start and cancel calls sit on
     * paths that run only while steps remain, or check for null.
     */
    VideoTimer videoTimer;

    /**
     * Set true by onRewarded and again at the top of refreshTasks, so the step panels animate in
     * rather than simply appearing.
     */
    boolean animateFeature = false;
    //Task display layouts

    MediaPlayer checkmarkSound, clickSound, congratsSound;
    /**
     * Task panels of the five steps; refreshTasks first points the current one at its rel_taskN
     * view for the animation, then at its rel_taskN_main view for the final visibility switch.
     */
    RelativeLayout task1Main;
    RelativeLayout task2Main;
    RelativeLayout task3Main;
    RelativeLayout task4Main;
    RelativeLayout task5Main;

    /**
     * Both buttons live in the dialog's own layout; refreshTasks looks them up again and registers
     * this dialog as their click listener on every refresh.
     */
    RelativeLayout watchVideoLayout;
    RelativeLayout closeButton;

    /**
     * Host for the step panel; cleared and refilled on each refreshTasks, so it holds exactly one
     * step layout at a time.
     */
    RelativeLayout stubContainer;

    /**
     * Five tile slots filled by populateFeatures; slot 1 takes the key at index 0 of
     * getFeatureOrder, slot 5 the key at index 4.
     */
    RelativeLayout feature1Layout;
    RelativeLayout feature2Layout;
    RelativeLayout feature3Layout;
    RelativeLayout feature4Layout;
    RelativeLayout feature5Layout;

    /**
     * Circle backgrounds of the feature tiles, handed to DateUtils.setBackgroundAndFindView when
     * that feature is unlocked; each is reassigned whenever its tile is inflated.
     */
    ImageView stabilizerCircleBg;
    ImageView crystalCircleBg;
    ImageView negativeCircleBg;
    ImageView autoCircleBg;
    ImageView volumeCircleBg;

    /**
     * Mobile Ads rewarded video instance fetched in onCreate; showNoVideoDialog and
     * releaseAndDismiss both call destroy on it.
     */
    RewardedVideoAd rewardedAd;
    /**
     * Ticks counted across waits; it resets only when it reaches 10 and the no-video dialog opens,
     * so a wait that ends with a shown ad leaves its count for the next wait.
     */
    int tickCount = 0;

    /**
     * The theme goes to Dialog; context is used for resources, preferences and sounds, activity
     * for orientation, inflation and system services.
     */
    public RewardedVideoDialog(Context context, int theme, Activity activity) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
    }

    /**
     * Sets a MULTIPLY color filter on the drawable in place and returns that same drawable, so
     * callers may ignore the result. Each channel becomes channel times tint divided by 255: with
     * rgb(82, 82, 82), white turns (82, 82, 82) and (128, 64, 255) turns about (41, 21, 82). Alpha
     * is kept, because Color.rgb yields an opaque tint and multiplying by 255/255 changes nothing.
     */
    private Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    /**
     * Waits 800 ms on the calling thread's Looper, then fades and grows showView in over 660 ms
     * and hides hideView at the end. The six keyframes are spread evenly, 132 ms apart: alpha
     * reaches 1 at 132 ms and then holds, while both scales run 0.89, 0.95, 1.05, 0.95, 1.02 and
     * settle at 1 at 660 ms, a small overshoot bounce.
     */
    private void animateTask(final View showView, final View hideView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(showView,
                        "alpha", 0f, 1f, 1f, 1f, 1f, 1f);

                ObjectAnimator scaleDown = ObjectAnimator.ofFloat(showView,
                        "scaleX", 0.89f, .95f, 1.05f, .95f, 1.02f, 1f);
                ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(showView,
                        "scaleY", 0.89f, .95f, 1.05f, .95f, 1.02f, 1f);

                // One set with one duration keeps the fade and both scale axes in step, so X and Y
                // scale stay equal throughout.
                animatorSet.playTogether(fadeIn, scaleDown, scaleDown2);
                animatorSet.setDuration(660);

                animatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility changes only when the animation starts; at that moment alpha
                        // sits at its first keyframe, 0, so the view appears by fading in.
                        showView.setVisibility(View.VISIBLE);
                        // The bounce sound plays only on the first step's panel, count 1.
                        if (prefsHelper.getVideoCountFeature(context) == 1) {
                            checkmarkSound.start();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // hideView (the rel_taskN_bg panel in refreshTasks) leaves layout only
                        // after the animation ends, so both are on screen while showView grows
                        // over it.
                        hideView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }, 800);
    }

    /**
     * Builds the dialog once: layout, language, sounds, portrait lock, ad instance, view lookups,
     * timer and the first ad preload. refreshTasks runs later from onStart and relies on the views
     * found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below.
        this.setContentView(R.layout.dialog_unlock_videos);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        clickSound = MediaPlayer.create(context, R.raw.button_sound);

        // Falls back to the default shared preferences when the controller has none yet, since the
        // language lookup below reads from them.
        if (templateConfig.prefs == null) {
            templateConfig.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        templateConfig.videoAdShowing = true;

        /*******************************Adding Language******************************/

        String lang;
        // Stored language code, with the controller's language field as fallback; refreshTasks
        // reads the same key again to pick its text-size tweaks.
        lang = templateConfig.prefs.getString("language", templateConfig.language);

        // Replaces the locale on the Configuration of context's Resources, so strings resolved
        // through those resources from here on use the chosen language; the dialog's own layout
        // was set before this.
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        checkmarkSound = MediaPlayer.create(context, R.raw.checkmark_bounce_sound);
        congratsSound = MediaPlayer.create(context, R.raw.congratulation_sound_1);
        // Written again in onStart; no code in this class sets it back to false.
        prefsHelper.setUnlockDialogShowing(activity, true);

        templateConfig.getScreenOrientation();
        // Locks the activity to portrait while the dialog is up; onBackPressed and the close
        // button hand control back with SCREEN_ORIENTATION_USER, and each timer tick reapplies
        // portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Callbacks are routed to this dialog before any load is requested, so none of the load
        // results can be missed.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(this);

        prefsHelper.setDialogShowing(context, true);
        // Reads the count: 1 to 5 is the next step to watch, above 5 means every feature is
        // unlocked.
        currentFeature = prefsHelper.getVideoCountFeature(context);

        feature1Layout = (RelativeLayout) findViewById(R.id.rel1_feature);
        feature2Layout = (RelativeLayout) findViewById(R.id.rel2_feature);
        feature3Layout = (RelativeLayout) findViewById(R.id.rel3_feature);
        feature4Layout = (RelativeLayout) findViewById(R.id.rel4_feature);
        feature5Layout = (RelativeLayout) findViewById(R.id.rel5_feature);

        // Timer exists only while steps remain; 600000 ms is ten minutes at most, ticking every
        // 1000 ms, but the tenth tick or an ad callback ends the wait long before that.
        if (prefsHelper.getVideoCountFeature(context)<6){
            videoTimer = new VideoTimer(600000, 1000);

        }
        // Initial spinner; watchVideo dismisses it and shows a fresh one with another theme, so
        // this instance is replaced before any spinner is shown.
        loadingDialog = new CircularAnimDialog(context, R.style.Gangully,activity);
        // Starts the preload now so an ad may already be loaded by the first tap.
        loadRewardedAd();
    }

    /**
     * Runs on every start of the dialog, so the tiles and step panel always match the stored count
     * when it comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        prefsHelper.setUnlockDialogShowing(activity, true);
        refreshTasks();
        currentFeature = prefsHelper.getVideoCountFeature(context);

    }

    /**
     * Runs when the dialog stops, which includes every dismiss.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Clears the failure and showing flags that were set while the dialog was up.
        prefsHelper.setRewardVideoFail(context, false);
        prefsHelper.setDialogShowing(context, false);

        // if all the features are not unlocked, we can set prefrence current feature to ABC
        if (prefsHelper.getVideoCountFeature(context)<6){
            prefsHelper.setCurrentFeature(context,"ABC");

        }

    }

    /**
     * Requests a rewarded ad only while steps remain and the network is up, choosing the ad unit
     * by the controller's adsShown flag. It returns at once; the result arrives through
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad. adLoading is raised before the
     * checks, so with no network or no steps left it stays true until a load, a reward or the
     * no-video dialog clears it.
     */
    private void loadRewardedAd() {
        adLoading = true;
        if (prefsHelper.getVideoCountFeature(context) < 6) {
            // Use the real ad unit when the controller flag is set

            boolean appRestresed = MagnifierController.getInstance().adsShown;
            if (isNetworkAvailable()) {
                if (appRestresed) {
                    // Each request is built with an empty AdRequest.Builder, adding no targeting.
                    rewardedAd.loadAd(context.getResources().getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());

                } else {
                    // Otherwise load the test ad unit

                    String testId = "ca-app-pub-3940256099942544/5224354917";

                    rewardedAd.loadAd(testId, new AdRequest.Builder().build());

                }
            }

        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, for example in airplane mode, getActiveNetworkInfo returns null and the result is
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Polls for the ad once a second while the user waits. The ticks, not the load callback, show
     * the ad, so an ad that loads between ticks is shown at the next tick, up to one second later.
     */
    public class VideoTimer extends CountDownTimer {
        public VideoTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Reached only if the full ten minutes run without a cancel; it clears the wait and
            // tap flags.
            videoTimerRunning = false;
            watchRequested = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The increment comes first, so a counter starting at 0 fires the check below on the
            // tenth tick, ten ticks one second apart.
            tickCount++;
            videoTimerRunning = true;
            // Portrait is reapplied once per tick for as long as the wait lasts.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Both are needed: a loaded ad with no pending tap is kept for later, and a tap with
            // no loaded ad keeps waiting.
            if (rewardedAd.isLoaded() && watchRequested) {
                // With the stored back-press flag set, the show is skipped, but the wait still
                // ends and the spinner still closes.
                if (!prefsHelper.getBackPress(context)) {
                    rewardedAd.setRewardedVideoAdListener(RewardedVideoDialog.this);
                    rewardedAd.show();
                }

                videoTimerRunning = false;

                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                }
                watchRequested = false;
            } else if (tickCount == 10 || (adFailed && watchRequested)) {
                tickCount = 0;
                showNoVideoDialog();
            }
        }
    }

    /**
     * Called by the ad SDK when the user earns the reward. It logs an analytics event for the step
     * just finished, raises the stored count by one, records the next locked feature, shows
     * EffectUnlockDialog, and after the fifth reward hides the controller's zoom layout and closes
     * this dialog. Example: count 3 logs video_1_watched, or video_1_watched_onfrequency when the
     * pro-click flag is set, and stores 4.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rewardEarned = true;
        adLoading = false;
        animateFeature = true;

        // Read before the increment, so each case names the step that was just completed.
        int count = prefsHelper.getVideoCountFeature(context);
         switch (count) {
            case 1:
                // The pro-click flag only chooses between the plain and the _onfrequency event
                // name; it is cleared below once all five steps are done.
                if(prefsHelper.getUnlockOnProClick(context)){
                   templateConfig.getAnalytics(context).logEvent("twitter_follow_video_done_onfrequency", new Bundle());

                }else {
                    templateConfig.getAnalytics(context).logEvent("twitter_follow_video_done", new Bundle());

                }

                break;

            case 2:

                if(prefsHelper.getUnlockOnProClick(context)){
                    templateConfig.getAnalytics(context).logEvent("twitter_share_video_done_onfrequency", new Bundle());
                }
                else {
                    templateConfig.getAnalytics(context).logEvent("twitter_share_video_done", new Bundle());
                }

                break;
            // Counts 3 to 5 are the three plain video steps, and their events number them 1 to 3:
            // count 4 logs video_2_watched.
            case 3:

                if(prefsHelper.getUnlockOnProClick(context)){
                    templateConfig.getAnalytics(context).logEvent("video_1_watched_onfrequency", new Bundle());
                }
                else {
                    templateConfig.getAnalytics(context).logEvent("video_1_watched", new Bundle());
                }
                break;

            case 4:

                if(prefsHelper.getUnlockOnProClick(context)){
                    templateConfig.getAnalytics(context).logEvent("video_2_watched_onfrequency", new Bundle());
                }
                else {
                    templateConfig.getAnalytics(context).logEvent("video_2_watched", new Bundle());
                }
                break;

             case 5:

                 if(prefsHelper.getUnlockOnProClick(context)){
                     templateConfig.getAnalytics(context).logEvent("video_3_watched_onfrequency", new Bundle());
                }
                 else {
                     templateConfig.getAnalytics(context).logEvent("video_3_watched", new Bundle());
                 }


                 break;
            // Counts outside 1 to 5 log nothing but are still incremented below.
            default:
                break;
        }

        // Stores count plus one; for example 5 becomes 6, which the check further down treats as
        // all done.
        prefsHelper.setVideoCountFeature(context,prefsHelper.getVideoCountFeature(context)+ 1);

        // Records the first locked feature in a fixed order: stabilizer, crystal, negative,
        // autofocus, volume zoom. If all five flags are already set, the stored marker is left as
        // it was.
        if (!prefsHelper.getStabilizer(context)){
            prefsHelper.setCurrentFeature(context,"current feature stabilizer");

        }else if (!prefsHelper.getCrystal(context)){
            prefsHelper.setCurrentFeature(context,"current feature crystal");

        }else if (!prefsHelper.getNegative(context)){
            prefsHelper.setCurrentFeature(context,"current feature negative");

        }else if (!prefsHelper.getAutoFocus(context)){
            prefsHelper.setCurrentFeature(context,"current feature autofocus");

        }else if (!prefsHelper.getVolumeZoom(context)){
            prefsHelper.setCurrentFeature(context,"current feature volumezoom");
        }


        // Any earlier unlock dialog is closed first, so at most one is showing.
        if (rewardDialog != null) {
            if (rewardDialog.isShowing()) {
                rewardDialog.dismiss();
            }
            rewardDialog = null;
        }

        // Built on activity; the window animation style is set before show so it applies to the
        // opening.
        rewardDialog = new EffectUnlockDialog(activity, R.style.DialogCustomTheme);

        rewardDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
        rewardDialog.show();
        // The listener is attached after show, which still takes effect because dismissal comes
        // later. On close, the tiles and step panel are rebuilt from the new count and the showing
        // flag is cleared.
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                prefsHelper.setDialogShowing(context, false);
                refreshTasks();


                // Here chackmark sound
                new Handler().postDelayed(new Runnable() {

                    // One second after the unlock dialog closes, the checkmark sound plays and the
                    // current-feature marker goes back to ABC, while the new step panel's 800 ms
                    // delayed animation is about to finish.
                    @Override
                    public void run() {
                        checkmarkSound.start();
                        prefsHelper.setCurrentFeature(context,"ABC");

                    }
                }, 1000);

            }
        });
        // More than 5 means this reward finished step 5. The zoom layout change is posted to the
        // UI thread through runOnUiThread, and this dialog is released and dismissed right away,
        // while the unlock dialog stays up on the activity.
        if (prefsHelper.getVideoCountFeature(context) > 5) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // all features are unlocked: hide the video layout
                    templateConfig.zoomLayout.setVisibility(View.INVISIBLE);

                    if (prefsHelper.getUnlockOnProClick(context)){
                        templateConfig.getAnalytics(context).logEvent("all_feature_video_unlocked_onfrequency", new Bundle());
                        // Once cleared, later runs log the plain event names.
                        prefsHelper.setUnlockOnProClick(context,false);

                    }else {
                        templateConfig.getAnalytics(context).logEvent("all_feature_video_unlocked", new Bundle());

                    }

                }
            });
            releaseAndDismiss();
        }

    }

    /**
     * Rebuilds both halves of the dialog from stored state: the five feature tiles through
     * populateFeatures, then the panel for the current step, inflated into stubContainer and
     * animated in. It then rebinds the buttons, applies per-language text tweaks and makes the
     * current task visible unless the unlock dialog is showing. It needs the views found in
     * onCreate and a count from 1 to 5; any other count inflates nothing and leaves inflatedView
     * as it was.
     */
    public void refreshTasks() {
        populateFeatures();

        // Set before the switch, so every case below takes its animateTask branch.
        animateFeature = true;

        // set the view in stub container from here

        stubContainer = (RelativeLayout) findViewById(R.id.stub_main);
        // The old panel goes first, so repeated refreshes never stack panels.
        stubContainer.removeAllViews();

        // Mode 0 is Context.MODE_PRIVATE; the file and its keys share the count prefix.
        prefs = context.getSharedPreferences("count1", 0);
        prefsEditor = prefs.edit();

        // Same key and fallback as the language read in onCreate.
        String lang1 = templateConfig.prefs.getString("language", templateConfig.language);
        int count = prefsHelper.getVideoCountFeature(context);
        switch (count) {
            case 1:

                inflatedView = LayoutInflater.from(activity).inflate(R.layout.unlock_step1, null);
                stubContainer.addView(inflatedView);

                task1Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task1);

                RelativeLayout task1bg = (RelativeLayout) inflatedView.findViewById(R.id.rel_task1_bg);

                // Step 1 has no earlier step to mark done, so only its seen flag is written.
                if (!prefs.getBoolean("count1", false)) {
                    prefsEditor.putBoolean("count1", true);
                    prefsEditor.apply();
                }

                if (!animateFeature) {
                    task1Main.setVisibility(View.VISIBLE);
                } else {
                    animateTask(task1Main, task1bg);
                }

                break;
            case 2:
                inflatedView = LayoutInflater.from(activity).inflate(R.layout.unlock_step2, null);
                stubContainer.addView(inflatedView);
                task2Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task2);

                RelativeLayout task2bg = (RelativeLayout) inflatedView.findViewById(R.id.rel_task2_bg);
                final ImageView done1 = (ImageView) inflatedView.findViewById(R.id.img_firstfeature_done);
                // First showing of step 2: the step-1 done icon plays its frame animation after
                // 800 ms, in time with the panel animation, and later showings get the static done
                // icon instead. The cast requires that ImageView's background to be an
                // AnimationDrawable.
                if (!prefs.getBoolean("count2", false)) {
                    prefsEditor.putBoolean("count2", true);
                    prefsEditor.apply();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) done1.getBackground()).start();
                        }
                    }, 800);
                    animateTask(task2Main, task2bg);
                } else {
                    done1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.featuredoneicon));

                }
                if (!animateFeature) {
                    task2Main.setVisibility(View.VISIBLE);
                } else {
                    animateTask(task2Main, task2bg);
                }
                break;
            case 3:

                inflatedView = LayoutInflater.from(activity).inflate(R.layout.unlock_step3, null);
                stubContainer.addView(inflatedView);
                task3Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task3);

                RelativeLayout task3bg = (RelativeLayout) inflatedView.findViewById(R.id.rel_task3_bg);
                final ImageView done2 = (ImageView) inflatedView.findViewById(R.id.img_task2_done);
                // Same pattern for step 3, which marks step 2 as done.
                if (!prefs.getBoolean("count3", false)) {
                    prefsEditor.putBoolean("count3", true);
                    prefsEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) done2.getBackground()).start();
                        }
                    }, 800);

                    animateTask(task3Main, task3bg);
                } else {
                    done2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.featuredoneicon));

                }
                if (!animateFeature) {
                    task3Main.setVisibility(View.VISIBLE);
                } else {
                    animateTask(task3Main, task3bg);
                }
                break;
            case 4:
                inflatedView = LayoutInflater.from(activity).inflate(R.layout.unlock_step4, null);
                stubContainer.addView(inflatedView);
                task4Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task4);

                RelativeLayout task4bg = (RelativeLayout) inflatedView.findViewById(R.id.rel_task4_bg);
                final ImageView done3 = (ImageView) inflatedView.findViewById(R.id.img_task3_done);
                // From step 4 on, a first showing starts only the done animation here; the panel
                // animation comes from the shared branch below.
                if (!prefs.getBoolean("count4", false)) {
                    prefsEditor.putBoolean("count4", true);
                    prefsEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) done3.getBackground()).start();
                        }
                    }, 800);

                } else {
                    done3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.featuredoneicon));

                }
                if (!animateFeature) {
                    task4Main.setVisibility(View.VISIBLE);
                } else {
                    animateTask(task4Main, task4bg);
                }
                break;
            case 5:
                inflatedView = LayoutInflater.from(activity).inflate(R.layout.unlock_step5, null);
                stubContainer.addView(inflatedView);
                task5Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task5);

                RelativeLayout task5bg = (RelativeLayout) inflatedView.findViewById(R.id.rel_task5_bg);
                final ImageView done4 = (ImageView) inflatedView.findViewById(R.id.img_task4_done);
                // Step 5 marks step 4 as done; there is no panel for a sixth step, since
                // onRewarded closes the dialog once the count passes 5.
                if (!prefs.getBoolean("count5", false)) {
                    prefsEditor.putBoolean("count5", true);
                    prefsEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) done4.getBackground()).start();
                        }
                    }, 800);

                } else {
                    done4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.featuredoneicon));

                }
                if (!animateFeature) {
                    task5Main.setVisibility(View.VISIBLE);
                } else {
                    animateTask(task5Main, task5bg);
                }
                break;
            default:
                break;
        }

        // Rebound on every refresh; setOnClickListener replaces the previous listener, so clicks
        // are never delivered twice.
        closeButton = (RelativeLayout) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        watchVideoLayout = (RelativeLayout) findViewById(R.id.watch_video_rel);

        watchVideoLayout.setOnClickListener(this);
        ImageView img1 = (ImageView) findViewById(R.id.img_task2);

        final ImageView img1a = (ImageView) findViewById(R.id.img_task2_done);
        ImageView img2 = (ImageView) findViewById(R.id.img_task3);

        final ImageView img2a = (ImageView) findViewById(R.id.img_task3_done);
        ImageView img3 = (ImageView) findViewById(R.id.img_task4);

        final ImageView img3a = (ImageView) findViewById(R.id.img_task4_done);

        // Per-language text-size and gravity tweaks; setTextSize with a bare number uses sp. Ids
        // looked up through inflatedView must exist in the current step layout, while ids looked
        // up on the dialog search the whole window, panel included. Languages not listed keep the
        // layout's sizes.
        switch (lang1) {
            // For en the txt_feture_5 label is left aligned with 5 px of left padding; setPadding
            // works in pixels, not sp.
            case "en":
                ((TextView) inflatedView.findViewById(R.id.txt_feture_5)).setGravity(Gravity.LEFT);
                ((TextView) inflatedView.findViewById(R.id.txt_feture_5)).setPadding(5, 0, 0, 0);
                break;
            case "tr":

                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11);
                break;
            case "el":
                ((TextView) inflatedView.findViewById(R.id.txt_follow_step)).setTextSize(10);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(8);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(8);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10);

                break;

            // ar only changes gravity, aligning the follow label left and centering it vertically.
            case "ar":
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                break;
            // fr sets the three follow and share labels to 11 sp and the heading to 9 sp.
            case "fr":
                ((TextView) inflatedView.findViewById(R.id.txt_follow_step)).setTextSize(11);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(11);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(11);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11);

                break;
            case "de":
                ((TextView) inflatedView.findViewById(R.id.txt_follow_step)).setTextSize(10);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(11);

                break;
            case "es":
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(9);

                break;
            case "hu":
                ((TextView) inflatedView.findViewById(R.id.txt_follow_step)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11);
                break;
            case "it":

                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(9);
                break;
            case "pl":

                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(10);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(9);
                break;
            // iw calls txt_follow twice, once for size and once for gravity; both stick since they
            // change different properties.
            case "iw":

                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(10);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case "th":

                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                break;
            // ro, like ja below, also resizes txt_video_1 to txt_video_3, so those ids must be
            // present in whichever step layout is current.
            case "ro":

                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(10);
                ((TextView) inflatedView.findViewById(R.id.txt_video_1)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_video_2)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_video_3)).setTextSize(9);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                break;
            case "pt":

                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(10);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10);
                break;
            // unlock_txt_main is set twice in this case; the later call, 9 sp, is what remains.
            case "ru":

                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(10);
                ((TextView) inflatedView.findViewById(R.id.txt_follow_step)).setTextSize(8);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(8);
                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10);
                break;
            case "cs":

                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10);
                break;
            case "ja":

                ((TextView) inflatedView.findViewById(R.id.txt_follow)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(8);
                ((TextView) inflatedView.findViewById(R.id.txt_video_1)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_video_2)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_video_3)).setTextSize(9);
                ((TextView) inflatedView.findViewById(R.id.txt_follow_step)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10);
                break;
            case "vi":
                ((TextView) inflatedView.findViewById(R.id.txt_share_on)).setTextSize(9);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9);
                break;

        }

        // Re-points the task fields to the rel_taskN_main views of the current panel; only the
        // field matching the current count is read in the switch below.
        task1Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task1_main);
        task2Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task2_main);
        task3Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task3_main);
        task4Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task4_main);
        task5Main = (RelativeLayout) inflatedView.findViewById(R.id.rel_task5_main);

        TextView unlockTxt = (TextView) findViewById(R.id.unlock_txt_main);
        TextView followTxt1 = (TextView) findViewById(R.id.txt_follow_step);
        TextView shareTxt = (TextView) inflatedView.findViewById(R.id.txt_feture_5);
        TextView videoTxt3 = (TextView) inflatedView.findViewById(R.id.txt_video_3);
        TextView followTxt2 = (TextView) inflatedView.findViewById(R.id.txt_feture_4);
        TextView videoTxt2 = (TextView) inflatedView.findViewById(R.id.txt_video_2);
        TextView followTxt3 = (TextView) inflatedView.findViewById(R.id.txt_feture_3);
        TextView videoTxt1 = (TextView) inflatedView.findViewById(R.id.txt_video_1);
        TextView followTxt4 = (TextView) inflatedView.findViewById(R.id.txt_feture_2);
        TextView shareTxt2 = (TextView) inflatedView.findViewById(R.id.txt_share_on);
        TextView followTxt5 = (TextView) inflatedView.findViewById(R.id.txt_feture_2);
        TextView followTxt6 = (TextView) inflatedView.findViewById(R.id.txt_follow);
        TextView watchVideoTxt = (TextView) findViewById(R.id.txt_watch_video);

        // Reread after the panel is built, so the switch below matches what was inflated.
        currentFeature = prefsHelper.getVideoCountFeature(context);

        // While the unlock dialog is showing, the current task is left as the animation set it; it
        // is made visible once that dialog is dismissed, since its dismiss listener runs
        // refreshTasks again.
        if (rewardDialog == null || (rewardDialog != null && !rewardDialog.isShowing())) {

            switch (currentFeature) {
                case 1:
                    watchVideoLayout.setOnClickListener(this);
                    task1Main.setVisibility(View.VISIBLE);


                    break;

                case 2:
                    watchVideoLayout.setOnClickListener(this);
                    task2Main.setVisibility(View.VISIBLE);
                    break;

                case 3:

                    watchVideoLayout.setOnClickListener(this);
                    task3Main.setVisibility(View.VISIBLE);

                    break;

                case 4:
                    watchVideoLayout.setOnClickListener(this);
                    task4Main.setVisibility(View.VISIBLE);
                    break;
                case 5:

                    watchVideoLayout.setOnClickListener(this);
                    task5Main.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends a wait that produced no ad: stores the failure flag, cancels the timer, shows an alert
     * with one OK button, closes the spinner, clears adLoading and adFailed so the next tap starts
     * a fresh attempt, and destroys the ad instance. The alert is built on context, separate from
     * this dialog.
     */
    public void showNoVideoDialog() {
        prefsHelper.setRewardVideoFail(context, true);

        // The cancel is posted to the current thread's Looper, so it runs after this method
        // returns, even when called from inside onTick.
        new Handler().post(new Runnable() {
            public void run() {
                videoTimer.cancel();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Set the Alert Dialog Message

        builder.setMessage(context.getResources().getString(R.string.novideoavailable))

                .setPositiveButton(context.getResources().getString(R.string.ok_title),
                        new NegativeClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        adLoading = false;
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        // Cleared so a later tap reaches watchVideo instead of coming straight back here.
        adFailed = false;
        rewardedAd.destroy(context);
    }

    /**
     * Full teardown used by the close button and after the last reward: spinner, timer and ad
     * instance are released before the dialog is dismissed. The timer is cancelled only while
     * videoTimerRunning is true, which only its own ticks set, so a null timer is never touched.
     */
    public void releaseAndDismiss() {

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (videoTimerRunning) {
            videoTimer.cancel();
            videoTimerRunning = false;
        }
        // Dismissing afterwards triggers onStop, which clears the showing and failure flags.
        rewardedAd.destroy(context);
        dismiss();
    }

    /**
     * Runs 400 ms after a watch tap. With no network it hands over to the controller's no-internet
     * dialog; while a wait is running it does nothing. A loaded ad is shown at once; otherwise it
     * requests a load if none is pending, starts the VideoTimer and shows a new spinner, and the
     * timer's ticks take over from there.
     */
    public void watchVideo() {

        if (isNetworkAvailable()) {
            if (!videoTimerRunning) {
                if (rewardedAd.isLoaded()) {

                    rewardedAd.setRewardedVideoAdListener(RewardedVideoDialog.this);
                    rewardedAd.show();

                } else {
                    if (!adLoading) {
                        loadRewardedAd();
                    }
                    // start restarts the countdown from the full ten minutes each time; tickCount
                    // is not reset here.
                    videoTimer.start();

                    // Any older spinner is closed first, so at most one is up.
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;
                    }
                    loadingDialog = new CircularAnimDialog(context, R.style.DialogCustomTheme,activity);
                    loadingDialog.show();

                }

            }
        } else {
            templateConfig.showNoInternetDialog(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Restores the user's orientation, stops the wait timer and dismisses. Unlike the close
     * button, this does not call releaseAndDismiss. A showing spinner takes the back key itself,
     * so none is up here.
     */
    @Override
    public void onBackPressed() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // Null when no steps remained at onCreate, hence the check.
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        videoTimerRunning = false;
        dismiss();
    }

    /**
     * Handles both buttons behind the controller's gate: a click runs only when
     * templateConfig.tryAcquireAdGate(1000L) returns true and is ignored otherwise. Close restores
     * user orientation and tears everything down; watch marks the tap and, 400 ms later, either
     * reports no video when the last load failed or calls watchVideo.
     */
    @Override
    public void onClick(View v) {
        // Refreshed here so the delayed runnable tests the stored count.
        currentFeature = prefsHelper.getVideoCountFeature(context);

        if (templateConfig.tryAcquireAdGate(1000L)) {
            switch (v.getId()) {
                case R.id.close_btn:
                    if (clickSound != null) {
                        clickSound.start();
                    }
                        // User orientation is restored before teardown, as onBackPressed also
                        // does.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        releaseAndDismiss();


                    break;

                case R.id.watch_video_rel:
                    // Set before the delay; onTick shows a loaded ad only while it is true, and
                    // onRewardedVideoStarted clears it.
                    watchRequested = true;
                    if (clickSound != null) {
                        clickSound.start();
                    }
                    // The action itself runs 400 ms after the tap, on the main thread's Looper.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Any count outside 1 to 5, such as 6 after the last unlock, does
                            // nothing.
                            if (currentFeature == 1 || currentFeature == 2 || currentFeature == 3 || currentFeature==4 ||currentFeature==5   ) {

                                if (adFailed) {
                                    showNoVideoDialog();
                                } else {
                                    watchVideo();
                                }
                            }

                        }
                    }, 400);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the showing flag and puts the current-feature marker back to ABC, matching what the
     * unlock dialog's dismiss path ends with.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        prefsHelper.setDialogShowing(context, false);
        prefsHelper.setCurrentFeature(context, "ABC");
    }

    /**
     * Marks the load finished and closes any spinner; the ad is not shown here. The next
     * VideoTimer tick shows it when a tap is pending, or the next tap does through watchVideo.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        adLoading = false;
        adFailed = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    /**
     * Playback has begun, so the wait is over: the shown flag is stored, the timer cancel is
     * posted, and the wait and tap flags are cleared so no later tick tries to show again.
     */
    @Override
    public void onRewardedVideoStarted() {
        prefsHelper.setRewardedVideoShow(context, true);
        new Handler().post(new Runnable() {
            public void run() {
                videoTimer.cancel();
            }
        });
        videoTimerRunning = false;

        watchRequested = false;

    }

    /**
     * Clears the shown flag and preloads the next ad; loadRewardedAd skips the request once all
     * steps are done. The congratulation sound plays only if onRewarded ran before this close.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        prefsHelper.setRewardedVideoShow(context, false);
        loadRewardedAd();

        if (rewardEarned) {
            rewardEarned=false;
            congratsSound.start();
        }

    }

    /**
     * Leaving the app through the ad clears the shown flag as a close does, but neither preloads
     * nor plays a sound.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        prefsHelper.setRewardedVideoShow(context, false);

    }

    /**
     * The error code is ignored; only the flag is kept, and onTick and onClick read it.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        adFailed = true;
    }

    /**
     * No action at completion; the reward is handled in onRewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {
    }


    /**
     * Returns the feature keys in the order populateFeatures lays them out. It reads a JSON object
     * of name-to-boolean pairs from the preference file test under hashString, parses it with Gson
     * into a LinkedHashMap, sorts the entries with EntryBooleanComparator and copies them into a
     * new LinkedHashMap so its key set keeps the sorted order. Collections.sort is stable, so
     * entries the comparator finds equal keep their stored order.
     */
    public List<String> getFeatureOrder() {

        Map<String, Boolean> outputMap;
        SharedPreferences pSharedPref = activity.getSharedPreferences("test", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pSharedPref.getString("hashString", "oopsDintWork");
        // The anonymous TypeToken subclass captures the generic type, so Gson builds a
        // LinkedHashMap with Boolean values instead of a raw map.
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<LinkedHashMap<String, Boolean>>() {
        }.getType();
        outputMap = gson.fromJson(json, type);
        // Sorting needs a list, so the entries are copied into a LinkedList first.
        List<Map.Entry<String, Boolean>> list = new LinkedList<Map.Entry<String, Boolean>>(outputMap.entrySet());
        Collections.sort(list, new EntryBooleanComparator(this, true));
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        for (Map.Entry<String, Boolean> entry : list) {

            result.put(entry.getKey(), entry.getValue());
        }

        Set<String> keys = result.keySet();//sorted order
        // A new ArrayList, so a caller can change it without touching the map.
        List<String> list2 = new ArrayList<String>(keys);
        return list2;
    }


    /**
     * Fills the five tile slots: slot k gets the tile for the key at index k minus 1 of
     * getFeatureOrder, matched after trimming and ignoring case against hash1_stabilizer,
     * hash2_crastal, hash3_nagative, hash4_auto and hash5_volume. A key that matches none leaves
     * its slot empty. Example: an order starting hash4_auto, hash1_stabilizer puts autofocus in
     * slot 1 and stabilizer in slot 2.
     */
    private void populateFeatures() {

        // Remove the previously added feature views
        feature1Layout.removeAllViewsInLayout();
        // removeAllViewsInLayout skips the layout request, but each addView below requests one, so
        // the slots still redraw.
        feature2Layout.removeAllViewsInLayout();
        feature3Layout.removeAllViewsInLayout();
        feature4Layout.removeAllViewsInLayout();
        feature5Layout.removeAllViewsInLayout();

        // Read once per call; indices 0 to 4 are used below, so the list needs at least five keys
        // or get throws IndexOutOfBoundsException.
        List<String> SortedFetureOrder = getFeatureOrder();

        // Index into the sorted order, set to 0 to 4 for slots 1 to 5 in turn.
        int feature = 0;
        BitmapDrawable d1;

        if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash1_stabilizer")) {

            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_stabilizer, null);
            feature1Layout.addView(contentView);
            // Map keys are unique, so each feature lands in at most one slot and this field points
            // to its only tile.
            stabilizerCircleBg = (ImageView) contentView.findViewById(R.id.img_stabicircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_stabilizer);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_stabilizer);
            // Each tile wraps its own BitmapDrawable, so the color filter set on one never tints
            // another.
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d1 = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d1 = new BitmapDrawable(context.getResources(), originalImage);
            }

            // Dark grey multiply for the locked look: white becomes (82, 82, 82) and mid grey
            // (128, 128, 128) about (41, 41, 41).
            tintDrawable(d1, Color.rgb(82, 82, 82)); // Set color

            // The icon is drawn as the ImageView's background, not its image.
            img.setBackground(d1);
            // For an unlocked feature, the checkmark goes through
            // DateUtils.setBackgroundAndFindView. The view it returns gets the icon again, tinted
            // rgb(0, 182, 241), so a white pixel shows as (0, 182, 241).
            if (prefsHelper.getStabilizer(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, stabilizerCircleBg, contentView, R.id.img_stabilizer);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                // Under this tint red is always 0, and mid grey (128, 128, 128) becomes about (0,
                // 91, 121).
                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }
        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash2_crastal")) {

            // Crystal tile; the key is compared in its stored spelling, hash2_crastal.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_crystal, null);
            feature1Layout.addView(contentView);
            crystalCircleBg = (ImageView) contentView.findViewById(R.id.img_cristalcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_crystal);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_crystal);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d1 = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d1 = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d1, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d1);
            // Unlock state comes from getCrystal, the same flag onRewarded checks when picking the
            // next feature.
            if (prefsHelper.getCrystal(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, crystalCircleBg, contentView, R.id.img_crystal);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
                BitmapDrawable d2;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }
        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash3_nagative")) {

            // Negative tile, matched by the stored key hash3_nagative.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_negative, null);
            feature1Layout.addView(contentView);
            negativeCircleBg = (ImageView) contentView.findViewById(R.id.img_negativecircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_nagative);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_negative_effect);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d1 = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d1 = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d1, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d1);
            if (prefsHelper.getNegative(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, negativeCircleBg, contentView, R.id.img_negative_effect);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }
        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash4_auto")) {

            // Autofocus tile, matched by hash4_auto.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_autofocus, null);
            feature1Layout.addView(contentView);
            autoCircleBg = (ImageView) contentView.findViewById(R.id.img_autocircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_autofocus);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_auto_focus);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d1 = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d1 = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d1, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d1);
            if (prefsHelper.getAutoFocus(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, autoCircleBg, contentView, R.id.img_auto_focus);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
                BitmapDrawable d2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }

                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }
        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash5_volume")) {

            // Volume zoom tile, matched by hash5_volume; its icon view id is img_voloumezoom.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_volumezoom, null);
            feature1Layout.addView(contentView);
            volumeCircleBg = (ImageView) contentView.findViewById(R.id.img_volcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_vol_zoom);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_voloumezoom);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d1 = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d1 = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d1, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d1);
            if (prefsHelper.getVolumeZoom(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, volumeCircleBg, contentView, R.id.img_voloumezoom);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }
        }

        // Slot 2 repeats the same five checks against index 1.
        feature = 1;


        if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_stabilizer, null);
            feature2Layout.addView(contentView);
            stabilizerCircleBg = (ImageView) contentView.findViewById(R.id.img_stabicircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_stabilizer);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_stabilizer);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);

            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {
                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            // A tile's look depends only on its feature's own flag, never on the slot, so a
            // feature looks the same wherever the order places it.
            if (prefsHelper.getStabilizer(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, stabilizerCircleBg, contentView, R.id.img_stabilizer);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash2_crastal")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_crystal, null);
            feature2Layout.addView(contentView);
            crystalCircleBg = (ImageView) contentView.findViewById(R.id.img_cristalcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_crystal);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_crystal);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getCrystal(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, crystalCircleBg, contentView, R.id.img_crystal);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {
                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash3_nagative")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_negative, null);
            feature2Layout.addView(contentView);
            negativeCircleBg = (ImageView) contentView.findViewById(R.id.img_negativecircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_nagative);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_negative_effect);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getNegative(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, negativeCircleBg, contentView, R.id.img_negative_effect);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
                BitmapDrawable d2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash4_auto")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_autofocus, null);
            feature2Layout.addView(contentView);
            autoCircleBg = (ImageView) contentView.findViewById(R.id.img_autocircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_autofocus);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_auto_focus);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getAutoFocus(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, autoCircleBg, contentView, R.id.img_auto_focus);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash5_volume")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_volumezoom, null);
            feature2Layout.addView(contentView);
            volumeCircleBg = (ImageView) contentView.findViewById(R.id.img_volcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_vol_zoom);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_voloumezoom);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getVolumeZoom(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, volumeCircleBg, contentView, R.id.img_voloumezoom);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        }

        // Slot 3 reads index 2.
        feature = 2;


        if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_stabilizer, null);
            feature3Layout.addView(contentView);
            stabilizerCircleBg = (ImageView) contentView.findViewById(R.id.img_stabicircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_stabilizer);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_stabilizer);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getStabilizer(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, stabilizerCircleBg, contentView, R.id.img_stabilizer);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash2_crastal")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_crystal, null);
            feature3Layout.addView(contentView);
            crystalCircleBg = (ImageView) contentView.findViewById(R.id.img_cristalcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_crystal);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_crystal);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            // The unlocked branch adds the checkmark and blue icon on top of the grey icon already
            // set, rather than replacing that tile.
            if (prefsHelper.getCrystal(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, crystalCircleBg, contentView, R.id.img_crystal);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash3_nagative")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_negative, null);
            feature3Layout.addView(contentView);
            negativeCircleBg = (ImageView) contentView.findViewById(R.id.img_negativecircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_nagative);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_negative_effect);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getNegative(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, negativeCircleBg, contentView, R.id.img_negative_effect);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash4_auto")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_autofocus, null);
            feature3Layout.addView(contentView);
            autoCircleBg = (ImageView) contentView.findViewById(R.id.img_autocircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_autofocus);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_auto_focus);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getAutoFocus(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, autoCircleBg, contentView, R.id.img_auto_focus);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash5_volume")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_volumezoom, null);
            feature3Layout.addView(contentView);
            volumeCircleBg = (ImageView) contentView.findViewById(R.id.img_volcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_vol_zoom);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_voloumezoom);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getVolumeZoom(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, volumeCircleBg, contentView, R.id.img_voloumezoom);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        }

        // Slot 4 reads index 3; the doubled trim below gives the same result as one, since
        // trimming twice changes nothing.
        feature = 3;


        if (SortedFetureOrder.get(feature).trim().trim().equalsIgnoreCase("hash1_stabilizer")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_stabilizer, null);
            feature4Layout.addView(contentView);
            stabilizerCircleBg = (ImageView) contentView.findViewById(R.id.img_stabicircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_stabilizer);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_stabilizer);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getStabilizer(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, stabilizerCircleBg, contentView, R.id.img_stabilizer);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().trim().equalsIgnoreCase("hash2_crastal")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_crystal, null);
            feature4Layout.addView(contentView);
            crystalCircleBg = (ImageView) contentView.findViewById(R.id.img_cristalcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_crystal);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_crystal);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getCrystal(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, crystalCircleBg, contentView, R.id.img_crystal);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().trim().equalsIgnoreCase("hash3_nagative")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_negative, null);
            feature4Layout.addView(contentView);
            negativeCircleBg = (ImageView) contentView.findViewById(R.id.img_negativecircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_nagative);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_negative_effect);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getNegative(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, negativeCircleBg, contentView, R.id.img_negative_effect);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().trim().equalsIgnoreCase("hash4_auto")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_autofocus, null);
            feature4Layout.addView(contentView);
            autoCircleBg = (ImageView) contentView.findViewById(R.id.img_autocircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_autofocus);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_auto_focus);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
            BitmapDrawable d;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getAutoFocus(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, autoCircleBg, contentView, R.id.img_auto_focus);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().trim().equalsIgnoreCase("hash5_volume")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_volumezoom, null);
            feature4Layout.addView(contentView);
            volumeCircleBg = (ImageView) contentView.findViewById(R.id.img_volcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_vol_zoom);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_voloumezoom);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getVolumeZoom(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, volumeCircleBg, contentView, R.id.img_voloumezoom);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        }
        // Slot 5 reads index 4, the last one used.
        feature = 4;


        if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_stabilizer, null);
            feature5Layout.addView(contentView);
            stabilizerCircleBg = (ImageView) contentView.findViewById(R.id.img_stabicircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_stabilizer);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_stabilizer);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getStabilizer(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, stabilizerCircleBg, contentView, R.id.img_stabilizer);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.stabilizer);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash2_crastal")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_crystal, null);
            feature5Layout.addView(contentView);
            crystalCircleBg = (ImageView) contentView.findViewById(R.id.img_cristalcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_crystal);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_crystal);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getCrystal(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, crystalCircleBg, contentView, R.id.img_crystal);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.crystalclear);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash3_nagative")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_negative, null);
            feature5Layout.addView(contentView);
            negativeCircleBg = (ImageView) contentView.findViewById(R.id.img_negativecircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_nagative);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_negative_effect);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getNegative(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, negativeCircleBg, contentView, R.id.img_negative_effect);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.negative);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }


        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash4_auto")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_autofocus, null);
            feature5Layout.addView(contentView);
            autoCircleBg = (ImageView) contentView.findViewById(R.id.img_autocircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_autofocus);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_auto_focus);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            if (prefsHelper.getAutoFocus(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, autoCircleBg, contentView, R.id.img_auto_focus);

                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.autofocus);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        } else if (SortedFetureOrder.get(feature).trim().equalsIgnoreCase("hash5_volume")) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.feature_item_volumezoom, null);
            feature5Layout.addView(contentView);
            volumeCircleBg = (ImageView) contentView.findViewById(R.id.img_volcircle_bg);
            TextView texts = (TextView) contentView.findViewById(R.id.txt_vol_zoom);
            ImageView img = (ImageView) contentView.findViewById(R.id.img_voloumezoom);
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
            BitmapDrawable d;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                d = new BitmapDrawable(context.getResources(), originalImage);

            } else {

                d = new BitmapDrawable(context.getResources(), originalImage);
            }


            tintDrawable(d, Color.rgb(82, 82, 82)); // Set color

            img.setBackground(d);
            // Last branch; after it every matched slot holds exactly one tile, in sorted order.
            if (prefsHelper.getVolumeZoom(context)) {
                ImageView bg2 = (ImageView) DateUtils.setBackgroundAndFindView(context, R.drawable.notification_checkmark, volumeCircleBg, contentView, R.id.img_voloumezoom);


                Bitmap originalImage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.volumezoom);
                BitmapDrawable d2;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);

                } else {

                    d2 = new BitmapDrawable(context.getResources(), originalImage1);
                }


                tintDrawable(d2, Color.rgb(0, 182, 241)); // Set color

                bg2.setBackground(d2);
            }

        }

    }
}
