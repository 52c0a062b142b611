package com.briletia.magnifyingglass;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.dialog.ExitDialog;
import app.dialog.OnboardingFragment;
import app.dialog.PermissionDialog2;
import app.dialog.RateUsDialog3;
import app.dialog.ShutterDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AdHelper;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.TwitterHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility","ShowToast","NewApfsettingi"})
public class Magnifying extends androidx.fragment.app.c_2 implements View.OnClickListener, CameraPreview.LongPressListener, SensorEventListener, Callback, ShutterDialog.ShutterListener, LanguageHelper.LanguageChangeListener, com.android.billingclient.api.n, AllowAccessDialog.AllowCallback, AdHelper.AdsListener, ContactDialog.ContactCallback {

	public static com.android.billingclient.api.m billingItem;

	long elapsedTime = 0;

	 OnboardingFragment adBanner;
	 ExitDialog billingHelper;

	 com.android.billingclient.api.d_2 billingClient;
	 AppPreferences appUtils;
	 com.briletia.template.MagnifierController appState;

	Button flashButton2 = null;
	Button secondButton = null;
	Button flashButton = null;

	Button lockButton = null;

	int adFailCount = 0;
	ProgressBar progressBar = null;
	LinearLayout topLayout =null;
	LinearLayout bottomLayout = null;
	CameraPreview cameraPreview = null;
	FreezeCaptureCallback adHelper = null;
	 TwitterHelper prefsManager = TwitterHelper.getInstance2();

	Animation animation = null;

	 Context appContext;

	int[] coordinates = null;
	long lastClickTime = 0;

	// Both arguments are in milliseconds, giving 30 s with 1 s steps.
	final TimeoutTimer adTimer = new TimeoutTimer(30*1000, 1*1000);

	boolean adDataLoaded = false;
	public PermissionDialog2 adController;
	SensorManager sensorManager;
	 AllowAccessDialog permissionDialog;
	ContactDialog storagePermissionDialog;
	 List sensorList;
	 public FirebaseAnalytics analytics;
	 ObjectAnimator pulseAnimator;
	ObjectAnimator animFlashOff;
	 AnimatorSet animatorSet;
	ImageView captureIndicator;

	boolean isCapturing = false;
	int counter;

	boolean adDialogShown = false;
    Date startDate;

	// Shows one promo for another app in leftLayout, unless ads are removed, the 30-day flag is
	// set, or no candidates remain.
	private void loadSpotAd() {
		SharedPreferences prefs=appState.prefs;
		// A "RemoveAds" purchase hides and disables the spot layout and skips the ad timer.
		if(prefs.getBoolean("RemoveAds", false))  {
			appState.leftLayout.setVisibility(View.GONE);
			appState.leftLayout.setEnabled(false);
			return;
		}

		if(appUtils.getExpire30Days(this))  {
			appState.leftLayout.setVisibility(View.GONE);
		}
		else  {
			List list = new ArrayList();
			// Which apps are candidates depends on the API level, so the list and the rotation
			// differ between devices.
			if(Build.VERSION.SDK_INT >= 23){
				list.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
				list.add("com.briletia.child.lock.kids.parental.control.free");
			}
			else if(Build.VERSION.SDK_INT >= 19)  {
				list.add("com.rvapwwwwpstudios.sleep.timer.off.music.relax");
			}
			list.add("com.briletia.applock.protect.lock.app");
	 		list.add("com.briletia.speed_booster_junk_cleaner");
			list.add("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight");
			list.add("com.briletia.flashlight");
			list.add("com.briletia.mirror");
			list.add("com.briletia.photo.vault.hide.photo.safe");

			// Drop apps that are installed or whose spot ad was already clicked
	 		for(int i=list.size()-1; i>=0; i--) {
				// The "clicked" flag for each app is stored under its package name with "1"
				// appended.
				if(isPackageInstalled(getApplicationContext(), (String)list.get(i)) ||prefs.getBoolean(""+((String)list.get(i) + "1"),false)){
					list.remove(i);
				}
			}
			// Once every candidate is installed or clicked, "all_spot_clicked" is saved and the
			// layout stays hidden.
			if(list.size() == 0)  {

				appState.prefsEditor.putBoolean("all_spot_clicked", true);
				appState.prefsEditor.apply();

				appState.leftLayout.setVisibility(View.GONE);
			}
			else {
				appState.leftLayout.setVisibility(View.VISIBLE);
				if(list.size()==0) {
					appState.leftLayout.setVisibility(View.GONE);
				}
				else {
					// Rotate through the remaining apps
					int x=(int) lastClickTime;
					// Worked example with 3 apps left: a lastClickTime of 7 gives 7 % 3 = 1, so
					// index 0 is shown; 6 gives 0, which wraps to the last index, 2.
					x = x % list.size();
					if(x == 0)
						x=list.size()-1;
					else
						x=x-1;
					String flashName = (String)list.get(x);

					switch (flashName){
						case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
							showFlashAlertAd(flashName);
							break;

						case "com.briletia.applock.protect.lock.app":
							showSearchBadgeAd(flashName);
							break;

						case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
							showSleepTimerSpotAd(flashName);
							break;
			case "com.briletia.photo.vault.hide.photo.safe":
				showPhotovaultSpotAd(flashName);
				break;
						case "com.briletia.flashlight":
							showSpotAd(flashName);
							break;
			case "com.briletia.child.lock.kids.parental.control.free":
				showHappylockSpotAd(flashName);
				break;
			case "com.briletia.mirror":
				showMirrorSpotAd(flashName);
				break;
			case "com.briletia.speed_booster_junk_cleaner":
				showSpeedBoosterSpotAd(flashName);
				break;

						default:
							appState.leftLayout.setVisibility(View.GONE);
							break;
					}
				}

			}
			// The timer is started only on the path where candidates were checked.
			adTimer.start();
		}
	}


