/*
 * Dialog that offers to unlock content by sharing on Twitter. onCreate wires the close and share
 * clicks, sizes text and sets the locale from the stored language, and registers the dialog as
 * auth and tweet listener on the controller's shared TwitterManager. A share click checks
 * connectivity and starts login. Then onAuthSucceeded posts a tweet chosen from pending remove-ads
 * progress or the first locked effect. onTweetSucceeded advances the feature or remove-ads
 * counters, logs analytics and shows unlock dialogs. The dialog-showing flag is set in onCreate
 * and cleared in onStop, so the two bracket the dialog's lifetime.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterManager;
import app.util.DateUtils;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TwitterShareDialog extends Dialog implements
		android.view.View.OnClickListener, TwitterManager.AuthListener, TwitterManager.TweetListener {

	Context context;
	Activity activity;
	MagnifierController controller;
	
	SharedPreferences prefs;
	MediaPlayer buttonSound,congratsSound;
	
	/**
	 * Key in the default preferences that decides whether the share click shows the "posting" or
	 * the "loading" message.
	 */
	String twitterLoginKey = "is_twitter_loggedin";
	/**
	 * Kept between calls so an earlier unlock dialog can be dismissed before a new one replaces
	 * it; rewardDialog below is handled the same way.
	 */
	EffectUnlockDialog videoDialog;
	ThirtyDaysDialog rewardDialog;
	AppPreferences settings;

	/**
	 * The activity is kept apart from the context because default prefs, the connectivity service,
	 * runOnUiThread and the TwitterManager lookup all go through it.
	 */
	public TwitterShareDialog(Context context, int theme, Activity activity) {
		super(context, theme);
		this.context = context;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_twitter_share);

		// MediaPlayer.create returns null when a player cannot be prepared, which is why the click
		// handler checks buttonSound before starting it.
		buttonSound = MediaPlayer.create(context, R.raw.button_sound);
		congratsSound = MediaPlayer.create(context, R.raw.congratulation_sound_1);

		TextView mShareBtn = (TextView) findViewById(R.id.share_on_twitter_txt);
		controller = MagnifierController.getInstance();
		RelativeLayout close_btn = (RelativeLayout) findViewById(R.id.close_btn);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		close_btn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		settings = new AppPreferences();
		
		
		// The controller's prefs are filled lazily here so the language lookups below have a store
		// to read.
		if (controller.prefs == null) {
			controller.prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
		}

		String lang = controller.prefs.getString("language",
				controller.language);

		// Smaller text for languages with longer translations
		if (!lang.equalsIgnoreCase("en")) {

			// These languages shrink only the share button to 10sp, while "el" also shrinks the
			// main no-video text. For example, "ru" gives a 10sp share button and leaves other
			// text unchanged.
			switch (lang) {

			case "in":
			case "ja":
			case "nl":
			case "pl":
			case "pt":
			case "ru":
			case "es":

				TextView shareBtn = (TextView) findViewById(R.id.share_on_twitter_txt);
				shareBtn.setTextSize(10);

				break;

			case "el":

				TextView noVideo1 = (TextView) findViewById(R.id.no_video_txt_main);
				noVideo1.setTextSize(10);

				TextView shareBtn2 = (TextView) findViewById(R.id.share_on_twitter_txt);
				shareBtn2.setTextSize(10);

				break;

			}

		}

		// Applies the stored language to the context's resources, so strings fetched after this
		// point come out in that language. Those include the loading messages and tweet texts.
		// Views already inflated by setContentView keep the text they were given.
		String language = controller.prefs.getString("language",
				controller.language);
		Locale locale = new Locale(language);
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, displayMetrics);

		// Registering this dialog as both listeners sends the auth and tweet callbacks below here.
		// Any later registration on the same manager replaces them.
		if (controller.twitterManager == null) {
			controller.twitterManager = TwitterManager
					.getInstance(activity);
		}
		TwitterManager twitterManager = controller.twitterManager;
		if (twitterManager != null) {
			twitterManager.authListener = this;
			twitterManager.tweetListener = this;
		}

		
		// Marked as showing here and cleared in onStop.
		settings.setDialogShowing(context, true);
		TextView no_video_avilable = (TextView) findViewById(R.id.no_video_txt_main);
		no_video_avilable.setTextColor(context.getResources().getColor(
				R.color.no_video_text));

		TextView no_video_avilable1 = (TextView) findViewById(R.id.no_video_avilable);
		no_video_avilable1.setTextColor(context.getResources().getColor(
				R.color.no_video_text));
		TextView or_txt = (TextView) findViewById(R.id.or_txt);
		TextView share_on_twitter_txt = (TextView) findViewById(R.id.share_on_twitter_txt);

	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
	
		// Both buttons are ignored unless the controller's gate grants the click.
		if(controller.tryAcquireAdGate(1000))
		{
		switch (v.getId()) {
		case R.id.close_btn:
			if (buttonSound != null) {
				buttonSound.start();
			}
			// Shrinks the pressed view to half size about its centre over controller.threshold ms.
			// The dismiss is posted separately at 200 ms, whatever that duration is.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f,
					1.0f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(controller.threshold);
			scaleAnimation.setInterpolator(new LinearInterpolator());
			v.startAnimation(scaleAnimation);
			scaleAnimation.setAnimationListener(new GrowAnimationListener(this, v));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, 200);
			break;

		case R.id.share_on_twitter_txt:
			if (buttonSound != null) {
				buttonSound.start();
			}
			// The network check and login run 400 ms later, on a Handler bound to the looper of
			// the thread handling the click.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ConnectivityManager cm = (ConnectivityManager) activity
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					// A missing active network counts as disconnected and leads to the no-internet
					// dialog.
					boolean isConnected = networkInfo != null
							&& networkInfo.isConnected();
					if (isConnected) {
						if (controller.twitterManager != null) {
						// When Twitter_lock is set, the click does nothing further and shows no
						// message.
						if(!controller.prefs.getBoolean("Twitter_lock", false)) {
							TwitterManager.getInstance(getOwnerActivity()).startLogin();
							// Any existing loading dialog is dismissed first so only one shows; a
							// stored login picks the "posting" text, otherwise "loading".
							if (prefs
									.getBoolean(twitterLoginKey, false)) {
								controller.dismissLoadingDialog();
								controller.showLoadingDialog(context.getResources()
										.getString(R.string.posting_on_twitter));
							} else {
								controller.dismissLoadingDialog();
 								controller.showLoadingDialog(context.getResources()
										.getString(R.string.loading));
							}
						}
						}
					} else
							controller.showNoInternetDialog(true);
				}
			}, 400);
			break;
		}
		
		}
	}

	/**
	 * A failed login closes both the loading message and this dialog.
	 */
	@Override
	public void onAuthFailed(String errorMessage) {
		controller.dismissLoadingDialog();
		dismiss();
	}

	/**
	 * Picks the tweet text. A pending remove-ads video with count 1, 2 or 3 uses the matching
	 * string; otherwise the first locked effect, checked in the order stabilizer, crystal,
	 * negative, autofocus, volume zoom. For example, stabilizer unlocked and crystal locked posts
	 * the crystal text. A pending count outside 1 to 3, or every effect unlocked, posts nothing.
	 */
	@Override
	public void onAuthSucceeded(String message) {

		try {

			if (settings.isRemoveAdsVideoPending(context)) {
				if (settings.getVideoCount(context) == 1) {
					TwitterManager.getInstance(getOwnerActivity()).postTweet(
							context.getResources().getString(
									R.string.removeAds_Video1));
					getContext();
				} else if (settings.getVideoCount(context) == 2) {
					TwitterManager.getInstance(getOwnerActivity()).postTweet(
							context.getResources().getString(
									R.string.removeAds_Video2));
					getContext();
				} else if (settings.getVideoCount(context) == 3) {
					TwitterManager.getInstance(getOwnerActivity()).postTweet(
							context.getResources().getString(
									R.string.removeAds_Video3));
					getContext();
				}
			} else if (!settings.getStabilizer(context)) {
				TwitterManager.getInstance(getOwnerActivity()).postTweet(
						context.getResources().getString(
								R.string.twitterStabilizerEffect));
				getContext();
			} else if (!settings.getCrystal(context)) {
				TwitterManager.getInstance(getOwnerActivity()).postTweet(
						context.getResources().getString(
								R.string.twitterCrystalClearEffect));
				getContext();
			} else if (!settings.getNegative(context)) {
				TwitterManager.getInstance(getOwnerActivity()).postTweet(
						context.getResources().getString(
								R.string.twitterNegativeEffect));
				getContext();
			} else if (!settings.getAutoFocus(context)) {
				TwitterManager.getInstance(getOwnerActivity()).postTweet(
						context.getResources().getString(
								R.string.twitterAutoFocusEffect));
				getContext();
			} else if (!settings.getVolumeZoom(context)) {
				TwitterManager.getInstance(getOwnerActivity()).postTweet(
						context.getResources().getString(
								R.string.twitterVolumeZoomEffect));
				getContext();
			}

		} catch (FileNotFoundException e) {
			if (controller.debugLogging) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the remove-ads request flag and posts the failure text to the UI thread, since this
	 * callback is not assumed to arrive there.
	 */
	@Override
	public void onTweetFailed(String errorMessage) {
		controller.dismissLoadingDialog();
		if (controller.removeAdsDialog != null) {
			controller.removeAdsDialog.videoRequested = false;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				controller.showLoadingDialog(context.getResources().getString(
								R.string.tweetfailed));

			}
		});

		this.dismiss();

	}

	/**
	 * The feature block and the remove-ads block are independent, so both run when both are
	 * pending.
	 */
	@Override
	public void onTweetSucceeded() {
controller.dismissLoadingDialog();
		
		if (settings.isFeatureVideoPending(context)) {

			// Logs the event for the video just completed, counts 1 to 5. The _onfrequency variant
			// is used when the unlock-on-pro-click flag is set.
			switch (settings.getVideoCountFeature(context)) {
			case 1:

				if (settings.getUnlockOnProClick(context)) {
					controller.getAnalytics(context).logEvent("twitter_follow_video_done_onfrequency",
							new Bundle());
				} else {
					controller.getAnalytics(context).logEvent("twitter_follow_video_done",
							new Bundle());
				}

				break;

			case 2:
				if (settings.getUnlockOnProClick(context)) {
					controller.getAnalytics(context).logEvent("twitter_share_video_done_onfrequency",
							new Bundle());
				} else {
					controller.getAnalytics(context).logEvent("twitter_share_video_done",
							new Bundle());
				}
				break;

			case 3:
				if (settings.getUnlockOnProClick(context)) {
					controller.getAnalytics(context).logEvent("video_1_watched_onfrequency",
							new Bundle());
				} else {
					controller.getAnalytics(context).logEvent("video_1_watched",
							new Bundle());
				}

				break;

			case 4:
				if (settings.getUnlockOnProClick(context)) {
					controller.getAnalytics(context).logEvent("video_2_watched_onfrequency",
							new Bundle());
				} else {
					controller.getAnalytics(context).logEvent("video_2_watched",
							new Bundle());
				}
				break;

			case 5:
				if (settings.getUnlockOnProClick(context)) {
					controller.getAnalytics(context).logEvent("video_3_watched_onfrequency",
							new Bundle());
				} else {
					controller.getAnalytics(context).logEvent("video_3_watched",
							new Bundle());
				}
				break;
			}

			// Incremented only after logging so event names match the finished step; for example,
			// count 2 logs twitter_share_video_done and then stores 3.
			int count = settings.getVideoCountFeature(context);
			settings.setVideoCountFeature(context, ++count);
			settings.setRewardVideoFail(context, false);


			// Records the first still-locked effect, using the same order as the tweet choice in
			// onAuthSucceeded.
			if (!settings.getStabilizer(getContext())) {
				settings.setCurrentFeature(getContext(), "current feature stabilizer");    // current feature activated
			} else if (!settings.getCrystal(getContext())) {
				settings.setCurrentFeature(getContext(), "current feature crystal");
			} else if (!settings.getNegative(getContext())) {
				settings.setCurrentFeature(getContext(), "current feature negative");
			} else if (!settings.getAutoFocus(getContext())) {
				settings.setCurrentFeature(getContext(), "current feature autofocus");
			} else if (!settings.getVolumeZoom(getContext())) {
				settings.setCurrentFeature(getContext(), "current feature volumezoom");
			} 

			if (videoDialog != null) {
				if (videoDialog.isShowing()) {
					videoDialog.dismiss();
				}
				videoDialog = null;
			}
			videoDialog = new EffectUnlockDialog(context,
					R.style.DialogCustomTheme);
			// When the unlock dialog closes, a visible pro video dialog is refreshed and the
			// current feature is overwritten.
			videoDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if (controller.proVideoDialog != null) {
						if (controller.proVideoDialog
								.isShowing()) {
							controller.proVideoDialog.setupViews();
							settings.setCurrentFeature(context,"ABC");
						}
					}
				}
			});

			// After the fifth step the count reaches 6. That hides the pro dialog and zoom layout,
			// logs the all-unlocked event, and resets the pro-click flag when it was set.
			if (settings.getVideoCountFeature(context) > 5) {
				controller.proVideoDialog.dismiss();
				controller.zoomLayout.setVisibility(View.GONE);

				if (settings.getUnlockOnProClick(context)) {
					controller.getAnalytics(context).logEvent("all_feature_video_unlocked_onfrequency",
							new Bundle());
					settings.setUnlockOnProClick(context, false);
				} else {
					controller.getAnalytics(context).logEvent("all_feature_video_unlocked",
							new Bundle());
				}

			}
			videoDialog.show();
			congratsSound.start();

		}

		// Logs the remove-ads video count 1 to 3, then increments it and clears the pending flag
		// so the next tweet is not treated as a remove-ads step.
		if (settings.isRemoveAdsVideoPending(context)) {

			switch (settings.getVideoCount(context)) {
			case 1:

				controller.getAnalytics(context).logEvent("remove_ads_video_1_watched",
						new Bundle());

				break;

			case 2:
				controller.getAnalytics(context).logEvent("remove_ads_video_2_watched",
						new Bundle());
				break;

			case 3:
				controller.getAnalytics(context).logEvent("remove_ads_video_3_watched",
						new Bundle());
				break;

			}

			int count = settings.getVideoCount(context);
			settings.setVideoCount(context, ++count);
			settings.setRemoveAdsVideoPending(context, false);
			controller.dismissLoadingDialog();

			// Reached when the third video moves the count from 3 to 4. Stores an expiry timestamp
			// 30 days ahead in full date-time form, today as the start date, and start plus 30
			// days as the end date in date-only form. Calendar.add rolls over month and year ends.
			if (settings.getVideoCount(context) > 3) {

				controller.getAnalytics(context).logEvent("remove_ads_all_video_watched",
						new Bundle());
				// remove ads
				controller.removeAdsDialog.dismiss();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				Date currentExpiry = new Date();
				String dateString = formatter.format(currentExpiry);
				Date date1 = new Date();
				Calendar cal6 = Calendar.getInstance();
				cal6.setTime(date1);
				cal6.add(Calendar.DATE, 30);
				settings.setTimeDate(context, formatter.format(cal6.getTime()));

				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd");
				String currentExpiry1 = DateUtils.formatNow(formatter1);
				settings.setStartDate(context, currentExpiry1);

				Date date = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				cal.add(Calendar.DATE, 30);
				settings.setEndDate(context, formatter1.format(cal.getTime()));
				settings.setExpire30Days(context, true);

				if (rewardDialog != null) {
					if (rewardDialog.isShowing()) {
						rewardDialog.dismiss();
					}
					rewardDialog = null;
				}

				// The reward dialog gets a custom window animation and is shown 300 ms later
				// together with the congratulation sound.
				rewardDialog = new ThirtyDaysDialog(context,
						R.style.DialogCustomTheme);
				rewardDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window1;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						rewardDialog.show();
						congratsSound.start();
						if (controller.exitAdLayout != null) {
							RelativeLayout.LayoutParams exitAdLayoutParams = (RelativeLayout.LayoutParams) controller.exitAdLayout
									.getLayoutParams();
							// The bottom margin scales with screen height; for example, a 960 px
							// screen gives 5 * 960 / 480 = 10 px.
							exitAdLayoutParams
									.setMargins(
											0,
											0,
											0,
											5 * controller.screenHeight / 480);
						}

						// The left layout is disabled, made unclickable, hidden and made fully
						// transparent, so it neither shows nor takes touches.
						if (controller.leftLayout != null) {
							controller.leftLayoutEnabled = false;
							controller.leftLayout.setEnabled(false);
							controller.leftLayout.setClickable(false);
							controller.leftLayout.setVisibility(View.GONE);
							controller.leftLayout.setAlpha(0.0f);
						}
						if (controller.flashLayout != null) {
							controller.flashLayout.setVisibility(View.GONE);
						}
					}
				}, 300);

			}
			dismiss();
		}
// Runs on every success path, so this dialog closes whether or not either pending block applied.
dismiss();
 	}

	/**
	 * Clears the showing flag set in onCreate once the dialog stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		settings.setDialogShowing(context, false);
	}
	

}
