/*
 * Launch screen that prepares the shared MagnifierController singleton and then hands off to the
 * Magnifying screen. onCreate fixes the font scale, inflates the layout, creates the
 * AppPreferences helper and calls initSettings, which must come before onStart because onStart
 * reads the appState.prefs and consentHelper set there. initSettings wires up preferences, starts
 * loading an interstitial ad and stores the screen width in dp, while onStart copies feature flags
 * from preferences into appState. If the privacy policy is not yet accepted, a policy link and a
 * start button are shown and the hand-off waits for that button; otherwise it happens after 500
 * ms.
 */
package com.briletia.magnifyingglass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.briletia.template.RewardAds;

public class SplashScreen extends Activity {
	MagnifierController appState;
	Button getStartedButton;
	AppPreferences consentHelper;
	TextView privacyText;

	public void initSettings() {
		appState = MagnifierController.getInstance();
		// The crash handler is replaced only when debugLogging is false, so debug runs keep
		// whatever handler was already installed.
		if (!appState.debugLogging) {
			Thread.setDefaultUncaughtExceptionHandler(new RewardAds());
		}
		appState.topActivity = this;
		appState.currentActivity = this;
		// prefs and prefsEditor are assigned here, before any read or write below; every later
		// preference access in this class depends on them.
		appState.prefs = PreferenceManager.getDefaultSharedPreferences(appState.currentActivity);
		appState.prefsEditor = appState.prefs.edit();
		appState.context = this;
		appState.isShowingAd = false;
		appState.isBackgrounded = false;
		consentHelper.setProScreenOnFreq(this, false);
		consentHelper.setShowLikeUs(this, false);
		boolean isbDoNotShow = appState.prefs.getBoolean("isLikeClicked", false);

		// If the like action is recorded either in the isLikeClicked preference or by the helper,
		// isonDestroyCalled is stored as true.
		if (isbDoNotShow || consentHelper.getIsLikeBtnClicked(this)) {
			consentHelper.setOnDestroy(this, true);
			appState.prefsEditor.putBoolean("isonDestroyCalled", true);
			appState.prefsEditor.apply();
		}

		//load interstitial ad.
		appState.interstitialAd = new InterstitialAd(this);
		appState.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
		AdRequest request = new AdRequest.Builder().build();
		appState.interstitialAd.loadAd(request);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		// Width in dp, truncated by the int cast: 1080 px at density 2.625 is 411.43, stored as
		// 411.
		int dpWidth = (int) (outMetrics.widthPixels / density);
		consentHelper.setAdSizeStore(this, dpWidth);

		boolean alreadyInstalled = false;
		// The package lookup runs only while the stored flag is true; if the package is not found,
		// both flags are cleared, so later launches skip the lookup.
		if (appState.prefs.getBoolean("com.rvapwwwwpstudios.sleep.timer.off.music.relax2", false)) {
			try {
				getPackageManager().getApplicationInfo("com.rvapwwwwpstudios.sleep.timer.off.music.relax", 0);
				alreadyInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				alreadyInstalled = false;
			} catch (Exception e) {
				e.printStackTrace();
				alreadyInstalled = false;
			}
			if (!alreadyInstalled) {
				appState.prefsEditor.putBoolean("com.rvapwwwwpstudios.sleep.timer.off.music.relax2", false);
				appState.prefsEditor.putBoolean("com.rvapwwwwpstudios.sleep.timer.off.music.relax", false);
				appState.prefsEditor.apply();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		appState.volumeZoomOn = appState.prefs.getBoolean("VolumeZoom", false);

		// Without RemoveAds or the stabilizer unlock, the stored value is forced false, so stabilizerOn
		// is never true.
		if (!appState.prefs.getBoolean("RemoveAds", false) && !consentHelper.getStabilizer(this)) {
			appState.prefsEditor.putBoolean("ImageStablizer", false).apply();
			appState.stabilizerOn = false;
		} else {
			appState.stabilizerOn = appState.prefs.getBoolean("ImageStablizer", false);
		}


		// This follows the same rule as above for crystalClearMode and crystalClearOn.
		if (!appState.prefs.getBoolean("RemoveAds", false) && !consentHelper.getStabilizer(this)) {
			appState.prefsEditor.putBoolean("crystalClearMode", false).apply();
			appState.crystalClearOn = false;
		} else {
			appState.crystalClearOn = appState.prefs.getBoolean("crystalClearMode", false);
		}

		appState.autoLightOn = appState.prefs.getBoolean("AutoLightMode", false);
		appState.magnifierOn = appState.prefs.getBoolean("Maginfying", false);
		// Among these reads, Freeze and Quettra default to true when unset and the rest default to
		// false.
		appState.freezeEnabled = appState.prefs.getBoolean("Freeze", true);
		appState.purchased = appState.prefs.getBoolean("RemoveAds", false);
		appState.frontAdsEnabled = appState.prefs.getBoolean("Quettra", true);
		appState.updateScreenMetrics(appState.currentActivity);

		// This check and the one below are independent; accepting via the button does not rerun
		// the later check, so that path opens Magnifying when the button animation ends.
		if (!consentHelper.getAcceptPolicy(appState.currentActivity)) {
			privacyText = findViewById(R.id.txt_privacy);
			privacyText.setVisibility(View.VISIBLE);
			privacyText.setMovementMethod(LinkMovementMethod.getInstance());
			privacyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/app-privacy-policy.html"));
					SplashScreen.this.startActivity(browserIntent);
				}
			});
			getStartedButton = findViewById(R.id.get_started);
			getStartedButton.setVisibility(View.VISIBLE);
			getStartedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Acceptance is saved before the animation starts, so the next launch takes
					// the timed path even if this one is left before the animation ends.
					consentHelper.setAcceptPolicy(appState.currentActivity, true);
					final Animation myAnim = AnimationUtils.loadAnimation(appState.currentActivity, R.anim.zoom_in_out);
					// A hardware layer is used only during the animation and is dropped again when
					// it ends.
					view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					view.startAnimation(myAnim);
					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							view.setLayerType(View.LAYER_TYPE_NONE, null);
							appState.openActivity(SplashScreen.this , Magnifying.class, true);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
			});
		}

		if (consentHelper.getAcceptPolicy(appState.currentActivity)) {
			appState.updateScreenMetrics(appState.currentActivity);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// A showhelp extra sends the user to the FAQ screen and finishes this one
					// instead of opening Magnifying.
					if (getIntent().hasExtra("showhelp")) {
						Intent intent = new Intent(SplashScreen.this, FaQ_activity.class);
						startActivity(intent);
						finish();
					} else {
						appState.openActivity(SplashScreen.this, Magnifying.class, true);
					}

				}
			}, 500);
		}
	}
	public void resetFontScale(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Configuration configuration = getResources().getConfiguration();
		// With fontScale forced to 1.0, scaledDensity equals density, so sp text is sized like dp:
		// density 3.0 gives scaledDensity 3.0 whatever the system font size.
		configuration.fontScale = (float) 1.0;

		DisplayMetrics metrics = new DisplayMetrics();
		if (wm != null)
			wm.getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		context.getResources().updateConfiguration(configuration, metrics);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout inflates with the fixed font scale.
		resetFontScale(SplashScreen.this);

		setContentView(R.layout.activity_splash);

		// consentHelper must exist before initSettings, which calls it directly.
		consentHelper = new AppPreferences();
		initSettings();
	}
}