	// Binds the magnifier controls, starts the camera or asks for permission, and shows the expiry
	// and rate-us dialogs.
	private void initMagnifierScreen() {
		// A screen height of 0 means the size has not been measured yet.
		if(appState.screenHeight == 0)
			appState.initScreenSize(this);

		appState.flashButton = (Button) findViewById(R.id.btnTakePicture);
		appState.rateButton = (Button) findViewById(R.id.btnChangeCamera);
		appState.settingsButton = (Button) findViewById(R.id.btnContrast);
		cameraPreview = (CameraPreview) findViewById(R.id.view_container_layout);

		// This runs 150 ms later, so the camera-start block at the end of this method has already
		// run by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = appState.screenHeight;
				int width = appState.screenWidth;
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearMoveZoom);
				TextView testRuler = (TextView) findViewById(R.id.txtZoomX);
				cameraPreview.setZoomViews(linearLayout, testRuler);

				flashButton = (Button) findViewById(R.id.btnFreezeSave);
				lockButton = (Button) findViewById(R.id.btnFreezeExit);

				appState.exitAdLayout = (RelativeLayout) findViewById(R.id.relativeBottom);
				appState.flashLayout = (RelativeLayout)findViewById( R.id.FlashLayout);
				appState.topBar = (RelativeLayout)findViewById( R.id.linearSettingsScreenAds);
				appState.logoView = (ImageView) findViewById(R.id.staticAdds);

				// With only one camera there is nothing to switch to, so the switch button is
				// hidden.
				if(Camera.getNumberOfCameras() == 1 || !appState.bannerEnabled) {
					appState.rateButton.setVisibility(View.INVISIBLE);
				}
				else
					appState.rateButton.setOnClickListener(Magnifying.this);
				appState.closeButton = (Button) findViewById(R.id.btnToggleFlash);
				// A RuntimeException from the flash check is only logged, so layout goes on and
				// videoEnabled keeps its previous value.
				try {
					appState.videoEnabled = appState.isFlashSupported(appState.camera);
				} catch (RuntimeException e2) {
					e2.printStackTrace();
				}

				// The capture button is hidden when no free storage is reported.
				if(!appState.bannerEnabled || getAvailableStorageMb() <= 0)
					appState.flashButton.setVisibility(View.INVISIBLE);
				else
					appState.flashButton.setOnClickListener(Magnifying.this);

				MagnifierController.overlayLayout.setOnClickListener(Magnifying.this);
				MagnifierController.overlayLayout.setVisibility(View.VISIBLE);
				flashButton2 = (Button) findViewById(R.id.btnSettings);

				flashButton2.setOnClickListener(Magnifying.this);

				if(appState.videoUnlockAvailable) {
					appState.settingsButton.setOnClickListener(Magnifying.this);
					if(appUtils.getNegative(Magnifying.this))
						appState.settingsButton.setVisibility(View.VISIBLE);
					else
						appState.settingsButton.setVisibility(View.GONE);
				}
				else
					appState.settingsButton.setVisibility(View.GONE);
				Magnifying.this.progressBar = (ProgressBar) Magnifying.this.findViewById(R.id.progressBrightness);
				appState.progressBar = progressBar;
				appState.progressBar.setProgress(appState.lastCheckedStatus);
				cameraPreview.setBrightness(appState.lastCheckedStatus);
				secondButton = (Button) findViewById(R.id.btnMagnifyingOnOff);

	            secondButton.setOnClickListener(Magnifying.this);


