/*
 * Handles the rate dialog's "don't show again" box. The first tap clears the dialog's dismissable
 * flag and starts the bounce. After three thresholds it stores the "dontshowagain" preference,
 * calls rateApp on the controller and dismisses.
 */
package app.dialog;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.briletia.template.MagnifierController;

class DontShowAgainListener implements android.view.View.OnClickListener {

  final RateUsDialog2 dialog;

  public void onClick(final View view) {
    // Clearing dismissable blocks a second tap here, or a tap on RemindLaterListener, from
    // scheduling a second delayed action.
    if (dialog.dismissable) {
      dialog.dismissable = false;
      dialog.animateClick(view);
      new Handler().postDelayed(new Runnable() {
        public void run() {
            // The controller's shared prefs and editor are created here only if nothing has set
            // them yet, so later callers reuse the same editor.
            if(dialog.settings.prefs==null)
                dialog.settings.prefs= PreferenceManager.getDefaultSharedPreferences(dialog.context);
            if(dialog.settings.prefsEditor==null)
                dialog.settings.prefsEditor=dialog.settings.prefs.edit();

            dialog.settings.prefsEditor.putBoolean("dontshowagain", true);
            // apply writes asynchronously, so the flag is visible in memory at once even before it
            // reaches disk.
            dialog.settings.prefsEditor.apply();

            MagnifierController.rateApp();
            dialog.dismiss();
        }
      }, 3 * dialog.settings.threshold);
    }
  }

  DontShowAgainListener(RateUsDialog2 rateusdialog2) {
    dialog = rateusdialog2;
  }
}
