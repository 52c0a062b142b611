/*
 * Decides on each launch whether to show an unlock-pro dialog and then a rate-us dialog, using
 * comma-separated schedules from AppPreferences and counters in the shared MagnifierController
 * preferences. handleLaunch has to run first, because it creates utils and the preference editor
 * the other methods use. Each schedule lists launch numbers to show on, followed by a repeat
 * interval used once launches pass the last listed number. The shared promoShowing flag keeps a
 * second dialog from opening in the same launch.
 */
package com.briletia.template;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import app.util.DateUtils;
import app.dialog.RateUsDialog2;
import app.dialog.UnlockProDialog;

import com.google.gson.Gson;
import com.magnifier.tool.flashlight.bigglass.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RateUsManager {

	private AppPreferences utils;
	MagnifierController state = MagnifierController.getInstance();
	long launchCount;
	private UnlockProDialog rateDialog;
	
	/**
	 * Snapshots five feature settings into one JSON object, with keys in insertion order from the
	 * LinkedHashMap. It stores the result as hashString in the private test preferences, replacing
	 * any earlier snapshot.
	 */
	private void saveHashes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        Map<String, Object> allPrefs = new LinkedHashMap<>();
      
        allPrefs.put("hash1_stabilizer", utils.getStabilizer(context));
        allPrefs.put("hash2_crastal", utils.getCrystal(context));
        allPrefs.put("hash3_nagative", utils.getNegative(context));
        allPrefs.put("hash4_auto",  utils.getAutoFocus(context));
        allPrefs.put("hash5_volume", utils.getVolumeZoom(context));
        
        Gson gson = new Gson();
        String hashString = gson.toJson(allPrefs);

        prefs.edit().putString("hashString", hashString).apply();
    }
	/**
	 * Shows the pro dialog only when the video-count feature is 1 and, on API 23+, camera
	 * permission is granted. Any earlier dialog is dismissed and dropped first, so only one is
	 * held. Its dismiss listener clears promoShowing and videoAdShowing, which handleLaunch set
	 * before calling here.
	 */
	public void showRateDialog( Activity context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				if (utils.getVideoCountFeature(context) == 1)  {
					saveHashes(context);
					if (rateDialog != null) {
						if (rateDialog.isShowing())
							rateDialog.dismiss();
						rateDialog = null;
					}
					rateDialog = new UnlockProDialog(context, R.style.DialogCustomTheme, context);
					rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							state.promoShowing = false;
							state.videoAdShowing = false;
						}
					});
					rateDialog.show();
					utils.setProScreenOnFreq(context, true);
				} 
			}
		} else {
			if (utils.getVideoCountFeature(context) == 1) {

				saveHashes(context);
				if (rateDialog != null) {
					if (rateDialog.isShowing())
						rateDialog.dismiss();
					rateDialog = null;
				}
				rateDialog = new UnlockProDialog(context, R.style.DialogCustomTheme, context);
				rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						state.promoShowing = false;
						state.videoAdShowing = false;
					}
				});
				utils.setProScreenOnFreq(context, true);
				rateDialog.show();
			} 

		}

	}

	/**
	 * Shows the rate-us dialog only if the like-us not-now count is below the limit from
	 * getNotNowCountForLikeUsFirebase and the user-click count is below the not-now count. On API
	 * 23+ it also needs camera permission.
	 */
	public void showPromo(Context context) {

		if (utils.getNotNowCountForLikeUs(state.context) < utils.getNotNowCountForLikeUsFirebase(state.context)) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					if (utils.getUserClick(context) < utils.getNotNowCount(context))
						new RateUsDialog2(context, R.style.Theme_Gangully).show();
				}
			} else {
				if (utils.getUserClick(context) < utils.getNotNowCount(context))
					new RateUsDialog2(context, R.style.Theme_Gangully).show();
			}
		}
	}

	public void handleLaunch(Context context, Activity activity) {
		utils = new AppPreferences();
		if (state.prefs == null)
			state.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (state.prefsEditor == null)
			state.prefsEditor = state.prefs.edit();

		// launch_count advances only after help has been shown, or on the first launch while it is
		// still 0. launchCount is assigned only in that case.
		if (state.prefs.getBoolean("HelpShown", false) || state.prefs.getLong("launch_count", 0) == 0) {
			launchCount = (1 + state.prefs.getLong("launch_count", 0));
			state.prefsEditor.putLong("launch_count", launchCount);
			state.prefsEditor.apply();
		}

		// pro screen schedule: launch counts, then the repeat interval
		String str = utils.getProScreenSchedule(context);
		// The schedule needs at least two entries. With "1,3,5,10", values holds 1, 3 and 5, the
		// last scheduled launch arr[length - 2] is 5, and the interval arr[length - 1] is 10.
		String[] arr = str.split(",");
		int length = arr.length;

		List<Long> values = new ArrayList<Long>();

		for (int i = 0; i < length - 1; i++) {
			values.add(Long.valueOf((arr[i])));
		}

		// Up to the last scheduled launch the dialog shows only on an exact match. Past it,
		// free_count rises on each such launch, and the dialog shows when that count is a multiple
		// of the interval, for example at 10 and 20.
		if (launchCount <= (Long.valueOf(arr[length - 2])) && !state.promoShowing && !state.prefs.getBoolean("RemoveAds", false)) {
			for (int i = 0; i < arr.length - 1; i++) {
				Long value = values.get(i);
				if (value.equals(launchCount)) {
					state.promoShowing = true;
					state.videoAdShowing = true;
					showRateDialog(activity);
					break;
				}
			}
		} else if (launchCount > (Long.valueOf(arr[length - 2]))) {

			long free_count = (1 + state.prefs.getLong("free_count", 0));
			state.prefsEditor.putLong("free_count", free_count);
			state.prefsEditor.apply();
			if (free_count % Long.valueOf(arr[length - 1]) == 0 && !state.promoShowing && !state.prefs.getBoolean("RemoveAds", false)) {
				state.promoShowing = true;
				state.videoAdShowing = true;
				showRateDialog(activity);
			}
		}
		// rate us schedule
		if (!state.prefs.getBoolean("dontshowagain", false)) {
			if (state.prefs.getBoolean("RemoveAds", false) && !utils.getRateUsShowPurchaseUser(state.context)) {
				return;
			} else {
				str = utils.getRateUsSchedule(context);
				arr = str.split(",");
				length = arr.length;

				values = new ArrayList<Long>();

				for (int i = 0; i < length - 1; i++) {
					values.add(Long.valueOf((arr[i])));
				}

				if (launchCount <= (Long.valueOf(arr[length - 2]))) {
					for (int i = 0; i < arr.length - 1; i++) {
						Long value = values.get(i);
						// The first match sets promoShowing even if showPromo then shows nothing,
						// for example while the ten-day date has not passed.
						if ((launchCount == value) && !state.promoShowing) {
							state.promoShowing = true;
							if (utils.getDontShow10Day(context)) {
								if (isDatePassed())
									showPromo(context);
							} else {
								showPromo(context);
							}
							break;
						}
					}
				} else {

					// launch_countrateus advances on every launch past the rate-us schedule,
					// whether or not a dialog appears.
					long rateCount = (1 + state.prefs.getLong("launch_countrateus", 0));
					state.prefsEditor.putLong("launch_countrateus", rateCount);
					state.prefsEditor.apply();
					if (rateCount % Long.valueOf(arr[length - 1]) == 0 && !state.promoShowing && !state.prefs.getBoolean("RemoveAds", false)) {

						state.promoShowing = true;
						if (utils.getDontShow10Day(context)) {
							if (isDatePassed())
								showPromo(context);
						} else {
							showPromo(context);
						}
					}
				}
			}
		}
	}

	// true once the saved show date is today or earlier
	public boolean isDatePassed() {

		// Today is formatted and parsed with the same pattern, so both dates fall at midnight.
		// diff is saved minus today in milliseconds, so a saved date equal to today gives 0. An
		// empty saved date returns false.
		String currentDate = DateUtils.formatNow(new SimpleDateFormat("dd/MM/yyyy", Locale.US));
		String savedDate = utils.getShowDate(state.context);
		if (savedDate.equalsIgnoreCase("")) {
			return false;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			Date d1 = null;
			Date d2 = null;
			try {
				d1 = format.parse(currentDate);
				d2 = format.parse(savedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long diff = d2.getTime() - d1.getTime();
			return diff <= 0;
		}
	}

}
