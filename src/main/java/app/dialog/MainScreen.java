/*
 * Runs a dialog that lets the user remove ads either by watching three rewarded videos in turn or
 * by tapping a purchase label. The progress count lives in AppPreferences. Values 1 to 3 pick
 * which video slot refreshVideoButtons makes clickable. A value above 3 means every video was
 * watched; a 30-day expiry is then saved and a remaining-time label replaces the purchase block. A
 * tap goes through onClick to showRewardedVideo, which either shows a loaded ad or starts the
 * WatchTimer. That timer checks the ad once a second until it loads, loading fails or its tick
 * counter reaches 10. The ad listener callbacks advance the count in onRewarded and redraw or
 * finish the screen in onRewardedVideoAdClosed. They, onTick and showNoVideoDialog all read and
 * reset the shared flags timerRunning, videoRequested, adLoading and adFailed.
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
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.BillingManager;

import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements its own click, dismiss and rewarded-ad listener interfaces, so view taps, ad events
 * and dismissals all land on this one object and work through its fields.
 */
public class MainScreen extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, RewardedVideoAdListener {

    Context context;
    Activity activity;
    /**
     * Holds the watch1 and watch2 keys, which record that the first-time checkmark bounce for slot
     * 1 or slot 2 has already played, so later refreshes show that checkmark without animation or
     * sound.
     */
    private SharedPreferences prefs;

    private SharedPreferences.Editor prefsEditor;
    com.briletia.template.MagnifierController settings;
    /**
     * Persistent store for the video count, the expiry and start/end times, and the rewarded-show,
     * pending and interstitial flags used throughout this class.
     */
    private com.briletia.template.AppPreferences watchStore;
    private TextView removeAdsText, noAdsStillText, timeRemainText, video1Text, video2Text, video3Text;
    private RelativeLayout video1Layout, removeAdsLayout;
    private ImageView video1State, video2State, video3State, checkmark1, checkmark2, arrow, checkmark3;
    /**
     * Refreshed from watchStore in onCreate and refreshVideoButtons; the slot switch reads this
     * copy while most other checks read the store again.
     */
    private int watchCount = 1;
    /**
     * adLoading stops a second load request, timerRunning follows the WatchTimer, adFailed is set
     * by a load failure and acted on by the next tap or tick, and justClosed is set when an ad
     * closes and cleared in refreshVideoButtons cases 2 and 3.
     */
    private boolean adLoading = false, timerRunning = false, adFailed = false, justClosed = false;
    /**
     * Set by a video tap and cleared when the ad opens, the no-video dialog appears or the timer
     * finishes; onTick counts ticks and keeps the spinner up only while it is true.
     */
    public boolean videoRequested = false;
    private RewardedVideoAd rewardedVideoAd;
    private CircularAnimDialog loadingDialog;
    AlertDialog noVideoDialog;
    /**
     * Built once in onCreate; showRewardedVideo starts it and several callbacks cancel it, always
     * reusing this instance.
     */
    private WatchTimer countDownTimer;
    /**
     * Remaining-time parts written by updateRemainingTime; onCreate reads them right after to
     * detect a passed expiry, so they can hold negative values.
     */
    private int seconds = 0, minutes = 0, hours = 0, days = 0;
    private MediaPlayer buttonSound, congratulationSound, checkmarkSound;
    private ThirtyDaysDialog thankYouDialog;
    private TranslateAnimation arrowAnimation;
    private TwitterShareDialog promoDialog;
    /**
     * Counts WatchTimer ticks while a video is requested; it resets only when it reaches 10.
     */
    private int tickCount = 0;

    /**
     * The activity is kept apart from the context because it supplies the connectivity service and
     * some drawables, and is passed to the loading and promo dialogs.
     */
    public MainScreen(Context context, int themeResId, Activity activity) {
        super(context, themeResId);
        this.context = context;
        this.activity = activity;

    }

    private boolean adsShown = false;

