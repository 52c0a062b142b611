/*
 * Handles the rate tap: on the first tap only, it pulses the view. Three thresholds later, it
 * stores "dontshowagain" as true, calls the controller's static rateApp and dismisses the dialog.
 */
package app.dialog;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.briletia.template.MagnifierController;

class RateUsYesListener implements View.OnClickListener {

    final RateUsDialog3 dialog;

    RateUsYesListener(RateUsDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The shared dismissible flag makes only the first rate or later tap count.
        if(dialog.dismissible)
        {
            dialog.dismissible=false;
            dialog.pulseView(v);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(dialog.settings.prefs==null)
                        dialog.settings.prefs = PreferenceManager.getDefaultSharedPreferences(dialog.context);
                    // The editor is built from prefs, so prefs has to be filled first, as the line
                    // above does.
                    if(dialog.settings.prefsEditor==null)
                        dialog.settings.prefsEditor = dialog.settings.prefs.edit();
                    dialog.settings.prefsEditor.putBoolean("dontshowagain", true);
                    // apply writes the preference in the background without blocking the UI
                    // thread.
                    dialog.settings.prefsEditor.apply();

                    MagnifierController.rateApp();
                    dialog.dismiss();
                }
            }, dialog.settings.threshold * 3);
        }
    }
}
