/*
 * Handles the JPEG bytes that arrive when the magnifier preview is frozen. It stops the camera
 * preview, shows a save button and an exit button, and wires their clicks. Save writes the bytes
 * to a timestamped file under the external Magnifyingglass/images folder, tells the media scanner
 * about it, and offers to open it through a chooser. Exit hides the buttons and may then show an
 * ActionDialog after a chain of preference, counter, network and date checks. Both paths call
 * actionListener.onCaptureDone() without a null check, so a listener has to be assigned before
 * either button is tapped, and both paths read and write shared state on the MagnifierController
 * singleton.
 */
package com.briletia.magnifyingglass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.dialog.ActionDialog;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Callback used to handle data when the user taps on the capture button */
@SuppressLint("NewApi")
public class FreezeCaptureCallback implements Camera.PictureCallback {
	/**
	 * Used for resources, for the FileProvider lookup, for the permission check and as the owner
	 * of the image dialog.
	 */
	Activity activity;
	/**
	 * Holds the file name of the most recent save; showImageDialog reads it later to rebuild the
	 * path it opens.
	 */
	String savedFile;
	/**
	 * Read once in the constructor from the "dontshowagain" preference; when true, the exit path
	 * stops before any dialog.
	 */
	boolean dontShowAgain = false;
	MagnifierController appState = MagnifierController.getInstance();
	/**
	 * Notified after the save or exit path has hidden both buttons.
	 */
	public interface FreezeActionListener {
		void onCaptureDone();
	}
	FreezeActionListener actionListener = null;
	Button saveButton = null;
	Button exitButton = null;
	/**
	 * Shared by every styleButton call, so it only holds the parameters of whichever button was
	 * styled last.
	 */
	RelativeLayout.LayoutParams buttonParams = null;
	Boolean pending = false;
	/**
	 * Supplies the stored dates and counters that the exit path checks.
	 */
	AppPreferences adHelper = new AppPreferences();

	/** Construct the FreezeCaptureCallback */
	public FreezeCaptureCallback(CameraPreview cameraPreview,
			Activity magnifierActivity) {

		// Views are looked up on appState.currentActivity rather than the activity argument, so
		// that activity must already hold the freeze buttons.
		this.activity = magnifierActivity;
		saveButton = (Button) appState.currentActivity
				.findViewById(R.id.btnFreezeSave);

		appState.flashLayout = (RelativeLayout) appState.currentActivity
				.findViewById(R.id.FlashLayout);

		// Starts at -1 so that a StatFs failure leaves it non-positive and hides the save button.
		// For example, 1000 available blocks of 4096 bytes gives 4,096,000 and the button stays.
		long freeBytes = -1;
		try {
			StatFs stat = new StatFs(Environment
					.getExternalStorageDirectory().getPath());
			stat.restat(Environment.getExternalStorageDirectory().getPath());
			long availableBlocks = stat.getAvailableBlocks();
			long blockSize = stat.getBlockSize();
			freeBytes = availableBlocks * blockSize;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (freeBytes <= 0)
			saveButton.setVisibility(View.INVISIBLE);

		// Cached here, so a change to the preference during this callback's life is not seen.
		dontShowAgain = appState.prefs.getBoolean("dontshowagain", false);
	}

	/** Handles data for jpeg picture */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onPictureTaken(byte[] data, Camera camera) {

		// Make sure the image folder exists
		String FolderPath = Environment.getExternalStorageDirectory()
				.toString();
		// When the folder is missing and mkdirs fails, the method returns before the buttons
		// appear or the preview is stopped.
		final File magnifierFolder = new File(FolderPath + "/Magnifyingglass/images");
		if (!magnifierFolder.exists()) {

			if (!magnifierFolder.mkdirs()) {
				return;
			}
		}

		exitButton = (Button) appState.currentActivity
				.findViewById(R.id.btnFreezeExit);
		// Both buttons use a base size of 40 scaled by styleButton; save keeps margins left and
		// bottom, exit keeps them right and bottom.
		styleButton(saveButton, activity.getResources()
				.getDrawable(R.drawable.save), 40, 5, 0, 0, 5);
		styleButton(exitButton, activity.getResources().getDrawable(
				R.drawable.freeze_exit), 40, 0, 0, 5, 5);
		appState.previewFrozen = true;
		exitButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		// Read once here and captured by the save click handler to choose a dialog style.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View savebtnView) {
				// A tap is ignored whenever the gate call returns false, so rapid repeated taps do
				// nothing.
				if (!appState.tryAcquireAdGate(1000L)) {
					return;
				}
				appState.cancelAdGate();
				pulseView(savebtnView);
				if (!pending) {

				}
				appState.videoUnlockEnabled = true;
				appState.photoSaved = true;
				// The name has 14 digits, from year down to second, so two saves in the same
				// second get the same name and the second write replaces the first.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String dateString = sdf.format(new Date());
				savedFile = "Picture_" + dateString + ".jpg";
				String mediaFile = magnifierFolder.getPath()
						+ File.separator + savedFile;
				AlertDialog.Builder builder;
				// API 21 and up, API 19 to 20, and older versions each get a different dialog
				// theme.
				if (currentapiVersion >= 21) {

					builder = new AlertDialog.Builder(appState.context,
							R.style.AppCompatAlertDialogStyleforsave);
				} else if (currentapiVersion >= 19) {

					builder = new AlertDialog.Builder(appState.context,
							R.style.AppCompatAlertDialogStylesave);
				} else {

					builder = new AlertDialog.Builder(appState.context);
				}

				builder.setTitle(
						appState.context.getResources().getString(R.string.note))
						.setMessage(
								appState.context.getResources().getString(
										R.string.imgSavedSuccessfully)
										+ "\n" + mediaFile)
						.setPositiveButton(
								appState.context.getResources().getString(
										R.string.ok_title),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										showImageDialog();
									}
								});

