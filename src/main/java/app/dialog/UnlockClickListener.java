/*
 * Handles the unlock button of UnlockProDialog: animates and sounds the press, logs an analytics
 * event chosen by the pro-screen-on-frequency flag, clears that flag, opens a video dialog and
 * dismisses.
 */
package app.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

class UnlockClickListener implements View.OnClickListener {
	final UnlockProDialog dialog;

	UnlockClickListener(UnlockProDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.animatePress(view);
		if (this.dialog.clickSound != null)
			this.dialog.clickSound.start();

		// When the flag is set, the unlock-on-pro-click flag is also stored and the frequency
		// variant of the event is logged.
		if (this.dialog.helper.getProScreenOnFreq(this.dialog.activity)) {
			this.dialog.helper.setUnlockOnProClick(this.dialog.activity, true);
			FirebaseAnalytics analytics = this.dialog.settings.getAnalytics(this.dialog.context);
			Bundle bundle = new Bundle();
			analytics.logEvent("feature_screen_unlock_click_onfrequency", bundle);
		} else {
			FirebaseAnalytics analytics = this.dialog.settings.getAnalytics(this.dialog.context);
			Bundle bundle = new Bundle();
			analytics.logEvent("feature_screen_unlock_click", bundle);
		}
		this.dialog.helper.setProScreenOnFreq(this.dialog.activity, false);
		// API 21 and above get the pro video dialog; older versions get the frequency video
		// dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			this.dialog.settings.showProVideoDialog(this.dialog.context, this.dialog.activity);
		else this.dialog.settings.showFrequencyVideoDialog(this.dialog.context, this.dialog.activity);
		this.dialog.dismiss();
	}
}