				// topLayout and captureIndicator must already be assigned when this runnable runs.
				topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.relativeRoot);
				relativeLayout.setOnClickListener(Magnifying.this);
				cameraPreview.setLongPressListener( Magnifying.this);
				if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					RelativeLayout.LayoutParams bInfovalues =(RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
					// Landscape sizes scale from a 320-wide base: a width of 640 gives height 200,
					// width 20, top margin 190 and right margin 10.
					bInfovalues.height = (100 * width)/320;
					bInfovalues.width = (10 * width)/320;
					bInfovalues.setMargins(0,(95 * width)/320,(5 * width)/320,0);
					captureIndicator.setLayoutParams(bInfovalues);
				}else{
					RelativeLayout.LayoutParams bInfovalues =(RelativeLayout.LayoutParams) captureIndicator.getLayoutParams();
					// Portrait scales height from a 480 base and width from 320: a height of 800
					// gives height 280 and top margin 263; a width of 480 gives width 27.
					bInfovalues.height = (168 * height)/480;
					bInfovalues.width = (18 * width)/320;
					bInfovalues.setMargins(0,(158 * height)/480,(5 * width)/320,0);
					captureIndicator.setLayoutParams(bInfovalues);

				}

				if(appState.prefs.getBoolean("RemoveAds", false)) {
					appState.logoView.setVisibility(View.INVISIBLE);
					appState.topBar.setVisibility(View.INVISIBLE);
					appState.flashLayout.setVisibility(View.GONE);
				}

				if(appState.prefs.getBoolean("RemoveAds", false)) {
					appState.logoView.setVisibility(View.INVISIBLE);
					appState.topBar.setVisibility(View.INVISIBLE);
					appState.flashLayout.setVisibility(View.GONE);
				}
				else if(!appUtils.getExpire30Days(Magnifying.this) && appState.prefs.getBoolean("HelpShown", false)) {
					if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						appState.flashLayout.setVisibility(View.VISIBLE);
						appState.topBar.setVisibility(View.VISIBLE);
						if (appState.adLoaded && isNetworkConnected() ) {
							appState.logoView.setVisibility(View.GONE);
						} else {
							if (appState.adLoaded) {
								appState.adLoaded = false;
							}
							appState.logoView.setVisibility(View.VISIBLE);
							appState.topBar.setVisibility(View.INVISIBLE);
						}
					} else {
						appState.flashLayout.setVisibility(View.VISIBLE);
						appState.topBar.setVisibility(View.INVISIBLE);
						appState.logoView.setVisibility(View.VISIBLE);
					}
				}

					try {
						setupPreview();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if(MagnifierController.overlayLayout != null && appState.overlaySelected){
						MagnifierController.overlayLayout.setSelected(true);
					}

			}
		}, 150);

		// The camera is started only when none is open yet.
		if (cameraPreview != null && appState.camera == null) {
			try {
				if(Build.VERSION.SDK_INT>=23)
				{

					// From API 23 the camera permission is checked at runtime before starting.
					if (ContextCompat.checkSelfPermission(Magnifying.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
					{
						cameraPreview.startCamera();
					}
					else
					{
						if (appState.prefs.getBoolean("NeveraskCamera", false)) {

							showAdDialog();
						} else {
							// Open dialogs are dismissed first so two prompts are never stacked.
							if(adController!=null && adController.isShowing()){
								adController.dismiss();
							}
							if(permissionDialog!=null && permissionDialog.isShowing()){
								permissionDialog.dismiss();
							}

							createCameraDialog();
							permissionDialog.show();
							appState.cameraDialogShowing = true;
							// The flag is cleared however the dialog is closed.
							permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									appState.cameraDialogShowing = false;
								}
							});

						}
					}

				}
				else
				{
					cameraPreview.startCamera();

				}
			} catch (IOException e) {
				if (appState.debugLogging)
					e.printStackTrace();
			}
		}

		if(isDateExpired()) {
			if(appUtils.getExpire30Days(this)){
				appUtils.setVideoCount(this,1);
			}
			if(appUtils.getExpire30Days(this) && !appState.suppressExpiryDialog ){

                if (!appUtils.getDialogShowing(this)) {
                    // The flag is cleared before the dialog is shown, so it appears once per
                    // expiry.
                    appUtils.setExpire30Days(this, false);
                    if (billingHelper != null && billingHelper.isShowing()) {
                        billingHelper.dismiss();
                        billingHelper = null;
                    }
                    billingHelper = new ExitDialog(Magnifying.this, R.style.DialogCustomTheme, this);
                    // The window animation is set before show() so it applies to opening.
                    WindowManager.LayoutParams adParams = billingHelper.getWindow().getAttributes();
                    adParams.windowAnimations = R.style.MyAnimation_Window1;
                    billingHelper.show();
                }
			}

		}
		// The rate-us dialog needs both the like click and an earlier onDestroy; users who removed
		// ads see it only if getRateUsShowPurchaseUser allows.
		if(appUtils.getIsLikeBtnClicked(appContext) &&	 appUtils.getOnDestroy(appContext)) {
			Dialog rateUsDialog3=null;

			if(appState.prefs.getBoolean("RemoveAds", false))	{
				if (appUtils.getRateUsShowPurchaseUser(appState.context)) {

					rateUsDialog3 = new RateUsDialog3(this, R.style.Theme_Gangully);
					rateUsDialog3.show();
					adDialogShown = true;
				}
			}
			else
			{
				rateUsDialog3 = new RateUsDialog3(this, R.style.Theme_Gangully);
				rateUsDialog3.show();
				adDialogShown = true;
			}

			// Both flags are reset in prefs and through appUtils so the dialog is not shown again
			// on the next start.
			appState.prefsEditor.putBoolean("isLikeClicked",false);
			appState.prefsEditor.putBoolean("isonDestroyCalled",false);
			appState.prefsEditor.apply();
			appUtils.setIsLikeBtnClicked(appContext,false);
		}
	}


}