    /**
     * Binds views, sounds, the ad instance and the timer, starts the first ad load, then sets up
     * the hint arrow and checks whether a finished 30-day period has run out. The ad listener is
     * set before loadRewardedAd, so load callbacks reach this object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_ads);
        watchStore = new AppPreferences();
        settings = com.briletia.template.MagnifierController.getInstance();
        adsShown = settings.adsShown;
        // Marks the dialog as open on the shared controller; the promo dialog's dismiss handler in
        // showNoVideoDialog sets it back to false.
        settings.removeAdsDialogOpen = true;
        // The thread is joined, so prefs and prefsEditor are set before refreshVideoButtons reads
        // them in cases 2 and 3.
        Thread prefThread = new Thread(new Runnable() {
            public void run() {

                prefs = context.getSharedPreferences("dialog_removeads", 0);
                prefsEditor = prefs.edit();
            }
        });
        prefThread.start();
        try {
            prefThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        watchCount = watchStore.getVideoCount(context);
        // settings.prefs must be set before the two language lookups below dereference it.
        if (settings.prefs == null)
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Button sound
        buttonSound = MediaPlayer.create(context,
                R.raw.button_sound);

        // Congratulation sound
        congratulationSound = MediaPlayer.create(context,
                R.raw.congratulation_sound_1);

        checkmarkSound = MediaPlayer.create(context,
                R.raw.checkmark_bounce_sound);


        // Ten minutes with one-second ticks; it is not started here, only by showRewardedVideo,
        // and onTick does the checking.
        countDownTimer = new WatchTimer(600000, 1000);
        // The load starts before any view lookup; AdLoadTask.onPostExecute sends the actual
        // request later on the main thread.
        loadRewardedAd();
        arrow = (ImageView) findViewById(R.id.arrow);
        checkmark1 = (ImageView) findViewById(R.id.checkmark);
        checkmark2 = (ImageView) findViewById(R.id.checkmark2);
        checkmark3 = (ImageView) findViewById(R.id.checkmark3);
        video1Layout = (RelativeLayout) findViewById(R.id.video1_state_bg);
        RelativeLayout video3Layout = (RelativeLayout) findViewById(R.id.video3_state_bg);
        RelativeLayout video2Layout = (RelativeLayout) findViewById(R.id.video2_state_bg);
        removeAdsLayout = (RelativeLayout) findViewById(R.id.main_remove_ads);
        noAdsStillText = (TextView) findViewById(R.id.no_ads_still);
        timeRemainText = (TextView) findViewById(R.id.time_remain);
        video1State = (ImageView) findViewById(R.id.video1_state);
        video2State = (ImageView) findViewById(R.id.video2_state);
        video3State = (ImageView) findViewById(R.id.video3_state);
        video1Text = (TextView) findViewById(R.id.video1_txt);
        video2Text = (TextView) findViewById(R.id.video2_txt);
        video3Text = (TextView) findViewById(R.id.video3_txt);
        removeAdsText = (TextView) findViewById(R.id.txt_remove_ads);
        ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        removeAdsText.setOnClickListener(this);
        TextView noVideoTxt = (TextView) findViewById(R.id.no_video_txt_main);
        noVideoTxt.setTextColor(context.getResources().getColor(R.color.no_video_text));
        // French gets a smaller no-video text size of 15 instead of the layout default.
        if (settings.prefs.getString("language", settings.language).equalsIgnoreCase("fr"))
            noVideoTxt.setTextSize(15);
        TextView newFeatTxt = (TextView) findViewById(R.id.no_video_avilable);
        newFeatTxt.setTextColor(context.getResources().getColor(R.color.no_video_subtext));
        TextView orTxt = (TextView) findViewById(R.id.or_txt);
        orTxt.setTextColor(context.getResources().getColor(R.color.or_text));
        removeAdsText.setTextColor(context.getResources().getColor(R.color.white));
        String selectedLanguage = settings.prefs.getString("language", settings.language);
        // Each listed language shrinks the remove-ads label to 10, and Russian also shrinks the
        // still-no-ads label; English and any unlisted code keep the sizes from the layout.
        if (!selectedLanguage.equalsIgnoreCase("en")) {
            switch (selectedLanguage) {
                case "ar":
                case "cs":
                case "el":
                case "es":
                case "fr":
                case "iw":
                case "hu":
                case "ms":
                case "pl":
                case "pt":
                case "th":
                case "tr":
                case "vi":
                case "de":
                case "it":
                case "ja":
                case "ro":
                case "nl":
                case "fi":
                case "sk":
                case "ko":
                    removeAdsText.setTextSize(10);
                    break;
                case "ru":
                    removeAdsText.setTextSize(10);
                    noAdsStillText.setTextSize(10);
                    break;
            }
        }

        // Moves the arrow from 0 to 20 pixels along x with no y movement; with the reverse,
        // infinite repeat set below it swings back and forth every 500 ms.
        arrowAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 20f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // A count above 1 means the first video was already watched, so the arrow animation is
        // dropped and the arrow hidden; otherwise it is animated and shown.
        if (watchStore.getVideoCount(context) > 1) {
            if (arrowAnimation != null) {
                arrowAnimation.cancel();
                arrowAnimation = null;
            }
            arrow.setVisibility(View.GONE);
        } else {
            // Below API 21 the arrow gets a hardware layer before it starts animating.
            if (Build.VERSION.SDK_INT < 21)
                arrow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            arrowAnimation.setDuration(500);
            arrowAnimation.setRepeatCount(Animation.INFINITE);
            arrowAnimation.setRepeatMode(Animation.REVERSE);
            arrowAnimation.setInterpolator(new LinearInterpolator());
            arrowAnimation
                    .setAnimationListener(new ArrowAnimationListener(this));
            arrow.startAnimation(arrowAnimation);
            arrow.setVisibility(View.VISIBLE);
        }
        // Any earlier spinner is closed before a new one is built; the new one is only created
        // here and is shown later by showRewardedVideo or onTick.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new CircularAnimDialog(context, R.style.DialogCustomTheme, activity);
        // For a completed run, a passed expiry resets the count to 1 and clears the expire flag,
        // and a refresh is posted 500 ms later. Example: an expiry 3 hours ago gives a difference
        // of -10,800,000 ms, so days is 0 and hours is -3, which triggers the reset; with 5 hours
        // left every part is non-negative and nothing changes.
        if (watchStore.getVideoCount(context) > 3) {
            updateRemainingTime();
            if (days < 1 && (hours < 0 || minutes < 0 || seconds < 0)) {
                watchStore.setExpire30Days(context, false);
                watchStore.setVideoCount(context, 1);
                new Handler().postDelayed(new DialogRefreshRunnable(this), 500);
            }
        }
    }

    /**
     * Shrinks the view to half size about its centre over settings.threshold ms; when that ends,
     * the listener starts a second animation that grows it back to full size over the same time.
     * Callers run their real action 300 ms after calling this.
     */
    private void pulseView(final View view) {
        ScaleAnimation zoomOutdAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        zoomOutdAnimation.setDuration(settings.threshold);
        zoomOutdAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(zoomOutdAnimation);
        zoomOutdAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation zoomOutdAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF,
                        .5f, Animation.RELATIVE_TO_SELF, .5f);
                zoomOutdAnimation.setDuration(settings.threshold);
                zoomOutdAnimation.setInterpolator(new LinearInterpolator());
                view.startAnimation(zoomOutdAnimation);
            }
        });
    }

    /**
     * Snaps the view to 70% scale in 10 ms. It then makes the view visible with the enablevideo
     * background and, 300 ms later, bounces it through 0.7, 1.1, 0.95 and 1 over 600 ms.
     * refreshVideoButtons calls it on the slot that becomes clickable.
     */
    private void popInView(final View view) {
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.7f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.7f));
        scaleSet.setDuration(10);
        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.enablevideo));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AnimatorSet scaleSet = new AnimatorSet();
                        scaleSet.playTogether(
                                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 1f, 1f),
                                ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1.1f, 0.95f, 1f),
                                ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1.1f, 0.95f, 1f)
                        );
                        scaleSet.setDuration(600);
                        scaleSet.start();
                    }
                }, 300);


            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleSet.start();
    }

    /**
     * adLoading is set before the task runs so showRewardedVideo does not queue a second load;
     * onRewardedVideoAdLoaded, onRewarded and showNoVideoDialog clear it again.
     */
    private void loadRewardedAd() {
        adLoading = true;
        new AdLoadTask().execute();
    }

    /**
     * Redraws the slots for the stored count. For counts 1 to 3, one slot is clickable and the
     * slots before it carry checkmarks. Any other count shows all checkmarks, hides the purchase
     * block and shows the remaining time. It is called from onStart, after an ad closes before the
     * run is complete, and from the promo dialog's dismiss handler.
     */
    public void refreshVideoButtons() {
        watchCount = watchStore.getVideoCount(context);
        // For counts up to 3 the purchase block is shown and the countdown labels hidden; the
        // default case below does the reverse.
        if (watchCount <= 3) {
            removeAdsLayout.setVisibility(View.VISIBLE);
            timeRemainText.setVisibility(View.GONE);
            noAdsStillText.setVisibility(View.GONE);
        }
        // The arrow is only shown while the first slot is current; from the second slot on it
        // becomes invisible.
        if (watchStore.getVideoCount(context) < 2)
            arrow.setVisibility(View.VISIBLE);
        else
            arrow.setVisibility(View.INVISIBLE);
        switch (watchCount) {
            // First slot: only video1State takes clicks, slots 2 and 3 show the plain video icon,
            // and checkmark1 stays hidden.
            case 1:
                video1Text.setTextColor(context.getResources().getColor(R.color.video_label_active));
                video1State.setOnClickListener(this);
                video2State.setOnClickListener(null);
                video3State.setOnClickListener(null);
                popInView(video1State);
                checkmark2.setVisibility(View.VISIBLE);
                checkmark2.setBackground(context.getResources()
                        .getDrawable(R.drawable.video_icon));
                checkmark3.setVisibility(View.VISIBLE);
                checkmark3.setBackground(context.getResources()
                        .getDrawable(R.drawable.video_icon));
                video2State.setVisibility(View.GONE);
                video3State.setVisibility(View.GONE);
                checkmark1.setBackground(context.getResources().getDrawable(R.drawable.video_checkmark));
                checkmark1.setVisibility(View.GONE);
                break;
            // Second slot: video1State is re-laid out at the _never65sdp size with _never5sdp
            // margins left of video2State and then hidden, video2State takes clicks, and
            // checkmark1 marks the first slot as done.
            case 2:
                arrow.setVisibility(View.GONE);
                watchStore.setExpire30Days(context, false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) context.getResources().getDimension(
                                R.dimen._never65sdp), (int) context
                        .getResources().getDimension(
                                R.dimen._never65sdp));
                params.setMargins(
                        (int) context.getResources().getDimension(R.dimen._never5sdp),
                        (int) context.getResources().getDimension(R.dimen._never5sdp),
                        (int) context.getResources().getDimension(R.dimen._never5sdp),
                        (int) context.getResources().getDimension(R.dimen._never5sdp));
                params.addRule(RelativeLayout.LEFT_OF,
                        R.id.video2_state);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                video1State.setLayoutParams(params);
                video2State.setOnClickListener(this);
                video2State.setVisibility(View.VISIBLE);
                checkmark3.setVisibility(View.VISIBLE);
                checkmark3.setBackground(context.getResources()
                        .getDrawable(R.drawable.video_icon));
                video1Layout.setVisibility(View.VISIBLE);
                video1State.setVisibility(View.GONE);
                video3State.setVisibility(View.GONE);
                video1State.setOnClickListener(null);
                video1Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));
                video2Text.setTextColor(context.getResources().getColor(R.color.video_label_active));
                video3Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));
                popInView(video2State);
                checkmark1.setVisibility(View.GONE);
                if (justClosed)
                    justClosed = false;
                // The watch1 key makes the bounce and sound play only once; on every later refresh
                // the checkmark is shown directly.
                if (prefs.getBoolean("watch1", false)) {
                    checkmark1.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.video_checkmark));
                    checkmark1.setVisibility(View.VISIBLE);
                } else {
                    // The key is saved before the animation starts, so a second refresh right
                    // after takes the direct path.
                    prefsEditor.putBoolean("watch1", true);
                    prefsEditor.apply();
                    ImageView bouncingCheckmark = checkmark1;
                    // CheckmarkShowRunnable runs after 50 ms and the runnable below after 80 ms,
                    // so the solid checkmark is set after it.
                    new Handler().postDelayed(new CheckmarkShowRunnable(this, bouncingCheckmark), 50);
                    checkmarkSound.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Set solid background once bouncing animation completes
                            checkmark1.setBackgroundDrawable(activity
                                    .getResources().getDrawable(
                                            R.drawable.video_checkmark));

                            checkmark1.setVisibility(View.VISIBLE);
                        }

                    }, 80);
                }

                break;
            // Third slot: mirrors case 2 one step later, with video3State taking clicks and the
            // watch2 key guarding the one-time bounce of checkmark2.
            case 3:
                arrow.setVisibility(View.GONE);
                video1State.setBackground(context.getResources().getDrawable(R.drawable.featuredone_bg));
                video2State.setBackground(context.getResources().getDrawable(R.drawable.featuredone_bg));

                video3State.setOnClickListener(this);
                video2State.setOnClickListener(null);
                video3State.setVisibility(View.VISIBLE);
                video1Layout.setVisibility(View.VISIBLE);
                video2State.setVisibility(View.GONE);
                video1State.setVisibility(View.GONE);
                checkmark1.setVisibility(View.VISIBLE);
                video1State.setOnClickListener(null);
                video1Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));
                video2Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));
                video3Text.setTextColor(context.getResources().getColor(R.color.video_label_active));
                checkmark2.setBackground(context.getResources()
                        .getDrawable(R.drawable.video_checkmark));
                checkmark2.setVisibility(View.GONE);
                popInView(video3State);
                if (justClosed)
                    justClosed = false;
                if (prefs.getBoolean("watch2", false)) {
                    checkmark2
                            .setBackgroundDrawable(activity.getResources()
                                    .getDrawable(R.drawable.video_checkmark));
                    checkmark2.setVisibility(View.VISIBLE);
                } else {
                    prefsEditor.putBoolean("watch2", true);
                    prefsEditor.apply();
                    ImageView bouncingCheckmark = checkmark2;
                    new Handler().postDelayed(new CheckmarkShowRunnable(this, bouncingCheckmark), 50);
                    checkmarkSound.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkmark2.setBackgroundDrawable(activity
                                    .getResources().getDrawable(
                                            R.drawable.video_checkmark));
                            checkmark2.setVisibility(View.VISIBLE);
                        }

                    }, 80);
                }
                break;
            // Any count other than 1 to 3, normally 4 after the last reward, lands here: no slot
            // takes clicks, all checkmarks show, and the watch date is stored in ddMMyyyy form,
            // overwritten on each refresh.
            default:
                video1State.setVisibility(View.GONE);
                video2State.setVisibility(View.GONE);
                video1Layout.setVisibility(View.VISIBLE);
                video3State.setVisibility(View.GONE);
                checkmark3.setVisibility(View.VISIBLE);
                checkmark2.setVisibility(View.VISIBLE);
                checkmark1.setVisibility(View.VISIBLE);
                removeAdsLayout.setVisibility(View.GONE);
                timeRemainText.setVisibility(View.VISIBLE);
                noAdsStillText.setVisibility(View.VISIBLE);

                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.US);
                String watchDate = DateUtils.formatNow(sdf);
                watchStore.setWatchDate(context, watchDate);

                video1Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));
                video2Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));
                video3Text.setTextColor(context.getResources().getColor(R.color.video_label_inactive));

                video1State.setOnClickListener(null);
                video2State.setOnClickListener(null);
                video3State.setOnClickListener(null);
                // Fills timeRemainText with the current countdown and updates the time fields.
                updateRemainingTime();
                break;
        }
    }

    /**
     * Does no background work; it only moves the load request to onPostExecute on the main thread.
     * Without a network nothing is requested, and adLoading stays set until another path clears
     * it.
     */
    private class AdLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void[] params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The network is checked when the task posts, not when it was queued.
            if (isNetworkAvailable()) {
                // adsShown was fixed at creation from settings.adsShown and picks which unit
                // id is loaded.
                if (adsShown)
                    rewardedVideoAd.loadAd(context.getResources().getString(R.string.rewarded_video_ad_id), new AdRequest.Builder().build());
                else
                    // Google's sample rewarded video ad unit
                    rewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
            }

        }
    }

    /**
     * Checks the ad once a second while a tap waits for it. It stops early only through cancel,
     * for example when the ad turns out to be loaded. Running the full ten minutes just clears
     * timerRunning and videoRequested.
     */
    public class WatchTimer extends CountDownTimer {
        public WatchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerRunning = false;
            videoRequested = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerRunning = true;
            if (rewardedVideoAd.isLoaded()) {
                // The show flag is set by onRewardedVideoAdOpened, so an ad that is already on
                // screen is not shown again.
                if (!watchStore.getRewardedVideoShow(context))
                    rewardedVideoAd.show();
                timerRunning = false;
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    loadingDialog = null;
                }
                videoRequested = false;
                countDownTimer.cancel();
            }
            // Ticks from earlier waits still count, because tickCount only resets at 10. Example:
            // a wait that counted 4 ticks leaves 4, so the next wait shows the no-video dialog
            // after 6 more seconds.
            if (videoRequested) {
                tickCount++;
                if (tickCount == 10) {
                    tickCount = 0;
                    showNoVideoDialog();
                }
            }
            if (adFailed && videoRequested) {
                showNoVideoDialog();
            }
            // timerRunning is still true here only if no loaded ad was found this tick. A spinner
            // that is already showing returns early; a missing one is created and then shown.
            if (timerRunning && videoRequested && !watchStore.getRewardedVideoShow(context)) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing())
                        return;
                } else
                    loadingDialog = new CircularAnimDialog(context, R.style.DialogCustomTheme, activity);
                loadingDialog.show();
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo counts as no network.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tears down in order: the spinner, the ad instance and a running timer. It then dismisses
     * this dialog 300 ms later, the same delay onClick uses after its pulse.
     */
    public void closeDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        rewardedVideoAd.destroy(context);
        if (timerRunning) {
            countDownTimer.cancel();
            timerRunning = false;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainScreen.this.dismiss();
            }
        }, 300);
    }

    /**
     * Without a network it hands off to settings.showNoInternetDialog. While the timer runs, a tap
     * does nothing more, since a wait is already in progress. Otherwise a loaded ad is shown at
     * once. If no ad is loaded, a load starts unless one is pending, the timer begins checking and
     * a fresh spinner is shown.
     */
    public void showRewardedVideo() {
        if (isNetworkAvailable()) {
            if (watchStore.getVideoCount(context) > 1)
                arrow.setVisibility(View.GONE);
            if (!timerRunning) {
                if (rewardedVideoAd.isLoaded()) {
                    // On the first slot the hint arrow's animation is stopped before the ad is
                    // shown.
                    if (watchStore.getVideoCount(context) < 2) {
                        if (arrowAnimation != null) {
                            arrowAnimation.cancel();
                            arrowAnimation = null;
                        }
                    }
                    rewardedVideoAd.show();
                } else {
                    if (!adLoading)
                        loadRewardedAd();
                    countDownTimer.start();
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    loadingDialog = new CircularAnimDialog(context, R.style.DialogCustomTheme, activity);
                    loadingDialog.show();
                }
            }
        } else {
            settings.showNoInternetDialog(true);
        }
    }

    /**
     * Splits the time left until the stored expiry into days, hours, minutes and seconds, keeps
     * them in the fields and writes the label. Under one day it shows HH:MM:SS, and exactly 30
     * days also uses HH:MM:SS. Over 30 days it shows days minus 30, and 1 to 29 days shows a day
     * count.
     */
    public void updateRemainingTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // Now is formatted and parsed back, which drops its milliseconds; the stored expiry has
        // whole seconds too, so the difference is a whole number of seconds.
        String currentTime = DateUtils.formatNow(sdf);
        String remainTime = watchStore.getTimeDate(context);
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        try {
            Date now = sdf.parse(currentTime);
            Date removeAdsExpireDate = sdf.parse(remainTime);
            // Example: 1 day, 2 h, 3 min and 4 s left is 93,784,000 ms, which gives days 1, hours
            // 2, minutes 3 and seconds 4, and the label 1 followed by the day string.
            long difference = removeAdsExpireDate.getTime() - now.getTime();
            seconds = (int) (difference / 1000 % 60);
            minutes = (int) (difference / (60 * 1000) % 60);
            hours = (int) (difference / (60 * 60 * 1000) % 24);
            days = (int) (difference / (24 * 60 * 60 * 1000));
            // Example: 5 h 3 min 7 s left prints 05:03:07; each part under 10 gets a leading zero.
            if (days < 1) {
                String hr = Integer.toString(hours);
                String min = Integer.toString(minutes);
                String sec = Integer.toString(seconds);

                if (hours < 10)
                    hr = "0" + hours;
                if (minutes < 10)
                    min = "0" + minutes;
                if (seconds < 10)
                    sec = "0" + seconds;
                timeRemainText.setText(hr + ":" + min + ":" + sec);
            } else if (days > 29) {
                if (days == 30) {
                    String hr = Integer.toString(hours);
                    String min = Integer.toString(minutes);
                    String sec = Integer.toString(seconds);
                    if (hours < 10)
                        hr = "0" + hours;
                    if (minutes < 10)
                        min = "0" + minutes;
                    if (seconds < 10)
                        sec = "0" + seconds;
                    timeRemainText.setText(hr + ":" + min + ":" + sec);
                } else {
                    // Example: 32 days left is shown as 2 followed by the no_ads_30_days string.
                    days = days - 30;
                    if (days == 1) {
                        timeRemainText.setText(days + "  " + context.getResources().getString(R.string.day));
                    } else {
                        timeRemainText.setText(days + "  " + context.getResources().getString(R.string.no_ads_30_days));
                    }
                }
            } else {
                if (days == 1) {
                    timeRemainText.setText(days + "  " + context.getResources().getString(R.string.day));
                } else {
                    timeRemainText.setText(days + "  " + context.getResources().getString(R.string.no_ads_30_days));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back goes through closeDialog, so the spinner, ad instance and timer are released before the
     * delayed dismiss.
     */
    @Override
    public void onBackPressed() {
        closeDialog();
    }

    ExitDialog adHelper;

    @Override
    public void onClick(View view) {
        // Taps are dropped unless settings.tryAcquireAdGate(1000) permits them.
        if (settings.tryAcquireAdGate(1000))
            switch (view.getId()) {
                // The three video slots share one path; refreshVideoButtons attaches this listener
                // only to the current slot, so only that slot's taps get here.
                case R.id.video1_state:
                    if (buttonSound != null)
                        buttonSound.start();
                    // videoRequested is set before showRewardedVideo so that a timer it starts
                    // counts ticks and keeps the spinner up; a failure recorded earlier sends the
                    // tap straight to the no-video dialog.
                    videoRequested = true;
                    watchStore.setShowInterstitial(context, false);
                    if (adFailed)
                        showNoVideoDialog();
                    else
                        showRewardedVideo();
                    break;
                case R.id.video2_state:
                    if (buttonSound != null)
                        buttonSound.start();
                    watchStore.setShowInterstitial(context, false);
                    videoRequested = true;
                    if (adFailed)
                        showNoVideoDialog();
                    else
                        showRewardedVideo();
                    break;
                case R.id.video3_state:
                    if (buttonSound != null)
                        buttonSound.start();
                    watchStore.setShowInterstitial(context, false);
                    videoRequested = true;
                    if (adFailed)
                        showNoVideoDialog();
                    else
                        showRewardedVideo();
                    break;
                // The pulse plays first and closeDialog runs 300 ms later, which itself dismisses
                // after another 300 ms.
                case R.id.close_btn:
                    if (buttonSound != null)
                        buttonSound.start();
                    pulseView(view);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            closeDialog();
                        }
                    }, 300);

                    break;
                // The purchase-requested flag is cleared now and set again after 300 ms, just
                // before the dialog closes.
                case R.id.txt_remove_ads:
                    if (buttonSound != null)
                        buttonSound.start();
                    final BillingManager billingManager = new BillingManager(activity);
                    billingManager.setPurchaseRequested(false);
                    watchStore.setShowInterstitial(context, false);
                    pulseView(view);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!billingManager.isPurchaseRequested())
                                billingManager.setPurchaseRequested(true);
                            closeDialog();
                        }
                    }, 300);
                    break;
                default:
                    break;
            }

    }

    /**
     * Clears the pending flag that showNoVideoDialog sets.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        watchStore.setRemoveAdsVideoPending(context, false);
    }

    /**
     * Advances the count by one and logs which slot was finished. Example: a reward at count 3
     * logs remove_ads_video_3_watched and stores 4; since 4 is above 3, it saves the 30-day expiry
     * and sets the expire flag. A count already above 3 also re-saves the expiry first.
     */
    @Override
    public void onRewarded(RewardItem item) {
        adLoading = false;
        if (timerRunning)
            countDownTimer.cancel();
        if (watchStore.getVideoCount(context) > 3)
            saveRemoveAdsExpiry();
        if (watchStore.getVideoCount(context) == 1 && arrowAnimation != null) {
            arrow.getAnimation().cancel();
            arrowAnimation = null;
        }
        // The arrow's animation is cleared and the arrow hidden for every count, not only the
        // first.
        arrow.setAnimation(null);
        arrow.setVisibility(View.GONE);

        switch (watchStore.getVideoCount(context)) {
            case 1:
                settings.getAnalytics(context).logEvent("remove_ads_video_1_watched", new Bundle());
                break;
            case 2:
                settings.getAnalytics(context).logEvent("remove_ads_video_2_watched", new Bundle());
                break;
            case 3:
                settings.getAnalytics(context).logEvent("remove_ads_video_3_watched", new Bundle());
                break;

        }
        watchStore.setVideoCount(context, watchStore.getVideoCount(context) + 1);
        if (watchStore.getVideoCount(context) > 3) {
            saveRemoveAdsExpiry();
            watchStore.setExpire30Days(context, true);
        }
    }

    /**
     * Writes three strings in yyyy/MM/dd HH:mm:ss form: the expiry that updateRemainingTime reads,
     * a start time of now, and an end time also 30 days ahead. Adding to Calendar.DATE moves by
     * calendar days, so 14:05:09 now becomes 14:05:09 thirty days later in local time.
     */
    public void saveRemoveAdsExpiry() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Date date = null;

        date = new Date();
        sdf.format(date);
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        cal2.add(Calendar.DATE, 30);
        String newTime = sdf.format(cal2.getTime());
        watchStore.setTimeDate(context, newTime);

        // The start and end times come from fresh clock readings, so they can differ from the
        // expiry by the moments between calls; the seconds-only format usually hides this.
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String newTime2 = DateUtils.formatNow(sdf);
        watchStore.setStartDate(context, newTime2);

        date = new Date();
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 30);
        String thirtyDayExpiryTime = sdf.format(cal.getTime());
        watchStore.setEndDate(context, thirtyDayExpiryTime);
    }

    /**
     * Clears the show flag, stops the timer and starts loading the next ad. If the run is
     * complete, it restamps the expiry from this moment, overwriting the one from onRewarded. It
     * then switches to the countdown view, replaces the thank-you dialog and dismisses itself.
     * Otherwise it redraws the slots for the next video.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        watchStore.setRewardedVideoShow(context, false);
        justClosed = true;
        if (timerRunning) {
            countDownTimer.cancel();
            timerRunning = false;
        }
        loadRewardedAd();
        if (watchStore.getVideoCount(context) > 3) {
            saveRemoveAdsExpiry();
            settings.getAnalytics(context).logEvent("remove_ads_all_video_watched", new Bundle());
            //Display Thank you for removing Ads dialog
            removeAdsLayout.setVisibility(View.GONE);
            timeRemainText.setVisibility(View.VISIBLE);
            noAdsStillText.setVisibility(View.VISIBLE);
            watchStore.setExpire30Days(context, true);
            if (thankYouDialog != null) {
                if (thankYouDialog.isShowing())
                    thankYouDialog.dismiss();
                thankYouDialog = null;
            }
            thankYouDialog = new ThirtyDaysDialog(context, R.style.DialogCustomTheme);

            // Posted with a 1 ms delay, so it runs after the dismiss below returns. It also
            // changes shared layouts held by settings: the exit ad's bottom margin becomes
            // screenHeight*5/480 (a height of 1920 gives 20 px), and the left, flash and banner
            // layouts are hidden.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    thankYouDialog.show();
                    congratulationSound.start();
                    if (settings.exitAdLayout != null) {
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) settings.exitAdLayout
                                .getLayoutParams();
                        rl.setMargins(0, 0, 0, (settings.screenHeight * 5) / 480);
                    }
                    if (settings.leftLayout != null) {
                        settings.leftLayoutEnabled = false;
                        settings.leftLayout.setEnabled(false);
                        settings.leftLayout.setClickable(false);
                        settings.leftLayout.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= 18)
                            settings.leftLayout.setAlpha(0);
                    }
                    if (settings.flashLayout != null)
                        settings.flashLayout.setVisibility(View.GONE);
                    if (settings.adBannerLayout != null)
                        settings.adBannerLayout.setVisibility(View.GONE);
                }
            }, 1);
            MainScreen.this.dismiss();

        } else
            refreshVideoButtons();
    }

    /**
     * Only records the failure; the next tap or timer tick shows the no-video dialog, and
     * showNoVideoDialog clears the flag.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        adFailed = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        watchStore.setRewardedVideoShow(context, false);
    }

    /**
     * Removes the spinner and allows new loads; if the timer is running, its next tick finds the
     * ad loaded and shows it.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        adLoading = false;
    }

    /**
     * Sets the show flag that onTick checks before calling show, ends the wait and timer, and
     * closes any plain no-video alert still open.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        watchStore.setRewardedVideoShow(context, true);
        videoRequested = false;
        countDownTimer.cancel();
        timerRunning = false;

        if (noVideoDialog != null) {
            if (noVideoDialog.isShowing())
                noVideoDialog.dismiss();
            noVideoDialog = null;
        }

    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Ends a wait. It stops the timer and marks a video as pending, closes any earlier promo
     * dialog or spinner, and shows the promo dialog on API 21 and up or a plain alert below that.
     * Finally it resets all four wait flags so the next tap starts fresh.
     */
    public void showNoVideoDialog() {
        // The cancel is posted, so it runs after the current call returns, for example after
        // onTick when called from there.
        new Handler().post(new Runnable() {
            public void run() {
                countDownTimer.cancel();
            }
        });
        watchStore.setRemoveAdsVideoPending(context, true);
        if (promoDialog != null) {
            if (promoDialog.isShowing())
                promoDialog.dismiss();
            promoDialog = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (Build.VERSION.SDK_INT > 20) {
            promoDialog = new TwitterShareDialog(context, R.style.DialogCustomTheme, activity);
            promoDialog.show();
            promoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    videoRequested = false;
                    settings.removeAdsDialogOpen = false;
                    watchStore.setRemoveAdsVideoPending(context, false);
                    if (settings.removeAdsDialog != null) {
                        if (watchStore.getVideoCount(context) <= 3)
                            settings.removeAdsDialog.refreshVideoButtons();
                        if (watchStore.getVideoCount(context) > 1) {
                            arrow.setAnimation(null);
                            arrow.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.novideoavailable))
                    .setPositiveButton(context.getResources().getString(R.string.ok_title), new DisableClickListener(this));
            noVideoDialog = builder.create();
            noVideoDialog.show();
        }
        adLoading = false;
        videoRequested = false;
        adFailed = false;
        timerRunning = false;
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Draws the slots each time the dialog starts, then stops and fully hides the arrow once the
     * first video is done, since refreshVideoButtons only makes it invisible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshVideoButtons();
        if (watchStore.getVideoCount(context) > 1) {
            if (arrowAnimation != null) {
                arrowAnimation.cancel();
                arrowAnimation = null;
            }
            arrow.setVisibility(View.GONE);
        }
    }

}
