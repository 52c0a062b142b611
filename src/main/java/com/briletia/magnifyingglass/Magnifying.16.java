package com.briletia.magnifyingglass;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import app.dialog.BannerFragment;
import app.dialog.ContactDialog;
import app.dialog.RewardDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility", "ShowToast", "NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.FragmentActivity implements View.OnClickListener,
		CameraPreview.LongPressListener, SensorEventListener, Callback, RewardDialog.RewardListener, LanguageDialog.LanguageChangeListener,
		com.android.billingclient.api.n, BannerFragment.ShutterListener, AdHelper.AdsListener, ContactDialog.AdCloseListener {


	ProgressBar progressBar = null;
	LinearLayout bottomLayout = null, topLayout = null;

	MagnifierController appState;
	com.android.billingclient.api.d_2 billingClient;

	public static com.android.billingclient.api.m lastPurchase;

	List sensorList;


	Date startDate;
	AppPreferences appUtils;
	InterstitialAd interstitialAd;
	int adFailCount = 0;


	long lastClickTime = 0;
	// Ad rotation runs every 30 seconds; the one-second tick does nothing, so only onFinish
	// matters.
	final AdTimer adTimer = new AdTimer(30 * 1000, 1000);

	OrientationTimer countDownTimer;
	int count;
	Button firstButton = null;
	Button secondButton = null;

	/*
	 * All Camera related Tasks are done under this view
	 */
	CameraPreview cameraPreview = null;
	private double minValue = 0.0;
	private double maxValue = 1.0;
	boolean adDataLoaded = false;
	int clickCount = 0;

	public class OrientationTimer extends CountDownTimer {
		public OrientationTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			// The timer re-arms itself only while the video count feature is below 6, so the
			// free-button animation stops repeating after that.
			if (appUtils.getVideoCountFeature(Magnifying.this) < 6) {
				if (!appState.videoAdShowing)
					startFreeButtonAnimation();
				countDownTimer.start();
			}
		}

		@SuppressLint("SourceLockedOrientationActivity")
		@Override
		public void onTick(long millisUntilFinished) {


			// While the unlock dialog is up, the dialog is kept in portrait and the activity's
			// orientation is left untouched.
			if (appUtils.getUnlockDialogShowing(Magnifying.this) && appState.proVideoDialog != null) {
				appState.proVideoDialog.setPortrait();
			}
			if (!appUtils.getUnlockDialogShowing(Magnifying.this)) {
				if (isAutoRotateEnabled(Magnifying.this)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}
	class AdTimer extends CountDownTimer {
		public AdTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Returning here skips the restart at the end, so once ads are removed the rotation
			// stops for good.
			if (appState.prefs != null && appState.prefs.getBoolean("RemoveAds", false)) {
				// Remove-ads purchased — just hide banner
				appState.leftLayout.setVisibility(View.GONE);
				return;
			} else {
				List mLastClickTime = new ArrayList<>();
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
					mLastClickTime.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
					mLastClickTime.add("com.briletia.child.lock.kids.parental.control.free");
				}
				else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					// Below API 23 only the sleep timer entry is added
					mLastClickTime.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
				}
				mLastClickTime.add("com.briletia.applock.protect.lock.app");
				mLastClickTime.add("com.briletia.speed_booster_junk_cleaner");
				mLastClickTime.add("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
				mLastClickTime.add("com.briletia.flashlight");
				mLastClickTime.add("com.briletia.mirror");
				mLastClickTime.add("com.briletia.photo.vault.hide.photo.safe");
				// The wrap point uses the full list before installed apps are filtered out. With
				// the eight entries added on API 23 and up, the stored count cycles 1 to 7 and
				// then back to 1.
				if (appState.prefs.getLong("Spot_Refresh_count", 1) == mLastClickTime.size() - 1) {
					appState.prefsEditor.putLong("Spot_Refresh_count", 1);
					appState.prefsEditor.apply();
				} else {
					appState.prefsEditor.putLong("Spot_Refresh_count", appState.prefs.getLong("Spot_Refresh_count", 0) + 1);
					appState.prefsEditor.apply();
				}
				// The list is walked backwards so that removing an entry does not shift entries
				// not yet checked.
				for (int i = mLastClickTime.size() - 1; i >= 0; i--) {
					// An entry is dropped if its app is installed, or if the preference named by
					// the package plus "1" is set.
					if (isPackageInstalled(getApplicationContext(), (String) mLastClickTime.get(i)) || appState.prefs.getBoolean((String) mLastClickTime.get(i) + "1", false)) {
						mLastClickTime.remove(i);
					}
				}
					// With no candidates left, the all-clicked flag is stored and the slot is
					// hidden.
					if (mLastClickTime.size() == 0) {
						appState.prefsEditor.putBoolean("all_spot_clicked", true);
						appState.prefsEditor.apply();

						appState.leftLayout.setVisibility(View.GONE);

					} else {
						if (appState.prefs.getBoolean("RemoveAds", false)) {
							appState.leftLayout.setVisibility(View.GONE);
						} else {
							appState.leftLayout.setVisibility(View.VISIBLE);
						}

						if (mLastClickTime.size() != 0) {
							// A count of 1 to n-1 picks index count-1, and a remainder of 0 picks
							// the last entry. For example, with 3 candidates a count of 5 gives
							// index 1 and a count of 6 gives index 2.
							if ((int) appState.prefs.getLong("Spot_Refresh_count", 0) % mLastClickTime.size() == 0) {
								String mRecyclerCase = (String) mLastClickTime.get(mLastClickTime.size() - 1);
								switch (mRecyclerCase) {
									case "com.briletia.applock.protect.lock.app":
										showSearchBadgeAd("com.briletia.applock.protect.lock.app");
										break;
									case "com.briletia.child.lock.kids.parental.control.free":
										showHappylockSpotAd("com.briletia.child.lock.kids.parental.control.free");
										break;
									case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
										showFlashAlertAd("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
										break;
									case "com.briletia.flashlight":
										showSpotAd("com.briletia.flashlight");
										break;
									case "com.briletia.speed_booster_junk_cleaner":
										showSpeedBoosterSpotAd("com.briletia.speed_booster_junk_cleaner");
										break;
									case "com.briletia.mirror":
										showMirrorSpotAd("com.briletia.mirror");
										break;
									case "com.briletia.photo.vault.hide.photo.safe":
										showPhotovaultSpotAd("com.briletia.photo.vault.hide.photo.safe");
										break;
									case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
										showSleepTimerSpotAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
										break;
									default:
										appState.leftLayout.setVisibility(View.GONE);
										break;
								}
							} else {
								String mRecyclerCase = (String) mLastClickTime.get(((int) appState.prefs.getLong("Spot_Refresh_count", 0) % mLastClickTime.size()) - 1);
								switch (mRecyclerCase) {
									case "com.briletia.applock.protect.lock.app":
										showSearchBadgeAd("com.briletia.applock.protect.lock.app");
										break;
									case "com.briletia.child.lock.kids.parental.control.free":
										showHappylockSpotAd("com.briletia.child.lock.kids.parental.control.free");
										break;
									case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
										showFlashAlertAd("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
										break;
									case "com.briletia.flashlight":
										showSpotAd("com.briletia.flashlight");
										break;
									case "com.briletia.speed_booster_junk_cleaner":
										showSpeedBoosterSpotAd("com.briletia.speed_booster_junk_cleaner");
										break;
									case "com.briletia.mirror":
										showMirrorSpotAd("com.briletia.mirror");
										break;
									case "com.briletia.photo.vault.hide.photo.safe":
										showPhotovaultSpotAd("com.briletia.photo.vault.hide.photo.safe");
										break;
									case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
										showSleepTimerSpotAd("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
										break;
									default:
										appState.leftLayout.setVisibility(View.GONE);
										break;
								}
							}
						} else {
							appState.leftLayout.setVisibility(View.GONE);
						}

					}

			}
			// The timer restarts after each pass, so the promoted app changes every 30 seconds.
			adTimer.start();
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	class InterstitialLoader extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done; everything happens in onPostExecute on the main thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Interstitials are considered only after more than 5 launches and while the 30-day
			// expiry flag is not set.
			if (appState.prefs.getLong("launch_count", 0) > 5 &&!appUtils.getExpire30Days(Magnifying.this)) {
				if (adDataLoaded) {
					if (appState.adRequested || appState.prefs.getBoolean("RemoveAds",false) || !isNetworkConnected()) {
						return;
					}
					// The flag is set before loading so later runs of this task return early
					// instead of requesting a second ad.
					appState.adRequested=true;
					interstitialAd = new InterstitialAd(Magnifying.this);
					interstitialAd.setAdUnitId(getResources().getString(com.magnifier.tool.flashlight.bigglass.R.string.interstitial_ad_id));
					AdRequest adRequest=new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
					interstitialAd.setAdListener(new NewInterstitialListener(this));
				} else {

					/***
					 * This is for Google  Interstitial Display code
					 */
					if (appState.adRequested || appState.prefs.getBoolean("RemoveAds",false) || !isNetworkConnected()) {
						return;
					}
					appState.adRequested=true;
					interstitialAd.setAdListener(new InterstitialListener(this));
				}
			}
		}
	}

}
