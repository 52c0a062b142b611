/*
 * Freezes the magnifier on a captured frame. As a camera PictureCallback it writes the JPEG bytes
 * into an images folder under external storage, stops the preview and shows a save button and an
 * exit button sized from the screen height. Save rescans the file and, after a short delay, shows
 * a dialog whose OK opens the image in a viewer. Exit pulses the button, hides both buttons,
 * notifies the FreezeListener and may restore the flash layout or show a rating dialog. State is
 * shared through the MagnifierController singleton, whose prefs, context, screenHeight and bar
 * views must already be set.
 */
package com.briletia.magnifyingglass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.dialog.ActionDialog;

import app.util.DateUtils;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class FreezeSaver implements Camera.PictureCallback {

    /**
     * Set from fileName inside the delayed save-dialog task and read by openImage, so it is in
     * place before the dialog's OK can be pressed.
     */
    File imageFile;
    /**
     * Timestamped name of the latest capture, kept so the save dialog can rebuild the full path.
     */
    String fileName;
    MagnifierController appState = MagnifierController.getInstance();
    /**
     * Notified from the exit task once both buttons are hidden.
     */
    FreezeListener callback = null;
    Button saveButton = null, exitButton = null;
    /**
     * Scratch reference reused by setupButton; it holds the params of whichever button was sized
     * last.
     */
    RelativeLayout.LayoutParams layoutParams = null;
    Boolean flag = false;
    AppPreferences adHelper = new AppPreferences();
    /**
     * Read once from the dontshowagain preference at construction, so a later change to that
     * preference is not seen by this instance.
     */
    boolean dontShowAgain = false;
    /**
     * Used for view lookups, resources and starting the image viewer.
     */
    Activity activity;

    /**
     * Looks up the save button and the shared flash layout, then hides the save button when
     * external storage reports no free bytes.
     */
    public FreezeSaver(CameraPreview cameraPreview, Activity activity) {
        this.activity = activity;

        saveButton = (Button) activity.findViewById(R.id.btnFreezeSave);

        appState.flashLayout = (RelativeLayout) activity.findViewById(R.id.FlashLayout);

        // Stays -1 when StatFs throws, so a failed query also hides the save button. The long cast
        // comes before the multiply so two ints cannot overflow; for example, 1000 free blocks of
        // 4096 bytes give 4,096,000.
        long sdAvailSize = -1;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            stat.restat(Environment.getExternalStorageDirectory().getPath());
            sdAvailSize = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sdAvailSize <= 0)
            saveButton.setVisibility(View.INVISIBLE);
        dontShowAgain = appState.prefs.getBoolean("dontshowagain", false);
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public void onPictureTaken(byte[] data, Camera camera) {
    	
        String folder_main = "Magnifyingglass";

        File sdCard = Environment.getExternalStorageDirectory();
        // DateUtils.concat joins the pieces, giving the Magnifyingglass/images folder under
        // external storage.
        File dir = new File(DateUtils.concat(sdCard.toString(), "/" + folder_main + "/images"));
        // If the folder is missing and cannot be created, the method returns before any view
        // changes, so the preview keeps running and no buttons appear.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        exitButton = (Button) activity.findViewById(R.id.btnFreezeExit);
		// Both buttons get 40/480 of the screen height as their side. The save button has left and
		// bottom margins of 5, and the exit button has right and bottom margins of 5.
		setupButton(saveButton, activity.getResources().getDrawable(R.drawable.gallary), 40, 5, 0, 0, 5);
		setupButton(exitButton, activity.getResources().getDrawable(R.drawable.freeze_exit), 40, 0, 0, 5, 5);

        appState.previewFrozen = true;
        exitButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        SimpleDateFormat dfForTime = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is Picture_ plus a 14-digit stamp from year to second, so two captures in the
        // same second get the same name and the second overwrites the first.
        fileName = DateUtils.concat("Picture_", DateUtils.formatNow(dfForTime), ".jpg");
        final String filePath = dir.getPath() + File.separator + fileName;
        // savedImagePath carries the path to the media scan below and to the save click handler.
        appState.savedImagePath = filePath;
        FileOutputStream fos = null;
        boolean saved = false;
        // A write failure hides the save button and skips the scan. The exit button and the
        // freeze state still go ahead.
        try {
            fos = new FileOutputStream(appState.savedImagePath);
            fos.write(data);
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            saveButton.setVisibility(View.INVISIBLE);
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception ignored) {
            }
            // Removes any partial file, so a failed write leaves nothing for the scan or the
            // viewer to find.
            new File(filePath).delete();
        }
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(appState.savedImagePath));
        mediaScannerIntent.setData(contentUri);
        // The scan broadcast only goes out when the whole array was written.
        if (saved)
            appState.context.sendBroadcast(mediaScannerIntent);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // photoSaved is set before the gate check, so it becomes true even when
                // tryAcquireAdGate refuses the tap.
                appState.photoSaved = true;
                if (!appState.tryAcquireAdGate(1000))
                    return;

                appState.cancelAdGate();

                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(appState.savedImagePath));
                mediaScannerIntent.setData(contentUri);
                appState.context.sendBroadcast(mediaScannerIntent);

                // The success dialog appears 200 ms after the tap. imageFile is set here, before
                // the dialog exists, so openImage has a file when OK is pressed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageFile = new File(Environment.getExternalStorageDirectory() + "/" + "Magnifyingglass" + "/" + "images" + "/" + fileName);

                        AlertDialog.Builder b;
                        // Themed builders are used on API 21+ and on API 19+; older versions get
                        // the default dialog style.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            b = new AlertDialog.Builder(appState.context, R.style.AppCompatAlertDialogStyleforsave);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            b = new AlertDialog.Builder(appState.context, R.style.AppCompatAlertDialogStylesave);
                        } else {
                            b = new AlertDialog.Builder(appState.context);
                        }
                        b.setTitle(appState.context.getResources().getString(R.string.note));
                        b.setMessage(appState.context.getResources().getString(R.string.imgSavedSuccessfully) + "\n" + filePath);
                        b.setPositiveButton(appState.context.getResources().getString(R.string.ok_title), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                openImage();
                            }
                        });
                        AlertDialog alert = b.create();
                        alert.show();
                        // The message TextView exists only once the dialog is shown, so the font
                        // is applied after show().
                        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                        messageText.setTypeface(Typeface.createFromAsset(appState.context.getAssets(), "fonts/robotoregular.ttf"));
                    }
                }, 200);

                // Ad requests are blocked for 2000 ms, then allowed again with bannerShown cleared.
                appState.canRequestAd = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
						appState.canRequestAd = true;
						appState.bannerShown = false;
                    }
                }, 2000);
            }
        });

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// A tap refused by the 1000 ms gate is ignored; otherwise the button pulses and
				// everything else waits for the delayed task.
				if (!appState.tryAcquireAdGate(1000))
					return;
				pulseView(view);
				// The wait of three thresholds outlasts the pulse, which takes two (shrink, then
				// grow). For example, a threshold of 100 gives a 200 ms pulse and a 300 ms wait
				// before the buttons go.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						saveButton.setVisibility(View.GONE);
						exitButton.setVisibility(View.GONE);
						callback.onFinished();
						AppPreferences preferences = new AppPreferences();
						// The flash layout comes back only for users with neither RemoveAds nor
						// the 30-day flag. In landscape the logo also replaces the top bar.
						if (!(appState.prefs.getBoolean("RemoveAds", false) || preferences.getExpire30Days(activity))) {
							appState.flashLayout.setVisibility(View.VISIBLE);
							int orientation = appState.context.getResources().getConfiguration().orientation;
							if (orientation == Configuration.ORIENTATION_LANDSCAPE){
								appState.logoView.setVisibility(View.VISIBLE);
								appState.topBar.setVisibility(View.GONE);
							}
						}
						// A stored not-now date that is still in the future ends the task; when
						// none is stored (empty string) this check is skipped. Otherwise the
						// rating dialog also needs the capture count to be a multiple of 3 (0, 3
						// or 6 pass, 4 does not), a network connection, and both the queued and
						// recorded dates to be due.
						if (!adHelper.getLikeUsDayAfterNotNow(appState.context).equalsIgnoreCase("") && !isDateDue(adHelper.getLikeUsDayAfterNotNow(appState.context))) {
							return;
						} else if (!adHelper.getDontShowLikeUsVersion(appState.context) && !dontShowAgain && (adHelper.getImgCapCount(appState.context) % 3 == 0) && (appState.isNetworkAvailable()) && !(adHelper.getShowLikeUs(appState.context)) && isQueuedDateDue() && isRecordedDateDue()) {

							// After an earlier "not show", the calendar date must also be reached
							// and the local not-now count must be below the Firebase one.
							if (adHelper.getNotShowLikeUs(appState.context)) {
								if(!isDateReached(adHelper.getCalendarDate(appState.context))){
									return;
								}else if (adHelper.getNotNowCountForLikeUs(appState.context) >= adHelper.getNotNowCountForLikeUsFirebase(appState.context)) {
									return;
								}
							}
							Dialog dialog;
							// RemoveAds users see the dialog only when getRateUsShowPurchaseUser
							// allows it; both branches build the same ActionDialog.
							if (appState.prefs.getBoolean("RemoveAds", false)) {
								if (!adHelper.getRateUsShowPurchaseUser(appState.context))
									return;
								dialog = new ActionDialog(appState.context, R.style.Theme_Gangully);
							} else {
								dialog = new ActionDialog(appState.context, R.style.Theme_Gangully);
							}
							dialog.show();
						}

					}
				}, appState.threshold * 3);
				// canRequestAd turns true at tap time, ahead of the delayed task.
				appState.canRequestAd = true;
			}
		});

        // Stopping the preview keeps the captured frame on screen. The null checks let the capture
        // finish even when the camera or bars are absent.
        Camera cam = appState.camera;
        if (cam != null)
            cam.stopPreview();
        RelativeLayout topLayout = appState.topBar;
        if (topLayout != null)
            topLayout.setVisibility(View.INVISIBLE);
        ImageView logoView = appState.logoView;
        if (logoView != null)
            logoView.setVisibility(View.INVISIBLE);

    }

	/**
	 * Shrinks the view to half size around its centre over threshold ms. The listener then grows
	 * it back over another threshold, so one pulse lasts two thresholds.
	 */
	private void pulseView(final View view) {
		ScaleAnimation scaleAnimationSccaleDown = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationSccaleDown.setDuration(appState.threshold);
		scaleAnimationSccaleDown.setInterpolator(new LinearInterpolator());
		view.startAnimation(scaleAnimationSccaleDown);
		scaleAnimationSccaleDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation scaleAnimationSccaleUp = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimationSccaleUp.setDuration(appState.threshold);
				scaleAnimationSccaleUp.setInterpolator(new LinearInterpolator());
				view.startAnimation(scaleAnimationSccaleUp);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
	}

    private void openImage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, "com.magnifier.tool.flashlight.bigglass.FILE_PROVIDER", imageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        intent.setDataAndType(uri, "image/*");

        activity.startActivityForResult(Intent.createChooser(intent, ""), 1001);

    }

    /**
     * Sets the drawable as the background, then makes the button square with side screenHeight *
     * scale / 480; for example, 1920 and 40 give 160 px. Margins change only when one of the four
     * is nonzero; otherwise the layout's own margins stay. The cast requires the button's parent
     * to be a RelativeLayout.
     */
    public void setupButton(Button btn, Drawable image, int scale, int left, int top, int right, int bottom) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btn.setBackground(image);
            } else {
                btn.setBackground(image);
            }
        } catch (Exception e) {
            // Background failures are printed only when debugLogging is on, and they do not stop
            // the sizing below.
            if (appState.debugLogging) {
                e.printStackTrace();
            }
        }

        layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        layoutParams.height = appState.screenHeight * scale / 480;
        layoutParams.width = appState.screenHeight * scale / 480;
        if (left != 0 || top != 0 || right != 0 || bottom != 0)
            layoutParams.setMargins(left, top, right, bottom);

        btn.setLayoutParams(layoutParams);

    }

    /**
     * Returns true when the stored ask-me date (dd/MM/yyyy) is today or earlier, or when either
     * date fails to parse. A later date gives false.
     */
    public boolean isRecordedDateDue() {
        Date nowDate = null, actual_time = null;
        SimpleDateFormat dfForTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String actual_date_time = DateUtils.formatNow(dfForTime);
        String selDate = adHelper.getAskMeLikeDays(appState.context);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            actual_time = formatter.parse(actual_date_time);
            nowDate = formatter.parse(selDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (nowDate != null && actual_time != null) {
            // Both dates parse to midnight in the same zone, so the difference is 0 for today,
            // negative for past days and positive for later days.
            long due = nowDate.getTime() - actual_time.getTime();
            if (due <= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Same comparison for a passed string: today or earlier, or unparsable, yields true.
     */
    public boolean isDateDue(String refDate) {

        SimpleDateFormat dfForNowTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String actual_date_time = DateUtils.formatNow(dfForNowTime);
        Date d1 = null, d2 = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        try {
            d1 = formatter.parse(actual_date_time);
            d2 = formatter.parse(refDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d1 != null && d2 != null) {
            long due = d2.getTime() - d1.getTime();
            if (due <= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same test, against the date from getDateForLikeUs.
     */
    public boolean isQueuedDateDue() {

        Date nowDate = null, actual_time = null;
        SimpleDateFormat dfForTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String actual_date_time = DateUtils.formatNow(dfForTime);
        String selDate = adHelper.getDateForLikeUs(appState.context);

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            actual_time = formatter.parse(actual_date_time);
            nowDate = formatter.parse(selDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (nowDate != null && actual_time != null) {
            long due = nowDate.getTime() - actual_time.getTime();
            if (due <= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Same logic as isDateDue, used here for the calendar-date gate.
     */
    public boolean isDateReached(String refDate) {

        SimpleDateFormat dfForNowTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String actual_date_time = DateUtils.formatNow(dfForNowTime);
        Date d1 = null, d2 = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        try {
            d1 = formatter.parse(actual_date_time);
            d2 = formatter.parse(refDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d1 != null && d2 != null) {
            long due = d2.getTime() - d1.getTime();
            if (due <= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Callback fired when the user leaves the frozen view through the exit button.
     */
    public interface FreezeListener {
        public void onFinished();
    }
}
