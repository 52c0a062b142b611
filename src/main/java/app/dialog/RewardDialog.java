/*
 * Runs a five-step unlock dialog. A step counter stored through rewardPrefs picks which step
 * layout is inflated and which actions are offered: Twitter follow at step 1, Twitter share at
 * step 2, and a rewarded video at every step. Each completed action (onTwitterFollowDone,
 * onTweetSucceeded or onRewarded) advances the counter, records the next locked feature and shows
 * an EffectUnlockDialog, whose dismissal rebuilds the views through setupViews. A video press
 * starts RewardTimer, which polls each second until the ad loads or hands over to a
 * TwitterShareDialog. The flags timerRunning, adLoading, adFailed and videoWatched are shared by
 * the click handlers, the timer and the ad callbacks.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.TwitterManager;

import app.util.DateUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The dialog is its own listener for clicks, rewarded-video events and the three TwitterManager
 * callbacks that onCreate assigns to it. Most fields are UI references filled in onCreate or
 * setupViews. The boolean fields are the state shared between onClick, RewardTimer and the ad and
 * Twitter callbacks, and most are reset in more than one place, so a change to one path should be
 * checked against the others.
 */
public class RewardDialog extends Dialog
        implements View.OnClickListener, RewardedVideoAdListener, TwitterManager.AuthListener, TwitterManager.TweetListener, TwitterManager.FollowCallback, DialogInterface.OnDismissListener {
    SharedPreferences prefs;
    /**
     * Set to true as soon as loadRewardedAd is called, even when no request goes out.
     * showRewardedVideo checks it so it does not send a second load. Only onRewardedVideoAdLoaded,
     * onRewarded and showUnlockDialog clear it.
     */
    boolean adLoading = false;
    /**
     * Set on every RewardTimer tick rather than when the timer is started, so it reads false
     * between rewardTimer.start() and the first tick. showRewardedVideo returns early while it is
     * true, and closeDialog and showUnlockDialog cancel the timer only when it is true.
     */
    boolean timerRunning = false;
    /**
     * Shared singleton holding the preferences, the Twitter manager, the loading and no-internet
     * dialogs, analytics and the zoomLayout that this dialog hides once the counter passes 5.
     */
    com.briletia.template.MagnifierController appSettings = com.briletia.template.MagnifierController.getInstance();
    /**
     * Congratulation dialog shown after each completed step. Each success path dismisses and drops
     * the previous one before creating a new one. setupViews reveals the current task panel only
     * while this is null or not showing.
     */
    EffectUnlockDialog resultDialog;
    MediaPlayer buttonSound;
    MediaPlayer checkSound;
    MediaPlayer congratSound;
    Context context;
    RelativeLayout closeButton;
    RelativeLayout taskContainer;
    RelativeLayout twitterLayout;
    RelativeLayout watchVideoLayout;
    SharedPreferences countPrefs;
    ImageView stabilizerCircle;
    ImageView crystalCircle;
    ImageView negativeCircle;
    ImageView autoCircle;
    ImageView volumeCircle;
    private View taskView;
    RelativeLayout featureContainer;
    RelativeLayout feature2Layout;
    RelativeLayout feature3Layout;
    RelativeLayout feature4Layout;
    RelativeLayout feature5Layout;
    ImageView followIcon;
    ImageView shareIcon;
    /**
     * Spinner dialog shown while an ad is awaited. Every path that dismisses it also sets it to
     * null, so a null check tells whether one exists. showRewardedVideo builds a fresh one each
     * time it starts a wait.
     */
    CircularAnimDialog loadingDialog;
    TextView twitterText;
    TextView orText;
    SharedPreferences.Editor countEditor;
    /**
     * Set when a share is requested at step 2. onAuthSucceeded posts the tweet and clears it.
     */
    boolean twitterEffectPending = false;
    /**
     * Set when a follow is requested at step 1. onAuthSucceeded calls followDeveloper and clears
     * it. If that call throws, the flag stays set and the next successful login tries again.
     */
    boolean twitterFollowPending = false;
    /**
     * Set to true on entry to setupViews and by each of the three success callbacks, and never set
     * back to false. setupViews tests it to choose between a plain reveal and animateFeatureIn.
     */
    boolean tasksShown = false;
    /**
     * Set when the watch-video button is pressed. It is cleared when the timer shows the ad, when
     * the video starts, or when the timer finishes. RewardTimer shows an ad only while it is true,
     * so the timer shows an ad only in answer to a press.
     */
    boolean videoWatched = false;
    /**
     * Set by onRewardedVideoAdFailedToLoad and cleared when an ad loads or in showUnlockDialog.
     * While it is true, a video press goes straight to showUnlockDialog instead of waiting for an
     * ad.
     */
    boolean adFailed = false;
    /**
     * Marks that onRewarded ran for the current ad. onRewardedVideoAdClosed then plays the
     * congratulation sound once and clears it.
     */
    boolean rewardGranted = false;
    /**
     * Key in the activity's default SharedPreferences. In the Twitter click handler, its boolean
     * value decides whether the loading dialog appears after login is requested.
     */
    String twitterLoginKey = "is_twitter_loggedin";
    RewardTimer rewardTimer;
    /**
     * Counts timer ticks across runs of the timer. Only the fallback branch in onTick resets it to
     * 0, so a restarted timer continues from the count the last run left.
     */
    int tickCount = 0;
    /**
     * Copy of the step counter, taken in onCreate, onStart, setupViews and at the top of onClick.
     * The delayed click runnables read this copy, so they act on the step that was current when
     * the button was pressed.
     */
    private int taskIndex;
    RelativeLayout task1Layout;
    RelativeLayout task2Layout;
    RelativeLayout task3Layout;
    RelativeLayout task4Layout;
    RelativeLayout task5Layout;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Wrapper around the stored values this dialog uses: the step counter read by
     * getVideoCountFeature, the five per-feature unlock flags, the current-feature string, and the
     * dialog-showing and ad-state flags.
     */
    com.briletia.template.AppPreferences rewardPrefs = new com.briletia.template.AppPreferences();
    /**
     * Fallback dialog shown when no rewarded ad can be played. showUnlockDialog replaces any
     * earlier instance.
     */
    private TwitterShareDialog unlockDialog;
    /**
     * Host activity, used for orientation requests, inflation, runOnUiThread and system services.
     * It is passed separately from the context given to super.
     */
    Activity activity;

    /**
     * Stores the dialog context and the activity only. Views are looked up in onCreate, so nothing
     * here touches the layout.
     */
    public RewardDialog(Context context, int themeResId, Activity activity) {
        super(context, themeResId);

        this.context = context;
        this.activity = activity;
    }

    /**
     * Countdown that polls for the rewarded ad once per interval. onCreate builds it with a 600000
     * ms total and a 1000 ms interval, which is up to 600 ticks over ten minutes.
     * showRewardedVideo starts it while an ad is awaited.
     */
    public class RewardTimer extends CountDownTimer {
        public RewardTimer(long j, long j2) {
            super(j, j2);
        }

        @Override
        public void onTick(long j) {
            // tickCount is not reset when the timer is restarted, only in the fallback branch
            // below.
            RewardDialog.this.tickCount++;
            RewardDialog.this.timerRunning = true;
            // Each tick requests portrait again, so the orientation stays locked for as long as the
            // ad is awaited.
            RewardDialog.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The ad is shown only when it has loaded and the watch-video button has set
            // videoWatched. The timer is not cancelled here. onRewardedVideoStarted cancels it
            // once playback begins, and until then it keeps ticking.
            if (RewardDialog.this.rewardedVideoAd.isLoaded() && RewardDialog.this.videoWatched) {
                // When rewardPrefs reports a back press, the ad is not shown, but the spinner is
                // still removed and videoWatched is still cleared below.
                if (!RewardDialog.this.rewardPrefs.getBackPress(RewardDialog.this.context)) {
                    RewardDialog.this.rewardedVideoAd.setRewardedVideoAdListener(RewardDialog.this);
                    RewardDialog.this.rewardedVideoAd.show();
                }
                RewardDialog.this.timerRunning = false;
                if (RewardDialog.this.loadingDialog != null) {
                    if (RewardDialog.this.loadingDialog.isShowing()) {
                        RewardDialog.this.loadingDialog.dismiss();
                    }
                    RewardDialog.this.loadingDialog = null;
                }
                RewardDialog.this.videoWatched = false;
            } else if (RewardDialog.this.tickCount == 10 || (RewardDialog.this.adFailed && RewardDialog.this.videoWatched)) {
                RewardDialog.this.tickCount = 0;
                RewardDialog.this.showUnlockDialog();
            }
        }

        @Override
        public void onFinish() {
            // After the full 600000 ms the timer ends without showing anything, and a pending
            // press is dropped.
            RewardDialog.this.timerRunning = false;
            RewardDialog.this.videoWatched = false;
        }
    }

    /**
     * Requests a rewarded ad only while fewer than six steps are recorded and a network is
     * connected. When either check fails, no ad callback follows.
     */
    private void loadRewardedAd() {
        this.adLoading = true;
        // Counts of 6 and up are the values at which onRewarded closes the dialog as fully
        // unlocked, so no ad is requested then.
        if (this.rewardPrefs.getVideoCountFeature(this.context) < 6) {
            boolean z = com.briletia.template.MagnifierController.getInstance().adsShown;
            if (isNetworkAvailable()) {
                // MagnifierController.adsShown picks the unit id: the rewarded_video_ad_id string
                // resource when it is true, and a fixed literal id otherwise. Each call builds a
                // new, empty AdRequest.
                if (z) {
                    this.rewardedVideoAd.loadAd(this.context.getResources().getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());
                } else {
                    this.rewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
                }
            }
        }
    }

    /**
     * Reads a JSON object mapping feature key to boolean from the "hashString" entry of the "test"
     * preferences file, and returns its keys in sorted order. inflateFeatures reads entries 0 to 4
     * by index, so the stored map needs at least five keys, or get throws
     * IndexOutOfBoundsException.
     */
    public List<String> getOrderedTaskKeys() {
        // The anonymous TypeToken subclass keeps the generic type at run time, so Gson builds a
        // LinkedHashMap with Boolean values, in the key order of the JSON text.
        Map map = (LinkedHashMap) new Gson().fromJson(this.activity.getSharedPreferences("test", 0).getString("hashString", "oopsDintWork"), new TypeToken<LinkedHashMap<String, Boolean>>() {
        }.getType());
        LinkedList<Map.Entry> linkedList = new LinkedList(map.entrySet());
        // BooleanEntryComparator2 decides the order. Collections.sort is stable, so entries it
        // ranks equal keep the order they had in the stored JSON.
        Collections.sort(linkedList, new BooleanEntryComparator2(this, true));
        // Copying into a LinkedHashMap keeps the sorted order, which a plain HashMap would lose.
        // The returned key list is built from this map.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : linkedList) {
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        return new ArrayList(linkedHashMap.keySet());
    }

    /**
     * Rebuilds the feature row and the step panel for the stored step counter. onStart calls it,
     * and each success path calls it again when the congratulation dialog closes. It therefore
     * removes the previous step view first and must not assume a fresh layout.
     */
    public void setupViews() {
        // Runs first, so the five feature slots show the current locked and unlocked icons before
        // the step panel is built.
        inflateFeatures();
        // Because this is set before the switch, each !tasksShown test below takes the
        // animateFeatureIn branch when reached from here.
        this.tasksShown = true;
        this.taskContainer = (RelativeLayout) findViewById(R.id.stub_main);
        // Removes the old step view, so repeated calls never stack two step layouts in the
        // container.
        if (this.taskView != null) {
            this.taskContainer.removeView(this.taskView);
        }
        // The "count1" preferences file holds one boolean per step, "count1" to "count5", marking
        // that the step has been displayed once. The first display of steps 2 to 5 plays the
        // done-icon animation, and later displays show the static icon.
        this.countPrefs = this.context.getSharedPreferences("count1", 0);
        this.countEditor = this.countPrefs.edit();
        // Counter values 1 to 5 each inflate their own step layout. Any other value adds no step
        // view.
        switch (this.rewardPrefs.getVideoCountFeature(this.context)) {
            case 1:
                // Inflating with a null root means the layout_ attributes on the layout's own root
                // are not applied, so the view takes the container's defaults when it is added.
                this.taskView = LayoutInflater.from(this.activity).inflate(R.layout.unlock_step1, (ViewGroup) null);
                this.taskContainer.addView(this.taskView);
                final RelativeLayout relativeLayout2 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task1);
                final RelativeLayout relativeLayout3 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task1_bg);
                // Step 1 has no done icon to animate, so only its first-show flag is recorded.
                if (!this.countPrefs.getBoolean("count1", false)) {
                    this.countEditor.putBoolean("count1", true);
                    this.countEditor.apply();
                }
                if (!this.tasksShown) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                } else {
                    animateFeatureIn(relativeLayout2, relativeLayout3);
                }
                break;
            case 2:
                this.taskView = LayoutInflater.from(this.activity).inflate(R.layout.unlock_step2, (ViewGroup) null);
                this.taskContainer.addView(this.taskView);
                final RelativeLayout relativeLayout4 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task2);
                final RelativeLayout relativeLayout5 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task2_bg);
                final ImageView imageView = (ImageView) this.taskView.findViewById(R.id.img_firstfeature_done);
                // First display of step 2: record it, then start the done icon's frame animation
                // after 800 ms, the same delay animateFeatureIn waits before its reveal. The cast
                // requires the layout to give this icon an AnimationDrawable background.
                if (!this.countPrefs.getBoolean("count2", false)) {
                    this.countEditor.putBoolean("count2", true);
                    this.countEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) imageView.getBackground()).start();
                        }
                    }, 800L);
                    animateFeatureIn(relativeLayout4, relativeLayout5);
                } else {
                    // On later displays the finished icon is set directly, with no animation.
                    imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.featuredoneicon));
                }
                if (!this.tasksShown) {
                    relativeLayout4.setVisibility(View.VISIBLE);
                } else {
                    animateFeatureIn(relativeLayout4, relativeLayout5);
                }
                break;
            case 3:
                this.taskView = LayoutInflater.from(this.activity).inflate(R.layout.unlock_step3, (ViewGroup) null);
                this.taskContainer.addView(this.taskView);
                final RelativeLayout relativeLayout6 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task3);
                final RelativeLayout relativeLayout7 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task3_bg);
                final ImageView imageView2 = (ImageView) this.taskView.findViewById(R.id.img_task2_done);
                // Same first-show handling as step 2, keyed by "count3" and using the step 2 done
                // icon.
                if (!this.countPrefs.getBoolean("count3", false)) {
                    this.countEditor.putBoolean("count3", true);
                    this.countEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) imageView2.getBackground()).start();
                        }
                    }, 800L);
                    animateFeatureIn(relativeLayout6, relativeLayout7);
                } else {
                    imageView2.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.featuredoneicon));
                }
                if (!this.tasksShown) {
                    relativeLayout6.setVisibility(View.VISIBLE);
                } else {
                    animateFeatureIn(relativeLayout6, relativeLayout7);
                }
                break;
            case 4:
                this.taskView = LayoutInflater.from(this.activity).inflate(R.layout.unlock_step4, (ViewGroup) null);
                this.taskContainer.addView(this.taskView);
                final RelativeLayout relativeLayout8 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task4);
                final RelativeLayout relativeLayout9 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task4_bg);
                final ImageView imageView3 = (ImageView) this.taskView.findViewById(R.id.img_task3_done);
                // Steps 4 and 5 start the done-icon animation on first show, but unlike steps 2
                // and 3 they call animateFeatureIn only through the check below.
                if (!this.countPrefs.getBoolean("count4", false)) {
                    this.countEditor.putBoolean("count4", true);
                    this.countEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) imageView3.getBackground()).start();
                        }
                    }, 800L);
                } else {
                    imageView3.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.featuredoneicon));
                }
                if (!this.tasksShown) {
                    relativeLayout8.setVisibility(View.VISIBLE);
                } else {
                    animateFeatureIn(relativeLayout8, relativeLayout9);
                }
                break;
            case 5:
                this.taskView = LayoutInflater.from(this.activity).inflate(R.layout.unlock_step5, (ViewGroup) null);
                this.taskContainer.addView(this.taskView);
                final RelativeLayout relativeLayout10 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task5);
                final RelativeLayout relativeLayout11 = (RelativeLayout) this.taskView.findViewById(R.id.rel_task5_bg);
                final ImageView imageView4 = (ImageView) this.taskView.findViewById(R.id.img_task4_done);
                if (!this.countPrefs.getBoolean("count5", false)) {
                    this.countEditor.putBoolean("count5", true);
                    this.countEditor.apply();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) imageView4.getBackground()).start();
                        }
                    }, 800L);
                } else {
                    imageView4.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.featuredoneicon));
                }
                if (!this.tasksShown) {
                    relativeLayout10.setVisibility(View.VISIBLE);
                } else {
                    animateFeatureIn(relativeLayout10, relativeLayout11);
                }
                break;
        }
        // These lookups go through the dialog window, so they find views in the base layout and in
        // the step view added to taskContainer.
        this.closeButton = (RelativeLayout) findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(this);
        this.twitterLayout = (RelativeLayout) findViewById(R.id.twitt_rel);
        this.twitterText = (TextView) findViewById(R.id.txt_twitter);
        this.watchVideoLayout = (RelativeLayout) findViewById(R.id.watch_video_rel);
        this.watchVideoLayout.setOnClickListener(this);
        ImageView imageView5 = (ImageView) findViewById(R.id.img_task2);
        ImageView imageView6 = (ImageView) findViewById(R.id.img_task2_done);
        ImageView imageView7 = (ImageView) findViewById(R.id.img_task3);
        ImageView imageView8 = (ImageView) findViewById(R.id.img_task3_done);
        ImageView imageView9 = (ImageView) findViewById(R.id.img_task4);
        ImageView imageView10 = (ImageView) findViewById(R.id.img_task4_done);
        this.twitterLayout = (RelativeLayout) findViewById(R.id.twitt_rel);
        this.twitterLayout.setOnClickListener(this);
        this.orText = (TextView) findViewById(R.id.or_big);
        // The stored language falls back to appSettings.language. Codes missing from this
        // switch leave c at -1, and the default branch below changes nothing.
        String string = this.appSettings.prefs.getString("language", this.appSettings.language);
        int c = -1;
        switch (string) {
            case "ar":
                c = 17;
                break;
            case "cs":
                c = 12;
                break;
            case "de":
                c = 3;
                break;
            case "el":
                c = 1;
                break;
            case "en":
                c = 0;
                break;
            case "es":
                c = 4;
                break;
            case "fr":
                c = 2;
                break;
            case "hu":
                c = 6;
                break;
            case "it":
                c = 5;
                break;
            case "iw":
                c = 13;
                break;
            case "ja":
                c = 16;
                break;
            case "pl":
                c = 7;
                break;
            case "pt":
                c = 9;
                break;
            case "ro":
                c = 14;
                break;
            case "ru":
                c = 11;
                break;
            case "th":
                c = 8;
                break;
            case "tr":
                c = 10;
                break;
            case "vi":
                c = 15;
                break;
        }
        // per-language text size and gravity adjustments
        switch (c) {
            // The 5 px left padding keeps the text off the edge.
            case 0:
                ((TextView) taskView.findViewById(R.id.txt_feture_5)).setGravity(Gravity.LEFT);
                ((TextView) taskView.findViewById(R.id.txt_feture_5)).setPadding(5, 0, 0, 0);
                break;
            // Reached for "el". TextView.setTextSize(float) takes scaled pixels, so these sizes
            // still follow the user's font-scale setting.
            case 1:
                ((TextView) taskView.findViewById(R.id.txt_follow_step)).setTextSize(10.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(8.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(8.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10.0f);
                break;
            // Reached for "fr": the three Twitter labels go to 11 sp and unlock_txt_main to 9 sp.
            case 2:
                ((TextView) taskView.findViewById(R.id.txt_follow_step)).setTextSize(11.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(11.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(11.0f);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11.0f);
                break;
            case 3:
                ((TextView) taskView.findViewById(R.id.txt_follow_step)).setTextSize(10.0f);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(11.0f);
                break;
            case 4:
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(9.0f);
                break;
            case 5:
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(9.0f);
                break;
            case 6:
                ((TextView) taskView.findViewById(R.id.txt_follow_step)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11.0f);
                break;
            case 7:
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(10.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(9.0f);
                break;
            case 8:
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                break;
            case 9:
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(10.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10.0f);
                break;
            case 10:
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11.0f);
                break;
            // Reached for "ru". unlock_txt_main is set to 10 and then to 9 further down. The later
            // call wins, leaving 9.
            case 11:
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(10.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow_step)).setTextSize(8.0f);
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(8.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10.0f);
                break;
            case 12:
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10.0f);
                break;
            case 13:
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(10.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
            // Case 13 has no break, so it also runs this gravity change.
            case 17:
                ((TextView) taskView.findViewById(R.id.txt_follow)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            // Reached for "ro". Like case 16 for "ja", it also shrinks the three video labels in
            // the step view.
            case 14:
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(10.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_video_1)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_video_2)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_video_3)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                break;
            case 15:
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(11.0f);
                ((TextView) findViewById(R.id.unlock_txt_main)).setTextSize(9.0f);
                break;
            case 16:
                ((TextView) taskView.findViewById(R.id.txt_share_on)).setTextSize(8.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_video_1)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_video_2)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_video_3)).setTextSize(9.0f);
                ((TextView) taskView.findViewById(R.id.txt_follow_step)).setTextSize(9.0f);
                ((TextView) findViewById(R.id.txt_twitter)).setTextSize(10.0f);
                break;
            // Reached only for c = -1, that is, a language code with no entry in the first switch.
            // The layout sizes are kept.
            default:
                break;
        }
        // The five step panels are looked up in the current step view. A layout without one of
        // them yields null, and only the panel that matches the counter is used below.
        this.task1Layout = (RelativeLayout) this.taskView.findViewById(R.id.rel_task1_main);
        this.task2Layout = (RelativeLayout) this.taskView.findViewById(R.id.rel_task2_main);
        this.task3Layout = (RelativeLayout) this.taskView.findViewById(R.id.rel_task3_main);
        this.task4Layout = (RelativeLayout) this.taskView.findViewById(R.id.rel_task4_main);
        this.task5Layout = (RelativeLayout) this.taskView.findViewById(R.id.rel_task5_main);
        TextView textView = (TextView) findViewById(R.id.unlock_txt_main);
        TextView textView2 = (TextView) findViewById(R.id.txt_follow_step);
        TextView textView3 = (TextView) this.taskView.findViewById(R.id.txt_feture_5);
        TextView textView4 = (TextView) this.taskView.findViewById(R.id.txt_video_3);
        TextView textView5 = (TextView) this.taskView.findViewById(R.id.txt_feture_4);
        TextView textView6 = (TextView) this.taskView.findViewById(R.id.txt_video_2);
        TextView textView7 = (TextView) this.taskView.findViewById(R.id.txt_feture_3);
        TextView textView8 = (TextView) this.taskView.findViewById(R.id.txt_video_1);
        TextView textView9 = (TextView) this.taskView.findViewById(R.id.txt_feture_2);
        TextView textView10 = (TextView) this.taskView.findViewById(R.id.txt_share_on);
        TextView textView11 = (TextView) this.taskView.findViewById(R.id.txt_feture_2);
        TextView textView12 = (TextView) this.taskView.findViewById(R.id.txt_follow);
        TextView textView13 = (TextView) findViewById(R.id.txt_twitter);
        TextView textView14 = (TextView) findViewById(R.id.txt_watch_video);
        // Re-read here so that the branch below and the delayed click handlers see the counter as
        // it stands after this rebuild.
        this.taskIndex = this.rewardPrefs.getVideoCountFeature(this.context);
        Dialog dialog = this.resultDialog;
        // The current panel is revealed only when no congratulation dialog exists or it is not
        // showing. When this runs from that dialog's dismiss listener, the dialog is already
        // closed, so the panel is revealed.
        if ((dialog != null && !dialog.isShowing()) || this.resultDialog == null) {
            RelativeLayout relativeLayout;
            int i = this.taskIndex;
            // Steps 1 and 2 show the Twitter choice and the "or" text. Steps 3 to 5 hide both. Any
            // other value returns before a task layout is revealed.
            if (i == 1) {
                this.twitterLayout.setVisibility(View.VISIBLE);
                this.twitterLayout.setOnClickListener(this);
                DateUtils.setText(this.context, R.string.follow_on_twitter, this.twitterText);
                this.watchVideoLayout.setOnClickListener(this);
                this.orText.setVisibility(View.VISIBLE);
                relativeLayout = this.task1Layout;
            } else if (i == 2) {
                this.twitterLayout.setOnClickListener(this);
                this.watchVideoLayout.setOnClickListener(this);
                DateUtils.setText(this.context, R.string.share_on_twitter, this.twitterText);
                this.twitterLayout.setVisibility(View.VISIBLE);
                this.orText.setVisibility(View.VISIBLE);
                relativeLayout = this.task2Layout;
            } else if (i == 3) {
                this.watchVideoLayout.setOnClickListener(this);
                this.twitterLayout.setVisibility(View.GONE);
                this.orText.setVisibility(View.GONE);
                relativeLayout = this.task3Layout;
            } else if (i == 4) {
                this.watchVideoLayout.setOnClickListener(this);
                this.twitterLayout.setVisibility(View.GONE);
                this.orText.setVisibility(View.GONE);
                relativeLayout = this.task4Layout;
            } else if (i == 5) {
                this.twitterLayout.setVisibility(View.GONE);
                this.orText.setVisibility(View.GONE);
                this.watchVideoLayout.setOnClickListener(this);
                relativeLayout = this.task5Layout;
            } else {
                return;
            }
            // Only the panel for the current step is made visible. The others keep the visibility
            // their layout gives them.
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The counter is read before any click is handled, so the delayed runnables below see the
        // step as it was at the moment of the press.
        this.taskIndex = this.rewardPrefs.getVideoCountFeature(this.context);
        // A click is handled only when appSettings.tryAcquireAdGate(1000L) returns true. Otherwise
        // it is ignored, with no sound or animation.
        if (this.appSettings.tryAcquireAdGate(1000L)) {
            switch (view.getId()) {
                case R.id.close_btn:
                    // Shrinks the button to half size around its centre over 50 ms. Pivot type 1
                    // is Animation.RELATIVE_TO_SELF, so a pivot of 0.5 is the middle.
                    // FixedGrowAnimationListener is given the view for the animation's callbacks.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 1, 0.5f, 1, 0.5f);
                    scaleAnimation.setDuration(50L);
                    scaleAnimation.setInterpolator(new LinearInterpolator());
                    view.startAnimation(scaleAnimation);
                    scaleAnimation.setAnimationListener(new FixedGrowAnimationListener(this, view));
                    if (this.buttonSound != null) {
                        this.buttonSound.start();
                    }
                    // The 200 ms delay lets the shrink and the click sound start before the dialog
                    // goes. SCREEN_ORIENTATION_USER releases the portrait lock taken in onCreate.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardDialog.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                            RewardDialog.this.closeDialog();
                        }
                    }, 200L);
                    return;
                // Twitter choice: only step 1 (follow) and step 2 (share) act. The work waits 400
                // ms after the click sound starts, and at any other step the runnable does
                // nothing.
                case R.id.twitt_rel:
                    if (this.buttonSound != null) {
                        this.buttonSound.start();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RewardDialog.this.taskIndex == 1) {
                                // Without a network, the no-internet dialog is shown instead. With
                                // a network but no twitterManager, the press does nothing.
                                if (RewardDialog.this.isNetworkAvailable()) {
                                    if (RewardDialog.this.appSettings.twitterManager == null) {
                                        return;
                                    }
                                    // Login starts only when the "Twitter_lock" flag is false, but
                                    // the follow is marked pending either way, so a later
                                    // successful login still triggers followDeveloper.
                                    if (!RewardDialog.this.appSettings.prefs.getBoolean("Twitter_lock", false)) {
                                        TwitterManager.getInstance(RewardDialog.this.getOwnerActivity()).startLogin();
                                    }
                                    RewardDialog.this.twitterFollowPending = true;
                                    // The loading dialog appears only when the stored login flag
                                    // is already true. Otherwise the login flow started above runs
                                    // on its own.
                                    if (!RewardDialog.this.prefs.getBoolean(RewardDialog.this.twitterLoginKey, false)) {
                                        return;
                                    }
                                    RewardDialog.this.appSettings.dismissLoadingDialog();
                                    RewardDialog.this.appSettings.showLoadingDialog(RewardDialog.this.context.getResources().getString(R.string.loading));
                                    return;
                                }
                                RewardDialog.this.appSettings.showNoInternetDialog(true);
                                return;
                            } else if (RewardDialog.this.taskIndex == 2) {
                                if (RewardDialog.this.isNetworkAvailable()) {
                                    if (RewardDialog.this.appSettings.twitterManager == null) {
                                        return;
                                    }
                                    // Share path: the tweet is marked pending before the
                                    // "Twitter_lock" check, so even when the lock stops the login
                                    // here, a later onAuthSucceeded still posts.
                                    RewardDialog.this.twitterEffectPending = true;
                                    if (RewardDialog.this.appSettings.prefs.getBoolean("Twitter_lock", false)) {
                                        return;
                                    }
                                    TwitterManager.getInstance(RewardDialog.this.getOwnerActivity()).startLogin();
                                    // Not yet logged in: show the generic loading text while login
                                    // runs. Already logged in: mark the reward video as failed in
                                    // rewardPrefs and show the posting text instead.
                                    if (!RewardDialog.this.prefs.getBoolean(RewardDialog.this.twitterLoginKey, false)) {
                                        RewardDialog.this.appSettings.dismissLoadingDialog();
                                        RewardDialog.this.appSettings.showLoadingDialog(RewardDialog.this.context.getResources().getString(R.string.loading));
                                        return;
                                    }
                                    RewardDialog.this.rewardPrefs.setRewardVideoFail(RewardDialog.this.context, true);
                                    RewardDialog.this.appSettings.dismissLoadingDialog();
                                    RewardDialog.this.appSettings.showLoadingDialog(RewardDialog.this.context.getResources().getString(R.string.posting_on_twitter));
                                    return;
                                }
                                RewardDialog.this.appSettings.showNoInternetDialog(true);
                                return;
                            } else {
                                return;
                            }
                        }
                    }, 400L);
                    return;
                // The video choice works at every step. videoWatched is set at once, before the
                // 400 ms delay, so a timer tick during that delay can already show a loaded ad.
                case R.id.watch_video_rel:
                    this.videoWatched = true;
                    if (this.buttonSound != null) {
                        this.buttonSound.start();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check covers exactly steps 1 to 5. For any other counter value
                            // the press only plays the sound and sets videoWatched.
                            if (RewardDialog.this.taskIndex == 1 || RewardDialog.this.taskIndex == 2 || RewardDialog.this.taskIndex == 3 || RewardDialog.this.taskIndex == 4 || RewardDialog.this.taskIndex == 5) {
                                // After a reported load failure, the fallback dialog is shown
                                // directly. Otherwise showRewardedVideo either shows a loaded ad
                                // or starts the wait.
                                if (RewardDialog.this.adFailed) {
                                    RewardDialog.this.showUnlockDialog();
                                } else {
                                    RewardDialog.this.showRewardedVideo();
                                }
                            }
                        }
                    }, 400L);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sets up everything that setupViews and the handlers rely on: content view, sounds, locale,
     * orientation lock, Twitter listeners, the ad instance, the feature slots and the timer. It
     * then starts the first ad load. Dialog.show runs this once, before the first onStart.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_unlock_features);
        // Default preferences of the activity. Only the login-flag checks in the Twitter click
        // handler read them.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.buttonSound = MediaPlayer.create(this.context, R.raw.button_sound);
        // The shared singleton's prefs may still be null when this dialog opens, so they are
        // filled here before the language lookup below uses them.
        if (this.appSettings.prefs == null) {
            this.appSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
        this.appSettings.videoAdShowing = true;
        // Applies the stored language to the context's resources, so strings loaded afterwards,
        // including those set in setupViews, use that locale. The same stored value drives the
        // text-size switch in setupViews.
        String string = this.appSettings.prefs.getString("language", this.appSettings.language);
        Locale locale = new Locale(string);
        Resources resources = this.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        this.checkSound = MediaPlayer.create(this.context, R.raw.checkmark_bounce_sound);
        this.congratSound = MediaPlayer.create(this.context, R.raw.congratulation_sound_1);
        // Recorded against the activity here, and again on every onStart.
        this.rewardPrefs.setUnlockDialogShowing(this.activity, true);
        this.appSettings.getScreenOrientation();
        this.followIcon = (ImageView) findViewById(R.id.img_twitterfollow);
        this.shareIcon = (ImageView) findViewById(R.id.img_twittershare);
        // Portrait is held for the dialog's life. The close button and the back key release it.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Creates the shared Twitter manager if none exists, then points its auth, tweet and
        // follow listeners at this dialog. The assignments replace any listeners set earlier.
        if (this.appSettings.twitterManager == null) {
            this.appSettings.twitterManager = TwitterManager.getInstance(this.activity);
        }
        TwitterManager twitterManager = this.appSettings.twitterManager;
        if (twitterManager != null) {
            twitterManager.authListener = this;
            twitterManager.tweetListener = this;
            twitterManager.followListener = this;
        }
        // Gets the ad instance and registers this dialog for its events. The same listener is set
        // again right before each show.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
        this.rewardPrefs.setDialogShowing(this.context, true);
        this.taskIndex = this.rewardPrefs.getVideoCountFeature(this.context);
        // At step 2 the share icon replaces the follow icon, the same swap that
        // onTwitterFollowDone makes.
        if (this.taskIndex == 2) {
            this.followIcon.setVisibility(View.GONE);
            this.shareIcon.setVisibility(View.VISIBLE);
        }
        this.featureContainer = (RelativeLayout) findViewById(R.id.rel1_feature);
        this.feature2Layout = (RelativeLayout) findViewById(R.id.rel2_feature);
        this.feature3Layout = (RelativeLayout) findViewById(R.id.rel3_feature);
        this.feature4Layout = (RelativeLayout) findViewById(R.id.rel4_feature);
        this.feature5Layout = (RelativeLayout) findViewById(R.id.rel5_feature);
        // The timer is created only when fewer than six steps are recorded at this point. Code
        // that starts or cancels it needs that to have held. onBackPressed is the one caller that
        // tests it for null.
        if (this.rewardPrefs.getVideoCountFeature(this.context) < 6) {
            this.rewardTimer = new RewardTimer(600000L, 1000L);
        }
        // Built here but not shown. showRewardedVideo replaces it with a new instance before
        // showing one, and onRewardedVideoAdLoaded may dismiss and drop it first.
        this.loadingDialog = new CircularAnimDialog(this.context, R.style.Gangully, this.activity);
        // Starts loading at once, so an ad may be ready before the user presses the video button.
        loadRewardedAd();
    }

    /**
     * PorterDuff MULTIPLY multiplies each pixel by the colour, so the grey and blue calls in
     * inflateFeatures recolour an icon while keeping its shading. The drawable is changed in place
     * and also returned.
     */
    private Drawable applyTint(Drawable drawable, int i) {
        drawable.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    /**
     * Reveals view with a pop-in after 800 ms, and hides view2 once the animation ends. The delay
     * matches the done-icon animation that setupViews starts after 800 ms.
     */
    private void animateFeatureIn(final View view, final View view2) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                // The six keyframes are spread evenly over 660 ms. Alpha goes from 0 to 1 within
                // the first fifth. Scale goes 0.89, 0.95, 1.05, 0.95, 1.02 and settles at 1.0,
                // giving a small bounce.
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f), ObjectAnimator.ofFloat(view, "scaleX", 0.89f, 0.95f, 1.05f, 0.95f, 1.02f, 1.0f), ObjectAnimator.ofFloat(view, "scaleY", 0.89f, 0.95f, 1.05f, 0.95f, 1.02f, 1.0f));
                animatorSet.setDuration(660L);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The view becomes visible only when the animation starts. Until then it
                        // keeps the visibility set by its layout.
                        view.setVisibility(View.VISIBLE);
                        // Here the check sound plays only at step 1. At other steps it comes from
                        // the congratulation dialog's dismiss handlers.
                        if (RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) == 1) {
                            RewardDialog.this.checkSound.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The background view is removed from layout once the reveal is done.
                        view2.setVisibility(View.GONE);
                    }
                });
                animatorSet.start();
            }
        }, 800L);
    }

    /**
     * Fills the five feature slots in the order given by getOrderedTaskKeys, one feature per slot.
     * Each icon is first tinted grey. When rewardPrefs reports that feature unlocked,
     * DateUtils.setBackgroundAndFindView receives the checkmark drawable, the circle view, the
     * item and the icon id, and the view it returns gets a new copy of the icon tinted blue. A key
     * that matches none of the five names leaves its slot empty.
     */
    private void inflateFeatures() {
        // removeAllViewsInLayout clears the slots without requesting a layout pass. The addView
        // calls below request one.
        this.featureContainer.removeAllViewsInLayout();
        this.feature2Layout.removeAllViewsInLayout();
        this.feature3Layout.removeAllViewsInLayout();
        this.feature4Layout.removeAllViewsInLayout();
        this.feature5Layout.removeAllViewsInLayout();
        BitmapDrawable bitmapDrawable = null;
        BitmapDrawable bitmapDrawable2 = null;
        BitmapDrawable bitmapDrawable3 = null;
        BitmapDrawable bitmapDrawable4 = null;
        BitmapDrawable bitmapDrawable5 = null;
        // Keys are compared after trim and ignoring case, so " HASH1_STABILIZER" would still match
        // the stabilizer branch.
        List<String> orderedTaskKeys = getOrderedTaskKeys();
        if (orderedTaskKeys.get(0).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_stabilizer, (ViewGroup) null);
            this.featureContainer.addView(inflate);
            // Each circle field is overwritten by every slot that inflates that feature, so
            // afterwards it points to the last such view.
            this.stabilizerCircle = (ImageView) inflate.findViewById(R.id.img_stabicircle_bg);
            TextView textView = (TextView) inflate.findViewById(R.id.txt_stabilizer);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.img_stabilizer);
            // Color.rgb(82, 82, 82) is the grey applied to every icon before the unlock check.
            BitmapDrawable bitmapDrawable6 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
            applyTint(bitmapDrawable6, Color.rgb(82, 82, 82));
            imageView.setBackground(bitmapDrawable6);
            // Unlocked features get the checkmark treatment and a newly decoded copy of the icon
            // tinted Color.rgb(0, 182, 241).
            if (this.rewardPrefs.getStabilizer(this.context)) {
                ImageView imageView2 = this.stabilizerCircle;
                ImageView imageView3 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView2, inflate, R.id.img_stabilizer);
                bitmapDrawable5 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
                applyTint(bitmapDrawable5, Color.rgb(0, 182, 241));
                imageView3.setBackground(bitmapDrawable5);
            }
        } else if (orderedTaskKeys.get(0).trim().equalsIgnoreCase("hash2_crastal")) {
            View inflate2 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_crystal, (ViewGroup) null);
            this.featureContainer.addView(inflate2);
            this.crystalCircle = (ImageView) inflate2.findViewById(R.id.img_cristalcircle_bg);
            TextView textView2 = (TextView) inflate2.findViewById(R.id.txt_crystal);
            ImageView imageView4 = (ImageView) inflate2.findViewById(R.id.img_crystal);
            BitmapDrawable bitmapDrawable7 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
            applyTint(bitmapDrawable7, Color.rgb(82, 82, 82));
            imageView4.setBackground(bitmapDrawable7);
            if (this.rewardPrefs.getCrystal(this.context)) {
                ImageView imageView5 = this.crystalCircle;
                ImageView imageView6 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView5, inflate2, R.id.img_crystal);
                bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
                applyTint(bitmapDrawable3, Color.rgb(0, 182, 241));
                imageView6.setBackground(bitmapDrawable3);
            }
        } else if (orderedTaskKeys.get(0).trim().equalsIgnoreCase("hash3_nagative")) {
            View inflate3 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_negative, (ViewGroup) null);
            this.featureContainer.addView(inflate3);
            this.negativeCircle = (ImageView) inflate3.findViewById(R.id.img_negativecircle_bg);
            TextView textView3 = (TextView) inflate3.findViewById(R.id.txt_nagative);
            ImageView imageView7 = (ImageView) inflate3.findViewById(R.id.img_negative_effect);
            BitmapDrawable bitmapDrawable8 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
            applyTint(bitmapDrawable8, Color.rgb(82, 82, 82));
            imageView7.setBackground(bitmapDrawable8);
            if (this.rewardPrefs.getNegative(this.context)) {
                ImageView imageView8 = this.negativeCircle;
                ImageView imageView9 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView8, inflate3, R.id.img_negative_effect);
                bitmapDrawable4 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
                applyTint(bitmapDrawable4, Color.rgb(0, 182, 241));
                imageView9.setBackground(bitmapDrawable4);
            }
        } else if (orderedTaskKeys.get(0).trim().equalsIgnoreCase("hash4_auto")) {
            View inflate4 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_autofocus, (ViewGroup) null);
            this.featureContainer.addView(inflate4);
            this.autoCircle = (ImageView) inflate4.findViewById(R.id.img_autocircle_bg);
            TextView textView4 = (TextView) inflate4.findViewById(R.id.txt_autofocus);
            ImageView imageView10 = (ImageView) inflate4.findViewById(R.id.img_auto_focus);
            BitmapDrawable bitmapDrawable9 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
            applyTint(bitmapDrawable9, Color.rgb(82, 82, 82));
            imageView10.setBackground(bitmapDrawable9);
            if (this.rewardPrefs.getAutoFocus(this.context)) {
                ImageView imageView11 = this.autoCircle;
                ImageView imageView12 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView11, inflate4, R.id.img_auto_focus);
                bitmapDrawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
                applyTint(bitmapDrawable, Color.rgb(0, 182, 241));
                imageView12.setBackground(bitmapDrawable);
            }
        } else if (orderedTaskKeys.get(0).trim().equalsIgnoreCase("hash5_volume")) {
            View inflate5 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_volumezoom, (ViewGroup) null);
            this.featureContainer.addView(inflate5);
            this.volumeCircle = (ImageView) inflate5.findViewById(R.id.img_volcircle_bg);
            TextView textView5 = (TextView) inflate5.findViewById(R.id.txt_vol_zoom);
            ImageView imageView13 = (ImageView) inflate5.findViewById(R.id.img_voloumezoom);
            BitmapDrawable bitmapDrawable10 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
            applyTint(bitmapDrawable10, Color.rgb(82, 82, 82));
            imageView13.setBackground(bitmapDrawable10);
            if (this.rewardPrefs.getVolumeZoom(this.context)) {
                ImageView imageView14 = this.volumeCircle;
                ImageView imageView15 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView14, inflate5, R.id.img_voloumezoom);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView15.setBackground(bitmapDrawable2);
            }
        }
        // Slot 2 repeats the same five-way match on the second key, into feature2Layout. The five
        // bitmapDrawable locals declared at the top are scratch holders and carry nothing from one
        // slot to the next.
        if (orderedTaskKeys.get(1).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View inflate6 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_stabilizer, (ViewGroup) null);
            this.feature2Layout.addView(inflate6);
            this.stabilizerCircle = (ImageView) inflate6.findViewById(R.id.img_stabicircle_bg);
            TextView textView6 = (TextView) inflate6.findViewById(R.id.txt_stabilizer);
            ImageView imageView16 = (ImageView) inflate6.findViewById(R.id.img_stabilizer);
            BitmapDrawable bitmapDrawable11 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
            applyTint(bitmapDrawable11, Color.rgb(82, 82, 82));
            imageView16.setBackground(bitmapDrawable11);
            if (this.rewardPrefs.getStabilizer(this.context)) {
                ImageView imageView17 = this.stabilizerCircle;
                ImageView imageView18 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView17, inflate6, R.id.img_stabilizer);
                bitmapDrawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
                applyTint(bitmapDrawable, Color.rgb(0, 182, 241));
                imageView18.setBackground(bitmapDrawable);
            }
        } else if (orderedTaskKeys.get(1).trim().equalsIgnoreCase("hash2_crastal")) {
            View inflate7 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_crystal, (ViewGroup) null);
            this.feature2Layout.addView(inflate7);
            this.crystalCircle = (ImageView) inflate7.findViewById(R.id.img_cristalcircle_bg);
            TextView textView7 = (TextView) inflate7.findViewById(R.id.txt_crystal);
            ImageView imageView19 = (ImageView) inflate7.findViewById(R.id.img_crystal);
            BitmapDrawable bitmapDrawable12 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
            applyTint(bitmapDrawable12, Color.rgb(82, 82, 82));
            imageView19.setBackground(bitmapDrawable12);
            if (this.rewardPrefs.getCrystal(this.context)) {
                ImageView imageView20 = this.crystalCircle;
                ImageView imageView21 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView20, inflate7, R.id.img_crystal);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView21.setBackground(bitmapDrawable2);
            }
        } else if (orderedTaskKeys.get(1).trim().equalsIgnoreCase("hash3_nagative")) {
            View inflate8 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_negative, (ViewGroup) null);
            this.feature2Layout.addView(inflate8);
            this.negativeCircle = (ImageView) inflate8.findViewById(R.id.img_negativecircle_bg);
            TextView textView8 = (TextView) inflate8.findViewById(R.id.txt_nagative);
            ImageView imageView22 = (ImageView) inflate8.findViewById(R.id.img_negative_effect);
            BitmapDrawable bitmapDrawable13 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
            applyTint(bitmapDrawable13, Color.rgb(82, 82, 82));
            imageView22.setBackground(bitmapDrawable13);
            if (this.rewardPrefs.getNegative(this.context)) {
                ImageView imageView23 = this.negativeCircle;
                ImageView imageView24 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView23, inflate8, R.id.img_negative_effect);
                bitmapDrawable4 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
                applyTint(bitmapDrawable4, Color.rgb(0, 182, 241));
                imageView24.setBackground(bitmapDrawable4);
            }
        } else if (orderedTaskKeys.get(1).trim().equalsIgnoreCase("hash4_auto")) {
            View inflate9 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_autofocus, (ViewGroup) null);
            this.feature2Layout.addView(inflate9);
            this.autoCircle = (ImageView) inflate9.findViewById(R.id.img_autocircle_bg);
            TextView textView9 = (TextView) inflate9.findViewById(R.id.txt_autofocus);
            ImageView imageView25 = (ImageView) inflate9.findViewById(R.id.img_auto_focus);
            BitmapDrawable bitmapDrawable14 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
            applyTint(bitmapDrawable14, Color.rgb(82, 82, 82));
            imageView25.setBackground(bitmapDrawable14);
            if (this.rewardPrefs.getAutoFocus(this.context)) {
                ImageView imageView26 = this.autoCircle;
                ImageView imageView27 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView26, inflate9, R.id.img_auto_focus);
                bitmapDrawable5 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
                applyTint(bitmapDrawable5, Color.rgb(0, 182, 241));
                imageView27.setBackground(bitmapDrawable5);
            }
        } else if (orderedTaskKeys.get(1).trim().equalsIgnoreCase("hash5_volume")) {
            View inflate10 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_volumezoom, (ViewGroup) null);
            this.feature2Layout.addView(inflate10);
            this.volumeCircle = (ImageView) inflate10.findViewById(R.id.img_volcircle_bg);
            TextView textView10 = (TextView) inflate10.findViewById(R.id.txt_vol_zoom);
            ImageView imageView28 = (ImageView) inflate10.findViewById(R.id.img_voloumezoom);
            BitmapDrawable bitmapDrawable15 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
            applyTint(bitmapDrawable15, Color.rgb(82, 82, 82));
            imageView28.setBackground(bitmapDrawable15);
            if (this.rewardPrefs.getVolumeZoom(this.context)) {
                ImageView imageView29 = this.volumeCircle;
                ImageView imageView30 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView29, inflate10, R.id.img_voloumezoom);
                bitmapDrawable4 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
                applyTint(bitmapDrawable4, Color.rgb(0, 182, 241));
                imageView30.setBackground(bitmapDrawable4);
            }
        }
        // Slot 3 works the same way, from the third key into feature3Layout.
        if (orderedTaskKeys.get(2).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View inflate11 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_stabilizer, (ViewGroup) null);
            this.feature3Layout.addView(inflate11);
            this.stabilizerCircle = (ImageView) inflate11.findViewById(R.id.img_stabicircle_bg);
            TextView textView11 = (TextView) inflate11.findViewById(R.id.txt_stabilizer);
            ImageView imageView31 = (ImageView) inflate11.findViewById(R.id.img_stabilizer);
            BitmapDrawable bitmapDrawable16 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
            applyTint(bitmapDrawable16, Color.rgb(82, 82, 82));
            imageView31.setBackground(bitmapDrawable16);
            if (this.rewardPrefs.getStabilizer(this.context)) {
                ImageView imageView32 = this.stabilizerCircle;
                ImageView imageView33 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView32, inflate11, R.id.img_stabilizer);
                bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
                applyTint(bitmapDrawable3, Color.rgb(0, 182, 241));
                imageView33.setBackground(bitmapDrawable3);
            }
        } else if (orderedTaskKeys.get(2).trim().equalsIgnoreCase("hash2_crastal")) {
            View inflate12 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_crystal, (ViewGroup) null);
            this.feature3Layout.addView(inflate12);
            this.crystalCircle = (ImageView) inflate12.findViewById(R.id.img_cristalcircle_bg);
            TextView textView12 = (TextView) inflate12.findViewById(R.id.txt_crystal);
            ImageView imageView34 = (ImageView) inflate12.findViewById(R.id.img_crystal);
            BitmapDrawable bitmapDrawable17 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
            applyTint(bitmapDrawable17, Color.rgb(82, 82, 82));
            imageView34.setBackground(bitmapDrawable17);
            if (this.rewardPrefs.getCrystal(this.context)) {
                ImageView imageView35 = this.crystalCircle;
                ImageView imageView36 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView35, inflate12, R.id.img_crystal);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView36.setBackground(bitmapDrawable2);
            }
        } else if (orderedTaskKeys.get(2).trim().equalsIgnoreCase("hash3_nagative")) {
            View inflate13 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_negative, (ViewGroup) null);
            this.feature3Layout.addView(inflate13);
            this.negativeCircle = (ImageView) inflate13.findViewById(R.id.img_negativecircle_bg);
            TextView textView13 = (TextView) inflate13.findViewById(R.id.txt_nagative);
            ImageView imageView37 = (ImageView) inflate13.findViewById(R.id.img_negative_effect);
            BitmapDrawable bitmapDrawable18 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
            applyTint(bitmapDrawable18, Color.rgb(82, 82, 82));
            imageView37.setBackground(bitmapDrawable18);
            if (this.rewardPrefs.getNegative(this.context)) {
                ImageView imageView38 = this.negativeCircle;
                ImageView imageView39 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView38, inflate13, R.id.img_negative_effect);
                bitmapDrawable4 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
                applyTint(bitmapDrawable4, Color.rgb(0, 182, 241));
                imageView39.setBackground(bitmapDrawable4);
            }
        } else if (orderedTaskKeys.get(2).trim().equalsIgnoreCase("hash4_auto")) {
            View inflate14 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_autofocus, (ViewGroup) null);
            this.feature3Layout.addView(inflate14);
            this.autoCircle = (ImageView) inflate14.findViewById(R.id.img_autocircle_bg);
            TextView textView14 = (TextView) inflate14.findViewById(R.id.txt_autofocus);
            ImageView imageView40 = (ImageView) inflate14.findViewById(R.id.img_auto_focus);
            BitmapDrawable bitmapDrawable19 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
            applyTint(bitmapDrawable19, Color.rgb(82, 82, 82));
            imageView40.setBackground(bitmapDrawable19);
            if (this.rewardPrefs.getAutoFocus(this.context)) {
                ImageView imageView41 = this.autoCircle;
                ImageView imageView42 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView41, inflate14, R.id.img_auto_focus);
                bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
                applyTint(bitmapDrawable3, Color.rgb(0, 182, 241));
                imageView42.setBackground(bitmapDrawable3);
            }
        } else if (orderedTaskKeys.get(2).trim().equalsIgnoreCase("hash5_volume")) {
            View inflate15 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_volumezoom, (ViewGroup) null);
            this.feature3Layout.addView(inflate15);
            this.volumeCircle = (ImageView) inflate15.findViewById(R.id.img_volcircle_bg);
            TextView textView15 = (TextView) inflate15.findViewById(R.id.txt_vol_zoom);
            ImageView imageView43 = (ImageView) inflate15.findViewById(R.id.img_voloumezoom);
            BitmapDrawable bitmapDrawable20 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
            applyTint(bitmapDrawable20, Color.rgb(82, 82, 82));
            imageView43.setBackground(bitmapDrawable20);
            if (this.rewardPrefs.getVolumeZoom(this.context)) {
                ImageView imageView44 = this.volumeCircle;
                ImageView imageView45 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView44, inflate15, R.id.img_voloumezoom);
                bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
                applyTint(bitmapDrawable3, Color.rgb(0, 182, 241));
                imageView45.setBackground(bitmapDrawable3);
            }
        }
        // Slot 4 trims twice. The second trim changes nothing, so matching works as in the other
        // slots.
        if (orderedTaskKeys.get(3).trim().trim().equalsIgnoreCase("hash1_stabilizer")) {
            View inflate16 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_stabilizer, (ViewGroup) null);
            this.feature4Layout.addView(inflate16);
            this.stabilizerCircle = (ImageView) inflate16.findViewById(R.id.img_stabicircle_bg);
            TextView textView16 = (TextView) inflate16.findViewById(R.id.txt_stabilizer);
            ImageView imageView46 = (ImageView) inflate16.findViewById(R.id.img_stabilizer);
            BitmapDrawable bitmapDrawable21 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
            applyTint(bitmapDrawable21, Color.rgb(82, 82, 82));
            imageView46.setBackground(bitmapDrawable21);
            if (this.rewardPrefs.getStabilizer(this.context)) {
                ImageView imageView47 = this.stabilizerCircle;
                ImageView imageView48 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView47, inflate16, R.id.img_stabilizer);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView48.setBackground(bitmapDrawable2);
            }
        } else if (orderedTaskKeys.get(3).trim().trim().equalsIgnoreCase("hash2_crastal")) {
            View inflate17 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_crystal, (ViewGroup) null);
            this.feature4Layout.addView(inflate17);
            this.crystalCircle = (ImageView) inflate17.findViewById(R.id.img_cristalcircle_bg);
            TextView textView17 = (TextView) inflate17.findViewById(R.id.txt_crystal);
            ImageView imageView49 = (ImageView) inflate17.findViewById(R.id.img_crystal);
            BitmapDrawable bitmapDrawable22 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
            applyTint(bitmapDrawable22, Color.rgb(82, 82, 82));
            imageView49.setBackground(bitmapDrawable22);
            if (this.rewardPrefs.getCrystal(this.context)) {
                ImageView imageView50 = this.crystalCircle;
                ImageView imageView51 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView50, inflate17, R.id.img_crystal);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView51.setBackground(bitmapDrawable2);
            }
        } else if (orderedTaskKeys.get(3).trim().trim().equalsIgnoreCase("hash3_nagative")) {
            View inflate18 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_negative, (ViewGroup) null);
            this.feature4Layout.addView(inflate18);
            this.negativeCircle = (ImageView) inflate18.findViewById(R.id.img_negativecircle_bg);
            TextView textView18 = (TextView) inflate18.findViewById(R.id.txt_nagative);
            ImageView imageView52 = (ImageView) inflate18.findViewById(R.id.img_negative_effect);
            BitmapDrawable bitmapDrawable23 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
            applyTint(bitmapDrawable23, Color.rgb(82, 82, 82));
            imageView52.setBackground(bitmapDrawable23);
            if (this.rewardPrefs.getNegative(this.context)) {
                ImageView imageView53 = this.negativeCircle;
                ImageView imageView54 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView53, inflate18, R.id.img_negative_effect);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView54.setBackground(bitmapDrawable2);
            }
        } else if (orderedTaskKeys.get(3).trim().trim().equalsIgnoreCase("hash4_auto")) {
            View inflate19 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_autofocus, (ViewGroup) null);
            this.feature4Layout.addView(inflate19);
            this.autoCircle = (ImageView) inflate19.findViewById(R.id.img_autocircle_bg);
            TextView textView19 = (TextView) inflate19.findViewById(R.id.txt_autofocus);
            ImageView imageView55 = (ImageView) inflate19.findViewById(R.id.img_auto_focus);
            BitmapDrawable bitmapDrawable24 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
            applyTint(bitmapDrawable24, Color.rgb(82, 82, 82));
            imageView55.setBackground(bitmapDrawable24);
            if (this.rewardPrefs.getAutoFocus(this.context)) {
                ImageView imageView56 = this.autoCircle;
                ImageView imageView57 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView56, inflate19, R.id.img_auto_focus);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView57.setBackground(bitmapDrawable2);
            }
        } else if (orderedTaskKeys.get(3).trim().trim().equalsIgnoreCase("hash5_volume")) {
            View inflate20 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_volumezoom, (ViewGroup) null);
            this.feature4Layout.addView(inflate20);
            this.volumeCircle = (ImageView) inflate20.findViewById(R.id.img_volcircle_bg);
            TextView textView20 = (TextView) inflate20.findViewById(R.id.txt_vol_zoom);
            ImageView imageView58 = (ImageView) inflate20.findViewById(R.id.img_voloumezoom);
            BitmapDrawable bitmapDrawable25 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
            applyTint(bitmapDrawable25, Color.rgb(82, 82, 82));
            imageView58.setBackground(bitmapDrawable25);
            if (this.rewardPrefs.getVolumeZoom(this.context)) {
                ImageView imageView59 = this.volumeCircle;
                ImageView imageView60 = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView59, inflate20, R.id.img_voloumezoom);
                bitmapDrawable2 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
                applyTint(bitmapDrawable2, Color.rgb(0, 182, 241));
                imageView60.setBackground(bitmapDrawable2);
            }
        }
        // In slot 5 each branch either returns when its feature is still locked, or leaves
        // checkedView and bitmapDrawable3 set for the shared blue tint after the chain.
        ImageView checkedView;
        if (orderedTaskKeys.get(4).trim().equalsIgnoreCase("hash1_stabilizer")) {
            View inflate21 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_stabilizer, (ViewGroup) null);
            this.feature5Layout.addView(inflate21);
            this.stabilizerCircle = (ImageView) inflate21.findViewById(R.id.img_stabicircle_bg);
            TextView textView21 = (TextView) inflate21.findViewById(R.id.txt_stabilizer);
            ImageView imageView61 = (ImageView) inflate21.findViewById(R.id.img_stabilizer);
            BitmapDrawable bitmapDrawable26 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
            applyTint(bitmapDrawable26, Color.rgb(82, 82, 82));
            imageView61.setBackground(bitmapDrawable26);
            // Returning here leaves the grey icon in place. The only code after the slot 5 chain
            // is the blue tint.
            if (!this.rewardPrefs.getStabilizer(this.context)) {
                return;
            }
            ImageView imageView62 = this.stabilizerCircle;
            checkedView = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView62, inflate21, R.id.img_stabilizer);
            bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.stabilizer));
        } else if (orderedTaskKeys.get(4).trim().equalsIgnoreCase("hash2_crastal")) {
            View inflate22 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_crystal, (ViewGroup) null);
            this.feature5Layout.addView(inflate22);
            this.crystalCircle = (ImageView) inflate22.findViewById(R.id.img_cristalcircle_bg);
            TextView textView22 = (TextView) inflate22.findViewById(R.id.txt_crystal);
            ImageView imageView64 = (ImageView) inflate22.findViewById(R.id.img_crystal);
            BitmapDrawable bitmapDrawable27 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
            applyTint(bitmapDrawable27, Color.rgb(82, 82, 82));
            imageView64.setBackground(bitmapDrawable27);
            if (!this.rewardPrefs.getCrystal(this.context)) {
                return;
            }
            ImageView imageView65 = this.crystalCircle;
            checkedView = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView65, inflate22, R.id.img_crystal);
            bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crystalclear));
        } else if (orderedTaskKeys.get(4).trim().equalsIgnoreCase("hash3_nagative")) {
            View inflate23 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_negative, (ViewGroup) null);
            this.feature5Layout.addView(inflate23);
            this.negativeCircle = (ImageView) inflate23.findViewById(R.id.img_negativecircle_bg);
            TextView textView23 = (TextView) inflate23.findViewById(R.id.txt_nagative);
            ImageView imageView67 = (ImageView) inflate23.findViewById(R.id.img_negative_effect);
            BitmapDrawable bitmapDrawable28 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
            applyTint(bitmapDrawable28, Color.rgb(82, 82, 82));
            imageView67.setBackground(bitmapDrawable28);
            if (!this.rewardPrefs.getNegative(this.context)) {
                return;
            }
            ImageView imageView68 = this.negativeCircle;
            checkedView = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView68, inflate23, R.id.img_negative_effect);
            bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.negative));
        } else if (orderedTaskKeys.get(4).trim().equalsIgnoreCase("hash4_auto")) {
            View inflate24 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_autofocus, (ViewGroup) null);
            this.feature5Layout.addView(inflate24);
            this.autoCircle = (ImageView) inflate24.findViewById(R.id.img_autocircle_bg);
            TextView textView24 = (TextView) inflate24.findViewById(R.id.txt_autofocus);
            ImageView imageView70 = (ImageView) inflate24.findViewById(R.id.img_auto_focus);
            BitmapDrawable bitmapDrawable29 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
            applyTint(bitmapDrawable29, Color.rgb(82, 82, 82));
            imageView70.setBackground(bitmapDrawable29);
            if (!this.rewardPrefs.getAutoFocus(this.context)) {
                return;
            }
            ImageView imageView71 = this.autoCircle;
            checkedView = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView71, inflate24, R.id.img_auto_focus);
            bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.autofocus));
        } else if (orderedTaskKeys.get(4).trim().equalsIgnoreCase("hash5_volume")) {
            View inflate25 = LayoutInflater.from(this.activity).inflate(R.layout.feature_item_volumezoom, (ViewGroup) null);
            this.feature5Layout.addView(inflate25);
            this.volumeCircle = (ImageView) inflate25.findViewById(R.id.img_volcircle_bg);
            TextView textView25 = (TextView) inflate25.findViewById(R.id.txt_vol_zoom);
            ImageView imageView73 = (ImageView) inflate25.findViewById(R.id.img_voloumezoom);
            BitmapDrawable bitmapDrawable30 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
            applyTint(bitmapDrawable30, Color.rgb(82, 82, 82));
            imageView73.setBackground(bitmapDrawable30);
            if (!this.rewardPrefs.getVolumeZoom(this.context)) {
                return;
            }
            ImageView imageView74 = this.volumeCircle;
            checkedView = (ImageView) DateUtils.setBackgroundAndFindView(this.context, R.drawable.notification_checkmark, imageView74, inflate25, R.id.img_voloumezoom);
            bitmapDrawable3 = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.volumezoom));
        } else {
            return;
        }
        applyTint(bitmapDrawable3, Color.rgb(0, 182, 241));
        checkedView.setBackground(bitmapDrawable3);
    }

    /**
     * Called by TwitterManager after a tweet is posted. The work runs on the UI thread. It
     * advances the step counter, records the next locked feature and shows the congratulation
     * dialog, whose dismissal rebuilds the views for the new step.
     */
    @Override
    public void onTweetSucceeded() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardDialog.this.tasksShown = true;
                RewardDialog.this.appSettings.dismissLoadingDialog();
                // The share event is logged only when the counter still reads 2. The onfrequency
                // variant is used while getUnlockOnProClick is true.
                if (RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) == 2) {
                    if (RewardDialog.this.rewardPrefs.getUnlockOnProClick(RewardDialog.this.context)) {
                        RewardDialog.this.appSettings.getAnalytics(RewardDialog.this.context).logEvent("twitter_share_done_onfrequency", new Bundle());
                    } else {
                        RewardDialog.this.appSettings.getAnalytics(RewardDialog.this.context).logEvent("twitter_share_done", new Bundle());
                    }
                }
                // Example: counter 2 becomes 3, and saveCurrentFeature then stores the first
                // feature that is still locked.
                RewardDialog.this.rewardPrefs.setVideoCountFeature(RewardDialog.this.context, RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) + 1);
                RewardDialog.this.saveCurrentFeature();
                // More than 5 means every step is done, so zoomLayout is hidden.
                if (RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) > 5) {
                    RewardDialog.this.appSettings.zoomLayout.setVisibility(View.INVISIBLE);
                }
                // Any earlier congratulation dialog is dismissed and dropped, so only one is on
                // screen.
                if (RewardDialog.this.resultDialog != null) {
                    if (RewardDialog.this.resultDialog.isShowing()) {
                        RewardDialog.this.resultDialog.dismiss();
                    }
                    RewardDialog.this.resultDialog = null;
                }
                RewardDialog.this.resultDialog = new EffectUnlockDialog(RewardDialog.this.activity, R.style.DialogCustomTheme);
                // The window animation is set before show, so it applies when the window is added.
                RewardDialog.this.resultDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
                RewardDialog.this.resultDialog.show();
                RewardDialog.this.congratSound.start();
                RewardDialog.this.resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        RewardDialog.this.rewardPrefs.setDialogShowing(RewardDialog.this.context, false);
                        // setupViews rebuilds for the new counter. By this point resultDialog is
                        // not showing, so the current step panel is revealed.
                        RewardDialog.this.setupViews();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RewardDialog.this.checkSound.start();
                                if (RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) > 5) {
                                    RewardDialog.this.appSettings.zoomLayout.setVisibility(View.INVISIBLE);
                                }
                                // One second after the dismissal, the check sound plays and the
                                // current-feature entry is overwritten with the literal "ABC",
                                // replacing the value saveCurrentFeature stored.
                                RewardDialog.this.rewardPrefs.setCurrentFeature(RewardDialog.this.context, "ABC");
                            }
                        }, 1000L);
                    }
                });
                // Rewrites the counter from taskIndex, the step read at the click or at the last
                // rebuild. When the counter has not moved since then, this equals the value
                // written above.
                RewardDialog.this.rewardPrefs.setVideoCountFeature(RewardDialog.this.context, RewardDialog.this.taskIndex + 1);
            }
        });
        // runOnUiThread runs the block at once when called on the UI thread and posts it from any
        // other thread, so this dismissal may come before or after the one inside the block.
        this.appSettings.dismissLoadingDialog();
    }

    @Override
    public void onTwitterEvent(String str) {
    }

    /**
     * A failed login only removes the loading dialog. A pending follow or share flag stays set for
     * the next attempt.
     */
    public void onAuthFailed(String str) {
        this.appSettings.dismissLoadingDialog();
    }

    /**
     * Called by TwitterManager after login. A pending follow and a pending share are both served
     * by the same login, follow first.
     */
    @Override
    public void onAuthSucceeded(String str) {
        if (this.twitterFollowPending) {
            try {
                // If followDeveloper throws, the trace is printed and twitterFollowPending stays
                // true.
                TwitterManager.getInstance(this.activity).followDeveloper();
                this.twitterFollowPending = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.twitterEffectPending) {
            try {
                // The tweet text names the first feature still locked, in the fixed order
                // stabilizer, crystal, negative, auto focus, volume zoom, the same order
                // saveCurrentFeature uses. With all five unlocked, no tweet is posted and the flag
                // is still cleared.
                if (!this.rewardPrefs.getStabilizer(this.context)) {
                    TwitterManager.getInstance(getOwnerActivity()).postTweet(this.context.getResources().getString(R.string.twitterStabilizerEffect));
                } else if (!this.rewardPrefs.getCrystal(this.context)) {
                    TwitterManager.getInstance(getOwnerActivity()).postTweet(this.context.getResources().getString(R.string.twitterCrystalClearEffect));
                } else if (!this.rewardPrefs.getNegative(this.context)) {
                    TwitterManager.getInstance(getOwnerActivity()).postTweet(this.context.getResources().getString(R.string.twitterNegativeEffect));
                } else if (!this.rewardPrefs.getAutoFocus(this.context)) {
                    TwitterManager.getInstance(getOwnerActivity()).postTweet(this.context.getResources().getString(R.string.twitterAutoFocusEffect));
                } else if (!this.rewardPrefs.getVolumeZoom(this.context)) {
                    TwitterManager.getInstance(getOwnerActivity()).postTweet(this.context.getResources().getString(R.string.twitterVolumeZoomEffect));
                }
                this.twitterEffectPending = false;
            } catch (FileNotFoundException e2) {
                if (this.appSettings.debugLogging) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The failure is shown through appSettings.showLoadingDialog with the tweetfailed text, on the
     * UI thread. The step counter is not changed.
     */
    @Override
    public void onTweetFailed(String str) {
        this.appSettings.dismissLoadingDialog();
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardDialog.this.appSettings.showLoadingDialog(RewardDialog.this.context.getResources().getString(R.string.tweetfailed));
            }
        });
    }

    /**
     * Called by TwitterManager after the follow succeeds. On the UI thread it swaps the header
     * icon to share, advances the counter and shows the congratulation dialog, as onTweetSucceeded
     * does for a share.
     */
    public void onTwitterFollowDone() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardDialog.this.tasksShown = true;
                RewardDialog.this.appSettings.dismissLoadingDialog();
                RewardDialog.this.followIcon.setVisibility(View.GONE);
                RewardDialog.this.shareIcon.setVisibility(View.VISIBLE);
                // The follow event is logged only when the counter still reads 1.
                if (RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) == 1) {
                    if (RewardDialog.this.rewardPrefs.getUnlockOnProClick(RewardDialog.this.context)) {
                        RewardDialog.this.appSettings.getAnalytics(RewardDialog.this.context).logEvent("twitter_follow_done_onfrequency", new Bundle());
                    } else {
                        RewardDialog.this.appSettings.getAnalytics(RewardDialog.this.context).logEvent("twitter_follow_done", new Bundle());
                    }
                }
                RewardDialog.this.rewardPrefs.setVideoCountFeature(RewardDialog.this.context, RewardDialog.this.rewardPrefs.getVideoCountFeature(RewardDialog.this.context) + 1);
                RewardDialog.this.saveCurrentFeature();
                if (RewardDialog.this.resultDialog != null) {
                    if (RewardDialog.this.resultDialog.isShowing()) {
                        RewardDialog.this.resultDialog.dismiss();
                    }
                    RewardDialog.this.resultDialog = null;
                }
                RewardDialog.this.resultDialog = new EffectUnlockDialog(RewardDialog.this.activity, R.style.DialogCustomTheme);
                RewardDialog.this.resultDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
                RewardDialog.this.resultDialog.show();
                // Unlike the share path, the congratulation sound waits 1000 ms here. The
                // current-feature entry is set to "ABC" at that moment, even if the dialog is
                // still showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RewardDialog.this.congratSound.start();
                        RewardDialog.this.rewardPrefs.setCurrentFeature(RewardDialog.this.context, "ABC");
                    }
                }, 1000L);
                // Dismissal rebuilds the step views and, one second later, plays the check sound
                // and writes "ABC" again.
                RewardDialog.this.resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        RewardDialog.this.rewardPrefs.setDialogShowing(RewardDialog.this.context, false);
                        RewardDialog.this.setupViews();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RewardDialog.this.checkSound.start();
                                RewardDialog.this.rewardPrefs.setCurrentFeature(RewardDialog.this.context, "ABC");
                            }
                        }, 1000L);
                    }
                });
            }
        });
    }

    /**
     * Checked before each ad request, in showRewardedVideo and before each Twitter action. The
     * answer comes from the activity's ConnectivityManager.
     */
    public boolean isNetworkAvailable() {
        // With no active network, or one that is not connected, this returns false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Full shutdown: spinner, then timer, then ad instance, then the dialog itself. Orientation is
     * not changed here. The close button releases it before calling this, and onRewarded calls
     * this without changing it.
     */
    public void closeDialog() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = null;
        }
        if (this.timerRunning) {
            this.rewardTimer.cancel();
            this.timerRunning = false;
        }
        // The ad instance is destroyed before dismiss. In this class it is obtained only in
        // onCreate.
        this.rewardedVideoAd.destroy(this.context);
        dismiss();
    }

    /**
     * Shows a loaded ad at once, or starts a wait: a load if none is in progress, the RewardTimer
     * and a fresh spinner. RewardTimer then shows the ad once it loads, or falls back to
     * showUnlockDialog.
     */
    public void showRewardedVideo() {
        if (isNetworkAvailable()) {
            // While the timer is running a wait is already in progress, so a second press does
            // nothing.
            if (!this.timerRunning) {
                if (this.rewardedVideoAd.isLoaded()) {
                    this.rewardedVideoAd.setRewardedVideoAdListener(this);
                    this.rewardedVideoAd.show();
                    return;
                }
                // adLoading stops a duplicate request while one is in flight.
                if (!this.adLoading) {
                    loadRewardedAd();
                }
                // Uses the timer created in onCreate. Calling start restarts the 600000 ms
                // countdown, but tickCount keeps its value.
                this.rewardTimer.start();
                if (this.loadingDialog != null) {
                    if (this.loadingDialog.isShowing()) {
                        this.loadingDialog.dismiss();
                    }
                    this.loadingDialog = null;
                }
                // Each wait gets a new CircularAnimDialog, built with the DialogCustomTheme style
                // rather than the style used in onCreate.
                this.loadingDialog = new CircularAnimDialog(this.context, R.style.DialogCustomTheme, this.activity);
                this.loadingDialog.show();
                return;
            }
            return;
        }
        this.appSettings.showNoInternetDialog(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops the timer, releases the portrait lock and dismisses. Unlike closeDialog, it leaves the
     * ad object as it is.
     */
    @Override
    public void onBackPressed() {
        if (this.rewardTimer != null) {
            this.rewardTimer.cancel();
        }
        this.timerRunning = false;
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        dismiss();
    }

    /**
     * As a DialogInterface.OnDismissListener, this clears the dialog-showing flag and writes "ABC"
     * to the current-feature entry. onStop makes the same reset while fewer than six steps are
     * recorded.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.rewardPrefs.setDialogShowing(this.context, false);
        this.rewardPrefs.setCurrentFeature(this.context, "ABC");
    }

    /**
     * Called when the user earns the reward. It logs an event for the step just finished, advances
     * the counter, records the next locked feature and shows the congratulation dialog. After the
     * fifth step it also hides zoomLayout and closes this dialog.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        this.rewardGranted = true;
        this.adLoading = false;
        this.tasksShown = true;
        // Event names follow the step: steps 1 and 2 are the follow and share steps done by video,
        // and steps 3 to 5 are videos 1 to 3. Each has an onfrequency variant used while
        // getUnlockOnProClick is true.
        switch (this.rewardPrefs.getVideoCountFeature(this.context)) {
            case 1:
                if (this.rewardPrefs.getUnlockOnProClick(this.context)) {
                    this.appSettings.getAnalytics(this.context).logEvent("twitter_follow_video_done_onfrequency", new Bundle());
                } else {
                    this.appSettings.getAnalytics(this.context).logEvent("twitter_follow_video_done", new Bundle());
                }
                break;
            case 2:
                if (this.rewardPrefs.getUnlockOnProClick(this.context)) {
                    this.appSettings.getAnalytics(this.context).logEvent("twitter_share_video_done_onfrequency", new Bundle());
                } else {
                    this.appSettings.getAnalytics(this.context).logEvent("twitter_share_video_done", new Bundle());
                }
                break;
            case 3:
                if (this.rewardPrefs.getUnlockOnProClick(this.context)) {
                    this.appSettings.getAnalytics(this.context).logEvent("video_1_watched_onfrequency", new Bundle());
                } else {
                    this.appSettings.getAnalytics(this.context).logEvent("video_1_watched", new Bundle());
                }
                break;
            case 4:
                if (this.rewardPrefs.getUnlockOnProClick(this.context)) {
                    this.appSettings.getAnalytics(this.context).logEvent("video_2_watched_onfrequency", new Bundle());
                } else {
                    this.appSettings.getAnalytics(this.context).logEvent("video_2_watched", new Bundle());
                }
                break;
            case 5:
                if (this.rewardPrefs.getUnlockOnProClick(this.context)) {
                    this.appSettings.getAnalytics(this.context).logEvent("video_3_watched_onfrequency", new Bundle());
                } else {
                    this.appSettings.getAnalytics(this.context).logEvent("video_3_watched", new Bundle());
                }
                break;
        }
        // Example: counter 5 becomes 6, which triggers the final branch below.
        this.rewardPrefs.setVideoCountFeature(this.context, this.rewardPrefs.getVideoCountFeature(this.context) + 1);
        saveCurrentFeature();
        if (this.resultDialog != null) {
            if (this.resultDialog.isShowing()) {
                this.resultDialog.dismiss();
            }
            this.resultDialog = null;
        }
        this.resultDialog = new EffectUnlockDialog(this.activity, R.style.DialogCustomTheme);
        this.resultDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
        this.resultDialog.show();
        this.resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RewardDialog.this.rewardPrefs.setDialogShowing(RewardDialog.this.context, false);
                RewardDialog.this.setupViews();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RewardDialog.this.checkSound.start();
                        RewardDialog.this.rewardPrefs.setCurrentFeature(RewardDialog.this.context, "ABC");
                    }
                }, 1000L);
            }
        });
        // After the fifth step, the last analytics event is logged on the UI thread and this
        // dialog is closed. The congratulation dialog shown above is a separate dialog and stays
        // up.
        if (this.rewardPrefs.getVideoCountFeature(this.context) > 5) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RewardDialog.this.appSettings.zoomLayout.setVisibility(View.INVISIBLE);
                    if (RewardDialog.this.rewardPrefs.getUnlockOnProClick(RewardDialog.this.context)) {
                        RewardDialog.this.appSettings.getAnalytics(RewardDialog.this.context).logEvent("all_feature_video_unlocked_onfrequency", new Bundle());
                        // The onfrequency flag is cleared only when the final event is logged
                        // under it, so the next run of the flow starts without it.
                        RewardDialog.this.rewardPrefs.setUnlockOnProClick(RewardDialog.this.context, false);
                        return;
                    }
                    RewardDialog.this.appSettings.getAnalytics(RewardDialog.this.context).logEvent("all_feature_video_unlocked", new Bundle());
                }
            });
            // closeDialog runs at once, without waiting for the posted UI block.
            closeDialog();
        }
    }

    /**
     * Marks the rewarded video as no longer showing, as closing the ad does.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        this.rewardPrefs.setRewardedVideoShow(this.context, false);
    }

    /**
     * Closing the ad clears the showing flag and immediately requests the next ad, so one may be
     * ready for the next step.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        this.rewardPrefs.setRewardedVideoShow(this.context, false);
        loadRewardedAd();
        // The congratulation sound plays only when onRewarded ran for this ad. Otherwise nothing
        // plays.
        if (this.rewardGranted) {
            this.congratSound.start();
            this.rewardGranted = false;
        }
    }

    /**
     * Only the flag is set, and the error code is unused. A wait in progress ends at the next tick
     * while a press is pending, and later presses go straight to showUnlockDialog.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        this.adFailed = true;
    }

    /**
     * Removing the spinner here returns the dialog to view. If a press is pending, the next timer
     * tick then shows the ad.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = null;
        }
        this.adLoading = false;
        this.adFailed = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    /**
     * Playback has started: the video is marked as showing and polling stops. The cancel is posted
     * to the handler, while timerRunning and videoWatched are cleared right away.
     */
    @Override
    public void onRewardedVideoStarted() {
        this.rewardPrefs.setRewardedVideoShow(this.context, true);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RewardDialog.this.rewardTimer.cancel();
            }
        });
        this.timerRunning = false;
        this.videoWatched = false;
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Runs on every show, after onCreate the first time, so setupViews can rely on the views and
     * fields set there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.rewardPrefs.setUnlockDialogShowing(this.activity, true);
        setupViews();
        this.taskIndex = this.rewardPrefs.getVideoCountFeature(this.context);
    }

    /**
     * Clears the video-fail and dialog-showing flags. The current-feature entry is reset to "ABC"
     * only while fewer than six steps are recorded, so a finished run keeps the value
     * saveCurrentFeature left.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.rewardPrefs.setRewardVideoFail(this.context, false);
        this.rewardPrefs.setDialogShowing(this.context, false);
        if (this.rewardPrefs.getVideoCountFeature(this.context) < 6) {
            this.rewardPrefs.setCurrentFeature(this.context, "ABC");
        }
    }

    /**
     * Locks the host activity to portrait, as onCreate and each timer tick do.
     */
    public void setPortrait() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Stores a label for the first feature still locked, checked in the order stabilizer, crystal,
     * negative, auto focus, volume zoom. Example: with stabilizer and crystal unlocked and
     * negative locked, it stores "current feature negative". When all five are unlocked nothing is
     * written, and the previous value stays.
     */
    public void saveCurrentFeature() {
        com.briletia.template.AppPreferences appPreferences;
        Context context;
        String str;
        if (!this.rewardPrefs.getStabilizer(this.context)) {
            appPreferences = this.rewardPrefs;
            context = this.context;
            str = "current feature stabilizer";
        } else if (!this.rewardPrefs.getCrystal(this.context)) {
            appPreferences = this.rewardPrefs;
            context = this.context;
            str = "current feature crystal";
        } else if (!this.rewardPrefs.getNegative(this.context)) {
            appPreferences = this.rewardPrefs;
            context = this.context;
            str = "current feature negative";
        } else if (!this.rewardPrefs.getAutoFocus(this.context)) {
            appPreferences = this.rewardPrefs;
            context = this.context;
            str = "current feature autofocus";
        } else if (this.rewardPrefs.getVolumeZoom(this.context)) {
            return;
        } else {
            appPreferences = this.rewardPrefs;
            context = this.context;
            str = "current feature volumezoom";
        }
        appPreferences.setCurrentFeature(context, str);
    }

    /**
     * Fallback when no ad can be shown. It marks the reward video as failed, stops the timer,
     * replaces any TwitterShareDialog with a new one, clears the ad-wait state and destroys the ad
     * instance.
     */
    public void showUnlockDialog() {
        this.rewardPrefs.setRewardVideoFail(this.context, true);
        // The timer is cancelled twice: through this posted runnable, and directly below when
        // timerRunning is true. The posted cancel covers a timer that was started but has not
        // ticked yet.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RewardDialog.this.rewardTimer.cancel();
            }
        });
        TwitterShareDialog twitterShareDialog = this.unlockDialog;
        if (twitterShareDialog != null) {
            if (twitterShareDialog.isShowing()) {
                this.unlockDialog.dismiss();
            }
            this.unlockDialog = null;
        }
        this.unlockDialog = new TwitterShareDialog(this.context, R.style.DialogCustomTheme, this.activity);
        this.unlockDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
        // Closing the fallback dialog stops any timer still running and clears the video-fail flag
        // set at the top.
        this.unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (RewardDialog.this.timerRunning) {
                    RewardDialog.this.rewardTimer.cancel();
                    RewardDialog.this.timerRunning = false;
                }
                RewardDialog.this.rewardPrefs.setRewardVideoFail(RewardDialog.this.context, false);
            }
        });
        this.unlockDialog.show();
        // With adLoading and adFailed cleared, the next video press goes to showRewardedVideo
        // again and may start a new load.
        this.adLoading = false;
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = null;
        }
        this.adFailed = false;
        if (this.timerRunning) {
            this.rewardTimer.cancel();
            this.timerRunning = false;
        }
        this.rewardedVideoAd.destroy(this.context);
    }
}