				// The dialog is shown before the bytes are written; if the write throws, the
				// dialog is dismissed and the partial file deleted.
				Dialog alertDialog = builder.create();
				alertDialog.show();
				TextView textView = (TextView) alertDialog
						.findViewById(android.R.id.message);
				Typeface face = Typeface
						.createFromAsset(
								appState.context.getAssets(),
								"fonts/robotoregular.ttf");
				textView.setTypeface(face);

				// Stored before the write so the catch block can delete the same path.
				appState.savedImagePath = mediaFile;
				try {

					FileOutputStream out = new FileOutputStream(
							appState.savedImagePath);
					out.write(data);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					alertDialog.dismiss();
					new File(appState.savedImagePath).delete();
					return;
				}

				// The scan broadcast lets gallery apps list the new file.
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri
						.fromFile(new File(
								appState.savedImagePath));
				mediaScanIntent.setData(contentUri);
				appState.context.sendBroadcast(mediaScanIntent);


				saveButton.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
				actionListener.onCaptureDone();

				// Ads count as hidden when the RemoveAds preference is true or getExpire30Days
				// returns true.
				SharedPreferences prefs = appState.prefs;
				boolean hideAds = prefs.getBoolean("RemoveAds", false);
				if (!hideAds) {
					AppPreferences schedule = new AppPreferences();
					hideAds = schedule.getExpire30Days(activity);
				}
				// In landscape the logo replaces the top bar while the flash layout is shown.
				if (!hideAds) {
					appState.flashLayout.setVisibility(View.VISIBLE);
					Configuration conf = appState.context.getResources()
							.getConfiguration();
					if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
						appState.logoView.setVisibility(View.VISIBLE);
						appState.topBar.setVisibility(View.GONE);
					}
				}
				// Blocks ad requests for 2000 ms; the Handler posts to the looper of the thread
				// that runs this click.
				appState.canRequestAd = false;

				new Handler().postDelayed(new Runnable() {
					public void run() {
						appState.canRequestAd = true;
					}
				}, 2000L);
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View exitView) {
				if (!appState.tryAcquireAdGate(1000L)) {
					return;
				}
				pulseView(exitView);
				// The delay of threshold * 3 outlasts pulseView's shrink and grow of threshold
				// each, so with a threshold of 100 the buttons vanish at 300 ms after a 200 ms
				// pulse.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						saveButton.setVisibility(View.GONE);
						exitButton.setVisibility(View.GONE);
						if (!pending) {

						}
						actionListener.onCaptureDone();
						SharedPreferences prefs = appState.prefs;
						boolean hideAds = prefs.getBoolean("RemoveAds", false);
						if (!hideAds) {
							AppPreferences schedule = new AppPreferences();
							hideAds = schedule.getExpire30Days(activity);
						}
						if (!hideAds) {
							appState.flashLayout.setVisibility(View.VISIBLE);
							if (appState.context.getResources()
									.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								appState.logoView.setVisibility(View.VISIBLE);
								appState.topBar.setVisibility(View.GONE);
							}
						}
						// From here each check that fails returns, so the dialog appears only when
						// every condition passes in this order.
						if (!isDateOnOrBeforeToday(adHelper.getLikeUsDayAfterNotNow(appState.context))
								) {
							return;
						}
						if (adHelper.getDontShowLikeUsVersion(appState.context))
							return;
						if (dontShowAgain)
							return;
						// Only counts that are multiples of 3 continue, for example 3, 6 or 0; 4
						// returns.
						if (adHelper
								.getImgCapCount(appState.context) % 3 != 0) {
							return;
						}

						if (!appState.isNetworkAvailable()) {
							return;
						}
						if (adHelper.getShowLikeUs(appState.context)
								) {
							return;
						}
						// Both period checks need their stored day to be today or earlier, and an
						// unparsable date passes.
						if (!isWithinSecondPeriod())
							return;
						if (!isWithinFirstPeriod()) {
							return;
						}
						boolean LIKE_US_NOT_NOW_COUNT_SHOW = adHelper
								.getNotShowLikeUs(appState.context);
						// When the not-now flag is set, its stored day must be reached and the
						// not-now count must stay below the remote limit; a count of 2 with a
						// limit of 3 continues, and a count of 3 returns.
						if (LIKE_US_NOT_NOW_COUNT_SHOW == true) {

							boolean currentDate = isDateOnOrBeforeNow(adHelper.getCalendarDate(appState.context));
							if (!currentDate)

								return;
							int validateNumber = adHelper
									.getNotNowCountForLikeUs(appState.context);
							int firebaseValue = adHelper
									.getNotNowCountForLikeUsFirebase(appState.context);
							if (validateNumber >= firebaseValue) {
								return;
							}
						}

						// Users with RemoveAds see the dialog only when getRateUsShowPurchaseUser
						// is true; other users always see it. Both branches build the same dialog
						// with the same theme.
						boolean likeUsBoolean = appState.prefs.getBoolean(
								"RemoveAds", false);

						if (likeUsBoolean) {
							boolean likeBooleanHide = adHelper
									.getRateUsShowPurchaseUser(appState.context);
							if (likeBooleanHide == false) {
								return;
							}
							Dialog UpgradeDialog = new ActionDialog(
									appState.context,
									R.style.Theme_Gangully);
							UpgradeDialog.show();
						} else {
							Dialog dialog = new ActionDialog(
									appState.context,
									R.style.Theme_Gangully);

							dialog.show();
						}
					}
				}, appState.threshold * 3);
			}
		});

		// Stopping the preview ends new frames so the captured view stays frozen until
		// onCaptureDone is handled.
		if (appState.camera != null)
			appState.camera.stopPreview();

		if (appState.topBar != null)
			appState.topBar.setVisibility(View.INVISIBLE);

		if (appState.logoView != null)
			appState.logoView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shrinks the view to half size around its centre over threshold ms, then a listener starts a
	 * grow back to full size over another threshold ms, for a total of twice the threshold.
	 */
	private void pulseView(final View btnView) {
		final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnim.setDuration(appState.threshold);
		shrinkAnim.setInterpolator(new LinearInterpolator());
		btnView.startAnimation(shrinkAnim);
		shrinkAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				final ScaleAnimation growAnim = new ScaleAnimation(0.5f, 1.0f,
						0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				growAnim.setDuration(appState.threshold);
				growAnim.setInterpolator(new LinearInterpolator());

				btnView.startAnimation(growAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
	}

	/**
	 * Sizes the button as a square of screenHeight * initialValue / 480 pixels; with a screen
	 * height of 960 and a value of 40 that gives 80 pixels. Margins are applied only when any of
	 * them is non-zero, so all zeros keeps the current margins. A setBackground failure is printed
	 * only when debugLogging is on.
	 */
	@SuppressLint("NewApi")
	public void styleButton(Button button, Drawable buttonStyle,
			int initialValue, int leftMargin, int topMargin, int rightMargin,
			int bottomMargin) {
		try {
			button.setBackground(buttonStyle);
		} catch (Exception e) {
			if (appState.debugLogging) {
				e.printStackTrace();
			}

		}
		buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
		buttonParams.height = appState.screenHeight * (initialValue) / 480;
		buttonParams.width = appState.screenHeight * (initialValue) / 480;
		if (leftMargin == 0 && topMargin == 0 && rightMargin == 0
				&& bottomMargin == 0) {
		} else {

			buttonParams.setMargins(leftMargin, topMargin, rightMargin,
					bottomMargin);
		}
		button.setLayoutParams(buttonParams);
	}

	/**
	 * Formats now as dd/MM/yyyy and parses it back to drop the time of day, so the comparison is
	 * by whole days. It returns true when the stored day is today or earlier, or when either parse
	 * fails; a stored day one day ahead gives a positive difference and false.
	 */
	public boolean isWithinFirstPeriod() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String presentDate = sdf.format(new Date());
		String setTime = adHelper.getAskMeLikeDays(appState.context);
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = sdf1.parse(presentDate);
			date2 = sdf1.parse(setTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date2 == null || date1 == null)
			return true;
		return date2.getTime() - date1.getTime() <= 0;
	}

	/**
	 * Same day comparison applied to a date string passed in.
	 */
	public boolean isDateOnOrBeforeToday(String dateShown) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String presentDate = sdf.format(new Date());

		Date date1 = null;
		Date date2 = null;
		try {
			date1 = sdf.parse(presentDate);
			date2 = sdf.parse(dateShown);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date2 == null || date1 == null)
			return true;
		return date2.getTime() - date1.getTime() <= 0;
	}

	/**
	 * Same day comparison against the stored like-us date.
	 */
	public boolean isWithinSecondPeriod() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String presentDate = sdf.format(new Date());
		String setTime = adHelper.getDateForLikeUs(appState.context);
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = sdf1.parse(presentDate);
			date2 = sdf1.parse(setTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date2 == null || date1 == null)
			return true;
		return date2.getTime() - date1.getTime() <= 0;
	}

	/**
	 * Same day comparison applied to a date string passed in.
	 */
	public boolean isDateOnOrBeforeNow(String setDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String presentDate = sdf.format(new Date());

		Date date1 = null;
		Date date2 = null;
		try {
			date1 = sdf.parse(presentDate);
			date2 = sdf.parse(setDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date2 == null || date1 == null)
			return true;
		return date2.getTime() - date1.getTime() <= 0;
	}

	/**
	 * Shows a dialog without a title from the image_dialog layout that can be cancelled with back
	 * but not by touching outside.
	 */
	public void showImageDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.image_dialog);
		dialog.show();
		RelativeLayout close = (RelativeLayout) dialog.findViewById(R.id.rel_close);
		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		TextView buttonOk = (TextView) dialog.findViewById(R.id.ok_txt);
		// The close area and the close button both pulse btnClose and dismiss after 200 ms.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				pulseView(btnClose);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
					}
				}, 200);

			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				pulseView(btnClose);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
					}
				}, 200);

			}
		});

		// OK dismisses after 200 ms, and then, when the API is below 23 or write permission is
		// granted and the folder exists, it waits another 300 ms and opens the saved image.
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(final View yesview) {

				pulseView(yesview);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
						if (android.os.Build.VERSION.SDK_INT < 23
								|| activity
										.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							String FolderPath = Environment
									.getExternalStorageDirectory().toString();
							final File magnifierFolder = new File(FolderPath + "/Magnifyingglass/images");
							if (magnifierFolder.exists()) {

								new Handler().postDelayed(
										new Runnable() {
											public void run() {
												final File mediaFile = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/Magnifyingglass/images/"
																+ savedFile);
												Intent shareIntent = new Intent(
														Intent.ACTION_VIEW);

												Uri uri;
												// From API 24 the file is shared as a FileProvider
												// content URI with a read grant; older versions pass
												// a plain file URI.
												if (Build.VERSION.SDK_INT >= 24) {
													uri = FileProvider
															.getUriForFile(activity,
																	"com.magnifier.tool.flashlight.bigglass.FILE_PROVIDER",
																	mediaFile);
													shareIntent
															.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
												} else {
													uri = Uri
															.fromFile(mediaFile);
												}
												shareIntent.setDataAndType(uri,
														"image/*");
												// The chooser has an empty title, and the result
												// returns to currentActivity with request code 1001.
												appState.currentActivity
														.startActivityForResult(
																Intent.createChooser(
																		shareIntent,
																		""),
																1001);
											}
										}, 300);
							}
						}
					}
				}, 200);
			}
		});
	}
}
